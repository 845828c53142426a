/*
 * A single Matroska cue entry holding a time in microseconds and two byte positions, ordered by
 * time alone.
 */
package matroska;

import java.util.Objects;

public final class CuePoint implements Comparable {
    public final long clusterPosition;
    public final long blockPosition;
    public final long timeUs;

    public CuePoint(long timeUs, long clusterPosition, long blockPosition) {
        this.timeUs = timeUs;
        this.clusterPosition = clusterPosition;
        this.blockPosition = blockPosition;
    }

    @Override
    public int compareTo(Object obj) {
        CuePoint cuePoint = (CuePoint) obj;
        return Long.compare(this.timeUs, cuePoint.timeUs);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CuePoint)) {
            return false;
        }
        CuePoint cuePoint = (CuePoint) obj;
        if (this.timeUs == cuePoint.timeUs && this.clusterPosition == cuePoint.clusterPosition && this.blockPosition == cuePoint.blockPosition) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Boxes the three fields for Objects.hash, covering the same three fields that equals
        // checks.
        return Objects.hash(new Object[]{Long.valueOf(this.timeUs), Long.valueOf(this.clusterPosition), Long.valueOf(this.blockPosition)});
    }
}
