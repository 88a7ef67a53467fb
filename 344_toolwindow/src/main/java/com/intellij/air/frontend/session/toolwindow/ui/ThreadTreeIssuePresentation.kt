/*
 * Turns the issue states attached to a session tree row into presentation data: a tone and its
 * foreground color, localized status names, a compact metadata segment and text for accessibility.
 * tone() maps each status to a tone and foreground() maps a tone to a themeable color.
 * toMetadataSegment merges several issues into one label whose tone is the lowest-ordered tone
 * among them.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeIssue
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeIssues
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.SessionIssueStatus
import com.intellij.ui.JBColor
import java.awt.Color

/**
 * Each color can be overridden through its named theme key; otherwise the JBColor pair supplies
 * the light and dark theme values.
 */
private val WAITING_FOREGROUND: Color = JBColor.namedColor("Air.SessionIssue.waitingForeground", JBColor(0x9A6700, 0xD8A33B))

private val PASSED_FOREGROUND: Color = JBColor.namedColor("Air.SessionIssue.passedForeground", JBColor(0x1A7F37, 0x5FB865))

private val MERGED_FOREGROUND: Color = JBColor.namedColor("Air.SessionIssue.mergedForeground", JBColor(0x8250DF, 0xA98BF5))

private val INACTIVE_FOREGROUND: Color = JBColor.namedColor("Air.SessionIssue.inactiveForeground", JBColor(0x6C707E, 0x868A91))

internal fun ThreadTreeIssueTone.foreground(): Color? = when (this) {
  ThreadTreeIssueTone.WAITING -> WAITING_FOREGROUND
  ThreadTreeIssueTone.PASSED -> PASSED_FOREGROUND
  ThreadTreeIssueTone.MERGED -> MERGED_FOREGROUND
  ThreadTreeIssueTone.INACTIVE -> INACTIVE_FOREGROUND
  // PLAIN has no dedicated color and yields null.
  ThreadTreeIssueTone.PLAIN -> null
}

internal fun SessionTreeIssue.tone(): ThreadTreeIssueTone {
  // An issue with no known state is PLAIN. Failed checks count as WAITING together with open
  // issues, and drafts count as INACTIVE together with closed issues.
  return when (state?.status) {
    null -> ThreadTreeIssueTone.PLAIN
    SessionIssueStatus.OPEN, SessionIssueStatus.CHECKS_FAILED -> ThreadTreeIssueTone.WAITING
    SessionIssueStatus.CHECKS_PASSED -> ThreadTreeIssueTone.PASSED
    SessionIssueStatus.MERGED -> ThreadTreeIssueTone.MERGED
    SessionIssueStatus.DRAFT, SessionIssueStatus.CLOSED -> ThreadTreeIssueTone.INACTIVE
  }
}

internal fun SessionIssueStatus.displayName(): String = when (this) {
  SessionIssueStatus.OPEN -> AgentThreadsBundle.message("toolwindow.thread.issue.status.open")
  SessionIssueStatus.CHECKS_FAILED -> AgentThreadsBundle.message("toolwindow.thread.issue.status.checks.failed")
  SessionIssueStatus.CHECKS_PASSED -> AgentThreadsBundle.message("toolwindow.thread.issue.status.checks.passed")
  SessionIssueStatus.MERGED -> AgentThreadsBundle.message("toolwindow.thread.issue.status.merged")
  SessionIssueStatus.DRAFT -> AgentThreadsBundle.message("toolwindow.thread.issue.status.draft")
  SessionIssueStatus.CLOSED -> AgentThreadsBundle.message("toolwindow.thread.issue.status.closed")
}

internal fun SessionTreeIssues.toMetadataSegment(): ThreadTreeThreadMetadataSegment? {
  val single = issues.singleOrNull()
  // singleOrNull returns null for both an empty list and several issues, so the empty case has to
  // be ruled out separately here.
  if (issues.isEmpty()) return null
  // A single issue shows its link's short key. With two or more issues, the size is passed to the
  // localized count message, for example 3 for three issues.
  val label = single?.link?.shortKey ?: AgentThreadsBundle.message("toolwindow.thread.issues.count", issues.size)
  return ThreadTreeThreadMetadataSegment(
    kind = ThreadTreeThreadMetadataKind.ISSUE,
    text = label,
    tone = issues.minOf { it.tone() },
  )
}

internal fun SessionTreeIssues.accessibleText(): String {
  return issues.joinToString(", ") { issue ->
    val status = issue.state?.status?.displayName()
    // An issue with no known status contributes only its key. Otherwise the key is followed by the
    // localized status name, and the entries are joined with commas.
    if (status == null) issue.link.key else "${issue.link.key} $status"
  }
}
