/*
 * Keyboard support for mention chips, driven by a remover stored in the editor's user data.
 * Without a remover, the raw caret offset is used and no chip is deleted.
 */
package com.intellij.air.frontend.prompt.mentions

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.util.Key

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_PROMPT_MENTION_CHIP_REMOVER_KEY: Key<AgentPromptMentionChipRemover> =
  Key.create("AIR_PROMPT_MENTION_CHIP_REMOVER")

@ApiStatus.Internal
fun promptCaretInsertionOffset(editor: Editor, caret: Caret = editor.caretModel.currentCaret): Int =
  editor.getUserData(AGENT_PROMPT_MENTION_CHIP_REMOVER_KEY)?.insertionOffset(caret) ?: caret.offset

@ApiStatus.Internal
fun removeAdjacentAgentPromptMention(editor: Editor, caret: Caret, backward: Boolean): Boolean {
  if (!AirPromptDocuments.isPromptDocument(editor.document)) return false
  val remover = editor.getUserData(AGENT_PROMPT_MENTION_CHIP_REMOVER_KEY) ?: return false
  val caretOffset = remover.insertionOffset(caret)
  val region: FoldRegion? = if (backward) {
    // Backspace looks at the fold covering the character before the offset; at offset 0 there is
    // no such character, so nothing is removed.
    if (caretOffset <= 0) null else editor.foldingModel.getCollapsedRegionAtOffset(caretOffset - 1)
  } else {
    editor.foldingModel.getCollapsedRegionAtOffset(caretOffset)
  }
  if (region != null && remover.removeMentionFold(region)) return true
  // When no chip is removed, the caret is placed at the insertion offset before the caller's
  // default handler runs.
  if (caret.offset != caretOffset) caret.moveToOffset(caretOffset)
  return false
}
