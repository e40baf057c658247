/*
 * Client-side IInterface that holds a remote IBinder and the descriptor naming its interface;
 * asBinder returns the stored binder for transactions.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String interfaceDescriptor;

    public RemoteProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
