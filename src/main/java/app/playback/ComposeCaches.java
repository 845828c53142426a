/*
 * Holds two ItemContentSlot instances built once at class load, one wrapping SlotContents.PRIMARY
 * and one SlotContents.SECONDARY, each with its own key.
 */
package app.playback;

import runtime.compose.ItemContentSlot;

public abstract class ComposeCaches {

    public static final ItemContentSlot primaryCache;
    public static final ItemContentSlot secondaryCache;

    static {
        primaryCache =
                new ItemContentSlot(SlotContents.PRIMARY, false, 1045216958);

        secondaryCache =
                new ItemContentSlot(SlotContents.SECONDARY,
                        false, 201373863);


    }
}
