/*
 * Draws the bottom navigation bar: a tab is selected when the current destination has its route
 * type, and a tap navigates to that route through the shared NavHostController.
 */
package ru.cyvolor.homemedkit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import ru.cyvolor.homemedkit.helpers.*

/** The entries of the bottom bar; the one of the current destination is selected. */
@Composable
fun BottomBar(navBackStackEntry: NavBackStackEntry?, navController: NavHostController) = NavigationBar {
    // Tapping pops back to Medicines and keeps it, so Medicines, Settings, Intakes leaves
    // Medicines then Intakes; launchSingleTop stops a tab already on top from being pushed twice.
    listOf(
        Triple(Medicines, Icons.Filled.Home, R.string.medicines),
        Triple(Intakes, Icons.Filled.DateRange, R.string.intakes),
        Triple(Settings, Icons.Filled.Settings, R.string.settings)
    ).forEach { (route, icon, label) ->
        NavigationBarItem(
            selected = navBackStackEntry?.destination?.hasRoute(route::class) == true,
            onClick = { navController.navigate(route) { popUpTo<Medicines>(); launchSingleTop = true } },
            icon = { Icon(icon, null) },
            label = { Text(stringResource(label)) }
        )
    }
}
