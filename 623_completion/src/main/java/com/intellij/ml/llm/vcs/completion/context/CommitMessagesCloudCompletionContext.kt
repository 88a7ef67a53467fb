/*
 * Builds the context for cloud completion of commit messages. composeFrom gets a changes snapshot
 * from the commit workflow UI on the EDT and reads the typed prefix under a read action. It then
 * collects the diff, branch name and recent commit messages inside an indicator. The diff is
 * passed through cutDiffWithTokenLimit when the object is constructed. The finished context
 * becomes a TextCompleteRequest for the model, or a ContextMessage for diagnostics.
 */
package com.intellij.ml.llm.vcs.completion.context

import com.intellij.ide.DataManager
import com.intellij.ml.inline.completion.execution.MLCompletionContext
import com.intellij.ml.inline.completion.impl.diagnostic.ContextMessage
import com.intellij.ml.inline.completion.impl.diagnostic.DiagnosableContext
import com.intellij.ml.llm.completion.cloud.CloudCompletionRequest
import com.intellij.ml.llm.core.models.api.completion.commitMessages.CommitMessagesContext
import com.intellij.ml.llm.core.models.api.completion.commitMessages.TextCompleteRequest
import com.intellij.ml.llm.privacy.PSString
import com.intellij.ml.llm.privacy.extensions.privacySafe
import com.intellij.ml.llm.privacy.extensions.openapi.DocumentPrivacyWrapper
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.vcs.VcsDataKeys

import kotlin.time.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.VisibleForTesting

/**
 * The default for cutChangesDiff is evaluated during construction and blocks the constructing
 * thread until the cut finishes; a null changesDiff gives a null cut.
 */
class CommitMessagesCloudCompletionContext(
  val typedPrefix: PSString,
  val branchName: PSString?,
  val lastCommitMessages: List<PSString>,
  val changesDiff: String?,
  override val requestSnapshot: CloudCompletionRequest.Snapshot,
  val cutChangesDiff: String? = changesDiff?.let { cutDiffWithTokenLimit(it) },
) : MLCompletionContext(), DiagnosableContext {

  // Only the cut diff is sent, never the full one. A missing diff or branch becomes an empty
  // string rather than null.
  fun asCommitMessagesCompleteRequest(): TextCompleteRequest = TextCompleteRequest(
    typedPrefix.unwrap(),
    "",
    CommitMessagesContext(
      changesDiff = cutChangesDiff ?: "",
      lastCommitMessages = lastCommitMessages.map { it.unwrap() },
      branchName = branchName?.unwrap() ?: "",
    ),
  )

  private fun getCommitMessageContextItems(): List<ContextMessage.Item> {
    val items = mutableListOf<ContextMessage.Item>()
    if (branchName != null) items.add(ContextMessage.Item(TITLE_BRANCH_NAME, TITLE_BRANCH_NAME, branchName.unwrap(), 0))
    val contextForCommitHistory = lastCommitMessages.map { it.unwrap() }

    // Built unconditionally but added only when there are messages. toString renders the list in
    // Kotlin form, e.g. "[Fix a, Add b]".
    val contextItemForLastCommitsMessages = ContextMessage.Item(TITLE_COMMIT_HISTORY, TITLE_LAST_COMMIT_MESSAGES, contextForCommitHistory.toString(), 0)
    if (lastCommitMessages.isNotEmpty()) items.add(contextItemForLastCommitsMessages)
    // When a diff exists, both the full and the truncated text are listed, full first.
    changesDiff?.let { items.add(ContextMessage.Item(TITLE_CHANGES_DIFF, TITLE_CHANGES_DIFF, it, 0)) }
    cutChangesDiff?.let { items.add(ContextMessage.Item(TITLE_CUT_CHANGES_DIFF, TITLE_CUT_CHANGES_DIFF, it, 0)) }
    return items
  }

  override fun provideDiagnosticMessage(timeToAssemble: Duration): ContextMessage {
    return ContextMessage(
      timeToAssemble,
      typedPrefix.unwrap(),
      "",
      "",
      requestSnapshot.languageKit.languageSettings.language,
      getCommitMessageContextItems()
    )
  }

  companion object {
    private const val TITLE_BRANCH_NAME = "Branch name"
    private const val TITLE_COMMIT_HISTORY = "Commit history"
    private const val TITLE_LAST_COMMIT_MESSAGES = "Last commit messages"
    private const val TITLE_CHANGES_DIFF = "Changes diff"
    private const val TITLE_CUT_CHANGES_DIFF = "Changes diff (truncated)"
    @VisibleForTesting
    const val DIFF_TOKEN_LIMIT = 7500

    /**
     * Bridges the suspend computeCutDiff into this non-suspend initializer; the call stays
     * cancellable.
     */
    private fun cutDiffWithTokenLimit(diff: String): String =
      runBlockingCancellable { computeCutDiff(diff) }

    // The caret may be at the very end or just before a single closing bracket or quote.
    internal fun extractTypedPrefix(text: String, offset: Int): String? {
      // Example with text "Fix (x)" (length 7): offset 7 returns the whole text, offset 6 sees ')'
      // and returns "Fix (x", and offset 3 returns null.
      return when (offset) {
        text.length -> text
        (text.length - 1) -> {
          if (text[offset] in listOf(')', ']', '}', '\'', '`', '\"')) {
            text.substring(0, offset)
          }
          else null
        }
        else -> null
      }
    }

    @VisibleForTesting
    suspend fun extractTypedPrefixFromDocument(document: DocumentPrivacyWrapper, editor: Editor): PSString? = readAction {
      extractPrefixFromDocumentBlock(editor, document)
    }

    suspend fun composeFrom(request: CloudCompletionRequest): CommitMessagesCloudCompletionContext? {
      val requestSnapshot = request.snapshot()
      val project = request.project
      val editor = request.parameters.editor

      // Without a commit workflow UI or a valid prefix, no context is built and completion gets
      // null.
      val vcsChanges = getChangesSnapshot(editor) ?: return null
      val document = editor.document.privacySafe(project)
      val typedPrefix = extractTypedPrefixFromDocument(document, editor) ?: return null

      // A missing diff becomes "", so changesDiff is never null here and diagnostics always list
      // both diff items.
      val changesDiff = vcsChanges.getChangesDiff(project)?.unwrap() ?: ""

      // The VCS log calls inside run with a progress indicator that follows coroutine
      // cancellation.
      return coroutineToIndicator {
        val root = vcsChanges.findAnyRelatedRoot(project)
        val vcsLogProvider = root?.getVcsLogProvider(project)
        val branchName = vcsLogProvider?.getBranchName(root)
        val lastCommitMessages = vcsLogProvider?.getCachedOrCollectLatestCommitMessages(project, root)

        CommitMessagesCloudCompletionContext(typedPrefix, branchName, lastCommitMessages ?: emptyList(), changesDiff, requestSnapshot)
      }
    }

    private suspend fun getChangesSnapshot(editor: Editor): VcsChangesSnapshot? {
      return withContext(Dispatchers.EDT) {
        val dataContext = DataManager.getInstance().getDataContext(editor.component)
        val workflowUi = dataContext.getData(VcsDataKeys.COMMIT_WORKFLOW_UI) ?: return@withContext null
        // If install returns null, the whole snapshot lookup yields null.
        val inclusionListener = CommitMessagesCloudCompletionInclusionListener.install(workflowUi, editor)
        inclusionListener?.refreshSnapshot()
      }
    }
  }
}
