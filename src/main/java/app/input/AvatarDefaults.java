package app.input;

public abstract class AvatarDefaults {
    /**
     * Shared default value for avatar colour.
     */
    public static final i1.h_2 defaultColor = new i1.h_2(SearchFieldSlots.INSTANCE, false, 1154717550);
}
