/*
 * Holds in-app and subscription detail lists side by side, stored as given.
 */
package app.billing;

import java.util.List;

public final class QueryResult {
    public final List<InAppDetail> inAppDetails;
    public final List<SubsDetail> subsDetails;

    public QueryResult(List<InAppDetail> inAppDetails, List<SubsDetail> subsDetails) {
        this.inAppDetails = inAppDetails;
        this.subsDetails = subsDetails;
    }
}
