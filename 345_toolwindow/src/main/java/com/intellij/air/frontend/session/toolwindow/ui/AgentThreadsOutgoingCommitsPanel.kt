/*
 * Turns outgoing-commit results for an agent thread into what a panel shows: empty-state text,
 * visible and accessible status lines, and HTML tooltips. Repository statuses all pass through
 * outgoingRepositoryStatusText, and a repository's error list takes precedence over its plain
 * status. Commit rows become navigatables that hand their key and commit to a caller-supplied diff
 * callback.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadOutgoingCommit
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsEntry
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTargetStatus
import com.intellij.air.shared.session.AgentThreadOutgoingRepositoryResult
import com.intellij.air.shared.session.AgentThreadOutgoingRepositoryStatus
import com.intellij.air.shared.session.AgentThreadsBundle.message
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.pom.Navigatable
import com.intellij.pom.NavigatableAdapter
import com.intellij.util.text.DateFormatUtil

import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

/**
 * Returns null unless both key and commit are present, so a partial selection yields no
 * navigation; navigate ignores requestFocus and always calls showDiff with the captured pair.
 */
internal fun createAgentThreadsOutgoingCommitDiffNavigatable(
  targetKey: AgentThreadOutgoingCommitsKey?,
  commit: AgentThreadOutgoingCommit?,
  showDiff: (AgentThreadOutgoingCommitsKey, AgentThreadOutgoingCommit) -> Unit,
): Navigatable? {
  targetKey ?: return null
  commit ?: return null
  return object : NavigatableAdapter() {
    override fun navigate(requestFocus: Boolean) {
      showDiff(targetKey, commit)
    }
  }
}

private const val OUTGOING_COMMITS_COLLAPSED_PROPERTY: String = "AgentThreads.OutgoingCommits.Collapsed"

/**
 * Only a LOADED repository with no commits and no errors is hidden.
 */
private fun shouldDisplayRepository(repository: AgentThreadOutgoingRepositoryResult): Boolean {
  return repository.commits.isNotEmpty() ||
         repository.errors.isNotEmpty() ||
         repository.status != AgentThreadOutgoingRepositoryStatus.LOADED
}

/**
 * Unlike shouldDisplayRepository this ignores commits, so LOADED_WITH_ERRORS counts as a problem
 * even with an empty error list.
 */
private fun repositoryHasProblems(repository: AgentThreadOutgoingRepositoryResult): Boolean {
  return repository.errors.isNotEmpty() || repository.status != AgentThreadOutgoingRepositoryStatus.LOADED
}

/**
 * The first matching check wins: no target, first load, missing entry, repository rows present
 * (empty text), target error, then target status. With a target, loading true and a cached entry,
 * the loading text is skipped and the cached entry decides.
 */
private fun emptyStateText(
  state: AgentThreadsOutgoingCommitsPanelState,
  entry: AgentThreadOutgoingCommitsEntry?,
  repositories: List<AgentThreadOutgoingRepositoryResult>,
): String {
  if (!state.hasTarget) {
    return message("toolwindow.thread.outgoing.commits.select.target")
  }
  if (state.loading && entry == null) {
    return message("toolwindow.loading")
  }
  if (entry == null) {
    return message("toolwindow.thread.outgoing.commits.empty")
  }
  if (repositories.isNotEmpty()) {
    return ""
  }
  entry.targetError?.let { error ->
    return error.message
  }
  // There is no else branch, so a new target status must be handled here before this compiles.
  return when (entry.targetStatus) {
    AgentThreadOutgoingCommitsTargetStatus.RESOLVED -> message("toolwindow.thread.outgoing.commits.empty")
    AgentThreadOutgoingCommitsTargetStatus.NO_OPEN_PROJECT -> message("toolwindow.thread.outgoing.commits.status.no.open.project")
    AgentThreadOutgoingCommitsTargetStatus.NO_VCS_ROOTS -> message("toolwindow.thread.outgoing.commits.status.no.vcs.roots")
    AgentThreadOutgoingCommitsTargetStatus.OWNER_PROJECT_DISPOSED -> message("toolwindow.thread.outgoing.commits.status.project.disposed")
    AgentThreadOutgoingCommitsTargetStatus.FAILED -> message("toolwindow.thread.outgoing.commits.error")
  }
}

/**
 * Error messages come first, then the status text if there is one, each as an escaped text chunk
 * separated by line breaks; a LOADED repository without errors gets null.
 */
internal fun outgoingRepositoryTooltipText(repository: AgentThreadOutgoingRepositoryResult): String? {
  val lines = buildList {
    repository.errors.forEach { error -> add(error.message) }
    outgoingRepositoryStatusText(repository.status)?.let(::add)
  }
  if (lines.isEmpty()) return null
  return HtmlBuilder().apply {
    lines.forEachIndexed { index, line ->
      if (index > 0) {
        br()
      }
      append(HtmlChunk.text(line))
    }
  }.wrapWithHtmlBody().toString()
}

/**
 * Blank author or message lines are dropped, but the formatted timestamp is always present, so the
 * tooltip is never empty.
 */
internal fun outgoingCommitTooltipText(commit: AgentThreadOutgoingCommit): String {
  return HtmlBuilder().apply {
    if (commit.author.isNotBlank()) {
      append(HtmlChunk.text(commit.author)).br()
    }
    append(HtmlChunk.text(DateFormatUtil.formatPrettyDateTime(commit.timestamp)))
    if (commit.fullMessage.isNotBlank()) {
      br().append(HtmlChunk.text(commit.fullMessage))
    }
  }.wrapWithHtmlBody().toString()
}

/**
 * Picks partial error when errors and commits coexist, plain error for errors alone, otherwise the
 * status text. With errors, that summary is joined with each error message, one per line;
 * checkNotNull holds because both error branches yield a message.
 */
internal fun outgoingRepositoryAccessibleStatusText(repository: AgentThreadOutgoingRepositoryResult): String? {
  val status = if (repository.errors.isNotEmpty() && repository.commits.isNotEmpty()) {
    message("toolwindow.thread.outgoing.commits.partial.error")
  }
  else if (repository.errors.isNotEmpty()) {
    message("toolwindow.thread.outgoing.commits.error")
  }
  else {
    outgoingRepositoryStatusText(repository.status)
  }
  if (repository.errors.isEmpty()) {
    return status
  }
  return message(
    "toolwindow.thread.outgoing.commits.accessible.error.details",
    checkNotNull(status),
    repository.errors.joinToString(separator = "\n") { error -> error.message },
  )
}

/**
 * Any error shows only the generic error text, without the details or partial case of the
 * accessible variant.
 */
private fun outgoingRepositoryVisibleStatusText(repository: AgentThreadOutgoingRepositoryResult): String? {
  if (repository.errors.isNotEmpty()) {
    return message("toolwindow.thread.outgoing.commits.error")
  }
  return outgoingRepositoryStatusText(repository.status)
}

/**
 * Both LOADED states map to null; errors are reported from the error list by the callers.
 */
private fun outgoingRepositoryStatusText(status: AgentThreadOutgoingRepositoryStatus): String? {
  return when (status) {
    AgentThreadOutgoingRepositoryStatus.LOADED,
    AgentThreadOutgoingRepositoryStatus.LOADED_WITH_ERRORS,
      -> null
    AgentThreadOutgoingRepositoryStatus.NO_REPOSITORY -> message("toolwindow.thread.outgoing.commits.status.no.repository")
    AgentThreadOutgoingRepositoryStatus.NO_PUSH_SUPPORT -> message("toolwindow.thread.outgoing.commits.status.no.push.support")
    AgentThreadOutgoingRepositoryStatus.NO_SOURCE -> message("toolwindow.thread.outgoing.commits.status.no.source")
    AgentThreadOutgoingRepositoryStatus.NO_TARGET -> message("toolwindow.thread.outgoing.commits.status.no.target")
    AgentThreadOutgoingRepositoryStatus.NOT_PUSHABLE -> message("toolwindow.thread.outgoing.commits.status.not.pushable")
    AgentThreadOutgoingRepositoryStatus.OWNER_PROJECT_DISPOSED -> message("toolwindow.thread.outgoing.commits.status.project.disposed")
    AgentThreadOutgoingRepositoryStatus.FAILED -> message("toolwindow.thread.outgoing.commits.status.failed")
  }
}

/**
 * The Context Menu key and Shift+F10 are the usual keyboard ways to open a context menu.
 */
private val OUTGOING_COMMITS_CONTEXT_MENU_KEY_STROKE: KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0)

private val OUTGOING_COMMITS_SHIFT_F10_KEY_STROKE: KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK)
