/*
 * Flow that relays another flow: collecting it collects the wrapped flow through a
 * SuspendLambdaSwitch built around the downstream collector, with variant 1 for mode 0, 2 for mode
 * 1 and 5 for any other mode.
 */
package app.settings;

import app.flow2.SuspendingFlowOperator;
import app.playback.SuspendLambdaSwitch;

public final class ProbeFlowCollector implements kotlinx.coroutines.flow.Flow {
   public final int mode;
   public final SuspendingFlowOperator flow;

   public ProbeFlowCollector(SuspendingFlowOperator flow, int mode) {
      this.mode = mode;
      this.flow = flow;
   }

   @Override
   public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
      switch(this.mode) {
      case 0: {
         SuspendLambdaSwitch mapper = new SuspendLambdaSwitch(collector, 1);
         Object outcome = this.flow.collect(mapper, continuation);
         // A COROUTINE_SUSPENDED outcome is passed up unchanged so the caller suspends as well;
         // any other outcome is replaced by jb.e0_2.a, the same value in every branch.
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      case 1: {
         SuspendLambdaSwitch mapper = new SuspendLambdaSwitch(collector, 2);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      default: {
         SuspendLambdaSwitch mapper = new SuspendLambdaSwitch(collector, 5);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      }
   }
}
