package app.auth;

import app.primitives.q_2;
import ob.a_2;
import app.coroutines.c_2;
import app.coroutines.e_2;

@e_2(c = "net.norlatro.tunnels.data.auth.AuthRepository", f = "AuthRepository.kt", l = 76, m = "call-gIAlu-s")
public final class AuthRepositoryCallContinuation<T> extends c_2 {
    public Object result;
    public int label;
    public final AuthRepository repository;

    public AuthRepositoryCallContinuation(AuthRepository repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resumed, so call re-enters its saved
        // state instead of starting again.
        label |= Integer.MIN_VALUE;
        Object res = repository.call(null, this);
        // A suspension marker passes straight up; any finished result is wrapped in q_2.
        if (res == a_2.COROUTINE_SUSPENDED) {
            return res;
        }
        return new q_2<>(res);
    }
}
