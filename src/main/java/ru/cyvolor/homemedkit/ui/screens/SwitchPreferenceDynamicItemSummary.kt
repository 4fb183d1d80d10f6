package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Shows the summary of the dynamic color switch for the current preference value.
 *
 * @param summary Summary for the item.
 * @param state State of the preference.
 */
class SwitchPreferenceDynamicItemSummary(
    private val summary: @Composable (Boolean) -> Unit,
    private val state: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read on each invocation, so the summary tracks the current value rather than the value
        // at construction.
        summary(state.value)
    }
}
