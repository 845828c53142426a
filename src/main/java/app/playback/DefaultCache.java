/*
 * Holds one ItemContentSlot around DefaultContent.CONTENT, built at class load.
 */
package app.playback;

import runtime.compose.ItemContentSlot;

public abstract class DefaultCache {

    public static final ItemContentSlot cache = new ItemContentSlot(DefaultContent.CONTENT, false, -2061081242);

}
