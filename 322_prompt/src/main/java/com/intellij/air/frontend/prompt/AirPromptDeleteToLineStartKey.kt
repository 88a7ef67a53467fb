/*
 * On macOS only, binds Command+Backspace to the existing delete-to-line-start action, registered
 * on this single editor's content component.
 */
package com.intellij.air.frontend.prompt

import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.client.ClientSystemInfo
import com.intellij.openapi.editor.ex.EditorEx
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import javax.swing.KeyStroke

internal val AIR_PROMPT_DELETE_TO_LINE_START_KEY_STROKE: KeyStroke =
    KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.META_DOWN_MASK)

@Suppress("SameParameterValue")
internal fun installAirPromptDeleteToLineStartKey(editor: EditorEx, mac: Boolean = ClientSystemInfo.isMac()) {
    // Other platforms get no binding, and the default comes from the client's operating system.
    if (!mac) return
    EmptyAction.registerWithShortcutSet(
        "EditorDeleteToLineStart",
        CustomShortcutSet(AIR_PROMPT_DELETE_TO_LINE_START_KEY_STROKE),
        editor.contentComponent,
    )
}
