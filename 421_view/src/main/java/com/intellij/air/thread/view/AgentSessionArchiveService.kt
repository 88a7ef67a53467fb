/*
 * Declares a batch archive operation that takes its targets and the entry point it was called
 * from. It also offers a nullable lookup of the application-level service.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionArchiveService {
  suspend fun archive(
    targets: List<AgentSessionArchiveTargetDto>,
    entryPoint: AgentEntryPoint,
  ): AgentSessionArchiveResultDto

  companion object {
    /**
     * Null when there is no application. As a getter it looks the service up on every access
     * instead of caching it.
     */
    val instanceOrNull: AgentSessionArchiveService?
      get() = ApplicationManager.getApplication()?.getService(AgentSessionArchiveService::class.java)
  }
}
