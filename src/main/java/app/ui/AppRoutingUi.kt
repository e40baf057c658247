/*
 * Renders a screen for choosing which apps are routed through the VPN, driven by the `enabledApps`
 * state of `EnabledAppsViewModel`. `drawAppsScreen` collects that state and derives the installed
 * list, the category sections, the protected apps and the filtered pool. It hands these to the
 * header, progress ring, protected row, search field, category chips and tile grid. Every toggle,
 * from the protected row or a grid tile, calls `vpnVm.toggle` with the package name, while Get
 * buttons call `openInStore` and the refresh icon calls `refresh`. The only screen-local state is
 * the search query and the selected section; while the query is non-blank it replaces section
 * filtering.
 */
package app.ui

import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.CloseButton
import app.ui.components.TitleAndSubtitle
import app.ui.components.shimmer
import vpn.viewmodel.EnabledAppsViewModel
import vpn.viewmodel.IranianAppInfo
import theme.AppColors
import theme.DarkPalette
import theme.LightPalette
import theme.appBackground
import kotlin.math.cos
import kotlin.math.sin

/**
 * Seven colours for letter avatars, the first four taken from the theme. As a top-level `val` it
 * is initialized once, so the `isDark` choice for the fourth entry is fixed at that moment.
 */
val avatarColors = listOf(
    AppColors.primary(),
    AppColors.secondary(),
    AppColors.accent(),
    if (AppColors.isDark()) DarkPalette.surface else LightPalette.surface,
    Color(4287528131L),
    Color(4284190191L),
    Color(4283215763L),
)

/**
 * Shows the app's drawable when one exists, otherwise a coloured square or shape with the first
 * letter of its name. In both branches `grayed` lowers opacity to 0.55.
 */
@Composable
fun drawAppIcon(app: IranianAppInfo, size: Dp, shape: Shape, grayed: Boolean = false) {
    val icon: Drawable? = app.icon
    if (icon != null) {
        // Keyed on `packageName` only, so the drawable-to-bitmap conversion runs once per package
        // across recompositions instead of on every frame.
        val bitmap = remember(app.packageName) {
            icon.toBitmap().asImageBitmap()
        }
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(shape)
                .graphicsLayer { alpha = if (grayed) 0.55f else 1f },
        )
        // Returning here keeps the letter-avatar fallback below from also being drawn.
        return
    }

    // Letter avatar with a colour picked from the package name
    val letters = app.appName.trim().ifEmpty { "?" }
    val first = letters.firstOrNull()?.uppercaseChar()?.toString() ?: "?"
    // The package hash makes the colour stable: the same package always lands on the same palette
    // slot.
    val seed = app.packageName.hashCode()
    // Maps the hash into 0..6. For example, a hash of -15 gives abs 15, and 15 % 7 = 1, which
    // selects the secondary colour.
    val paletteIndex = kotlin.math.abs(seed) % avatarColors.size
    val avatarColor = avatarColors[paletteIndex].copy(alpha = if (grayed) 0.55f else 1f)
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(avatarColor, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Letter size scales with the avatar: a 40dp avatar gets 40 × 0.38 = 15.2sp text.
        Text(
            text = first,
            color = Color.White,
            fontSize = (size.value * 0.38f).sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * One grid cell for an app. `protected` and `premium` pick the colours, the badge, the status text
 * and whether the tile reacts to taps. Uninstalled apps are dimmed and get a Get button that calls
 * `onDownload`.
 */
@Composable
fun drawAppTile(
    app: IranianAppInfo,
    protected: Boolean,
    premium: Boolean,
    onClick: () -> Unit,
    onDownload: () -> Unit,
    modifier: Modifier,
) {
    val installed = app.isInstalled
    val haptic = LocalHapticFeedback.current
    // Highlighted only when protected and not locked behind premium
    val active = protected && !premium

    // Priority is premium, then active, then neutral. A premium tile keeps the accent border even
    // when `protected` is true.
    val borderColor by animateColorAsState(
        targetValue = when {
            premium -> AppColors.accent().copy(alpha = 0.4f)
            active -> AppColors.primary().copy(alpha = 0.45f)
            else -> AppColors.outline()
        },
        label = "tile-border",
    )
    val bgColor by animateColorAsState(
        targetValue = when {
            premium -> AppColors.accent().copy(alpha = 0.05f)
            active -> AppColors.primary().copy(alpha = 0.07f)
            else -> Color.Transparent
        },
        label = "tile-tint",
    )
    // Active tiles lift to 5dp; the change animates rather than jumping.
    val elevation by animateDpAsState(
        targetValue = if (active) 5.dp else 1.dp,
        label = "tile-elevation",
    )

    // Checked in order, so premium wins over everything and "Not installed" wins over "Protected".
    // For example, protected=true with installed=false reads "Not installed".
    val statusText = when {
        premium -> "Premium"
        !installed -> "Not installed"
        protected -> "Protected"
        else -> "Inactive"
    }
    // Depends only on `premium` and `active`, not on `installed`. A protected, uninstalled,
    // non-premium tile therefore shows "Not installed" in the primary colour.
    val statusColor = when {
        premium -> AppColors.warning()
        active -> AppColors.primary()
        else -> AppColors.muted()
    }
    // Spoken label for the merged tile. It checks `installed` before `premium`, so an uninstalled
    // premium app is announced as "not installed".
    val a11yLabel = remember(app.packageName, protected, premium, installed) {
        buildString {
            append(app.appName)
            if (!installed) append(", not installed")
            else if (premium) append(", premium app, locked")
            else if (protected) append(", protected")
            else append(", inactive")
        }
    }

    // Order matters here. The shadow is drawn before the clip so it stays visible outside the
    // rounded corners. The surface fill goes first and the translucent tint on top of it, and the
    // border is drawn last over both.
    var tileModifier = modifier
        .fillMaxWidth()
        .heightIn(min = 138.dp)
        .shadow(elevation = elevation, shape = RoundedCornerShape(18.dp))
        .clip(RoundedCornerShape(18.dp))
        .background(AppColors.surface(), RectangleShape)
        .background(bgColor, RectangleShape)
        .border(1.dp, borderColor, RoundedCornerShape(18.dp))
    // Premium tiles get no tap handling at all. Other tiles act as a switch whose on state is
    // `protected`, with haptic feedback before `onClick`.
    if (!premium) {
        tileModifier = tileModifier.selectable(
            selected = protected,
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = true,
            role = Role.Switch,
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            },
        )
    }

    // `mergeDescendants` makes the whole tile one accessibility node described by `a11yLabel`. The
    // padding comes after so it stays inside the clickable, bordered area.
    Column(
        modifier = tileModifier
            .semantics(mergeDescendants = true) { contentDescription = a11yLabel }
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon and its corner badge share this Box so the badge can be aligned to the icon's
        // top-end. The offset nudges the badge past the corner.
        Box {
            drawAppIcon(
                app = app,
                size = 40.dp,
                shape = RoundedCornerShape(13.dp),
                grayed = !installed,
            )
            // Premium shows a diamond badge, and an active tile shows a primary dot ringed by the
            // surface colour. Neither badge appears otherwise.
            if (premium) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(5.dp, (-5).dp)
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(AppColors.surface(), RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "◆",
                        color = AppColors.accent(),
                        fontSize = 9.sp,
                    )
                }
            } else if (active) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(4.dp, (-4).dp)
                        .size(11.dp)
                        .clip(CircleShape)
                        .background(AppColors.surface(), RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        Modifier
                            .size(7.dp)
                            .clip(CircleShape)
                            .background(AppColors.primary(), RectangleShape)
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // Uninstalled apps get a faded name. Long names wrap to two lines and then end with an
        // ellipsis.
        Text(
            text = app.appName,
            color = if (!installed) AppColors.text().copy(alpha = 0.65f) else AppColors.text(),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Spacer(Modifier.height(3.dp))
        Text(
            text = statusText,
            color = statusColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        // The Get button appears only for apps that are not installed, after the status line.
        if (!installed) {
            Spacer(Modifier.height(8.dp))
            drawGetButton(onDownload = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onDownload()
            })
        }
    }
}

/**
 * Shows `apps` as a three-column grid of tiles, or only the title and subtitle when the list is
 * empty. Tile taps call `onToggle` and Get buttons call `onOpenPlay` with the package name.
 */
@Composable
fun drawAppList(
    apps: List<IranianAppInfo>,
    enabled: Set<String>,
    locked: Boolean,
    title: String,
    subtitle: String,
    onToggle: (IranianAppInfo) -> Unit,
    onOpenPlay: (String) -> Unit,
    modifier: Modifier,
) {
    if (apps.isEmpty()) {
        Box(modifier = modifier.fillMaxSize()) {
            TitleAndSubtitle(title, subtitle)
        }
        return
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A tile counts as protected when its package is in `enabled`. `locked` is passed as
        // `premium` to every tile, so one flag locks the whole grid.
        items(apps) { app ->
            drawAppTile(
                app = app,
                protected = app.packageName in enabled,
                premium = locked,
                onClick = { onToggle(app) },
                onDownload = { onOpenPlay(app.packageName) },
                modifier = Modifier,
            )
        }
    }
}

/**
 * Top bar with the screen title on the left and the refresh and optional close controls on the
 * right.
 */
@Composable
fun drawRoutingHeader(
    loading: Boolean,
    onRefresh: () -> Unit,
    onClose: (() -> Unit)?,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column {
            Text(
                "Apps",
                color = AppColors.text(),
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.6).sp,
            )
            Text(
                "Private app routing",
                modifier = Modifier.padding(top = 3.dp),
                color = AppColors.textSecondary(),
                fontSize = 13.sp,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawRefreshButton(loading, onRefresh)
            // The close button appears only when the caller supplies a handler.
            if (onClose != null) CloseButton(onClose)
        }
    }
}

/**
 * Root of the screen. It derives all lists from the view model state and the two local selections,
 * then lays out the header, an optional warning, and either a loading skeleton or the main
 * content.
 */
@Composable
fun drawAppsScreen(
    locked: Boolean,
    onClose: (() -> Unit)?,
    vpnVm: EnabledAppsViewModel = viewModel(),
) {
    // Each new `enabledApps` value recomposes the screen, and the `remember` blocks below
    // recompute when their keys change.
    val state by vpnVm.enabledApps.collectAsState()
    val context = LocalContext.current

    var searchQuery by remember { mutableStateOf("") }
    // `null` means the "All" chip is selected; any other value is a section name.
    var selectedSection by remember { mutableStateOf<String?>(null) }

    val apps = state.apps
    val installed: List<IranianAppInfo> = remember(apps) { apps.filter { it.isInstalled } }

    // Installed apps first, then the missing ones grouped by category in order of first appearance
    val sections: List<CategorySection> = remember(apps) {
        val installedApps = apps.filter { it.isInstalled }
        val notInstalled = apps.filter { !it.isInstalled }
        // `groupBy` keeps the original order of apps within each category.
        val grouped: Map<String, List<IranianAppInfo>> = notInstalled.groupBy { it.category }
        // Categories are ordered by first appearance in the full list, including installed apps,
        // then narrowed to those that have missing apps. For example, A(Bank, installed), B(Taxi,
        // missing), C(Bank, missing) gives Installed[A], Bank[C], Taxi[B].
        val categories = apps.asSequence()
            .map { it.category }
            .distinct()
            .filter { it in grouped }
            .toList()
        buildList {
            if (installedApps.isNotEmpty()) add(CategorySection("Installed", installedApps))
            // `getValue` cannot throw here, because `categories` was filtered to keys present in
            // `grouped`.
            for (category in categories) add(CategorySection(category, grouped.getValue(category)))
        }
    }
    // Counts only installed apps, so an enabled package that is not installed is left out of the
    // protected row and the progress ring.
    val protectedApps: List<IranianAppInfo> = remember(installed, state.enabledPackages) {
        installed.filter { it.packageName in state.enabledPackages }
    }
    // A query made only of spaces does not switch to search mode.
    val searchMode = searchQuery.isNotBlank()

    // Search looks through all apps and ignores the selected section. It matches a
    // case-insensitive substring of the display name, the English name or the package name; for
    // example, " Bank " searches for "bank". Without a query, an unknown section name yields an
    // empty list. "All" flattens the sections, so installed apps come first rather than in the
    // view model's order.
    val pool: List<IranianAppInfo> = remember(apps, sections, searchQuery, selectedSection, searchMode) {
        if (searchMode) {
            val needle = searchQuery.trim().lowercase()
            apps.filter { app ->
                app.appName.lowercase().contains(needle) ||
                    app.nameEn.lowercase().contains(needle) ||
                    app.packageName.lowercase().contains(needle)
            }
        } else if (selectedSection != null) {
            sections.firstOrNull { it.name == selectedSection }?.apps ?: emptyList()
        } else {
            sections.flatMap { it.apps }
        }
    }

    Box(modifier = Modifier.fillMaxSize().appBackground()) {
        Column(modifier = Modifier.fillMaxSize()) {
            drawRoutingHeader(
                loading = state.loading,
                onRefresh = vpnVm::refresh,
                onClose = onClose,
            )

            // The view model's message, when present, shows as a warning strip under the header.
            val warning = state.message
            if (warning != null) {
                drawWarningNote(warning)
            }

            // The skeleton shows only on a first load with no data. A refresh while apps are
            // already present keeps the real content on screen.
            val showSkeleton = state.loading && apps.isEmpty()
            // The weight lets this area take whatever height is left below the header and warning.
            Crossfade(
                targetState = showSkeleton,
                modifier = Modifier.weight(1f),
                label = "apps-loading",
            ) { loading ->
                if (loading) {
                    drawLoadingSkeleton()
                } else {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The ring compares protected installed apps against all installed apps.
                        drawHeroProgress(protectedCount = protectedApps.size, total = installed.size)
                        drawProtectedSection(protectedApps) { app -> vpnVm.toggle(app.packageName) }
                        drawDiscoverySection(
                            visible = !searchMode,
                            query = searchQuery,
                            onQueryChange = { searchQuery = it },
                        )
                        if (!searchMode) {
                            // Chips are hidden during search, but `selectedSection` is kept and
                            // applies again once the query is cleared. The "All" count equals the
                            // sum of all section sizes, because every app falls into exactly one
                            // section.
                            drawSectionList(sections, apps.size, selectedSection) { selectedSection = it }
                        }
                        // The grid takes the remaining height of the column, so the rows above
                        // stay fixed while the grid scrolls.
                        drawAppList(
                            apps = pool,
                            enabled = state.enabledPackages,
                            locked = locked,
                            title = "No apps found",
                            subtitle = "Try another search or category",
                            onToggle = { app -> vpnVm.toggle(app.packageName) },
                            onOpenPlay = { packageName -> vpnVm.openInStore(context, packageName) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Placeholder that mirrors the real layout. It has a hero circle with two text bars, a section
 * title, five round protected-app slots, and three rows of three 138dp, 18dp-cornered tiles that
 * match `drawAppTile`.
 */
@Composable
fun drawLoadingSkeleton() {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(46.dp).clip(CircleShape).shimmer())
            Column {
                Box(Modifier.width(90.dp).height(18.dp).clip(RoundedCornerShape(6.dp)).shimmer())
                Spacer(Modifier.height(6.dp))
                Box(Modifier.width(150.dp).height(11.dp).clip(RoundedCornerShape(6.dp)).shimmer())
            }
        }
        Spacer(Modifier.height(20.dp))
        Box(Modifier.width(120.dp).height(14.dp).clip(RoundedCornerShape(6.dp)).shimmer())
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(5) { Box(Modifier.size(52.dp).clip(CircleShape).shimmer()) }
        }
        Spacer(Modifier.height(24.dp))
        repeat(3) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                repeat(3) {
                    Box(
                        Modifier
                            .weight(1f, fill = true)
                            .height(138.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .shimmer()
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * Pill button showing a label and a count. Its background and text colours animate between the
 * selected and unselected looks.
 */
@Composable
fun drawCountChip(label: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    val bg by animateColorAsState(
        targetValue = if (selected) AppColors.primary() else AppColors.surface(),
        label = "chip-bg",
    )
    val fg by animateColorAsState(
        targetValue = if (selected) Color.White else AppColors.textSecondary(),
        label = "chip-text",
    )
    var chipModifier = Modifier
        .clip(RoundedCornerShape(20.dp))
        .background(bg, RectangleShape)
    // The outline appears only when unselected; the solid primary fill marks the selected chip.
    if (!selected) {
        chipModifier = chipModifier.border(1.dp, AppColors.outline(), RoundedCornerShape(20.dp))
    }
    Row(
        modifier = chipModifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Text(
            text = count.toString(),
            color = if (selected) Color.White.copy(alpha = 0.85f) else AppColors.muted(),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Horizontal chip row. "All" is selected when `selected` is null, and a section chip is selected
 * when its name equals `selected`. Tapping "All" sends null.
 */
@Composable
fun drawSectionList(
    sections: List<CategorySection>,
    total: Int,
    selected: String?,
    onSelect: (String?) -> Unit,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            drawCountChip("All", total, selected == null) { onSelect(null) }
        }
        // Sections are matched by name, so two sections with the same name would both show as
        // selected.
        items(sections) { section ->
            drawCountChip(section.name, section.apps.size, section.name == selected) { onSelect(section.name) }
        }
    }
}

/**
 * Full-width tinted "Get" row that calls `onDownload` when tapped; it is exposed to accessibility
 * as a button.
 */
@Composable
fun drawGetButton(onDownload: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColors.primary().copy(alpha = 0.1f), RectangleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDownload,
            )
            .padding(vertical = 7.dp)
            .semantics(mergeDescendants = false) { role = Role.Button },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("⬇", color = AppColors.primary(), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(4.dp))
        Text("Get", color = AppColors.primary(), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Underlined single-line search input. The local `focused` flag, updated by `onFocusChanged`,
 * tints both the magnifier and the underline.
 */
@Composable
fun drawSearchField(query: String, onQueryChange: (String) -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val borderColor by animateColorAsState(
        targetValue = if (focused) AppColors.primary() else AppColors.outline(),
        label = "search-line",
    )
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Magnifier icon
            Canvas(modifier = Modifier.size(17.dp)) {
                val color = if (focused) AppColors.primary() else AppColors.textSecondary()
                val stroke = 1.5.dp.toPx()
                // The lens radius is 0.32 of the canvas side: about 5.4dp on the 17dp canvas.
                val radius = this.size.minDimension * 0.32f
                // The lens centre sits `radius + stroke` from the top-left, so the whole stroked
                // circle stays inside the canvas.
                val lensCenter = Offset(radius + stroke, radius + stroke)
                drawCircle(color = color, radius = radius, center = lensCenter, style = Stroke(stroke))
                // The handle starts at 0.7·radius along both axes, which is close to the rim at
                // 45° because cos 45° ≈ 0.707. It ends at the bottom-right corner, inset by the
                // stroke width.
                drawLine(
                    color = color,
                    start = Offset(lensCenter.x + radius * 0.7f, lensCenter.y + radius * 0.7f),
                    end = Offset(this.size.width - stroke, this.size.height - stroke),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round,
                )
            }
            Box(modifier = Modifier.weight(1f, fill = true)) {
                // The placeholder and the text field overlap in this Box. The hint shows only
                // while the query is empty, so it never sits behind typed text.
                if (query.isEmpty()) {
                    Text("Search apps…", color = AppColors.textSecondary(), fontSize = 14.sp)
                }
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { focused = it.isFocused },
                    textStyle = TextStyle(color = AppColors.text(), fontSize = 14.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(AppColors.primary()),
                )
            }
            // The clear button appears once there is text and resets the query through the same
            // callback used for typing.
            if (query.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onQueryChange("") },
                        )
                        .padding(4.dp)
                        .semantics(mergeDescendants = false) { role = Role.Button },
                    contentAlignment = Alignment.Center,
                ) {
                    Text("×", color = AppColors.textSecondary(), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        // The underline is a 1.5dp bar whose colour animates with focus.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.5.dp)
                .background(borderColor, RectangleShape)
        )
    }
}

/**
 * Wraps the search field with a "Discover" heading. The heading animates out when `visible` is
 * false, while the search field always stays.
 */
@Composable
fun drawDiscoverySection(visible: Boolean, query: String, onQueryChange: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        AnimatedVisibility(visible = visible, label = "discovery-title") {
            Text("Discover", color = AppColors.text(), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(6.dp))
        drawSearchField(query, onQueryChange)
    }
}

/**
 * Accent-tinted banner with a "!" badge showing `message` in the warning colour.
 */
@Composable
fun drawWarningNote(message: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.accent().copy(alpha = 0.1f), RectangleShape)
            .border(1.dp, AppColors.accent().copy(alpha = 0.24f), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape)
                .background(AppColors.accent().copy(alpha = 0.18f), RectangleShape),
            contentAlignment = Alignment.Center,
        ) {
            Text("!", color = AppColors.warning(), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        Text(message, color = AppColors.warning(), fontSize = 12.sp)
    }
}

/**
 * Round 52dp badge showing "+count", the same size as the avatars in `drawAppRow`.
 */
@Composable
fun drawPlusCount(count: Int) {
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(CircleShape)
            .background(AppColors.outline(), RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text("+$count", color = AppColors.textSecondary(), fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Round 52dp avatar button with a 40dp icon inside. A tap gives haptic feedback, then runs
 * `onClick`, and the app name is used as the accessibility description.
 */
@Composable
fun drawAppRow(app: IranianAppInfo, onClick: () -> Unit) {
    val haptic = LocalHapticFeedback.current
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(CircleShape)
            .background(AppColors.surface(), RectangleShape)
            .border(1.5.dp, AppColors.primary().copy(alpha = 0.5f), CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onClick()
                },
            )
            .semantics(mergeDescendants = false) { contentDescription = app.appName },
        contentAlignment = Alignment.Center,
    ) {
        drawAppIcon(app, 40.dp, CircleShape)
    }
}

/**
 * Heading plus a horizontal row of protected-app avatars, or a hint line when there are none.
 * Tapping an avatar calls `onToggle` for that app.
 */
@Composable
fun drawProtectedSection(apps: List<IranianAppInfo>, onToggle: (IranianAppInfo) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 6.dp)) {
        Text(
            "Protected apps",
            modifier = Modifier.padding(start = 20.dp, bottom = 10.dp),
            color = AppColors.text(),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        if (apps.isEmpty()) {
            Text(
                "No apps protected yet — enable apps below",
                modifier = Modifier.padding(start = 20.dp),
                color = AppColors.muted(),
                fontSize = 12.sp,
            )
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(apps) { app -> drawAppRow(app) { onToggle(app) } }
            }
        }
    }
}

/**
 * Refresh glyph that spins while `loading` is true and can only be tapped when not loading.
 */
@Composable
fun drawRefreshButton(loading: Boolean, onClick: () -> Unit) {
    val rotation = remember { Animatable(0f) }
    // Spin while loading, settle back when done
    LaunchedEffect(loading) {
        if (loading) {
            while (true) {
                // Snapping to 0 before each turn makes the jump from 360° to 0° invisible, so
                // every 900ms turn looks continuous.
                rotation.snapTo(0f)
                rotation.animateTo(360f, tween(900, easing = LinearEasing))
            }
        } else {
            // When loading ends, the glyph springs back from its current angle to 0°.
            rotation.animateTo(0f)
        }
    }
    Text(
        text = "⟳",
        modifier = Modifier
            .graphicsLayer { rotationZ = rotation.value }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = !loading,
                onClick = onClick,
            ),
        color = AppColors.textSecondary(),
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Ring plus text summarising how many installed apps are protected. The ring fill animates with a
 * soft spring.
 */
@Composable
fun drawHeroProgress(protectedCount: Int, total: Int) {
    val progress by animateFloatAsState(
        targetValue = if (total != 0) (protectedCount.toFloat() / total).coerceIn(0f, 1f) else 0f,
        animationSpec = spring(stiffness = 200f),
        label = "hero-progress",
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawOrbitAnimation(progress, 46.dp)
        Column {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    protectedCount.toString(),
                    color = AppColors.text(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-0.4).sp,
                )
                Text(
                    " protected",
                    modifier = Modifier.padding(start = 2.dp, bottom = 2.dp),
                    color = AppColors.textSecondary(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Text(
                "$protectedCount of $total installed apps routed",
                modifier = Modifier.padding(top = 1.dp),
                color = AppColors.muted(),
                fontSize = 11.sp,
            )
        }
    }
}

/**
 * Draws a pulsing glow, a progress arc and a dot that keeps circling the ring, all driven by one
 * infinite transition.
 */
@Composable
@JvmName("drawOrbitAnimation")
fun drawOrbitAnimation(progress: Float, size: Dp) {
    val transition = rememberInfiniteTransition(label = "orbit")
    // The glow alpha moves from 0.14 to 0.26 and back, 2.8s each way.
    val glow by transition.animateFloat(
        initialValue = 0.14f,
        targetValue = 0.26f,
        animationSpec = infiniteRepeatable(tween(2800, easing = LinearEasing), RepeatMode.Reverse),
        label = "orbit-glow",
    )
    // The orbit dot completes one full turn every 14s at constant speed.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(14000, easing = LinearEasing)),
        label = "orbit-angle",
    )
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        // Glow, progress ring and a dot circling the ring
        Canvas(Modifier.fillMaxSize()) {
            val stroke = 3.dp.toPx()
            // The radius is inset by the stroke width so the stroked ring fits inside the box. On
            // a 46dp box with a 3dp stroke, the ring's radius is 20dp and its stroke spans
            // 18.5–21.5dp.
            val radius = this.size.minDimension / 2f - stroke
            drawCircle(
                color = AppColors.primary().copy(alpha = glow),
                radius = this.size.minDimension / 2f,
            )
            drawCircle(color = AppColors.outline(), radius = radius, style = Stroke(stroke))
            // The arc starts at -90°, the top, and sweeps clockwise by `progress` × 360°.
            drawArc(
                color = AppColors.primary(),
                startAngle = -90f,
                sweepAngle = 360f * progress,
                useCenter = false,
                topLeft = Offset(center.x - radius, center.y - radius),
                size = Size(radius * 2f, radius * 2f),
                style = Stroke(stroke, cap = StrokeCap.Round),
            )
            // The dot's angle is measured from 0° at the right. Because screen y grows downward,
            // rising angles move it clockwise. Its radius equals the stroke width, so it is
            // slightly wider than the ring.
            val angle = Math.toRadians(rotation.toDouble())
            drawCircle(
                color = AppColors.primary(),
                radius = stroke,
                center = Offset(
                    center.x + radius * cos(angle).toFloat(),
                    center.y + radius * sin(angle).toFloat(),
                ),
            )
        }
    }
}
