package ru.cyvolor.homemedkit.models.states

/** A stored intake of a medicine; [id] 0 is one not stored yet. */
data class IntakeState(val id: Long, val medicineId: Long, val time: String)
