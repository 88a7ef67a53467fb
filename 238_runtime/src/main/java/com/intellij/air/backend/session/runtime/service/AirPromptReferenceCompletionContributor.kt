package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptFileMentionCompletionCollector
import com.intellij.air.shared.prompt.AgentPromptFileMentionIndexSearch
import com.intellij.air.shared.prompt.AgentPromptFileMentionLookupItem
import com.intellij.air.shared.prompt.AgentPromptFileMentionMatcher
import com.intellij.air.shared.prompt.AgentPromptInputDocumentKeys
import com.intellij.air.shared.prompt.AgentPromptMentionScope
import com.intellij.air.shared.prompt.agentPromptMentionRequestAt
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionSorter
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.ide.presentation.VirtualFilePresentation
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.text.nullize
import javax.swing.Icon

/**
 * Completes file and folder references (`#path`, `@path`) inside prompt documents.
 *
 * Candidates come from the project's editor history first and then from the project index.
 * Lookup elements are ranked by [AgentPromptFileMentionLookupItem.matchingWeight].
 */
public class AirPromptReferenceCompletionContributor : CompletionContributor() {

  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    if (!AgentPromptInputDocumentKeys.isPromptDocument(parameters.editor.document)) return

    // The mention prefix comes from the request at the caret rather than from the default
    // identifier prefix, so every prefix change has to rebuild the matcher and the candidate set.
    result.restartCompletionOnAnyPrefixChange()

    val editor = parameters.editor
    val text = editor.document.immutableCharSequence
    // Completion stops when the caret is not inside a mention.
    val request = agentPromptMentionRequestAt(text, editor.caretModel.offset) ?: return
    val matcher = AgentPromptFileMentionMatcher(request.prefix)
    val matcherResult = result
      .withPrefixMatcher(MentionPrefixMatcher(request.prefix, matcher))
      .withRelevanceSorter(CompletionSorter.emptySorter().weigh(MentionRankWeigher(matcher)))
    val scope = request.scope

    addFileAndFolderItems(parameters, matcherResult, request.prefix, scope, matcher)
  }

  /**
   * Adds recently opened files relative to the project base path, then, unless the prefix is empty
   * with [AgentPromptMentionScope.ANY], adds matches from the project index.
   */
  private fun addFileAndFolderItems(
    parameters: CompletionParameters,
    result: CompletionResultSet,
    prefix: String,
    scope: AgentPromptMentionScope,
    matcher: AgentPromptFileMentionMatcher,
  ) {
    val project = parameters.position.project
    val basePath = project.basePath ?: return
    val collector = AgentPromptFileMentionCompletionCollector(matcher, scope)

    val recentFiles = EditorHistoryManager.getInstance(project).fileList
    // Earlier entries in the history list get a higher weight.
    recentFiles.forEachIndexed { index, file ->
      if (!file.isValid) return@forEachIndexed
      // The base path is resolved in the file's own file system, so the relative path is computed
      // within that same system.
      val rootVf = file.fileSystem.findFileByPath(basePath) ?: return@forEachIndexed
      // An empty relative path, meaning the file is the base directory itself, becomes null and is
      // skipped.
      val relativePath = VfsUtilCore.getRelativePath(file, rootVf, '/').nullize() ?: return@forEachIndexed
      val item = collector.addRecentCandidate(
        file.name,
        relativePath,
        file.isDirectory,
        recentFiles.size - index,
      ) ?: return@forEachIndexed
      val icon = VirtualFilePresentation.getIcon(file)
      result.addElement(mentionLookupElement(item, icon))
    }

    // An empty prefix with scope ANY offers only recent files.
    if (prefix.isEmpty() && scope == AgentPromptMentionScope.ANY) return

    val rootVf = StandardFileSystems.local().findFileByPath(basePath) ?: return
    addLocalIndexItems(project, rootVf, result, matcher, collector)
  }

  /**
   * Adds project index matches that pass the result's prefix matcher, at most
   * [PROJECT_INDEX_ALLOWED_ITEMS] of them.
   */
  private fun addLocalIndexItems(
    project: Project,
    rootVf: VirtualFile,
    result: CompletionResultSet,
    matcher: AgentPromptFileMentionMatcher,
    collector: AgentPromptFileMentionCompletionCollector,
  ) {
    var addedIndexItems = 0
    for (item in AgentPromptFileMentionIndexSearch.queryIndexItems(
      project,
      rootVf,
      matcher,
      collector,
      PROJECT_INDEX_ALLOWED_ITEMS,
    )) {
      val lookupItem = mentionLookupElement(item.item, VirtualFilePresentation.getIcon(item.file))
      if (!result.prefixMatcher.prefixMatches(lookupItem)) continue
      result.addElement(lookupItem)
      // Only elements that passed the prefix matcher count towards the cap, so fewer than the
      // limit may be added when the query itself returns at most that many.
      if (++addedIndexItems >= PROJECT_INDEX_ALLOWED_ITEMS) return
    }
  }

  /**
   * Builds the lookup element for a mention; the `#path` and `@path` lookup strings let the
   * element match by path as well as by name.
   */
  private fun mentionLookupElement(item: AgentPromptFileMentionLookupItem, icon: Icon): LookupElementBuilder {
    // The item is the lookup object so that the rank weigher can read it back.
    return LookupElementBuilder.create(item, item.name)
      .withPresentableText(item.presentableName())
      .withTailText(item.relativeParentPath()?.let { " $it" })
      .withIcon(icon)
      .withInsertHandler(MentionInsertHandler(item))
      .withLookupString("#" + item.relativePath)
      .withLookupString("@" + item.relativePath)
  }

  /**
   * Matches `#`/`@` lookup strings against the path and all other lookup strings against the name.
   */
  private class MentionPrefixMatcher(
    prefix: String,
    private val matcher: AgentPromptFileMentionMatcher,
  ) : PrefixMatcher(prefix) {
    override fun prefixMatches(name: String): Boolean {
      // Lookup strings starting with '#' or '@' are the path strings added in
      // mentionLookupElement, so the trigger character is stripped before path matching.
      return if (name.startsWith('@') || name.startsWith('#')) {
        matcher.matchesPath(name.substring(1))
      } else {
        matcher.matchesName(name)
      }
    }

    override fun cloneWithPrefix(prefix: String): PrefixMatcher = MentionPrefixMatcher(prefix, AgentPromptFileMentionMatcher(prefix))
  }

  private class MentionRankWeigher(
    private val matcher: AgentPromptFileMentionMatcher,
  ) : LookupElementWeigher("airPromptBackendMentionRank") {
    /**
     * Elements not backed by a mention item get a null weight.
     */
    override fun weigh(element: LookupElement): Comparable<*>? = (element.`object` as? AgentPromptFileMentionLookupItem)?.matchingWeight(matcher)
  }

  /**
   * Replaces the text from the last `#` or `@` before the caret with the mention text followed by
   * a space, and puts the caret after that space.
   */
  private class MentionInsertHandler(
    private val item: AgentPromptFileMentionLookupItem,
  ) : InsertHandler<LookupElement> {
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val document = context.document
      val insertionOffset = context.editor.caretModel.offset
      val documentText = document.immutableCharSequence.subSequence(0, minOf(context.startOffset, insertionOffset)).toString()
      // The nearer of the two trigger characters wins; with "see @a #b" and the caret at the end,
      // start is the offset of '#'. Both being absent gives -1.
      val start = maxOf(documentText.lastIndexOf('#'), documentText.lastIndexOf('@'))
      // With no trigger before the caret the document is left as the lookup inserted it.
      if (start < 0) return
      val mention = this.item.insertedMentionText()
      document.deleteString(start, insertionOffset)
      document.insertString(start, mention)
      document.insertString(start + mention.length, " ")
      // For start 4 and a mention of length 8, the space sits at offset 12 and the caret moves to
      // 13.
      context.editor.caretModel.moveToOffset(start + mention.length + 1)
    }
  }

  private companion object {
    val PROJECT_INDEX_ALLOWED_ITEMS: Int = 200
  }
}
