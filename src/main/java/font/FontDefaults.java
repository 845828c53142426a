/*
 * Creates at class load the shared font cache that typeface loaders use by default.
 */
package font;

import cache.FontCache;

import platform.PlatformResolver;

public abstract class FontDefaults {
    public static final FontCache defaultDispatcher;

    static {
        defaultDispatcher = new FontCache(7);
        new PlatformResolver(14);
    }
}
