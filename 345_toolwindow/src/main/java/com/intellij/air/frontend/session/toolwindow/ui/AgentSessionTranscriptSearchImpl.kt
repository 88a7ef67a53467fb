/*
 * Finds agent sessions matching a text query across all projects by collecting the frontend RPC
 * service's streamed thread search. Each hit becomes a link target of agent id and thread id.
 * Targets are kept in first-seen order without duplicates and capped at the given limit.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.air.thread.view.AgentSessionLinkTarget
import com.intellij.air.thread.view.AgentSessionTranscriptSearch
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.flow.takeWhile

internal class AgentSessionTranscriptSearchImpl : AgentSessionTranscriptSearch {
  override suspend fun findSessions(project: Project, query: String, limit: Int): List<AgentSessionLinkTarget> {
    val projectId = project.projectIdOrNull() ?: return emptyList()
    val targets = LinkedHashSet<AgentSessionLinkTarget>()
    var enough = false
    service<AgentThreadsToolWindowModelRpcFrontendService>().searchThreads(projectId, query, AgentSessionSearchScope.ALL_PROJECTS)
      .takeWhile { !enough }
      .collect { update ->
        for (hit in update.hits) {
          if (targets.size >= limit) break
          targets.add(AgentSessionLinkTarget(hit.thread.agentId, hit.thread.threadId))
        }
        // Once the stream reports completion or the cap is reached, takeWhile ends the collection
        // at the next update instead of waiting for more.
        enough = update.completed || targets.size >= limit
      }
    return targets.toList()
  }
}
