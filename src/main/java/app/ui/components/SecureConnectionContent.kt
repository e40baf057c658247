/*
 * Renders a consent card for a secure network connection: an explanation, a feature list, an
 * agreement checkbox and a continue button. The checkbox and the button share one checked state
 * owned by the caller. SetCheckedState writes to that state and ConfirmIfChecked reads it, so the
 * button's enabled flag and the confirm check follow the same value. Being an
 * AnimatedVisibilityScope extension, it can only be called inside animated visibility content.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import theme.AppColors
import theme.AppShapes

@Composable
internal fun AnimatedVisibilityScope.SecureConnectionContent(
    onConfirm: () -> Unit,
    checkedState: MutableState<Boolean>,
) {
    // It is remembered so the clickable below keeps one interaction source across recompositions;
    // with indication null, taps on the card show no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // Modifier order matters here. Clip comes before background so the gradient follows the card
    // shape. Clickable makes the card consume taps, so they do not fall through to whatever lies
    // behind it. Padding comes last so the 24 dp inset shrinks only the content, not the fill or
    // the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 28.dp,
                shape = AppShapes.card,
                ambientColor = AppColors.border,
                spotColor = AppColors.border,
            )
            .clip(AppShapes.card)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        AppColors.cardBackground,
                        AppColors.border,
                    )
                )
            )
            .border(
                width = 1.dp,
                color = Color.White.copy(alpha = 0.08f),
                shape = AppShapes.card,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = EmptyClickAction(),
            )
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconBadge()
        Spacer(Modifier.height(16.dp))
        Text(
            text = "🔒 Secure Network Connection",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(14.dp))
        Text(
            text = "SafeTunnels uses Android's VPN Service capability to create an " +
                    "encrypted network tunnel.",
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp,
        )
        Spacer(Modifier.height(14.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = "This secure connection is used to:",
                color = Color.White.copy(alpha = 0.9f),
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Medium,
            )
            FeatureItem(text = "Provide a protected connection for selected applications")
            FeatureItem(text = "Improve connection reliability in different network environments")
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = "SafeTunnels does not use this functionality for advertising, " +
                    "traffic manipulation, or unrelated purposes.",
            color = Color.White.copy(alpha = 0.65f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp,
        )
        Spacer(Modifier.height(20.dp))
        // Checkbox
        val onCheckedChange = remember { SetCheckedState(checkedState) }
        AgreementCheckboxRow(checkedState.value, onCheckedChange)
        Spacer(Modifier.height(18.dp))
        // Continue button
        val enabled = checkedState.value
        // Rebuilt only when onConfirm changes; ConfirmIfChecked checks the state again at click
        // time, so confirm runs only while the box is checked, whatever the enabled flag says.
        val continueAction = remember(onConfirm) { ConfirmIfChecked(onConfirm, checkedState) }
        ContinueButton(enabled = enabled, continueAction = continueAction)
    }
}
