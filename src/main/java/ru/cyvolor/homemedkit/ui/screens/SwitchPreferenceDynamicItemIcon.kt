package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Shows the icon of the dynamic color switch for the current preference value.
 *
 * @param icon Icon for the item.
 * @param state State of the preference.
 */
class SwitchPreferenceDynamicItemIcon(
    private val icon: @Composable (Boolean) -> Unit,
    private val state: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The value is read at each invocation, so the icon follows toggles rather than the value
        // at construction.
        icon(state.value)
    }
}
