package app.auth;

import app.primitives.q_2;
import ob.a_2;
import app.coroutines.c_2;
import app.coroutines.e_2;

@e_2(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 56, m = "deleteAccount-IoAF18A")
public final class AuthRepositoryDeleteAccountContinuation extends c_2 {
    public Object result;
    public int label;
    public final AuthRepository repository;

    public AuthRepositoryDeleteAccountContinuation(AuthRepository repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so deleteAccount continues from its saved state rather
        // than restarting.
        label |= Integer.MIN_VALUE;
        Object res = repository.deleteAccount(this);
        // The suspension marker is returned unchanged; only a finished result is wrapped in q_2.
        if (res == a_2.COROUTINE_SUSPENDED) {
            return res;
        }
        return new q_2<>(res);
    }
}
