package com.intellij.air.backend.session.api

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Session source that can list the provider threads for a path.
 */
@ApiStatus.Internal
interface AgentSessionInventorySource : AgentSessionSource {
  /**
   * Whether [listThreads] returns the complete provider inventory rather than a
   * best-effort sample.
   */
  val canReportExactThreadCount: Boolean get() = true

  /**
   * When canReportExactThreadCount is false, treat the result as a sample, not a full count.
   */
  suspend fun listThreads(path: String, openProject: Project?): List<AgentThread>
}
