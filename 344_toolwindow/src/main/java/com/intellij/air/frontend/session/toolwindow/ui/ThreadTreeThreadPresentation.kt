/*
 * Builds what a session row in the tool window tree shows: title, relative time, status text and
 * kind, colours, metadata segments and a screen-reader summary. The public row builder copies a
 * session node and its SessionSummary into an input record. A private overload then derives every
 * label from that record alone. While a chained session waits on predecessors, that overload drops
 * the status colour, status kind, cost and diff data and shows a waiting explanation instead. Row
 * and selection backgrounds walk up the tree model to the nearest session node. A suspend loop
 * repaints on minute boundaries so time labels stay current.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.SESSION_VIEW_TINT_BACKGROUND
import com.intellij.air.frontend.core.SESSION_VIEW_TINT_SELECTION_BACKGROUND
import com.intellij.air.frontend.core.rowBackgroundColor
import com.intellij.air.frontend.core.selectionBackgroundColor
import com.intellij.air.frontend.core.settings.sessionListShowsTime
import com.intellij.air.frontend.core.statusColor
import com.intellij.air.frontend.core.statusMessageKey
import com.intellij.air.frontend.session.catalog.SessionPredecessorRef
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeChangedFilesSummary
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.formatRelativeTime
import com.intellij.air.shared.core.thread.toDisplayLabel
import com.intellij.air.shared.session.AgentSessionArchiveTransition
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.Color
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import org.jetbrains.annotations.ApiStatus

/**
 * Character cap applied by compactThreadTreeThreadTitle.
 */
private const val SESSION_TREE_THREAD_TITLE_MAX_LENGTH = 50
/**
 * Larger character cap applied by renderThreadTreeThreadTitle to the title shown in a row.
 */
private const val SESSION_TREE_THREAD_RENDER_TITLE_MAX_LENGTH = 160
const val SESSION_TREE_MORE_ROW_FRAGMENT_TAG = "agent.threads.tree.more.row"
/**
 * One minute in milliseconds; the repaint loop aligns its wake-ups to multiples of this value.
 */
const val THREAD_TREE_TIME_LABEL_MINUTE_MS = 60L * 1_000L

/**
 * A non-blank title is returned unchanged. Otherwise the fallback uses the trimmed id cut to 8
 * characters, or "unknown" when the id is blank. For example, id " abcdef1234 " yields "abcdef12"
 * as the message argument.
 */
internal fun threadDisplayTitle(threadId: String, title: String): String {
  if (title.isNotBlank()) return title

  val shortId = threadId.trim().ifEmpty { null }?.take(8) ?: "unknown"
  return AgentThreadsBundle.message("toolwindow.thread.fallback.title", shortId)
}

internal fun formatRelativeTimeShort(timestamp: Long, now: Long): String {
  return formatRelativeTime(
    timestamp,
    now,
    AgentThreadsBundle.message("toolwindow.time.now"),
    AgentThreadsBundle.message("toolwindow.time.unknown"),
  )
}

/**
 * True only while the session is processing, not archived and not waiting on a chained
 * predecessor.
 */
internal fun SessionSummary.showsTypingIndicator(): Boolean {
  return activity == AgentSessionActivity.PROCESSING && !archived && !isWaitingChainedSession
}

/**
 * While the typing indicator shows, the time passed on is now itself, so the label is formatted
 * with zero elapsed time rather than from displayOrderAtMs.
 */
internal fun sessionRelativeTimeAt(session: SessionSummary, now: Long): Long {
  return if (session.showsTypingIndicator()) now else session.displayOrderAtMs
}

internal fun sessionRelativeTimeLabel(session: SessionSummary, now: Long): String {
  return formatRelativeTimeShort(sessionRelativeTimeAt(session, now), now)
}

/** Waits until the next full minute of [clock], then calls [repaint], forever. */
internal suspend fun repaintThreadTreeEveryMinute(
  clock: () -> Long = { System.currentTimeMillis() },
  repaint: () -> Unit,
) {
  while (true) {
    val now = clock()
    // floorMod keeps the remainder in 0..59_999 even for a negative clock, so the delay is always
    // 1..60_000 ms. Example: now = 125_000 gives remainder 5_000, a 55_000 ms delay and a repaint
    // at 180_000. Exactly on a boundary, it waits a full minute.
    val delayMs = THREAD_TREE_TIME_LABEL_MINUTE_MS - Math.floorMod(now, THREAD_TREE_TIME_LABEL_MINUTE_MS)
    delay(delayMs.milliseconds)
    repaint()
  }
}

/**
 * Joins segment texts with single spaces, skipping empty ones. Notice segments carry empty text,
 * so they never appear in this label.
 */
internal fun threadTreeThreadSecondaryMetadataLabel(
  segments: List<ThreadTreeThreadMetadataSegment>,
): String {
  return segments
    .asSequence()
    .map { it.text }
    .filter { it.isNotEmpty() }
    .joinToString(" ")
}

/**
 * The first line is always the fixed failure label. It is followed by each line of the error
 * message, trimmed, with blank lines removed.
 */
internal fun sessionActionErrorLines(error: SessionTreeActionError): List<String> {
  return buildList {
    add(sessionActionErrorLabel())
    addAll(error.message.lines().map(String::trim).filter(String::isNotEmpty))
  }
}

private fun sessionActionErrorLabel(): String {
  return AgentThreadsBundle.message("toolwindow.thread.archive.failed")
}

/**
 * Dark themes use the list hover colour. Bright themes use the unfocused selection colour instead.
 */
internal fun threadTreeHoverBackground(): Color {
  val hoverBackground = JBUI.CurrentTheme.List.Hover.background(true)
  if (!JBColor.isBright()) return hoverBackground

  return JBUI.CurrentTheme.List.Selection.background(false)
}

/**
 * A user-chosen colour takes priority over the viewed tint. Non-session nodes, and unviewed
 * sessions without a colour, get null, meaning no custom background.
 */
internal fun threadTreeRowBackground(treeNode: SessionTreeNode?): Color? {
  val threadNode = treeNode as? SessionTreeNode.Session ?: return null
  val userColor = threadNode.session.userColor
  if (userColor != null) {
    return userColor.rowBackgroundColor()
  }
  if (threadNode.viewed) return SESSION_VIEW_TINT_BACKGROUND
  return null
}

/**
 * Resolves the id through the nearest enclosing session, so rows nested under a session share its
 * background.
 */
internal fun threadTreeRowBackground(model: SessionTreeModel, id: SessionTreeId): Color? {
  return threadTreeRowBackground(model.sessionTreeSessionNode(id))
}

/**
 * Same priority as the row background: the user colour's selection variant first, then the viewed
 * selection tint, else null.
 */
internal fun threadTreeSelectionBackground(treeNode: SessionTreeNode?): Color? {
  val threadNode = treeNode as? SessionTreeNode.Session ?: return null
  val userColor = threadNode.session.userColor
  if (userColor != null) {
    return userColor.selectionBackgroundColor()
  }
  if (threadNode.viewed) return SESSION_VIEW_TINT_SELECTION_BACKGROUND
  return null
}

internal fun threadTreeSelectionBackground(model: SessionTreeModel, id: SessionTreeId): Color? {
  return threadTreeSelectionBackground(model.sessionTreeSessionNode(id))
}

// Walks up from the given entry to the nearest enclosing session node.
private fun SessionTreeModel.sessionTreeSessionNode(id: SessionTreeId): SessionTreeNode.Session? {
  var currentId: SessionTreeId? = id
  while (currentId != null) {
    // An id missing from entriesById stops the walk with null. The walk also ends with null once
    // it passes a root whose parentId is null.
    val entry = entriesById[currentId] ?: return null
    (entry.node as? SessionTreeNode.Session)?.let { return it }
    currentId = entry.parentId
  }
  return null
}

/**
 * Cost is dropped for application nodes whatever the cost state. Without a timeLabels provider,
 * each time label is formatted directly.
 */
internal fun buildThreadTreeThreadRowPresentation(
  treeNode: SessionTreeNode.Session,
  now: Long,
  timeLabels: ThreadTreeRelativeTimeLabels? = null,
  estimatedCostState: AgentSessionEstimatedCostViewState = AgentSessionEstimatedCostViewState.DISABLED,
): ThreadTreeThreadRowPresentation {
  val session = treeNode.session
  return buildThreadTreeThreadRowPresentation(
    ThreadTreeThreadRowPresentationInput(
      threadId = session.id.providerSessionId,
      title = session.title,
      timeAt = sessionRelativeTimeAt(session, now),
      activity = session.activity,
      cost = session.presentedSessionCost(estimatedCostState).takeUnless { treeNode.application },
      costEnabled = estimatedCostState.enabled,
      agentId = session.agentId,
      changedFilesSummary = treeNode.changedFilesSummary?.toPresentationSummary(),
      actionError = treeNode.actionError,
      waitingChainedSession = session.isWaitingChainedSession,
      waitingOnPredecessors = session.waitingOnPredecessors,
      chainPredecessors = session.chainPredecessors,
      description = treeNode.description,
      archiveTransition = session.archiveTransition,
      issues = treeNode.issues,
    ),
    now = now,
    timeLabels = timeLabels,
  )
}

private fun buildThreadTreeThreadRowPresentation(
  input: ThreadTreeThreadRowPresentationInput,
  now: Long,
  timeLabels: ThreadTreeRelativeTimeLabels?,
): ThreadTreeThreadRowPresentation {
  val activity = input.activity
  // A session counts as waiting if it carries the flag or still lists predecessors it waits on.
  val isWaitingChainedSession = input.waitingChainedSession || input.waitingOnPredecessors.isNotEmpty()
  val waitingDependencyExplanation = if (isWaitingChainedSession) {
    // chainPredecessors is preferred and waitingOnPredecessors is the fallback. If both are empty,
    // the explanation is null even though the row is waiting.
    chainedSessionDependencyExplanation(input.chainPredecessors.ifEmpty { input.waitingOnPredecessors })
  } else {
    null
  }
  val activityColor = if (isWaitingChainedSession) null else activity.statusColor()
  // A label from timeLabels is used when it returns one; a null result falls back to formatting.
  val timeLabel = timeLabels?.label(input.timeAt, now) ?: formatRelativeTimeShort(input.timeAt, now)
  val statusLabel = if (isWaitingChainedSession) {
    AgentThreadsBundle.message("toolwindow.thread.status.waiting")
  } else {
    threadActivityDisplayName(activity)
  }
  val showsTimeMeta = sessionListShowsTime()
  // Cost shows only when cost display is enabled and the session is not waiting.
  val costLabel = input.cost
    ?.takeIf { !isWaitingChainedSession && input.costEnabled }
    ?.toDisplayLabel()
  val changedLines = input.changedFilesSummary
    ?.takeIf { !isWaitingChainedSession }
    ?.let { summary ->
      AgentThreadsBundle.message("toolwindow.thread.changes.lines.additions", summary.additions) to
        AgentThreadsBundle.message("toolwindow.thread.changes.lines.deletions", summary.deletions)
    }
  val statusKind = if (isWaitingChainedSession) null else activity.statusKind()
  val providerName = input.agentId.agentDisplayName()
  val archiveTransitionLabel = input.archiveTransition?.let(::archiveTransitionLabel)
  // Only the presence of an error matters here. The label is always the generic failure text, and
  // the message itself goes into errorDetails and the accessible text.
  val actionErrorLabel = input.actionError?.let { sessionActionErrorLabel() }
  val actionErrorNotice = actionErrorLabel?.let { ThreadTreeThreadNotice.ERROR }
  val issueSegment = input.issues?.toMetadataSegment()

  // Segment order is error notice, issues, time, cost, then diff. Time appears only when the
  // session-list setting asks for it.
  val secondaryMetadataSegments = buildList {
    actionErrorNotice?.let { notice ->
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.NOTICE,
          text = "",
          notice = notice,
        )
      )
    }
    issueSegment?.let(::add)
    if (showsTimeMeta) {
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.TIME,
          text = timeLabel,
        )
      )
    }
    costLabel?.let { label ->
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.COST,
          text = label,
        )
      )
    }
    changedLines?.let { (additions, deletions) ->
      add(
        ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.DIFF,
          text = "$additions $deletions",
          additions = additions,
          deletions = deletions,
        )
      )
    }
  }

  // Uses an order that differs from the visual segments: provider, status, archive transition,
  // description, dependency explanation, issues, time, diff, cost, then the error with its
  // message. The parts are joined with ", ".
  val accessibleStatusText = buildList {
    add(providerName)
    add(statusLabel)
    archiveTransitionLabel?.let(::add)
    input.description?.let(::add)
    waitingDependencyExplanation?.let(::add)
    // Issue text is added only when the issues produced a metadata segment.
    if (issueSegment != null) {
      input.issues?.accessibleText()?.let(::add)
    }
    if (showsTimeMeta) {
      add(timeLabel)
    }
    changedLines?.let { (additions, deletions) ->
      add("$additions $deletions")
    }
    costLabel?.let(::add)
    actionErrorLabel?.let { label ->
      add("$label: ${input.actionError?.message}")
    }
  }.joinToString(", ")

  // The full title is kept alongside the copy cut to the render limit.
  val titleFullyFormatted = threadDisplayTitle(input.threadId, input.title)
  val titleRendered = renderThreadTreeThreadTitle(titleFullyFormatted)

  return ThreadTreeThreadRowPresentation(
    activityColor = activityColor,
    titleFullyFormatted = titleFullyFormatted,
    titleRendered = titleRendered,
    timeLabel = timeLabel,
    statusLabel = statusLabel,
    costLabel = costLabel,
    statusKind = statusKind,
    secondaryMetadataSegments = secondaryMetadataSegments,
    errorLabel = actionErrorLabel,
    errorDetails = input.actionError?.message,
    accessibleStatusText = accessibleStatusText,
    waitingDependencyExplanation = waitingDependencyExplanation,
    isWaitingChainedSession = isWaitingChainedSession,
    archiveTransitionLabel = archiveTransitionLabel,
  )
}

/**
 * Returns null for an empty list. Blank or missing predecessor titles become a fixed placeholder,
 * so titles "A" and "" give "A, " followed by that placeholder.
 */
internal fun chainedSessionDependencyExplanation(predecessors: List<SessionPredecessorRef>): String? {
  if (predecessors.isEmpty()) return null

  val titles = predecessors.map { predecessor ->
    predecessor.title?.takeIf(String::isNotBlank)
      ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown")
  }
  return AgentThreadsBundle.message("toolwindow.thread.chained.session.waiting", titles.joinToString(", "))
}

private fun SessionTreeChangedFilesSummary.toPresentationSummary(): ThreadTreeChangedFilesPresentationSummary? {
  // Without line counts there is no summary, and hence no diff segment or diff text.
  val lineCounts = lineCounts ?: return null
  return ThreadTreeChangedFilesPresentationSummary(
    additions = lineCounts.additions,
    deletions = lineCounts.deletions,
  )
}

/**
 * Keeps the start of the title, with a suffix length of 0. Anything longer than the limit is cut
 * and ends in a single ellipsis character.
 */
internal fun renderThreadTreeThreadTitle(title: String): String {
  return StringUtil.shortenTextWithEllipsis(
    title,
    SESSION_TREE_THREAD_RENDER_TITLE_MAX_LENGTH,
    0,
    true,
  )
}

@ApiStatus.Internal
fun compactThreadTreeThreadTitle(title: String): String {
  return StringUtil.shortenTextWithEllipsis(
    title,
    SESSION_TREE_THREAD_TITLE_MAX_LENGTH,
    0,
    true,
  )
}

private fun threadActivityDisplayName(activity: AgentSessionActivity): String {
  return AgentThreadsBundle.message(activity.statusMessageKey())
}

/**
 * True only for REVIEWING and NEEDS_INPUT.
 */
internal fun AgentSessionActivity.showsActionRequiredChip(): Boolean {
  return statusKind() == ThreadTreeThreadStatusKind.ACTION_REQUIRED
}

/**
 * This exhaustive when means any new activity value must be mapped here before the code compiles.
 * READY and DRAFT have no status kind.
 */
private fun AgentSessionActivity.statusKind(): ThreadTreeThreadStatusKind? = when (this) {
  AgentSessionActivity.PROCESSING -> ThreadTreeThreadStatusKind.ACTIVE
  AgentSessionActivity.UNREAD -> ThreadTreeThreadStatusKind.COMPLETED
  AgentSessionActivity.REVIEWING,
  AgentSessionActivity.NEEDS_INPUT,
  -> ThreadTreeThreadStatusKind.ACTION_REQUIRED
  AgentSessionActivity.READY,
  AgentSessionActivity.DRAFT,
  -> null
}

/**
 * This exhaustive when gives each archive transition its own status message, and it must be
 * extended whenever a new transition is added.
 */
internal fun archiveTransitionLabel(transition: AgentSessionArchiveTransition): String {
  return when (transition) {
    AgentSessionArchiveTransition.ARCHIVING -> AgentThreadsBundle.message("toolwindow.thread.status.archiving")
    AgentSessionArchiveTransition.REOPENING -> AgentThreadsBundle.message("toolwindow.thread.status.reopening")
  }
}
