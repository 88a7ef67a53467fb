/*
 * Converts backend changed-files snapshots into tool window DTOs, and turns a tool window bucket
 * DTO back into a backend bucket whose active thread keys can be resolved from the threads state.
 * Snapshot conversion walks three maps: per-session entries, other changes and workspace files.
 * The two path-keyed maps are rekeyed to workspace ids through sessionWorkspaceIdFromBackendPath.
 * File reads for each session entry come from the caller's lookup function, called once per
 * session key. Active-key resolution first finds the project by workspace id, then takes either
 * its own threads or a matching worktree's threads.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesBucket
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileChunkDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileLineCountsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileRevisionDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesBucketDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesSnapshotDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceFileDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileChunk
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.ChangedFilesEntry

/**
 * With the default lookup, every entry's fileReads ends up empty. If two backend paths map to the
 * same workspace id, mapKeys keeps only the value of the later entry, so one path's file list is
 * lost.
 */
fun AgentSessionsChangedFilesSnapshot.toToolWindowDto(
  fileReads: (AgentSessionChangedFilesKey) -> Map<String, AgentSessionChangedFileRevision> = { emptyMap() },
): AgentThreadsToolWindowChangedFilesSnapshotDto = AgentThreadsToolWindowChangedFilesSnapshotDto(
  entriesBySessionKey = entriesBySessionKey.mapValues { (sessionKey, entry) ->
    entry.toToolWindowDto(fileReads(sessionKey))
  },
  otherChangesByWorkspaceId = otherChangesByPath.mapKeys { (path, _) -> sessionWorkspaceIdFromBackendPath(path) }.mapValues { (_, files) ->
    files.map(AgentSessionChangedFile::toToolWindowDto)
  },
  workspaceFilesByWorkspaceId = workspaceFilesByTreePath.mapKeys { (path, _) -> sessionWorkspaceIdFromBackendPath(path) }.mapValues { (_, files) ->
    files.map(AgentSessionChangedFile::toWorkspaceFileDto)
  },
  vcsScanInProgress = vcsScanInProgress,
  attributionEnabled = attributionEnabled,
)

/**
 * Only path and kind are kept, because workspace file listings do not carry chunks, revisions or
 * attribution.
 */
private fun AgentSessionChangedFile.toWorkspaceFileDto(): AgentThreadsToolWindowWorkspaceFileDto =
  AgentThreadsToolWindowWorkspaceFileDto(
    path = path,
    kind = kind,
  )

/**
 * Both workspace ids are turned back into legacy backend paths, and activeChangedFilesKeys later
 * converts them forward again, so the two conversions must stay consistent.
 */
fun AgentThreadsToolWindowChangedFilesBucketDto.toChangedFilesBucket(): AgentSessionChangedFilesBucket =
  AgentSessionChangedFilesBucket(
    projectPath = projectWorkspaceId.toLegacySourceProjectPath(),
    treePath = workspaceId.toLegacySourceProjectPath(),
    sessionKey = sessionKey,
  )

fun activeChangedFilesKeys(
  state: AgentThreadsState,
  bucket: AgentSessionChangedFilesBucket,
): Set<AgentSessionChangedFilesKey> {
  // Every key uses the tree's workspace id, not the project's, so keys from a worktree differ from
  // keys from its project's main tree.
  val workspaceId = sessionWorkspaceIdFromBackendPath(bucket.treePath)
  // An unknown project or worktree yields null, which becomes an empty set. The linked set keeps
  // the order of the thread list and collapses threads that share a localIdentity.
  return state.activeThreads(bucket.projectPath, bucket.treePath).orEmpty()
    .asSequence()
    .filterNot(AgentThread::archived)
    .mapTo(linkedSetOf()) { AgentSessionChangedFilesKey(workspaceId, it.localIdentity) }
}

private fun AgentThreadsState.activeThreads(projectPath: String, treePath: String): List<AgentThread>? {
  val projectWorkspaceId = sessionWorkspaceIdFromBackendPath(projectPath)
  val treeWorkspaceId = sessionWorkspaceIdFromBackendPath(treePath)
  // Returning null here, not an empty list, lets the caller tell "nothing to look up" apart from a
  // tree that has no threads.
  val project = projects.firstOrNull { it.workspaceId == projectWorkspaceId } ?: return null
  // Matching ids mean the tree is the project's main checkout, so its worktrees are not searched.
  if (project.workspaceId == treeWorkspaceId) return project.threads
  return project.worktrees.firstOrNull { it.workspaceId == treeWorkspaceId }?.threads
}

/**
 * fileReads is keyed by normalized path, so the caller's map must use normalizeAirPath keys. Paths
 * with no read are dropped rather than mapped to null. For example, files "x.kt" and "y.kt" with a
 * read only for "x.kt" give a one-entry map.
 */
private fun ChangedFilesEntry<AgentSessionChangedFile, AgentSessionChangedFileLineCounts>.toToolWindowDto(
  fileReads: Map<String, AgentSessionChangedFileRevision>,
): ChangedFilesEntry<AgentThreadsToolWindowChangedFileDto, AgentThreadsToolWindowChangedFileLineCountsDto> =
  ChangedFilesEntry(
    files = files.map(AgentSessionChangedFile::toToolWindowDto),
    hasImpreciseToolEvidence = hasImpreciseToolEvidence,
    vcsStateAvailable = vcsStateAvailable,
    workspaceScanComplete = workspaceScanComplete,
    workspaceLineCounts = workspaceLineCounts?.let {
      AgentThreadsToolWindowChangedFileLineCountsDto(additions = it.additions, deletions = it.deletions)
    },
    fileReads = files
      .map { normalizeAirPath(it.path) }
      .filter(fileReads::containsKey)
      .associateWith(fileReads::get),
  )

/**
 * Each field is copied, nested line counts and revisions are rebuilt as DTOs, and nulls stay null.
 */
private fun AgentSessionChangedFile.toToolWindowDto(): AgentThreadsToolWindowChangedFileDto =
  AgentThreadsToolWindowChangedFileDto(
    path = path,
    kind = kind,
    source = source,
    tools = tools,
    alsoTouchedBySessionTitles = alsoTouchedBySessionTitles,
    chunks = chunks.map(AgentSessionChangedFileChunk::toToolWindowDto),
    lineCounts = lineCounts?.let { AgentThreadsToolWindowChangedFileLineCountsDto(it.additions, it.deletions) },
    baseRevision = baseRevision?.let { AgentThreadsToolWindowChangedFileRevisionDto(it.algorithm, it.value) },
    currentRevision = currentRevision?.let { AgentThreadsToolWindowChangedFileRevisionDto(it.algorithm, it.value) },
    previousPath = previousPath,
  )

/**
 * Copies the chunk's line ranges, confidence and contributor titles without changing any values.
 * It is public, so it can also be used outside this file's file conversion.
 */
fun AgentSessionChangedFileChunk.toToolWindowDto(): AgentThreadsToolWindowChangedFileChunkDto =
  AgentThreadsToolWindowChangedFileChunkDto(
    beforeStartLine = beforeStartLine,
    beforeLineCount = beforeLineCount,
    afterStartLine = afterStartLine,
    afterLineCount = afterLineCount,
    confidence = confidence,
    contributorSessionTitles = contributorSessionTitles,
  )
