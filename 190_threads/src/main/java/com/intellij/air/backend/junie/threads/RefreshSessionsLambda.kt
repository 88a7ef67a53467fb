/*
 * Refreshes only the requested threads within one provider project directory, splitting loaded
 * Junie entries into active threads and archived thread ids.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshRequest
import com.intellij.air.backend.session.api.AgentThreadScopedPathRefresh
import com.intellij.air.backend.session.api.toAgentThread

private class RefreshSessionsLambda(
  private val source: JunieSessionSource,
  private val request: AgentSessionSourceRefreshRequest,
) {
  suspend operator fun invoke(providerProjectDirectory: String): AgentThreadScopedPathRefresh {
    val entries = source.loadEntries(providerProjectDirectory)
      .filter { entry -> entry.threadId in request.threadIds }
    return AgentThreadScopedPathRefresh(
      activeThreads = entries
        .filter { it.archived != true }
        .map { entry ->
          val analysis = source.eventsAnalyzer.loadAnalysis(entry.threadId)
          entry.toSessionDescriptor(analysis).toAgentThread(source, AgentSessionDiscoveryMode.ACTIVE)
        },
      archivedThreadIds = entries.asSequence()
        .filter { it.archived == true }
        .map { it.threadId }
        .toCollection(linkedSetOf()),
    )
  }
}
