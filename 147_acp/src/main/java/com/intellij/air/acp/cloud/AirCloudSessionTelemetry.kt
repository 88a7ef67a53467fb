/*
 * Defines the telemetry surface a cloud session reports through. It exposes one shared event
 * writer plus elicitation and trajectory observers next to hooks for launch, attach, first update
 * and turn end. The interface itself enforces no call order between these hooks.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.AcpElicitationTelemetryObserver
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.thread.AgentId

/** Telemetry callbacks for a cloud session. */
interface AirCloudSessionTelemetry {
  val agentId: AgentId?

  val writer: AcpSessionEventWriter

  val elicitation: AcpElicitationTelemetryObserver

  val trajectory: AcpTrajectoryTraceObserver

  fun ensureIdentity(context: AcpOperationContext)

  fun startLaunch(kind: AgentSessionKind, connection: AgentConnectionKind)

  /**
   * The failure reason defaults to null, so a caller reporting a non-failure launch can omit it.
   */
  fun finishLaunch(result: AgentTelemetryResult, failureReason: AgentLifecycleFailureReason? = null)

  /**
   * The remote working directory is nullable, so an attach can be reported without one.
   */
  fun attached(
    session: ClientSession,
    kind: AgentSessionKind,
    connection: AgentConnectionKind,
    remoteCwd: String?,
  )

  fun firstUpdate(context: AcpOperationContext)

  /**
   * Takes the normalized turn outcome and may return null instead of a prompt-turn-finished fact.
   */
  fun finishTurn(
    context: AcpOperationContext,
    turnResult: AirCloudTurnResult,
  ): AcpSessionRuntimeFact.PromptTurnFinished?
}
