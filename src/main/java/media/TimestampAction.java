/*
 * Holds a timestamp used two ways: as an acceptor it seeks a playback controller to it, and as an
 * invoker it marks a flow's item checker ready and posts a progress update carrying the timestamp.
 */
package media;

import android.os.Handler;

import dispatch.ValueHolder;

import ui.ProgressTracker;

import player.PlaybackController;

import util.Acceptor;
import util.Invoker;

public final class TimestampAction implements Acceptor, Invoker {
    public final long timestamp;

    public /* synthetic */ TimestampAction(long l) {
        this.timestamp = l;
    }

    @Override
    public void invoke(Object object) {
        SourceFlow sourceFlow = (SourceFlow)object;
        ValueHolder weakReference = sourceFlow.session.checkerHolder;
        // Only the session's current flow proceeds, so calls for a replaced flow return before
        // touching shared state.
        if (!sourceFlow.equals(sourceFlow.session.current)) {
            return;
        }
        if (weakReference == null) {
            return;
        }
        ((ItemChecker)weakReference.value).ready = true;
        ProgressTracker progressTracker = ((ItemChecker)weakReference.value).progressTracker;
        long l = this.timestamp;
        Handler handler = (Handler)progressTracker.handler;
        if (handler == null) {
            return;
        }
        Runnable runnable = new TimestampTask(progressTracker, l);
        // The update runs later on the handler's thread, not inside this call.
        handler.post(runnable);
    }

    @Override
    public void accept(Object object) {
        PlaybackController playbackController = (PlaybackController)object;
        long l = this.timestamp;
        playbackController.seekTo(l);
    }
}
