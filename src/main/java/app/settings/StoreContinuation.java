/*
 * Continuation frame for SettingsRepository.snapshotState: it keeps the resumed value and a label,
 * and on resumption calls snapshotState again, passing itself so that call can pick up where it
 * stopped.
 */
package app.settings;

public final class StoreContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsRepository repository;

   public StoreContinuation(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks a resumption after suspension
      this.label |= Integer.MIN_VALUE;
      return this.repository.snapshotState(this);
   }
}
