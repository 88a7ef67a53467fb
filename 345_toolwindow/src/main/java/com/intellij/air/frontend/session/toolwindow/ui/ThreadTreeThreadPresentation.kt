/*
 * Turns session tree nodes into display data for thread rows: titles, background tints, status,
 * secondary metadata segments and a spoken status string. The public builder copies a Session
 * node's fields into a ThreadTreeThreadRowPresentationInput and passes it to a private builder.
 * That builder first derives a waiting flag, which then suppresses the activity color, status
 * kind, cost and diff labels. Two AgentSettings flags, read through the service on each build,
 * decide whether time and cost appear. Background lookups by id walk up parent links to the
 * nearest session node, so descendant rows take their session's tint.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.SESSION_VIEW_TINT_BACKGROUND
import com.intellij.air.frontend.core.SESSION_VIEW_TINT_SELECTION_BACKGROUND
import com.intellij.air.frontend.core.rowBackgroundColor
import com.intellij.air.frontend.core.selectionBackgroundColor
import com.intellij.air.frontend.core.statusColor
import com.intellij.air.frontend.core.statusMessageKey
import com.intellij.air.frontend.session.state.SessionPredecessorRef
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeChangedFilesSummary
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.sessionBranchMismatchMessage
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.formatAgentThreadRelativeTimeShort
import com.intellij.openapi.components.service
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.ApiStatus

import java.awt.Color
import java.math.RoundingMode

/**
 * Limit for renderThreadTreeThreadTitle; the shorter compact limit is declared further down.
 */
private const val SESSION_TREE_THREAD_RENDER_TITLE_MAX_LENGTH: Int = 160

const val SESSION_TREE_MORE_ROW_FRAGMENT_TAG: String = "agent.threads.tree.more.row"

fun threadDisplayTitle(threadId: String, title: String): String =
  title.ifBlank {
    // Used only when the title is blank, e.g. id " abcdef123456 " is trimmed and cut to
    // "abcdef12"; an id that is empty after trimming gives "unknown".
    AgentThreadsBundle.message("toolwindow.thread.fallback.title", threadId.trim().takeIf { it.isNotEmpty() }?.take(8) ?: "unknown")
  }

fun formatRelativeTimeShort(timestamp: Long, now: Long): String =
  formatAgentThreadRelativeTimeShort(
    timestamp = timestamp,
    now = now,
    nowLabel = AgentThreadsBundle.message("toolwindow.time.now"),
    unknownLabel = AgentThreadsBundle.message("toolwindow.time.unknown"),
  )

/**
 * Keeps segment order and drops segments whose text is not flagged as shown, joining the rest with
 * single spaces.
 */
fun threadTreeThreadSecondaryMetadataLabel(segments: List<ThreadTreeThreadMetadataSegment>): String =
  segments
    .asSequence()
    .map { it.threadTreeThreadSecondaryMetadataText }
    .filter { it.isThreadTreeThreadSecondaryMetadataShown }
    .joinToString(" ")

/**
 * The generic failure label always comes first; e.g. message "a\n\n  b" yields [label, "a", "b"],
 * because blank lines are dropped after trimming.
 */
fun sessionActionErrorLines(error: SessionTreeActionError): List<String> =
  buildList {
    add(sessionActionErrorLabel())
    addAll(error.message.lines().map { it.trim() }.filter { it.isNotEmpty() })
  }

private fun sessionActionErrorLabel(): String = AgentThreadsBundle.message("toolwindow.thread.archive.failed")

/**
 * A user-chosen color wins over the viewed tint; a session that has no user color and is not
 * viewed, or any non-session node, gets null.
 */
fun threadTreeRowBackground(treeNode: SessionTreeNode?): Color? {
  return when (treeNode) {
    is SessionTreeNode.Session -> treeNode.session.userColor?.let(::rowBackgroundColor)
                                  ?: treeNode.viewed.takeIf { it }?.let { SESSION_VIEW_TINT_BACKGROUND }
    else -> null
  }
}

/**
 * Resolves the id to its nearest enclosing session first, so child entries are tinted like their
 * session.
 */
fun threadTreeRowBackground(model: SessionTreeModel, id: SessionTreeId): Color? =
  threadTreeRowBackground(model.sessionTreeSessionNode(id))

/**
 * Uses the same precedence as the row background, but with the selection variants of both colors.
 */
fun threadTreeSelectionBackground(treeNode: SessionTreeNode?): Color? {
  return when (treeNode) {
    is SessionTreeNode.Session -> treeNode.session.userColor?.let(::selectionBackgroundColor)
                                  ?: treeNode.viewed.takeIf { it }?.let { SESSION_VIEW_TINT_SELECTION_BACKGROUND }
    else -> null
  }
}

fun threadTreeSelectionBackground(model: SessionTreeModel, id: SessionTreeId): Color? =
  threadTreeSelectionBackground(model.sessionTreeSessionNode(id))

// Walks up from the given entry through its parents until a session node is found.
private fun SessionTreeModel.sessionTreeSessionNode(id: SessionTreeId): SessionTreeNode.Session? {
  var currentId: SessionTreeId? = id
  while (currentId != null) {
    // An id missing from entriesById stops the walk with null instead of skipping to another
    // entry.
    val entry = entriesById[currentId] ?: return null
    (entry.node as? SessionTreeNode.Session)?.let { return it }
    // A root entry with a null parentId ends the loop, so the result is null when no ancestor is a
    // session.
    currentId = entry.parentId
  }
  return null
}

/**
 * Flattens the node into plain input fields; the changed-files summary becomes null when it has no
 * line counts.
 */
fun buildThreadTreeThreadRowPresentation(
  treeNode: SessionTreeNode.Session,
  now: Long,
): ThreadTreeThreadRowPresentation =
  buildThreadTreeThreadRowPresentation(
    input = ThreadTreeThreadRowPresentationInput(
      threadId = treeNode.session.id.providerSessionId,
      title = treeNode.session.title,
      displayOrderAt = treeNode.session.displayOrderAtMs,
      activity = treeNode.session.activity,
      cost = treeNode.session.cost,
      agentId = treeNode.session.id.agentId,
      originBranch = treeNode.session.originBranch,
      parentWorktreeBranch = treeNode.parentWorktreeBranch,
      changedFilesSummary = treeNode.changedFilesSummary?.toPresentationSummary(),
      actionError = treeNode.actionError,
      waitingChainedSession = treeNode.session.isWaitingChainedSession,
      waitingOnPredecessors = treeNode.session.waitingOnPredecessors,
      chainPredecessors = treeNode.session.chainPredecessors,
    ),
    now = now,
  )

private fun buildThreadTreeThreadRowPresentation(
  input: ThreadTreeThreadRowPresentationInput,
  now: Long,
): ThreadTreeThreadRowPresentation {
  val activity = input.activity
  // Either the chained-session flag or any outstanding predecessor puts the row into the waiting
  // state.
  val waiting = input.waitingChainedSession || input.waitingOnPredecessors.isNotEmpty()
  val dependencyExplanation = when {
    waiting -> chainedSessionDependencyExplanation(
      input.chainPredecessors.ifEmpty { input.waitingOnPredecessors },
    )
    else -> null
  }

  val activityColor = if (waiting) null else activity.statusColor()

  val displayOrderAt = input.displayOrderAt
  val timeLabel = when {
    // Zero or negative timestamps count as unknown rather than being formatted relative to now.
    displayOrderAt > 0L -> formatRelativeTimeShort(displayOrderAt, now)
    else -> AgentThreadsBundle.message("toolwindow.time.unknown")
  }

  val statusLabel = if (waiting) {
    AgentThreadsBundle.message("toolwindow.thread.status.waiting")
  } else {
    threadActivityDisplayName(activity)
  }
  val showTime = service<AgentSettings>().threadTimePresentationEnabled

  val cost = if (waiting) {
    null
  } else {
    // The cost setting is checked only for rows that are not waiting.
    input.cost.takeIf { service<AgentSettings>().threadCostPresentationEnabled }
  }

  val costLabel = cost?.toDisplayLabel()

  // A waiting row shows no diff even when line counts exist.
  val changedLinesLabels = input.changedFilesSummary?.takeIf { !waiting }?.let { summary ->
    val additions = AgentThreadsBundle.message("toolwindow.thread.changes.lines.additions", summary.additions)
    val deletions = AgentThreadsBundle.message("toolwindow.thread.changes.lines.deletions", summary.deletions)
    additions to deletions
  }
  val statusKind = if (waiting) null else activity.statusKind()

  val branchMismatchMessage = sessionBranchMismatchMessage(
    originBranch = input.originBranch,
    parentWorktreeBranch = input.parentWorktreeBranch,
  )

  val providerName = input.agentId.agentDisplayName()
  val actionErrorLabel = input.actionError?.let { sessionActionErrorLabel() }
  // An action error outranks a branch mismatch, so a row carries at most one notice segment.
  val notice = when {
    actionErrorLabel != null -> ThreadTreeThreadNotice.ERROR
    branchMismatchMessage != null -> ThreadTreeThreadNotice.INFO
    else -> null
  }

  // Visual order is notice, time, cost, diff; the notice segment has an empty label and is
  // identified by its kind and notice.
  val secondaryMetadataSegments = buildList {
    notice?.let {
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.NOTICE,
          label = "",
          notice = it,
        ),
      )
    }
    if (showTime) {
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.TIME,
          label = timeLabel,
        ),
      )
    }
    costLabel?.let {
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.COST,
          label = it,
        ),
      )
    }
    changedLinesLabels?.let { (additions, deletions) ->
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.DIFF,
          label = "$additions $deletions",
          primaryText = additions,
          secondaryText = deletions,
        ),
      )
    }
  }

  // Screen-reader text always starts with provider and status and, unlike the visual segments,
  // lists the diff before the cost and includes the dependency text and the full error message.
  val accessibleStatusText = buildList {
    add(providerName)
    add(statusLabel)
    dependencyExplanation?.let(::add)
    branchMismatchMessage?.let(::add)
    if (showTime) {
      add(timeLabel)
    }
    changedLinesLabels?.let { (additions, deletions) ->
      add("$additions $deletions")
    }
    costLabel?.let(::add)
    actionErrorLabel?.let { add("$it: ${input.actionError?.message}") }
  }.joinToString(", ")
  // The untruncated title is kept next to the rendered one, which is cut at 160 characters.
  val fullTitle = threadDisplayTitle(input.threadId, input.title)
  return ThreadTreeThreadRowPresentation(
    activityColor = activityColor,
    fullTitle = fullTitle,
    title = renderThreadTreeThreadTitle(fullTitle),
    timeLabel = timeLabel,
    statusLabel = statusLabel,
    costLabel = costLabel,
    statusKind = statusKind,
    secondaryMetadataSegments = secondaryMetadataSegments,
    branchMismatchMessage = branchMismatchMessage,
    actionErrorLabel = actionErrorLabel,
    actionErrorMessage = input.actionError?.message,
    accessibleStatusText = accessibleStatusText,
    dependencyExplanation = dependencyExplanation,
    waitingChainedSession = waiting,
  )
}

/**
 * Returns null for an empty list; a missing or blank predecessor title becomes the
 * unknown-predecessor label, e.g. ["Build", null] gives "Build, <unknown label>" inside the
 * waiting message.
 */
fun chainedSessionDependencyExplanation(predecessors: List<SessionPredecessorRef>): String? {
  if (predecessors.isEmpty()) return null
  val labels = predecessors.map { predecessor ->
    predecessor.title?.takeIf { it.isNotBlank() } ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown")
  }
  return AgentThreadsBundle.message("toolwindow.thread.chained.session.waiting", labels.joinToString(", "))
}

/**
 * Returns null without line counts, which in turn removes the diff segment and its accessible
 * text.
 */
private fun SessionTreeChangedFilesSummary.toPresentationSummary(): ThreadTreeChangedFilesPresentationSummary? {
  val lineCounts = lineCounts ?: return null
  return ThreadTreeChangedFilesPresentationSummary(
    additions = lineCounts.additions,
    deletions = lineCounts.deletions,
  )
}

/**
 * Limit for compactThreadTreeThreadTitle.
 */
private const val SESSION_TREE_THREAD_TITLE_MAX_LENGTH: Int = 50

/**
 * Suffix length 0 keeps only the start of the title, and an ellipsis character marks the cut.
 */
fun renderThreadTreeThreadTitle(title: String): String = StringUtil.shortenTextWithEllipsis(
  title,
  SESSION_TREE_THREAD_RENDER_TITLE_MAX_LENGTH,
  0,
  true,
)

@ApiStatus.Internal
fun compactThreadTreeThreadTitle(title: String): String = StringUtil.shortenTextWithEllipsis(
  title,
  SESSION_TREE_THREAD_TITLE_MAX_LENGTH,
  0,
  true,
)

private fun threadActivityDisplayName(activity: AgentSessionActivity): String {
  return AgentThreadsBundle.message(activity.statusMessageKey())
}

/**
 * Maps activity to a status kind; READY and DRAFT carry none.
 */
private fun AgentSessionActivity.statusKind(): ThreadTreeThreadStatusKind? {
  return when (this) {
    AgentSessionActivity.PROCESSING -> ThreadTreeThreadStatusKind.ACTIVE
    AgentSessionActivity.UNREAD -> ThreadTreeThreadStatusKind.COMPLETED
    AgentSessionActivity.REVIEWING,
    AgentSessionActivity.NEEDS_INPUT,
      -> ThreadTreeThreadStatusKind.ACTION_REQUIRED
    AgentSessionActivity.READY,
    AgentSessionActivity.DRAFT,
      -> null
  }
}

/**
 * Rounds half up to two decimals, e.g. 3.2 gives "$3.20" and an estimated 1.005 gives "~$1.01"; a
 * null amount or the UNAVAILABLE kind yields no label.
 */
fun AgentThreadCost.toDisplayLabel(): String? {
  val amount = amountUsd ?: return null
  val formatted = amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
  return when (kind) {
    AgentThreadCostKind.EXACT -> "$$formatted"
    AgentThreadCostKind.ESTIMATED -> "~\$$formatted"
    AgentThreadCostKind.UNAVAILABLE -> null
  }
}
