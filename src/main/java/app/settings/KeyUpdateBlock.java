/*
 * Preference edit block with two behaviours chosen by mode: mode 0 writes name as the last live
 * channel, and any other mode toggles name in the stored favourite-id set. create copies the block
 * with the preferences to edit as its receiver, and invoke runs that copy's body straight away, so
 * the edit is done when invoke returns.
 */
package app.settings;

import java.util.Set;

public final class KeyUpdateBlock extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   /**
    * Set only on copies made by create; the body reads it as the MutablePreferences being edited.
    */
   public Object receiver;
   public final int mode;

   public final String name;

   public KeyUpdateBlock(String name, kotlin.coroutines.Continuation continuation, int mode) {
      super(2, continuation);
      this.mode = mode;
      this.name = name;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int mode = this.mode;
      kotlin.Unit unit = jb.e0_2.a;
      String name = this.name;
      switch(mode) {
      case 0:
         android.support.v4.media.session.b_2.S(result);
         androidx.datastore.preferences.core.MutablePreferences prefs = (androidx.datastore.preferences.core.MutablePreferences)this.receiver;
         androidx.datastore.preferences.core.Preferences.Key seekBackKey = SettingsRepository.KEY_SEEK_BACK_SECONDS;
         prefs.set(SettingsRepository.KEY_LAST_LIVE_CHANNEL, name);
         break;
      default:
         android.support.v4.media.session.b_2.S(result);
         androidx.datastore.preferences.core.MutablePreferences favoritesPrefs = (androidx.datastore.preferences.core.MutablePreferences)this.receiver;
         androidx.datastore.preferences.core.Preferences.Key favoritesKey = SettingsRepository.KEY_FAVORITE_IDS;
         Set stored = (Set)favoritesPrefs.get(favoritesKey);
         // When no favourites are stored yet, the set is built from kb.t_2.j instead of the null
         // value.
         Set favorites = kb.m_2.G0((Iterable)(stored == null ? kb.t_2.j : stored));
         // Toggle: add the id, or remove it when it was already present
         if (!favorites.add(name)) {
            favorites.remove(name);
         }

         // Example: stored {"a","b"} with name "b" writes back {"a"}; with name "c" it writes
         // {"a","b","c"}.
         favoritesPrefs.set(favoritesKey, favorites);
      }

      return unit;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation continuation) {
      KeyUpdateBlock block;
      switch(this.mode) {
      case 0:
         block = new KeyUpdateBlock(this.name, continuation, 0);
         block.receiver = receiver;
         break;
      default:
         block = new KeyUpdateBlock(this.name, continuation, 1);
         block.receiver = receiver;
      }

      return block;
   }

   @Override
   public final Object invoke(Object receiver, Object continuation) {
      int mode = this.mode;
      androidx.datastore.preferences.core.MutablePreferences prefs = (androidx.datastore.preferences.core.MutablePreferences)receiver;
      kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation)continuation;
      kotlin.Unit unit = jb.e0_2.a;
      // The body runs on a copy from create because only that copy is sure to hold the receiver;
      // on an instance whose receiver is null the first set call would throw.
      switch(mode) {
      case 0:
         ((KeyUpdateBlock)this.create(prefs, completion)).invokeSuspend(unit);
         return unit;
      default:
         ((KeyUpdateBlock)this.create(prefs, completion)).invokeSuspend(unit);
         return unit;
      }
   }
}
