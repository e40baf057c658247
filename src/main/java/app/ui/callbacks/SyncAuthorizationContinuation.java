/*
 * Holds the suspension state of the service's authorization check between its suspension points.
 * When resumed, invokeSuspend saves the incoming value and flags the call as a resumption. It then
 * calls the service's syncAuthorization again with this object, so that method can go on from
 * where it stopped.
 */
package app.ui.callbacks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import net.norlatro.tunnels.SafeTunnelsVpnService;

@DebugMetadata(c = "net.norlatro.tunnels.SafeTunnelsVpnService", f = "SafeTunnelsVpnService.kt", l = {428, 450}, m = "checkAuthorizationStatus")
public final class SyncAuthorizationContinuation extends ContinuationImpl {
    public SafeTunnelsVpnService service;
    public boolean wasConnected;
    public boolean wasEnabled;
    // Value the coroutine was resumed with, saved before syncAuthorization is re-entered.
    public Object result;
    public int resumeState;
    // Service whose syncAuthorization is re-entered on each resumption.
    public final SafeTunnelsVpnService owner;

    public SyncAuthorizationContinuation(SafeTunnelsVpnService safeTunnelsVpnService, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = safeTunnelsVpnService;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark this call as a resumption.
        this.resumeState |= Integer.MIN_VALUE;
        return SafeTunnelsVpnService.syncAuthorization(this.owner, false, this);
    }
}
