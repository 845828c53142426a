/*
 * Immutable holder for a single int, fixed at construction.
 */
package app.db;

public final class Generation {
    public final int value;

    public Generation(int i) {
        this.value = i;
    }
}
