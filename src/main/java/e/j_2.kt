package e

import androidx.activity.result.ActivityResultLauncher

/** androidx.activity.result.ActivityResultLauncher (the ManagedActivityResultLauncher of activity-compose); `L(input)` is launch. */
typealias j_2 = ActivityResultLauncher<Any?>

fun ActivityResultLauncher<Any?>.L(input: Any?) = launch(input)
