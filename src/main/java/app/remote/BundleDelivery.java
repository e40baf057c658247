/*
 * Remote call that sends its bundle and callback to the handle's service, along with the inherited
 * timestamp. The call is built with true passed to RemoteCall.
 */
package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

public final class BundleDelivery extends RemoteCall {
    public final RemoteHandle handle;
    public final Bundle bundle;
    public final RemoteCallback callback;

    public BundleDelivery(RemoteHandle handle, Bundle bundle, RemoteCallback callback) {
        this.handle = handle;
        this.bundle = bundle;
        this.callback = callback;
        super(handle, true);
    }

    @Override
    public final void execute() throws RemoteException {
        RemoteService service = handle.service;
        w8.l_2.g(service);
        service.sendBundle(bundle, callback, timestamp);
    }

    @Override
    public final void cancel() {
        // Cancelling still completes the callback, with null as its result.
        callback.deliver(null);
    }
}
