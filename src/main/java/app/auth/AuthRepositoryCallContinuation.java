/*
 * Carries the resume state for the repository's suspending call method. On resumption it stores
 * the incoming value and re-enters call with itself, so the method can pick up from its saved
 * label.
 */
package app.auth;


import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 76, m = "call-gIAlu-s")
public final class AuthRepositoryCallContinuation<T> extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository repository;

    public AuthRepositoryCallContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resumption and leaves the lower state bits as they were.
        label |= Integer.MIN_VALUE;
        // A suspension marker and a finished value both pass straight up: Java can't box a kotlin.Result.
        return repository.call(null, this);
    }
}
