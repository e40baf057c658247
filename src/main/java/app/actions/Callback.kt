package app.actions

/** A plain action (a tap handler) that Java code can hold and run. */
fun interface Callback {
    operator fun invoke()
}
