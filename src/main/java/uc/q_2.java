package uc;

public interface q_2 {
    /**
     * Takes the chain and returns a c0_2; one method only.
     */
    c0_2 a(a0.h0_2 chain);
}
