/*
 * Hands out the StoredProfile serializer by delegating to StoredProfile.Companion.
 */
package app.settings;

import kotlinx.serialization.KSerializer;

public final class EntryCompanion {
   public final KSerializer<StoredProfile> serializer() {
      return StoredProfile.Companion.serializer();
   }
}
