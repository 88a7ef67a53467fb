/*
 * Archives sessions by passing the targets and the entry point to the tool window model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionArchiveService

internal class AgentSessionArchiveServiceImpl : AgentSessionArchiveService {
  /**
   * Returns whatever the API call returns, and null is allowed.
   */
  override suspend fun archive(targets: List<AgentSessionArchiveTargetDto>, entryPoint: AgentEntryPoint): AgentSessionArchiveResultDto? =
    AgentThreadsToolWindowModelApi.getInstance().archiveThreads(targets, entryPoint)
}
