/*
 * Holds one medicine for its screen, whose id comes from the Medicine route in the
 * SavedStateHandle. Every edit replaces the state with a copy and writes it straight back, so
 * there is no separate save step.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import kotlinx.coroutines.flow.MutableStateFlow
import ru.cyvolor.homemedkit.helpers.Database
import ru.cyvolor.homemedkit.helpers.Medicine
import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.models.states.MedicineState

class MedicineViewModel(application: Application, handle: SavedStateHandle) : AndroidViewModel(application) {
    private val id = handle.toRoute<Medicine>().id
    /**
     * Found by scanning all stored medicines; when none has the id, an empty state carrying that
     * id is used.
     */
    val state = MutableStateFlow(Database(application).use { it.medicines() }.find { it.id == id } ?: MedicineState(id))

    fun onEvent(event: MedicineEvent) {
        state.value = when (event) {
            is MedicineEvent.SetProductAlias -> state.value.copy(productAlias = event.value)
            is MedicineEvent.SetProductFormName -> state.value.copy(productFormName = event.value)
            is MedicineEvent.SetProductNormName -> state.value.copy(productNormName = event.value)
            is MedicineEvent.SetPhKinetics -> state.value.copy(phKinetics = event.value)
        }
        Database(getApplication()).use { it.saveMedicine(state.value) }
    }
}
