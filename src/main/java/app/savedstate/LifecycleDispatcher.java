/*
 * Lifecycle observer with two behaviors chosen by kind. Kind 0 toggles a SavedStateAttacher's
 * active flag on start and stop. Any other kind pushes each event's target state into a
 * DownloadQueue and into its downloads' controllers.
 */
package app.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import downloads.Download;

import downloader.DownloadController;
import downloader.DownloadQueue;

import java.util.ArrayList;

import collections.CollectionUtils;

public final class LifecycleDispatcher implements LifecycleEventObserver {
  public final int kind;
  public final Object target;

  public LifecycleDispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
    switch (kind) {
      case 0:
        {
          SavedStateAttacher attacher = (SavedStateAttacher) target;
          // Events other than ON_START and ON_STOP leave active unchanged.
          if (event == Lifecycle.Event.ON_START) {
            attacher.active = true;
          } else if (event == Lifecycle.Event.ON_STOP) {
            attacher.active = false;
          }
          break;
        }
      default:
        {
          DownloadQueue holder = (DownloadQueue) target;
          holder.lifecycleState = event.getTargetState();
          // The queue always records the state; controllers are updated only while host is set.
          if (holder.host != null) {
            ArrayList items = CollectionUtils.toArrayList(holder.downloads);
            int count = items.size();
            int index = 0;
            while (index < count) {
              Object item = items.get(index);
              ++index;
              Download download = (Download) item;
              // These getClass calls throw NullPointerException for a null download or a null
              // controller.
              download.getClass();
              DownloadController job = download.controller;
              job.getClass();
              // Both the settings and the controller get the state before update runs, so update
              // sees the new value.
              job.settings.lifecycleState = event.getTargetState();
              job.lifecycleState = event.getTargetState();
              job.update();
            }
          }
          break;
        }
    }
  }
}
