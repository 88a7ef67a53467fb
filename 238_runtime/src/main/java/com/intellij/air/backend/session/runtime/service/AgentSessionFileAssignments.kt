/*
 * Declares the project-level contract for moving changed-file paths from one session bucket to
 * another and for resetting those assignments. Callers get the implementation through getInstance.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionFileAssignments {
  suspend fun moveFiles(
    snapshot: AgentSessionsChangedFilesSnapshot,
    availableSessionKeys: Set<AgentSessionChangedFilesKey>,
    source: AgentSessionChangedFilesBucket,
    target: AgentSessionChangedFilesBucket,
    filePaths: Collection<String>,
    allowAnySource: Boolean = false,
  ): Boolean?

  suspend fun resetAssignments(): Boolean?

  companion object {
    @JvmStatic
    fun getInstance(project: Project): AgentSessionFileAssignments {
      // checkNotNull throws IllegalStateException when the project has no
      // AgentSessionFileAssignmentService registered.
      return checkNotNull(project.getService(AgentSessionFileAssignmentService::class.java))
    }
  }
}
