/*
 * Callback interface that hands one u_2 result to its implementer.
 */
package app.callback;

import va.u_2;

public interface ResultCallback {
    void onResult(u_2 result);
}
