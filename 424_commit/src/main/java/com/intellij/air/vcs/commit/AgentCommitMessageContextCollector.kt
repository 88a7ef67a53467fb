/*
 * Builds a size-bounded unified diff of changes, plus helpers that pick the included changes and
 * detect partial selection. buildDiff walks the changes in order and resolves a root for each. It
 * emits a full patch, or a one-line summary for binary or too-large files. A patch that does not
 * fit falls back to its summary. The walk stops at the first summary that does not fit, and a
 * marker flags any cut.
 */
package com.intellij.air.vcs.commit

import com.intellij.openapi.application.readAction
import com.intellij.openapi.diff.impl.patch.IdeaTextPatchBuilder
import com.intellij.openapi.diff.impl.patch.TextPatchBuilder
import com.intellij.openapi.diff.impl.patch.UnifiedDiffWriter
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.ProjectLevelVcsManager
import com.intellij.openapi.vcs.changes.Change
import com.intellij.openapi.vcs.changes.ChangesUtil
import com.intellij.openapi.vcs.changes.ContentRevision
import com.intellij.openapi.vcs.changes.CurrentContentRevision
import com.intellij.openapi.vcs.impl.PartialChangesUtil
import com.intellij.openapi.vfs.VirtualFileUtil
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.vcs.commit.CommitWorkflowUi
import java.io.StringWriter
import java.nio.file.Path

internal class AgentCommitMessageContextCollector(
  private val project: Project,
) {
  suspend fun buildDiff(
    changes: Collection<Change>,
    maxChars: Int = DEFAULT_MAX_DIFF_CHARS,
    basePath: Path? = null,
  ): AgentCommitMessageDiff {
    val result = StringBuilder()
    var truncated = false
    // A negative maxChars acts as 0, so any non-empty change list yields only the marker.
    val budget = maxChars.coerceAtLeast(0)
    // Reserve room before appending so the final diff, including the marker, stays bounded.
    val contentBudget = (budget - TRUNCATION_MARKER.length).coerceAtLeast(0)

    for ((index, change) in changes.withIndex()) {
      // The root is basePath if given, else the file's VCS root. Failing that, it is the project
      // base path on the same filesystem root, then the parent directory, then the path itself.
      val root = basePath ?: readAction {
        val filePath = ChangesUtil.getFilePath(change)
        val path = Path.of(filePath.path)
        val vcsRoot = ProjectLevelVcsManager.getInstance(project).getVcsRootFor(filePath)
        vcsRoot?.toNioPath()
          ?: project.basePath?.let(Path::of)?.takeIf { it.root == path.root }
          ?: path.parent
          ?: path
      }
      val summary = metadata(change, root)
      // Only the last change, while nothing has been cut, may use the full budget, since no marker
      // follows it. For example, maxChars 100 gives 83 to the earlier changes and 100 to the last.
      val changeBudget = if (truncated || index != changes.size - 1) contentBudget else budget
      // If even the summary does not fit, later changes are not listed at all.
      if (result.length + summary.length > changeBudget) {
        truncated = true
        break
      }

      val itemText =
        if (isBinaryOrTooLarge(change.beforeRevision) || isBinaryOrTooLarge(change.afterRevision)) {
          summary
        }
        else {
          val patch = IdeaTextPatchBuilder.buildPatch(project, listOf(change), root, false, true)
          StringWriter().also { UnifiedDiffWriter.write(project, root, patch, it, "\n", null, emptyList()) }.toString()
        }

      if (result.length + itemText.length <= changeBudget) {
        result.append(itemText)
      }
      else {
        // The loop continues after this, so smaller later changes can still be included within
        // contentBudget.
        truncated = true
        // The marker is now certain, so the summary must leave room for it even on the last
        // change.
        if (result.length + summary.length > contentBudget) {
          break
        }
        result.append(summary)
      }
    }

    if (truncated) {
      result.append(TRUNCATION_MARKER)
    }
    return AgentCommitMessageDiff(result.toString(), truncated)
  }

  companion object {
    const val DEFAULT_MAX_DIFF_CHARS = 40_000
    const val TRUNCATION_MARKER = "[diff truncated]\n"

    /**
     * Unversioned files have no before revision, so metadata labels them as new files.
     */
    fun includedChanges(ui: CommitWorkflowUi): List<Change> =
      ui.includedChanges + ui.includedUnversionedFiles.map { Change(null, CurrentContentRevision(it)) }

    @RequiresEdt
    fun isPartialSelection(project: Project, ui: CommitWorkflowUi): Boolean {
      ThreadingAssertions.softAssertEventDispatchThread()
      val included = ui.includedChanges
      // A selection also counts as partial when an included file has an operational partial
      // tracker with partial changes to commit.
      return included.size < ui.displayedChanges.size || included.any { change ->
        PartialChangesUtil.getPartialTracker(project, change)?.let { it.isOperational && it.hasPartialChangesToCommit() } == true
      }
    }
  }

  private fun isBinaryOrTooLarge(revision: ContentRevision?): Boolean =
    revision?.file?.virtualFile?.let { VirtualFileUtil.isTooLarge(it) } == true ||
      IdeaTextPatchBuilder.isBinaryRevision(revision)

  // One-line summary of the change kind with paths relative to the root.
  private fun metadata(change: Change, root: Path): String =
    when {
      change.beforeRevision == null -> "new file ${change.afterRevision.relativePathOrDevNull(root)}\n"
      change.afterRevision == null -> "deleted file ${change.beforeRevision.relativePathOrDevNull(root)}\n"
      // The `!!` cannot fail here because the branches above handle null revisions.
      change.beforeRevision!!.file.path != change.afterRevision!!.file.path ->
        "renamed file ${change.beforeRevision.relativePathOrDevNull(root)} -> ${change.afterRevision.relativePathOrDevNull(root)}\n"
      else -> "changed file ${change.afterRevision.relativePathOrDevNull(root)}\n"
    }

  /**
   * A missing side prints as /dev/null, as in unified diff headers.
   */
  private fun ContentRevision?.relativePathOrDevNull(root: Path): String =
    this?.file?.let { TextPatchBuilder.getRelativePath(root, it) } ?: "/dev/null"
}
