/*
 * Turns whatever object it was built with into a handler for several callback interfaces. Each
 * entry point casts the shared target to the type it needs, so an instance only works for the
 * entry point that matches its constructor. The no-argument constructor backs a(), which parses
 * cue boxes into a list of cues. A ProxyBillingActivityV2 target backs onActivityResult. A w13
 * target backs d_5. The dt constructor gives the ad object a context holder as soon as it is
 * built.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import activityresult.LaunchResult;
import activityresult.ResultCallback;
import adcontext.ContextHolder;
import adlog.AdsLog;
import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.at0;
import com.google.android.gms.internal.ads.dt;
import com.google.android.gms.internal.ads.gk1;
import com.google.android.gms.internal.ads.i9_2;
import com.google.android.gms.internal.ads.j9_2;
import com.google.android.gms.internal.ads.l82;
import com.google.android.gms.internal.ads.mt0;
import com.google.android.gms.internal.ads.n40;
import com.google.android.gms.internal.ads.n7_2;
import com.google.android.gms.internal.ads.nq1;
import com.google.android.gms.internal.ads.pp0;
import com.google.android.gms.internal.ads.r03;
import com.google.android.gms.internal.ads.u7_2;
import com.google.android.gms.internal.ads.w13;
import com.google.android.gms.internal.ads.w81;
import com.google.android.gms.internal.ads.x7_2;
import com.google.android.gms.internal.play_billing.h0_2;
import dynamic.Wrapper;

import java.util.ArrayList;
import java.util.Collections;

public final class CallbackAdapter implements ResultCallback, u7_2, w81 {
    /**
     * Every method reads this field. Its runtime type decides which entry points can run without a
     * ClassCastException.
     */
    public final Object target;

    public CallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override // com.google.android.gms.internal.ads.u7_2
    public void a(byte[] data, int offset, int length, x7_2 output) {
        gk1 buffer = (gk1) this.target;
        // The same gk1 is reused on every call, so it is set up again over data up to offset +
        // length and then moved to offset before parsing starts.
        buffer.g(offset + length, data);
        buffer.i(offset);
        ArrayList cues = new ArrayList();
        // Each pass handles one top-level box. pp0.f is given the check that at least 8 header
        // bytes are left, along with the message to report.
        while (buffer.n() > 0) {
            pp0.f("Incomplete Mp4Webvtt Top Level box header found.", buffer.n() >= 8);
            // The first p() read is the box size, and subtracting 8 header bytes leaves the body
            // size. The p() read just below it gives the box type.
            int remaining = buffer.p() - 8;
            // 'vttc' box
            if (buffer.p() == 1987343459) {
                at0 builder = null;
                CharSequence cueText = null;
                // Walks the child boxes inside the cue box. For a child with size 20, payloadSize
                // is 12 and remaining drops by 20.
                while (remaining > 0) {
                    pp0.f("Incomplete vtt cue box header found.", remaining >= 8);
                    int boxSize = buffer.p();
                    int boxType = buffer.p();
                    int payloadSize = boxSize - 8;
                    int ignored = nq1.a;
                    // The payload is decoded straight from the buffer's array at its current
                    // position, then j(payloadSize) steps past it.
                    String payload = new String(buffer.a, buffer.b, payloadSize, l82.c);
                    buffer.j(payloadSize);
                    remaining = (remaining - 8) - payloadSize;
                    // 'sttg' holds the cue settings, 'payl' the cue text
                    if (boxType == 1937011815) {
                        // The settings text is parsed into a fresh i9_2, whose builder later
                        // receives the cue text.
                        i9_2 cueInfo = new i9_2();
                        j9_2.f(payload, cueInfo);
                        builder = cueInfo.a();
                    } else if (boxType == 1885436268) {
                        cueText = j9_2.a(null, payload.trim(), Collections.EMPTY_LIST);
                    }
                }
                // A cue box with no text child still produces a cue, with empty text.
                if (cueText == null) {
                    cueText = "";
                }
                mt0 cue;
                if (builder != null) {
                    builder.a = cueText;
                    cue = builder.a();
                } else {
                    // Without a settings child, a default i9_2 carries the text instead.
                    i9_2 fallbackInfo = new i9_2();
                    fallbackInfo.c = cueText;
                    cue = fallbackInfo.a().a();
                }
                cues.add(cue);
            } else {
                // Top-level boxes that are not cue boxes are skipped by their body size.
                buffer.j(remaining);
            }
        }
        // All cues from this sample go to output together in one n7_2.
        output.a(new n7_2(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void c() {
    }

    @Override
    public void d_5(Object obj) {
        n40 listener = (n40) obj;
        int unusedCode = r03.f0;
        boolean unusedFlag = ((w13) this.target).l;
        // The target must be a w13 for this cast to succeed, and the listener's l() is called with
        // no other input.
        listener.l();
    }

    @Override
    public void onActivityResult(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        LaunchResult result = (LaunchResult) obj;
        proxyBillingActivityV2.getClass();
        int resultCode = result.resultCode;
        Intent intent = result.data;
        Bundle extras = intent == null ? null : intent.getExtras();
        // -1 is Activity.RESULT_OK. Any other code attaches error details, so a Bundle is created
        // when the intent carried no extras.
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            h0_2.h("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + resultCode);
        }
        // The receiver gets the code that h0_2.e reads from the intent, not the activity's result
        // code.
        int codeDigest = h0_2.e(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.q;
        if (resultReceiver != null) {
            resultReceiver.send(codeDigest, extras);
        } else {
            h0_2.h("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
        }
        if (codeDigest != 0) {
            h0_2.h("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + codeDigest);
        }
        // The activity finishes on every path, including when no receiver is set.
        proxyBillingActivityV2.finish();
    }

    public CallbackAdapter() {
        this.target = new gk1();
    }

    public CallbackAdapter(dt ad) {
        this.target = ad;
        Context context;
        try {
            // If getting the context fails, the error is logged and context stays null.
            // Construction then still completes but skips j0.
            context = (Context) Wrapper.unwrap(ad.g());
        } catch (NullPointerException | RemoteException e) {
            AdsLog.error("", e);
            context = null;
        }
        if (context != null) {
            ContextHolder holder = new ContextHolder(context);
            try {
                ((dt) this.target).j0(new Wrapper<>(holder));
            } catch (RemoteException e10) {
                AdsLog.error("", e10);
            }
        }
    }
}
