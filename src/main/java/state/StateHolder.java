package state;

import m.g0_2;

/**
 * Holds two separate {@link g0_2} instances.
 */
public final class StateHolder {
    /**
     * Two separate instances that are never shared with each other.
     */
    public final g0_2 primary = new g0_2();
    public final g0_2 secondary = new g0_2();
}
