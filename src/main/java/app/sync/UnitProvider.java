/*
 * Function that reads ActivationStatus.INSTANCE, which initializes that class, and then returns
 * kb.y_2.j.
 */
package app.sync;

import kotlin.jvm.functions.Function0;

public final class UnitProvider implements Function0 {
    @Override
    public final Object invoke() {
        ActivationStatus status = ActivationStatus.INSTANCE;
        return kb.y_2.j;
    }
}
