/*
 * Remote call that forwards a tag, a message, a flag and a callback to the service's request
 * method when it is executed. Cancelling it delivers null to the callback, so the callback is
 * still completed when the request never runs.
 */
package app.remote;

import android.os.RemoteException;

public final class ServiceCall extends RemoteCall {
    public final RemoteHandle handle;
    public final String tag;
    public final String message;
    public final boolean flag;
    public final RemoteCallback callback;

    public ServiceCall(RemoteHandle handle, String tag, String message, boolean flag, RemoteCallback callback) {
        this.handle = handle;
        this.tag = tag;
        this.message = message;
        this.flag = flag;
        this.callback = callback;
        super(handle, true);
    }

    @Override
    public final void execute() throws RemoteException {
        RemoteService service = handle.service;
        w8.l_2.g(service);
        // Arguments go to the service exactly as they were given to the constructor.
        service.request(tag, message, flag, callback);
    }

    @Override
    public final void cancel() {
        callback.deliver(null);
    }
}
