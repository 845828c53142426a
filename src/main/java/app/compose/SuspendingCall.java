/*
 * Continuation object for SuspendingTask.execute that keeps the resume result, a label and a
 * RequestState between suspensions.
 */
package app.compose;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import models.RequestState;

public final class SuspendingCall extends ContinuationImpl {
  public int label;
  public final SuspendingTask owner;
  public Object result;
  public RequestState state;

  public SuspendingCall(SuspendingTask owner, Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit is set on label before execute is re-entered with this continuation and two
    // null arguments.
    this.label |= Integer.MIN_VALUE;
    return this.owner.execute(null, null, this);
  }
}
