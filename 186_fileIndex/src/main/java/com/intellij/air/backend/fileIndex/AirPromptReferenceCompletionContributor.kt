/*
 * Offers file and folder mention completions inside agent prompt documents. fillCompletionVariants
 * checks the document and parses the mention request at the caret. When the request's scope names
 * a path, it passes recent files, element factories and a prefix-matched, weighed result set to
 * addAgentPromptFileMentions. File elements insert through MentionInsertHandler, which rewrites
 * the text starting at the last '#' or '@' marker. Folder elements replace the token and schedule
 * the auto-popup again. Relevance order comes from an empty sorter plus MentionRankWeigher alone.
 */
package com.intellij.air.backend.fileIndex

import com.intellij.air.shared.prompt.AgentPromptFileMentionLookupItem
import com.intellij.air.shared.prompt.AgentPromptFileMentionLookupWeight
import com.intellij.air.shared.prompt.AgentPromptFileMentionMatcher
import com.intellij.air.shared.prompt.AgentPromptFileMentionPrefixMatcher
import com.intellij.air.shared.prompt.AgentPromptFolderParentItem
import com.intellij.air.shared.prompt.AgentPromptInputDocumentKeys
import com.intellij.air.shared.prompt.addAgentPromptFileMentions
import com.intellij.air.shared.prompt.agentPromptMentionRequestAt
import com.intellij.air.shared.prompt.fileMentionLookupElement
import com.intellij.air.shared.prompt.folderParentLookupElement
import com.intellij.air.shared.prompt.replaceAgentPromptMentionToken
import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionSorter
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.icons.AllIcons
import com.intellij.ide.presentation.VirtualFilePresentation
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.vfs.StandardFileSystems

internal class AirPromptReferenceCompletionContributor : CompletionContributor() {
  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    // Non-prompt documents get no contributions from here, leaving other contributors' results
    // alone.
    if (!AgentPromptInputDocumentKeys.isPromptDocument(parameters.editor.document)) return
    val text = parameters.editor.document.immutableCharSequence
    val offset = parameters.editor.caretModel.offset
    val request = agentPromptMentionRequestAt(text, offset) ?: return
    // Restart is requested before the scope check, so every prefix edit recomputes the request
    // even when this scope adds nothing.
    result.restartCompletionOnAnyPrefixChange()
    if (!request.scope.namesPath) return
    val project = parameters.position.project
    // Projects without a base path get no file mentions.
    val projectPath = project.basePath ?: return
    // One matcher drives both prefix filtering and ranking, so the visible items and their order
    // agree on what matched.
    val matcher = AgentPromptFileMentionMatcher(request.prefix)
    val registrar = result
      .withPrefixMatcher(AgentPromptFileMentionPrefixMatcher(request.prefix, matcher))
      .withRelevanceSorter(CompletionSorter.emptySorter().weigh(MentionRankWeigher(matcher)))
    addAgentPromptFileMentions(
      registrar = registrar,
      project = project,
      projectPath = projectPath,
      recentFiles = EditorHistoryManager.getInstance(project).getFileList(),
      request = request,
      matcher = matcher,
      projectFolder = { StandardFileSystems.local().findFileByPath(projectPath) },
      fileElement = { item, file -> fileMentionLookupElement(item, VirtualFilePresentation.getIcon(file), MentionInsertHandler(item)) },
      folderElement = { parentPath -> folderParentLookupElement(parentPath, AllIcons.Nodes.Folder, ::replaceTokenAndReopenLookup) },
    )
  }

  private class MentionInsertHandler(
    private val item: AgentPromptFileMentionLookupItem,
  ) : InsertHandler<LookupElement> {
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val end = context.editor.caretModel.offset
      // Without a marker before the caret, the text is left as the lookup inserted it.
      val start = referenceStart(context) ?: return
      val mention = this.item.insertedMentionText()
      // Deleting from the marker to the caret removes the typed token together with the lookup
      // string. The mention text plus one space is then inserted. Example: start 5 and a mention
      // of length 10 leave the caret at 16, after the space.
      context.document.deleteString(start, end)
      context.document.insertString(start, mention)
      context.document.insertString(start + mention.length, " ")
      context.editor.caretModel.moveToOffset(start + mention.length + 1)
    }
  }

  private class MentionRankWeigher(
    private val matcher: AgentPromptFileMentionMatcher,
  ) : LookupElementWeigher("airPromptBackendMentionRank") {
    /**
     * Files rank by their match weight against the typed prefix, and folder parents get the fixed
     * FOLDER_PARENT weight. Any other element returns null.
     */
    override fun weigh(element: LookupElement): Comparable<*>? =
      when (val item = element.`object`) {
        is AgentPromptFileMentionLookupItem -> item.matchingWeight(matcher)
        is AgentPromptFolderParentItem -> AgentPromptFileMentionLookupWeight.FOLDER_PARENT
        else -> null
      }
  }

  private companion object {
    // Offset of the last '#' or '@' mention marker before the caret, if any.
    fun referenceStart(context: InsertionContext): Int? {
      // The scan stops at the smaller of the completion start and the caret, so markers after that
      // point are ignored. Example: 'see @src/ma' with the caret at the end gives start 4.
      val prefix = context.document.immutableCharSequence.subSequence(0, minOf(context.startOffset, context.editor.caretModel.offset))
      val start = maxOf(prefix.lastIndexOf('#'), prefix.lastIndexOf('@'))
      // lastIndexOf gives -1 when neither marker is present, which maps to null.
      return start.takeIf { it >= 0 }
    }

    /**
     * Serves as the folder element's insert action: it swaps the token for the folder path and
     * reopens the completion popup at the new caret.
     */
    fun replaceTokenAndReopenLookup(context: InsertionContext, token: String) {
      val start = referenceStart(context) ?: return
      // The helper returns the caret offset that follows the replaced token, and the caret is
      // moved there before the popup is scheduled.
      val caretOffset = replaceAgentPromptMentionToken(context, start, context.editor.caretModel.offset, token)
      context.editor.caretModel.moveToOffset(caretOffset)
      AutoPopupController.getInstance(context.project).scheduleAutoPopup(context.editor)
    }
  }
}
