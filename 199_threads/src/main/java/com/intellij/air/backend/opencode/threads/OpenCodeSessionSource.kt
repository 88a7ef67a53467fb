/*
 * Exposes OpenCode threads stored per project directory to the agent session framework: discovery
 * of active and archived sessions, archive and unarchive, rename, and a stream of update events
 * derived from the shared server's events. Discovery is gated, so loading yields nothing until
 * eager discovery is enabled or something activates it, and each mutating call activates it first.
 * Descriptors are built from store entries with the inherited read tracker, which is advanced for
 * the currently open session when active entries load.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.backend.opencode.threads.server.OpenCodeServerEvent
import com.intellij.air.backend.opencode.threads.server.SharedOpenCodeServerService
import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionAuthoritativeLiveActivitySource
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionOnDemandDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionRenameSource
import com.intellij.air.backend.session.api.AgentSessionSourceUpdateEvent
import com.intellij.air.backend.session.api.AgentSessionStoreArchiveSource
import com.intellij.air.backend.session.api.AgentSessionStoreUnarchiveSource
import com.intellij.air.backend.session.api.AgentSessionUpdateSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.ReadTrackedAgentSessionSource
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each dependency has a default, so callers may supply their own store, server event flow or
 * eager-discovery check.
 */
internal class OpenCodeSessionSource(
  private val threadStore: OpenCodeThreadStore = OpenCodeThreadStore(),
  serverEventsProvider: () -> Flow<OpenCodeServerEvent> =
    { SharedOpenCodeServerService.getInstance().serverEvents },
  private val discoversSessionsEagerly: () -> Boolean = ::isOpenCodeEagerSessionDiscoveryEnabled,
) : ReadTrackedAgentSessionSource(
  OPENCODE_AGENT_THREAD_PROVIDER,
  terminalAgentLaunchTargetId(OPENCODE_AGENT_THREAD_PROVIDER),
),
  AgentSessionArchivedSource,
  AgentSessionOnDemandDiscoverySource,
  AgentSessionUpdateSource,
  AgentSessionAuthoritativeLiveActivitySource,
  AgentSessionStoreArchiveSource,
  AgentSessionStoreUnarchiveSource,
  AgentSessionRenameSource {
  // One-way latch for lazy discovery: this class only ever moves it from false to true.
  private val sessionDiscoveryActivated = AtomicBoolean()

  // The provider runs inside the flow builder, so the server event flow is looked up only when a
  // collector starts, and again for each new collector.
  override val updateEvents: Flow<AgentSessionSourceUpdateEvent> = flow {
    emitAll(openCodeThreadSourceUpdateEvents(serverEventsProvider()))
  }

  override val supportedDiscoveryModes: Set<AgentSessionDiscoveryMode> =
    setOf(
      AgentSessionDiscoveryMode.ACTIVE,
      AgentSessionDiscoveryMode.ARCHIVED,
    )

  override fun isSessionDiscoveryActivated(): Boolean {
    // Eager mode counts as activated whatever the latch holds; the check is a function, so it is
    // re-evaluated on every call.
    return discoversSessionsEagerly() || sessionDiscoveryActivated.get()
  }

  override fun activateSessionDiscovery(): Boolean {
    // True only for the single call that flips the latch; under eager mode it returns false and
    // leaves the latch untouched.
    return !discoversSessionsEagerly() && sessionDiscoveryActivated.compareAndSet(false, true)
  }

  override suspend fun discoverSessions(
    mode: AgentSessionDiscoveryMode,
    targets: List<AgentSessionDiscoveryTarget>,
    onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit,
  ) {
    // Each target's directory becomes a string path loaded in the requested mode;
    // emitSessionDescriptorSnapshots decides how those lists reach onEvent.
    emitSessionDescriptorSnapshots(
      mode = mode,
      targets = targets,
      onEvent = onEvent,
    ) { target -> loadSessionDescriptors(target.directory.toString(), mode) }
  }

  private suspend fun loadSessionDescriptors(
    path: String,
    mode: AgentSessionDiscoveryMode,
  ): List<AgentSessionDescriptor> {
    // Before activation the store is not read at all.
    if (!isSessionDiscoveryActivated()) return emptyList()
    val archived = mode == AgentSessionDiscoveryMode.ARCHIVED
    val entries = threadStore.loadEntries(path, archived)
    // Archived listings skip this step; merging with maxOf only raises the stored time, e.g.
    // stored 100 and updatedAt 90 keeps 100.
    if (!archived) {
      // The currently open thread counts as read up to its latest update.
      activeSessionId?.let { activeId ->
        entries.firstOrNull { it.threadId == activeId }?.let { entry ->
          readTracker.merge(activeId, entry.updatedAt, ::maxOf)
        }
      }
    }
    // Descriptors read from readTracker, so the merge above must happen first to show the open
    // thread as read.
    return entries.map { entry -> entry.toSessionDescriptor(readTracker) }
  }

  override suspend fun listArchivedThreads(path: String, openProject: Project?): List<AgentThread> {
    // Shares the activation gate, so this is empty until discovery is activated.
    return loadSessionDescriptors(path, AgentSessionDiscoveryMode.ARCHIVED)
      .map { descriptor -> descriptor.toAgentThread(this, AgentSessionDiscoveryMode.ARCHIVED) }
  }

  override suspend fun archiveSession(path: String, sourceSessionId: String): Boolean {
    // The returned flag is ignored; only the latch side effect matters before the store change.
    activateSessionDiscovery()
    return threadStore.archiveThread(path, sourceSessionId)
  }

  override suspend fun unarchiveSession(path: String, sourceSessionId: String): Boolean {
    activateSessionDiscovery()
    return threadStore.unarchiveThread(path, sourceSessionId)
  }

  override suspend fun renameThread(path: String, threadId: String, normalizedName: String): Boolean {
    activateSessionDiscovery()
    return threadStore.renameThread(path, threadId, normalizedName)
  }
}
