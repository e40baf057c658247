/*
 * Holds the app's two palettes, which have identical roles, and a global AppColors object whose
 * snapshot-backed dark flag picks between them. TunnelsTheme sets that flag during composition,
 * builds a Material colour scheme from the chosen palette, and provides the palette through
 * LocalPalette. The AppColors accessors, top-level getters and background modifiers all look the
 * palette up at the moment they are read. So they follow a theme switch, but until TunnelsTheme
 * first runs they return the dark palette.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The app's one colour set. The dark and the light palette hold the same roles; [AppColors] hands
 * out the role of the palette that [TunnelsTheme] made current.
 */
class Palette(
    val isDark: Boolean,
    val backgroundTop: Color,
    val backgroundBottom: Color,
    val surface: Color,
    val surfaceMuted: Color,
    val card: Color,
    val cardOverlay: Color,
    val sheet: Color,
    val secondaryButton: Color,
    val overlay: Color,
    val outline: Color,
    val border: Color,
    val shadow: Color,
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val accent: Color,
    val text: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val label: Color,
    val success: Color,
    val warning: Color,
    val error: Color,
    val errorGradientEnd: Color,
    val pulse: Color,
    val glow: Color,
    val track: Color,
    val gradientEdge: Color,
    val gradientMid: Color,
    val iconFill: Color,
    val icon: Color,
    val highlight: Color,
    val primaryAccent: Color,
    val secondaryAccent: Color,
    val sun: Color,
    val moon: Color,
    val rateAccent: Color,
    val shareAccent: Color,
    val feedbackAccent: Color,
    val premiumAccent: Color,
    val adFreeAccent: Color,
    val shieldColor: Color,
    val chevron: Color,
    val heart: Color,
) {
    // shieldColor, chevron and heart are drawn on the other theme's background (their callers
    // pick the opposite palette), so each contrasts with that background.

    /** The outline colour under the name the icon drawers use. */
    val Outline: Color
        /**
         * Both outline and Outline would otherwise compile to getOutline on the JVM. The explicit
         * name keeps their signatures apart.
         */
        @JvmName("getOutlineColor") get() = outline
}

/**
 * Several roles repeat another role's value, for example pulse and primaryAccent equal primary,
 * and rateAccent equals warning.
 */
val DarkPalette = Palette(
    isDark = true,
    backgroundTop = Color(0xFF0B1322),
    backgroundBottom = Color(0xFF07101C),
    surface = Color(0xFF131E31),
    surfaceMuted = Color(0xFF1B283E),
    card = Color(0xFF152236),
    cardOverlay = Color(0xFF22314A),
    sheet = Color(0xFF111B2C),
    secondaryButton = Color(0xFF1E2B42),
    overlay = Color(0xB3000000),
    outline = Color(0xFF2A3A55),
    border = Color(0xFF263650),
    shadow = Color(0xFF000000),
    primary = Color(0xFF22C7D8),
    secondary = Color(0xFF4C8DFF),
    tertiary = Color(0xFF9D85FF),
    accent = Color(0xFF3DDCB4),
    text = Color(0xFFEAF2FB),
    textSecondary = Color(0xFFA8B7CC),
    textMuted = Color(0xFF7F8FA8),
    label = Color(0xFF93A3BA),
    success = Color(0xFF34D399),
    warning = Color(0xFFF6BE4F),
    error = Color(0xFFF87171),
    errorGradientEnd = Color(0xFFB91C1C),
    pulse = Color(0xFF22C7D8),
    glow = Color(0xFF38E1F0),
    track = Color(0xFF24344D),
    gradientEdge = Color(0xFF17A6C4),
    gradientMid = Color(0xFF5FE3D0),
    iconFill = Color(0xFFEAF2FB),
    icon = Color(0xFFB9C7DA),
    highlight = Color(0xFFE6FDFF),
    primaryAccent = Color(0xFF22C7D8),
    secondaryAccent = Color(0xFF4C8DFF),
    sun = Color(0xFFFFC94D),
    moon = Color(0xFFDDE6F5),
    rateAccent = Color(0xFFF6BE4F),
    shareAccent = Color(0xFF4C8DFF),
    feedbackAccent = Color(0xFF3DDCB4),
    premiumAccent = Color(0xFFF6BE4F),
    adFreeAccent = Color(0xFF3DDCB4),
    shieldColor = Color(0xFF51627A),
    chevron = Color(0xFF98A6BA),
    heart = Color(0xFFFF6B81),
)

/**
 * errorGradientEnd matches the dark palette's value. Most other roles differ between the two
 * palettes.
 */
val LightPalette = Palette(
    isDark = false,
    backgroundTop = Color(0xFFF5FAFE),
    backgroundBottom = Color(0xFFE9F2FA),
    surface = Color(0xFFFFFFFF),
    surfaceMuted = Color(0xFFEDF2F8),
    card = Color(0xFFFFFFFF),
    cardOverlay = Color(0xFFF0F4F9),
    sheet = Color(0xFFFFFFFF),
    secondaryButton = Color(0xFFE8EEF6),
    overlay = Color(0x66000000),
    outline = Color(0xFFD3DDE9),
    border = Color(0xFFDCE4EE),
    shadow = Color(0xFF1E3250),
    primary = Color(0xFF0A97AC),
    secondary = Color(0xFF2F6FE4),
    tertiary = Color(0xFF7050E0),
    accent = Color(0xFF0F9E7E),
    text = Color(0xFF0F1B2D),
    textSecondary = Color(0xFF4A5A70),
    textMuted = Color(0xFF6A7A90),
    label = Color(0xFF5B6B82),
    success = Color(0xFF15935F),
    warning = Color(0xFFB26B00),
    error = Color(0xFFD92D2D),
    errorGradientEnd = Color(0xFFB91C1C),
    pulse = Color(0xFF0A97AC),
    glow = Color(0xFF0FB5C9),
    track = Color(0xFFDDE6F0),
    gradientEdge = Color(0xFF0A97AC),
    gradientMid = Color(0xFF2EC4B0),
    iconFill = Color(0xFF0F1B2D),
    icon = Color(0xFF4A5A70),
    highlight = Color(0xFFFFFFFF),
    primaryAccent = Color(0xFF0A97AC),
    secondaryAccent = Color(0xFF2F6FE4),
    sun = Color(0xFFF2A516),
    moon = Color(0xFF4A5A70),
    rateAccent = Color(0xFFE09A00),
    shareAccent = Color(0xFF2F6FE4),
    feedbackAccent = Color(0xFF0F9E7E),
    premiumAccent = Color(0xFFD08A00),
    adFreeAccent = Color(0xFF0F9E7E),
    shieldColor = Color(0xFFA3B3C9),
    chevron = Color(0xFF5D6F8A),
    heart = Color(0xFFE5485F),
)

/** The palettes under the names the components use. */
val DarkColors: Palette get() = DarkPalette
/**
 * These getters return the same two instances each time, not copies.
 */
val LightColors: Palette get() = LightPalette

/**
 * The current palette's colours. Whether the theme is dark is snapshot state set by
 * [TunnelsTheme], so composables and draw blocks that read a colour follow a theme switch.
 */
object AppColors {
    /**
     * The flag starts dark. Because it is snapshot state, reading it in composition or in a draw
     * block subscribes that reader, and a change invalidates it.
     */
    private var dark by mutableStateOf(true)

    /**
     * The palette is picked on every access. A Palette reference kept across a theme switch stays
     * the old one.
     */
    val palette: Palette get() = if (dark) DarkPalette else LightPalette

    fun isDark(): Boolean = dark
    fun isLightTheme(): Boolean = !dark
    internal fun setDark(value: Boolean) {
        // The state is written only when the value actually changes.
        if (dark != value) dark = value
    }

    /**
     * Several accessors are aliases for one role. For example, accent() and accentColor() both
     * return accent, and text(), textPrimary() and primaryText() all return text.
     */
    fun primary(): Color = palette.primary
    fun secondary(): Color = palette.secondary
    fun tertiary(): Color = palette.tertiary
    fun accent(): Color = palette.accent
    fun accentColor(): Color = palette.accent
    fun surface(): Color = palette.surface
    fun surfaceMuted(): Color = palette.surfaceMuted
    fun outline(): Color = palette.outline
    fun border(): Color = palette.border
    fun card(): Color = palette.card
    fun cardOverlay(): Color = palette.cardOverlay
    fun sheet(): Color = palette.sheet
    fun secondaryButton(): Color = palette.secondaryButton

    fun text(): Color = palette.text
    fun textPrimary(): Color = palette.text
    fun primaryText(): Color = palette.text
    fun textSecondary(): Color = palette.textSecondary
    fun textMuted(): Color = palette.textMuted
    /**
     * mutedText, muted, mutedColor and textMuted all return the same textMuted role.
     */
    fun mutedText(): Color = palette.textMuted
    fun muted(): Color = palette.textMuted
    fun mutedColor(): Color = palette.textMuted
    fun labelColor(): Color = palette.label

    fun warning(): Color = palette.warning
    fun error(): Color = palette.error
    fun pulseColor(): Color = palette.pulse
    fun glow(): Color = palette.glow
    fun trackColor(): Color = palette.track
    fun gradientEdgeColor(): Color = palette.gradientEdge
    fun gradientMidColor(): Color = palette.gradientMid
    fun iconFill(): Color = palette.iconFill
    fun iconColor(): Color = palette.icon
    fun rateAccent(): Color = palette.rateAccent
    fun shareAccent(): Color = palette.shareAccent
    fun feedbackAccent(): Color = palette.feedbackAccent
    /**
     * A new brush is built on each call, running from primary on the left to secondary on the
     * right across the area it fills.
     */
    fun accentGradient(): Brush = Brush.horizontalGradient(listOf(palette.primary, palette.secondary))

    /**
     * These properties do the same live lookup as the functions. border exists both as a function
     * and as a property.
     */
    val border: Color get() = palette.border
    val cardBackground: Color get() = palette.card
    val primaryAccent: Color get() = palette.primaryAccent
    val secondaryAccent: Color get() = palette.secondaryAccent
    val highlight: Color get() = palette.highlight
    /**
     * ringTrack is the track role under another name.
     */
    val ringTrack: Color get() = palette.track
    val sunColor: Color get() = palette.sun
    val moonColor: Color get() = palette.moon
    val errorGradientEnd: Color get() = palette.errorGradientEnd
}

/**
 * These delegate to AppColors, so they also follow the flag.
 */
val isDarkTheme: Boolean get() = AppColors.isDark()
/**
 * The top-level accentColor returns primary, while AppColors.accentColor() returns the separate
 * accent role.
 */
val accentColor: Color get() = AppColors.primary()
val mutedColor: Color get() = AppColors.muted()
/**
 * AppColors has no shadow accessor, so this reads the palette directly.
 */
val shadowColor: Color get() = AppColors.palette.shadow
val surfaceColor: Color get() = AppColors.surface()

val PremiumAccent: Color get() = AppColors.palette.premiumAccent
val AdFreeAccent: Color get() = AppColors.palette.adFreeAccent
val CardSurface: Color get() = AppColors.card()
/**
 * The close button's background is the cardOverlay role.
 */
val CloseButtonBackground: Color get() = AppColors.cardOverlay()
val TextPrimary: Color get() = AppColors.textPrimary()
/**
 * CardShape rounds corners at 20 dp, while AppShapes.card uses 22 dp.
 */
val CardShape = RoundedCornerShape(20.dp)

object AppShapes {
    val card = RoundedCornerShape(22.dp)
}

/** The screen background: the palette's two background tones, top to bottom. */
fun Modifier.appBackground(): Modifier = drawBehind {
    // Because the palette is read inside the draw block, a theme switch only redraws this
    // background and does not recompose the modifier chain.
    val palette = AppColors.palette
    // With default bounds, the gradient runs from backgroundTop at the top edge to
    // backgroundBottom at the bottom edge.
    drawRect(Brush.verticalGradient(listOf(palette.backgroundTop, palette.backgroundBottom)))
}

/**
 * screenBackground and ScreenBackground.applyTo both produce exactly appBackground.
 * rd.screenBackground forwards here as well.
 */
fun Modifier.screenBackground(): Modifier = appBackground()

object ScreenBackground {
    fun applyTo(modifier: Modifier): Modifier = modifier.appBackground()
}

/**
 * Outside TunnelsTheme this local yields DarkPalette. As a static local, providing a new palette
 * recomposes the whole provided subtree, not only its readers.
 */
val LocalPalette = staticCompositionLocalOf { DarkPalette }

/** Makes the dark or the light palette current for [content], and the matching Material scheme. */
@Composable
fun TunnelsTheme(isDark: Boolean, content: @Composable () -> Unit) {
    // The flag is set before content composes, so AppColors reads inside this content see this
    // call's theme.
    AppColors.setDark(isDark)
    // The palette is chosen from the parameter itself, not through AppColors.
    val palette = if (isDark) DarkPalette else LightPalette
    // This starts from Material's default dark or light scheme and overrides ten roles. Any role
    // not listed keeps Material's default.
    val scheme = (if (isDark) darkColorScheme() else lightColorScheme()).copy(
        primary = palette.primary,
        secondary = palette.secondary,
        tertiary = palette.tertiary,
        background = palette.backgroundTop,
        surface = palette.surface,
        onBackground = palette.text,
        onSurface = palette.text,
        onSurfaceVariant = palette.textSecondary,
        outline = palette.outline,
        error = palette.error,
    )
    MaterialTheme(colorScheme = scheme) {
        // The content sees the palette both through LocalPalette and through MaterialTheme's
        // scheme.
        CompositionLocalProvider(LocalPalette provides palette, content = content)
    }
}
