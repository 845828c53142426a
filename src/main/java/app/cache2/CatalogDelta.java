/*
 * Value holder for three sets of ids (added, updated and removed), with equality, hashing and text
 * built from all three sets.
 */
package app.cache2;

import java.util.LinkedHashSet;

public final class CatalogDelta {
    public final LinkedHashSet<String> addedIds;
    public final LinkedHashSet<String> removedIds;
    public final LinkedHashSet<String> updatedIds;

    /**
     * Stores the given sets without copying, so later changes to them show through this object.
     */
    public CatalogDelta(LinkedHashSet<String> addedIds, LinkedHashSet<String> updatedIds, LinkedHashSet<String> removedIds) {
        this.addedIds = addedIds;
        this.updatedIds = updatedIds;
        this.removedIds = removedIds;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CatalogDelta)) {
            return false;
        }
        CatalogDelta catalogDelta = (CatalogDelta) other;
        return this.addedIds.equals(catalogDelta.addedIds) && this.updatedIds.equals(catalogDelta.updatedIds) && this.removedIds.equals(catalogDelta.removedIds);
    }

    public final int hashCode() {
        // Uses the 31-multiplier combination ((added * 31) + updated) * 31 + removed, so which set
        // an id sits in affects the hash.
        return this.removedIds.hashCode() + ((this.updatedIds.hashCode() + (this.addedIds.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "CatalogDelta(addedIds=" + this.addedIds + ", updatedIds=" + this.updatedIds + ", removedIds=" + this.removedIds + ")";
    }
}
