/*
 * Static forwarders gathered in one class. The icon getters return vectors from the Rounded set,
 * and c sets up a back stack entry's owners around its content. E returns the network snapshot
 * JsonUtils builds from a context. None of the methods keeps state between calls.
 */
package fd;

import android.content.Context;
import androidx.compose.material.icons.Icons;
import app.playback3.NetworkDiagnostics;
import app.scheduler.JsonUtils;
import androidx.compose.material.icons.rounded.CalendarMonthKt;
import androidx.compose.material.icons.rounded.LiveTvKt;
import androidx.compose.material.icons.rounded.SearchKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;
import kotlin.jvm.functions.Function2;

/**
 * R8-merged bag (material-icons getters, navigation-compose LocalOwnersProvider): each member hands on to its real
 * function. The icon getters' names are lost; each is the Rounded icon that fits its callers' labels.
 * {@code e_3} is the cache field of Rounded.NotificationsNone, whose builder the caller inlined.
 * {@code E(context)} (network capabilities for the settings panel) is the app's own function, not a library one.
 */
public final class g_2 {
    public static ImageVector e_3;

    /**
     * The class has only static members; the private constructor blocks instances.
     */
    private g_2() {
    }

    /** the live TV icon (Rounded.LiveTv) */
    public static ImageVector x() {
        // Java reads a Kotlin extension property through a static getter that takes its receiver,
        // hence the Rounded singleton as the argument.
        return LiveTvKt.getLiveTv(Icons.Rounded.INSTANCE);
    }

    /** the search icon (Rounded.Search) */
    public static ImageVector A() {
        return SearchKt.getSearch(Icons.Rounded.INSTANCE);
    }

    /** the TV guide icon (Rounded.CalendarMonth) */
    public static ImageVector w() {
        return CalendarMonthKt.getCalendarMonth(Icons.Rounded.INSTANCE);
    }

    /** NavBackStackEntry.LocalOwnersProvider(saveableStateHolder, content) */
    public static void c(NavBackStackEntry entry, SaveableStateHolder saveableStateHolder, Function2 content,
            Composer composer, int changed) {
        // The composer and changed mask go on untouched, so this has to be called from inside a
        // composition.
        NavBackStackEntryProviderKt.LocalOwnersProvider(entry, saveableStateHolder, content, composer, changed);
    }

    /** The settings diagnostic's network snapshot (the app's own JsonUtils.network). */
    public static NetworkDiagnostics E(Context context) {
        // JsonUtils is a Kotlin object, reached from Java through its INSTANCE field.
        return JsonUtils.INSTANCE.network(context);
    }
}
