package m1

/** Obfuscated name of [androidx.compose.runtime.snapshots.SnapshotStateList]. */
typealias r_2 = androidx.compose.runtime.snapshots.SnapshotStateList<Any?>
