/*
 * Each case carries the whole new text of one field; MedicineViewModel.onEvent copies it into the
 * state and stores it.
 */
package ru.cyvolor.homemedkit.models.events

/** An edit of one field of the medicine screen. */
sealed interface MedicineEvent {
    data class SetProductAlias(val value: String) : MedicineEvent
    data class SetProductFormName(val value: String) : MedicineEvent
    data class SetProductNormName(val value: String) : MedicineEvent
    data class SetPhKinetics(val value: String) : MedicineEvent
}
