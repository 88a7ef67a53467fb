package com.intellij.air.frontend.prompt.mentions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler

/**
 * Backspace/Delete handler for mention chips: an adjacent atomic chip is removed through the
 * [AgentPromptMentionChipRemover], otherwise the original handler runs.
 */
abstract class MentionChipDeletionHandler(
  private val original: EditorActionHandler,
  private val backward: Boolean,
) : EditorWriteActionHandler.ForEachCaret() {
  override fun executeWriteAction(editor: Editor, caret: Caret, dataContext: DataContext?) {
    // With a selection, the original handler always runs, so the selected text is deleted rather
    // than an adjacent chip.
    if (caret.hasSelection() || !removeAdjacentAgentPromptMention(editor, caret, backward)) {
      original.execute(editor, caret, dataContext)
    }
  }
}
