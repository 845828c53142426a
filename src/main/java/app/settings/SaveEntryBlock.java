/*
 * Writes one activation record into preferences: the status name, the session token after
 * cipher.encrypt, the optional expiry time and the last-checked time. Keys whose new value is null
 * are removed rather than left holding an earlier value. create copies every captured value into a
 * fresh block with the preferences as receiver, and invoke runs that copy at once.
 */
package app.settings;

import app.iptv.ActivationStatus;

public final class SaveEntryBlock extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object receiver;
   public final ActivationStatus status;
   public final ActivationStore store;
   public final String sessionToken;
   public final Long expiresAt;
   public final long lastCheckedAt;

   public SaveEntryBlock(ActivationStatus status, ActivationStore store, String sessionToken, Long expiresAt, long lastCheckedAt, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.status = status;
      this.store = store;
      this.sessionToken = sessionToken;
      this.expiresAt = expiresAt;
      this.lastCheckedAt = lastCheckedAt;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      android.support.v4.media.session.b_2.S(result);
      androidx.datastore.preferences.core.MutablePreferences prefs = (androidx.datastore.preferences.core.MutablePreferences)this.receiver;
      prefs.set(ActivationStore.statusKey, this.status.name());
      // A null from encrypt removes the stored token, so a token from an earlier save is never
      // kept next to the new status.
      String encryptedToken = this.store.cipher.encrypt(this.sessionToken);
      if (encryptedToken != null) {
         prefs.set(ActivationStore.sessionTokenKey, encryptedToken);
      } else {
         prefs.remove(ActivationStore.sessionTokenKey);
      }

      // Example: an expiresAt of 5000 stores 5000 under expiresAtKey; a null expiresAt deletes
      // that key.
      Long expires = this.expiresAt;
      if (expires != null) {
         long expiresValue = expires.longValue();
         prefs.set(ActivationStore.expiresAtKey, Long.valueOf(expiresValue));
      } else {
         prefs.remove(ActivationStore.expiresAtKey);
      }

      // Written on every save, unlike the token and expiry, which may be removed.
      prefs.set(ActivationStore.lastCheckedAtKey, Long.valueOf(this.lastCheckedAt));
      return jb.e0_2.a;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation continuation) {
      SaveEntryBlock block = new SaveEntryBlock(this.status, this.store, this.sessionToken, this.expiresAt, this.lastCheckedAt, continuation);
      block.receiver = receiver;
      return block;
   }

   @Override
   public final Object invoke(Object receiver, Object continuation) {
      SaveEntryBlock block = (SaveEntryBlock)this.create((androidx.datastore.preferences.core.MutablePreferences)receiver, (kotlin.coroutines.Continuation)continuation);
      kotlin.Unit unit = jb.e0_2.a;
      block.invokeSuspend(unit);
      return unit;
   }
}
