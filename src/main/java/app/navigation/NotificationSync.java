package app.navigation;

import androidx.compose.runtime.MutableState;
import app.iptv.DeviceActivation;

/**
 * Coroutine body taking two arguments; create copies the captured values into a new instance for
 * each run.
 */
public final class NotificationSync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final g7.u_2 notifier;
    public final boolean notificationsEnabled;
    public final MutableState settings;

    public NotificationSync(boolean enabled, g7.u_2 notifier, MutableState settings, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.notificationsEnabled = enabled;
        this.notifier = notifier;
        this.settings = settings;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new NotificationSync(this.notificationsEnabled, this.notifier, this.settings, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NotificationSync) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(jb.e0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        android.support.v4.media.session.b_2.S(obj);
        // Notifies only when both the constructor flag and showNotifications in the current
        // settings are true.
        if (this.notificationsEnabled && ((DeviceActivation) this.settings.getValue()).showNotifications) {
            this.notifier.navigate("notifications", RouteOptions.NOTIFICATIONS);
        }
        return jb.e0_2.a;
    }
}
