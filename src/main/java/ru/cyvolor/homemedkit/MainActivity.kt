/*
 * Loads stored settings into Preferences before setContent, so the theme flows hold stored values
 * at first composition, then hosts the Compose UI under the preference library's locals.
 */
package ru.cyvolor.homemedkit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import me.zhanghai.compose.preference.ProvidePreferenceLocals
import ru.cyvolor.homemedkit.helpers.Preferences

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Preferences.init(this)
        setContent { ProvidePreferenceLocals { MainActivityContent() } }
    }
}
