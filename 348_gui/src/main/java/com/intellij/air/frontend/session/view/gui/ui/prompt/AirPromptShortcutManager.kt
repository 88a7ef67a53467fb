/*
 * Reads, matches and edits an action's keyboard shortcuts in the IDE's active keymap.
 * getShortcutSet returns a set that queries the active keymap each time its shortcuts are read,
 * optionally dropping given keystrokes. registerShortcutSet binds that live set to a component,
 * and isInputEvent compares a key event against it. setShortcut must run on the EDT, and it first
 * switches to a writable derived keymap when the active one is read-only.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.application.options.schemes.SchemeNameGenerator
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.Shortcut
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.keymap.KeyMapBundle
import com.intellij.openapi.keymap.Keymap
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.ex.KeymapManagerEx
import com.intellij.util.ui.EDT

import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import javax.swing.JComponent
import javax.swing.KeyStroke

/**
 * Centralizes the keymap-backed Enter/Shift+Enter shortcut handling of the prompt editor.
 */
internal object AirPromptShortcutManager {
  val ENTER_SHORTCUT: KeyboardShortcut = KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), null)

  val SHIFT_ENTER_SHORTCUT: KeyboardShortcut =
    KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), null)

  fun getShortcutSet(
    actionId: String,
    ignoredKeyStrokes: Set<KeyStroke> = emptySet(),
  ): ShortcutSet = ShortcutSet {
    // Filtering compares only the first keystroke, so a two-stroke shortcut that starts with an
    // ignored key is dropped as well.
    KeymapManager.getInstance().activeKeymap.getShortcuts(actionId)
      .filterNot { shortcut ->
        shortcut is KeyboardShortcut && shortcut.firstKeyStroke in ignoredKeyStrokes
      }
      .toTypedArray()
  }

  /**
   * [getShortcutSet] resolves the current [KeymapManager] shortcuts on each call instead of
   * capturing the active keymap, so keymap edits apply to already registered components.
   */
  fun registerShortcutSet(
    action: AnAction,
    actionId: String,
    component: JComponent,
    disposable: Disposable? = null,
    ignoredKeyStrokes: Set<KeyStroke> = emptySet(),
  ) {
    action.unregisterCustomShortcutSet(component)
    action.registerCustomShortcutSet(getShortcutSet(actionId, ignoredKeyStrokes), component, disposable)
  }

  fun setShortcut(actionId: String, shortcut: KeyboardShortcut?) {
    EDT.assertIsEdt()
    var keymap = KeymapManager.getInstance().activeKeymap
    if (!keymap.canModify()) {
      // Read-only keymaps cannot be edited directly, so derive a writable user keymap
      // with a unique name and make it active.
      val keymapManager = KeymapManagerEx.getInstanceEx()
      // A candidate name is rejected if it equals either the internal or the presentable name of
      // any existing keymap.
      val derivedName = SchemeNameGenerator.getUniqueName(
              KeyMapBundle.message("new.keymap.name", keymap.presentableName)
      ) { name ->
        keymapManager.allKeymaps.any { name == it.name || name == it.presentableName }
      }
      keymap = keymap.deriveKeymap(derivedName)
      keymapManager.schemeManager.addScheme(keymap)
      keymapManager.activeKeymap = keymap
    }
    // All existing bindings are cleared first, so null unbinds the action and a non-null shortcut
    // becomes its only one in this keymap.
    keymap.removeAllActionShortcuts(actionId)
    if (shortcut != null) {
      keymap.addShortcut(actionId, shortcut)
    }
  }

  fun isInputEvent(actionId: String, inputEvent: InputEvent?): Boolean {
    if (inputEvent !is KeyEvent) return false
    // The whole keystroke, modifiers included, must match: a Shift+Enter event does not match a
    // set holding only plain Enter.
    return getShortcutSet(actionId).shortcuts.contains(KeyboardShortcut(KeyStroke.getKeyStrokeForEvent(inputEvent), null))
  }
}
