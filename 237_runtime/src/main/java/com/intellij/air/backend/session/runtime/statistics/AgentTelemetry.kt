/*
 * Turns calls from agent session code into typed telemetry events and sends each one to a
 * pluggable handler or to the FUS collector. Most log methods build an event object, anonymize the
 * session ids and pass agent ids through mapCompatibilityAgentId. They then call emit, which gives
 * the event to testHandlerSlot with AgentFusCollector.log as the fallback. The measurement
 * starters return trackers that hold ::emit and report their finished event later, once the caller
 * completes the tracker. Tooling-setup, prompt-attachment and prompt-refusal payloads skip emit
 * and use their own handler slots, each paired with a push method for tests.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.backend.session.api.AgentToolingExperimentProvider
import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingMessageType
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingPlacement
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetryRunMode
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.AgentTelemetryTermsAcceptance
import com.intellij.air.shared.core.statistics.AgentTelemetryTestHandlerSlot
import com.intellij.air.shared.core.statistics.AgentTelemetryVcsProvider
import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.core.thread.terminalAgentIdOrNull
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentConsentReportAction
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.session.acpOwnerAgentId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * A stateless singleton apart from its four handler slots, so every caller shares the same routing
 * and the same pushed test handlers.
 */
@ApiStatus.Internal
object AgentTelemetry {

  /**
   * Event id strings placed in the event field of the event objects; the log methods below pass
   * several of them directly, while the measurement and lifecycle events carry their ids through
   * their own types.
   */
  const val PROMPT_LAUNCH_RESOLVED_EVENT_ID: String = "prompt.launch_resolved"
  const val THREAD_START_REQUESTED_EVENT_ID: String = "thread.start_requested"
  const val THREAD_COMPOSER_OPENED_EVENT_ID: String = "thread.composer_opened"
  const val THREAD_RUN_MODE_SELECTOR_SHOWN_EVENT_ID: String = "thread.run_mode_selector.shown"
  const val THREAD_RUN_MODE_SELECTOR_CLICKED_EVENT_ID: String = "thread.run_mode_selector.clicked"
  const val THREAD_RUN_MODE_SELECTED_EVENT_ID: String = "thread.run_mode.selected"
  const val CLOUD_ONBOARDING_MESSAGE_SHOWN_EVENT_ID: String = "cloud.onboarding_message.shown"
  const val CLOUD_ONBOARDING_MESSAGE_LINK_CLICKED_EVENT_ID: String = "cloud.onboarding_message.link_clicked"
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
  const val AGENT_CONSENT_SHOWN_EVENT_ID: String = "agent.consent.shown"
  const val AGENT_CONSENT_DOCUMENT_OPENED_EVENT_ID: String = "agent.consent.document_opened"
  const val AGENT_CONSENT_FINISHED_EVENT_ID: String = "agent.consent.finished"
  const val AGENT_LAUNCH_STARTED_EVENT_ID: String = "agent.launch.started"
  const val AGENT_LAUNCH_FINISHED_EVENT_ID: String = "agent.launch.finished"
  const val AGENT_LAUNCH_PHASE_FINISHED_EVENT_ID: String = "agent.launch.phase_finished"
  const val AGENT_TURN_STARTED_EVENT_ID: String = "agent.turn.started"
  const val AGENT_TURN_FINISHED_EVENT_ID: String = "agent.turn.finished"
  const val ACP_UNRECOGNIZED_UPDATE_EVENT_ID: String = "agent.acp.update.unrecognized"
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
  const val SESSION_REPLICA_SWEEP_FINISHED_EVENT_ID: String = "session.replica.sweep_finished"

  /**
   * Slot for AgentTelemetryEvent; emit dispatches every event here, with AgentFusCollector.log as
   * the fallback lambda, so a handler pushed through pushTestHandler sees what would go to the
   * collector.
   */
  private val testHandlerSlot = AgentTelemetryTestHandlerSlot<AgentTelemetryEvent>()
  /**
   * Slot used only by logToolingSetup; its fallback is AgentFusCollector.logToolingSetup, and
   * pushToolingSetupTestHandler is the only way to install a handler.
   */
  private val toolingSetupHandlerSlot = AgentTelemetryTestHandlerSlot<AgentToolingSetupPayload>()
  /**
   * Slot used only by logPromptAttachments, with a handler installed through
   * pushPromptAttachmentsTestHandler.
   */
  private val promptAttachmentsHandlerSlot = AgentTelemetryTestHandlerSlot<AgentPromptAttachmentsPayload>()
  /**
   * Slot used only by logPromptInputRefused, with a handler installed through
   * pushPromptInputRefusedTestHandler.
   */
  private val promptInputRefusedHandlerSlot = AgentTelemetryTestHandlerSlot<AgentPromptInputRefusal>()

  /**
   * Logs a message action; the message id and any turn id are wrapped in
   * AgentTelemetryAnonymizedId, and the session id is sent in its anonymized form.
   */
  fun logMessage(
    action: AgentMessageAction,
    agentSessionId: AgentTelemetrySessionId,
    messageId: String,
    agentId: String?,
    turnId: String? = null,
  ) {
    // The constructor takes positional arguments, so their order must match
    // AgentMessageTelemetryEvent. A null agentId is turned into the empty string before
    // reportableAgentId, and a null turnId stays null because let is never called on it.
    emit(
      AgentMessageTelemetryEvent(
        action,
        agentSessionId.anonymized,
        AgentTelemetryAnonymizedId(messageId),
        AirAgentStatistics.reportableAgentId(agentId ?: ""),
        turnId?.let(::AgentTelemetryAnonymizedId),
      ),
    )
  }

  /**
   * Reports how a launch that opens a new thread ended; the target kind is always NEW_THREAD and
   * the agent comes from the request's launch profile.
   */
  fun logPromptLaunchResolved(
    request: AgentPromptLaunchRequest,
    result: AgentPromptLaunchResult,
    entryPoint: AgentEntryPoint,
  ) {
    // mapCompatibilityAgentId returns its argument, so the launch profile's agent id goes into the
    // event unchanged, including null.
    val agentId = mapCompatibilityAgentId(request.launchProfile.agentId)
    emit(
      AgentCompatibilityTelemetryEvent(
        event = PROMPT_LAUNCH_RESOLVED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = agentId,
        targetKind = AgentTargetKind.NEW_THREAD,
        result = mapCompatibilityLaunchResult(result),
      ),
    )
  }

  /**
   * Uses the same event id as logPromptLaunchResolved, but with target kind THREAD and no entry
   * point or agent id; targetKind is what tells a prompt sent to an existing session apart from a
   * new-thread launch.
   */
  fun logExistingSessionPromptResolved(
    result: AgentPromptLaunchResult,
  ) {
    emit(
      AgentCompatibilityTelemetryEvent(
        event = PROMPT_LAUNCH_RESOLVED_EVENT_ID,
        targetKind = AgentTargetKind.THREAD,
        result = mapCompatibilityLaunchResult(result),
      ),
    )
  }

  /**
   * Logs a thread start request. [agentId] is null when it is not known.
   */
  fun logThreadStartRequested(
    entryPoint: AgentEntryPoint,
    agentId: String?,
    interactionSurface: AgentInteractionSurfaceKind?,
    composerSkippedReason: AgentComposerSkippedReason,
    telemetrySessionId: AgentTelemetrySessionId?,
    promptSurface: AgentPromptSurface? = null,
  ) {
    // Identity mapping, so a null agentId stays null in the event, as the KDoc above allows.
    val compatibilityAgentId = mapCompatibilityAgentId(agentId)
    // telemetrySessionId is optional here; a null id is sent as null, not as an anonymized value.
    emit(
      AgentThreadStartTelemetryEvent(
        event = THREAD_START_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        composerSkippedReason = composerSkippedReason,
        agentId = compatibilityAgentId,
        interactionSurface = interactionSurface,
        telemetrySessionId = telemetrySessionId?.anonymized,
        promptSurface = promptSurface,
      ),
    )
  }

  /**
   * Logs the opening of a composer; isReopen separates a first open from a later one for the same
   * telemetry session, and setup may be null when no new-session setup is known.
   */
  fun logThreadComposerOpened(
    telemetrySessionId: AgentTelemetrySessionId,
    entryPoint: AgentEntryPoint,
    agentId: String?,
    setup: AgentNewSessionSetup?,
    termsAcceptance: AgentTelemetryTermsAcceptance,
    isReopen: Boolean,
  ) {
    // The session id is required here, unlike logThreadStartRequested, so this event can always be
    // joined to the other events of that session.
    emit(
      AgentComposerOpenedTelemetryEvent(
        event = THREAD_COMPOSER_OPENED_EVENT_ID,
        telemetrySessionId = telemetrySessionId.anonymized,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
        setup = setup,
        termsAcceptance = termsAcceptance,
        isReopen = isReopen,
      ),
    )
  }

  /**
   * Records that the run-mode selector was shown, with the mode in effect and the full list of
   * offered modes.
   */
  fun logRunModeSelectorShown(
    telemetrySessionId: AgentTelemetrySessionId,
    runMode: AgentTelemetryRunMode,
    offeredModes: List<AgentTelemetryRunMode>,
  ) {
    emit(
      AgentRunModeSelectorTelemetryEvent.Shown(
        telemetrySessionId = telemetrySessionId.anonymized,
        runMode = runMode,
        offeredModes = offeredModes,
      ),
    )
  }

  /**
   * A click carries only the offered modes; the choice that follows is reported separately by
   * logRunModeSelected.
   */
  fun logRunModeSelectorClicked(
    telemetrySessionId: AgentTelemetrySessionId,
    offeredModes: List<AgentTelemetryRunMode>,
  ) {
    emit(
      AgentRunModeSelectorTelemetryEvent.Clicked(
        telemetrySessionId = telemetrySessionId.anonymized,
        offeredModes = offeredModes,
      ),
    )
  }

  /**
   * Sends the new and the previous mode together, so a switch such as from the current mode to
   * another one can be read from a single event.
   */
  fun logRunModeSelected(
    telemetrySessionId: AgentTelemetrySessionId,
    runMode: AgentTelemetryRunMode,
    previousRunMode: AgentTelemetryRunMode,
  ) {
    emit(
      AgentRunModeSelectorTelemetryEvent.Selected(
        telemetrySessionId = telemetrySessionId.anonymized,
        runMode = runMode,
        previousRunMode = previousRunMode,
      ),
    )
  }

  /**
   * Shown and LinkClicked carry the same four fields, so a click can be matched to the display it
   * came from by session, message type, VCS provider and placement.
   */
  fun logCloudOnboardingMessageShown(
    telemetrySessionId: AgentTelemetrySessionId,
    messageType: AgentTelemetryCloudOnboardingMessageType,
    vcsProvider: AgentTelemetryVcsProvider,
    placement: AgentTelemetryCloudOnboardingPlacement,
  ) {
    emit(
      AgentCloudOnboardingMessageTelemetryEvent.Shown(
        telemetrySessionId = telemetrySessionId.anonymized,
        messageType = messageType,
        vcsProvider = vcsProvider,
        placement = placement,
      ),
    )
  }

  /**
   * Mirrors logCloudOnboardingMessageShown, with the LinkClicked subtype instead of Shown.
   */
  fun logCloudOnboardingMessageLinkClicked(
    telemetrySessionId: AgentTelemetrySessionId,
    messageType: AgentTelemetryCloudOnboardingMessageType,
    vcsProvider: AgentTelemetryVcsProvider,
    placement: AgentTelemetryCloudOnboardingPlacement,
  ) {
    emit(
      AgentCloudOnboardingMessageTelemetryEvent.LinkClicked(
        telemetrySessionId = telemetrySessionId.anonymized,
        messageType = messageType,
        vcsProvider = vcsProvider,
        placement = placement,
      ),
    )
  }

  /**
   * Reports a consent-dialog outcome.
   */
  fun logConsent(
    action: AgentConsentReportAction,
    launchTargetId: String,
    location: AgentConsentLocation,
    documentKind: AgentDownloadConsentDocumentKind,
    isInstalled: Boolean,
    isReconsent: Boolean,
    telemetrySessionId: AgentTelemetrySessionId?,
    entryPoint: AgentEntryPoint?,
  ) {
    // Resolves an agent id from the launch target: an ACP target id is mapped to its owner agent,
    // and failing that a terminal agent id is tried. The result is null when the target fits
    // neither form.
    val agentId = acpAgentIdFromLaunchTargetId(launchTargetId)?.let(::acpOwnerAgentId)
      ?: terminalAgentIdOrNull(launchTargetId)
    // Identity mapping, so a null here stays null, and the next step then falls back to the raw
    // launch target id.
    val compatibilityAgentId = mapCompatibilityAgentId(agentId)
    // When no agent id is resolved, launchTargetId itself goes to reportableAgentId. The reported
    // id is therefore never null, even for targets that fit neither form.
    emit(
      AgentConsentTelemetryEvent(
        action = action,
        agentId = AirAgentStatistics.reportableAgentId(compatibilityAgentId ?: launchTargetId),
        location = location,
        documentKind = documentKind,
        isInstalled = isInstalled,
        isReconsent = isReconsent,
        telemetrySessionId = telemetrySessionId?.anonymized,
        entryPoint = entryPoint,
      ),
    )
  }

  /**
   * Reports an accepted new-thread creation request.
   */
  fun logThreadCreateRequested(
    entryPoint: AgentEntryPoint,
    agentId: String,
    workspaceRole: AgentTelemetryWorkspaceRole,
    telemetrySessionId: AgentTelemetrySessionId,
    setup: AgentNewSessionSetup,
    promptSurface: AgentPromptSurface? = null,
  ) {
    // Unlike logThreadStartRequested, the agent id, session id and setup are all required, and the
    // target kind is always NEW_THREAD.
    emit(
      AgentCompatibilityTelemetryEvent(
        event = THREAD_CREATE_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = AgentTargetKind.NEW_THREAD,
        workspaceRole = workspaceRole,
        telemetrySessionId = telemetrySessionId.anonymized,
        setup = setup,
        promptSurface = promptSurface,
      ),
    )
  }

  /**
   * targetKind is chosen by the caller, so the same event covers opening new and existing threads.
   */
  fun logThreadOpenRequested(
    entryPoint: AgentEntryPoint,
    agentId: String,
    targetKind: AgentTargetKind,
  ) {
    emit(
      AgentCompatibilityTelemetryEvent(
        event = THREAD_OPEN_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = targetKind,
      ),
    )
  }

  /**
   * Carries only the entry point and a possibly null agent id; the later outcome of the archive is
   * reported by logTaskDone.
   */
  fun logThreadArchiveRequested(
    entryPoint: AgentEntryPoint,
    agentId: String?,
  ) {
    emit(
      AgentCompatibilityTelemetryEvent(
        event = THREAD_ARCHIVE_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = mapCompatibilityAgentId(agentId),
      ),
    )
  }

  /**
   * Reports a task closure decision. [entryPoint] is optional.
   */
  fun logTaskDone(
    agentSessionId: AgentTelemetrySessionId?,
    outcome: AgentTaskDoneOutcome,
    agentId: String?,
    targetKind: AgentTargetKind,
    entryPoint: AgentEntryPoint? = null,
  ) {
    // The event id is a string literal, not one of the constants above, so searching for the
    // constants will not find this event.
    emit(
      AgentTaskDoneTelemetryEvent(
        event = "thread.archive_completed",
        telemetrySessionId = agentSessionId?.anonymized,
        outcome = outcome,
        agentId = mapCompatibilityAgentId(agentId),
        targetKind = targetKind,
        entryPoint = entryPoint,
      ),
    )
  }

  /**
   * agentId is passed to the event as given, without mapCompatibilityAgentId or reportableAgentId;
   * predecessorCount is the number of sessions chained before the new one.
   */
  fun logChainedSessionCreated(
    entryPoint: AgentEntryPoint,
    agentId: String,
    predecessorCount: Int,
  ) {
    emit(
      AgentChainedSessionTelemetryEvent(
        event = CHAINED_SESSION_CREATED_EVENT_ID,
        entryPoint = entryPoint,
        agentId = agentId,
        predecessorCount = predecessorCount,
      ),
    )
  }

  /**
   * Reports the activation outcome of a chained session; entryPoint and predecessorCount are left
   * to the event's own defaults.
   */
  fun logChainedSessionActivationFinished(
    agentId: String?,
    result: AgentChainedSessionActivationResult,
  ) {
    emit(
      AgentChainedSessionTelemetryEvent(
        event = CHAINED_SESSION_ACTIVATION_FINISHED_EVENT_ID,
        agentId = agentId,
        activationResult = result,
      ),
    )
  }

  /**
   * Carries only the entry point; no agent, target or session fields are set.
   */
  fun logProjectFocusRequested(
    entryPoint: AgentEntryPoint,
  ) {
    emit(
      AgentCompatibilityTelemetryEvent(
        event = PROJECT_FOCUS_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
      ),
    )
  }

  /**
   * Same shape as logProjectFocusRequested, with a different event id.
   */
  fun logAgentSessionsWindowFocusRequested(
    entryPoint: AgentEntryPoint,
  ) {
    emit(
      AgentCompatibilityTelemetryEvent(
        event = AGENT_SESSIONS_WINDOW_FOCUS_REQUESTED_EVENT_ID,
        entryPoint = entryPoint,
      ),
    )
  }

  /**
   * The caller builds the worktree event, including its id, and it is passed to emit unchanged.
   */
  fun logWorktree(event: AgentWorktreeTelemetryEvent) {
    emit(event)
  }

  /**
   * Logs the end of an uninstall both to the lifecycle diagnostic store and to telemetry, using
   * the same event object for both.
   */
  fun logAgentUninstallFinished(
    agentId: String?,
    result: AgentTelemetryResult,
    failureReason: AgentLifecycleFailureReason? = null,
  ) {
    // The failure reason is checked against the operation and the result before it is reported, so
    // a caller's value may not reach the event as given.
    val normalizedFailureReason = normalizeLifecycleFailureReason(
      operation = AgentLifecycleOperation.UNINSTALL,
      result = result,
      failureReason = failureReason,
    )
    // Only the agent category derived from agentId is reported here, not the agent id itself; a
    // null agentId is still passed to toTelemetryAgentCategory.
    val telemetryEvent = AgentLifecycleTelemetryEvent(
      event = AGENT_UNINSTALL_FINISHED_EVENT_ID,
      operation = AgentLifecycleOperation.UNINSTALL,
      agentCategory = agentId.toTelemetryAgentCategory(),
      result = result,
      failureReason = normalizedFailureReason,
    )
    // The diagnostic is recorded before emit, with a new backend-plane token from
    // nextOperationToken for each call, so each uninstall gets its own correlation token.
    recordDiagnostic(
      event = telemetryEvent,
      correlationToken = AgentLifecycleDiagnosticStore.nextOperationToken(AgentLifecycleDiagnosticPlane.BACKEND),
    )
    emit(telemetryEvent)
  }

  /**
   * Reports one finished tool command: the executable, tool kind, permission decision, result and
   * how long it took in milliseconds.
   */
  fun logCommandFinished(
    context: AgentToolTelemetryContext,
    executable: AgentCommandExecutable,
    toolKind: AgentTelemetryToolKind,
    permissionDecision: AgentCommandPermissionDecision,
    result: AgentCommandResult,
    durationMs: Long,
  ) {
    emit(
      AgentCommandFinishedTelemetryEvent(
        event = AGENT_COMMAND_FINISHED_EVENT_ID,
        context = context,
        executable = executable,
        toolKind = toolKind,
        permissionDecision = permissionDecision,
        result = result,
        durationMs = durationMs,
      ),
    )
  }

  /**
   * Reports how a tool permission request was settled and how long it took in milliseconds.
   */
  fun logPermissionResolved(
    context: AgentToolTelemetryContext,
    toolKind: AgentTelemetryToolKind,
    outcome: AgentPermissionOutcome,
    optionKind: AgentPermissionOptionKind?,
    resolvedBy: AgentPermissionResolvedBy,
    durationMs: Long,
    originClient: SessionOriginClient?,
  ) {
    // ofResolution gets true only when the user resolved the request, so the origin client is tied
    // to user decisions; for other resolvers it gets false and the same originClient.
    emit(
      AgentPermissionResolvedTelemetryEvent(
        event = AGENT_PERMISSION_RESOLVED_EVENT_ID,
        context = context,
        toolKind = toolKind,
        outcome = outcome,
        optionKind = optionKind,
        resolvedBy = resolvedBy,
        durationMs = durationMs,
        originClient = AgentTelemetryOriginClient.ofResolution(resolvedBy == AgentPermissionResolvedBy.USER, originClient),
      ),
    )
  }

  /**
   * Reports how an elicitation form was settled, with its form kind, field and option counts, and
   * duration.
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
  ) {
    // Same origin-client rule as logPermissionResolved, keyed on AgentElicitationResolvedBy.USER.
    emit(
      AgentElicitationResolvedTelemetryEvent(
        event = AGENT_ELICITATION_RESOLVED_EVENT_ID,
        context = context,
        outcome = outcome,
        resolvedBy = resolvedBy,
        formKind = formKind,
        fieldsCount = fieldsCount,
        optionsCount = optionsCount,
        durationMs = durationMs,
        originClient = AgentTelemetryOriginClient.ofResolution(resolvedBy == AgentElicitationResolvedBy.USER, originClient),
      ),
    )
  }

  /**
   * Reports an ACP update that was not recognized, tagged only with the protocol version.
   */
  fun unrecognizedAcpUpdate(protocolVersion: AgentProtocolVersion) {
    emit(
      AgentAcpUnrecognizedUpdateTelemetryEvent(
        protocolVersion = protocolVersion,
      ),
    )
  }

  /**
   * Begins an authentication measurement; the finished event is emitted through [emit].
   */
  fun startAuthMeasurement(
    agentId: String?,
    connectionKind: AgentConnectionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTrackerImpl(
      AgentTerminalMeasurementKind.AUTH,
      agentId.toTelemetryAgentCategory(),
      null,
      null,
      connectionKind,
      null,
      null,
      clock,
      ::emit,
      isCloud,
    )

  /**
   * Same as startAuthMeasurement, but connectionKind is required. The tracker arguments are
   * positional: kind, category, an unused slot, session kind, connection kind, another unused
   * slot, option kind, clock, emit callback and isCloud. Nulls fill the fields this kind does not
   * use.
   */
  fun startConnectionMeasurement(
    agentId: String?,
    connectionKind: AgentConnectionKind,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTrackerImpl(
      AgentTerminalMeasurementKind.CONNECTION,
      agentId.toTelemetryAgentCategory(),
      null,
      null,
      connectionKind,
      null,
      null,
      clock,
      ::emit,
      isCloud,
    )

  /**
   * A config measurement fills the session-kind and option-kind positions and leaves connection
   * kind null; it is the reverse of the auth and connection trackers.
   */
  fun startConfigMeasurement(
    agentId: String?,
    optionKind: AgentConfigOptionKind,
    sessionKind: AgentSessionKind? = null,
    clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
    isCloud: Boolean = false,
  ): AgentTerminalMeasurementTracker =
    AgentTerminalMeasurementTrackerImpl(
      AgentTerminalMeasurementKind.CONFIG,
      agentId.toTelemetryAgentCategory(),
      null,
      sessionKind,
      null,
      null,
      optionKind,
      clock,
      ::emit,
      isCloud,
    )

  /**
   * Reports the tooling inventory of an agent session: ids, counts, booleans and categories.
   */
  fun logToolingSetup(
    agentId: String?,
    agentSessionId: AgentTelemetryAnonymizedId,
    generation: AgentRunGenerationFacts,
    exposure: AgentToolingExposure = AgentToolingExposure.UNKNOWN,
    isCloud: Boolean = false,
  ) {
    // The category is computed once and used both to collect the inventory and to fill the
    // payload, so the two always agree.
    val agentCategory = agentId.toTelemetryAgentCategory()
    // The inventory is collected from the category, exposure and isCloud; its lists may be null.
    val inventory = AirAgentToolingInventory.collect(
      agentCategory = agentCategory,
      exposure = exposure,
      isCloud = isCloud,
    )
    // requestedMode, launchOrigin and actualMode are fixed at null, IDE_LAUNCHED and UNKNOWN. Each
    // count uses ?.size, so a null tools list is reported as null while an empty list is reported
    // as 0, and the two cases stay distinct.
    toolingSetupHandlerSlot.dispatch(
      AgentToolingSetupPayload(
        agentSessionId = agentSessionId,
        agentCategory = agentCategory,
        generation = generation,
        requestedMode = null,
        launchOrigin = AgentLaunchOrigin.IDE_LAUNCHED,
        actualMode = AgentRouterMode.UNKNOWN,
        experimentArm = AgentToolingExperimentProvider.currentExperimentArm(),
        bundleHash = inventory.bundleHash,
        toolCount = inventory.tools?.size,
        skillCount = inventory.skills?.size,
        hookCount = inventory.hooks?.size,
        subagentCount = inventory.subagents?.size,
        isCloud = isCloud,
      ),
    ) { AgentFusCollector.logToolingSetup(it) }
  }

  /**
   * Goes straight to AgentFusCollector without a handler slot, so no test handler can intercept
   * skill-load payloads.
   */
  fun logSkillLoaded(load: AgentSkillLoadPayload) {
    AgentFusCollector.logSkillLoaded(load)
  }

  /**
   * Dispatches through promptAttachmentsHandlerSlot, with AgentFusCollector.logPromptAttachments
   * as the fallback.
   */
  fun logPromptAttachments(attachments: AgentPromptAttachmentsPayload) {
    promptAttachmentsHandlerSlot.dispatch(attachments) { AgentFusCollector.logPromptAttachments(it) }
  }

  /**
   * Dispatches through promptInputRefusedHandlerSlot, with AgentFusCollector.logPromptInputRefused
   * as the fallback.
   */
  fun logPromptInputRefused(refusal: AgentPromptInputRefusal) {
    promptInputRefusedHandlerSlot.dispatch(refusal) { AgentFusCollector.logPromptInputRefused(it) }
  }

  /**
   * Installs a handler for every event sent through emit and returns the AccessToken from the
   * slot's push.
   */
  @TestOnly
  fun pushTestHandler(handler: (AgentTelemetryEvent) -> Unit): AccessToken =
    testHandlerSlot.push(handler)

  /**
   * Installs a handler for payloads from logPromptAttachments only; general events are unaffected.
   */
  @TestOnly
  fun pushPromptAttachmentsTestHandler(handler: (AgentPromptAttachmentsPayload) -> Unit): AccessToken =
    promptAttachmentsHandlerSlot.push(handler)

  /**
   * Installs a handler for payloads from logPromptInputRefused only.
   */
  @TestOnly
  fun pushPromptInputRefusedTestHandler(handler: (AgentPromptInputRefusal) -> Unit): AccessToken =
    promptInputRefusedHandlerSlot.push(handler)

  /**
   * Installs a handler for payloads from logToolingSetup only; inventory collection still runs
   * before dispatch.
   */
  @TestOnly
  fun pushToolingSetupTestHandler(handler: (AgentToolingSetupPayload) -> Unit): AccessToken =
    toolingSetupHandlerSlot.push(handler)

  /** Version of the FUS event-log group. */
  @TestOnly
  fun fusGroupVersion(): Int = AgentFusCollector.group.version

  /** Ids of the events declared in the FUS event-log group. */
  @TestOnly
  fun fusEventIds(): List<String> = AgentFusCollector.group.events.map { it.eventId }

  /**
   * Routes an event through the test handler slot, falling back to the FUS collector.
   */
  internal fun emit(event: AgentTelemetryEvent, project: Project? = null) {
    // project is passed only to the fallback collector; a test handler receives just the event.
    testHandlerSlot.dispatch(event) { AgentFusCollector.log(it, project) }
  }

  // Pass-through for agent ids reported in compatibility events.
  private fun mapCompatibilityAgentId(agentId: String?): String? = agentId
}
