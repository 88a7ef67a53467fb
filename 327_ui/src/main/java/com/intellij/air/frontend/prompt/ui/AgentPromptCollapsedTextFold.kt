/*
 * Folds part of the prompt, given as offsets relative to the prompt text at the end of the
 * document, into a placeholder, and converts it back. collapsePromptText stores a range marker on
 * the document and applies the fold now and on every later settings pass. collapsedPromptText
 * reads the marker back as prompt-relative offsets while the document still ends with the prompt.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentNewSessionCollapsedText
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.util.Key
import com.intellij.ui.EditorTextField

fun collapsePromptText(
  promptArea: EditorTextField,
  promptText: String,
  collapsed: AgentNewSessionCollapsedText,
) {
  val document = promptArea.document
  // the prompt text is expected at the end of the document, starting at this offset
  val base = document.textLength - promptText.length

  // Example: document length 30 and prompt length 20 give base 10, so collapsed 5..12 becomes
  // marker 15..22. An empty or out-of-range part, or a mismatched ending, returns without folding.
  val range = collapsed
    .takeIf { base >= 0 && 0 <= it.startOffset && it.startOffset < it.endOffset && it.endOffset <= promptText.length }
    ?.takeIf { document.immutableCharSequence.endsWith(promptText) }
    ?.let { part ->
      document.createRangeMarker(base + part.startOffset, base + part.endOffset)
    } ?: return
  document.putUserData(COLLAPSED_PROMPT_TEXT, CollapsedPromptText(range, collapsed.placeholder))

  // The caret moves to the prompt start only after the first successful fold, so later settings
  // passes leave it alone.
  var caretPlaced = false
  val fold: (EditorEx) -> Unit = editor@{ editor ->
    if (!collapseRange(editor, range, collapsed.placeholder) || caretPlaced) return@editor
    caretPlaced = true
    editor.caretModel.moveToOffset(base.coerceAtMost(document.textLength))
  }
  (promptArea.editor as? EditorEx)?.let(fold)
  promptArea.addSettingsProvider(fold)
}

fun Document.collapsedPromptText(promptText: String): AgentNewSessionCollapsedText? {
  val part = getUserData(COLLAPSED_PROMPT_TEXT) ?: return null
  val range = part.range.takeIf { it.isValid && it.startOffset < it.endOffset }
    ?: return null
  val offset = textLength - promptText.length
  // Edits that push the marker before the prompt start make this return null.
  if (offset < 0 || range.startOffset < offset) return null
  if (!immutableCharSequence.endsWith(promptText)) return null
  return AgentNewSessionCollapsedText(
    startOffset = range.startOffset - offset,
    endOffset = range.endOffset - offset,
    placeholder = part.placeholder,
  )
}

private fun collapseRange(editor: EditorEx, range: RangeMarker, placeholder: String): Boolean {
  // A null region from addFoldRegion also leaves the result false.
  if (!range.isValid || range.startOffset >= range.endOffset) return false

  val model = editor.foldingModel
  var added = false
  model.runBatchFoldingOperation {
    val region = model.addFoldRegion(range.startOffset, range.endOffset, placeholder) ?: return@runBatchFoldingOperation
    region.isExpanded = false
    added = true
  }
  return added
}

private val COLLAPSED_PROMPT_TEXT = Key.create<CollapsedPromptText>("air.prompt.collapsed.text")
