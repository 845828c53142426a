/*
 * Combines an HTTP Callback with a one-argument function whose behavior depends on kind; first and
 * second mean different objects for each kind. As a Callback, second is a ResumableContinuation
 * resumed with the response or with the failure. As a function, the kinds apply an action to a
 * list element, handle keys in two ways, allocate numbered snapshots, or clean up after a
 * Throwable.
 */
package app.playback;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import connection.RealCall;

import continuation.ResumableContinuation;

import errors.StatusException;

import files.DownloadFile;

import focus.ActionSource;
import focus.NodeChain;

import futures.PendingFuture;

import net.http.Callback;
import http.Response;

import input.KeyEvents;
import input.KeyInput;

import kotlin.Unit;

import platform.DelegatingKeyboardController;
import platform.KeyboardController;

import selection.BrowsePlugin;

import snapshots.ObservedSnapshot;
import snapshots.SnapshotIds;
import snapshots.SnapshotRequest;

import support.AwaiterList;

import text.HandleState;
import text.KeyEventMatcher;
import text.TextFieldState;

import kotlin.jvm.functions.Function1;

public final class MultiCallback implements Function1, Callback {

  public final Object first;
  public final int kind;
  public final Object second;

  public MultiCallback(Object first, int kind, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onFailure(RealCall call, IOException exception) {
    // A canceled call leaves the continuation unresumed; otherwise the exception goes through
    // b_2.q to resumeWith.
    if (!call.canceled) {
      ((ResumableContinuation)this.second).resumeWith(android.support.v4.media.session.b_2.q(exception));
    }
  }

  @Override
  public void onResponse(Response response) {
    ((ResumableContinuation)this.second).resumeWith(response);
  }

  @Override
  public final Object invoke(Object o) {
    switch (this.kind) {
      case 0:
        {
          int index = ((Number) o).intValue();
          // Returns the action's result for the element of second at the given index; an index
          // outside the list throws.
          return ((ProfileDataAction) first).invoke(((List) second).get(index));
        }
      case 1:
        {
          boolean handled = false;
          KeyEvent event = ((KeyInput) o).nativeEvent;
          // Key code 4 is consumed only while the field shows a selection and only when
          // KeyEvents.typeOf gives 1; the plugin is then updated with null.
          if (((TextFieldState) this.first).getHandleState() == HandleState.Selection
              && event.getKeyCode() == 4) {
            int action = KeyEvents.typeOf(event);
            if (action == 1) {
              BrowsePlugin plugin = (BrowsePlugin) this.second;
              plugin.update(null);
              handled = true;
            }
          }
          return handled;
        }
      case 2:
        {
          boolean handled = false;
          KeyEvent event = ((KeyInput) o).nativeEvent;
          ActionSource source = (ActionSource) this.first;
          InputDevice device = event.getDevice();
          // Only events from a device that supports the D-pad source, of type 2 and not from the
          // keyboard source, go on; virtual devices must also report source 33554433.
          if (!(device == null
              || !device.supportsSource(InputDevice.SOURCE_DPAD)
              || (device.isVirtual() && event.getSource() != 33554433)
              || KeyEvents.typeOf(event) != 2
              || event.getSource() == InputDevice.SOURCE_KEYBOARD)) {
            // Each arrow key moves focus with its own direction code. The center key shows the
            // keyboard when a controller is set and counts as handled even without one.
            if (KeyEventMatcher.isKey(KeyEvent.KEYCODE_DPAD_UP, event)) {
              handled = ((NodeChain) source).moveFocus(5, true);
            } else if (KeyEventMatcher.isKey(KeyEvent.KEYCODE_DPAD_DOWN, event)) {
              handled = ((NodeChain) source).moveFocus(6, true);
            } else if (KeyEventMatcher.isKey(KeyEvent.KEYCODE_DPAD_LEFT, event)) {
              handled = ((NodeChain) source).moveFocus(3, true);
            } else if (KeyEventMatcher.isKey(KeyEvent.KEYCODE_DPAD_RIGHT, event)) {
              handled = ((NodeChain) source).moveFocus(4, true);
            } else if (KeyEventMatcher.isKey(KeyEvent.KEYCODE_DPAD_CENTER, event)) {
              KeyboardController listener = ((TextFieldState) this.second).keyboardController;
              if (listener != null) {
                ((DelegatingKeyboardController) listener).show();
              }
              handled = true;
            }
          }
          return handled;
        }
      case 3:
        {
          int index = ((Number) o).intValue();
          return ((SwitchLambda) this.first).invoke(((List) this.second).get(index));
        }
      case 4:
        {
          SnapshotRequest request = (SnapshotRequest) o;
          long id;
          // Reading and advancing nextId under the shared lock gives each snapshot a distinct id:
          // with nextId 7, this snapshot gets 7 and the next one gets 8.
          synchronized (SnapshotIds.lock) {
            id = SnapshotIds.nextId;
            SnapshotIds.nextId = 1L + id;
          }
          Function1 first = (Function1) this.first;
          Function1 second = (Function1) this.second;
          return new ObservedSnapshot(id, request, first, second);
        }
      case 5:
        {
          Throwable cause = (Throwable) o;
          // Anything that cancel throws is swallowed.
          try {
            ((RealCall) this.first).cancel();
          } catch (Throwable ignored) {
          }
          return Unit.INSTANCE;
        }
      case 6:
        {
          Throwable t = (Throwable) o;
          if (t instanceof StatusException) {
            DownloadFile file = (DownloadFile) this.first;
            int reason = ((StatusException) t).code;
            // The code is stored only while status still holds -256, so a value set earlier is
            // kept; the future is cancelled for any throwable.
            file.status.compareAndSet(-256, reason);
          }
          ((PendingFuture) this.second).cancel(false);
          return Unit.INSTANCE;
        }
      default:
        {
          Throwable cause = (Throwable) o;
          AwaiterList holder = (AwaiterList) this.first;
          Object lock = holder.lock;
          ResumableContinuation continuation = (ResumableContinuation) this.second;
          // Removes the continuation under the holder's lock; ArrayList.remove leaves the list
          // unchanged if the continuation is absent.
          synchronized (lock) {
            ((ArrayList) holder.awaiters).remove(continuation);
          }
          return Unit.INSTANCE;
        }
    }
  }
}
