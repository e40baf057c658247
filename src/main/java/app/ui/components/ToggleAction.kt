/*
 * Invoking it reports the opposite of the checked value captured at construction.
 */
package app.ui.components

/** 点击时以取反后的选中状态回调。 */
class ToggleAction(
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() { onCheckedChange(!checked) }
}
