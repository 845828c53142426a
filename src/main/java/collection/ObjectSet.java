/*
 * Declares a mutable set type that combines Java's set interfaces with Kotlin's mutable-set
 * marker.
 */
package collection;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public interface ObjectSet extends Set, Collection, KMutableSet {
}
