/*
 * Static entry points through which Java callers reach the Home screen's composables and Compose's
 * layout-node internals. Each drawing method forwards to one HomeScreenKt function, sometimes
 * under another name or with its arguments reordered. The node helpers return ComposeUiNode's
 * setter blocks, which set and setKeyHash then run through the composer. Each set call reads the
 * composer's next remembered slot, so a caller must make its set calls in the same order on every
 * composition.
 */
package app.ui;

import activation.ActivationState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import connection.ConnectionOptions;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The Home session screen's pieces as SessionStatusContent calls them: with the composer passed
 * explicitly, colours as packed longs and font sizes in sp. Each piece is drawn by its composable in
 * HomeScreen.kt; the layout helpers are the ones Compose's inlined Column / Row / Box use.
 */
public final class SessionScreen {
    /**
     * Only static methods are used; no instance is created.
     */
    private SessionScreen() {
    }

    public static void topBar(boolean premiumPending, Function0 onPremium, boolean isPro, boolean showNoAdsButton,
            ActivationState subscription, Function0 onNoAds, Function0 noAdsLoader, boolean menuEnabled,
            Function0 onMenu, Composer composer, int changed) {
        HomeScreenKt.sessionTopBar(premiumPending, onPremium, isPro, showNoAdsButton, subscription, onNoAds,
                noAdsLoader, menuEnabled, onMenu, composer, changed);
    }

    /**
     * The arguments arrive with changed first and downloading last, and are reordered to message,
     * downloading, composer, changed for the Kotlin call.
     */
    public static void configurationNotice(int changed, String message, Composer composer, boolean downloading) {
        HomeScreenKt.sessionConfigurationNotice(message, downloading, composer, changed);
    }

    public static void statusIndicator(boolean connected, long color, boolean preparing, Composer composer, int changed) {
        HomeScreenKt.sessionStatusIndicator(connected, color, preparing, composer, changed);
    }

    public static void preparingIndicator(Composer composer, int changed) {
        HomeScreenKt.sessionPreparingIndicator(composer, changed);
    }

    /**
     * Takes no composer, so it can run outside composition.
     */
    public static Pair<String, String> formatTraffic(long bytes) {
        return HomeScreenKt.formatTrafficParts(bytes);
    }

    public static void trafficStat(String value, String unit, String label, Composer composer, int changed) {
        HomeScreenKt.sessionTrafficStat(value, unit, label, composer, changed);
    }

    /**
     * Drawn by pulsingRings; only the colour is supplied.
     */
    public static void accentRings(long color, Composer composer, int changed) {
        HomeScreenKt.pulsingRings(color, composer, changed);
    }

    public static void accentGlow(long color, Composer composer, int changed) {
        HomeScreenKt.sessionAccentGlow(color, composer, changed);
    }

    /**
     * All eight state and callback arguments pass through in their given order, followed by the
     * composer and flags.
     */
    public static void connectButton(boolean connected, boolean preparing, boolean configRequired,
            boolean configDownloading, long color, boolean enabled, ConnectionOptions options, Function0 onClick,
            Composer composer, int changed) {
        HomeScreenKt.sessionConnectButton(connected, preparing, configRequired, configDownloading, color, enabled,
                options, onClick, composer, changed);
    }

    /**
     * The modifier is passed as given, with no null fallback, unlike text.
     */
    public static void bottomOptions(boolean enabled, boolean connected, boolean noAdsAvailable, boolean highlighted,
            Function1 onToggle, Modifier modifier, Composer composer, int changed) {
        HomeScreenKt.sessionBottomOptions(enabled, connected, noAdsAvailable, highlighted, onToggle, modifier,
                composer, changed);
    }

    /**
     * Text, in the shape of Material's Text call: a null modifier is none, a zero letter spacing is
     * unspecified. The positions after textAlign carry their defaults in every call and are not used.
     */
    public static void text(String text, Modifier modifier, long color, float fontSizeSp, FontWeight fontWeight,
            FontFamily fontFamily, float letterSpacingSp, boolean centered, long lineHeight, int overflow,
            boolean softWrap, int maxLines, int minLines, Function1 onTextLayout, TextStyle style, Composer composer,
            int changed, int changed1, int defaults) {
        // Only the text, modifier, colour, size, weight, letter spacing and centred flag reach
        // sessionText. Because changed is 0, sessionText checks each argument itself instead of
        // relying on the caller's flags.
        HomeScreenKt.sessionText(text, modifier != null ? modifier : Modifier.Companion, color, fontSizeSp, fontWeight,
                letterSpacingSp, centered, composer, 0);
    }

    public static State animateColor(long color, String label, Composer composer) {
        // Changed is 0 here as well; the returned State holds the animating colour.
        return HomeScreenKt.animatedColor(color, label, composer, 0);
    }

    // ---- what Compose's inlined Column / Row / Box emit ----

    public static Function0 nodeConstructor() {
        // Factory that Compose calls to create the layout node when a Column, Row or Box is first
        // inserted.
        return ComposeUiNode.Companion.getConstructor();
    }

    public static Function2 setMeasurePolicy() {
        // Block that stores a MeasurePolicy on the node; pass it to set.
        return ComposeUiNode.Companion.getSetMeasurePolicy();
    }

    public static Function2 setCompositionLocals() {
        // Block that applies the resolved composition locals to the node.
        return ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    }

    public static Function2 setCompositeKeyHash() {
        // Block intended for setKeyHash.
        return ComposeUiNode.Companion.getSetCompositeKeyHash();
    }

    public static Function2 setModifier() {
        // Block that applies the modifier chain to the node.
        return ComposeUiNode.Companion.getSetModifier();
    }

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment,
            Composer composer, int changed) {
        // A composable call, so the composer and changed flags go along with the arrangement and
        // alignment.
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        // Takes no composer, unlike the Column and Row policies.
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /** Sets a node property when inserting or when the value changed (Compose's Updater.set). */
    @SuppressWarnings("unchecked")
    public static void set(Object value, Composer composer, Function2 block) {
        // On first insertion the value is always applied. On recomposition it is applied only when
        // it differs from the remembered one, so an equal MeasurePolicy skips the block.
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            // Stores the new value so the next recomposition compares against it.
            composer.updateRememberedValue(value);
            // Queues block(node, value) to run on the current node through the applier.
            composer.apply(value, block);
        }
    }

    /** Records the node's composite key hash (the caller checked that it changed). */
    @SuppressWarnings("unchecked")
    public static void setKeyHash(int hash, Composer composer, int sameHash, Function2 block) {
        // No insertion or equality test happens here; the value is written and applied every time.
        composer.updateRememberedValue(hash);
        composer.apply(sameHash, block);
    }

    public static void invalidApplier() {
        // Raises Compose's invalid-applier error and does not return normally.
        ComposablesKt.invalidApplier();
    }

    /** ColumnScope's weight modifier. */
    public static Modifier weight(float weight, boolean fill) {
        // Builds the element directly, so no ColumnScope receiver is needed; fill decides whether
        // the child must take its whole share of the space.
        return new LayoutWeightElement(weight, fill);
    }

    /** BoxScope's align modifier. */
    public static Modifier align(Modifier modifier, Alignment alignment) {
        // BoxScope's align is a member function, so the shared BoxScopeInstance supplies the
        // receiver.
        return BoxScopeInstance.INSTANCE.align(modifier, alignment);
    }
}
