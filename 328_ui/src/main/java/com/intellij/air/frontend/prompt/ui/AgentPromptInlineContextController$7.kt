/*
 * Exposes the controller's installEditor as a function value that passes the given editor straight
 * through.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.ex.EditorEx

internal class InstallEditorReference(
    private val controller: AgentPromptInlineContextController,
) : (EditorEx) -> Unit {
  override fun invoke(editor: EditorEx) {
    controller.installEditor(editor)
  }
}
