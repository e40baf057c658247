/*
 * Remote call that reports its stored exception to the handle's service. It wraps the exception in
 * one b_2 holder and passes two more b_2 holders that hold null. It is built with false, and it
 * does not override cancel.
 */
package app.remote;

import android.os.RemoteException;

public final class ExceptionDelivery extends RemoteCall {
    public final RemoteHandle handle;
    public final Exception error;

    public ExceptionDelivery(RemoteHandle handle, Exception error) {
        this.handle = handle;
        this.error = error;
        super(handle, false);
    }

    @Override
    public final void execute() throws RemoteException {
        RemoteService service = handle.service;
        w8.l_2.g(service);
        Exception error = this.error;
        service.reportError(new d9.b_2<>(error), new d9.b_2<>(null), new d9.b_2<>(null));
    }
}
