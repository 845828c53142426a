package collection;

import java.util.Collection;
import java.util.Set;

import markers.MutableEntryMarker;

/**
 * Combines Set with the mutable-entry marker. It declares no members of its own.
 */
public interface ObjectSet extends Set, Collection, MutableEntryMarker {
}
