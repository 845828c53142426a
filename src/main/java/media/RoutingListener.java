/*
 * Reacts to audio routing changes by posting a RoutingChangeTask for the host entry to the main
 * executor, so the handling runs there rather than inside the callback.
 */
package media;

import android.media.AudioRouting;

import java.util.concurrent.Executor;

import tasks.RoutingChangeTask;

import util.ExecutorHolder;

public final class RoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final PlaybackHistoryEntry host;

    public RoutingListener(PlaybackHistoryEntry PlaybackHistoryEntry) {
        this.host = PlaybackHistoryEntry;
    }

    @Override
    public final void onRoutingChanged(AudioRouting audioRouting) {
        // Changes that arrive while the host has no monitor set are ignored.
        if ((RoutingListener)this.host.mixerRoutingMonitor == null) {
            return;
        }
        Executor executor = ExecutorHolder.mainExecutor();
        Runnable runnable = new RoutingChangeTask(this.host, 9, audioRouting);
        executor.execute(runnable);
    }
}
