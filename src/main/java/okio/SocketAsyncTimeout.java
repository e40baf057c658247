/*
 * Ties an AsyncTimeout to one socket: when the timeout fires, timedOut closes the socket.
 * newTimeoutException reports a SocketTimeoutException with the message "timeout", chaining the
 * cause when one is given.
 */
package okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import okio.y_2;
import okio.z_2;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override // okio.AsyncTimeout
    public final void timedOut() {
        Socket socket = this.socket;
        // A failed close is logged at WARNING rather than rethrown. An AssertionError is logged
        // only when y_2.c returns true; otherwise it propagates.
        try {
            socket.close();
        } catch (Exception e) {
            z_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, (Throwable) e);
        } catch (AssertionError e2) {
            if (y_2.c(e2)) {
                z_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, (Throwable) e2);
                return;
            }
            throw e2;
        }
    }
}
