package app.update;

import kotlinx.serialization.KSerializer;

/**
 * Returns the ReleaseInfo serializer by delegating to its companion.
 */
public final class SnapshotCompanion {
    public final KSerializer<ReleaseInfo> serializer() {
        return ReleaseInfo.Companion.serializer();
    }
}
