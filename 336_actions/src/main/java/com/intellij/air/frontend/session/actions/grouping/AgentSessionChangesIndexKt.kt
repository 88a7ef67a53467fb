/*
 * Builds the path index from a changed-files snapshot and a sessions snapshot. Paths under other
 * changes fill the other-paths set. Paths under each non-empty session bucket go to the session
 * map. Line counts from both sources are collected into one map keyed by normalized path. The two
 * path collections are filled independently, so a path can be in both.
 */
@file:JvmName("AgentSessionChangesIndexKt")

package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.formatCompactAgentThreadTitle

// Snapshots → immutable index. A path changed by several sessions is owned by the session
// that outranks the others (newest update first, then the smaller provider session id).
internal fun buildAgentSessionChangesIndex(
  changedFiles: ChangedFilesSnapshot,
  sessions: SessionsSnapshot,
): AgentSessionChangesIndex {
  // With no buckets and no VCS scan in progress, the shared empty index is returned.
  if (changedFiles.hasNoBuckets() && !changedFiles.vcsScanInProgress) return AgentSessionChangesIndex.EMPTY
  // The first counts reported for a path win (putIfAbsent), and other changes are visited before
  // session buckets, so their counts take precedence.
  val lineCounts = HashMap<String, AgentSessionChangedFileLineCounts>()
  val otherPaths = HashSet<String>()
  for (entry in changedFiles.otherChangesByWorkspaceId.values) {
    for (file in entry) {
      file.indexLineCounts(lineCounts)
      otherPaths.add(normalizeAirPath(file.id.filePath.displayText))
    }
  }
  val sessionByPath = HashMap<String, AgentSessionChangesGroup.Session>()
  for ((sessionId, entry) in changedFiles.entriesBySessionId) {
    // Empty buckets are skipped before a group is built, so their sessions never enter the index.
    if (entry.files.isEmpty()) continue
    val group = sessionGroup(sessionId, sessions)
    for (file in entry.files) {
      file.indexLineCounts(lineCounts)
      val path = normalizeAirPath(file.id.filePath.displayText)
      val incumbent = sessionByPath[path]
      // Example: a path in session A updated at 200 and session B at 100 goes to A in either
      // iteration order; with equal times the smaller providerSessionId keeps it.
      if (incumbent == null || group.outranks(incumbent)) {
        sessionByPath[path] = group
      }
    }
  }
  return AgentSessionChangesIndex(sessionByPath, otherPaths, lineCounts, changedFiles.vcsScanInProgress)
}

private fun SessionChangedFile.indexLineCounts(target: MutableMap<String, AgentSessionChangedFileLineCounts>) {
  val counts = lineCounts ?: return
  target.putIfAbsent(normalizeAirPath(id.filePath.displayText), counts)
}

/**
 * A session missing from the sessions snapshot gets an empty title passed to the formatter along
 * with the fallback message builder, and updatedAtMs 0, so any session with a later timestamp
 * outranks it.
 */
private fun sessionGroup(sessionId: SessionId, sessions: SessionsSnapshot): AgentSessionChangesGroup.Session {
  val summary = sessions.getSession(sessionId)
  val corePrefix = sessionId.providerSessionId
  val title = summary?.title.orEmpty()
  return AgentSessionChangesGroup.Session(
    sessionId = sessionId,
    title = formatCompactAgentThreadTitle(corePrefix, title, { idPrefix -> AgentThreadsBundle.message("toolwindow.thread.fallback.title", idPrefix) }),
    updatedAtMs = summary?.updatedAtMs ?: 0L,
  )
}

private fun AgentSessionChangesGroup.Session.outranks(other: AgentSessionChangesGroup.Session): Boolean =
  if (updatedAtMs != other.updatedAtMs) updatedAtMs > other.updatedAtMs
  else sessionId.providerSessionId < other.sessionId.providerSessionId
