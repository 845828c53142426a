/*
 * Puts many unrelated suspend bodies into one coroutine class, chosen by caseIndex and run on one
 * captured object such as a list state holder, an animator, a flow, a repository, an update
 * manager or a message state. invoke builds a fresh copy through create, which casts captured to
 * the type its case expects, and starts that copy's invokeSuspend with a success result. Most
 * cases are small state machines: at label 0 they work up to a suspending call, set label to the
 * resume point first, and return COROUTINE_SUSPENDED if the call suspends. A later resume enters
 * invokeSuspend again with that call's result and carries on from label. Cases 0 and 1 never
 * suspend and read label as an input value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.dispatch

import animation.AnimationRunner
import animation.AnimationState
import animation.FrameAction
import animation.animateTo
import animation.spring
import app.catalog.screen.ScopedCatalogTask
import app.flow2.SuspendingFlowOperator
import app.playback.ReleaseYearFilters
import app.playback.StateScopeBlock
import app.playlist.XtreamException
import app.playlist.XtreamRepository
import app.playlist.XtreamRepositoryTask
import app.settings.ProbeFlowCollector
import app.settings.SettingsLoader
import app.update.AppUpdateResponse
import app.update.Available
import app.update.UpdateChecking
import app.update.UpdateChecks
import app.update.UpdateIdle
import app.update.UpdateManager
import app.update.UpdateReadTask
import app.update.UpdateRelease
import callbacks.AnimationCallback
import collectors.InteractionCollector
import frames.FrameNanosAdapter
import gestures.FrameDrivenNode
import gestures.FrameListenerImpl
import gestures.GestureTarget
import app.update.ReleaseInfo
import layoutscope.EventQueue
import material.IndicationNode
import motion.OffsetAnimator
import pointer.PointerInputNode
import runtime.MutableState
import runtime.frameClockOf
import scroll.GestureUtils
import state.ReadOnlyState
import tasks.ChannelBlock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// One suspend body per caseIndex; label is the resume point, and for cases 0 and 1 the captured index.
class SuspendTask(
  val caseIndex: Int,
  val captured: Any?,
  completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {

  /**
   * Must be set before a suspending call starts, because the resume enters invokeSuspend again and
   * branches on it. Cases 0 and 1 only read it.
   */
  var label = 0

  /**
   * create uses this for cases 0 and 1, so the copy keeps the input value held in label. The other
   * cases start their copy at label 0.
   */
  constructor(captured: Any?, label: Int, completion: Continuation<Any?>?, caseIndex: Int) :
    this(caseIndex, captured, completion) {
    this.label = label
  }

  /**
   * Wraps a plain suspend block as case 12, which runs the block once and finishes with Unit.
   */
  constructor(block: suspend () -> Any?, completion: Continuation<Any?>?) : this(12, block, completion)

  /**
   * Each start needs a fresh instance, because label and the suspended position live on the
   * object. value is ignored. A wrong captured type fails the cast with ClassCastException, and
   * any caseIndex outside 0 to 17 becomes case 18.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    val next = completion as Continuation<Any?>
    return when (caseIndex) {
      0 -> SuspendTask(captured as StateHolder, label, next, 0)
      1 -> SuspendTask(captured as List<*>, label, next, 1)
      2 -> SuspendTask(2, captured as OffsetAnimator, next)
      3 -> SuspendTask(3, captured as ReadOnlyState, next)
      4 -> SuspendTask(4, captured as PointerInputNode, next)
      5 -> SuspendTask(5, captured as SuspendingFlowOperator, next)
      6 -> SuspendTask(6, captured as AnimationRunner, next)
      7 -> SuspendTask(7, captured as ProbeFlowCollector, next)
      8 -> SuspendTask(8, captured as SettingsLoader, next)
      9 -> SuspendTask(9, captured as ReleaseInfo, next)
      10 -> SuspendTask(10, captured as GestureTarget, next)
      11 -> SuspendTask(11, captured as FrameDrivenNode, next)
      12 -> SuspendTask(captured as suspend () -> Any?, next)
      13 -> SuspendTask(13, captured as XtreamRepository, next)
      14 -> SuspendTask(14, captured as Deferred<*>, next)
      15 -> SuspendTask(15, captured as UpdateManager, next)
      16 -> SuspendTask(16, captured as EventQueue, next)
      17 -> SuspendTask(17, captured as IndicationNode, next)
      else -> SuspendTask(18, captured as MutableState<String?>, next)
    }
  }

  /**
   * Case 0 returns Unit and case 11 returns COROUTINE_SUSPENDED whatever the copy returned. The
   * other cases pass on the copy's value: COROUTINE_SUSPENDED if the body suspended, or else its
   * final result.
   */
  override fun invoke(scope: Any?, completion: Continuation<Any?>): Any? {
    return when (caseIndex) {
      0 -> {
        (create(scope, completion) as SuspendTask).invokeSuspend(Result.success(Unit))
        Unit
      }

      11 -> {
        (create(scope, completion) as SuspendTask).invokeSuspend(Result.success(Unit))
        COROUTINE_SUSPENDED
      }

      else -> (create(scope, completion) as SuspendTask).invokeSuspend(Result.success(Unit))
    }
  }

  /**
   * Branches first on caseIndex, then on label, and a label no branch expects throws
   * IllegalStateException through error. result.getOrThrow rethrows a failure of the awaited call,
   * so that failure surfaces where the body resumes.
   */
  public override fun invokeSuspend(result: Result<Any?>): Any? {
    return when (caseIndex) {
      0 -> {
        result.getOrThrow()
        val holder = captured as StateHolder
        val index = label
        val position = holder.scrollPosition
        // The animator is reset and its current value cleared only when the list is not already at
        // that index with offset 0. A request for the present position leaves the animator alone.
        if (position.indexState.value != index || position.offsetState.value != 0) {
          val animator = holder.itemAnimator
          animator.reset()
          animator.current = null
          holder.config
        }
        // The position is requested every time, and then lastKnownKey is cleared. A remeasure is
        // forced only if a remeasurement handle is set.
        position.requestPosition(index, 0)
        position.lastKnownKey = null
        holder.remeasurement?.forceRemeasure()
        Unit
      }

      // Returns at most 6 entries through three fallbacks: the entries for label, else the closest
      // ones, else the defaults. Example: if forYear finds nothing and closest returns 8 entries,
      // the first 6 of those are returned. The defaults are used, and cut to 6, only when both
      // earlier lists are empty.
      1 -> {
        result.getOrThrow()
        val list = captured as List<*>
        var collection = ReleaseYearFilters.forYear(label, list)
        if (collection.isEmpty()) {
          collection = ReleaseYearFilters.closest(list)
        }
        (if (collection.isEmpty()) ReleaseYearFilters.defaults(list) else collection).take(6)
      }

      // Springs the animator's state back to 0 with stiffness 400 and visibility threshold 0.5,
      // and finishes with Unit when resumed at label 1.
      2 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val animationState = (captured as OffsetAnimator).animationState as AnimationState
            val spec = spring(stiffness = 400.0f, visibilityThreshold = 0.5f)
            label = 1
            // label is 1 before the animation starts, so a resume after suspension takes the
            // finishing branch. If the animation completes without suspending, Unit is returned at
            // once.
            if (suspend { animationState.animateTo(0.0f, spec, true, AnimationCallback(28)) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Runs StateScopeBlock inside a new coroutineScope, so this body completes only after every
      // child launched there has finished.
      3 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val readOnlyState = captured as ReadOnlyState
            label = 1
            if (suspend { coroutineScope(StateScopeBlock(8, readOnlyState, null)) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Calls node.invoke with the handler as receiver. label is set to 2, and a resume at 1 or 2
      // reaches the same finishing branch.
      4 -> {
        val node = captured as PointerInputNode
        when (label) {
          0 -> {
            result.getOrThrow()
            val handler = node.handler
            label = 2
            if (suspend { with(handler) { node.invoke() } }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1, 2 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Collects the operator flow to its end, so the body finishes only when collection
      // completes.
      5 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val flow = captured as SuspendingFlowOperator
            label = 1
            if (suspend { flow.collect() }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Awaits AnimationRunner.start for the captured runner and finishes with Unit.
      6 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val runner = captured as AnimationRunner
            label = 1
            if (suspend { AnimationRunner.start(runner) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Cases 7 and 8 each await one call on the captured object, probe or load, and finish with
      // Unit without using its value.
      7 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val collector = captured as ProbeFlowCollector
            label = 1
            if (suspend { collector.probe() }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      8 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val loader = captured as SettingsLoader
            label = 1
            if (suspend { loader.load() }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      9 -> {
        val info = captured as ReleaseInfo
        when (label) {
          0 -> {
            result.getOrThrow()
            // Three empty Ref holders are created here, and only the collector below receives
            // them. The body resumes only when the interaction flow ends.
            val b = Ref.ObjectRef<Any?>()
            val c = Ref.ObjectRef<Any?>()
            val d = Ref.ObjectRef<Any?>()
            val interactions = info.interactionSource.interactions
            val collector = ScopedCatalogTask(b, c, d, info, 3)
            label = 1
            if (suspend { interactions.collect(collector) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      10 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val target = captured as GestureTarget
            label = 1
            // Awaits GestureUtils.perform on the target with null as its second argument.
            if (suspend { GestureUtils.perform(target, null) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Runs with no end. It waits for a value from node.signals, and while node.callback is set
      // it waits for a frame and then calls onFrame on the callback.
      11 -> {
        val node = captured as FrameDrivenNode
        // Set on a resume at label 1, when a signal has just arrived, so the wait below is skipped
        // and the loop goes straight to the frame step.
        var awaitingSignal = false
        when (label) {
          0 -> result.getOrThrow()
          1 -> {
            result.getOrThrow()
            awaitingSignal = true
          }

          // Resumed after a frame. The callback is read again and null-checked before onFrame is
          // called.
          2 -> {
            result.getOrThrow()
            val callback = node.callback
            if (callback != null) {
              (callback as FrameListenerImpl).onFrame()
            }
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
        // At labels 0 and 2 the next signal is awaited before the loop starts. The wait is skipped
        // when signals is null.
        if (!awaitingSignal) {
          val signals = node.signals
          if (signals != null) {
            label = 1
            if (suspend { signals.receive() }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) {
              return COROUTINE_SUSPENDED
            }
          }
        }
        // Alternates between a frame and the next signal until one of them suspends.
        while (true) {
          // With no callback no frame is requested, and the loop goes straight to waiting for the
          // next signal.
          if (node.callback != null) {
            val action = FrameAction(25)
            label = 2
            // The frame clock is looked up in this coroutine's own context.
            val clock = frameClockOf(context)
            if (suspend { clock.withFrameNanos(FrameNanosAdapter(action, 1)) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) {
              break
            }
            val callback = node.callback
            if (callback != null) {
              (callback as FrameListenerImpl).onFrame()
            }
          }
          val signals = node.signals
          if (signals != null) {
            label = 1
            if (suspend { signals.receive() }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) {
              break
            }
          }
        }
        // Reached only through a break, so the body always reports suspension and never completes
        // normally.
        COROUTINE_SUSPENDED
      }

      12 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            // The block is started with this object as its continuation, so its resume comes back
            // at label 1. The body then finishes with Unit and drops the block's value.
            val block = captured as suspend () -> Any?
            label = 1
            if (block.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      // Reads the first value of the repository's active stream. A null value throws
      // XtreamException; otherwise the stream goes to XtreamRepositoryTask on the IO dispatcher,
      // and that call's result becomes the body's result.
      13 -> {
        val repository = captured as XtreamRepository
        val value: Any?
        when (label) {
          0 -> {
            result.getOrThrow()
            label = 1
            value = suspend { repository.activeStream.first() }.startCoroutineUninterceptedOrReturn(this)
            if (value === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }

          // A resume at label 1 delivers the first stream value, and a resume at label 2 returns
          // the IO call's value as it is.
          1 -> value = result.getOrThrow()
          2 -> return result.getOrThrow()
          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
        val stream = value as String? ?: throw XtreamException("Aucun flux actif sur cet appareil.", 0)
        // label is 2 before the call, so an immediate value and a COROUTINE_SUSPENDED marker are
        // both returned directly from here.
        label = 2
        suspend { withContext(Dispatchers.IO, XtreamRepositoryTask(repository, stream, null)) }
          .startCoroutineUninterceptedOrReturn(this)
      }

      14 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val deferred = captured as Deferred<*>
            label = 1
            // Returns the deferred's value. A failed deferred surfaces as an exception, either
            // from await itself or from getOrThrow on resume.
            suspend { deferred.await() }.startCoroutineUninterceptedOrReturn(this)
          }

          1 -> result.getOrThrow()
          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      15 -> {
        val manager = captured as UpdateManager
        when (label) {
          0 -> {
            result.getOrThrow()
            // UpdateChecking is published before the IO read starts, so it stays visible while the
            // read is pending.
            manager.state.value = UpdateChecking
          }

          1 -> {}
          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
        // The inner catch turns any Exception into UpdateIdle, including one from the read or from
        // the cast of its response. The outer catch sees only other Throwables; it clears
        // downloading and rethrows.
        try {
          try {
            val response: Any?
            if (label == 0) {
              label = 1
              response = suspend { withContext(Dispatchers.IO, UpdateReadTask(manager, null, 1)) }
                .startCoroutineUninterceptedOrReturn(this)
              if (response === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
              }
            } else {
              response = result.getOrThrow()
            }
            val update = response as AppUpdateResponse
            val release = update.release
            // Available needs all four checks: a successful response, hasUpdate set, a non-null
            // release and no problem reported by UpdateChecks. Example: a successful response
            // whose release has a problem leaves the state at UpdateIdle.
            manager.state.value =
              if (update.isSuccessful && update.hasUpdate && release != null && UpdateChecks.problemWith(release) == null) {
                Available(UpdateRelease.versionOf(release))
              } else {
                UpdateIdle
              }
          } catch (e: Exception) {
            manager.state.value = UpdateIdle
          }
        } catch (e: Throwable) {
          manager.downloading.set(false)
          throw e
        }
        // downloading is cleared after success and after a caught Exception, just as the outer
        // catch clears it before rethrowing. It is not touched while the body is suspended.
        manager.downloading.set(false)
        Unit
      }

      16 -> {
        when (label) {
          0 -> {
            result.getOrThrow()
            val events = (captured as EventQueue).events
            label = 1
            // Runs ChannelBlock over the queue's events inside a coroutineScope, and a resume at
            // label 1 returns that scope's result after all its children finish.
            suspend { coroutineScope(ChannelBlock(13, events, null)) }.startCoroutineUninterceptedOrReturn(this)
          }

          1 -> result.getOrThrow()
          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      17 -> {
        val node = captured as IndicationNode
        when (label) {
          0 -> {
            result.getOrThrow()
            // One empty Ref holder is shared with the InteractionCollector, which also gets the
            // node. The body resumes only when the interaction flow ends.
            val pending = Ref.ObjectRef<Any?>()
            val interactions = node.interactionSource.interactions
            val collector = InteractionCollector(pending, 10, node)
            label = 1
            if (suspend { interactions.collect(collector) }
                .startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED
            ) COROUTINE_SUSPENDED else Unit
          }

          1 -> {
            result.getOrThrow()
            Unit
          }

          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
      }

      else -> {
        val message = captured as MutableState<String?>
        when (label) {
          0 -> {
            result.getOrThrow()
            // A null message returns at once with no delay. Otherwise the message is cleared after
            // 3500 ms.
            if (message.value == null) {
              return Unit
            }
            label = 1
            if (suspend { delay(3500L) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
              return COROUTINE_SUSPENDED
            }
          }

          1 -> result.getOrThrow()
          else -> error("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached after the delay, whether it ended at once or through a resume at label 1. The
        // value is set to null whatever it holds by then, so a message replaced during the delay
        // is cleared too.
        message.value = null
        Unit
      }
    }
  }
}
