package ru.cyvolor.homemedkit.models.states

/** A stored medicine; [id] 0 is one not stored yet. */
data class MedicineState(
    val id: Long = 0L,
    val productAlias: String = "",
    val productFormName: String = "",
    val productNormName: String = "",
    val structure: String = "",
    val phKinetics: String = "",
    val recommendations: String = "",
    val storageConditions: String = ""
) {
    /** The alias the user gave, else the registry's name. */
    val name get() = productAlias.ifEmpty { productNormName }
}
