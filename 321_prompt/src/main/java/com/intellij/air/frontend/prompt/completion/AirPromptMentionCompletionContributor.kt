/*
 * Offers completion for `@` mentions in prompt documents. It parses the mention request at the
 * caret and then takes one of two paths. A sessions request lists matching session rows, with
 * their own matcher and sorter. Any other request lists fixed rows (this file, scope shortcuts,
 * per-agent session shortcuts), then recent files, then indexed files and folders. Custom prefix
 * matchers and weighers keep the fixed rows above file items. Every insert handler rewrites the
 * text from the last `@` or `#` before the caret.
 */
package com.intellij.air.frontend.prompt.completion

import com.intellij.air.frontend.prompt.AgentPromptSuggestionBundle
import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.api.AgentPromptSessionCompletionRow
import com.intellij.air.frontend.prompt.mentions.isAgentPromptMentionResolutionAuthoritative
import com.intellij.air.shared.prompt.AgentPromptFileMentionCompletionCollector
import com.intellij.air.shared.prompt.AgentPromptFileMentionIndexSearch
import com.intellij.air.shared.prompt.AgentPromptFileMentionLookupItem
import com.intellij.air.shared.prompt.AgentPromptFileMentionLookupWeight
import com.intellij.air.shared.prompt.AgentPromptFileMentionMatcher
import com.intellij.air.shared.prompt.AgentPromptMentionRequest
import com.intellij.air.shared.prompt.AgentPromptMentionScope
import com.intellij.air.shared.prompt.agentPromptMentionBaseDir
import com.intellij.air.shared.prompt.agentPromptMentionRequestAt
import com.intellij.air.shared.prompt.rememberAgentPromptMentionTarget
import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionSorter
import com.intellij.codeInsight.completion.FrontendCompletionContributor
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.PrefixMatcher
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.lookup.LookupElementWeigher
import com.intellij.icons.AllIcons
import com.intellij.ide.presentation.VirtualFilePresentation
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.text.nullize
import kotlin.comparisons.compareValuesBy
import javax.swing.Icon

/**
 * Completes `@` mentions of files, folders and sessions in Air prompt documents.
 */
internal class AirPromptMentionCompletionContributor : CompletionContributor(), FrontendCompletionContributor {
  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    val document = parameters.editor.document
    if (!AirPromptDocuments.isPromptDocument(document)) {
      return
    }
    // The mention prefix comes from parsing the document text, not from the platform's own prefix,
    // so completion restarts on every prefix change to re-parse the request.
    result.restartCompletionOnAnyPrefixChange()
    val editor = parameters.editor
    // An empty filter fetches every session row. The LinkedHashSet drops duplicate agent ids but
    // keeps first-seen order, which sets the order of the per-agent rows in addRows.
    val sessionAgentIds = AirPromptDocuments.resolveSessionRows(document, "")
      .mapTo(LinkedHashSet()) { it.agentId }
    // A null request means the caret is not inside a mention, so nothing is offered.
    val request = agentPromptMentionRequestAt(document.immutableCharSequence, editor.caretModel.offset, sessionAgentIds)
                  ?: return
    // Session completion needs no project path, so it returns before the base path is read.
    if (request.scope == AgentPromptMentionScope.SESSIONS) {
      addSessionItems(document, request, result)
      return
    }
    val project = parameters.position.project
    // Relative paths for rows and items are built from the base path, so without one nothing
    // file-based is offered.
    val basePath = project.basePath ?: return
    val matcher = AgentPromptFileMentionMatcher(request.prefix)
    val matchedResult = result
      .withPrefixMatcher(MentionPrefixMatcher(request.prefix, matcher))
      .withRelevanceSorter(CompletionSorter.emptySorter().weigh(MentionRankWeigher(matcher)))
    // Fixed rows are added before the index check, so they show even when file and folder items
    // are withheld.
    addRows(project, basePath, request.scope, sessionAgentIds, matchedResult)
    if (!isLocalIndexAuthoritative()) {
      // Files and folders come from the local index only when it is authoritative.
      return
    }
    addFileAndFolderItems(project, basePath, request.prefix, request.scope, matcher, matchedResult)
  }

  private fun addRows(
    project: Project,
    basePath: String,
    scope: AgentPromptMentionScope,
    sessionAgentIds: Set<String>,
    result: CompletionResultSet,
  ) {
    // The this-file row is offered in any scope that accepts the selected file's kind (file or
    // directory).
    currentFileItem(project, basePath)?.let { (item, file) ->
      if (scope.accepts(item.isDirectory)) {
        result.addElement(
          row(
            order = THIS_FILE_ROW_ORDER,
            lookupString = THIS_FILE_ROW_NAME,
            typeText = AgentPromptSuggestionBundle.message("prompt.mention.row.this.file"),
            tailText = " " + item.relativePath,
            icon = VirtualFilePresentation.getIcon(file),
            insertHandler = MentionInsertHandler(item, file),
          )
        )
      }
    }
    // Once a scope is already chosen, shortcuts to other scopes are not offered.
    if (scope != AgentPromptMentionScope.ANY) {
      return
    }
    result.addElement(
      row(
        order = FILES_ROW_ORDER,
        lookupString = AgentPromptMentionScope.FILES.literal,
        typeText = AgentPromptSuggestionBundle.message("prompt.mention.row.files"),
        insertHandler = MentionScopeInsertHandler(AgentPromptMentionScope.FILES.literal),
      )
    )
    result.addElement(
      row(
        order = FOLDERS_ROW_ORDER,
        lookupString = AgentPromptMentionScope.FOLDERS.literal,
        typeText = AgentPromptSuggestionBundle.message("prompt.mention.row.folders"),
        insertHandler = MentionScopeInsertHandler(AgentPromptMentionScope.FOLDERS.literal),
      )
    )
    // The sessions shortcut and per-agent rows appear only when at least one session row exists.
    if (sessionAgentIds.isEmpty()) {
      return
    }
    result.addElement(
      row(
        order = SESSIONS_ROW_ORDER,
        lookupString = AgentPromptMentionScope.SESSIONS.literal,
        typeText = AgentPromptSuggestionBundle.message("prompt.mention.row.sessions"),
        insertHandler = MentionScopeInsertHandler(AgentPromptMentionScope.SESSIONS.literal),
      )
    )
    // Per-agent rows are ordered after the sessions row. With agents a and b, they get orders 4
    // and 5 and insert `@a:` and `@b:`.
    sessionAgentIds.forEachIndexed { index, agentId ->
      val lookupString = "$agentId:"
      result.addElement(
        row(
          order = SESSIONS_ROW_ORDER + 1 + index,
          lookupString = lookupString,
          typeText = AgentPromptSuggestionBundle.message("prompt.mention.row.agent.sessions", agentId),
          insertHandler = MentionScopeInsertHandler(lookupString),
        )
      )
    }
  }

  private fun addSessionItems(document: Document, request: AgentPromptMentionRequest, result: CompletionResultSet) {
    val matcher = AgentPromptFileMentionMatcher(request.prefix)
    val sessionResult = result
      .withPrefixMatcher(SessionPrefixMatcher(request.prefix, matcher))
      .withRelevanceSorter(CompletionSorter.emptySorter().weigh(SessionRankWeigher(matcher)))
    // Rows are pre-filtered by the prefix, then narrowed to one agent when the request names an
    // agent.
    for (sessionRow in AirPromptDocuments.resolveSessionRows(document, request.prefix)) {
      if (request.sessionAgentId != null && sessionRow.agentId != request.sessionAgentId) {
        continue
      }
      sessionResult.addElement(sessionLookupElement(sessionRow))
    }
  }

  private fun sessionLookupElement(row: AgentPromptSessionCompletionRow): LookupElement {
    // Null labels are dropped, so with only a time label the right text is just that label, with
    // no separator.
    val rightText = listOfNotNull(row.projectLabel, row.timeLabel).joinToString(SESSION_RIGHT_TEXT_SEPARATOR)
    val lookupElement = LookupElementBuilder.create(row, row.title)
      .withPresentableText(row.title)
      .withTypeText(rightText, true)
      .withIcon(AllIcons.ToolbarDecorator.AddLink)
      .withInsertHandler(SessionInsertHandler(row))
    // The project label is added as a second lookup string, so typing a project name also matches
    // the session.
    return row.projectLabel?.let { lookupElement.withLookupString(it) } ?: lookupElement
  }

  private fun row(
    order: Int,
    lookupString: String,
    typeText: String,
    tailText: String? = null,
    icon: Icon? = null,
    insertHandler: InsertHandler<LookupElement>,
  ): LookupElement {
    // The MentionRow object lets MentionRankWeigher tell fixed rows apart from file items.
    val element = LookupElementBuilder.create(MentionRow(order, lookupString), lookupString)
      .withPresentableText("@$lookupString")
      .withTypeText(typeText, true)
      .withTailText(tailText, true)
      .withIcon(icon)
      .withInsertHandler(insertHandler)
    // Priority falls as order rises. The this-file row (order 0) gets 1e9, files 1e9-1, folders
    // 1e9-2, sessions 1e9-3.
    return PrioritizedLookupElement.withPriority(element, ROW_PRIORITY - order)
  }

  private fun addFileAndFolderItems(
    project: Project,
    basePath: String,
    prefix: String,
    scope: AgentPromptMentionScope,
    matcher: AgentPromptFileMentionMatcher,
    result: CompletionResultSet,
  ) {
    // One collector takes both the recent candidates and the index query, so both sources go
    // through the same matcher and scope.
    val collector = AgentPromptFileMentionCompletionCollector(matcher, scope)
    val recentFiles = EditorHistoryManager.getInstance(project).fileList
    // Recent files get weight `size - index`. With three recent files, the weights are 3, 2 and 1.
    recentFiles.forEachIndexed { index, file ->
      if (!file.isValid) {
        return@forEachIndexed
      }
      val relativePath = projectRelativePath(file, basePath) ?: return@forEachIndexed
      // A null result means the collector declined the candidate, and nothing is added for it.
      val recentItem = collector.addRecentCandidate(file.name, relativePath, file.isDirectory, recentFiles.size - index)
                       ?: return@forEachIndexed
      result.addElement(mentionLookupElement(recentItem, file))
    }
    if (prefix.isEmpty() && scope == AgentPromptMentionScope.ANY) {
      // Without a prefix only recent files are offered; the index is not scanned.
      return
    }
    val baseDir = agentPromptMentionBaseDir(project) ?: return
    var indexed = 0
    // The index query is capped at 200 results.
    for (resolved in AgentPromptFileMentionIndexSearch.queryIndexItems(project, baseDir, matcher, collector, 200)) {
      val lookupElement = mentionLookupElement(resolved.item, resolved.file)
      // This checks every lookup string, including the `#` and `@` path forms, against the wrapped
      // matcher. Items that fail are skipped and do not count toward the cap.
      if (!result.prefixMatcher.prefixMatches(lookupElement)) {
        continue
      }
      result.addElement(lookupElement)
      indexed++
      if (indexed >= 200) {
        return
      }
    }
  }

  private fun currentFileItem(
    project: Project,
    basePath: String,
  ): Pair<AgentPromptFileMentionLookupItem, VirtualFile>? {
    // Only the first selected editor file is used, and it must still be valid. It gets weight 0.
    val file = FileEditorManager.getInstance(project).selectedFiles.firstOrNull()?.takeIf { it.isValid } ?: return null
    val relativePath = projectRelativePath(file, basePath) ?: return null
    return AgentPromptFileMentionLookupItem(file.name, relativePath, file.isDirectory, 0) to file
  }

  private fun projectRelativePath(file: VirtualFile, basePath: String): String? {
    // The base directory is resolved on the file's own file system, so a file on another file
    // system yields null.
    val baseDir = file.fileSystem.findFileByPath(basePath) ?: return null
    // getRelativePath gives null for files outside the base directory. nullize turns an empty path
    // into null, so such files are skipped too.
    return VfsUtilCore.getRelativePath(file, baseDir, '/').nullize()
  }

  private fun mentionLookupElement(item: AgentPromptFileMentionLookupItem, file: VirtualFile): LookupElement {
    // item.name is the main lookup string used for name matching. The path forms are added below.
    return LookupElementBuilder.create(item, item.name)
      .withPresentableText(item.presentableName())
      .withTailText(item.relativeParentPath()?.let { " $it" })
      .withIcon(VirtualFilePresentation.getIcon(file))
      .withInsertHandler(MentionInsertHandler(item, file))
      // The project-relative path also matches when typed after '#' or '@'.
      .withLookupString("#" + item.relativePath)
      .withLookupString("@" + item.relativePath)
  }

  private fun isLocalIndexAuthoritative(): Boolean = isAgentPromptMentionResolutionAuthoritative()

  /**
   * Row key for fixed rows. Equality and hash use only the name, so two rows with the same name
   * but different orders are equal.
   */
  private class MentionRow(
    @JvmField val order: Int,
    @JvmField val name: String,
  ) {
    override fun equals(other: Any?): Boolean = other is MentionRow && other.name == name

    override fun hashCode(): Int = name.hashCode()
  }

  /**
   * Inserts a scope token and reopens the completion popup for its subcompletions.
   */
  private class MentionScopeInsertHandler(private val literal: String) : InsertHandler<LookupElement> {
    /**
     * The token is replaced with no trailing space, so the caret stays at the token's end. The
     * document is committed before the popup is scheduled, so the reopened completion sees the new
     * text and lists the scope's subcompletions.
     */
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val tokenStart = mentionTokenStart(context) ?: return
      val token = "@${literal}"
      context.document.replaceString(tokenStart, context.editor.caretModel.offset, token)
      context.editor.caretModel.moveToOffset(tokenStart + token.length)
      PsiDocumentManager.getInstance(context.project).commitDocument(context.document)
      AutoPopupController.getInstance(context.project).scheduleAutoPopup(context.editor)
    }
  }

  private class MentionInsertHandler(
    private val item: AgentPromptFileMentionLookupItem,
    private val file: VirtualFile,
  ) : InsertHandler<LookupElement> {
    /**
     * The mention is followed by a space, and the caret moves past it. The inserted value is then
     * remembered against the chosen file, so later resolution maps it to that file.
     */
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val tokenStart = mentionTokenStart(context) ?: return
      val mention = this.item.insertedMentionText()
      context.document.replaceString(tokenStart, context.editor.caretModel.offset, "$mention ")
      context.editor.caretModel.moveToOffset(tokenStart + mention.length + 1)
      rememberAgentPromptMentionTarget(context.document, this.item.insertedMentionValue(), file)
    }
  }

  private class MentionPrefixMatcher(
    prefix: String,
    private val matcher: AgentPromptFileMentionMatcher,
  ) : PrefixMatcher(prefix) {
    /**
     * `@` and `#` lookup strings are matched as paths after dropping their first character. Any
     * other string is matched as a name.
     */
    override fun prefixMatches(name: String): Boolean {
      if (name.startsWith('@') || name.startsWith('#')) {
        return matcher.matchesPath(name.substring(1))
      }
      return matcher.matchesName(name)
    }

    /**
     * A fresh matcher is built for the new prefix, so the clone does not keep matching the old
     * prefix.
     */
    override fun cloneWithPrefix(prefix: String): PrefixMatcher {
      return MentionPrefixMatcher(prefix, AgentPromptFileMentionMatcher(prefix))
    }
  }

  private class MentionRankWeigher(private val matcher: AgentPromptFileMentionMatcher) : LookupElementWeigher("airPromptMentionRank") {
    override fun weigh(element: LookupElement): Comparable<*>? {
      // Fixed rows get group 0 and file items group 1, so every row sorts before every item. Other
      // objects get no weight.
      return when (val value = element.`object`) {
        is MentionRow -> MentionWeight(group = 0, rowOrder = value.order, itemWeight = null)
        is AgentPromptFileMentionLookupItem -> MentionWeight(group = 1, rowOrder = 0, itemWeight = value.matchingWeight(matcher))
        else -> null
      }
    }
  }

  private class MentionWeight(
    private val group: Int,
    private val rowOrder: Int,
    private val itemWeight: AgentPromptFileMentionLookupWeight?,
  ) : Comparable<MentionWeight> {
    override fun compareTo(other: MentionWeight): Int {
      if (group != other.group) {
        return group.compareTo(other.group)
      }
      if (rowOrder != other.rowOrder) {
        return rowOrder.compareTo(other.rowOrder)
      }
      // If either item weight is null, the two compare as equal. Rows always hit this case and are
      // ordered only by rowOrder above.
      return itemWeight?.compareTo(other.itemWeight ?: return 0) ?: 0
    }
  }

  private class SessionInsertHandler(
    private val row: AgentPromptSessionCompletionRow,
  ) : InsertHandler<LookupElement> {
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val tokenStart = mentionTokenStart(context) ?: return
      // The session link replaces the typed token, plus a trailing space, and the caret moves past
      // that space.
      context.document.replaceString(tokenStart, context.editor.caretModel.offset, "${row.sessionLink} ")
      context.editor.caretModel.moveToOffset(tokenStart + row.sessionLink.length + 1)
    }
  }

  private class SessionPrefixMatcher(
    prefix: String,
    private val matcher: AgentPromptFileMentionMatcher,
  ) : PrefixMatcher(prefix) {
    /**
     * Session titles and any extra lookup strings are matched as names only. There is no `@` or
     * `#` path form here.
     */
    override fun prefixMatches(name: String): Boolean = matcher.matchesName(name)

    override fun cloneWithPrefix(prefix: String): PrefixMatcher {
      return SessionPrefixMatcher(prefix, AgentPromptFileMentionMatcher(prefix))
    }
  }

  private class SessionRankWeigher(private val matcher: AgentPromptFileMentionMatcher) : LookupElementWeigher("airPromptSessionRank") {
    override fun weigh(element: LookupElement): Comparable<*>? {
      // Title matches (group 0) sort before transcript-search matches (group 1). Negating the
      // activity time puts newer sessions first: 2000 becomes -2000 and sorts before -1000.
      // Negating the degree puts stronger name matches first.
      val row = element.`object` as? AgentPromptSessionCompletionRow ?: return null
      return SessionWeight(
        group = if (row.fromTranscriptSearch) 1 else 0,
        negativeActivityAtMs = -row.activityAtMs,
        negativeDegree = -matcher.nameMatchingDegree(row.title),
      )
    }
  }

  private class SessionWeight(
    private val group: Int,
    private val negativeActivityAtMs: Long,
    private val negativeDegree: Int,
  ) : Comparable<SessionWeight> {
    override fun compareTo(other: SessionWeight): Int {
      // Fields are compared in order (group, then activity, then degree). A later field only
      // decides when all earlier ones are equal.
      return compareValuesBy(this, other, { it.group }, { it.negativeActivityAtMs }, { it.negativeDegree })
    }
  }

  private companion object {
    const val THIS_FILE_ROW_NAME: String = "thisFile"
    const val THIS_FILE_ROW_ORDER: Int = 0
    const val FILES_ROW_ORDER: Int = 1
    const val FOLDERS_ROW_ORDER: Int = 2
    const val SESSIONS_ROW_ORDER: Int = 3
    const val ROW_GROUP: Int = 0
    const val ITEM_GROUP: Int = 1
    const val TITLE_GROUP: Int = 0
    const val TRANSCRIPT_GROUP: Int = 1
    /**
     * This is far above the item priorities, so fixed rows keep their place ahead of file items.
     */
    const val ROW_PRIORITY: Double = 1_000_000_000.0
    /**
     * Two spaces go between the project label and the time label in a session's right-hand text.
     */
    const val SESSION_RIGHT_TEXT_SEPARATOR: String = "  "

    // Offset of the last '@' or '#' before the caret, or null if there is none.
    fun mentionTokenStart(context: InsertionContext): Int? =
      context.document.immutableCharSequence
        .subSequence(0, minOf(context.startOffset, context.editor.caretModel.offset))
        .let { textBeforeCaret -> maxOf(textBeforeCaret.lastIndexOf('@'), textBeforeCaret.lastIndexOf('#')) }
        .takeIf { it >= 0 }
  }
}
