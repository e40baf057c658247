/*
 * Guards the no-ads click handler.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoAdsActionLambda implements Function0 {
    public final boolean isLoading;
    public final boolean isPremium;
    public final Function0 onClick;

    public NoAdsActionLambda(boolean isLoading, boolean isPremium, Function0 onClick) {
        this.isLoading = isLoading;
        this.isPremium = isPremium;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        // onClick runs only when nothing is loading and the user is not premium; for example,
        // isLoading=false with isPremium=true does nothing.
        if (!this.isLoading && !this.isPremium) {
            this.onClick.invoke();
        }
        return Unit.INSTANCE;
    }
}
