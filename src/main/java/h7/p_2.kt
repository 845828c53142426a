package h7

/** androidx.navigation.compose.DialogNavigator (the dialogs' navigator of a NavHost). */
typealias p_2 = androidx.navigation.compose.DialogNavigator
