/*
 * Continuation frame for a suspending call into mapper.k: it keeps the resumed value and a label,
 * and on resumption calls k again with null and itself.
 */
package app.settings;

public final class ClearContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final ActivationFlowMapper mapper;

   public ClearContinuation(ActivationFlowMapper mapper, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.mapper = mapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks a resumption after suspension
      this.label |= Integer.MIN_VALUE;
      return this.mapper.k(null, this);
   }
}
