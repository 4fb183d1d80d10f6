package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import me.zhanghai.compose.preference.SwitchPreference
import me.zhanghai.compose.preference.rememberPreferenceState

import ru.cyvolor.homemedkit.ui.theme.isDynamicColorAvailable

/**
 * Lazy list item that shows the dynamic color [SwitchPreference], enabled only when
 * dynamic color is available.
 *
 * @param modifier Modifier to apply to item layout.
 * @param icon Icon for the item.
 * @param summary Summary for the item.
 * @param key Key used to store the preference value.
 * @param defaultValue Default value of the preference.
 */
class SwitchPreferenceDynamicItem(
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
        // A null summary or icon stays null and leaves that slot empty. Otherwise the wrapper
        // passes it the current value.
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
        // Same positional order as the plain item, but enabled comes from
        // isDynamicColorAvailable(). Where it returns false, the switch is shown but cannot be
        // toggled.
        SwitchPreference(
            state,
            { SwitchPreferenceDynamicItemLabel(state)() },
            modifier,
            isDynamicColorAvailable(),
            iconAdapted,
            summaryAdapted
        )
    }
}
