package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs navigation outside the event-processing context of the click that initiated it, keeping
 * the click's modality.
 */
internal fun CoroutineScope.launchInClickModality(block: suspend () -> Unit) {
  // Captured before invokeLater so the queued launch keeps the click's modality instead of
  // whatever is current when it runs.
  val modality = ModalityState.defaultModalityState()
  ApplicationManager.getApplication().invokeLater({
    launch(modality.asContextElement()) { block() }
  }, modality)
}
