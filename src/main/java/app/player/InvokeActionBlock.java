/*
 * Wraps a no-argument action as a two-argument suspend block whose body calls the action once and
 * completes with the Unit value. invoke builds a fresh copy through create and runs that copy's
 * body at once on the calling thread, so the action has run by the time invoke returns. mode only
 * chooses between two branches that do the same thing.
 */
package app.player;

public final class InvokeActionBlock extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final kotlin.jvm.functions.Function0 action;
   public final int mode;

   public InvokeActionBlock(kotlin.jvm.functions.Function0 action, kotlin.coroutines.Continuation continuation, int mode) {
      super(2, continuation);
      this.mode = mode;
      this.action = action;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int mode = this.mode;
      kotlin.Unit unit = jb.e0_2.a;
      kotlin.jvm.functions.Function0 action = this.action;
      switch(mode) {
      case 0:
         android.support.v4.media.session.b_2.S(result);
         action.invoke();
         break;
      default:
         android.support.v4.media.session.b_2.S(result);
         action.invoke();
      }

      return unit;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object receiver, kotlin.coroutines.Continuation continuation) {
      InvokeActionBlock block;
      // Any mode other than 0 is copied as 1, so a block built with mode 7 yields copies with mode
      // 1; both run the same body.
      switch(this.mode) {
      case 0:
         block = new InvokeActionBlock(this.action, continuation, 0);
         break;
      default:
         block = new InvokeActionBlock(this.action, continuation, 1);
      }

      return block;
   }

   @Override
   public final Object invoke(Object receiver, Object continuation) {
      int mode = this.mode;
      // The receiver must be a CoroutineScope or this cast throws; it is passed to create, which
      // never stores it.
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope)receiver;
      kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation)continuation;
      kotlin.Unit unit = jb.e0_2.a;
      switch(mode) {
      case 0:
         ((InvokeActionBlock)this.create(scope, completion)).invokeSuspend(unit);
         return unit;
      default:
         ((InvokeActionBlock)this.create(scope, completion)).invokeSuspend(unit);
         return unit;
      }
   }
}
