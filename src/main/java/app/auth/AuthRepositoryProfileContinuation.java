package app.auth;

import app.primitives.q_2;
import ob.a_2;
import app.coroutines.c_2;
import app.coroutines.e_2;

@e_2(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 26, m = "profile-IoAF18A")
public final class AuthRepositoryProfileContinuation extends c_2 {
    public Object result;
    public int label;
    public final AuthRepository repository;
    public AuthRepositoryProfileContinuation(AuthRepository repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so profile picks up its saved state instead of starting
        // over.
        label |= Integer.MIN_VALUE;
        Object res = repository.profile(this);
        // A suspension is passed up as is; a completed value is wrapped.
        return res == a_2.COROUTINE_SUSPENDED ? res : new q_2<>(res);
    }
}
