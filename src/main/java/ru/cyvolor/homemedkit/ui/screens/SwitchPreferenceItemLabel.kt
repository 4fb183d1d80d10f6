/*
 * Implements the composable function type itself, so an instance can go wherever a title lambda is
 * expected; the shown text is fixed and never depends on the preference's value.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import ru.cyvolor.homemedkit.R

/**
 * Title of the dark theme switch.
 *
 * @param state State of the preference.
 */
class SwitchPreferenceItemLabel(private val state: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Read only so the title recomposes with the preference.
        state.value
        Text(text = stringResource(id = R.string.preference_theme))
    }
}
