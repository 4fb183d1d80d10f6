/*
 * Starts the barcode scanner as soon as the screen appears, looks the code up in the registry and
 * stores the result. The lookup and the database write run on the IO dispatcher inside
 * runCatching, and the outcome either opens the new medicine or sets message.
 */
package ru.cyvolor.homemedkit.ui.screens

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import java.net.*
import kotlinx.coroutines.*
import org.json.JSONObject
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.*
import ru.cyvolor.homemedkit.models.states.MedicineState

/** Scans a package code and stores the registry's product of it as a new medicine. */
@Composable
fun ScannerScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A string resource id; 0 means nothing to show.
    var message by remember { mutableIntStateOf(0) }
    val launcher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val code = result.contents
        // contents is null when the scan is cancelled, so the screen just goes back.
        if (code == null) navController.popBackStack()
        else scope.launch(Dispatchers.Main) {
            // Any exception, from the network, the JSON or the database, ends in the
            // registry_failed message.
            runCatching {
                withContext(Dispatchers.IO) {
                    // Yields the saved id, or null for an unknown code. On success the Scanner
                    // entry is popped inclusive, so Back from the medicine skips the scanner.
                    findInRegistry(context, code)?.let { medicine -> Database(context).use { it.saveMedicine(medicine) } }
                }
            }.onSuccess { id ->
                if (id == null) message = R.string.not_found
                else navController.navigate(Medicine(id)) { popUpTo<Scanner> { inclusive = true } }
            }.onFailure { message = R.string.registry_failed }
        }
    }
    // The Unit key starts the scan once per entry into composition.
    LaunchedEffect(Unit) { launcher.launch(ScanOptions()) }
    if (message != 0) Text(stringResource(message), Modifier.padding(16.dp))
}

/** The registry's product of [code], null where it doesn't know it; throws where the request fails. */
private fun findInRegistry(context: Context, code: String): MedicineState? {
    // The stored registry_url setting wins over the bundled default.
    val base = Preferences.of(context).getString(Preferences.REGISTRY_URL, context.getString(R.string.registry_url))
    val connection = URL("$base/products/${URLEncoder.encode(code, "UTF-8")}").openConnection() as HttpURLConnection
    try {
        // Any other failing status makes inputStream throw, and that reaches the caller.
        if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) return null
        val product = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        // optString gives an empty string for a missing key, so a record of {} becomes a medicine
        // with every field empty; with productAlias empty, its name is the registry's.
        return MedicineState(
            productFormName = product.optString("productFormName"),
            productNormName = product.optString("productNormName"),
            structure = product.optString("structure"),
            phKinetics = product.optString("phKinetics"),
            recommendations = product.optString("recommendations"),
            storageConditions = product.optString("storageConditions")
        )
    } finally {
        connection.disconnect()
    }
}
