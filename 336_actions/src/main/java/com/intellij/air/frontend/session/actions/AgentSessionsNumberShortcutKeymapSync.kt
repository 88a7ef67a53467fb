package com.intellij.air.frontend.session.actions

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.keymap.Keymap
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

/**
 * Moves the single-stroke "2" shortcuts from the tool window activation action that loses the key
 * to the one that owns it, skipping shortcuts the owner already has.
 */
internal fun applyAgentSessionsNumberShortcutOwnership(keymap: Keymap, agentSessionsOwnNumberShortcut: Boolean) {
  // Owner and source are always the opposite pair, so calling this again with the other flag moves
  // the shortcuts back.
  val owner = if (agentSessionsOwnNumberShortcut) "Activateair.threadsToolWindow" else "ActivateBookmarksToolWindow"
  val source = if (agentSessionsOwnNumberShortcut) "ActivateBookmarksToolWindow" else "Activateair.threadsToolWindow"
  val transferable = keymap.getShortcuts(source)
    .filterIsInstance<KeyboardShortcut>()
    .filter(::isNumberTwoShortcut)
  if (transferable.isEmpty()) {
    return
  }
  // A shortcut the owner already has is still removed from the source, so the key ends up bound
  // only to the owner.
  val ownerShortcuts = keymap.getShortcuts(owner).toHashSet()
  transferable.forEach { shortcut ->
    keymap.removeShortcut(source, shortcut)
    if (shortcut !in ownerShortcuts) {
      keymap.addShortcut(owner, shortcut)
    }
  }
}

private fun isNumberTwoShortcut(shortcut: KeyboardShortcut): Boolean {
  // Only single-stroke shortcuts with exactly Alt or Meta qualify; a chord starting with 2, or
  // Alt+Shift+2, stays put.
  return shortcut.secondKeyStroke == null
    && shortcut.firstKeyStroke.keyCode == KeyEvent.VK_2
    && shortcut.firstKeyStroke.modifiers in NUMBER_SHORTCUT_MODIFIERS
}

// Alt or Meta alone, in both the old and the extended modifier mask forms.
private val NUMBER_SHORTCUT_MODIFIERS = setOf(
  InputEvent.ALT_DOWN_MASK or InputEvent.ALT_MASK,
  InputEvent.ALT_MASK,
  InputEvent.ALT_DOWN_MASK,
  InputEvent.META_DOWN_MASK or InputEvent.META_MASK,
  InputEvent.META_MASK,
  InputEvent.META_DOWN_MASK,
)
