package app.sync;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.sync.ManifestDownloader", f = "ManifestDownloader.kt", l = 11, m = "download-gIAlu-s")
public final class ManifestDownloadContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final ManifestDownloader owner;

    public ManifestDownloadContinuation(ManifestDownloader owner, ContinuationImpl continuation) {
        this.owner = owner;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resume of the suspended method.
        flags |= 0x80000000;
        Object value = owner.download(null, this);
        // The suspended marker passes straight through. A finished value is wrapped in jb.q_2
        // before returning.
        if (value == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return value;
        }
        return new jb.q_2<>(value);
    }
}
