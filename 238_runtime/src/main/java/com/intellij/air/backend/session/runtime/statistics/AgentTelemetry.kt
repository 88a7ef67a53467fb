/*
 * Turns calls from agent session code into typed telemetry event objects and sends each one to a
 * single private emit. That emit hands the event to a test handler slot, with
 * AgentFusCollector.log as the fallback. The start methods don't send anything themselves; they
 * return trackers that hold an emit closure and report when the measured work ends. The lifecycle
 * trackers also carry the caller's project. Tooling-setup and skill-load payloads skip emit and go
 * through their own slots. Uninstall is also written to the lifecycle diagnostic store before it
 * is sent.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetryTestHandlerSlot
import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Single entry point for agent FUS telemetry.
 *
 * Events are routed through handler slots so tests can capture them; otherwise they are
 * forwarded to [AgentFusCollector].
 *
 * Lifecycle measurement helpers ([startLifecycle], [startAuthMeasurement],
 * [startConnectionMeasurement], [startConfigMeasurement], [startLaunchPhaseMeasurement])
 * create trackers that emit the lifecycle and terminal-duration events.
 */
@ApiStatus.Internal
object AgentTelemetry {
  /**
   * Each log method stamps one of these dotted ids into the eventId of the event it builds. The
   * first segment groups the id by area (prompt, thread, project, sessions_window, registry,
   * agent, worktree), so changing a value renames the event as reported.
   */
  const val PROMPT_LAUNCH_RESOLVED_EVENT_ID: String = "prompt.launch_resolved"
  const val THREAD_START_REQUESTED_EVENT_ID: String = "thread.start_requested"
  const val THREAD_CREATE_REQUESTED_EVENT_ID: String = "thread.create_requested"
  const val THREAD_OPEN_REQUESTED_EVENT_ID: String = "thread.open_requested"
  const val THREAD_ARCHIVE_REQUESTED_EVENT_ID: String = "thread.archive_requested"
  const val CHAINED_SESSION_CREATED_EVENT_ID: String = "thread.chained_session.created"
  const val CHAINED_SESSION_ACTIVATION_FINISHED_EVENT_ID: String = "thread.chained_session.activation_finished"
  const val PROJECT_FOCUS_REQUESTED_EVENT_ID: String = "project.focus_requested"
  const val AGENT_SESSIONS_WINDOW_FOCUS_REQUESTED_EVENT_ID: String = "sessions_window.focus_requested"
  const val REGISTRY_REFRESH_STARTED_EVENT_ID: String = "registry.refresh.started"
  const val REGISTRY_REFRESH_FINISHED_EVENT_ID: String = "registry.refresh.finished"
  const val AGENT_INSTALL_STARTED_EVENT_ID: String = "agent.install.started"
  const val AGENT_INSTALL_FINISHED_EVENT_ID: String = "agent.install.finished"
  const val AGENT_UNINSTALL_FINISHED_EVENT_ID: String = "agent.uninstall.finished"
  const val AGENT_LAUNCH_STARTED_EVENT_ID: String = "agent.launch.started"
  const val AGENT_LAUNCH_FINISHED_EVENT_ID: String = "agent.launch.finished"
  const val AGENT_LAUNCH_PHASE_FINISHED_EVENT_ID: String = "agent.launch.phase_finished"
  const val AGENT_TURN_STARTED_EVENT_ID: String = "agent.turn.started"
  const val AGENT_TURN_FINISHED_EVENT_ID: String = "agent.turn.finished"
  const val AGENT_FIRST_UPDATE_EVENT_ID: String = "agent.first_update"
  const val AGENT_AUTH_FINISHED_EVENT_ID: String = "agent.auth.finished"
  const val AGENT_CONNECTION_FINISHED_EVENT_ID: String = "agent.connection.finished"
  const val AGENT_CONFIG_FINISHED_EVENT_ID: String = "agent.config.finished"
  const val AGENT_COMMAND_FINISHED_EVENT_ID: String = "agent.command.finished"
  const val AGENT_PERMISSION_RESOLVED_EVENT_ID: String = "agent.permission.resolved"
  const val AGENT_ELICITATION_RESOLVED_EVENT_ID: String = "agent.elicitation.resolved"
  const val WORKTREE_CREATE_FINISHED_EVENT_ID: String = "worktree.create.finished"
  const val WORKTREE_FORK_FINISHED_EVENT_ID: String = "worktree.fork.finished"
  const val WORKTREE_COMMIT_FINISHED_EVENT_ID: String = "worktree.commit.finished"
  const val WORKTREE_CHERRY_PICK_FINISHED_EVENT_ID: String = "worktree.cherry_pick.finished"
  const val WORKTREE_PUSH_FINISHED_EVENT_ID: String = "worktree.push.finished"
  const val WORKTREE_CLEANUP_REQUESTED_EVENT_ID: String = "worktree.cleanup.requested"
  const val WORKTREE_CLEANUP_FINISHED_EVENT_ID: String = "worktree.cleanup.finished"
  const val WORKTREE_RESTORE_FINISHED_EVENT_ID: String = "worktree.restore.finished"
  const val WORKTREE_NAVIGATION_FINISHED_EVENT_ID: String = "worktree.navigation.finished"
  const val WORKTREE_REVIEW_FINISHED_EVENT_ID: String = "worktree.review.finished"

  /**
   * The agent id is read from the launch profile of the request rather than passed in. The event
   * always uses target kind NEW_THREAD. This lets it be told apart from
   * logExistingSessionPromptResolved, which sends the same prompt.launch_resolved id.
   */
  fun logPromptLaunchResolved(request: AgentPromptLaunchRequest, result: AgentPromptLaunchResult) {
    val agentId = request.launchProfile.agentId
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = PROMPT_LAUNCH_RESOLVED_EVENT_ID,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = AgentTargetKind.NEW_THREAD,
        promptLaunchResult = mapCompatibilityLaunchResult(result),
      )
    )
  }

  /**
   * This shares PROMPT_LAUNCH_RESOLVED_EVENT_ID with logPromptLaunchResolved but sets target kind
   * THREAD and no agent id. Consumers therefore have to use targetKind to separate launches into
   * an existing session from new-thread launches.
   */
  fun logExistingSessionPromptResolved(result: AgentPromptLaunchResult) {
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = PROMPT_LAUNCH_RESOLVED_EVENT_ID,
        targetKind = AgentTargetKind.THREAD,
        promptLaunchResult = mapCompatibilityLaunchResult(result),
      )
    )
  }

  /**
   * This builds a dedicated thread-start event rather than the shared compatibility event, because
   * it carries the composer skip reason and the interaction surface. Both agentId and surface may
   * be null, and a null agentId reaches the event as a null string.
   */
  fun logThreadStartRequested(
    entryPoint: AgentEntryPoint,
    agentId: AgentTelemetryAgentId?,
    interactionSurface: AgentInteractionSurfaceKind?,
    composerSkippedReason: AgentComposerSkippedReason,
  ) {
    // The caller's composerSkippedReason is stored in the event's skipReason field.
    emit(
      AgentThreadStartTelemetryEvent(
        eventId = THREAD_START_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        skipReason = composerSkippedReason,
        agentId = mapCompatibilityAgentId(agentId),
        surface = interactionSurface,
      )
    )
  }

  /**
   * The target kind is fixed to NEW_THREAD, because a create request always targets a thread that
   * does not exist yet. The workspace role is only attached on this event among the thread
   * requests.
   */
  fun logThreadCreateRequested(
    entryPoint: AgentEntryPoint,
    agentId: AgentTelemetryAgentId,
    workspaceRole: AgentTelemetryWorkspaceRole,
  ) {
    // agentId is non-null here, but it still goes through mapCompatibilityAgentId, so the event
    // gets its raw string value.
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = THREAD_CREATE_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = AgentTargetKind.NEW_THREAD,
        workspaceRole = workspaceRole,
      )
    )
  }

  /**
   * Unlike create, the caller picks the target kind, so opening an existing thread and opening a
   * new one share THREAD_OPEN_REQUESTED_EVENT_ID.
   */
  fun logThreadOpenRequested(
    entryPoint: AgentEntryPoint,
    agentId: AgentTelemetryAgentId,
    targetKind: AgentTargetKind,
  ) {
    // The event carries no workspace role.
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = THREAD_OPEN_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = targetKind,
      )
    )
  }

  /**
   * The agent id may be null, for example when the archived thread has no known agent. The event
   * then carries only the entry point and event id.
   */
  fun logThreadArchiveRequested(entryPoint: AgentEntryPoint, agentId: AgentTelemetryAgentId?) {
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = THREAD_ARCHIVE_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
      )
    )
  }

  /**
   * Emits `thread.archive_completed` with the task outcome; the session id is anonymized before emission.
   */
  fun logTaskDone(
    agentSessionId: String?,
    outcome: AgentTaskDoneOutcome,
    agentId: AgentTelemetryAgentId?,
    targetKind: AgentTargetKind,
    entryPoint: AgentEntryPoint? = null,
  ) {
    // The event id is a literal here rather than one of the constants above. The session id is
    // wrapped in AgentTelemetryAnonymizedId only when it is non-null; a null id stays null instead
    // of being anonymized.
    emit(
      AgentTaskDoneTelemetryEvent(
        eventId = "thread.archive_completed",
        agentSessionId = agentSessionId?.let(::AgentTelemetryAnonymizedId),
        outcome = outcome,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = targetKind,
        entryPoint = entryPoint,
      )
    )
  }

  /**
   * agentId is non-null, so its value is read directly without mapCompatibilityAgentId.
   * predecessorCount is passed through unchanged, with no range check.
   */
  fun logChainedSessionCreated(
    entryPoint: AgentEntryPoint,
    agentId: AgentTelemetryAgentId,
    predecessorCount: Int,
  ) {
    // The entry point is set only on the created event; the activation-finished event below leaves
    // it unset.
    emit(
      AgentChainedSessionTelemetryEvent(
        eventId = CHAINED_SESSION_CREATED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = agentId.value,
        predecessorCount = predecessorCount,
      )
    )
  }

  /**
   * A nullable agent id is allowed here. A null id sends the activation result with no agent id
   * attached.
   */
  fun logChainedSessionActivationFinished(
    agentId: AgentTelemetryAgentId?,
    result: AgentChainedSessionActivationResult,
  ) {
    // The same event type as the created event is reused, with result set and predecessorCount
    // left unset.
    emit(
      AgentChainedSessionTelemetryEvent(
        eventId = CHAINED_SESSION_ACTIVATION_FINISHED_EVENT_ID,
        agentId = agentId?.value,
        result = result,
      )
    )
  }

  /**
   * The event carries only the entry point: no agent or target dimensions.
   */
  fun logProjectFocusRequested(entryPoint: AgentEntryPoint) {
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = PROJECT_FOCUS_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
      )
    )
  }

  /**
   * Like project focus, this reports only where the request came from.
   */
  fun logAgentSessionsWindowFocusRequested(entryPoint: AgentEntryPoint) {
    emit(
      AgentCompatibilityTelemetryEvent(
        eventId = AGENT_SESSIONS_WINDOW_FOCUS_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
      )
    )
  }

  // ──── Worktree delegation ─────────────────────────────────────────────

  fun logWorktree(event: AgentWorktreeTelemetryEvent) {
    // The caller builds the whole worktree event, including its eventId. It is sent unchanged and
    // without a project.
    emit(event)
  }

  // ──── Agent uninstall ─────────────────────────────────────────────────

  /**
   * `agent.uninstall.finished`. Uninstall is reported here rather than through a lifecycle tracker
   * from [startLifecycle].
   */
  fun logAgentUninstallFinished(
    agentId: AgentTelemetryAgentId?,
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason? = null,
  ) {
    // agentId.toTelemetryAgentCategory() is called on a nullable receiver, so a null agent still
    // yields a category argument. The failure reason is passed through
    // normalizeLifecycleFailureReason with the UNINSTALL operation and the result, rather than
    // being stored raw.
    val event = AgentLifecycleTelemetryEvent(
      eventId = AGENT_UNINSTALL_FINISHED_EVENT_ID,
      operation = AgentLifecycleOperation.UNINSTALL,
      agentId = agentId.toTelemetryAgentCategory(),
      result = result,
      failureReason = normalizeLifecycleFailureReason(AgentLifecycleOperation.UNINSTALL, result, failureReason),
    )
    // Record the event for lifecycle diagnostics under a fresh backend operation token.
    recordDiagnostic(event, AgentLifecycleDiagnosticStore.nextOperationToken(AgentLifecycleDiagnosticPlane.BACKEND))
    // This runs after recordDiagnostic, so the diagnostic store receives the same event instance
    // that goes out to the handler slot or collector.
    emit(event)
  }

  // ──── Command execution ───────────────────────────────────────────────

  fun logCommandFinished(
    context: AgentToolTelemetryContext,
    executable: AgentCommandExecutable,
    toolKind: AgentPermissionToolKind,
    permissionDecision: AgentCommandPermissionDecision,
    result: AgentCommandResult,
    durationMs: Long,
  ) {
    // The duration is supplied by the caller in milliseconds and is not measured here. All
    // dimensions are passed through unchanged.
    emit(
      AgentCommandFinishedTelemetryEvent(
        eventId = AGENT_COMMAND_FINISHED_EVENT_ID,
        context = context,
        executable = executable,
        toolKind = toolKind,
        permissionDecision = permissionDecision,
        result = result,
        durationMs = durationMs,
      )
    )
  }

  // ──── Resolved user interactions ──────────────────────────────────────

  fun logPermissionResolved(
    context: AgentToolTelemetryContext,
    toolKind: AgentPermissionToolKind,
    outcome: AgentPermissionOutcome,
    optionKind: AgentPermissionOptionKind?,
    resolvedBy: AgentPermissionResolvedBy,
    durationMs: Long,
  ) {
    // optionKind is the only nullable dimension. It can be absent when the permission was resolved
    // without a selected option, and then it reaches the event as null.
    emit(
      AgentPermissionResolvedTelemetryEvent(
        eventId = AGENT_PERMISSION_RESOLVED_EVENT_ID,
        context = context,
        toolKind = toolKind,
        outcome = outcome,
        optionKind = optionKind,
        resolvedBy = resolvedBy,
        durationMs = durationMs,
      )
    )
  }

  fun logElicitationResolved(
    context: AgentElicitationTelemetryContext,
    outcome: AgentElicitationOutcome,
    resolvedBy: AgentElicitationResolvedBy,
    formKind: AgentElicitationFormKind,
    fieldsCount: Int,
    optionsCount: Int,
    durationMs: Long,
  ) {
    // fieldsCount and optionsCount are passed through unchanged with no range check. Like the
    // other resolved events, the duration is measured by the caller.
    emit(
      AgentElicitationResolvedTelemetryEvent(
        eventId = AGENT_ELICITATION_RESOLVED_EVENT_ID,
        context = context,
        outcome = outcome,
        resolvedBy = resolvedBy,
        formKind = formKind,
        fieldsCount = fieldsCount,
        optionsCount = optionsCount,
        durationMs = durationMs,
      )
    )
  }

  // ──── Lifecycle and terminal measurements ─────────────────────────────

  /**
   * Starts a lifecycle tracker for [operation]. The agent category is omitted for registry refreshes.
   * Uninstall is reported separately by [logAgentUninstallFinished].
   */
  fun startLifecycle(
    operation: AgentStartCapableOperation,
    agentId: AgentTelemetryAgentId? = null,
    targetKind: AgentTargetKind? = null,
    registryTrigger: AgentRegistryRefreshTrigger? = null,
    installKind: AgentInstallKind? = null,
    sessionKind: AgentSessionKind? = null,
    connectionKind: AgentConnectionKind? = null,
    turn: AgentTurnDimensions? = null,
    agentSessionId: AgentTelemetryAnonymizedId? = null,
    project: Project? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentLifecycleTracker =
    AgentLifecycleTracker(
      operation = operation,
      agentId = if (operation == AgentStartCapableOperation.REGISTRY_REFRESH) null else agentId.toTelemetryAgentCategory(),
      targetKind = targetKind,
      registryTrigger = registryTrigger,
      installKind = installKind,
      sessionKind = sessionKind,
      connectionKind = connectionKind,
      turn = turn,
      agentSessionId = agentSessionId,
      monotonicClock = clock,
      emit = { emit(it, project) },
      isCloud = isCloud,
    )

  /**
   * Starts a tracker for one `agent.launch.phase_finished` phase.
   */
  fun startLaunchPhaseMeasurement(
    agentId: AgentTelemetryAgentId?,
    phase: AgentLaunchPhase,
    targetKind: AgentTargetKind? = null,
    sessionKind: AgentSessionKind? = null,
    connectionKind: AgentConnectionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTracker(
      kind = AgentTerminalMeasurementKind.LAUNCH_PHASE,
      agentId = agentId.toTelemetryAgentCategory(),
      targetKind = targetKind,
      sessionKind = sessionKind,
      connectionKind = connectionKind,
      launchPhase = phase,
      configOptionKind = null,
      monotonicClock = clock,
      emit = { emit(it) },
      isCloud = isCloud,
    )

  /**
   * Starts a tracker for `agent.auth.finished`.
   */
  fun startAuthMeasurement(
    agentId: AgentTelemetryAgentId?,
    connectionKind: AgentConnectionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTracker(
      kind = AgentTerminalMeasurementKind.AUTH,
      agentId = agentId.toTelemetryAgentCategory(),
      targetKind = null,
      sessionKind = null,
      connectionKind = connectionKind,
      launchPhase = null,
      configOptionKind = null,
      monotonicClock = clock,
      emit = { emit(it) },
      isCloud = isCloud,
    )

  /**
   * Starts a tracker for `agent.connection.finished`.
   */
  fun startConnectionMeasurement(
    agentId: AgentTelemetryAgentId?,
    connectionKind: AgentConnectionKind,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTracker(
      kind = AgentTerminalMeasurementKind.CONNECTION,
      agentId = agentId.toTelemetryAgentCategory(),
      targetKind = null,
      sessionKind = null,
      connectionKind = connectionKind,
      launchPhase = null,
      configOptionKind = null,
      monotonicClock = clock,
      emit = { emit(it) },
      isCloud = isCloud,
    )

  /**
   * Starts a tracker for `agent.config.finished`.
   */
  fun startConfigMeasurement(
    agentId: AgentTelemetryAgentId?,
    optionKind: AgentConfigOptionKind,
    sessionKind: AgentSessionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTracker(
      kind = AgentTerminalMeasurementKind.CONFIG,
      agentId = agentId.toTelemetryAgentCategory(),
      targetKind = null,
      sessionKind = sessionKind,
      connectionKind = null,
      launchPhase = null,
      configOptionKind = optionKind,
      monotonicClock = clock,
      emit = { emit(it) },
      isCloud = isCloud,
    )

  /**
   * Reports the agent tooling inventory (tools, skills, hooks, subagents) for a session through
   * [toolingSetupHandlerSlot] as an [AgentToolingSetupPayload].
   */
  fun logToolingSetup(
    agentId: AgentTelemetryAgentId?,
    agentSessionId: AgentTelemetryAnonymizedId,
    generation: AgentRunGenerationFacts,
    isCloud: Boolean = false,
  ) {
    // The category is computed once and used both to collect the inventory and as the payload's
    // agentId, so the two always agree.
    val category = agentId.toTelemetryAgentCategory()
    // The inventory depends on both the category and isCloud. The same agent can therefore report
    // different tool sets for cloud and local runs.
    val inventory = AirAgentToolingInventory.collect(category, isCloud)
    // Topology, router variant, router mode and launch origin are fixed values here. Each count is
    // the size of an inventory list, or null when that list is null. For example, tools = null
    // gives toolsEnabled = null, while an empty list gives 0. pluginsLoaded is filled from the
    // hooks list size.
    val payload = AgentToolingSetupPayload(
      agentSessionId = agentSessionId,
      agentId = category,
      generation = generation,
      topology = null,
      launchOrigin = AgentLaunchOrigin.IDE_LAUNCHED,
      routerMode = AgentRouterMode.UNKNOWN,
      routerVariant = null,
      specHash = inventory.bundleHash,
      toolsEnabled = inventory.tools?.size,
      skillsLoaded = inventory.skills?.size,
      pluginsLoaded = inventory.hooks?.size,
      subagentsEnabled = inventory.subagents?.size,
      isCloud = isCloud,
    )
    // This bypasses emit, so a handler pushed with pushTestHandler never sees tooling payloads;
    // only pushToolingSetupTestHandler can capture them. Without a handler, the payload goes to
    // AgentFusCollector.logToolingSetup with no project.
    toolingSetupHandlerSlot.dispatch(payload, AgentFusCollector::logToolingSetup)
  }

  /**
   * The payload is built by the caller and passed on unchanged.
   */
  fun logSkillLoaded(load: AgentSkillLoadPayload) {
    // This uses its own slot, separate from the event slot, with AgentFusCollector::logSkillLoaded
    // as the fallback.
    skillLoadHandlerSlot.dispatch(load, AgentFusCollector::logSkillLoaded)
  }

  // ──── Test handlers ───────────────────────────────────────────────────

  /**
   * Test handler that captures emitted [AgentTelemetryEvent]s.
   */
  @TestOnly
  fun pushTestHandler(handler: (AgentTelemetryEvent) -> Unit): AccessToken =
    testHandlerSlot.push(handler)

  /**
   * Test handler that captures [AgentSkillLoadPayload]s passed to [logSkillLoaded].
   */
  @TestOnly
  fun pushSkillLoadTestHandler(handler: (AgentSkillLoadPayload) -> Unit): AccessToken =
    skillLoadHandlerSlot.push(handler)

  /**
   * Test handler that captures [AgentToolingSetupPayload]s built by [logToolingSetup].
   */
  @TestOnly
  fun pushToolingSetupTestHandler(handler: (AgentToolingSetupPayload) -> Unit): AccessToken =
    toolingSetupHandlerSlot.push(handler)

  /**
   * Exposes the version of the collector's FUS group, so tests can check the version when the
   * event set changes.
   */
  @TestOnly
  fun fusGroupVersion(): Int = AgentFusCollector.group.version

  /**
   * Lists the event ids registered in the collector's group, in group order. Tests can compare
   * these with the id constants above.
   */
  @TestOnly
  fun fusEventIds(): List<String> = AgentFusCollector.group.events.map { it.eventId }

  // ──── Internal dispatch plumbing ──────────────────────────────────────

  private fun emit(event: AgentTelemetryEvent, project: Project? = null) {
    // project is passed only to the AgentFusCollector.log fallback. Trackers from startLifecycle
    // supply it, while direct log methods and the measurement trackers leave it null.
    testHandlerSlot.dispatch(event) { AgentFusCollector.log(it, project) }
  }

  /**
   * This slot receives every AgentTelemetryEvent sent through emit. Handlers are added with
   * pushTestHandler, which returns an AccessToken from push.
   */
  private val testHandlerSlot = AgentTelemetryTestHandlerSlot<AgentTelemetryEvent>()

  /** Dedicated slot for tooling setup payloads. */
  private val toolingSetupHandlerSlot = AgentTelemetryTestHandlerSlot<AgentToolingSetupPayload>()

  /** Dedicated slot for skill load payloads. */
  private val skillLoadHandlerSlot = AgentTelemetryTestHandlerSlot<AgentSkillLoadPayload>()

  /**
   * Reduces the typed id to its raw string for the compatibility, thread-start and task-done
   * events. A null input gives a null output, so those events then carry no agent id.
   */
  private fun mapCompatibilityAgentId(agentId: AgentTelemetryAgentId?): String? {
    return agentId?.value
  }
}
