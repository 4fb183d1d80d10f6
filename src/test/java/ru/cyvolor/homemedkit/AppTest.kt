/*
 * Robolectric tests that launch MainActivity through ActivityScenario and drive its Compose UI by
 * visible English text. Data goes in and out through the app's own Database and Preferences, and
 * each test expects an empty database whose ids count from 1. Scans are answered through
 * Robolectric's activity shadow, and the registry is a local RegistryStub server.
 */
package ru.cyvolor.homemedkit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvolor.homemedkit.helpers.Database
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.models.states.MedicineState
import stubs.RegistryStub

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Arguments follow the constructor order: id, alias, form, name, structure, kinetics,
     * recommendations, storage. Id 0 makes saving insert, and the empty alias lets the list show
     * Ibuprofen.
     */
    private val ibuprofen = MedicineState(0, "", "tablets", "Ibuprofen", "ibuprofen 200 mg", "half-life 2 h", "after meals", "below 25 C")
    private val paracetamol = MedicineState(productNormName = "Paracetamol")
    private lateinit var scenario: ActivityScenario<MainActivity>

    private fun start(intent: Intent = Intent(context, MainActivity::class.java)) {
        scenario = ActivityScenario.launch(intent)
    }

    private fun start(registry: RegistryStub) {
        // Written before the activity starts, so findInRegistry reads the stub's URL at scan time.
        Preferences.of(context).edit().putString(Preferences.REGISTRY_URL, registry.url).commit()
        start()
    }

    private fun store(vararg medicines: MedicineState) = Database(context).use { db -> medicines.map { db.saveMedicine(it) } }

    private fun stored() = Database(context).use { it.medicines() }

    private fun node(text: String) = rule.onNodeWithText(text)

    private fun scan(code: String) {
        node("Scan a package").performClick()
        // Lets the scanner screen's LaunchedEffect start the scan activity before its intent is
        // fetched.
        rule.waitForIdle()
        scenario.onActivity {
            val activity = shadowOf(it)
            // Answers that intent with RESULT_OK and the code in the extra that ScanContract reads
            // as contents.
            activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        }
    }

    /**
     * Polls for up to 10 s, since the registry lookup runs on the IO dispatcher, outside the test
     * clock.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startsOnMedicines() {
        start()
        node("Scan a package").assertIsDisplayed()
        node("Medicines").assertIsSelected()
        node("Settings").assertIsNotSelected()
    }

    @Test
    fun bottomBarOpensAndSelectsEachScreen() {
        start()
        node("Settings").performClick().assertIsSelected()
        node("Dark theme").assertIsDisplayed()
        node("Intakes").performClick().assertIsSelected()
        node("Add an intake").assertIsDisplayed()
        node("Settings").assertIsNotSelected()
    }

    @Test
    fun themeSwitchesAreStoredAndFollowed() {
        start()
        node("Settings").performClick()
        node("Dark theme").assert(hasText("Off")).performClick().assert(hasText("On"))
        assertTrue(Preferences.theme.value && Preferences.of(context).getBoolean(Preferences.THEME, false))
        node("Dynamic colors").assertIsEnabled().performClick()
        assertTrue(Preferences.dynamicColors.value)
    }

    @Test
    fun listOpensTheTappedMedicineWhichShowsAndStoresItsFields() {
        store(paracetamol, ibuprofen)
        start()
        node("Paracetamol").assertIsDisplayed()
        node("Ibuprofen").performClick()
        node("Paracetamol").assertDoesNotExist()
        // Scrolling fails when no node has the text, so each value is checked even far down the
        // lazy column.
        listOf("tablets", "Ibuprofen", "ibuprofen 200 mg", "half-life 2 h", "after meals", "below 25 C", "Alias").forEach {
            rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it))
        }
        // Typing calls onEvent, which saves at once, so the stored list below already holds the
        // alias.
        node("Alias").performTextInput("Headache pills")
        node("Headache pills").assertIsDisplayed()
        // Ids 1 and 2 follow the insert order in store.
        assertEquals(listOf(paracetamol.copy(id = 1), ibuprofen.copy(id = 2, productAlias = "Headache pills")), stored())
    }

    @Test
    fun linkOpensThatMedicine() {
        val id = store(ibuprofen, paracetamol)[1]
        // A VIEW intent with the second stored id must open Paracetamol's screen, not the list.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("app://medicines/$id"), context, MainActivity::class.java))
        node("Paracetamol").assertIsDisplayed()
        node("Ibuprofen").assertDoesNotExist()
    }

    @Test
    fun scannedCodeIsStoredAndOpened() {
        // No productAlias key, so the stored medicine equals ibuprofen with id 1.
        val record = """{"productNormName": "Ibuprofen", "productFormName": "tablets", "structure": "ibuprofen 200 mg",
            "phKinetics": "half-life 2 h", "recommendations": "after meals", "storageConditions": "below 25 C"}"""
        RegistryStub(mapOf("4601234567890" to record, "4600000000001" to "{}")).use {
            start(it)
            scan("4601234567890")
            waitFor("ibuprofen 200 mg")
            assertEquals(listOf(ibuprofen.copy(id = 1)), stored())
        }
    }

    @Test
    fun unknownCodeOrUnreachableRegistryShowsMessageAndStoresNothing() {
        // An empty map answers 404 for every code.
        RegistryStub(emptyMap()).use {
            start(it)
            scan("4601234567890")
            waitFor("The registry doesn't know this code")
        }
        // The server stops when use ends, so this scan cannot connect; the Medicines tab first
        // leaves the scanner screen, which is still showing its message.
        node("Medicines").performClick()
        scan("4601234567890")
        waitFor("The registry could not be reached")
        assertEquals(emptyList<MedicineState>(), stored())
    }

    @Test
    fun intakeIsAddedListedThenChanged() {
        store(ibuprofen, paracetamol)
        start()
        node("Intakes").performClick()
        node("Add an intake").performClick()
        node("Paracetamol").performClick()
        node("Time").performTextInput("08:00")
        node("Save").performClick()
        // The clickable row merges its texts, so the node found by the name also carries the time.
        node("Paracetamol").assert(hasText("08:00")).performClick()
        node("Ibuprofen").performClick()
        // Replaces the whole time text of the opened intake; saving then updates that same row.
        node("08:00").performTextReplacement("21:30")
        node("Save").performClick()
        node("Ibuprofen").assertIsDisplayed()
        node("21:30").assertIsDisplayed()
    }
}
