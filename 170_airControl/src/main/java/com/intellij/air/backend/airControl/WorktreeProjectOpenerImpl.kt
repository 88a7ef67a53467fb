/*
 * Turns a worktree path into an opened IDE Project, suspending the caller until the shared
 * workspace service finishes opening it.
 */
package com.intellij.air.backend.airControl

import com.intellij.air.backend.session.runtime.service.WorkspaceProjectOpenService
import com.intellij.openapi.project.Project

/**
 * WorktreeProjectOpener の実装.
 * WorkspaceProjectOpenService.openDirectory() に委譲する.
 */
internal class WorktreeProjectOpenerImpl : WorktreeProjectOpener {
  override suspend fun open(treePath: String): Project {
    // The path is passed on unchanged, with no checks here.
    return WorkspaceProjectOpenService.getInstance().openDirectory(treePath)
  }
}
