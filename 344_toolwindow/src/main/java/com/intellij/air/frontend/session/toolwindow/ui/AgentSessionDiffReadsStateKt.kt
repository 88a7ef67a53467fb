/*
 * Holds the shared rules for resolving a shown file to a read target in the changed-files snapshot
 * and for deciding whether that target should be recorded as read. It also provides the key under
 * which the reads state is stored.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.util.Key

internal val AGENT_SESSION_DIFF_READS: Key<AgentSessionDiffReadsState> = Key.create("air.agent.session.diff.reads")

internal fun readToRecord(
  start: AgentSessionChangedFileReadTarget?,
  now: AgentSessionChangedFileReadTarget,
): AgentSessionChangedFileReadTarget? {
  // Yields now only when it is unread and keepsUnread does not hold it back.
  return now.takeIf { it.unread && !keepsUnread(start, it) }
}

internal fun keepsUnread(
  start: AgentSessionChangedFileReadTarget?,
  now: AgentSessionChangedFileReadTarget,
): Boolean {
  // Example: start is read at revision 3 and now is unread at revision 3, so the file stays
  // unread. If now is at revision 4, the result is false and the file may be marked read.
  return start != null && !start.unread && now.unread && start.revision == now.revision
}

internal fun ChangedFilesSnapshot.readTarget(shown: AgentSessionShownChangedFile): AgentSessionChangedFileReadTarget? {
  val entry = getEntry(shown.session) ?: return null
  val path = normalizeAirPath(shown.path)
  // Paths match after normalizeAirPath on both sides, but the target keeps the path exactly as the
  // snapshot stores it.
  val file = entry.files.firstOrNull { normalizeAirPath(it.id.filePath.value) == path } ?: return null
  val target = file.id.filePath.value
  return AgentSessionChangedFileReadTarget(shown.session, target, file.currentRevision, !entry.isFileRead(target, file.currentRevision))
}
