/*
 * Carries the resume state for the repository's suspending deleteAccount method, which takes only
 * a continuation. Resuming records the delivered value and calls deleteAccount again with this
 * object.
 */
package app.auth;


import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 56, m = "deleteAccount-IoAF18A")
public final class AuthRepositoryDeleteAccountContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepository repository;

    public AuthRepositoryDeleteAccountContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the object as being resumed; the state number in the lower bits stays
        // intact.
        label |= Integer.MIN_VALUE;
        // A suspension marker and a finished value both pass straight up: Java can't box a kotlin.Result.
        return repository.deleteAccount(this);
    }
}
