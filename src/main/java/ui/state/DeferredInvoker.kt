/*
 * Runs one of three deferred actions chosen by operation, casting target to the type that action
 * needs; a target of another type makes the cast throw ClassCastException.
 */
package ui.state

import androidx.compose.runtime.State
import ui.callback.CallbackHolder
import ui.source.ValueSource

class DeferredInvoker(
    private val target: Any?,
    private val operation: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (operation) {
            // The listener runs after enabled is set to true, so it sees the new value; this
            // branch returns Unit.
            0 -> {
                val callback = target as BackPressCallback
                callback.enabled = true
                val listener = callback.enabledChangedCallback
                if (listener != null) {
                    @Suppress("UNCHECKED_CAST")
                    val changed = listener as () -> Unit
                    changed()
                }
                Unit
            }
            1 -> {
                val state = target as State<*>
                // The state is read when invoke runs, not when the invoker is built, so the latest
                // function value is wrapped.
                @Suppress("UNCHECKED_CAST")
                val block = state.value as Function1<Any?, Any?>
                CallbackHolder(block)
            }
            else -> {
                // Any operation other than 0 or 1 lands here; the condition is checked on each
                // call, choosing alternative.get() when met and acquisition.get() otherwise.
                val acquisition = target as ValueSource
                if (acquisition.condition.isMet()) {
                    acquisition.alternative.get()
                } else {
                    acquisition.get()
                }
            }
        }
    }
}
