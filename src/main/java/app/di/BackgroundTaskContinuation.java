/*
 * One suspend lambda class serves six unrelated background jobs, chosen by taskId and fed through
 * payload; create copies both into a fresh instance bound to the continuation, and invoke runs
 * create and then invokeSuspend with Unit. No branch suspends: each runs to completion and returns
 * its result directly. Job 0 schedules two periodic workers, 1 returns a map's keys sorted, 2
 * trims a disk cache, 3 only null-checks its payload, 4 increments a reference count, and any
 * other id opens a text classification session.
 */
package app.di;

import android.content.Context;
import android.support.v4.media.session.b_2;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import coil3.disk.DiskLruCache;
import kotlin.collections.CollectionsKt;
import app.catalog.screen.ItemMapper;
import kotlin.comparisons.ComparisonsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import java.util.Comparator;
import com.elrino.iptv.PhnxApplication;
import com.elrino.iptv.data.refresh.DeviceActivationWorker;
import com.elrino.iptv.data.refresh.ExpiryReminderWorker;
import android.view.textclassifier.TextClassificationContext;
import androidx.compose.foundation.text.selection.SelectedTextType;
import kotlin.coroutines.Continuation;
import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import okio.Okio;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.work.impl.utils.NetworkRequestCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.TimeUnit;

public final class BackgroundTaskContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the branch in create, invoke and invokeSuspend; values outside 0 to 4 all behave as 5.
     */
    public final int taskId;
    /**
     * Input for the chosen job; create casts it for ids 0 to 2 and passes it through unchanged for
     * the rest.
     */
    public final Object payload;

    public BackgroundTaskContinuation(int taskId, Object payload, Continuation continuation) {
        super(2, continuation);
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final Continuation create(Object result, Continuation continuation) {
        // The incoming result argument is ignored; only taskId and payload carry over, and a
        // payload of the wrong type for ids 0 to 2 fails here with ClassCastException.
        switch (taskId) {
            case 0:
                BackgroundTaskContinuation r0;
                r0 = new BackgroundTaskContinuation(0, (PhnxApplication) payload, continuation);
                return r0;
            case 1:
                return new BackgroundTaskContinuation(1, (Map) payload, continuation);
            case 2:
                return new BackgroundTaskContinuation(2, (DiskLruCache) payload, continuation);
            case 3:
                return new BackgroundTaskContinuation(3, payload, continuation);
            case 4:
                return new BackgroundTaskContinuation(4, payload, continuation);
            default:
                return new BackgroundTaskContinuation(5, payload, continuation);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument is only cast, never kept: ids 3 and 4 expect a FlowCollector, the
        // rest a CoroutineScope.
        switch (taskId) {
            case 0: {
                return ((BackgroundTaskContinuation)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                return ((BackgroundTaskContinuation)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                return ((BackgroundTaskContinuation)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                return ((BackgroundTaskContinuation)create((FlowCollector)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                return ((BackgroundTaskContinuation)create((FlowCollector)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                return ((BackgroundTaskContinuation)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        int i = this.taskId;
        int i2 = 0;
        switch (i) {
            case 0: {
                CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                b_2.S(object);
                PhnxApplication phnxApplication = (PhnxApplication)this.payload;
                NetworkType state = NetworkType.NOT_REQUIRED;
                LinkedHashSet contentUriSet = new LinkedHashSet();
                NetworkType state2 = NetworkType.CONNECTED;
                NetworkRequestCompat contentUriTriggers2 = new NetworkRequestCompat(null);
                Set set = CollectionsKt.toSet(contentUriSet);
                // One constraint set serves both workers: a connected network, none of the four
                // boolean device requirements, and an empty content URI trigger set.
                Constraints constraints =new Constraints(contentUriTriggers2, state2, false, false, false, false, -1L, -1L, set);
                WorkManager scheduler = WorkManager.getInstance(phnxApplication);
                TimeUnit timeUnit = TimeUnit.HOURS;
                WorkRequest.Builder periodicRequestBuilder = new PeriodicWorkRequest.Builder(DeviceActivationWorker.class, 24L, timeUnit);
                periodicRequestBuilder.setConstraints(constraints);
                TimeUnit timeUnit2 = TimeUnit.MINUTES;
                // Failed runs retry with exponential backoff starting at 10 minutes.
                PeriodicWorkRequest.Builder periodicWorkRequestBuilder2 = (PeriodicWorkRequest.Builder) periodicRequestBuilder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, timeUnit2);
                PeriodicWorkRequest workRequest = (PeriodicWorkRequest) periodicWorkRequestBuilder2.build();
                // A unique name with the UPDATE policy means running this again updates the
                // existing periodic work instead of queuing a second copy.
                scheduler.enqueueUniquePeriodicWork("phnx_device_activation_refresh_24h", ExistingPeriodicWorkPolicy.UPDATE, workRequest);
                // The second worker reuses the same constraints and backoff but repeats every 12
                // hours instead of 24.
                WorkRequest.Builder periodicRequestBuilder2 = new PeriodicWorkRequest.Builder(ExpiryReminderWorker.class, 12L, timeUnit);
                periodicRequestBuilder2.setConstraints(constraints);
                PeriodicWorkRequest.Builder periodicWorkRequestBuilder3 = (PeriodicWorkRequest.Builder) periodicRequestBuilder2.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, timeUnit2);
                PeriodicWorkRequest workRequest2 = (PeriodicWorkRequest) periodicWorkRequestBuilder3.build();
                scheduler.enqueueUniquePeriodicWork("phnx_expiry_reminder_12h", ExistingPeriodicWorkPolicy.UPDATE, workRequest2);
                return Unit.INSTANCE;
            }
            case 1: {
                CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                b_2.S(object);
                Sequence keys = CollectionsKt.asSequence((Iterable) ((Map) this.payload).keySet());
                // R8's DistinctSequence(keys, selector, 0) (the shape fc.c_2 holds) is distinctBy; its selector, kind 20
                // of a lambda class no file holds, is lost. The map's keys are distinct already, so each is its own key.
                Sequence buffer = SequencesKt.distinctBy(keys, (Function1<Object, Object>) key -> key);
                // Keys are ordered by nameLengthMapper first, with ties broken by
                // nameToValueMapper; toList forces the lazy sequence, so the key set is read
                // during this call.
                Comparator createCompositeAction = ComparisonsKt.compareBy(new Function1[] {ItemMapper.nameLengthMapper, ItemMapper.nameToValueMapper});
                return SequencesKt.toList(SequencesKt.sortedWith(buffer, createCompositeAction));
            }
            case 2: {
                CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                b_2.S(object);
                // Coil's DiskLruCache cleanup; the cache keeps this state private, so it is reached by name.
                DiskLruCache diskLruCache = (DiskLruCache)this.payload;
                // Every check and write below runs under the cache's own lock object; a cache not
                // yet initialised or already closed is left untouched.
                synchronized (LibraryState.get(diskLruCache, "lock")) {
                    if (!(Boolean) LibraryState.get(diskLruCache, "initialized") || (Boolean) LibraryState.get(diskLruCache, "closed")) {
                        return Unit.INSTANCE;
                    }
                    try {
                        // A failed trim is only recorded in mostRecentTrimFailed and does not skip
                        // the journal check that follows.
                        LibraryState.call(diskLruCache, "trimToSize");
                    } catch (IOException e) {
                        LibraryState.set(diskLruCache, "mostRecentTrimFailed", true);
                    }
                    try {
                        // The journal is rewritten only at 2000 or more operations since the last
                        // rewrite: 1999 leaves it, 2000 rewrites it.
                        if ((Integer) LibraryState.get(diskLruCache, "operationsSinceRewrite") < 2000) {
                            i2 = 0;
                        } else {
                            i2 = 1;
                        }
                        if (i2 != 0) {
                            LibraryState.call(diskLruCache, "writeJournal");
                        }
                        return Unit.INSTANCE;
                    } catch (IOException e) {
                        // When the rewrite fails, the flag is set and the journal writer becomes a
                        // buffered Okio blackhole, so later journal writes are discarded rather
                        // than sent to the failed journal.
                        LibraryState.set(diskLruCache, "mostRecentRebuildFailed", true);
                        LibraryState.set(diskLruCache, "journalWriter", Okio.buffer(Okio.blackhole()));
                        return Unit.INSTANCE;
                    }
                }
            }
            case 3: {
                CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                b_2.S(object);
                // Only checks that payload is non-null: getClass throws NullPointerException on
                // null, and its result is dropped.
                this.payload.getClass();
                return Unit.INSTANCE;
            }
            case 4: {
                CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The payload's refCount field, read by name, must hold an AtomicInteger; it is
                // incremented atomically.
                b_2.S(object);
                ((AtomicInteger) LibraryState.get(this.payload, "refCount")).incrementAndGet();
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
                b_2.S(object);
                // Compose's PlatformSelectionBehaviorsImpl; its context, text type and session are private.
                Object sessionHolder = this.payload;
                Context context = (Context) LibraryState.get(sessionHolder, "context");
                SelectedTextType widgetKind = (SelectedTextType) LibraryState.get(sessionHolder, "selectedTextType");
                TextClassificationManager manager = context.getSystemService(TextClassificationManager.class);
                String string;
                // Ordinal 0 maps to edittext and 1 to textview; any other ordinal throws
                // NoWhenBranchMatchedException.
                switch (widgetKind.ordinal()) {
                    case 0:
                        string = "edittext";
                        break;
                    case 1:
                        string = "textview";
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // The session context pairs this app's package name with the widget type string
                // chosen above.
                TextClassifier session2 = manager.createTextClassificationSession(new TextClassificationContext.Builder(context.getPackageName(), string).build());
                // The new session is stored back into the holder's private field and also returned
                // as the coroutine's result.
                LibraryState.set(sessionHolder, "textClassificationSession", session2);
                return session2;
            }
        }
    }
}
