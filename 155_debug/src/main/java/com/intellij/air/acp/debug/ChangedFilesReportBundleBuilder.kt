/*
 * Builds a debug archive for a changed-files scope by collecting named entries in memory, then
 * writing them out on the IO dispatcher and returning the resulting path. With a thread id, the
 * entries are that session's bundle and a JSON rendering of the changed-files snapshot. Without
 * one, the snapshot is followed by a related-sessions report and the bundles of the sessions
 * selected for the tree path. The snapshot is read once and the same value feeds both uses.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.shared.AcpDebugChangedFilesScopeDto
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ChangedFilesReportBundleBuilder(
  private val project: Project,
  private val pathKey: String,
) {
  /**
   * Throws if a thread id is given but its session archive cannot be read, while a missing
   * related-session archive is only logged and skipped.
   */
  suspend fun writeBundle(scope: AcpDebugChangedFilesScopeDto): Path {
    val sessionId = scope.threadId
    val log = SessionEventLog.forKey(pathKey)
    val snapshot = AgentSessionChangedFilesService.getInstance(project).snapshotFlow.value

    val entries = buildList {
      if (sessionId != null) {
        val archive = runInterruptible(Dispatchers.IO) {
          log.sessionBundleContent(SessionId(sessionId))
        } ?: error("session archive is unavailable")
        add(ChangedFilesReportEntry("session.airsession", archive))
      }
      add(ChangedFilesReportEntry.text("changed-files-snapshot.json", renderChangedFilesSnapshot(snapshot)))
      if (sessionId == null) {
        // Without a specific session, include the sessions related to the tree path.
        addAll(relatedSessionEntries(log = log, treePath = scope.treePath, snapshot = snapshot))
      }
    }

    return withContext(Dispatchers.IO) {
      writeBundleArchive(entries)
    }
  }

  private suspend fun relatedSessionEntries(
    log: SessionEventLog,
    treePath: String,
    snapshot: AgentSessionsChangedFilesSnapshot,
  ): List<ChangedFilesReportEntry> = runInterruptible(Dispatchers.IO) {
    // Only writes stored under this exact tree path key are used, and an absent key gives an empty
    // list instead of failing.
    val lastWrites = lastWriteTimes(snapshot.otherChangesByPath[treePath].orEmpty())
    val candidates = log.eventStore.listProjectionSnapshot().map { projection ->
      RelatedSessionCandidate(
        threadId = projection.thread.id,
        title = projection.thread.title,
        cwd = projection.runtimeBinding?.cwd,
        createdAt = projection.thread.createdAt,
        updatedAt = projection.thread.updatedAt,
      )
    }
    // Each candidate's event timestamps come through this lambda, which reads that thread's events
    // from the store whenever it is called.
    val relatedSessions = selectRelatedSessions(treePath, lastWrites, candidates) { threadId ->
      log.eventStore.read(threadId).map { event -> event.timestamp }
    }
    // The report entry comes first, followed by one archive per selected session under
    // related-sessions/.
    buildList {
      add(ChangedFilesReportEntry.text("related-sessions.json", renderRelatedSessions(lastWrites, relatedSessions)))
      for (session in relatedSessions) {
        val archive = log.sessionBundleContent(SessionId(session.threadId))
        if (archive == null) {
          LOG.info("related session archive is unavailable: ${session.threadId}")
          continue
        }
        add(ChangedFilesReportEntry("related-sessions/${relatedSessionFileName(session.threadId)}", archive))
      }
    }
  }
}
