/*
 * Builds the app's root UI. Theme and dynamic-color preferences are read as lifecycle-aware state
 * and fed to AppTheme, which wraps a Scaffold holding a bottom bar and a type-safe NavHost. One
 * NavController is shared by the bottom bar and every screen, so any of them can drive navigation.
 */
package ru.cyvolor.homemedkit

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import ru.cyvolor.homemedkit.helpers.Intake
import ru.cyvolor.homemedkit.helpers.Intakes
import ru.cyvolor.homemedkit.helpers.Medicine
import ru.cyvolor.homemedkit.helpers.Medicines
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.helpers.Scanner
import ru.cyvolor.homemedkit.helpers.Settings
import ru.cyvolor.homemedkit.ui.screens.*
import ru.cyvolor.homemedkit.ui.theme.AppTheme

@Composable
internal fun MainActivityContent() {
    val navController = rememberNavController()
    // Read as state, so BottomBar recomposes with the new entry after each navigation.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Collection pauses below the STARTED lifecycle state, and a preference change recomposes the
    // themed tree.
    val theme = Preferences.theme.collectAsStateWithLifecycle()
    val dynamicColors = Preferences.dynamicColors.collectAsStateWithLifecycle()

    AppTheme(
        theme = theme.value,
        dynamicColors = dynamicColors.value
    ) {
        Scaffold(
            bottomBar = { BottomBar(navBackStackEntry, navController) },
            content = { padding ->
                NavHost(
                    navController = navController,
                    startDestination = Medicines,
                    modifier = Modifier.padding(padding),
                    builder = remember<NavGraphBuilder.() -> Unit>(navController) {
                        {
                            // The builder lambda is remembered with navController as key, so
                            // recompositions reuse the same lambda until the controller changes.
                            // Medicines is the start destination.
                            composable<Medicines> { MedicinesScreen(navController) }
                            composable<Intakes> { IntakesScreen(navController) }
                            composable<Settings> { SettingsScreen(navController) }
                            composable<Scanner> { ScannerScreen(navController) }
                            composable<Medicine>(
                                deepLinks = listOf(navDeepLink<Medicine>("app://medicines"))
                            ) { MedicineScreen(navController) }
                            composable<Intake> { IntakeScreen(navController) }
                        }
                    }
                )
            }
        )
    }
}
