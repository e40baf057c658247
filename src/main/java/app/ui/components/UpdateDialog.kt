/*
 * Shows an available update in one of two ways: a major update gets a full-screen dialog that
 * can't be closed, and any other update gets a sheet that a dismiss action closes. UpdateDialog
 * chooses the branch from isMajor. OptionalUpdateDialog also falls back to the forced dialog when
 * it has no dismiss action. Each overload that takes a Composer and flags hands its call to
 * composeIn for the callback classes that call composables directly. Release notes are split into
 * a title and a description, and each gets a glyph from keywords in its text. The buttons open
 * links through intents, and the icons are stroked paths scaled to the canvas.
 */
package app.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.callbacks.UpdateDismissAction
import app.ui.theme.AppColors

// ── The update dialog: an optional update as a bottom sheet, a major one as a blocking screen ──

/**
 * Shows an available update. A major one ([isMajor]) takes the whole screen and can't be
 * dismissed ([ForcedUpdateDialog]); any other one slides up as a sheet that [onDismiss] closes
 * ([OptionalUpdateDialog]).
 */
@Composable
fun UpdateDialog(
    newVersion: String,
    downloadUrl: String,
    isMajor: Boolean,
    releaseNotes: List<String>,
    onDismiss: UpdateDismissAction,
) {
    // Neither branch passes a scroll state; both get null.
    if (isMajor) {
        ForcedUpdateDialog(newVersion, downloadUrl, releaseNotes, null)
    } else {
        OptionalUpdateDialog(newVersion, downloadUrl, releaseNotes, null, onDismiss)
    }
}

/**
 * The forced update: a full-screen dialog that back and outside taps leave open, over
 * [UpdateRequiredScreen]. The screen scrolls with its own state, so [scrollState] may be null.
 */
@Composable
fun ForcedUpdateDialog(newVersion: String, downloadUrl: String, releaseNotes: List<String>, scrollState: ScrollState?) {
    // The empty onDismissRequest and both dismiss flags set to false leave no way to close this
    // dialog from the user side. Turning off the platform default width lets it span the whole
    // window.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // UpdateRequiredScreen takes releaseNotes before downloadUrl, the reverse of this
        // function's own parameters. It is built and invoked at once, and scrollState is not
        // handed to it.
        UpdateRequiredScreen(WindowInsets.safeDrawing.asPaddingValues(), newVersion, releaseNotes, downloadUrl)()
    }
}

/**
 * ForcedUpdateDialogComposable calls this overload with its own composer and flags; composeIn then
 * runs the composable above.
 */
@JvmName("ForcedUpdateDialogRestart")
internal fun ForcedUpdateDialog(
    newVersion: String, downloadUrl: String, releaseNotes: List<String>, scrollState: ScrollState?,
    composer: Composer, changed: Int,
) = composeIn(composer, changed) { ForcedUpdateDialog(newVersion, downloadUrl, releaseNotes, scrollState) }

/**
 * The optional update: a scrim and a sheet that slides up from the bottom. Tapping the scrim, back
 * or the sheet's "Later" runs [onDismiss] (the dismiss action). With no dismiss action the update
 * can't be put off, so the blocking screen shows instead.
 */
@Composable
fun OptionalUpdateDialog(
    newVersion: String,
    downloadUrl: String,
    releaseNotes: List<String>,
    scrollState: ScrollState?,
    onDismiss: UpdateDismissAction?,
) {
    // The return matters here: without it, the forced dialog and the sheet dialog would both be
    // composed.
    if (onDismiss == null) {
        ForcedUpdateDialog(newVersion, downloadUrl, releaseNotes, scrollState)
        return
    }
    // Back and outside taps keep their default dismiss behaviour, so both run onDismiss, the same
    // action as the scrim and "Later".
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // AnimatedSectionContent is built with the dismiss action first and the download URL last,
        // then invoked in place.
        AnimatedSectionContent(onDismiss, scrollState, newVersion, releaseNotes, downloadUrl)()
    }
}

/**
 * OptionalUpdateDialogComposable calls this overload; composeIn runs the composable above with the
 * given composer and flags.
 */
@JvmName("OptionalUpdateDialogRestart")
internal fun OptionalUpdateDialog(
    newVersion: String, downloadUrl: String, releaseNotes: List<String>, scrollState: ScrollState?,
    onDismiss: UpdateDismissAction?, composer: Composer, changed: Int,
) = composeIn(composer, changed) { OptionalUpdateDialog(newVersion, downloadUrl, releaseNotes, scrollState, onDismiss) }

/** The sheet's content: [UpdateSheetContent] inside the safe-drawing insets, at most [maxHeight] dp tall. */
internal class AnimatedSheetBody(
    private val scrollState: ScrollState?,
    private val maxHeight: Float,
    private val density: Density,
    private val installedVersion: String,
    private val newVersion: String,
    private val releaseNotes: List<String>,
    private val downloadUrl: String,
    private val onDismiss: UpdateDismissAction,
) {
    /**
     * invoke is an extension on AnimatedVisibilityScope, so it can only be called from inside
     * animated-visibility content.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The insets are turned into padding with the stored density rather than the current
        // LocalDensity. The stored Float height becomes a dp cap.
        val content = UpdateSheetContent(
            padding = WindowInsets.safeDrawing.asPaddingValues(density),
            maxHeight = maxHeight.dp,
            layoutDirection = LocalLayoutDirection.current,
            installedVersion = installedVersion,
            newVersion = newVersion,
            releaseNotes = releaseNotes,
            downloadUrl = downloadUrl,
            onDismiss = onDismiss,
        )
        // The call runs with content as a receiver while this AnimatedVisibilityScope is still in
        // scope.
        with(content) { invoke() }
    }
}

/** The scrim's click: runs the dismiss action. */
internal class DismissOnClick(private val dismiss: UpdateDismissAction) : () -> Unit {
    /**
     * This is a separate class so the scrim click passes the same dismiss action that back and
     * "Later" use.
     */
    override fun invoke() = dismiss()
}

/** The sheet enters from below its own height. */
internal class SlideUpOffset : (Int) -> Int {
    /**
     * The initial offset equals the sheet's own height, so a 600 px sheet starts 600 px below its
     * resting place, just out of view.
     */
    override fun invoke(fullHeight: Int): Int = fullHeight
}

/**
 * The first control point (0.2, 0.9) makes the curve cover most of the distance early, then ease
 * slowly into the end.
 */
internal val sheetEasing: Easing = CubicBezierEasing(0.2f, 0.9f, 0.25f, 1f)

/** Lets a dialog draw edge to edge (see [WindowFlagAction]). */
@Composable
internal fun installViewEffect() {
    val view = LocalView.current
    // Keyed on the view, so a new view gets a new action and an unchanged view reuses the old one.
    val action = remember(view) { WindowFlagAction(view) }
    // SideEffect runs after every successful composition, so the window flags are applied again on
    // each recomposition.
    SideEffect(action)
}

/** The forced update screen's effects: edge to edge, and back does nothing. */
@Composable
internal fun UpdateScreenEffects() {
    installViewEffect()
    // While this is composed, the empty handler takes back presses and does nothing with them.
    BackHandler {}
}

/** The installed version's name, "1.0" when the package has none (as the update check reads it). */
@Composable
internal fun currentVersionName(): String {
    val context = LocalContext.current
    // The package info is read once per context. A null versionName falls back to "1.0".
    return remember(context) { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0" }
}

@Composable
internal fun getAppVersionName(): String = currentVersionName()

// ── The sheet's parts (UpdateSheetContent) ──

internal val AccentColor: Color get() = AppColors.accent()
/**
 * These getters read the theme on every access, so they follow a dark/light switch without being
 * remembered.
 */
internal val TitleColor: Color get() = AppColors.primaryText()
internal val BodyColor: Color get() = AppColors.textSecondary()
internal val TitleFont: FontFamily get() = headingFontFamily
internal val BodyFont: FontFamily get() = bodyFontFamily
/**
 * A new gradient is built on each read, running from the sheet colour down to the palette's bottom
 * background.
 */
internal val SheetBrush: Brush get() = Brush.verticalGradient(listOf(AppColors.sheet(), AppColors.palette.backgroundBottom))

@Composable
internal fun UpdateIcon() {
    Box(
        modifier = Modifier
            .size(46.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(AccentColor.copy(alpha = 0.14f)),
        contentAlignment = Alignment.Center,
    ) {
        // A new DownloadIconDrawer is made and invoked on every draw of the 24 dp canvas.
        Canvas(modifier = Modifier.size(24.dp)) { DownloadIconDrawer(true)(this) }
    }
}

@Composable
internal fun UpdateEyebrow(text: String) {
    Text(text = text, color = AccentColor, fontSize = 10.5.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp, fontFamily = BodyFont)
}

/** "What's new": the notes' titles ([expanded] adds their descriptions). */
@Composable
internal fun ChangeList(notes: List<String>, expanded: Boolean) {
    Column {
        UpdateEyebrow("WHAT'S NEW")
        Spacer(modifier = Modifier.height(10.dp))
        NotesList(0, notes, expanded)()
    }
}

/** The direct download of [downloadUrl]. */
@Composable
internal fun DownloadUpdateButton(downloadUrl: String) {
    DownloadButtonContent(downloadUrl, 0)()
}

@Composable
internal fun UpdateHint() {
    Text(
        text = "Or get it from Google Play. Your settings are kept.",
        color = BodyColor,
        fontFamily = BodyFont,
        fontSize = 11.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
    )
}

/** Google Play, and "Later", which runs [onDismiss]. */
@Composable
internal fun UpdateButtons(onDismiss: UpdateDismissAction) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        GooglePlayButton()
        // The clip comes before clickable, so the ripple stays inside the rounded corners. The
        // padding comes after it, so the padded area is part of the tap target.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .clickable(onClick = onDismiss)
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "Later", color = BodyColor, fontFamily = BodyFont, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
    }
}

// ── The forced update screen's parts (UpdateRequiredScreen) ──

/** A glow of the error colour behind the top of the screen. */
internal class DrawBehindGradient : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val width = canvas.size.width
        // The circle is centred on the top edge, so only its lower half shows. Its radius is 0.9 ×
        // width: a 400 px width gives radius 360 around (200, 0), fading from 22% error colour to
        // transparent.
        canvas.drawCircle(
            brush = Brush.radialGradient(
                listOf(colorError.copy(alpha = 0.22f), Color.Transparent),
                center = Offset(width / 2f, 0f),
                radius = width * 0.9f,
            ),
            radius = width * 0.9f,
            center = Offset(width / 2f, 0f),
        )
    }
}

@Composable
internal fun BrandTitle(text: String) {
    Text(text = text, color = AccentColor, fontFamily = headingFontFamily, fontWeight = FontWeight.Bold, fontSize = 13.sp, letterSpacing = 3.sp)
}

@Composable
internal fun UpdateRequiredIcon() {
    Box(
        modifier = Modifier
            .size(84.dp)
            .clip(CircleShape)
            .background(colorError.copy(alpha = 0.12f))
            .border(1.dp, colorError.copy(alpha = 0.35f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The glyph's stroke is 10% of the canvas, so the 38 dp canvas gives a 3.8 dp line.
        Canvas(modifier = Modifier.size(38.dp)) { drawFeatureIcon(AppIcons.DOWNLOAD, colorError) }
    }
}

/**
 * The [installedVersion] ("—" when unknown) beside the [newVersion]; [highlightNew] shows the new
 * one in the success colour.
 */
@Composable
fun VersionInfo(installedVersion: String?, newVersion: String, highlightNew: Boolean = true) {
    // SpaceBetween puts the installed column at the start, the arrow in the middle and the new
    // column at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.cardOverlay())
            .border(1.dp, colorBorder, RoundedCornerShape(16.dp))
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            Text(text = "Installed", color = colorMutedText, fontFamily = bodyFontFamily, fontSize = 10.5.sp)
            Text(text = installedVersion ?: "—", color = colorSecondary, fontFamily = headingFontFamily, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }
        Canvas(modifier = Modifier.size(22.dp), onDraw = DrawArrowIcon())
        Column(horizontalAlignment = Alignment.End) {
            Text(text = "New", color = colorMutedText, fontFamily = bodyFontFamily, fontSize = 10.5.sp)
            Text(
                text = newVersion,
                color = if (highlightNew) colorSuccess else colorSecondary,
                fontFamily = headingFontFamily,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@JvmName("VersionInfoRestart")
internal fun VersionInfo(installedVersion: String?, newVersion: String, highlightNew: Boolean, composer: Composer, changed: Int) =
    composeIn(composer, changed) { VersionInfo(installedVersion, newVersion, highlightNew) }

/** The release notes, one [Label] each; [expanded] shows their descriptions too. */
@Composable
internal fun FeatureList(notes: List<String>, expanded: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The notes keep their order. Both the split and the glyph come from the raw note text.
        for (note in notes) {
            Label(parseNote(note), glyphFor(note), expanded)
        }
    }
}

/** "Title: description" (or " - ", " — ") splits in two; a note without one is all title. */
internal fun parseNote(note: String): ParsedNote {
    // The separators are tried in this order, and the first one found past index 0 wins, even if
    // another one appears earlier. "Speed - faster: now" splits at ": " (index 14) into "Speed -
    // faster" and "now".
    for (separator in listOf(": ", " — ", " - ")) {
        // indexOf gives -1 when the separator is absent and 0 when the note starts with it.
        // Neither passes at > 0, so ": hello" falls through to the all-title case.
        val at = note.indexOf(separator)
        // Both parts are trimmed. "Fixes: " therefore gives an empty description rather than a
        // null one.
        if (at > 0) return ParsedNote(note.substring(0, at).trim(), note.substring(at + separator.length).trim())
    }
    return ParsedNote(note.trim(), null)
}

private fun glyphFor(note: String): AppIcons {
    // Matching is on lowercase substrings, and the first branch that matches wins. "Bug fixes and
    // faster loading" gets BOLT, because "fast" is checked before "fix". "Security fix" gets
    // SHIELD.
    val text = note.lowercase()
    return when {
        "secur" in text || "privacy" in text -> AppIcons.SHIELD
        "fast" in text || "speed" in text || "performance" in text -> AppIcons.BOLT
        "fix" in text || "bug" in text -> AppIcons.CHECK
        else -> AppIcons.SPARK
    }
}

/** One release note: its glyph, its title and, when [expanded], its description. */
@Composable
fun Label(note: ParsedNote, glyph: AppIcons, expanded: Boolean) {
    // Top alignment keeps the glyph level with the title line when the description wraps under it.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(AccentColor.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(modifier = Modifier.size(16.dp), onDraw = CanvasIconDrawer(glyph, 0))
        }
        // The weight makes the text column take all the width left after the 28 dp glyph and the
        // 12 dp gap.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = note.title, color = TitleColor, fontFamily = BodyFont, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // The description is copied to a local so the null check below can smart-cast it.
            val description = note.description
            if (expanded && description != null) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(text = description, color = BodyColor, fontFamily = BodyFont, fontSize = 12.sp, lineHeight = 17.sp)
            }
        }
    }
}

@JvmName("LabelRestart")
internal fun Label(note: ParsedNote, glyph: AppIcons, expanded: Boolean, composer: Composer, changed: Int) =
    composeIn(composer, changed) { Label(note, glyph, expanded) }

// ── Download buttons ──

/** Opens [downloadUrl], the app's own download of the new version. */
@Composable
fun DownloadDirectButton(downloadUrl: String) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.accentGradient())
            .clickable { openLink(context, downloadUrl) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any kind other than 0 makes GlobeOrDownloadDrawer draw the download arrow on its 54-unit
        // grid.
        Canvas(modifier = Modifier.size(18.dp), onDraw = GlobeOrDownloadDrawer(1))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Download update", color = Color.White, fontFamily = headingFontFamily, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/** Opens the app's Play Store page (the store app, else the web page). */
@Composable
fun GooglePlayButton() {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(14.dp))
            .border(1.dp, colorBorder, RoundedCornerShape(14.dp))
            .clickable {
                // The market: link goes to the store app. If no app takes it, openLink returns
                // false and the web page is tried. If that also fails, the click does nothing.
                if (!openLink(context, "market://details?id=${context.packageName}")) {
                    openLink(context, "https://play.google.com/store/apps/details?id=${context.packageName}")
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "Get it on Google Play", color = colorSecondary, fontFamily = bodyFontFamily, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

/** Opens [url] in whatever app handles it; false when none does. */
private fun openLink(context: Context, url: String): Boolean = try {
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that isn't an Activity.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    true
} catch (e: ActivityNotFoundException) {
    false
}

// ── Icons ──

/** The glyphs the update screens draw with [drawFeatureIcon]. */
enum class AppIcons { DOWNLOAD, SHIELD, BOLT, CHECK, SPARK }

/** Draws [type] in [color], filling the canvas (square). */
fun DrawScope.drawFeatureIcon(type: AppIcons, color: Color) {
    // Scaling uses the shorter side, so on a non-square canvas the glyph sits in the top-left
    // square of that side.
    val d = size.minDimension
    val stroke = Stroke(width = d * 0.1f, cap = StrokeCap.Round, join = StrokeJoin.Round)
    val path = Path()
    when (type) {
        // DOWNLOAD has three strokes in one path, each started by moveTo: the shaft from 0.12 to
        // 0.64, the chevron with its apex at 0.66, and the baseline at 0.86.
        AppIcons.DOWNLOAD -> {
            path.moveTo(d * 0.5f, d * 0.12f)
            path.lineTo(d * 0.5f, d * 0.64f)
            path.moveTo(d * 0.28f, d * 0.44f)
            path.lineTo(d * 0.5f, d * 0.66f)
            path.lineTo(d * 0.72f, d * 0.44f)
            path.moveTo(d * 0.18f, d * 0.86f)
            path.lineTo(d * 0.82f, d * 0.86f)
        }
        // SHIELD is a closed outline: straight shoulders from the top at 0.1 out to 0.16 and 0.84,
        // then curves down to the tip at 0.92.
        AppIcons.SHIELD -> {
            path.moveTo(d * 0.5f, d * 0.1f)
            path.lineTo(d * 0.84f, d * 0.24f)
            path.cubicTo(d * 0.84f, d * 0.6f, d * 0.7f, d * 0.8f, d * 0.5f, d * 0.92f)
            path.cubicTo(d * 0.3f, d * 0.8f, d * 0.16f, d * 0.6f, d * 0.16f, d * 0.24f)
            path.close()
        }
        // BOLT is a closed six-point zigzag whose two horizontal edges sit at 0.56 and 0.44.
        AppIcons.BOLT -> {
            path.moveTo(d * 0.58f, d * 0.08f)
            path.lineTo(d * 0.22f, d * 0.56f)
            path.lineTo(d * 0.5f, d * 0.56f)
            path.lineTo(d * 0.42f, d * 0.92f)
            path.lineTo(d * 0.78f, d * 0.44f)
            path.lineTo(d * 0.5f, d * 0.44f)
            path.close()
        }
        // CHECK is left open, so it draws as a tick and not a triangle.
        AppIcons.CHECK -> {
            path.moveTo(d * 0.18f, d * 0.52f)
            path.lineTo(d * 0.42f, d * 0.76f)
            path.lineTo(d * 0.84f, d * 0.26f)
        }
        // SPARK has control points near the centre (0.44–0.56), which pinch four curves into a
        // four-pointed star with tips at 0.1 and 0.9 on each axis.
        AppIcons.SPARK -> {
            path.moveTo(d * 0.5f, d * 0.1f)
            path.quadraticTo(d * 0.56f, d * 0.44f, d * 0.9f, d * 0.5f)
            path.quadraticTo(d * 0.56f, d * 0.56f, d * 0.5f, d * 0.9f)
            path.quadraticTo(d * 0.44f, d * 0.56f, d * 0.1f, d * 0.5f)
            path.quadraticTo(d * 0.44f, d * 0.44f, d * 0.5f, d * 0.1f)
            path.close()
        }
    }
    // Every glyph is stroked, never filled, so even the closed shapes show only their outline.
    drawPath(path, color, style = stroke)
}

/**
 * The extension above and this function would share one JVM signature, with the receiver as the
 * first parameter. The separate JVM name keeps them apart for callers that hold the DrawScope as
 * an argument.
 */
@JvmName("drawFeatureIconOn")
fun drawFeatureIcon(canvas: DrawScope, type: AppIcons, color: Color) = canvas.drawFeatureIcon(type, color)
