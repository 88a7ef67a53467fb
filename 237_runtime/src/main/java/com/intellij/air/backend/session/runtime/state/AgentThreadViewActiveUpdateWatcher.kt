/*
 * Helpers that turn a thread-view surface descriptor into a watch scope, drop repeated update
 * sources by reference, and collect several update-event flows as one stream. A descriptor gets a
 * scope only when its agent id matches its launch route and it shows a concrete, non-draft thread
 * in a parseable project directory.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentActiveSessionUpdateSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.parseAirProjectDirectoryOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.openapi.diagnostic.logger
import java.util.Collections
import java.util.IdentityHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

private val LOG = logger<AgentThreadViewProjectActiveUpdateWatcher>()

private suspend fun List<Flow<AgentSessionSourceUpdateEvent>>.collectMerged(
  collector: suspend (AgentSessionSourceUpdateEvent) -> Unit,
) {
  // An empty list returns at once without collecting anything, and a single flow is collected
  // directly without going through merge.
  when (size) {
    0 -> Unit
    1 -> single().collect(collector)
    else -> merge().collect(collector)
  }
}

private fun AgentThreadViewSurfaceDescriptor.toActiveUpdateWatchScope(): AgentThreadViewActiveUpdateWatchScope? {
  val identity = parseAgentThreadIdentity(threadIdentity)
  // The agent id comes from the parsed thread identity first, then from the new-thread provider
  // id. If neither parses, there is no scope.
  val threadAgentId = identity?.agentId?.let { AgentId.fromOrNull(it) }
                      ?: newThreadProviderId?.let { AgentId.fromOrNull(it) }
                      ?: return null
  val resolvedLaunchProfile = launchProfile ?: return null
  val route = agentLaunchRouteOrNull(resolvedLaunchProfile) ?: return null
  // A launch route for a different agent than the thread's own gives no scope.
  if (route.agentId != threadAgentId) {
    return null
  }
  // The id is trimmed, so " abc " becomes "abc". A blank id or a draft surface gives null.
  val currentThreadId = threadId.trim().takeIf { it.isNotEmpty() && !showsDraft } ?: return null
  val resolvedProjectDirectory = parseAirProjectDirectoryOrNull(projectDirectory) ?: return null
  return AgentThreadViewActiveUpdateWatchScope(
    agentId = threadAgentId,
    targetId = route.targetId,
    workspaceId = sessionWorkspaceId,
    projectDirectory = resolvedProjectDirectory,
    currentThreadId = currentThreadId,
  )
}

private fun List<AgentActiveSessionUpdateSource>.distinctByIdentity(): List<AgentActiveSessionUpdateSource> {
  // Sources are compared by reference, so two equal but distinct instances are both kept. The
  // filter keeps the first occurrence of each in list order.
  val seen = Collections.newSetFromMap(IdentityHashMap<AgentActiveSessionUpdateSource, Boolean>())
  return filter { source -> seen.add(source) }
}
