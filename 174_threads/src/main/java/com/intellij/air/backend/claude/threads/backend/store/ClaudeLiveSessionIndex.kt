package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.common.ClaudeLiveSessionRecord
import com.intellij.air.backend.claude.common.ClaudeLiveSessionRegistry
import com.intellij.air.backend.claude.common.claudeLiveSessionPidFromFileName
import com.intellij.air.backend.claude.threads.normalizeClaudeProjectPath
import com.intellij.air.backend.json.filebacked.FileBackedSessionCachedFile
import com.intellij.air.backend.json.filebacked.FileBackedSessionChangeSet
import com.intellij.air.backend.json.filebacked.FileBackedSessionFileStat
import com.intellij.air.backend.json.filebacked.FileBackedSessionInvalidationState
import com.intellij.air.backend.json.filebacked.buildFileBackedSessionFileStat
import java.nio.file.Files
import java.nio.file.Path

/**
 * Live-session snapshot cache and status-change edge detector for the Claude
 * live-session registry.
 *
 * Snapshots are mtime/size-gated over the [ClaudeLiveSessionRegistry] file tree.
 * All mutable cache state is owned here; [consumeStatusChanges] emits edge events
 * for changed registry files.
 */
internal class ClaudeLiveSessionIndex(
  private val reader: ClaudeLiveSessionRegistry,
  private val processControl: ClaudeLiveSessionProcessControl = ProcessHandleClaudeLiveSessionControl,
  private val projectPathNormalizer: (String) -> String? = ::normalizeClaudeProjectPath,
) {
  /**
   * Only paths accepted by isClaudeLiveSessionFile are tracked, so unrelated files in the registry
   * tree never cause a rescan.
   */
  private val invalidationState = FileBackedSessionInvalidationState<ClaudeLiveSessionRecord> { path -> isClaudeLiveSessionFile(path) }

  private val stateLock = Any()

  /**
   * Most-recent live-session record observed for each pid. Keeping the last record seen
   * lets a pid whose process is gone still be attributed to its session and project, so
   * a [ClaudeLiveSessionStatusChange] can be emitted when it leaves the live set.
   */
  private val lastKnownRecordsByPid = HashMap<Long, ClaudeLiveSessionRecord>()

  /**
   * Last emitted state per session id. Keyed by session id rather than pid, so an edge
   * fires once per change of a session's live-session state.
   */
  private val lastEmittedStateBySessionId = HashMap<String, String?>()

  fun markDirty(changeSet: FileBackedSessionChangeSet) {
    invalidationState.markDirty(changeSet)
  }

  /**
   * Reads the live-session registry into a snapshot keyed by session id, keeping only
   * records whose process is still alive. When several records share a session id, the
   * most recently updated one wins.
   */
  fun snapshot(): ClaudeLiveSessionSnapshot {
    val directory = reader.liveSessionsDirectory()
    val scannedFiles = LinkedHashMap<String, FileBackedSessionFileStat>()
    // Listing errors are caught here, and a path that is not a directory also gives false, so both
    // end as UNAVAILABLE below.
    val listed = runCatching {
      if (!Files.isDirectory(directory)) return@runCatching false
      Files.newDirectoryStream(directory).use { entries ->
        entries.forEach { file ->
          if (!isClaudeLiveSessionFile(file)) return@forEach
          buildFileBackedSessionFileStat(file)?.let { scannedFiles[it.pathKey] = it }
        }
      }
      true
    }.onFailure {
      LOG.debug("Failed to list the Claude live-session registry in $directory", it)
    }.getOrDefault(false)
    if (!listed) {
      // Registry missing or unlistable: report the snapshot as unavailable rather than empty.
      return ClaudeLiveSessionSnapshot.UNAVAILABLE
    }
    // The parse cache and lastKnownRecordsByPid change together under stateLock, so snapshot and
    // consumeStatusChanges never see each other half-applied.
    return synchronized(stateLock) {
      applyRescan(scannedFiles = scannedFiles, directory = directory)
      val result = LinkedHashMap<String, ClaudeLiveSessionRecord>(scannedFiles.size)
      val parsedByPath = invalidationState.snapshotCachedFiles()
      // Only paths found in this scan contribute, so cached parses of files that have since
      // vanished are ignored. Files whose parse gave null are skipped.
      scannedFiles.keys.forEach { pathKey ->
        val record = parsedByPath[pathKey]?.parsedValue ?: return@forEach
        // Recorded before the liveness check, so a pid that has just died can still be attributed
        // to its session by consumeStatusChanges.
        lastKnownRecordsByPid[record.pid] = record
        if (!processControl.isAlive(pid = record.pid, expectedStartedAt = record.startedAt)) return@forEach
        val existing = result[record.sessionId]
        // A null updatedAt counts as 0, and ties go to the later-listed file. For example, a
        // record with updatedAt 5 replaces one with null, but not one with 7.
        if (existing == null || (record.updatedAt ?: 0L) >= (existing.updatedAt ?: 0L)) {
          result[record.sessionId] = record
        }
      }
      ClaudeLiveSessionSnapshot(available = true, result)
    }
  }

  /**
   * Parses each changed live-session file and emits a [ClaudeLiveSessionStatusChange]
   * only when the emitted state for its session differs from the last one emitted.
   * A record whose process is no longer alive is reported with a `null` record, using
   * [lastKnownRecordsByPid] to resolve its session and project.
   */
  fun consumeStatusChanges(
    changedPaths: Collection<Path>,
  ): List<ClaudeLiveSessionStatusChange> {
    val changes = changedPaths.filter(::isClaudeLiveSessionFile)
    if (changes.isEmpty()) return emptyList()
    return buildList {
      synchronized(stateLock) {
        changes.forEach { path ->
          val pid = path.fileName?.toString()?.let(::claudeLiveSessionPidFromFileName)
                    ?: return@forEach
          val parsed = reader.parseLiveSessionFile(path)
          val livePresent = parsed?.takeIf {
            processControl.isAlive(pid = it.pid, expectedStartedAt = it.startedAt)
          }
          if (livePresent != null) lastKnownRecordsByPid[livePresent.pid] = livePresent
          // A pid that is neither live nor remembered cannot be tied to a session or project, so
          // no change is emitted for it.
          val recordForProject = livePresent ?: lastKnownRecordsByPid[pid] ?: return@forEach
          val projectPath = projectPathNormalizer(recordForProject.cwd)
          if (projectPath == null) {
            if (LOG.isDebugEnabled) {
              LOG.debug("Claude live-session entry skipped: cwd '${recordForProject.cwd}' did not normalize to a project path")
            }
            return@forEach
          }
          val nextState = describeEmissionState(livePresent)
          val prior = lastEmittedStateBySessionId[recordForProject.sessionId]
          // Repeated notifications that leave a session's state unchanged emit nothing. For
          // example, two writes describing the same live record produce one change.
          if (prior == nextState) return@forEach
          lastEmittedStateBySessionId[recordForProject.sessionId] = nextState
          // The pid is no longer live: forget its last-known record once this transition is emitted.
          if (livePresent == null) {
            lastKnownRecordsByPid.remove(pid)
          }
          this += ClaudeLiveSessionStatusChange(
            sessionId = recordForProject.sessionId,
            projectPath = projectPath,
            record = livePresent,
          )
        }
      }
    }
  }

  /**
   * Only files that planRescan selects are re-parsed. Unchanged files keep their cached parse,
   * including a null result.
   */
  private fun applyRescan(
    scannedFiles: Map<String, FileBackedSessionFileStat>,
    directory: Path,
  ) {
    val rescanPlan = invalidationState.planRescan(scannedFiles, listOf(directory.toClaudeLiveSessionPruneKey()))
    if (rescanPlan.filesToParse.isEmpty()) return

    val parsedUpdates = HashMap<String, FileBackedSessionCachedFile<ClaudeLiveSessionRecord>>(rescanPlan.filesToParse.size)
    rescanPlan.filesToParse.forEach { fileToParse ->
      parsedUpdates[fileToParse.pathKey] = FileBackedSessionCachedFile(
        lastModifiedNs = fileToParse.lastModifiedNs,
        sizeBytes = fileToParse.sizeBytes,
        parsedValue = reader.parseLiveSessionFile(fileToParse.path),
      )
    }
    invalidationState.applyParsedUpdates(parsedUpdates)
  }
}
