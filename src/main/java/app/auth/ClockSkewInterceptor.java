package app.auth;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reads the response's `Date` header, records how far the local clock is ahead of it (and when
 * that was measured), and returns the response untouched.
 */
public final class ClockSkewInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // The request is sent unchanged; only the response is inspected.
        Response response = chain.proceed(chain.request());
        // A header that cannot be read counts as no date.
        Object dateResult;
        try {
            dateResult = response.headers().getDate("Date");
        } catch (Throwable e) {
            dateResult = kotlin.ResultKt.createFailure(e);
        }
        // A captured failure counts as a missing date, so the skew is left as it was.
        Date date = (Date) (dateResult instanceof kotlin.Result.Failure ? null : dateResult);
        if (date != null) {
            // This is the server's time from the header; the local time is what gets stored as
            // measured_at_millis.
            long serverTime = date.getTime();
            long now = System.currentTimeMillis();
            // Positive when the local clock is ahead: local 1005000 against header 1000000 gives
            // 5000.
            long skew = now - serverTime;
            SkewStore.skewMillis = skew;
            // Without preferences the skew is kept only in memory.
            SharedPreferences sharedPreferences = SkewStore.prefs;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    // Both values go in one edit and apply together; apply does not block this
                    // thread on the disk write.
                    SharedPreferences.Editor withSkew = editor.putLong("skew_millis", skew);
                    if (withSkew != null) {
                        SharedPreferences.Editor withMeasuredAt =
                            withSkew.putLong("measured_at_millis", now);
                        if (withMeasuredAt != null) {
                            withMeasuredAt.apply();
                        }
                    }
                }
            }
        }
        return response;
    }
}
