/*
 * Flow that collects the wrapped flow through a mapper built around the downstream collector and
 * owner, with the mapper kind and variant chosen by mode. Modes 0, 3 and 4 use
 * ActivationFlowMapper variants 0, 1 and 2, modes 1 and 2 use SuspendLambdaSwitch variants 3 and
 * 4, and any other mode falls to ActivationFlowMapper variant 3.
 */
package app.settings;

import app.flow2.SuspendingFlowOperator;
import app.playback.SuspendLambdaSwitch;

public final class StateFlowCollector implements kotlinx.coroutines.flow.Flow {
   public final int mode;

   public final SuspendingFlowOperator flow;

   /**
    * Passed to every mapper; this class does not read it itself.
    */
   public final SettingsRepository owner;

   public StateFlowCollector(SuspendingFlowOperator flow, SettingsRepository owner, int mode) {
      this.mode = mode;
      this.flow = flow;
      this.owner = owner;
   }

   @Override
   public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
      switch(this.mode) {
      case 0: {
         ActivationFlowMapper mapper = new ActivationFlowMapper(collector, this.owner, 0);
         Object outcome = this.flow.collect(mapper, continuation);
         // COROUTINE_SUSPENDED is returned as is so the caller suspends; any finished outcome
         // becomes jb.e0_2.a.
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      case 1: {
         SuspendLambdaSwitch mapper = new SuspendLambdaSwitch(collector, this.owner, 3);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      case 2: {
         SuspendLambdaSwitch mapper = new SuspendLambdaSwitch(collector, this.owner, 4);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      case 3: {
         ActivationFlowMapper mapper = new ActivationFlowMapper(collector, this.owner, 1);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      case 4: {
         ActivationFlowMapper mapper = new ActivationFlowMapper(collector, this.owner, 2);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      // Negative modes and modes above 4 land here, so mode 9 collects with ActivationFlowMapper
      // variant 3, the same as mode 5.
      default: {
         ActivationFlowMapper mapper = new ActivationFlowMapper(collector, this.owner, 3);
         Object outcome = this.flow.collect(mapper, continuation);
         return outcome != ob.a_2.COROUTINE_SUSPENDED ? jb.e0_2.a : outcome;
      }
      }
   }
}
