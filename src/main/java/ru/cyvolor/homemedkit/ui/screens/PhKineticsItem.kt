/*
 * Draws the PhKinetics section as the content of one lazy list item, using the current
 * MedicineState and an event handler bound to model. The class is itself the item's content
 * function: the lazy list calls invoke with its item scope, the Composer and the changed flags.
 * The handler is remembered in the composition, so recompositions reuse one function object until
 * model is replaced.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import ru.cyvolor.homemedkit.models.events.MedicineEvent
import ru.cyvolor.homemedkit.models.states.MedicineState
import ru.cyvolor.homemedkit.models.viewModels.MedicineViewModel

internal class PhKineticsItem(
    private val focusManager: FocusManager,
    private val model: MedicineViewModel,
    private val state: State<MedicineState>
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // When the flags show no relevant change and the composer allows skipping, the earlier
        // output is kept and nothing below runs.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1431231046, changed, -1,
                    "ru.cyvolor.homemedkit.ui.screens.MedicineScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MedicineScreen.kt:256)"
                )
            }
            composer.startReplaceGroup(-29819211)
            val changedInstance = composer.changedInstance(model)
            var remembered = composer.rememberedValue()
            // The bound reference is rebuilt only for a new model instance or on first
            // composition, which keeps onEvent stable for PhKinetics.
            if (changedInstance || remembered === Composer.Empty) {
                remembered = model::onEvent
                composer.updateRememberedValue(remembered)
            }
            val onEvent = remembered as (MedicineEvent) -> Unit
            composer.endReplaceGroup()
            // Reading state.value here makes this item recompose whenever the MedicineState
            // changes.
            PhKinetics(state.value, focusManager, onEvent, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
