/*
 * A single-method contract for types that can convert themselves to a kotlin.time.Instant.
 */
package time;

public interface InstantProvider {
    kotlin.time.Instant toInstant();
}
