/*
 * Builds tree-impact watch roots for the Git directory and the common directory, with fsmonitor
 * daemon folders excluded. It also lists the linked worktree folders under the common directory.
 * That listing returns a value with the same shape as the linkedWorktreeDirectories parameter.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchRoot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.nio.file.DirectoryIteratorException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path

private val DETACHED_SOURCE_LOG = Logger.getInstance(DetachedGitWorkspaceWorkingTreeSourceProvider::class.java)

private const val MAX_INCREMENTAL_STATUS_PATHS: Int = 256

private const val FS_MONITOR_METADATA_DIRECTORY = "fsmonitor--daemon"

private const val LINKED_WORKTREES_METADATA_DIRECTORY = "worktrees"

private const val FULL_STATUS_PATH = "\u0000"

internal fun createGitMetadataWatchRoots(
  gitDirectory: Path,
  commonDirectory: Path,
  linkedWorktreeDirectories: Set<Path>,
): Set<WorkspaceWorkingTreeWatchRoot> {
  // When both paths are equal, distinct collapses them, so only one watch root is produced instead
  // of two.
  val snapshotAndChildren = listOf(gitDirectory, commonDirectory).distinct()
  return snapshotAndChildren.mapTo(linkedSetOf()) { watchRoot ->
    // fsmonitor daemon metadata changes on its own and must not trigger tree refreshes
    val ignoredSubtrees = buildSet {
      add(watchRoot.fsMonitorMetadataPath())
      // Only the common directory root also ignores each linked worktree's fsmonitor folder. For
      // example, common /r/.git with worktree /r/.git/worktrees/w ignores
      // /r/.git/fsmonitor--daemon and /r/.git/worktrees/w/fsmonitor--daemon.
      if (watchRoot == commonDirectory) {
        linkedWorktreeDirectories.mapTo(this) { it.fsMonitorMetadataPath() }
      }
    }
    WorkspaceWorkingTreeWatchRoot(
      rootPath = normalizeAirPath(watchRoot.toString()),
      impact = WorkspaceWorkingTreeWatchImpact.TREE,
      ignoredSubtrees = ignoredSubtrees,
    )
  }
}

/**
 * Returns an empty set when the worktrees folder is missing and null when it cannot be read. This
 * lets a caller tell "no linked worktrees" apart from "unknown".
 */
internal fun linkedWorktreeGitDirectories(commonDirectory: Path): Set<Path>? {
  val worktreesDirectory = commonDirectory.resolve(LINKED_WORKTREES_METADATA_DIRECTORY)
  return try {
    Files.newDirectoryStream(worktreesDirectory).use { directories ->
      directories.mapTo(linkedSetOf()) { directory -> directory.toAbsolutePath().normalize() }
    }
  }
  catch (_: NoSuchFileException) {
    emptySet()
  }
  catch (error: DirectoryIteratorException) {
    logLinkedWorktreeReadFailure(worktreesDirectory, error)
    null
  }
  catch (error: IOException) {
    logLinkedWorktreeReadFailure(worktreesDirectory, error)
    null
  }
}

private fun logLinkedWorktreeReadFailure(
  worktreesDirectory: Path,
  error: Throwable,
) {
  DETACHED_SOURCE_LOG.warn(
    "Failed to read linked Git worktrees from $worktreesDirectory. " +
    "The source keeps the previous fsmonitor paths.",
    error,
  )
}

private fun Path.fsMonitorMetadataPath(): String {
  return normalizeAirPath(resolve(FS_MONITOR_METADATA_DIRECTORY).toString())
}
