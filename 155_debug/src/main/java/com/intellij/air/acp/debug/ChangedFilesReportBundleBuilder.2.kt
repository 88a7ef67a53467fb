package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.json.Json

private val LOG: Logger = logger<ChangedFilesReportBundleBuilder>()

/**
 * encodeDefaults writes fields even when they hold their default values, so the report shows every
 * field.
 */
private val PRETTY_JSON = Json {
  prettyPrint = true
  encodeDefaults = true
}

/** Zip entry name of the embedded recoverable session log copy. */
internal const val CHANGED_FILES_REPORT_SESSION_ENTRY: String = "session.airsession"

/** Zip entry name of the Changed Files tool-window snapshot JSON. */
internal const val CHANGED_FILES_REPORT_SNAPSHOT_ENTRY: String = "changed-files-snapshot.json"

/** Zip entry name of the related-session diagnosis JSON. */
internal const val CHANGED_FILES_REPORT_RELATED_SESSIONS_ENTRY: String = "related-sessions.json"

/** Zip directory holding copies of the related sessions' log files. */
internal const val CHANGED_FILES_REPORT_RELATED_SESSIONS_DIRECTORY: String = "related-sessions"

/**
 * How far a session's edit event may lie from a changed file's last-write time (in either
 * direction) and still be diagnosed as related to that change.
 */
internal val RELATED_SESSION_WINDOW: Duration = 5.minutes

/** Upper bound on how many related sessions are diagnosed per report. */
internal const val RELATED_SESSION_LIMIT: Int = 5

/** Writes [entries] as a flat zip archive to [output]. */
internal fun writeChangedFilesReportBundle(output: OutputStream, entries: List<ChangedFilesReportEntry>) {
  // Closing the zip also closes output. Entry names must be unique, or putNextEntry throws
  // ZipException.
  ZipOutputStream(output).use { zip ->
    entries.forEach { entry ->
      zip.putNextEntry(ZipEntry(entry.name))
      zip.write(entry.bytes)
      zip.closeEntry()
    }
  }
}

/** Reads per-file last-write times; null for deleted files and unreadable paths. */
internal fun lastWriteTimes(files: List<AgentSessionChangedFile>): List<ChangedFileWrite> = files.map { file ->
  ChangedFileWrite(
    path = file.path,
    lastModifiedAt =
      if (file.kind == AgentSessionFileChangeKind.DELETED) null
      else runCatching { Files.getLastModifiedTime(Path.of(file.path)).toMillis() }.getOrNull(),
  )
}

/**
 * Pure diagnosis: which sessions could have produced the changed files under [treePath].
 * [eventTimestamps] yields a session's edit-event epoch millis and is consulted only for
 * candidates whose lifetime already overlaps a file's last write. Capped at [limit].
 */
internal fun selectRelatedSessions(
  treePath: String,
  writes: List<ChangedFileWrite>,
  candidates: List<RelatedSessionCandidate>,
  window: Duration = RELATED_SESSION_WINDOW,
  limit: Int = RELATED_SESSION_LIMIT,
  eventTimestamps: (SessionId) -> List<Long>,
): List<RelatedSession> {
  // Only writes with a known last-write time take part. The later `!!` on lastModifiedAt relies on
  // this filter, so keep it ahead of both time checks.
  val timedWrites = writes.filter { it.lastModifiedAt != null }
  // With no timed writes, no candidate is listed and eventTimestamps is never called.
  if (timedWrites.isEmpty()) return emptyList()
  val windowMillis = window.inWholeMilliseconds
  // The tree is normalized once and compared with each normalized candidate cwd. A candidate with
  // a null cwd is kept rather than dropped.
  val tree = normalizeAirPath(treePath)
  return candidates.asSequence()
    .filter { it.cwd == null || normalizeAirPath(it.cwd) == tree }
    .filter { timedWrites.any { write -> it.createdAt - windowMillis <= write.lastModifiedAt!! && write.lastModifiedAt <= it.updatedAt + windowMillis } }
    .sortedByDescending { it.updatedAt }
    .mapNotNull { candidate ->
      val timestamps = eventTimestamps(candidate.id)
      // The window applies around each event. With 5 minutes (300000 ms), an event at 1000000
      // matches writes from 700000 to 1300000, bounds included. Candidates with no matching write
      // are dropped before take(limit), so they never use up the cap. Because the sequence is
      // lazy, eventTimestamps stops being called once limit sessions match, most recently updated
      // first.
      val matchingWrites = timedWrites
        .filter { write -> timestamps.any { it - windowMillis <= write.lastModifiedAt!! && write.lastModifiedAt <= it + windowMillis } }
        .takeIf { it.isNotEmpty() } ?: return@mapNotNull null
      // Paths are sorted so the report is stable between runs.
      RelatedSession(
        threadId = candidate.id,
        title = candidate.title,
        files = matchingWrites.map { it.path }.sorted(),
      )
    }
    .take(limit)
    .toList()
}

/** Renders the related-session diagnosis JSON for its zip entry. */
internal fun renderRelatedSessions(writes: List<ChangedFileWrite>, sessions: List<RelatedSession>): String = PRETTY_JSON.encodeToString(
  RelatedSessionsDocument.serializer(),
  RelatedSessionsDocument(
    windowMillis = RELATED_SESSION_WINDOW.inWholeMilliseconds,
    maxSessions = RELATED_SESSION_LIMIT,
    writes = writes,
    relatedSessions = sessions,
  ),
)

/** Safe zip-entry file name for a related session's log copy. */
internal fun relatedSessionFileName(threadId: String): String = "${threadId.replace(Regex("[^A-Za-z0-9._-]"), "_")}.airsession"

/**
 * Buckets and files are sorted so the JSON does not depend on map iteration order.
 */
internal fun renderChangedFilesSnapshot(snapshot: AgentSessionsChangedFilesSnapshot): String {
  val document = ChangedFilesSnapshotDocument(
    vcsScanInProgress = snapshot.vcsScanInProgress,
    sessions = snapshot.entriesBySessionKey
      .map { (key, entry) ->
        ChangedFilesSessionBucketDocument(
          treePath = key.path,
          agentId = key.agentId,
          launchTargetId = key.launchTargetId,
          threadId = key.threadId,
          hasImpreciseToolEvidence = entry.hasImpreciseToolEvidence,
          vcsStateAvailable = entry.vcsStateAvailable,
          files = entry.files.sortedBy { it.path },
        )
      }
      .sortedWith(compareBy({ it.treePath }, { it.agentId }, { it.launchTargetId }, { it.threadId })),
    otherChanges = snapshot.otherChangesByPath
      .map { (treePath, otherFiles) -> ChangedFilesOtherBucketDocument(treePath, otherFiles.sortedBy { it.path }) }
      .sortedBy { it.treePath },
  )
  return PRETTY_JSON.encodeToString(ChangedFilesSnapshotDocument.serializer(), document)
}
