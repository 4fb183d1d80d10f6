/*
 * Shows one medicine as a lazy column of seven items: four editable text fields that send
 * MedicineEvents to the MedicineViewModel, and three read-only label-and-text blocks. The state is
 * collected with the lifecycle and handed to each item, and the editable fields share the focus
 * manager, so the keyboard's Next key walks down the form.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.models.states.MedicineState
import ru.cyvolor.homemedkit.models.viewModels.MedicineViewModel

@Composable
fun MedicineScreen(navController: NavController) {
    // viewModel() here is scoped to the navigation back stack entry, whose SavedStateHandle holds
    // the Medicine route the model reads its id from.
    val model: MedicineViewModel = viewModel()
    val state = model.state.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    LazyColumn {
        // Each built item is cast to a LazyItemScope composable and added as one lazy item; this
        // order is also the order in which focus moves down.
        listOf(
            ProductAliasItem(focusManager, model, state),
            ProductFormNameItem(focusManager, model, state),
            ProductNormNameItem(model, state),
            StructureItem(state),
            PhKineticsItem(focusManager, model, state),
            RecommendationsItem(state),
            StorageConditionsItem(state)
        ).forEach { item(content = it as @Composable LazyItemScope.() -> Unit) }
    }
}

internal fun ProductAlias(state: MedicineState, focusManager: FocusManager, onEvent: (MedicineEvent) -> Unit, composer: Composer, changed: Int) =
    compose(composer, changed) {
        Field(state.productAlias, R.string.product_alias, focusManager) { onEvent(MedicineEvent.SetProductAlias(it)) }
    }

internal fun ProductFormName(state: MedicineState, focusManager: FocusManager, onEvent: (MedicineEvent) -> Unit, composer: Composer, changed: Int) =
    compose(composer, changed) {
        Field(state.productFormName, R.string.product_form_name, focusManager) { onEvent(MedicineEvent.SetProductFormName(it)) }
    }

internal fun ProductNormName(state: MedicineState, onEvent: (MedicineEvent) -> Unit, composer: Composer, changed: Int) =
    compose(composer, changed) {
        // A null focus manager gives this field the Default IME action, so the keyboard offers no
        // Next here.
        Field(state.productNormName, R.string.product_norm_name, null) { onEvent(MedicineEvent.SetProductNormName(it)) }
    }

internal fun PhKinetics(state: MedicineState, focusManager: FocusManager, onEvent: (MedicineEvent) -> Unit, composer: Composer, changed: Int) =
    compose(composer, changed) {
        Field(state.phKinetics, R.string.ph_kinetics, focusManager) { onEvent(MedicineEvent.SetPhKinetics(it)) }
    }

internal fun Structure(text: String, composer: Composer, changed: Int) =
    compose(composer, changed) { Info(R.string.structure, text) }

internal fun Recommendations(text: String, composer: Composer, changed: Int) =
    compose(composer, changed) { Info(R.string.recommendations, text) }

internal fun StorageConditions(text: String, composer: Composer, changed: Int) =
    compose(composer, changed) { Info(R.string.storage_conditions, text) }

/**
 * Invokes content as a plain function of the given Composer and changed flags; the cast is
 * unchecked, so content must be a composable lambda that takes exactly those two arguments.
 */
@Suppress("UNCHECKED_CAST")
private fun compose(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed)

/**
 * Full-width outlined field: with a focus manager its IME action is Next, which moves focus down;
 * without one the action is Default.
 */
@Composable
private fun Field(value: String, label: Int, focusManager: FocusManager?, onValueChange: (String) -> Unit) =
    OutlinedTextField(
        value, onValueChange, Modifier.fillMaxWidth().padding(8.dp),
        label = { Text(stringResource(label)) },
        keyboardOptions = KeyboardOptions(imeAction = if (focusManager != null) ImeAction.Next else ImeAction.Default),
        keyboardActions = KeyboardActions(onNext = { focusManager?.moveFocus(FocusDirection.Down) })
    )

/**
 * Read-only block with the label in the label style above the text; an empty text still shows the
 * label.
 */
@Composable
private fun Info(label: Int, text: String) = Column(Modifier.padding(8.dp)) {
    Text(stringResource(label), style = MaterialTheme.typography.labelMedium)
    Text(text)
}
