package activation

/**
 * What a purchase unlocks: the no-ads lifetime purchase or the Premium subscription.
 */
enum class ActivationKind {
    NO_ADS,
    PREMIUM,
}

/** The purchase banner's name for [ActivationKind]. */
typealias PlanKind = ActivationKind

/** Null while Idle. */
fun planKindOf(state: ActivationState): ActivationKind? = state.kindOf()

/** The session screen's name for [ActivationKind]. */
typealias PlanType = ActivationKind

/** The session screen's reading of an activation: its kind, and whether the backend confirmed it. */
object Activations {
    fun plan(state: ActivationState): ActivationKind? = state.kindOf()

    fun isActive(state: ActivationState): Boolean = state is ActivationState.Activated
}
