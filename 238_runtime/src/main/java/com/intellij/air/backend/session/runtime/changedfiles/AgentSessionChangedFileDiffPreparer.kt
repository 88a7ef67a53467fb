/*
 * Builds the diff selection for one file chosen in the Changed Files view, using a single read of
 * the pipeline state. It normalizes the tree and file paths and queues a refresh when the tree has
 * a binding. It then takes the file list from the session's entry, or from the tree's
 * other-changes bucket when no session key is given. It returns null, with a logged reason, when
 * the file is missing, its diff change is missing, or the selection builder fails. Otherwise it
 * returns a selection over the whole bucket.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffSelection
import com.intellij.air.backend.session.runtime.service.createAgentSessionDiffSelection
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.vcs.changes.Change

/**
 * Prepares a changed-file diff selection from the published Changed Files pipeline snapshot.
 */
internal class AgentSessionChangedFileDiffPreparer(
  private val state: AgentSessionChangedFilesPipelineState,
  private val invalidatePath: (WorkspaceBinding, String) -> Unit,
) {
  fun prepare(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
    requestId: Long = 0L,
  ): AgentSessionDiffSelection<Change>? {
    // startedAt is used only for the elapsed time in the success log.
    val startedAt = System.nanoTime()
    // Tree paths key the workspace maps only in normalized form, so the raw argument is never used
    // as a key.
    val normalizedTreePath = normalizeAirPath(treePath)
    val normalizedFilePath = normalizeAirPath(filePath)
    // The state is read once, and every later lookup and the logged generation come from this same
    // value, even if a new state is published during the call.
    val currentState = state.changedFiles.state.value
    val currentGeneration = currentState.workspace.revision
    val currentBinding = currentState.workspace.bindingsByTreePath[normalizedTreePath]
    val currentSnapshot = currentState.workspace.workingTreesByTreePath[normalizedTreePath]
    // Queue a background refresh of the selected file when its tree is bound.
    if (currentBinding != null) {
      // This runs before any check below, so a refresh is queued even when the method ends up
      // returning null.
      invalidatePath(currentBinding, normalizedFilePath)
    }

    // An unknown session key or tree path yields an empty list, which then ends in the absent-file
    // return with contextFiles=0.
    val files = if (sessionKey != null) {
      currentState.snapshot.entriesBySessionKey[sessionKey]?.files.orEmpty()
    }
    else {
      currentState.snapshot.otherChangesByPath[normalizedTreePath].orEmpty()
    }
    val bucket = if (sessionKey == null) "other-changes" else "session"
    // Both sides are normalized before comparing, and the first match wins if two entries
    // normalize to the same path.
    val selectedFile = files.firstOrNull { normalizeAirPath(it.path) == normalizedFilePath }
    if (selectedFile == null) {
      LOG.info(
        "Agent Sessions changed-file diff unavailable: selected file is absent from the published snapshot, " +
        "requestId=$requestId, treePath=$normalizedTreePath, filePath=$normalizedFilePath, " +
        "bucket=$bucket, generation=$currentGeneration, contextFiles=${files.size}"
      )
      return null
    }
    val selectedFileId = WorkspaceFileId(normalizedTreePath, normalizeAirPath(selectedFile.path))
    // This is checked apart from the builder so the log can tell a missing sidecar for the
    // selected file from a failed build.
    if (currentState.diffChangesByFile[selectedFileId] == null) {
      LOG.info(
        "Agent Sessions changed-file diff unavailable: selected diff sidecar is absent, " +
        "requestId=$requestId, treePath=$normalizedTreePath, filePath=$normalizedFilePath, " +
        "bucket=$bucket, generation=$currentGeneration, contextFiles=${files.size}, " +
        "sidecarFiles=${currentState.diffChangesByFile.size}"
      )
      return null
    }

    // The lambda resolves a Change for each available file with the same tree-path and
    // normalized-path key used for the selected file.
    val selection = createAgentSessionDiffSelection(
      selectedFile = selectedFile,
      availableFiles = files,
    ) { file ->
      currentState.diffChangesByFile[WorkspaceFileId(normalizedTreePath, normalizeAirPath(file.path))]
    } ?: run {
      LOG.info(
        "Agent Sessions changed-file diff unavailable: selection could not be built, " +
        "requestId=$requestId, treePath=$normalizedTreePath, filePath=$normalizedFilePath, " +
        "bucket=$bucket, generation=$currentGeneration"
      )
      return null
    }
    LOG.info(
      "Agent Sessions changed-file diff prepared: requestId=$requestId, treePath=$normalizedTreePath, " +
      "filePath=$normalizedFilePath, bucket=$bucket, generation=$currentGeneration, " +
      "diffFiles=${selection.items.size}, sourceKind=${currentSnapshot?.sourceKind ?: "unavailable"}, " +
      "backgroundRefreshQueued=${currentBinding != null}, elapsedMs=${elapsedMillis(startedAt)}"
    )
    return selection
  }
}
