/*
 * Coroutine exception handler that acts only on Android API 26 and 27. There it forwards the
 * exception to the thread's uncaught-exception pre-handler, which it reaches by reflection on
 * Thread. The reflective Method is looked up once and cached in _preHandler. The handler itself
 * marks that no lookup has run yet, and null records that the method is unavailable. On any other
 * API level the call does nothing.
 */
package handler;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    private volatile Object _preHandler;

    public ExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
        // Using this as the marker keeps it apart from null, which means the lookup ran and found
        // nothing usable.
        this._preHandler = this;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        try {
            Object preHandler;
            int sdkInt = Build.VERSION.SDK_INT;
            // O is 26 and P is 28, so only API 26 and 27 get past this check.
            if (Build.VERSION_CODES.O <= sdkInt && sdkInt < Build.VERSION_CODES.P) {
                Object cached = this._preHandler;
                Method method = null;
                if (cached != this) {
                    method = (Method) cached;
                } else {
                    // Looks up Thread.getUncaughtExceptionPreHandler once and caches the result
                    try {
                        method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                        // The method is invoked below with a null receiver, which only works for a
                        // public static method; anything else is treated as unavailable.
                        if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                            method = null;
                        }
                    } catch (Throwable unused) {
                    }
                    // Null is cached as well, so a failed lookup is not retried; volatile makes
                    // the stored value visible to other threads, though concurrent first calls may
                    // each do the lookup.
                    this._preHandler = method;
                }
                if (method != null) {
                    preHandler = method.invoke(null, new Object[0]);
                } else {
                    preHandler = null;
                }
                if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                    ((Thread.UncaughtExceptionHandler) preHandler).uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            // Any failure in this block, including checked reflection exceptions and anything
            // thrown by the pre-handler, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from reflection without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
