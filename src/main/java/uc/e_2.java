/*
 * Callback with one method for a received response and one for a call that failed with an
 * IOException.
 */
package uc;

import java.io.IOException;

public interface e_2 {
    void I(okhttp3.Response response);

    void h(okhttp3.Call call, IOException exception);
}
