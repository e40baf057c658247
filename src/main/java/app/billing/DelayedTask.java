/*
 * A Runnable with two behaviours, chosen by which constructor built it. Kind 0 is a timeout
 * watchdog: if its Future is still running, it cancels it, logs, and runs an optional fallback.
 * Kind 1 handles a sign-in response. On success it resolves an account accessor from the returned
 * binder and stores it with the scopes on the ApiManager, notifying the handler when the manager
 * is connected. Any failure goes to the manager's onError. Every exit of the sign-in path
 * disconnects the scope holder's client.
 */
package app.billing;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import app.connection.AccountAccessor;
import app.connection.AccountAccessorProxy;
import app.connection.ConnectionHelper;
import app.connection.ConnectionResult;
import app.data.TelemetryRequest;
import app.receiver.ApiManager;
import app.receiver.ReceiverScope;
import app.request.ServiceRequest;

import java.util.Set;
import java.util.concurrent.Future;

public final class DelayedTask implements Runnable {
    /**
     * 0 selects the Future timeout check and 1 the sign-in handling; it is fixed by the
     * constructor used.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * Watchdog form; the secondary Runnable may be null, and then a timeout only cancels the
     * future.
     */
    public DelayedTask(Future primary, Runnable secondary) {
        this.kind = 0;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Future future = (Future) this.primary;
                // A future that already finished or was cancelled is left alone, so the fallback
                // runs only for a task that outlived this check.
                if (!future.isDone() && !future.isCancelled()) {
                    Runnable runnable = (Runnable) this.secondary;
                    // Passing true allows the thread running the task to be interrupted.
                    future.cancel(true);
                    com.google.android.gms.internal.play_billing.h0_2.h("BillingClient", "Async task is taking too long, cancel it!");
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            // Any kind other than 0 takes the sign-in path.
            default:
                ReceiverScope sci = (ReceiverScope) this.secondary;
                ServiceRequest signInResponse = (ServiceRequest) this.primary;
                TelemetryRequest connectionResult = signInResponse.connectionResult;
                // A failed connection skips account resolution and falls through to onError below.
                if (connectionResult.isSuccess()) {
                    ConnectionResult resolveAccountResponse = signInResponse.resolveAccountResponse;
                    ConnectionHelper.checkNotNull(resolveAccountResponse);
                    TelemetryRequest resolveAccountResult = resolveAccountResponse.error;
                    if (!resolveAccountResult.isSuccess()) {
                        String valueOf = String.valueOf(resolveAccountResult);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        sci.manager.onError(resolveAccountResult);
                        sci.client.disconnect();
                        return;
                    }
                    ApiManager apiManager = sci.manager;
                    IBinder iBinder = resolveAccountResponse.binder;
                    AccountAccessor accessor;
                    // A missing binder leaves accessor null, which the check below reports as an
                    // error with code 4.
                    if (iBinder == null) {
                        accessor = null;
                    } else {
                        int stubVersion = AccountAccessor.Stub.VERSION;
                        // Prefer the in-process implementation, otherwise talk to the binder through a proxy
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        // The same binder check works for both a local and a remote
                        // implementation; callers see only the AccountAccessor interface.
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
                        }
                    }
                    Set set = sci.scopes;
                    // Storing a resolved account needs both an accessor and a scope set.
                    if (accessor == null || set == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        apiManager.onError(new TelemetryRequest(4, null, null));
                        sci.client.disconnect();
                        return;
                    }
                    apiManager.accountAccessor = accessor;
                    apiManager.scopes = set;
                    // The handler is told only if the manager is already connected; otherwise the
                    // accessor and scopes are just stored.
                    if (apiManager.connected) {
                        AccountAccessor currentAccessor = apiManager.accountAccessor;
                        Set currentScopes = apiManager.scopes;
                        apiManager.handler.onAccountResolved(currentAccessor, currentScopes);
                    }
                    // Disconnecting here and before each earlier return means the client is
                    // released on success and on failure.
                    sci.client.disconnect();
                    return;
                }
                sci.manager.onError(connectionResult);
                sci.client.disconnect();
                return;
        }
    }

    /**
     * Sign-in form: primary must be the ServiceRequest and secondary the ReceiverScope, as the
     * casts in run expect.
     */
    public DelayedTask(ReceiverScope secondary, ServiceRequest primary) {
        this.kind = 1;
        this.secondary = secondary;
        this.primary = primary;
    }
}
