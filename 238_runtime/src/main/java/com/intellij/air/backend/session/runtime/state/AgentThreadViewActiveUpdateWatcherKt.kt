/*
 * Provides helpers for watching thread views for active session updates. They merge source update
 * flows into one collector, derive a watch scope from a view descriptor, and drop sources that
 * repeat the same instance.
 */
@file:JvmName("AgentThreadViewActiveUpdateWatcherKt")

package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentActiveSessionUpdateSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.threads.model.isAgentThreadPendingThreadId
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Returns at once for an empty list and collects a lone flow directly; otherwise the flows are
 * merged so their events interleave as they arrive. It returns once every flow completes.
 */
internal suspend fun List<Flow<AgentSessionSourceUpdateEvent>>.collectMerged(
  collector: suspend (AgentSessionSourceUpdateEvent) -> Unit,
) {
  when (size) {
    0 -> Unit
    1 -> single().collect { event -> collector(event) }
    else -> merge(this).collect { event -> collector(event) }
  }
}

/**
 * Returns null whenever any part is missing or invalid. The agent id comes from the thread
 * identity first, then the provider content config, then the new-thread provider id. The launch
 * route must exist and name that same agent. The thread id must be non-blank and not pending, and
 * the project directory must parse as a path, which is then normalized.
 */
internal fun AgentThreadViewSurfaceDescriptor.toActiveUpdateWatchScope(): AgentThreadViewActiveUpdateWatchScope? {
  val identity = parseAgentThreadIdentity(threadIdentity)
  val providerContentConfig = providerContentConfig
  val agentId = identity?.agentId?.let { AgentId.fromOrNull(it) }
    ?: providerContentConfig?.providerId?.let { AgentId.fromOrNull(it) }
    ?: newThreadProviderId?.let { AgentId.fromOrNull(it) }
    ?: return null
  val route = (launchProfile ?: return null).agentLaunchRouteOrNull() ?: return null
  if (route.agentId != agentId) return null
  val threadId = threadId.trim().takeIf { it.isNotEmpty() && !isAgentThreadPendingThreadId(it) } ?: return null
  val projectDirectory = projectDirectory.trim()
    .takeIf { it.isNotEmpty() }
    ?.let(::parseAirPathOrNull)
    ?.normalize()
    ?: return null
  return AgentThreadViewActiveUpdateWatchScope(
    agentId = agentId,
    targetId = route.targetId,
    workspaceId = sessionWorkspaceId,
    projectDirectory = projectDirectory,
    threadId = threadId,
  )
}

/**
 * Keeps the first occurrence of each instance by reference rather than equals, preserving order,
 * so two equal but distinct objects are both kept.
 */
internal fun List<AgentActiveSessionUpdateSource>.distinctByIdentity(): List<AgentActiveSessionUpdateSource> {
  val seen = Collections.newSetFromMap(IdentityHashMap<AgentActiveSessionUpdateSource, Boolean>())
  return filter { source -> seen.add(source) }
}

internal val LOG = Logger.getInstance(AgentThreadViewProjectActiveUpdateWatcher::class.java)
