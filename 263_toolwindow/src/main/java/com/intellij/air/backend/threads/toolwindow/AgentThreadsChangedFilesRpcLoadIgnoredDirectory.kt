/*
 * Lists the immediate children of a directory inside a tree as ignored-path entries. It first
 * checks that the project exists, that the directory path resolves under the tree, and that it is
 * a directory on the local file system. A synchronous refresh reloads the children before listing
 * them.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.platform.project.ProjectId

/// Возвращает прямых потомков выбранной директории поддерева как игнорируемые пути
internal fun AgentThreadsChangedFilesRpc.loadIgnoredDirectory(
  hostProjectId: ProjectId,
  treePath: String,
  directoryPath: String,
): List<AgentSessionDiffIgnoredPathDto>? {
  // The project is only checked for existence. Any failed step returns null, not an empty list.
  findProject(hostProjectId) ?: return null
  val targetPath = pathUnderTree(treePath, directoryPath) ?: return null
  val directory = LocalFileSystem.getInstance().refreshAndFindFileByPath(targetPath) ?: return null
  if (!directory.isDirectory) {
    return null
  }

  // The refresh is synchronous and non-recursive and reloads the children, so the listing below
  // reflects the disk's current entries for this level only.
  VfsUtil.markDirtyAndRefresh(
    /* async = */ false,
    /* recursive = */ false,
    /* reloadChildren = */ true,
    directory,
  )
  // Every entry carries the normalized tree path, while each child path is used as the file system
  // reports it.
  return directory.children.map { child ->
    AgentSessionDiffIgnoredPathDto(
      treePath = normalizeAirPath(treePath),
      path = child.path,
      isDirectory = child.isDirectory,
    )
  }
}
