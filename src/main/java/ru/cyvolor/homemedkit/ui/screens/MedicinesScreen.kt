/*
 * Lists the stored medicines by name, with their form underneath; a tap opens that medicine and
 * the button opens the scanner. ListScreen, shared with the intakes list, places any lazy list
 * above one bottom button.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.*

@Composable
fun MedicinesScreen(navController: NavController) {
    val context = LocalContext.current
    // Read once when the screen enters composition, not on each recomposition.
    val medicines = remember { Database(context).use { it.medicines() } }
    ListScreen(medicines, R.string.scan, { navController.navigate(Scanner) }) {
        ListItem(
            headlineContent = { Text(it.name) },
            modifier = Modifier.clickable { navController.navigate(Medicine(it.id)) },
            supportingContent = { Text(it.productFormName) }
        )
    }
}

/** A list of [items] above a button labelled [button]. */
@Composable
internal fun <T> ListScreen(items: List<T>, button: Int, onButton: () -> Unit, item: @Composable (T) -> Unit) {
    Column {
        // weight(1f) gives the list all the height the button leaves, so the button stays on
        // screen however long the list is.
        LazyColumn(Modifier.weight(1f)) { items(items) { item(it) } }
        Button(onButton, Modifier.padding(16.dp)) { Text(stringResource(button)) }
    }
}
