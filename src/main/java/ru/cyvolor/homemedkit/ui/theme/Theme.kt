/*
 * Picks the Material colour scheme: the system's dynamic colours only when they are asked for and
 * available, otherwise the default dark or light scheme.
 */
package ru.cyvolor.homemedkit.ui.theme

import android.os.Build
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** Dynamic colour comes with Android 12. */
fun isDynamicColorAvailable() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/** [theme] is true for the dark theme. */
@Composable
fun AppTheme(theme: Boolean, dynamicColors: Boolean, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val colorScheme = when {
        // With dynamicColors on below Android 12 this case is skipped, and theme alone picks the
        // static scheme.
        dynamicColors && isDynamicColorAvailable() ->
            if (theme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        theme -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
