package uc;

import java.io.IOException;

/**
 * Callback with one method for a response and one for an IOException on call.
 */
public interface e_2 {
    void I(c0_2 response);

    void h(yc.p_2 call, IOException exception);
}
