/*
 * Builds the Home tab and the smaller pieces of the session screen. HomeScreen keeps a clock that
 * ticks once a second while connected. From its arguments it works out the plan, an animated
 * accent colour, the status detail line and the button callbacks, and it hands them to
 * SessionStatusContent, whose result is drawn inside a Crossfade. The other functions are the
 * pieces themselves: a top bar with plan pills, notices and status indicators, the round connect
 * button, traffic figures, a browser toggle and looping loaders. Several take colours as packed
 * Long values, made with Color.value.toLong() and turned back into colours through colorOf.
 */
package app.ui

import activation.ActivationKind
import activation.ActivationState
import android.os.SystemClock
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.Callback
import app.ui.callbacks.formatTraffic
import app.ui.components.composeIn
import connection.ConnectionOptions
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import theme.AppColors

/** A colour as the session pieces pass it: the packed value of a Compose [Color]. */
internal fun colorOf(packed: Long): Color = Color(packed.toULong())

/**
 * The Home tab: plan bar, connection status, session timer, traffic, the connect button and the
 * browser toggle, drawn by [SessionStatusContent] from these values.
 *
 * [establishedAt] is the elapsedRealtime (ms) at which the tunnel came up; [sessionSecondsLeft]
 * the time left in a timed (free) session. [overlay], [onExpandOverlay], [diagnosticsRunning],
 * [diagnosticsResult], [diagnosticsProgress], [onRunDiagnostics], [onOpenLink], [onHelp],
 * [showDetails] and [callbacks] are taken for the screen's caller and not drawn here.
 */
@Composable
fun HomeScreen(
    isConnected: Boolean,
    statusText: String,
    establishedAt: Long?,
    serverName: String?,
    onToggle: () -> Unit,
    onHelp: () -> Unit,
    onOpenPremium: () -> Unit,
    onOpenApps: () -> Unit,
    canToggle: Boolean,
    message: String?,
    hasWarning: Boolean,
    onReconnect: () -> Unit,
    quotaResetAt: Long?,
    reconnecting: Boolean,
    bytesIn: Long,
    bytesOut: Long,
    adFree: Boolean,
    isPremium: Boolean,
    overlay: Any? = null,
    onExpandOverlay: Function<*>? = null,
    reconfiguringOnItsOwn: Boolean = false,
    reconfiguringOnRequest: Boolean = false,
    onOpenLink: (String) -> Unit = {},
    diagnosticsRunning: Boolean = false,
    diagnosticsResult: Any? = null,
    diagnosticsProgress: Any? = null,
    onRunDiagnostics: () -> Unit = {},
    notSignedIn: Boolean = false,
    showDetails: Boolean = false,
    callbacks: Any? = null,
    sessionSecondsLeft: Long? = null,
    browserThroughVpn: Boolean = false,
    onBrowserVpnToggle: ((Boolean) -> Unit)? = null,
) {
    // The session timer counts from establishedAt on the elapsedRealtime clock.
    var now by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }
    // The effect restarts whenever isConnected or establishedAt changes. Each pass of the loop
    // stores a fresh now, so elapsedSeconds is worked out again once a second. After a disconnect,
    // the relaunched effect finds the condition false and stops at once.
    LaunchedEffect(isConnected, establishedAt) {
        while (isConnected && establishedAt != null) {
            now = SystemClock.elapsedRealtime()
            delay(1_000)
        }
    }
    // Whole seconds since the tunnel came up. For example, a now of 125400 and an establishedAt of
    // 5000 give 120400 / 1000 = 120. A negative difference, which can occur when establishedAt is
    // newer than the last stored now, is clamped to 0.
    val elapsedSeconds = if (isConnected && establishedAt != null) maxOf(0L, (now - establishedAt) / 1_000) else 0L

    // The remove-ads offer is shown only when the user has neither ad-free nor premium.
    val showNoAdsButton = !adFree && !isPremium
    // LaunchedEffect cancels and relaunches the sync effect whenever showNoAdsButton or isPremium
    // changes.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(showNoAdsButton, isPremium, block = HomeScreenSyncEffect(showNoAdsButton, isPremium, null) as suspend CoroutineScope.() -> Unit)

    // The plan bar reads the plan as an activation the backend confirmed.
    val plan = when {
        // Premium is checked first, so a user who has both flags set is shown as PREMIUM.
        isPremium -> ActivationState.Activated(ActivationKind.PREMIUM, 0L)
        adFree -> ActivationState.Activated(ActivationKind.NO_ADS, 0L)
        else -> ActivationState.Idle
    }
    // A warning takes priority over connected, and connected over the default primary colour.
    // animateColorAsState fades between these colours instead of switching at once.
    val progressColor = animateColorAsState(
        targetValue = when {
            hasWarning -> AppColors.error()
            isConnected -> AppColors.palette.success
            else -> AppColors.primary()
        },
        label = "progressColor",
    )
    // Remembered once, so the flag survives recomposition. It starts false and is passed on as
    // SessionStatusContent's loadingState.
    val noAdsLoading = remember { mutableStateOf(false) }
    // Formats the reset time in the device locale's short time style. A null quotaResetAt gives no
    // line.
    val quotaLine = quotaResetAt?.let { "Resets at " + DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(it)) }
    // The server name is dropped while disconnected, even when one is known.
    val serverLine = serverName?.takeIf { isConnected }?.let { "Server $it" }
    // Message and quota line are joined with a newline. When both are null, the empty result falls
    // back to serverLine, which may itself be null. For example, a null message with a reset time
    // gives only the quota line, while both null and connected to X gives "Server X".
    val detail = listOfNotNull(message, quotaLine).joinToString("\n").ifEmpty { serverLine }

    // Maps the screen's arguments onto SessionStatusContent. Both plan buttons open the premium
    // screen, and the menu opens apps. A requested reconfiguration sets both configRequired and
    // configDownloading. The countdown is dropped while disconnected. Reconnect is offered only
    // while connected with a warning. The options card needs sign-in and a toggle callback, and a
    // missing callback becomes a no-op.
    val body = SessionStatusContent(
        subscription = plan,
        premiumPending = false,
        onPremiumClick = onOpenPremium,
        noAdsAvailable = showNoAdsButton,
        onNoAdsClick = onOpenPremium,
        menuEnabled = !notSignedIn,
        onMenuClick = onOpenApps,
        configRequired = reconfiguringOnRequest,
        configDownloading = reconfiguringOnRequest,
        configMessage = message ?: "Fetching a fresh configuration for this device.",
        preparingSession = reconnecting,
        sessionSecondsLeft = sessionSecondsLeft?.takeIf { isConnected },
        elapsedSeconds = elapsedSeconds,
        connected = isConnected,
        downloadTotal = bytesIn,
        uploadTotal = bytesOut,
        loadingState = noAdsLoading,
        statusDetail = detail,
        statusText = statusText,
        statusMuted = !isConnected && !hasWarning,
        progressColor = progressColor,
        buttonEnabled = canToggle,
        connectionOptions = ConnectionOptions(reconnecting, onReconnect.takeIf { isConnected && hasWarning }),
        onConnectClick = onToggle,
        optionsEnabled = !notSignedIn && onBrowserVpnToggle != null,
        optionsHighlighted = browserThroughVpn,
        onOptionToggle = onBrowserVpnToggle ?: {},
    )
    // While the app fetches a configuration by itself, the skeleton stands in for the screen.
    Crossfade(targetState = reconfiguringOnItsOwn && !isConnected, label = "home") { loading ->
        body(loading, currentComposer, 0)
    }
}

// ---- Session screen pieces (drawn through SessionScreen, which SessionStatusContent calls) ----

@Composable
fun sessionTopBar(
    premiumPending: Boolean,
    onPremium: () -> Any?,
    isPro: Boolean,
    showNoAdsButton: Boolean,
    subscription: ActivationState,
    onNoAds: () -> Any?,
    noAdsLoader: () -> Any?,
    menuEnabled: Boolean,
    onMenu: () -> Any?,
) {
    // The menu button sits on the left and the offer and plan pills on the right, pushed apart by
    // SpaceBetween.
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When the menu is disabled the box keeps its place, but taps are ignored and the icon
        // drops to 40% opacity.
        Box(
            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(14.dp))
                .background(AppColors.card())
                .clickable(enabled = menuEnabled) { onMenu() },
            contentAlignment = Alignment.Center,
        ) {
            Text("☰", color = AppColors.textPrimary().copy(alpha = if (menuEnabled) 1f else 0.4f), fontSize = 18.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (showNoAdsButton) {
                // Each tap calls noAdsLoader before onNoAds.
                pill("Remove ads", AppColors.palette.adFreeAccent, enabled = true) {
                    noAdsLoader()
                    onNoAds()
                }
            }
            // The label is chosen in order: Premium, then Ad-free for a NO_ADS activation, then
            // the pending text, then Go Premium. For example, isPro false with Activated(NO_ADS)
            // shows Ad-free even while premiumPending is true.
            val label = when {
                isPro -> "Premium"
                subscription is ActivationState.Activated && subscription.kind == ActivationKind.NO_ADS -> "Ad-free"
                premiumPending -> "Activating…"
                else -> "Go Premium"
            }
            // Disabled for premium users and while activation is pending, so those labels show but
            // ignore taps. onPremium returns Any?, so it is wrapped in a lambda to fit the () ->
            // Unit parameter.
            goPremiumCard(enabled = !isPro && !premiumPending, onClick = { onPremium() }, label = label)
        }
    }
}

/** The top bar's plan button: "Go Premium" opens the plans; other labels name the plan held or pending. */
@Composable
fun goPremiumCard(enabled: Boolean, onClick: () -> Unit, label: String = "Go Premium") {
    // A disabled card looks the same as an enabled one, because pill only stops taps.
    pill(label, AppColors.palette.premiumAccent, enabled, onClick)
}

/** The compiled form GoPremiumCardLambda (the button's restart lambda) calls. */
internal fun goPremiumCard(enabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    composeIn(composer, changed) { goPremiumCard(enabled, onClick) }

/**
 * The pill has a fill at 16% alpha and a border at 50% alpha in the same colour, behind text in
 * full colour. Padding comes after clickable, so the whole padded area takes taps.
 */
@Composable
private fun pill(text: String, color: Color, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.clip(RoundedCornerShape(24.dp))
            .background(color.copy(alpha = 0.16f))
            .border(1.dp, color.copy(alpha = 0.5f), RoundedCornerShape(24.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
    ) {
        Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A card naming the configuration step above the message. The bar is drawn only while downloading.
 */
@Composable
fun sessionConfigurationNotice(message: String, downloading: Boolean) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(16.dp)).background(AppColors.card()).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            if (downloading) "Downloading configuration…" else "Configuration required",
            color = AppColors.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
        )
        Text(message, color = AppColors.textSecondary(), fontSize = 12.sp)
        // The primary colour goes through its packed value because progressBar takes a Long.
        if (downloading) progressBar(AppColors.primary().value.toLong())
    }
}

/**
 * While a session is preparing, the dot loader replaces the status dot.
 */
@Composable
fun sessionStatusIndicator(connected: Boolean, color: Long, preparing: Boolean) {
    if (preparing) {
        dotLoader(visible = true, color = color, animated = true)
    } else {
        val pulse = rememberInfiniteTransition(label = "status")
        // When connected, the dot fades between full and 35% opacity, 900 ms each way. When not
        // connected, both ends are 1, so it stays solid.
        val alpha by pulse.animateFloat(
            initialValue = 1f,
            targetValue = if (connected) 0.35f else 1f,
            animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
            label = "statusAlpha",
        )
        Box(Modifier.size(10.dp).alpha(alpha).clip(CircleShape).background(colorOf(color)))
    }
}

@Composable
fun sessionPreparingIndicator() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        dotLoader(visible = true, color = AppColors.primary().value.toLong(), animated = true)
        progressBar(AppColors.primary().value.toLong())
    }
}

/** Splits a byte count into its number and unit: 1536 gives ("1.5", "KB"). */
fun formatTrafficParts(bytes: Long): Pair<String, String> {
    // Splits the text at its last space, so only the final word becomes the unit. With no space at
    // all, both halves are the whole text: "512" would give ("512", "512").
    val text = formatTraffic(bytes)
    return text.substringBeforeLast(' ') to text.substringAfterLast(' ')
}

/**
 * Number and unit share a bottom-aligned row, so the smaller unit lines up with the number's lower
 * edge. The label sits underneath.
 */
@Composable
fun sessionTrafficStat(value: String, unit: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.Bottom) {
            Text(value, color = AppColors.textPrimary(), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(3.dp))
            Text(unit, color = AppColors.textSecondary(), fontSize = 12.sp)
        }
        Text(label, color = AppColors.textMuted(), fontSize = 11.sp)
    }
}

/**
 * Fills its parent with a radial glow centred in it. The gradient and the circle share the radius
 * minDimension / 2.2, for example 220 px on a 484×600 area, so the colour reaches transparent
 * exactly at the circle's edge.
 */
@Composable
fun sessionAccentGlow(color: Long) {
    Canvas(Modifier.fillMaxSize()) {
        drawCircle(
            brush = Brush.radialGradient(
                listOf(colorOf(color).copy(alpha = 0.28f), Color.Transparent),
                center = center,
                radius = size.minDimension / 2.2f,
            ),
            radius = size.minDimension / 2.2f,
        )
    }
}

@Composable
fun sessionConnectButton(
    connected: Boolean,
    preparing: Boolean,
    configRequired: Boolean,
    configDownloading: Boolean,
    color: Long,
    enabled: Boolean,
    options: ConnectionOptions,
    onClick: () -> Unit,
) {
    val accent = colorOf(color)
    // A configuration need comes first, then reconnecting (from preparing or from the options),
    // then the connection state. For example, connected while preparing shows Reconnecting….
    val label = when {
        configRequired -> if (configDownloading) "Downloading…" else "Get configuration"
        preparing || options.reconnecting -> "Reconnecting…"
        connected -> "Disconnect"
        else -> "Connect"
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // alpha comes last in the modifier chain, so a disabled button dims only its label. The
        // gradient and border keep full strength, and taps are ignored.
        Box(
            modifier = Modifier.size(150.dp).clip(CircleShape)
                .background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.9f), accent.copy(alpha = 0.6f))))
                .border(2.dp, accent, CircleShape)
                .clickable(enabled = enabled, onClick = onClick)
                .alpha(if (enabled) 1f else 0.5f),
            contentAlignment = Alignment.Center,
        ) {
            Text(label, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        // Copied to a local so the null check smart-casts. The Reconnect link appears only when a
        // handler exists and no reconnect is already running.
        val onReconnect = options.onReconnect
        if (onReconnect != null && !options.reconnecting) {
            Spacer(Modifier.height(12.dp))
            Text(
                "Reconnect",
                color = AppColors.textPrimary(),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick = onReconnect)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

@Composable
fun sessionBottomOptions(
    enabled: Boolean,
    connected: Boolean,
    noAdsAvailable: Boolean,
    highlighted: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier,
) {
    // The loading flag is fixed off here. Vertical padding is 6 dp while the remove-ads offer
    // shows and 12 dp otherwise, and it is added after the caller's modifier.
    browserToggleCard(
        enabled = enabled,
        checked = highlighted,
        connected = connected,
        loading = false,
        onToggle = onToggle,
        modifier = modifier.padding(horizontal = 20.dp, vertical = if (noAdsAvailable) 6.dp else 12.dp),
    )
}

/**
 * A letter spacing of 0 leaves spacing unspecified, so the style's default applies instead of
 * forcing zero. centered false likewise passes a null alignment.
 */
@Composable
fun sessionText(text: String, modifier: Modifier, color: Long, sizeSp: Float, weight: FontWeight?, letterSpacingSp: Float, centered: Boolean) {
    Text(
        text = text,
        modifier = modifier,
        color = colorOf(color),
        fontSize = sizeSp.sp,
        fontWeight = weight,
        letterSpacing = if (letterSpacingSp == 0f) TextUnit.Unspecified else letterSpacingSp.sp,
        textAlign = if (centered) TextAlign.Center else null,
    )
}

/**
 * Animates towards the packed colour whenever it changes and returns the State, so whatever reads
 * it recomposes as the colour moves.
 */
@Composable
fun animatedColor(color: Long, label: String): State<Color> = animateColorAsState(colorOf(color), label = label)

@Composable
fun sessionBackdrop(modifier: Modifier) {
    // Fills the modifier's area, fading from the glow colour at 8% alpha at the top to transparent
    // at the bottom.
    Canvas(modifier) {
        drawRect(Brush.verticalGradient(listOf(AppColors.glow().copy(alpha = 0.08f), Color.Transparent)))
    }
}

@Composable
fun sessionLoading(modifier: Modifier) {
    // Passes the current composer straight to the placeholder, with change flags of 0.
    PlaceholderContent.Placeholder(modifier, currentComposer, 0)
}

// ---- Home composables ----

/** The connection card: status, session time and the connect / disconnect action, over a glow. */
@Composable
fun glowCard(
    connected: Boolean,
    connecting: Boolean,
    disconnecting: Boolean,
    hasError: Boolean,
    elapsedMillis: Long,
    adsEnabled: Boolean,
    onConnect: Callback,
    onDisconnect: () -> Unit,
) {
    // Same priority as HomeScreen's progress colour (error, then connected, then primary), but
    // without animation.
    val accent = when {
        hasError -> AppColors.error()
        connected -> AppColors.palette.success
        else -> AppColors.primary()
    }
    Box(
        modifier = Modifier.fillMaxWidth().padding(20.dp).clip(RoundedCornerShape(24.dp))
            .background(AppColors.card()),
        contentAlignment = Alignment.Center,
    ) {
        sessionAccentGlow(accent.value.toLong())
        // The rings show only while connecting or disconnecting.
        if (connecting || disconnecting) pulsingRings(accent.value.toLong())
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Transitional states are checked first, so connecting wins over a leftover error or
            // connected flag.
            val status = when {
                connecting -> "Connecting…"
                disconnecting -> "Disconnecting…"
                hasError -> "Connection failed"
                connected -> "Connected"
                else -> "Not connected"
            }
            Text(status, color = accent, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // For example, 3725000 ms gives 3725 s, printed 01:02:05. Hours have no cap, so 100
            // hours prints 100:00:00.
            val seconds = elapsedMillis / 1_000
            Text(
                "%02d:%02d:%02d".format(seconds / 3600, (seconds % 3600) / 60, seconds % 60),
                color = AppColors.textPrimary(),
                fontSize = 34.sp,
                fontWeight = FontWeight.Bold,
            )
            // The ads hint is shown only while disconnected.
            if (adsEnabled && !connected) {
                Text("Free session, with ads", color = AppColors.textMuted(), fontSize = 11.sp)
            }
            // The dots use the same condition as the rings.
            dotLoader(visible = connecting || disconnecting, color = accent.value.toLong(), animated = true)
            // While connected or connecting, the pill calls onDisconnect, so a tap during
            // connecting does not call onConnect again. It is disabled while disconnecting.
            pill(if (connected || connecting) "Disconnect" else "Connect", accent, enabled = !disconnecting) {
                if (connected || connecting) onDisconnect() else onConnect()
            }
        }
    }
}

/** Browsers through the VPN: a switch card, applied at once to a running tunnel. */
@Composable
fun browserToggleCard(
    enabled: Boolean,
    checked: Boolean,
    connected: Boolean,
    loading: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(AppColors.card())
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the switch leaves.
        Column(Modifier.weight(1f)) {
            Text("Browsers through VPN", color = AppColors.textPrimary(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(
                if (connected) "Web browsers use the tunnel too" else "Applies to your next connection",
                color = AppColors.textSecondary(),
                fontSize = 12.sp,
            )
        }
        // While loading, the dot loader takes the switch's place, so the setting cannot be
        // changed.
        if (loading) {
            dotLoader(visible = true, color = AppColors.primary().value.toLong(), animated = true)
        } else {
            // The switch shows checked and reports taps to onToggle. It moves only when the caller
            // passes a new checked value.
            Switch(
                checked = checked,
                onCheckedChange = onToggle,
                enabled = enabled,
                colors = SwitchDefaults.colors(checkedTrackColor = AppColors.primary()),
            )
        }
    }
}

/** Three dots that fade in turn while [animated]; nothing while not [visible]. */
@Composable
fun dotLoader(visible: Boolean, color: Long, animated: Boolean) {
    // Returning before the transition is created means that hiding and then showing the loader
    // restarts its animation from phase 0.
    if (!visible) return
    val transition = rememberInfiniteTransition(label = "dots")
    // phase runs linearly from 0 to 3 over 1.2 s and then restarts. When not animated the target
    // is 0, so phase stays 0.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = if (animated) 3f else 0f,
        animationSpec = infiniteRepeatable(tween(1_200, easing = LinearEasing)),
        label = "dotPhase",
    )
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        repeat(3) { i ->
            val lit = animated && phase.toInt() == i
            // When not animated, all three dots are fully opaque. When animated, the lit dot is
            // full and the others sit at 35%.
            Box(Modifier.size(8.dp).alpha(if (lit || !animated) 1f else 0.35f).clip(CircleShape).background(colorOf(color)))
        }
    }
}

/** An indeterminate bar in [color]. */
@Composable
fun progressBar(color: Long) {
    // Takes the full width at 4 dp high, over the theme's track colour instead of the indicator's
    // default.
    LinearProgressIndicator(
        modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
        color = colorOf(color),
        trackColor = AppColors.trackColor(),
    )
}

/** Rings that grow from the centre and fade, one after another. */
@Composable
fun pulsingRings(color: Long) {
    // progress loops from 0 to 1 every 2.4 s.
    val transition = rememberInfiniteTransition(label = "rings")
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2_400, easing = LinearEasing)),
        label = "ringProgress",
    )
    Canvas(Modifier.fillMaxSize()) {
        val maxRadius = size.minDimension / 2f
        repeat(3) { i ->
            val p = (progress + i / 3f) % 1f
            // Each ring grows from 45% to 100% of half the smaller side while its alpha falls from
            // 0.45 to 0. It vanishes at full size, then wraps back small.
            drawCircle(
                color = colorOf(color).copy(alpha = (1f - p) * 0.45f),
                radius = maxRadius * (0.45f + 0.55f * p),
                style = Stroke(width = 2.dp.toPx()),
            )
        }
    }
}
