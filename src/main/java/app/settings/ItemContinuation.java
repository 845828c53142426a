/*
 * Continuation frame for a suspending call into collector.k: it keeps the resumed value and a
 * label, and on resumption re-enters k with a null first argument and itself.
 */
package app.settings;

import app.playback.SuspendLambdaSwitch;

public final class ItemContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final SuspendLambdaSwitch collector;

   public ItemContinuation(SuspendLambdaSwitch collector, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.collector = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks a resumption after suspension
      this.label |= Integer.MIN_VALUE;
      return this.collector.k(null, this);
   }
}
