/*
 * Adds archive lookups to a session source: listing the archived threads under a path, and
 * checking one thread's state.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionArchivedSource : AgentSessionSource {
  suspend fun listArchivedThreads(path: String, openProject: Project?): List<AgentThread>

  /**
   * Returns null unless an implementation overrides it.
   */
  suspend fun isThreadArchived(path: String, threadId: String, openProject: Project?): Boolean? = null
}
