/*
 * Carries the resume state for the repository's suspending updateProfile method. Resuming stores
 * the delivered value and re-enters updateProfile with a null first argument and this object.
 */
package app.auth;


import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 42, m = "updateProfile-BWLJW6A")
public final class AuthRepositoryUpdateProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository repository;
    public AuthRepositoryUpdateProfileContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resumption; the lower bits still hold the state label.
        label |= Integer.MIN_VALUE;
        // A suspension marker and a finished value both pass straight up: Java can't box a kotlin.Result.
        return repository.updateProfile(null, this);
    }
}
