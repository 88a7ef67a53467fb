/*
 * Supplies live agent-session sources mostly by delegating to session API functions. Host live
 * writers come from a poll over the declared writer hosts, which requestHostRead can wake early
 * through the shared hostReadRequests.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AgentSessionLiveRuntimeSourcesImpl : AgentSessionLiveRuntimeSources {

  override fun adapterSessions(): Flow<Map<SessionRef, AgentThreadInteractionSurfaceId>> =
    AgentSessionRuntimeAdapters.liveSessions()

  override fun canFork(ref: SessionRef): Boolean = AgentSessionRuntimeAdapters.canFork(ref)

  override fun outlivesIdeExit(ref: SessionRef): Boolean = AgentSessionRuntimeAdapters.outlivesIdeExit(ref)

  override suspend fun terminalSessions(): AgentTerminalSessionStateService? = AgentTerminalSessionStateService.instanceIfDefined()

  override suspend fun isSessionRowWorking(threadIdentity: String, includeUserInput: Boolean): Boolean =
    com.intellij.air.backend.session.api.isSessionRowWorking(threadIdentity, includeUserInput)

  /**
   * Emits one Unit and then completes, so each collector gets a single change signal.
   */
  override fun rowChanges(): Flow<Unit> = flow {
    emit(Unit)
  }

  // Shared by the host poll and by explicit read requests.
  private val hostReadRequests = HostWritersReadRequests()

  /**
   * Each collection starts its own poll loop with an empty answer map and re-resolves the writer
   * hosts before every read.
   */
  override fun hostLiveWriters(): Flow<HostWritersRead> =
    pollHostLiveWriters(::declaredWriterHosts, HOST_LIVE_WRITERS_INTERVAL, hostReadRequests)

  override fun requestHostRead(): Long = hostReadRequests.request()
}
