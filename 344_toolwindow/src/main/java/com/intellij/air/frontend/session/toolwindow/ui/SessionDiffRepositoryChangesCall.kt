/*
 * Captures a project and a tree path. On invoke it returns the API's unit flow of repository
 * changes for that tree, which the caller collects.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow

internal class SessionDiffRepositoryChangesCall(
  private val projectId: ProjectId,
  private val treePath: String,
) {
  suspend operator fun invoke(api: AgentThreadsToolWindowModelApi): Flow<Unit> {
    return api.sessionDiffRepositoryChanges(projectId, treePath)
  }
}
