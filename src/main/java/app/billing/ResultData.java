/*
 * Bundles a response code and message with two lists, all stored as given. The lists are raw
 * ArrayLists with no element type.
 */
package app.billing;

import java.util.ArrayList;

public final class ResultData {
    public final int responseCode;
    public final String message;
    public final ArrayList firstList;
    public final ArrayList secondList;

    public ResultData(int responseCode, String message, ArrayList firstList, ArrayList secondList) {
        this.responseCode = responseCode;
        this.message = message;
        this.firstList = firstList;
        this.secondList = secondList;
    }
}
