/*
 * Forwards runtime telemetry calls to the shared AgentTelemetry emitters, mostly passing arguments
 * through unchanged and, for a few calls, fixing or deriving fields first. Tracker factories
 * return a tracker bound to a caller-supplied monotonic clock and a report callback, and that
 * callback is how the tracker's events reach AgentTelemetry.emit. Trajectory recording is
 * configured with suppliers rather than values, so session id, agent id, configuration and cloud
 * flag can be read by the recorder after creation. When no permission check or sink is given, it
 * falls back to AgentTrajectoryTraceCollector.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingPlacement
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.session.airCloudRunOnboardingTelemetryMessageType
import com.intellij.openapi.project.Project

/**
 * [AgentRuntimeTelemetry] implementation that delegates to the central [AgentTelemetry] emitters
 * and supplies the trajectory-trace sink and self-measured tracker construction from raw clocks.
 */
class AgentRuntimeTelemetryImpl : AgentRuntimeTelemetry {
  /**
   * Passes all five arguments through as given; a null agentId or turnId is forwarded as null
   * rather than replaced.
   */
  override fun logMessage(
    action: AgentMessageAction,
    agentSessionId: AgentTelemetrySessionId,
    messageId: String,
    agentId: String?,
    turnId: String?,
  ) {
    AgentTelemetry.logMessage(action, agentSessionId, messageId, agentId, turnId)
  }

  /**
   * Takes only the protocol version, so the emitted event carries no session or agent dimensions
   * from this call.
   */
  override fun unrecognizedAcpUpdate(protocolVersion: AgentProtocolVersion) {
    AgentTelemetry.unrecognizedAcpUpdate(protocolVersion)
  }

  /**
   * Converts the raw messageType string into its telemetry form and fixes provider to
   * THREAD_VCS_PROVIDER and placement to THREAD, so thread-surface callers supply only the session
   * and message type.
   */
  override fun logThreadCloudOnboardingMessageShown(agentSessionId: AgentTelemetrySessionId, messageType: String) {
    AgentTelemetry.logCloudOnboardingMessageShown(
      agentSessionId = agentSessionId,
      messageType = messageType.airCloudRunOnboardingTelemetryMessageType(),
      provider = THREAD_VCS_PROVIDER,
      placement = AgentTelemetryCloudOnboardingPlacement.THREAD,
    )
  }

  /**
   * Uses the same conversion, provider and placement as the shown-message method above, so a shown
   * event and its later link click carry matching type, provider and placement values.
   */
  override fun logThreadCloudOnboardingMessageLinkClicked(agentSessionId: AgentTelemetrySessionId, messageType: String) {
    AgentTelemetry.logCloudOnboardingMessageLinkClicked(
      agentSessionId = agentSessionId,
      messageType = messageType.airCloudRunOnboardingTelemetryMessageType(),
      provider = THREAD_VCS_PROVIDER,
      placement = AgentTelemetryCloudOnboardingPlacement.THREAD,
    )
  }

  /**
   * Set once when the instance is created and returned unchanged on every read.
   */
  override val platformTrajectoryTraceSink: AgentTrajectoryTraceSink = PlatformAgentTrajectoryTraceSink

  /**
   * For REGISTRY_REFRESH the agent category is null whatever agentId holds; every other operation
   * maps agentId through toTelemetryAgentCategory. The report lambda captures project, so each
   * event the tracker reports is emitted with that project, which may be null.
   */
  override fun startLifecycle(
    operation: AgentStartCapableOperation,
    agentId: String?,
    targetKind: AgentTargetKind?,
    registryTrigger: AgentRegistryRefreshTrigger?,
    install: AgentInstallDimensions?,
    sessionKind: AgentSessionKind?,
    connectionKind: AgentConnectionKind?,
    turn: AgentTurnDimensions?,
    agentSessionId: AgentTelemetryAnonymizedId?,
    interactionSurface: AgentInteractionSurfaceKind?,
    project: Project?,
    clock: AgentTelemetryMonotonicClock,
    isCloud: Boolean,
  ): AgentLifecycleTracker = AgentLifecycleTrackerImpl(
    operation = operation,
    agentCategory = if (operation == AgentStartCapableOperation.REGISTRY_REFRESH) null else agentId.toTelemetryAgentCategory(),
    targetKind = targetKind,
    registryTrigger = registryTrigger,
    install = install,
    sessionKind = sessionKind,
    connectionKind = connectionKind,
    turn = turn,
    agentSessionId = agentSessionId,
    interactionSurface = interactionSurface,
    clock = clock,
    report = { event -> AgentTelemetry.emit(event, project) },
    isCloud = isCloud,
  )

  /**
   * Builds the tracker here instead of delegating to AgentTelemetry: kind is fixed to
   * LAUNCH_PHASE, configOptionKind is null, and report is the AgentTelemetry::emit reference, so
   * unlike startLifecycle no project is attached to the emitted events.
   */
  override fun startLaunchPhaseMeasurement(
    agentId: String?,
    phase: AgentLaunchPhase,
    targetKind: AgentTargetKind?,
    sessionKind: AgentSessionKind?,
    connectionKind: AgentConnectionKind?,
    clock: AgentTelemetryMonotonicClock,
    isCloud: Boolean,
  ): AgentTerminalMeasurementTracker = AgentTerminalMeasurementTrackerImpl(
    kind = AgentTerminalMeasurementKind.LAUNCH_PHASE,
    agentCategory = agentId.toTelemetryAgentCategory(),
    targetKind = targetKind,
    sessionKind = sessionKind,
    connectionKind = connectionKind,
    launchPhase = phase,
    configOptionKind = null,
    clock = clock,
    report = AgentTelemetry::emit,
    isCloud = isCloud,
  )

  /**
   * The auth, connection and config trackers are created inside AgentTelemetry; this class only
   * forwards the arguments, including the caller's clock and cloud flag.
   */
  override fun startAuthMeasurement(
    agentId: String?,
    connectionKind: AgentConnectionKind?,
    clock: AgentTelemetryMonotonicClock,
    isCloud: Boolean,
  ): AgentTerminalMeasurementTracker = AgentTelemetry.startAuthMeasurement(agentId, connectionKind, clock, isCloud)

  /**
   * Unlike the auth variant, connectionKind is non-null here, so every connection measurement
   * names its connection kind.
   */
  override fun startConnectionMeasurement(
    agentId: String?,
    connectionKind: AgentConnectionKind,
    clock: AgentTelemetryMonotonicClock,
    isCloud: Boolean,
  ): AgentTerminalMeasurementTracker = AgentTelemetry.startConnectionMeasurement(agentId, connectionKind, clock, isCloud)

  override fun startConfigMeasurement(
    agentId: String?,
    optionKind: AgentConfigOptionKind,
    sessionKind: AgentSessionKind?,
    clock: AgentTelemetryMonotonicClock,
    isCloud: Boolean,
  ): AgentTerminalMeasurementTracker = AgentTelemetry.startConfigMeasurement(agentId, optionKind, sessionKind, clock, isCloud)

  /**
   * Forwards result and failureReason as given; no check here ties a null failureReason to a
   * particular result.
   */
  override fun logAgentUninstallFinished(
    agentId: String?,
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason?,
  ) {
    AgentTelemetry.logAgentUninstallFinished(agentId, result, failureReason)
  }

  /**
   * Forwards the finished command's dimensions and duration unchanged; durationMs is not checked
   * or converted here.
   */
  override fun logCommandFinished(
    context: AgentToolTelemetryContext,
    executable: AgentCommandExecutable,
    toolKind: AgentTelemetryToolKind,
    permissionDecision: AgentCommandPermissionDecision,
    result: AgentCommandResult,
    durationMs: Long,
  ) {
    AgentTelemetry.logCommandFinished(context, executable, toolKind, permissionDecision, result, durationMs)
  }

  /**
   * originClient arrives as SessionOriginClient, while AgentPermissionResolvedTelemetryEvent
   * stores AgentTelemetryOriginClient, so any mapping between the two happens beyond this method.
   */
  override fun logPermissionResolved(
    context: AgentToolTelemetryContext,
    toolKind: AgentTelemetryToolKind,
    outcome: AgentPermissionOutcome,
    optionKind: AgentPermissionOptionKind?,
    resolvedBy: AgentPermissionResolvedBy,
    durationMs: Long,
    originClient: SessionOriginClient?,
  ) {
    AgentTelemetry.logPermissionResolved(context, toolKind, outcome, optionKind, resolvedBy, durationMs, originClient)
  }

  /**
   * Field and option counts and the duration are forwarded without validation, so a zero or
   * negative count reaches AgentTelemetry unchanged.
   */
  override fun logElicitationResolved(
    context: AgentElicitationTelemetryContext,
    outcome: AgentElicitationOutcome,
    resolvedBy: AgentElicitationResolvedBy,
    formKind: AgentElicitationFormKind,
    fieldsCount: Int,
    optionsCount: Int,
    durationMs: Long,
    originClient: SessionOriginClient?,
  ) {
    AgentTelemetry.logElicitationResolved(
      context = context,
      outcome = outcome,
      resolvedBy = resolvedBy,
      formKind = formKind,
      fieldsCount = fieldsCount,
      optionsCount = optionsCount,
      durationMs = durationMs,
      originClient = originClient,
    )
  }

  /**
   * Passes a non-null anonymized session id, unlike startLifecycle where it may be null.
   */
  override fun logToolingSetup(
    agentId: String?,
    agentSessionId: AgentTelemetryAnonymizedId,
    generation: AgentRunGenerationFacts,
    exposure: AgentToolingExposure,
    isCloud: Boolean,
  ) {
    AgentTelemetry.logToolingSetup(agentId, agentSessionId, generation, exposure, isCloud)
  }

  /**
   * Forwards the whole payload object; it is not unpacked or filtered here.
   */
  override fun logSkillLoaded(load: AgentSkillLoadPayload) {
    AgentTelemetry.logSkillLoaded(load)
  }

  override fun logPromptInputRefused(refusal: AgentPromptInputRefusal) {
    AgentTelemetry.logPromptInputRefused(refusal)
  }

  /**
   * Hands over the supplier itself, not its current result, so the ids object can pick up a
   * session id that becomes available later; the supplier may return null.
   */
  override fun newSubagentTelemetryIds(sessionTelemetryId: () -> AgentTelemetrySessionId?): AgentSubagentTelemetryIds =
    AgentSubagentTelemetryIdsImpl(sessionTelemetryId)

  /**
   * A null recordingAllowed falls back to AgentTrajectoryTraceCollector::isRecordingAllowed and a
   * null sink to AgentTrajectoryTraceCollector::record, so passing null routes to the shared
   * collector. agentAllowsRecording has no fallback and is passed as given.
   */
  override fun newTrajectoryTraceRecorder(
    agentSessionId: () -> AgentTelemetrySessionId?,
    subagents: AgentSubagentTelemetryIds,
    launchOrigin: AgentLaunchOrigin,
    agentId: () -> String?,
    configuration: () -> AgentTrajectoryConfigurationFacts,
    recordingAllowed: (() -> Boolean)?,
    agentAllowsRecording: () -> Boolean,
    sink: ((AgentTrajectoryTraceEvent) -> Unit)?,
    isCloud: () -> Boolean,
  ): AgentTrajectoryTraceRecorder = AgentTrajectoryTraceRecorderImpl(
    agentSessionId = agentSessionId,
    subagents = subagents,
    launchOrigin = launchOrigin,
    agentId = agentId,
    configuration = configuration,
    recordingAllowed = recordingAllowed ?: AgentTrajectoryTraceCollector::isRecordingAllowed,
    agentAllowsRecording = agentAllowsRecording,
    sink = sink ?: AgentTrajectoryTraceCollector::record,
    isCloud = isCloud,
  )
}
