/*
 * Builds a new commit preview for a session. It releases the old token, saves documents, has the
 * managed service prepare the commit while recording the loaded snapshot, then stores the preview
 * in session data. Changes, branch and actions are returned only for a complete, available
 * snapshot.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.worktree.AirGitWorktreeOperations
import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.shared.worktree.AirWorktreeCommitOptions
import com.intellij.air.shared.worktree.AirWorktreeCommitPreview
import com.intellij.openapi.progress.coroutineToIndicator
import kotlinx.coroutines.flow.getAndUpdate
import java.nio.file.Path
import java.util.UUID

internal suspend fun AirWorktreeRemoteCommitService.Session.prepare(
  previous: AirWorktreeRemoteCommitService.Preview?,
  managed: ManagedWorktreeService,
  savePaths: List<String>?,
  options: AirWorktreeCommitOptions,
  forceFull: Boolean,
): AirWorktreeCommitPreview {
  // The previous preview's token is released before anything else, so it isn't left held.
  previous?.token?.let(this::discard)
  when {
    // A null savePaths saves all documents, an empty list saves none, and any other list saves
    // only the files matched in the previous snapshot.
    savePaths == null -> checks.saveDocuments()
    savePaths.isNotEmpty() -> {
      // Mapping paths to file ids needs the previous snapshot, so without it, or without a match,
      // the preview is unavailable.
      val previousSnapshot = previous?.snapshot ?: return unavailablePreview()
      val selected = selectCommitFiles(previousSnapshot, savePaths) ?: return unavailablePreview()
      checks.saveDocuments(selected.map { it.fileId }.toSet())
    }
  }

  // requestRecorder fills this with the snapshot that prepareSessionCommit loads.
  var snapshot: WorkspaceWorkingTreeSnapshot? = null
  var keepToken = false
  val prepared = managed.prepareSessionCommit(
    coordinate = coordinate,
    hostProjectId = hostProjectId,
    requestRecorder = { snapshot = it },
    options = options.toWorkspaceOptions(),
    sessionId = id,
    forceFull = forceFull,
  )
  try {
    val loaded = snapshot
    // An incomplete or unavailable snapshot gives a preview with only the prepared result, and the
    // finally block discards the token.
    if (
      loaded == null ||
      loaded.availability != WorkingTreeAvailability.AVAILABLE ||
      loaded.completeness != WorkingTreeCompleteness.COMPLETE
    ) {
      return AirWorktreeCommitPreview(prepared = prepared)
    }
    val preview = AirWorktreeRemoteCommitService.Preview(UUID.randomUUID().toString(), prepared.token, loaded)
    val branch = coroutineToIndicator {
      AirGitWorktreeOperations.getInstance().currentBranch(Path.of(root), project)
    }
    // The preview is stored only while the session is open. keepToken records this, so a closed
    // session gets no preview id and loses its token.
    data.getAndUpdate { current ->
      if (current.closed) current else current.copy(preview = preview)
    }.also { keepToken = !it.closed }
    return AirWorktreeCommitPreview(
      previewId = preview.id.takeIf { keepToken },
      prepared = prepared,
      changes = loaded.changes.map(::toCommitFile),
      branch = branch,
      canCommitAndPush = loaded.operations.index != null,
      canRollback = loaded.operations.rollback != null,
    )
  }
  finally {
    // This runs even if the branch lookup throws.
    if (!keepToken) prepared.token?.let(this::discard)
  }
}
