/*
 * Holds one session's ACP runtime: its reference, generation number and launch descriptor, with
 * entry and working directory read from the descriptor. writesAgentSession checks an agent id and
 * agent session id against the runtime binding in the retained projection. It returns false when
 * no projection is retained. telemetryAgentSessionId returns a stable telemetry id: the persisted
 * one when present, otherwise a random UUID minted once per runtime.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionHandle
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

internal class AcpSessionRuntime private constructor(
  val ref: SessionRef,
  val runtimeGeneration: Long,
  val launchDescriptor: AcpSessionRuntimeDescriptor,
  private val projectionHandle: SessionProjectionHandle,
) {
  val threadId: SessionId = ref.sessionId

  val entry: AcpCatalogEntry
    get() = launchDescriptor.entry

  val workingDir: Path?
    get() = launchDescriptor.workingDir

  /**
   * Starts null and caches the last persisted or minted telemetry id across calls.
   */
  private val telemetryAgentSessionIdRef = AtomicReference<String?>(null)

  fun writesAgentSession(agentId: String, agentSessionId: String): Boolean {
    val binding = projectionHandle.retainedProjection?.runtimeBinding ?: return false
    return binding.agentId == agentId && binding.agentSessionId == agentSessionId
  }

  fun telemetryAgentSessionId(projection: SessionProjection): String {
    val persisted = projection.telemetryId
    if (persisted != null) {
      // A persisted id overwrites any minted one, so later calls whose projection lacks a
      // persisted id still return it.
      telemetryAgentSessionIdRef.set(persisted)
      return persisted
    }
    telemetryAgentSessionIdRef.get()?.let {
      return it
    }

    // A concurrent caller may have minted an id first; the stored one wins.
    val minted = UUID.randomUUID().toString()
    // Only the first successful compare-and-set stores its UUID; a losing caller discards its own
    // and returns the stored value.
    return if (telemetryAgentSessionIdRef.compareAndSet(null, minted)) {
      minted
    }
    else {
      checkNotNull(telemetryAgentSessionIdRef.get())
    }
  }
}
