/*
 * Lets actions recognise default code fence editors by a Boolean flag stored on the editor's
 * document, and returns the event's editor only when that flag is set. It also holds the ids of
 * the code fence action group and toolbar action group.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.code.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.ApiStatus

internal val DEFAULT_CODE_FENCE_DOCUMENT_KEY: Key<Boolean> = Key.create("Air.DefaultCodeFence.Document")

@Language("devkit-action-id")
internal const val DEFAULT_CODE_FENCE_ACTION_GROUP_ID: String = "Air.ThreadGui.CodeFence.Actions"

@Language("devkit-action-id")
internal const val DEFAULT_CODE_FENCE_TOOLBAR_ACTION_GROUP_ID: String = "Air.ThreadGui.CodeFence.Toolbar.Actions"

@ApiStatus.Internal
internal fun AnActionEvent.defaultCodeFenceEditor(): Editor? = getData(CommonDataKeys.EDITOR)
  ?.takeIf(::isDefaultCodeFenceEditor)

private fun isDefaultCodeFenceEditor(editor: Editor): Boolean {
  val document = editor.document
  // Comparing with true makes an unset (null) flag and an explicit false both count as not a code
  // fence.
  return document.getUserData(DEFAULT_CODE_FENCE_DOCUMENT_KEY) == true
}
