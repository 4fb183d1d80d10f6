/*
 * Lists stored intakes with their medicine's name and time; the button opens a new intake with
 * route id 0, and a tap opens that intake. Names come from an id-to-name map built along with the
 * list, and a medicineId with no stored medicine shows an empty headline.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.*

@Composable
fun IntakesScreen(navController: NavController) {
    val context = LocalContext.current
    val (names, intakes) = remember {
        Database(context).use { database -> database.medicines().associate { it.id to it.name } to database.intakes() }
    }
    ListScreen(intakes, R.string.add_intake, { navController.navigate(Intake()) }) {
        ListItem(
            headlineContent = { Text(names[it.medicineId].orEmpty()) },
            modifier = Modifier.clickable { navController.navigate(Intake(it.id)) },
            supportingContent = { Text(it.time) }
        )
    }
}
