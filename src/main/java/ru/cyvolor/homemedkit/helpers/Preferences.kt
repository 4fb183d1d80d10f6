/*
 * Mirrors two boolean settings from the default SharedPreferences into StateFlows: init registers
 * the change listener and reads once, and every later change rereads both keys. REGISTRY_URL is
 * read directly through of instead.
 */
package ru.cyvolor.homemedkit.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlinx.coroutines.flow.MutableStateFlow

/** The values that the settings switches store, as flows that follow the switches. */
object Preferences {
    const val THEME = "theme"
    const val DYNAMIC_COLORS = "dynamic_colors"
    const val REGISTRY_URL = "registry_url"

    val theme = MutableStateFlow(false)
    val dynamicColors = MutableStateFlow(false)

    /**
     * Held in a field because SharedPreferences keeps only a weak reference to its listeners.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, _ -> read(prefs) }

    fun of(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun init(context: Context) = of(context).run {
        registerOnSharedPreferenceChangeListener(listener)
        read(this)
    }

    private fun read(prefs: SharedPreferences) {
        theme.value = prefs.getBoolean(THEME, false)
        dynamicColors.value = prefs.getBoolean(DYNAMIC_COLORS, false)
    }
}
