/*
 * Captures a project, a tree path and a diff scope for a stream of per-file line counts. On invoke
 * it opens that stream on the supplied API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow

internal class SessionDiffLineCountsCall(
  private val projectId: ProjectId,
  private val treePath: String,
  private val scope: AgentSessionDiffScope,
) {
  suspend operator fun invoke(
    api: AgentThreadsToolWindowModelApi,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> {
    // The flow is returned without being collected, so the caller decides when to collect it and
    // when to cancel it.
    return api.sessionDiffLineCounts(projectId, treePath, scope)
  }
}
