/*
 * Tells whether the project a thread view opens in is a plain project workspace or a worktree.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project

internal sealed interface ThreadViewOpenWorkspace {
  val project: Project

  data class ProjectWorkspace(override val project: Project) : ThreadViewOpenWorkspace

  data class Worktree(override val project: Project) : ThreadViewOpenWorkspace
}
