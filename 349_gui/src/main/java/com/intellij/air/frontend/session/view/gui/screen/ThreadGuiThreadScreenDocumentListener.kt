/*
 * On every change to the composer document, this passes the edit to the screen's draft, lane,
 * command, suggestion and status parts, always in the same order.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import kotlin.Unit

/** Document listener for composer input and draft persistence. */
internal class ThreadGuiThreadScreenDocumentListener(
  private val screen: ThreadGuiThreadScreen,
) : DocumentListener {
  override fun documentChanged(event: DocumentEvent) {
    screen.draftChanges.tryEmit(Unit)
    screen.laneViewModel.requestChildStart()
    screen.composerCommands.onComposerTextChanged()
    // The draft is persisted on every change, not debounced here.
    screen.composerDraft.persist()
    screen.refreshPromptSuggestion()
    // Passes the current text and visibility, read after all the earlier steps have run.
    screen.composerStatus.onComposerChanged(screen.inputArea.getText(), screen.inputArea.isVisible)
    // This step is skipped when there is no large idle session draft.
    screen.largeIdleSessionDraft?.onComposerChanged(screen.composerHoldsMessage())
  }
}
