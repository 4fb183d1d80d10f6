package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import me.zhanghai.compose.preference.SwitchPreference
import me.zhanghai.compose.preference.rememberPreferenceState

/**
 * Lazy list item that shows an always enabled [SwitchPreference] bound to a stored preference.
 *
 * @param modifier Modifier to apply to item layout.
 * @param icon Icon for the item.
 * @param summary Summary for the item.
 * @param key Key used to store the preference value.
 * @param defaultValue Default value of the preference.
 */
class SwitchPreferenceItem(
    private val modifier: Modifier,
    private val icon: (@Composable (Boolean) -> Unit)?,
    private val summary: (@Composable (Boolean) -> Unit)?,
    private val key: String,
    private val defaultValue: Boolean,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        // defaultValue applies only when nothing is stored under key.
        val state = rememberPreferenceState(key, defaultValue = defaultValue)
        // Reading the value ties this item to changes of the preference
        state.value
        // A null summary stays null and leaves that slot empty. Otherwise the wrapper passes the
        // current value on each recomposition.
        val summaryAdapted: (@Composable () -> Unit)? = if (summary != null) {
            { SwitchPreferenceDynamicItemSummary(summary, state)() }
        } else {
            null
        }
        val iconAdapted: (@Composable () -> Unit)? = if (icon != null) {
            { SwitchPreferenceDynamicItemIcon(icon, state)() }
        } else {
            null
        }
        // Arguments are positional: state, title, modifier, enabled, icon, summary. The true keeps
        // this switch always enabled.
        SwitchPreference(
            state,
            { SwitchPreferenceItemLabel(state)() },
            modifier,
            true,
            iconAdapted,
            summaryAdapted
        )
    }
}
