package app.navigation;

/**
 * Holds a single i1.h_2 wrapper around IconCacheLambda.CONTENT, created once at class load.
 */
public abstract class IconCache {
    public static final i1.h_2 content = new i1.h_2(IconCacheLambda.CONTENT, false, -253704109);
}
