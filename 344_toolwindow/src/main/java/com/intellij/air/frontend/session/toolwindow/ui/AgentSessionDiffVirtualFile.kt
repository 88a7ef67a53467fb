/*
 * Turns Session Diff state into localized text for the user: tab titles for each tab kind and
 * messages for reasons a diff cannot be shown. The file-specific title takes the last path segment
 * and, for turn-report and code-review tabs, puts it into a bundle pattern. The initial title
 * needs no path at all. A private helper keeps a scroll target's line only when the target's
 * normalized path matches the item's path.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeUnavailableReason
import com.intellij.air.thread.view.AgentSessionDiffTabKind
import com.intellij.openapi.util.NlsSafe
import com.intellij.util.PathUtil

/**
 * Tab title for a Session Diff file of the given kind; falls back to the whole path when it has no file name.
 */
internal fun agentSessionDiffTabTitle(tabKind: AgentSessionDiffTabKind, @NlsSafe path: String): String {
  // When no file name can be taken from the path, the full path string is used as the title text
  // instead.
  val fileName = PathUtil.getFileName(path).ifEmpty { path }
  return when (tabKind) {
    // A Session tab shows the bare name, so "src/app/Main.kt" becomes "Main.kt". The other kinds
    // wrap that name in their own bundle message.
    AgentSessionDiffTabKind.Session -> fileName
    AgentSessionDiffTabKind.TurnReport -> AgentThreadsBundle.message("session.diff.tab.title.turn", fileName)
    AgentSessionDiffTabKind.CodeReview -> AgentThreadsBundle.message("session.diff.tab.title.code.review.file", fileName)
  }
}

private fun initialTabTitle(tabKind: AgentSessionDiffTabKind): String =
  when (tabKind) {
    // Session and TurnReport share one generic title. Only CodeReview gets a different one.
    AgentSessionDiffTabKind.Session,
    AgentSessionDiffTabKind.TurnReport -> AgentThreadsBundle.message("session.diff.tab.title")
    AgentSessionDiffTabKind.CodeReview -> AgentThreadsBundle.message("session.diff.tab.title.code.review")
  }

/**
 * Returns the scroll line only when the target points at [itemFilePath] (compared as normalized paths), otherwise null.
 */
private fun AgentSessionDiffScrollTarget.lineIn(itemFilePath: String): Int? =
  line.takeIf { filePath.normalizeAirPath() == itemFilePath.normalizeAirPath() }

fun AgentSessionDiffUnavailableReason.message(): String = when (this) {
  AgentSessionDiffUnavailableReason.SessionUnavailable -> AgentThreadsBundle.message("session.diff.unavailable.session")
  is AgentSessionDiffUnavailableReason.ScopeUnavailable -> when (reason) {
    AgentSessionDiffScopeUnavailableReason.NOT_IMPLEMENTED -> AgentThreadsBundle.message("session.diff.unavailable.scope")
    AgentSessionDiffScopeUnavailableReason.TURN_REPORT_UNAVAILABLE -> AgentThreadsBundle.message("session.diff.unavailable.turn.report")
    AgentSessionDiffScopeUnavailableReason.ATTRIBUTION_DISABLED -> AgentThreadsBundle.message("session.diff.unavailable.attribution")
  }
  AgentSessionDiffUnavailableReason.LoadFailed -> AgentThreadsBundle.message("session.diff.unavailable.load.failed")
}
