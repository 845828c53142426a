package time;

/**
 * Base for values with a natural ordering.
 */
public abstract class OrderedValue implements Comparable {
}
