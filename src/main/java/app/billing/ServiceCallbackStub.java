/*
 * Binder stub registered under the in-app billing service callback descriptor. It keeps its
 * listener only through a WeakReference, so the stub alone does not keep the listener alive, and
 * it also holds a ListenerRegistry.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.f_2;

import java.lang.ref.WeakReference;

public final class ServiceCallbackStub extends f_2 {
        public final WeakReference listenerRef;
        public final ListenerRegistry callback;

        public ServiceCallbackStub(WeakReference listenerRef, ListenerRegistry callback) {
            super("com.android.vending.billing.IInAppBillingServiceCallback");
            this.listenerRef = listenerRef;
            this.callback = callback;
        }
}
