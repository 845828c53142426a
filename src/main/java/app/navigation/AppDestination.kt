package app.navigation

data class AppDestination(
    val route: String,
    val label: String,
    val icon: b2.f_2
)
