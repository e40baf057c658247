/*
 * Replays a plan feature list, made of the premium and loading flags plus the usage info, into
 * ProfileScreenKt.planFeatures when invoked with a composer.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import net.norlatro.tunnels.data.auth.UsageInfo;

public final class PlanFeaturesLambda implements Function2 {
    public final boolean premium;
    public final boolean loading;
    public final UsageInfo usageInfo;
    public final int changedFlags;

    public PlanFeaturesLambda(boolean premium, boolean loading, UsageInfo usageInfo, int changedFlags) {
        this.premium = premium;
        this.loading = loading;
        this.usageInfo = usageInfo;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer $composer = (Composer) composerObj;
        ((Number) changedObj).intValue();
        // The stored caller flags are kept and bit 0 is forced on, so a stored 0 becomes 1 and a
        // stored 4 becomes 5.
        int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ProfileScreenKt.planFeatures(this.premium, this.loading, this.usageInfo, $composer, $changed);
        return Unit.INSTANCE;
    }
}
