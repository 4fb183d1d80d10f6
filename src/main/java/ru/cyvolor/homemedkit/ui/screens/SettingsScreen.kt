/*
 * Shows the dark theme and dynamic colour switches under the keys that Preferences reads, so a tap
 * stores the value and its listener passes it on to the theme flows.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import me.zhanghai.compose.preference.ProvidePreferenceTheme
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.Preferences

@Composable
fun SettingsScreen(navController: NavController) {
    // Shared by both switches: a check or cross icon, and On or Off text, follow each switch's
    // value.
    val icon: @Composable (Boolean) -> Unit = { Icon(if (it) Icons.Filled.CheckCircle else Icons.Filled.Clear, null) }
    val summary: @Composable (Boolean) -> Unit = { Text(stringResource(if (it) R.string.on else R.string.off)) }
    // The preference theme from AppTheme, not from above it
    ProvidePreferenceTheme {
        LazyColumn {
            // Each call returns item content, which is then invoked with this LazyItemScope.
            item { SwitchPreferenceItem(Modifier, icon, summary, Preferences.THEME, false)(this) }
            item { SwitchPreferenceDynamicItem(Modifier, icon, summary, Preferences.DYNAMIC_COLORS, false)(this) }
        }
    }
}
