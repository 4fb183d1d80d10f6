package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import ru.cyvolor.homemedkit.R

/**
 * Title of the dynamic color switch.
 *
 * @param state State of the preference.
 */
class SwitchPreferenceDynamicItemLabel(private val state: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read only so the title recomposes with the preference. The text itself never depends on
        // the value.
        state.value
        Text(text = stringResource(id = R.string.preference_dynamic_color))
    }
}
