/*
 * Application-level contract for finding session link targets that match a query in a project,
 * with the count bounded by limit. getInstanceOrNull returns null when there is no application or
 * no implementation is registered.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionTranscriptSearch {
  suspend fun findSessions(project: Project, query: String, limit: Int): List<AgentSessionLinkTarget>

  companion object {
    fun getInstanceOrNull(): AgentSessionTranscriptSearch? {
      return ApplicationManager.getApplication()?.getService(AgentSessionTranscriptSearch::class.java)
    }
  }
}
