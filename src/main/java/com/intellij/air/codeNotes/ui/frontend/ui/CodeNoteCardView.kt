/*
 * Decides whether a key event is an Escape that the card should handle: an unmodified Escape
 * press, with canCancel true and focus on the card or inside it.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import java.awt.AWTEvent
import java.awt.Component
import java.awt.event.KeyEvent

import javax.swing.SwingUtilities

internal fun isCodeNoteCardEscape(
  event: AWTEvent,
  card: Component,
  focusOwner: Component?,
  canCancel: Boolean,
): Boolean {
  if (event !is KeyEvent || event.id != KeyEvent.KEY_PRESSED || event.keyCode != KeyEvent.VK_ESCAPE) {
    return false
  }

  val isFocusInCard = focusOwner === card ||
    focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, card)

  // Requiring modifiersEx to be 0 means that Shift+Escape or Ctrl+Escape returns false.
  return event.modifiersEx == 0 && canCancel && isFocusInCard
}
