package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.sync.ManifestDownloader", f = "ManifestDownloader.kt", l = 11, m = "download-gIAlu-s")
public final class ManifestDownloadContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final ManifestDownloader owner;

    public ManifestDownloadContinuation(ManifestDownloader owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resume of the suspended method.
        flags |= 0x80000000;
        // The suspended marker passes straight through. A finished value would be boxed in
        // kotlin.Result, which Java cannot construct, so it is returned as it is.
        return owner.download(null, this);
    }
}
