/*
 * Serializable route types for type-safe navigation; the data classes carry the id of the record
 * to open.
 */
package ru.cyvolor.homemedkit.helpers

import kotlinx.serialization.Serializable

@Serializable
object Medicines

@Serializable
object Intakes

@Serializable
object Settings

@Serializable
object Scanner

@Serializable
data class Medicine(val id: Long)

/** [id] 0 opens a new intake. */
@Serializable
data class Intake(val id: Long = 0L)
