/*
 * Holds the tree path and directory path for one ignored-directory query. The query runs against
 * whichever API and project are passed to invoke.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.platform.project.ProjectId

internal class LoadIgnoredDirectoryCall(
  private val treePath: String,
  private val directoryPath: String,
) {
  /**
   * Returns the API's list exactly as the API produces it.
   */
  suspend operator fun invoke(
    api: AgentThreadsToolWindowModelApi,
    projectId: ProjectId,
  ): List<AgentSessionDiffIgnoredPathDto> = api.loadIgnoredDirectory(projectId, treePath, directoryPath)
}
