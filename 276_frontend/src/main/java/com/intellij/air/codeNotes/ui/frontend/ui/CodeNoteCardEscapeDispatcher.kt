/*
 * An event dispatcher that lets a code note card take Escape. For each AWT event it passes the
 * card, the current focus owner and the result of canCancel to isCodeNoteCardEscape. On a match it
 * runs onCancel and returns true, which consumes the event.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.ide.IdeEventQueue
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager

internal class CodeNoteCardEscapeDispatcher(
  private val card: Component,
  private val canCancel: () -> Boolean,
  private val onCancel: () -> Unit,
) : IdeEventQueue.NonLockedEventDispatcher {
  override fun dispatch(e: AWTEvent): Boolean {
    if (!isCodeNoteCardEscape(e, card, KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner, canCancel())) return false
    onCancel()
    return true
  }
}
