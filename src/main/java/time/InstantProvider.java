package time;

public interface InstantProvider {
    /**
     * Returns this value as an instant.
     */
    hc.f_2 toInstant();
}
