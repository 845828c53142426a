/*
 * Placement callback for one Placeable, where the kind fixed at construction picks how invoke
 * places it. Kinds 0, 1 and 5 to 8 use placeRelative at the origin. Kinds 2 to 4, 9, 10, 12 and
 * any other value use place at the origin. Kind 11 computes an edge-aligned x offset from the
 * scope's layout direction and parent width.
 */
package app.compose;

import geometry.IntOffsets;
import geometry.LayoutDirection;

import kotlin.Unit;

import layout.Placeable;
import layout.PlacementScope;

import kotlin.jvm.functions.Function1;

public final class DispatchAction implements Function1 {
  public final int kind;
  public final Placeable target;

  public DispatchAction(Placeable target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke(Object o) {
    int kind = this.kind;
    PlacementScope receiver = (PlacementScope) o;
    switch (kind) {
      case 0:
        PlacementScope.placeRelative(receiver, this.target, 0, 0);
        break;
      case 1:
        PlacementScope.placeRelative(receiver, this.target, 0, 0);
        break;
      case 2:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
      case 3:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
      case 4:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
      case 5:
        PlacementScope.placeRelative(receiver, this.target, 0, 0);
        break;
      case 6:
        PlacementScope.placeRelative(receiver, this.target, 0, 0);
        break;
      case 7:
        PlacementScope.placeRelative(receiver, this.target, 0, 0);
        break;
      case 8:
        PlacementScope.placeRelative(receiver, this.target, 0, 0);
        break;
      case 9:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
      case 10:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
      case 11:
        {
          LayoutDirection direction = receiver.getLayoutDirection();
          LayoutDirection ltr = LayoutDirection.Ltr;
          Placeable target = this.target;
          // Outside left-to-right layouts the target is aligned to the far edge of the parent
          if (direction == ltr || receiver.getParentWidth() == 0) {
            PlacementScope.beginPlacement(receiver, target);
            target.placeAt(IntOffsets.add(0L, target.apparentOffset), 0.0f, null);
          } else {
            // This puts the target's right edge on the parent's right edge: a parent 300 wide and
            // a target 100 wide give 200.
            int offset = receiver.getParentWidth() - target.width;
            int low = (int) 0L;
            PlacementScope.beginPlacement(receiver, target);
            // x goes in the upper 32 bits and y, always 0 here, in the lower 32, so offset 200
            // packs to 200L << 32; the target's apparentOffset is added before placeAt.
            target.placeAt(IntOffsets.add(((long) (offset - low) << 32) | (0xffffffffL & (long) low), target.apparentOffset), 0.0f, null);
          }
          return Unit.INSTANCE;
        }
      case 12:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
      default:
        PlacementScope.place(receiver, this.target, 0, 0);
        break;
    }
    return Unit.INSTANCE;
  }
}
