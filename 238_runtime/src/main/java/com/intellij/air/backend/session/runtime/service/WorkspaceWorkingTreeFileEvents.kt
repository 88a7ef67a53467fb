/*
 * Turns a batch of file-system event paths into a working-tree invalidation for one source, or
 * null when no path falls under a watch root. Each path is checked against the watch roots in
 * order, and the roots' impact decides between projected changed paths, a full refresh or skipping
 * the path. A full refresh outranks any projected paths collected so far.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.workingtree.watcher.WorkspaceFileEventBatch
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.shared.core.normalizeAirPath

internal fun routeFileSystemBatch(
  source: WorkspaceWorkingTreeSource,
  batch: WorkspaceFileEventBatch,
): WorkingTreeInvalidation? {
  // A batch without a path list is treated as a full refresh.
  val paths = batch.paths ?: return fullFileSystemInvalidation(source)
  val projection = WorkspacePathIdentity(source.binding)
  val watchRoots = source.watchRoots.map { root -> root to watchPathIdentity(root.path) }
  // each ignored subtree paired with the identity of the watch root it belongs to
  val ignoredRanges = watchRoots.flatMap { (root, rootIdentity) ->
    root.ignoredSubtrees.map { ignoredSubtree -> rootIdentity to watchPathIdentity(ignoredSubtree) }
  }
  val affectedPaths = LinkedHashSet<String>()
  var sawMatch = false
  var fullRefresh = false
  for (path in paths) {
    // A path is dropped only when it lies both under a watch root and under one of that root's own
    // ignored subtrees.
    if (ignoredRanges.any { (rootIdentity, ignoredIdentity) -> rootIdentity.contains(path) && ignoredIdentity.contains(path) }) continue
    for ((root, rootIdentity) in watchRoots) {
      if (!rootIdentity.contains(path)) continue
      // Identity roots match only when the event path is the root itself or its affected path;
      // other paths inside such a root fall through to later roots.
      if (root.impact == WorkspaceWorkingTreeWatchImpact.IDENTITY) {
        val binding = root.affectedPath ?: continue
        if (!sameWatchPath(path, root.path) && !sameWatchPath(path, binding)) continue
        WorkspacePathIdentity(source.binding, includeRepositoryGit = true)
        sawMatch = true
        fullRefresh = true
      }
      else {
        sawMatch = true
        if (root.impact == WorkspaceWorkingTreeWatchImpact.TREE) {
          fullRefresh = true
        }
        else {
          // A path the binding cannot project forces a full refresh; a projected one goes on to
          // the next root, so several roots may add it.
          val projected = projection.project(path)
          if (projected != null) {
            affectedPaths += projected
            continue
          }
          fullRefresh = true
        }
      }
      // Reached after a match that did not add a projected path, so later roots are not checked.
      break
    }
    // Once a full refresh is decided the remaining paths cannot change the result.
    if (fullRefresh) break
  }
  if (fullRefresh) return fullFileSystemInvalidation(source)
  if (!sawMatch) return null
  return WorkingTreeInvalidation(
    projectDirectory = source.binding.projectDirectory,
    changedPaths = affectedPaths,
    reason = WorkingTreeInvalidationReason.FILE_SYSTEM,
  )
}

private fun watchPathIdentity(path: String): WorkspacePathIdentity =
  WorkspacePathIdentity(WorkspaceBinding(projectDirectory = path, resolvedProjectDirectory = path))

/**
 * Trailing slashes are trimmed after normalization, so "/a/b/" and "/a/b" compare as the same
 * path.
 */
private fun sameWatchPath(left: String, right: String): Boolean =
  normalizeAirPath(left).trimEnd('/') == normalizeAirPath(right).trimEnd('/')

/**
 * A null changed-path set marks a refresh of the whole project directory.
 */
private fun fullFileSystemInvalidation(source: WorkspaceWorkingTreeSource): WorkingTreeInvalidation =
  WorkingTreeInvalidation(source.binding.projectDirectory, null, WorkingTreeInvalidationReason.FILE_SYSTEM)
