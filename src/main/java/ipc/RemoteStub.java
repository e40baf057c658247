/*
 * Server side of a binder interface. onTransact verifies the interface token for codes up to
 * 16777215 and then reads each known code's arguments from the parcel. Only code 8 acts on what it
 * reads: it posts a DelayedTask carrying the ServiceRequest to the receiver scope's handler. Codes
 * 3, 4, 6, 7 and 9 read their arguments and drop them. Known codes reply with no exception and
 * return true, and unknown codes return false. The instance is cast to SupportService, and for
 * code 8 to ReceiverScope, so a runtime object of another type fails with ClassCastException.
 */
package ipc;

import app.billing.DelayedTask;
import app.data.TelemetryRequest;

import remote.ConnectionRequest;
import remote.ServiceRequest;
import remote.StatusRequest;
import remote.SupportService;

import services.ReceiverScope;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class RemoteStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215, the last user transaction code, are system transactions; any that
        // Binder does not handle fall through to the switch, match no case and return false.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the caller's interface token does not
            // match this binder's descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        SupportService service = (SupportService) this;
        switch (i) {
            case 3:
                ParcelHelper.readParcelable(parcel, TelemetryRequest.CREATOR);
                ParcelHelper.readParcelable(parcel, ConnectionRequest.CREATOR);
                ParcelHelper.finishParcel(parcel);
                break;
            case 4:
                ParcelHelper.readParcelable(parcel, Status.CREATOR);
                ParcelHelper.finishParcel(parcel);
                break;
            case 6:
                ParcelHelper.readParcelable(parcel, Status.CREATOR);
                ParcelHelper.finishParcel(parcel);
                break;
            case 7:
                ParcelHelper.readParcelable(parcel, Status.CREATOR);
                ParcelHelper.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelHelper.finishParcel(parcel);
                break;
            case 8:
                ServiceRequest request = (ServiceRequest) ParcelHelper.readParcelable(parcel, ServiceRequest.CREATOR);
                ParcelHelper.finishParcel(parcel);
                ReceiverScope receiverScope = (ReceiverScope) service;
                // The request is handled later on the handler's thread, so the transaction replies
                // before the request is processed.
                receiverScope.handler.post(new DelayedTask(receiverScope, request));
                break;
            case 9:
                ParcelHelper.readParcelable(parcel, StatusRequest.CREATOR);
                ParcelHelper.finishParcel(parcel);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
