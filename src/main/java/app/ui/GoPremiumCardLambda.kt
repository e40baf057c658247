/*
 * Calls goPremiumCard again with the captured enabled flag and click handler. It passes flags with
 * the lowest bit set through updateChangedFlags and ignores the incoming changedFlags.
 */
package app.ui

import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags

class GoPremiumCardLambda(
    val enabled: Boolean,
    val onClick: () -> Unit,
    val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        goPremiumCard(enabled, onClick, composer, updateChangedFlags(flags or 1))
    }
}
