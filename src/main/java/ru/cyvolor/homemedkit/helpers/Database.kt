/*
 * Keeps medicines and intakes in one SQLite file: query maps every row of a table, in id order,
 * through a Cursor lambda, and save inserts when the id is 0 and updates otherwise. The medicine
 * columns are named once in MEDICINE_FIELDS and read back by position, so that list, the
 * MedicineState constructor and saveMedicine's value list must keep one order.
 */
package ru.cyvolor.homemedkit.helpers

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.states.MedicineState

class Database(context: Context) : SQLiteOpenHelper(context, "homemedkit.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE medicines (id INTEGER PRIMARY KEY AUTOINCREMENT, ${MEDICINE_FIELDS.joinToString { "$it TEXT NOT NULL" }})")
        db.execSQL("CREATE TABLE intakes (id INTEGER PRIMARY KEY AUTOINCREMENT, medicineId INTEGER NOT NULL REFERENCES medicines (id), time TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun medicines() = query("medicines") {
        MedicineState(getLong(0), getString(1), getString(2), getString(3), getString(4), getString(5), getString(6), getString(7))
    }

    /** Stores a new medicine, or changes a stored one; returns its id. */
    fun saveMedicine(medicine: MedicineState) = with(medicine) {
        save("medicines", id, MEDICINE_FIELDS.zip(listOf(productAlias, productFormName, productNormName, structure, phKinetics, recommendations, storageConditions)))
    }

    fun intakes() = query("intakes") { IntakeState(getLong(0), getLong(1), getString(2)) }

    fun saveIntake(intake: IntakeState) = save("intakes", intake.id, listOf("medicineId" to intake.medicineId, "time" to intake.time))

    /**
     * The lazy sequence becomes a list inside use, before the cursor closes; it stops at the first
     * moveToNext that returns false.
     */
    private fun <T> query(table: String, row: Cursor.() -> T) =
        readableDatabase.query(table, null, null, null, null, null, "id").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.row() else null }.toList()
        }

    private fun save(table: String, id: Long, values: List<Pair<String, Any>>): Long {
        val content = ContentValues().apply { values.forEach { (column, value) -> put(column, value.toString()) } }
        // Values go in as text, and INTEGER affinity keeps an intake's medicineId numeric. An
        // insert returns the new AUTOINCREMENT id, 1 on an empty table; an update returns the id
        // it was given.
        if (id == 0L) return writableDatabase.insertOrThrow(table, null, content)
        writableDatabase.update(table, content, "id = ?", arrayOf(id.toString()))
        return id
    }

    private companion object {
        val MEDICINE_FIELDS = listOf("productAlias", "productFormName", "productNormName", "structure", "phKinetics", "recommendations", "storageConditions")
    }
}
