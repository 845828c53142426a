package app.update;

/**
 * Immutable value made of three ints: state, progress and reason. It has field-by-field equality,
 * a hash that matches it, and a readable string form.
 */
public final class SnapshotInfo {
    public final int state;
    public final int progress;
    public final int reason;

    /**
     * The arguments are stored in order as state, progress and reason, with no range checks.
     */
    public SnapshotInfo(int updateState, int i, int i2) {
        this.state = updateState;
        this.progress = i;
        this.reason = i2;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof SnapshotInfo)) {
            return false;
        }
        // state is a DownloadManager status code.
        if(this.state != ((SnapshotInfo)object).state) {
            return false;
        }
        if(this.progress != ((SnapshotInfo)object).progress) {
            return false;
        }
        return this.reason == ((SnapshotInfo)object).reason;
    }

    @Override
    public final int hashCode() {
        // This is a standard 31-multiplier hash: for state 2, progress 50 and reason 0 it gives
        // (2*31+50)*31+0 = 3472.
        int result = (Integer.hashCode(this.state) * 31 + Integer.hashCode(this.progress)) * 31;
        return Integer.hashCode(this.reason) + result;
    }

    @Override
    public final String toString() {
        // The output looks like Snapshot(state=2, progress=50, reason=0), with the label Snapshot
        // rather than the class name.
        StringBuilder stringBuilder0 = new StringBuilder("Snapshot(state=");
        stringBuilder0.append(this.state);
        stringBuilder0.append(", progress=");
        stringBuilder0.append(this.progress);
        stringBuilder0.append(", reason=");
        return stringBuilder0.append(this.reason).append(")").toString();
    }
}
