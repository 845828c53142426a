/*
 * Runs once as a coroutine body and may navigate to the notifications screen. It goes there only
 * when its notificationsEnabled flag is set and the DeviceActivation held by the settings state
 * reports getCanOpenApp(). The body has no suspension point, so it finishes within one
 * invokeSuspend call. create copies the three captured values into a fresh instance, and invoke
 * runs that copy.
 */
package app.navigation;

import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;
import app.iptv.DeviceActivation;

public final class NotificationSync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NavHostController notifier;
    /**
     * Fixed when the instance is built. It is read once, in invokeSuspend.
     */
    public final boolean notificationsEnabled;
    /**
     * The value is read each time the body runs, so it reflects the activation at that moment.
     */
    public final State settings;

    public NotificationSync(boolean enabled, NavHostController notifier, State settings, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.notificationsEnabled = enabled;
        this.notifier = notifier;
        this.settings = settings;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The constructor takes the flag first, while the fields are declared in a different
        // order. Arguments must follow the constructor's order.
        return new NotificationSync(this.notificationsEnabled, this.notifier, this.settings, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NotificationSync) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(jb.e0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        android.support.v4.media.session.b_2.S(obj);
        // Opens the notifications screen only when the app was opened for it (extra open_notifications) and the
        // device may open the app.
        if (this.notificationsEnabled && ((DeviceActivation) this.settings.getValue()).getCanOpenApp()) {
            // The route string must match a destination in the host's graph, because
            // NavController.navigate rejects unknown routes.
            this.notifier.navigate("notifications", (kotlin.jvm.functions.Function1) NavRouteAction.Companion.getMARK_FLAG_I());
        }
        return jb.e0_2.a;
    }
}
