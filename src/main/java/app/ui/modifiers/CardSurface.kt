package app.ui.modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.CardShape

/** The card look: the theme's card colour and border in the rounded card shape. */
fun Modifier.cardSurface(): Modifier =
    clip(CardShape).background(AppColors.card()).border(1.dp, AppColors.border(), CardShape)
