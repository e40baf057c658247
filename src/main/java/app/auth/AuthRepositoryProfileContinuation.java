/*
 * Carries the resume state for the repository's suspending profile method. When resumed, it keeps
 * the delivered value and hands itself back to profile as that method's continuation.
 */
package app.auth;


import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 26, m = "profile-IoAF18A")
public final class AuthRepositoryProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository repository;
    public AuthRepositoryProfileContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set here tells a re-entry apart from a first call while keeping the state
        // bits.
        label |= Integer.MIN_VALUE;
        // A suspension marker and a finished value both pass straight up: Java can't box a kotlin.Result.
        return repository.profile(this);
    }
}
