/*
 * Builds the fixed navigation destinations once, when the class initializes. items holds eight
 * entries, from "home" to "settings", each pairing a route key with a French label and an icon.
 * itemsWithGuide adds a "guide" entry on top of items. NavItemRow searches items by route to find
 * the current destination.
 */
package app.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.HomeKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import java.util.List;

public abstract class NavigationItems {
    public static final List<AppDestination> items;
    public static final List<AppDestination> itemsWithGuide;

    static {
        // The Rounded.Home icon, through its material-icons getter (built once and cached there).
        ImageVector imageVectorHome = HomeKt.getHome(Icons.Rounded.INSTANCE);
        // The array order here is the order of the entries in items.
        AppDestination[] appDestinationArr = new AppDestination[8];
        // "home" is also the route that NavItemRow falls back to when the selected key matches no
        // entry.
        appDestinationArr[0] = new AppDestination("home", "Accueil", imageVectorHome);
        ImageVector moviesIcon = a.a_2.G();
        appDestinationArr[1] = new AppDestination("movies", "Films", moviesIcon);
        ImageVector seriesIcon = kb.l_2.W();
        appDestinationArr[2] = new AppDestination("series", "Séries", seriesIcon);
        ImageVector liveIcon = fd.g_2.x();
        appDestinationArr[3] = new AppDestination("live", "TV en direct", liveIcon);
        ImageVector replaysIcon = android.support.v4.media.session.b_2.D();
        appDestinationArr[4] = new AppDestination("replays", "Replay", replaysIcon);
        ImageVector favoritesIcon = o8.u_2.A();
        appDestinationArr[5] = new AppDestination("favorites", "Favoris", favoritesIcon);
        ImageVector historyIcon = a.a_2.F();
        appDestinationArr[6] = new AppDestination("history", "Historique", historyIcon);
        ImageVector settingsIcon = j9.g_2.w();
        appDestinationArr[7] = new AppDestination("settings", "Paramètres", settingsIcon);
        // items is built only from these eight entries, so "guide" never appears in it.
        items = kb.l_2.r(appDestinationArr);
        ImageVector guideIcon = fd.g_2.w();
        // The guide entry exists only in this combined list. A selected key of "guide" therefore
        // finds no match when NavItemRow searches items.
        itemsWithGuide = kb.m_2.q0(items, android.support.v4.media.session.b_2.G(new AppDestination("guide", "Guide TV", guideIcon)));
    }
}
