package app.update;

import kotlinx.serialization.KSerializer;

/**
 * Returns the AppUpdateResponse serializer by delegating to its companion.
 */
public final class ProgressCompanion {
    public final KSerializer<AppUpdateResponse> serializer() {
        return AppUpdateResponse.Companion.serializer();
    }
}
