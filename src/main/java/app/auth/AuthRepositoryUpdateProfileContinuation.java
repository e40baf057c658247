package app.auth;

import app.primitives.q_2;
import ob.a_2;
import app.coroutines.c_2;
import app.coroutines.e_2;

@e_2(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 42, m = "updateProfile-BWLJW6A")
public final class AuthRepositoryUpdateProfileContinuation extends c_2 {
    public Object result;
    public int label;
    public final AuthRepository repository;
    public AuthRepositoryUpdateProfileContinuation(AuthRepository repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume, so updateProfile continues from saved state rather
        // than beginning anew.
        label |= Integer.MIN_VALUE;
        Object res = repository.updateProfile(null, this);
        // A suspension marker returns unchanged; a finished value is wrapped in q_2.
        return res == a_2.COROUTINE_SUSPENDED ? res : new q_2<>(res);
    }
}
