/*
 * Finds which changes of the session's stored preview a message request covers. It returns the
 * session project, its root as a Path and the selected diff changes, or null when the request
 * doesn't match.
 */
package com.intellij.air.backend.worktree.commit

import com.intellij.air.backend.worktree.ManagedWorktreeService
import com.intellij.air.shared.worktree.AirWorktreeCommitViewRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.Change
import java.nio.file.Path

internal suspend fun AirWorktreeRemoteCommitService.Session.generateMessageCommitFiles(
  preview: AirWorktreeRemoteCommitService.Preview?,
  managed: ManagedWorktreeService,
  request: AirWorktreeCommitViewRequest,
): Triple<Project, Path, List<Change>>? {
  // Returns null unless the held preview's id equals the requested one, including when no preview
  // is held.
  if (preview?.id != request.previewId) return null
  // When the requested paths can't be matched in the preview snapshot, selectCommitFiles yields
  // null and so does this.
  val selected = selectCommitFiles(preview.snapshot, request.paths) ?: return null
  return Triple(project, Path.of(root), selected.map { it.diffChange })
}
