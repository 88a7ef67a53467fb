package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId

import kotlinx.coroutines.flow.Flow

// Live readers of the host's session state.
internal interface AgentSessionLiveRuntimeSources {
  /**
   * Emits maps from each session to its interaction surface id.
   */
  fun adapterSessions(): Flow<Map<SessionRef, AgentThreadInteractionSurfaceId>>
  fun canFork(ref: SessionRef): Boolean
  fun outlivesIdeExit(ref: SessionRef): Boolean
  /** Awaits the terminal session state service; null when none is available. */
  suspend fun terminalSessions(): AgentTerminalSessionStateService?
  /**
   * The `isWorking` read of a thread row. Returns `null` when the row is missing.
   */
  suspend fun isSessionRowWorking(threadIdentity: String, includeUserInput: Boolean): Boolean?

  /**
   * Pulses when a thread row's lifecycle changes.
   */
  fun rowChanges(): Flow<Unit>

  /** Live writer reads reported by the host. */
  fun hostLiveWriters(): Flow<HostWritersRead>

  /**
   * Requests a host read. The reply arrives over [hostLiveWriters].
   * Returns the request's sequence.
   */
  fun requestHostRead(): Long
}
