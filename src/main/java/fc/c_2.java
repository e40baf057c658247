/*
 * Declares a five-method interface and a nested final class a_2 that holds one d_2.
 */
package fc;

import java.util.List;

public interface c_2 {
    a_2 a();

    List<String> b();

    cc.e_2 c();

    String getValue();

    d_2 next();

    final class a_2 {
        public final d_2 a;

        public a_2(d_2 a) {
            this.a = a;
        }
    }
}
