package g7

/** androidx.navigation.Navigator */
typealias a0_2 = androidx.navigation.Navigator<*>
