/*
 * Holds one shared instance of each small function the navigation code passes around, so every
 * caller reuses the same object.
 */
package app.navigation

/**
 * The shared lambda instances UiHelpers names (R8's holder of singleton lambdas): the navigation options and the
 * series result are NavRouteAction's kinds 20 to 22; [categoryOrder] gives a live category as the shell lists it
 * (CatalogSection matches entries on their category name).
 */
object NavLambdas {
    /**
     * This is the identity: a category is listed under its own name, so "Sport" stays "Sport" and
     * CatalogSection's name match holds.
     */
    @JvmField val categoryOrder: (String) -> String = { category -> category }

    /** launchSingleTop, for "movie_details" (NavRouteAction kind 20). */
    @JvmField val movieNavOptions: NavRouteAction = NavRouteAction.MARK_FLAG_J

    /** The series load's Boolean result, which opening the details by route does not wait for (kind 21). */
    @JvmField val seriesSelected: NavRouteAction = NavRouteAction.MARK_FLAG_K

    /** launchSingleTop, for "series_details" (kind 22). */
    @JvmField val seriesNavOptions: NavRouteAction = NavRouteAction.MARK_FLAG_L
}
