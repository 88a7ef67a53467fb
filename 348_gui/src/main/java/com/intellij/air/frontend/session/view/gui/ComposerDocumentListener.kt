/*
 * Reacts to each composer document edit by scheduling command consumption unless the screen
 * suppresses it, and saves the draft in both cases.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener

internal class ComposerDocumentListener(
  private val screen: ThreadGuiThreadScreen,
) : DocumentListener {
  override fun documentChanged(event: DocumentEvent) {
    if (!screen.commandConsumptionSuppressed) {
      screen.scheduleActionCommandConsumption()
    }
    screen.persistComposerDraft()
  }
}
