package k7

/** androidx.paging.ItemSnapshotList */
typealias t_2 = androidx.paging.ItemSnapshotList<Any?>
