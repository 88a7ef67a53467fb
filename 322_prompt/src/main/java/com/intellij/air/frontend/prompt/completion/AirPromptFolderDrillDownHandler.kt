/*
 * Wraps an existing editor action handler. When a completion lookup in a prompt document has a
 * folder item selected and the caret ends a folder-scope mention, the action rewrites the mention
 * token to that folder's listing token and reopens completion, instead of accepting the item.
 * drillDown decides whether this applies and computes the replacement. executeInCommand and
 * doExecute both consult it and defer to the original handler when it returns null.
 */
package com.intellij.air.frontend.prompt.completion

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.shared.prompt.AgentPromptFileMentionLookupItem
import com.intellij.air.shared.prompt.AgentPromptFolderParentItem
import com.intellij.air.shared.prompt.AgentPromptMentionScope
import com.intellij.air.shared.prompt.agentPromptFolderListingToken
import com.intellij.air.shared.prompt.agentPromptMentionRequestAt
import com.intellij.air.shared.prompt.agentPromptMentionTokenStartAt
import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler

/**
 * On a folder suggestion in a folder mention, drills into the folder instead of accepting the selection.
 */
internal class AirPromptFolderDrillDownHandler(
  private val original: EditorActionHandler,
) : EditorActionHandler() {

  override fun isEnabledForCaret(editor: Editor, caret: Caret, dataContext: DataContext?): Boolean =
    original.isEnabled(editor, caret, dataContext)

  /**
   * When a drill-down applies, this returns false without calling the original handler, because
   * doExecute wraps its edit in its own write command.
   */
  override fun executeInCommand(editor: Editor, dataContext: DataContext?): Boolean =
    drillDown(editor) == null && original.executeInCommand(editor, dataContext)

  override fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext?) {
    val drill = drillDown(editor)
    val project = editor.project
    // The write command and the auto-popup both need a project, so without one the original
    // handler runs.
    if (drill == null || project == null) {
      original.execute(editor, caret, dataContext)
      return
    }
    drill.lookup.hideLookup(true)
    WriteCommandAction.runWriteCommandAction(project) {
      editor.document.replaceString(drill.tokenStart, drill.tokenEnd, drill.token)
      // The caret lands right after the new token: for example, a token start of 5 with a
      // 6-character token puts the caret at 11.
      editor.caretModel.moveToOffset(drill.tokenStart + drill.token.length)
    }
    AutoPopupController.getInstance(project).scheduleAutoPopup(editor)
  }

  private fun drillDown(editor: Editor): DrillDown? {
    val lookup = LookupManager.getActiveLookup(editor) as? LookupImpl ?: return null
    if (!lookup.isCompletion || !lookup.isAvailableToUser) return null
    if (!AirPromptDocuments.isPromptDocument(editor.document)) return null
    val folderPath = folderPath(lookup.currentItem ?: return null) ?: return null

    val text = editor.document.immutableCharSequence
    val caret = editor.caretModel.offset
    // The caret must be at the end of the text or just before whitespace, that is, at the end of a
    // word.
    if (caret < text.length && !text[caret].isWhitespace()) return null
    val mention = agentPromptMentionRequestAt(text = text, offset = caret) ?: return null
    if (mention.scope != AgentPromptMentionScope.FOLDERS) return null
    val tokenStart = agentPromptMentionTokenStartAt(text = text, offset = caret) ?: return null
    val token = agentPromptFolderListingToken(folderPath)
    // If the typed text already equals the listing token, rewriting it would change nothing, so
    // the item is accepted normally.
    if (text.subSequence(tokenStart, caret).toString() == token) return null

    return DrillDown(lookup = lookup, tokenStart = tokenStart, tokenEnd = caret, token = token)
  }

  private fun folderPath(element: LookupElement): String? {
    // Directory items give their relative path, and parent items give null. Any other element uses
    // its first lookup string that starts with '@', minus the '@'; for example, "@src/util" gives
    // "src/util".
    return when (val data = element.`object`) {
      is AgentPromptFileMentionLookupItem -> data.relativePath.takeIf { data.isDirectory }
      is AgentPromptFolderParentItem -> null
      else -> element.allLookupStrings.firstOrNull { it.startsWith('@') }?.substring(1)
    }
  }

  /**
   * tokenEnd is the caret offset, so the text replaced runs from the mention start up to the
   * caret.
   */
  private class DrillDown(
    val lookup: LookupImpl,
    val tokenStart: Int,
    val tokenEnd: Int,
    val token: String,
  )
}
