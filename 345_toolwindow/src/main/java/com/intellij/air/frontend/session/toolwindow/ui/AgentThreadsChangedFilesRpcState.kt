/*
 * Translates the changed-files data exchanged over RPC between tool-window DTOs and the frontend
 * session model, in both directions. Inbound, a snapshot DTO is rebuilt into per-thread entries,
 * other-changes and workspace-file maps, and fields that fail validation are silently dropped.
 * Invalid keys, paths, line counts, revisions and chunks are all discarded this way. Outbound,
 * move and diff requests are flattened into DTOs, with paths sent as legacy backend path strings.
 * Small helpers format diff requests for logs and measure elapsed time.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFileEntityId
import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionChangedFilesEntry
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.WorkspaceChangedFile
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileChunkDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileDiffRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileLineCountsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileRevisionDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesBucketDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesEntryDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesKeyDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesSnapshotDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowMoveChangedFilesRequestDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileChunk
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentThreadsChangedFilesRpcState>()

/**
 * Some threads are dropped entirely: those whose key has no usable thread id, and those whose
 * every file was rejected. Other-changes and workspace-file groups that end up empty after
 * filtering are removed, so a missing map key and an empty list are never both present for a
 * workspace.
 */
fun AgentThreadsToolWindowChangedFilesSnapshotDto.toChangedFilesSnapshot(): ChangedFilesSnapshot =
  ChangedFilesSnapshot(
    entriesByThreadKey = entriesByThreadKey.asSequence().mapNotNull { (key, entry) ->
      val sessionId = key.toSessionId() ?: return@mapNotNull null
      // The key's workspace id scopes every file id of this thread, so the same path in two
      // workspaces yields distinct ids.
      val changedFiles = entry.toChangedFilesEntry(sessionId.workspaceId) ?: return@mapNotNull null
      sessionId to changedFiles
    }.toMap(),
    otherChangesByWorkspaceId = otherChangesByWorkspaceId.asSequence().map { (workspaceId, files) ->
      workspaceId to files.mapNotNull { it.toChangedFile(workspaceId) }
    }.filter { (_, files) -> files.isNotEmpty() }.toMap(),
    workspaceFilesByWorkspaceId = workspaceFilesByWorkspaceId.asSequence().map { (workspaceId, files) ->
      workspaceId to files.mapNotNull { file ->
        file.path.toPathRefOrNull()?.let { filePath ->
          WorkspaceChangedFile(
            filePath = filePath,
            kind = file.kind
          )
        }
      }
    }.filter { (_, files) -> files.isNotEmpty() }.toMap(),
    vcsScanInProgress = vcsScanInProgress
  )

private fun AgentThreadsToolWindowChangedFilesKeyDto.toSessionId(): SessionId? {
  // A whitespace-only id rejects the key, and a padded one is trimmed, e.g. " t1 " becomes
  // providerSessionId "t1".
  val threadId = threadId.trim().takeIf { it.isNotEmpty() } ?: return null
  return SessionId(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    providerSessionId = threadId,
  )
}

private fun AgentThreadsToolWindowChangedFilesEntryDto.toChangedFilesEntry(
  workspaceId: SessionWorkspaceId,
): SessionChangedFilesEntry? {
  val changedFiles = files.mapNotNull { file -> file.toChangedFile(workspaceId) }
  // An entry that arrived with no files is kept, since its flags and workspace line counts still
  // carry information. Only entries where files existed but all were rejected return null. For
  // example, zero files gives an empty entry, while three files with blank paths gives null.
  if (files.isNotEmpty() && changedFiles.isEmpty()) {
    return null
  }
  return SessionChangedFilesEntry(
    files = changedFiles,
    hasImpreciseToolEvidence = hasImpreciseToolEvidence,
    vcsStateAvailable = vcsStateAvailable,
    workspaceScanComplete = workspaceScanComplete,
    workspaceLineCounts = workspaceLineCounts?.toModelOrNull(),
  )
}

private fun AgentThreadsToolWindowChangedFileDto.toChangedFile(
  workspaceId: SessionWorkspaceId,
): SessionChangedFile? {
  // Only a missing path rejects the file. Bad chunks are filtered one by one, and bad counts or
  // revisions just become null.
  val filePath = path.toPathRefOrNull() ?: return null
  return SessionChangedFile(
    id = ChangedFileEntityId(
      workspaceId = workspaceId,
      filePath = filePath,
    ),
    kind = kind,
    source = source,
    tools = tools,
    alsoTouchedByThreadTitles = alsoTouchedByThreadTitles,
    chunks = chunks.mapNotNull { it.toModelOrNull() },
    lineCounts = lineCounts?.toModelOrNull(),
    baseRevision = baseRevision?.toModelOrNull(),
    currentRevision = currentRevision?.toModelOrNull(),
    originalPath = previousPath.toPathRefOrNull(),
  )
}

/**
 * Null, empty or whitespace-only input gives null. Anything else is trimmed, then normalized, so
 * differently spelled paths to the same place map to one PathRef.
 */
private fun String?.toPathRefOrNull(): PathRef? =
  (takeIf { path -> path != null }?.trim()?.takeIf { value -> value.isNotEmpty() })
    ?.normalizeAirPath()
    ?.let(::PathRef)

/**
 * A negative value in either count discards the pair, while zero is accepted, e.g. 0 additions and
 * 4 deletions is kept.
 */
private fun AgentThreadsToolWindowChangedFileLineCountsDto.toModelOrNull(): AgentSessionChangedFileLineCounts? =
  if (additions < 0 || deletions < 0) {
    null
  } else {
    AgentSessionChangedFileLineCounts(
      additions = additions,
      deletions = deletions,
    )
  }

/**
 * Both parts must contain non-whitespace text, otherwise no revision is reported.
 */
private fun AgentThreadsToolWindowChangedFileRevisionDto.toModelOrNull(): AgentSessionChangedFileRevision? =
  if (algorithm.isNotBlank() && value.isNotBlank()) {
    AgentSessionChangedFileRevision(
      algorithm = algorithm,
      value = value,
    )
  } else {
    null
  }

/**
 * Start lines must be at least 1 and counts at least 0. If any one check fails, the whole chunk is
 * dropped.
 */
private fun AgentThreadsToolWindowChangedFileChunkDto.toModelOrNull(): AgentSessionChangedFileChunk? =
  if (beforeStartLine <= 0 ||
      beforeLineCount < 0 ||
      afterStartLine <= 0 ||
      afterLineCount < 0
  ) {
    null
  } else {
    AgentSessionChangedFileChunk(
      beforeStartLine = beforeStartLine,
      beforeLineCount = beforeLineCount,
      afterStartLine = afterStartLine,
      afterLineCount = afterLineCount,
      confidence = confidence,
      contributorSessionTitles = contributorSessionTitles,
    )
  }

/**
 * Only each file's path is sent, as a legacy string. The file id's workspace is not included and
 * is carried by the source and target buckets.
 */
private fun AgentChangedFilesMoveRequest.toDto(): AgentThreadsToolWindowMoveChangedFilesRequestDto =
  AgentThreadsToolWindowMoveChangedFilesRequestDto(
    source = source.toDto(),
    target = target.toDto(),
    filePaths = fileIds.map { it.toLegacyFilePath() },
    allowAnySource = allowAnySource,
  )

/**
 * A bucket without a session gets a null key.
 */
private fun AgentChangedFilesBucket.toDto(): AgentThreadsToolWindowChangedFilesBucketDto =
  AgentThreadsToolWindowChangedFilesBucketDto(
    projectWorkspaceId = projectWorkspaceId,
    workspaceId = workspaceId,
    key = sessionId?.toChangedFilesKeyDto(),
  )

/**
 * Without a session, agent, launch target and thread id are all sent as null. logContext then
 * labels such a request "other-changes".
 */
internal fun AgentChangedFileDiffRequest.toDto(requestId: Long): AgentThreadsToolWindowChangedFileDiffRequestDto =
  AgentThreadsToolWindowChangedFileDiffRequestDto(
    projectWorkspaceId = projectWorkspaceId,
    workspaceId = workspaceId,
    projectDirectoryLocation = projectDirectory?.displayText,
    agentId = sessionId?.agentId,
    launchTargetId = sessionId?.launchTargetId,
    threadId = sessionId?.providerSessionId,
    filePath = filePath.toLegacyBackendPathString(),
    requestId = requestId,
    requireTextChanges = requireTextChanges,
  )

/**
 * Builds a single-line summary so log lines for one diff request can be matched by requestId.
 */
internal fun AgentThreadsToolWindowChangedFileDiffRequestDto.logContext(): String =
  "requestId=$requestId, project=${projectWorkspaceId.toLegacyBackendPathString()}, " +
    "workspace=${workspaceId.toLegacyBackendPathString()}, filePath=$filePath, " +
    "session=${threadId ?: "other-changes"}"

/**
 * The argument must come from System.nanoTime(). Integer division truncates, e.g. 2_999_999 ns
 * gives 2 ms.
 */
internal fun elapsedMillis(startedNanos: Long): Long =
  (System.nanoTime() - startedNanos) / 1_000_000

/**
 * Mirrors toSessionId, but providerSessionId is passed back as threadId without trimming.
 */
private fun SessionId.toChangedFilesKeyDto(): AgentThreadsToolWindowChangedFilesKeyDto =
  AgentThreadsToolWindowChangedFilesKeyDto(
    workspaceId = workspaceId,
    agentId = agentId,
    launchTargetId = launchTargetId,
    threadId = providerSessionId,
  )

private fun ChangedFileEntityId.toLegacyFilePath(): String =
  filePath.toLegacyBackendPathString()
