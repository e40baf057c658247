/*
 * Small dialog building blocks: a round close button, and a centered header that stacks a
 * magnifier icon, a bold title and an optional subtitle. Both take their colors from AppColors, so
 * they follow the current theme.
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import theme.AppColors

/**
 * Shadow comes before background so the 4 dp shadow and the overlay fill share the circle; a
 * shadow with nonzero elevation also clips, so the click ripple stays inside the 34 dp circle.
 */
@Composable
internal fun CloseButton(
    onClose: () -> Unit,
) = Box(
    modifier = Modifier
        .size(34.dp)
        .shadow(4.dp, CircleShape)
        .background(AppColors.cardOverlay(), CircleShape)
        .clickable(onClick = onClose),
    contentAlignment = Alignment.Center,
) {
    Text("×", color = AppColors.primaryText(), fontSize = 20.sp)
}

/**
 * The 12 dp spacing goes only between children that are present: with a null subtitle there are
 * two children and one gap, otherwise three children and two gaps.
 */
@Composable
internal fun TitleAndSubtitle(
    title: String,
    subtitle: String?,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 60.dp),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    // 52 dp matches the 52-unit grid in DrawMagnifierIcon, so each unit is exactly one dp.
    Canvas(
        modifier = Modifier.size(52.dp),
        onDraw = DrawMagnifierIcon(),
    )
    Text(
        text = title,
        color = AppColors.primaryText(),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
    subtitle?.let {
        Text(
            text = it,
            color = AppColors.mutedText(),
            fontSize = 13.sp,
        )
    }
}
