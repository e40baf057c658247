/*
 * Serves as a DisposableEffect body: it registers converter under key with the registry and
 * records the returned launcher on stateHolder. It hands back a StoreBindingResult wrapping that
 * holder.
 */
package ui.state

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State

class StoreBinder(
    private val stateHolder: StateHolder<Any?>,
    private val store: ActivityResultRegistry,
    private val key: String,
    private val converter: ActivityResultContract<Any?, Any?>,
    private val valueState: State<Any?>
) : (DisposableEffectScope) -> StoreBindingResult {
    override fun invoke(scope: DisposableEffectScope): StoreBindingResult {
        val sink = ValueObserver(valueState)
        // This register overload takes no LifecycleOwner, so the registration stays until it is
        // unregistered; results reach a ValueObserver built over valueState.
        val binding = store.register(key, converter, sink)
        stateHolder.binding = binding
        return StoreBindingResult(stateHolder)
    }
}
