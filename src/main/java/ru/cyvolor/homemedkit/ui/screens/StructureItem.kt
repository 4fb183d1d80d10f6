/*
 * Draws the Structure section as the content of one lazy list item, taking only the structure
 * field of the current MedicineState. The lazy list calls invoke with its item scope, the Composer
 * and the changed flags. No handler or remembered value is involved.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ru.cyvolor.homemedkit.models.states.MedicineState

internal class StructureItem(
    private val state: State<MedicineState>
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Earlier content is kept when nothing relevant changed and the composer can skip.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1569317403, changed, -1,
                    "ru.cyvolor.homemedkit.ui.screens.MedicineScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MedicineScreen.kt:254)"
                )
            }
            // Reading state.value ties this item's recomposition to every MedicineState update.
            Structure(state.value.structure, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
