/*
 * Null-object LayoutInfoProvider with no Painter, offering a shared EMPTY instance, equality
 * across all instances and a fixed hash.
 */
package app.compose;

import painting.Painter;

public final class EmptyLayoutInfo implements LayoutInfoProvider {
  public static final EmptyLayoutInfo EMPTY = new EmptyLayoutInfo();

  @Override
  public final Painter getLayoutInfo() {
    return null;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EmptyLayoutInfo)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // A constant hash stays consistent with equals, since every instance is equal.
    return -1625786264;
  }

  @Override
  public final String toString() {
    return "Empty";
  }
}
