/*
 * Edits one intake. The remembered block reads the route id and loads the medicines and the
 * matching intake once. The medicine choice and the time text live in saveable state seeded from
 * that intake, and Save writes the intake and pops back.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.toRoute
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.*
import ru.cyvolor.homemedkit.models.states.IntakeState

/** The intake of the route's id, or a new one: its medicine, chosen among the stored ones, and its time. */
@Composable
fun IntakeScreen(navController: NavController) {
    val context = LocalContext.current
    val (id, medicines, intake) = remember {
        val id = navController.currentBackStackEntry!!.toRoute<Intake>().id
        // Id 0 matches no stored row, since AUTOINCREMENT ids start at 1, so a new intake starts
        // with no medicine and an empty time.
        Database(context).use { database -> Triple(id, database.medicines(), database.intakes().find { it.id == id }) }
    }
    var medicineId by rememberSaveable { mutableLongStateOf(intake?.medicineId ?: 0L) }
    var time by rememberSaveable { mutableStateOf(intake?.time.orEmpty()) }
    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // The whole row is selectable, so its radio button gets no click handler of its own.
        medicines.forEach { medicine ->
            ListItem(
                headlineContent = { Text(medicine.name) },
                modifier = Modifier.selectable(medicine.id == medicineId) { medicineId = medicine.id },
                leadingContent = { RadioButton(medicine.id == medicineId, null) }
            )
        }
        OutlinedTextField(time, { time = it }, label = { Text(stringResource(R.string.time)) })
        // Disabled while medicineId is still 0, so no intake is saved without a medicine; the time
        // is stored exactly as typed.
        Button(
            onClick = {
                Database(context).use { it.saveIntake(IntakeState(id, medicineId, time)) }
                navController.popBackStack()
            },
            enabled = medicineId != 0L
        ) { Text(stringResource(R.string.save)) }
    }
}
