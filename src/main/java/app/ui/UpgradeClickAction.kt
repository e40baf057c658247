package app.ui

/** Opens the upgrade only while no upgrade is pending and the plan is not Premium yet. */
class UpgradeClickAction(val pending: Boolean, val isPro: Boolean, val onClick: () -> Unit) : () -> Any {
    override fun invoke(): Any {
        if (!pending && !isPro) {
            onClick()
        }
        return Unit
    }
}
