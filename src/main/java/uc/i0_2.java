/*
 * Exposes a single shared b_2 instance as the constant h, created when the interface initializes.
 */
package uc;

public interface i0_2 {
    b_2 h = new b_2();
}
