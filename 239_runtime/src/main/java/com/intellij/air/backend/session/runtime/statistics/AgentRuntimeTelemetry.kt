/*
 * Declares the runtime telemetry facade. Agent sessions use it to report messages, lifecycle
 * steps, tool commands, permission and elicitation resolutions, skill loads and trajectory traces.
 * Point events go through log methods that return nothing. Timed operations begin with a start
 * method that returns a tracker, so the caller holds the rest of that measurement. Every start
 * method takes a monotonic clock that defaults to the system clock, so a caller can pass its own.
 * Subagent ids are created per parent session and then passed into newTrajectoryTraceRecorder, so
 * they must exist before the recorder.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

/**
 * Runtime-scoped Feature Usage Statistics facade.
 */
@ApiStatus.Internal
interface AgentRuntimeTelemetry {
  companion object {
    /**
     * Resolves the implementation through the platform service container, so callers get whichever
     * class is registered as this interface's service.
     */
    fun getInstance(): AgentRuntimeTelemetry = service()

    const val ACP_UNRECOGNIZED_UPDATE_EVENT_ID: String = "agent.acp.update.unrecognized"
  }

  /**
   * Both turnId (default null) and agentId may be null, so a message can be logged without turn or
   * agent context.
   */
  fun logMessage(
    action: AgentMessageAction,
    agentSessionId: AgentTelemetrySessionId,
    messageId: String,
    agentId: String?,
    turnId: String? = null,
  )

  /**
   * Reports an ACP session update whose `sessionUpdate` discriminator is present on the wire but not modeled by the SDK.
   */
  fun unrecognizedAcpUpdate(protocolVersion: AgentProtocolVersion)

  /**
   * Cloud onboarding message shown in the agent thread.
   */
  fun logThreadCloudOnboardingMessageShown(
    agentSessionId: AgentTelemetrySessionId,
    messageType: String,
  )

  /**
   * User opened the link of the cloud onboarding message in the agent thread.
   */
  fun logThreadCloudOnboardingMessageLinkClicked(
    agentSessionId: AgentTelemetrySessionId,
    messageType: String,
  )

  /**
   * Opens a lifecycle measurement for operation and returns its tracker. Every other parameter has
   * a default (null, false or the system clock), so callers pass only the dimensions that apply to
   * that operation.
   */
  fun startLifecycle(
    operation: AgentStartCapableOperation,
    agentId: String? = null,
    targetKind: AgentTargetKind? = null,
    registryTrigger: AgentRegistryRefreshTrigger? = null,
    install: AgentInstallDimensions? = null,
    sessionKind: AgentSessionKind? = null,
    connectionKind: AgentConnectionKind? = null,
    turn: AgentTurnDimensions? = null,
    agentSessionId: AgentTelemetryAnonymizedId? = null,
    interactionSurface: AgentInteractionSurfaceKind? = null,
    project: Project? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentLifecycleTracker

  /**
   * Launch-phase, auth, connection and config measurements all return
   * AgentTerminalMeasurementTracker. Each requires only its own distinguishing dimension, here
   * phase, while agentId stays nullable.
   */
  fun startLaunchPhaseMeasurement(
    agentId: String?,
    phase: AgentLaunchPhase,
    targetKind: AgentTargetKind? = null,
    sessionKind: AgentSessionKind? = null,
    connectionKind: AgentConnectionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker

  fun startAuthMeasurement(
    agentId: String?,
    connectionKind: AgentConnectionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker

  /**
   * Here connectionKind is required, unlike startAuthMeasurement, where it may be null.
   */
  fun startConnectionMeasurement(
    agentId: String?,
    connectionKind: AgentConnectionKind,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker

  fun startConfigMeasurement(
    agentId: String?,
    optionKind: AgentConfigOptionKind,
    sessionKind: AgentSessionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker

  /**
   * Uninstall is reported as a single finished event with no tracker, and failureReason defaults
   * to null.
   */
  fun logAgentUninstallFinished(
    agentId: String?,
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason? = null,
  )

  /**
   * The duration arrives already computed in milliseconds, so the caller times the command itself
   * rather than through a tracker.
   */
  fun logCommandFinished(
    context: AgentToolTelemetryContext,
    executable: AgentCommandExecutable,
    toolKind: AgentTelemetryToolKind,
    permissionDecision: AgentCommandPermissionDecision,
    result: AgentCommandResult,
    durationMs: Long,
  )

  /**
   * optionKind and originClient may be null, so a resolution can be logged without a chosen option
   * or a known client.
   */
  fun logPermissionResolved(
    context: AgentToolTelemetryContext,
    toolKind: AgentTelemetryToolKind,
    outcome: AgentPermissionOutcome,
    optionKind: AgentPermissionOptionKind?,
    resolvedBy: AgentPermissionResolvedBy,
    durationMs: Long,
    originClient: SessionOriginClient?,
  )

  /**
   * As in logPermissionResolved, durationMs is measured by the caller, and fieldsCount and
   * optionsCount are passed as plain counts.
   */
  fun logElicitationResolved(
    context: AgentElicitationTelemetryContext,
    outcome: AgentElicitationOutcome,
    resolvedBy: AgentElicitationResolvedBy,
    formKind: AgentElicitationFormKind,
    fieldsCount: Int,
    optionsCount: Int,
    durationMs: Long,
    originClient: SessionOriginClient?,
  )

  fun logToolingSetup(
    agentId: String?,
    agentSessionId: AgentTelemetryAnonymizedId,
    generation: AgentRunGenerationFacts,
    exposure: AgentToolingExposure,
    isCloud: Boolean = false,
  )

  fun logSkillLoaded(load: AgentSkillLoadPayload)

  /**
   * See [AgentPromptInputRefusal].
   */
  fun logPromptInputRefused(refusal: AgentPromptInputRefusal)

  /**
   * Creates subagent correlation bound to one parent agent session.
   */
  fun newSubagentTelemetryIds(sessionTelemetryId: () -> AgentTelemetrySessionId): AgentSubagentTelemetryIds

  /**
   * Most inputs are lambdas, so the recorder reads current values each time it invokes them
   * instead of fixing them at creation. recordingAllowed and sink default to null, while
   * agentAllowsRecording, configuration and isCloud default to true, null and false.
   */
  fun newTrajectoryTraceRecorder(
    agentSessionId: () -> AgentTelemetrySessionId,
    subagents: AgentSubagentTelemetryIds,
    launchOrigin: AgentLaunchOrigin,
    agentId: () -> String,
    configuration: () -> AgentTrajectoryConfigurationFacts? = { null },
    recordingAllowed: (() -> Boolean)? = null,
    agentAllowsRecording: () -> Boolean = { true },
    sink: ((AgentTrajectoryTraceEvent) -> Unit)? = null,
    isCloud: () -> Boolean = { false },
  ): AgentTrajectoryTraceRecorder

  /**
   * Returns the IDE-backed sink for trajectory trace diagnostics.
   */
  fun getPlatformTrajectoryTraceSink(): AgentTrajectoryTraceSink
}
