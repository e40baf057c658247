/*
 * Draws a floating navigation bar with three tabs and reports taps back to the caller. The caller
 * owns the selection: NavBar holds no state, so the highlighted tab changes only after the caller
 * handles onSelect and passes a new selected value. NavBar builds the rounded, shadowed container
 * and, for each tab, compares selected with that tab's NavTab. NavItem then turns that boolean
 * into an animated tint, a glow and a label that appears only on the active tab.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.DarkColors
import theme.LightColors
import theme.accentColor
import theme.isDarkTheme
import theme.mutedColor
import theme.shadowColor
import theme.surfaceColor

/**
 * The caller's modifier is applied to the outer Box, so it positions the whole bar and not the
 * inner pill.
 */
@Composable
fun NavBar(
    selected: NavTab,
    onSelect: (NavTab) -> Unit,
    modifier: Modifier,
) {
    val barShape = RoundedCornerShape(26.dp)
    // In dark theme the shadow is tinted with the accent so it reads as a glow. In light theme it
    // uses the plain shadow color.
    val barGlow = if (isDarkTheme)
        accentColor.copy(alpha = 0.22f)
    else
        shadowColor.copy(alpha = 0.18f)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here: the shadow comes before the background so it draws outside
        // the shape, the border draws over the background, and the final padding is the inner
        // spacing around the items.
        Row(
            modifier = Modifier
                .shadow(20.dp, barShape, ambientColor = barGlow, spotColor = barGlow)
                .background(surfaceColor, barShape)
                .border(1.dp, if (isDarkTheme) DarkColors.border else LightColors.border, barShape)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each click lambda is remembered and keyed on onSelect, so the same instance is
            // reused across recompositions until the caller passes a new callback. Home alone
            // swaps between filled and outlined icons with selection.
            NavItem(
                label = "Home",
                selected = selected == NavTab.HOME,
                onClick = remember(onSelect) { { onSelect(NavTab.HOME) } },
                icon = { tint ->
                    Icon(
                        imageVector = if (selected == NavTab.HOME) Icons.Filled.Home else Icons.Outlined.Home,
                        contentDescription = null,
                        tint = tint
                    )
                }
            )
            NavItem(
                label = "Apps",
                selected = selected == NavTab.APPS,
                onClick = remember(onSelect) { { onSelect(NavTab.APPS) } },
                icon = { tint ->
                    Icon(imageVector = Icons.Filled.Apps, contentDescription = null, tint = tint)
                }
            )
            NavItem(
                label = "Profile",
                selected = selected == NavTab.PREMIUM,
                onClick = remember(onSelect) { { onSelect(NavTab.PREMIUM) } },
                icon = { tint ->
                    Icon(imageVector = Icons.Filled.Person, contentDescription = null, tint = tint)
                }
            )
        }
    }
}

/**
 * Un onglet de la barre de navigation.
 * Quand il est actif : le pictogramme s'illumine (couleur principale)
 * et une petite lueur s'allume derrière lui. L'étiquette additionnelle
 * apparaît seulement pour l'onglet actif.
 */
@Composable
fun NavItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable (Color) -> Unit,
) {
    // The tint is shared by the icon and the label, so both fade together over 250 ms between
    // accent and muted.
    val color by animateColorAsState(
        targetValue = if (selected) accentColor else mutedColor,
        animationSpec = tween(250),
        label = "navItemColor"
    )
    val shape = RoundedCornerShape(20.dp)

    // Lueur discrète : seulement visible quand sélectionné
    val glow by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = tween(250),
        label = "navItemGlow"
    )
    // Both gradient alphas scale with glow. At glow 1 the top is 0.18 and the bottom is 0.05.
    // Midway, at 0.5, they are 0.09 and 0.025. At 0 the background is fully transparent.
    val glowBrush = Brush.verticalGradient(
        listOf(
            accentColor.copy(alpha = glow * 0.18f),
            accentColor.copy(alpha = glow * 0.05f)
        )
    )
    // Because it uses the same factor, the border is invisible when unselected and reaches alpha
    // 0.32 when selected.
    val borderColor = accentColor.copy(alpha = glow * 0.32f)

    // With indication null there is no press ripple, so only the color and glow animations show
    // state. Padding comes after clickable, so the padded area also takes taps.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(glowBrush, shape)
            .border(1.dp, borderColor, shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onClick() }
            .padding(horizontal = 14.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The caller's icon slot receives the animated tint, so it follows the transition.
            icon(color)
        }
        // Showing the label changes the item's width, and the bar's centered Row resizes with it.
        // On exit the fade (150 ms) ends before the shrink (200 ms).
        AnimatedVisibility(
            visible = selected,
            enter = expandHorizontally(tween(250)) + fadeIn(tween(250)),
            exit = shrinkHorizontally(tween(200)) + fadeOut(tween(150))
        ) {
            Text(text = label, color = color)
        }
    }
}
