/*
 * Opens prompt completion for the '$' trigger in the given editor, once the controller is ready.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.Editor

private class AutoPopupCommandCompletionIfNeeded(
  private val controller: AgentPromptPaletteSessionController,
  private val editor: Editor,
) {
  fun run() {
    controller.invokePromptCompletionWhenReady(editor = editor, triggerChar = '$')
  }
}
