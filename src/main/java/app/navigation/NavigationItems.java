package app.navigation;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the drawer destinations in display order; itemsWithGuide is the same list with the "guide"
 * entry appended at the end.
 */
public abstract class NavigationItems {
    public static final List items;
    public static final ArrayList itemsWithGuide;

    static {
        // The Rounded.Home icon is built once and cached
        ImageVector imageVectorHome = kb.l_2.d;
        // Reuses the icon held in kb.l_2.d when present, so the path is built only on first use;
        // the built icon is written back there.
        if (imageVectorHome == null) {
            b2.e_2 imageVectorBuilder = new b2.e_2("Rounded.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            // Unused locals; only the fill colour feeds the path.
            int fillType = b2.i0_2.a;
            long color = v1.s_2.b;
            SolidColor fill = v1.p0_2.p0_2(color);
            b2.g_2 action = new b2.g_2(0);
            action.s(10.0f, 19.0f);
            action.x(-5.0f);
            action.p(4.0f);
            action.x(5.0f);
            action.m(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
            action.p(3.0f);
            action.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
            action.x(-7.0f);
            action.p(1.7f);
            action.m(0.46f, 0.0f, 0.68f, -0.57f, 0.33f, -0.87f);
            action.q(12.67f, 3.6f);
            action.m(-0.38f, -0.34f, -0.96f, -0.34f, -1.34f, 0.0f);
            action.r(-8.36f, 7.53f);
            action.m(-0.34f, 0.3f, -0.13f, 0.87f, 0.33f, 0.87f);
            action.o(5.0f);
            action.x(7.0f);
            action.m(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
            action.p(3.0f);
            action.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
            action.k();
            b2.e_2.a(imageVectorBuilder, action.a, fill, null, 1.0f, 0, 2, 1.0f);
            ImageVector builtIcon = imageVectorBuilder.b();
            kb.l_2.d = builtIcon;
            imageVectorHome = builtIcon;
        }
        // Eight fixed slots, indexed 0 to 7; the order here is the order shown in the drawer.
        AppDestination[] appDestinationArr = new AppDestination[8];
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
        // Routes must stay distinct: NavItemRow selects and tints an item by comparing route
        // strings.
        items = kb.l_2.r(appDestinationArr);
        ImageVector guideIcon = fd.g_2.w();
        // Guide is appended after "settings", so it sits last and never shifts the indices of the
        // first eight entries.
        itemsWithGuide = kb.m_2.q0(items, android.support.v4.media.session.b_2.G(new AppDestination("guide", "Guide TV", guideIcon)));
    }
}
