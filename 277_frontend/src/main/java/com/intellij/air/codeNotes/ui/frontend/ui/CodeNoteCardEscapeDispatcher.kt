/*
 * Intercepts IDE event-queue events that isCodeNoteCardEscape accepts for this card. Field
 * controls get the first chance to take the event, otherwise editing is cancelled, and in both
 * cases the event is consumed.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteFieldControls
import com.intellij.ide.IdeEventQueue
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager

class CodeNoteCardEscapeDispatcher(
  private val card: Component,
  private val viewModel: CodeNoteCardViewModel,
  private val fieldControls: () -> CodeNoteFieldControls?,
) : IdeEventQueue.NonLockedEventDispatcher {

  override fun dispatch(e: AWTEvent): Boolean {
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    if (!isCodeNoteCardEscape(e, card, focusOwner) { viewModel.viewState.value.cancelsOnEscape }) {
      return false
    }
    // Controls are fetched fresh on each dispatch and may be null, in which case the card cancels
    // editing.
    if (fieldControls()?.takeEscape(focusOwner) == true) {
      return true
    }
    viewModel.cancelEditing()
    return true
  }
}
