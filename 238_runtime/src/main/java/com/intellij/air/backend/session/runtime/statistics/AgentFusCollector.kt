/*
 * Turns the agent telemetry events of the program into rows of one usage-statistics counter group.
 * Every field is declared once as a property of the object, and each event is registered with the
 * fields it may carry. The public log method sorts an event by its type, and most handlers then
 * pick the registered event by matching the event's id string. Each handler builds a list of field
 * pairs and adds an optional value only when it is non-null, so missing data is left out of the
 * row. Skill loads and tooling setup have their own entry points, and each of them checks a kill
 * switch before it logs.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AirAgentSetupFusFields
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.AirWorkspaceFusFields
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryKillSwitch
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.PrimitiveEventField
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

/**
 * Singleton counter collector. The statistics platform reads the group through getGroup, and
 * callers write rows through the public methods, so every row below belongs to the one group.
 */
internal object AgentFusCollector : CounterUsagesCollector() {
  /**
   * Used only by the dispatchers, to report an event id that no branch matches. Such an event is
   * dropped after the error and writes no row.
   */
  private val LOG = Logger.getInstance(AgentFusCollector::class.java)

  /**
   * One group id and version for every event registered below. Its id and recorder also serve as
   * the key for the kill switch checks in logSkillLoaded and logToolingSetup.
   */
  private val group = EventLogGroup("agent.workbench", 39)

  /**
   * Shared by the thread, project, sessions-window, chained-session and archive events; every
   * handler that fills it takes the value from the event as is.
   */
  private val entryPointField = EventFields.Enum("entry_point", AgentEntryPoint::class.java)
  /**
   * This field and the next two come from a shared factory, so their names and allowed values are
   * defined in AirAgentSetupFusFields and not here.
   */
  private val agentIdField = AirAgentSetupFusFields.agentIdField()
  private val launchModeField = AirAgentSetupFusFields.launchModeField()
  private val modelField = AirAgentSetupFusFields.modelField()
  private val targetKindField = EventFields.Enum("target_kind", AgentTargetKind::class.java)
  private val workspaceRoleField = AirWorkspaceFusFields.workspaceRoleField()
  private val launchResultField = EventFields.Enum("launch_result", AgentPromptLaunchResultKind::class.java)
  /**
   * Carries the same name, "result", as resultField but a different enum. Only the chained-session
   * activation event declares it, so the two never meet in one row.
   */
  private val chainedSessionResultField = EventFields.Enum("result", AgentChainedSessionActivationResult::class.java)
  private val taskDoneOutcomeField = EventFields.Enum("outcome", AgentTaskDoneOutcome::class.java)
  private val interactionSurfaceField = EventFields.Enum("interaction_surface", AgentInteractionSurfaceKind::class.java)
  private val composerSkippedReasonField = EventFields.Enum("composer_skipped_reason", AgentComposerSkippedReason::class.java)
  private val operationField = EventFields.Enum("operation", AgentLifecycleOperation::class.java)
  private val milestoneField = EventFields.Enum("milestone", AgentLifecycleMilestone::class.java)
  /**
   * Every lifecycle, tool, elicitation and setup handler that declares this flag adds it without a
   * null check, so those rows always state whether the agent ran in the cloud.
   */
  private val isCloudField = EventFields.Boolean("is_cloud")
  private val agentField = EventFields.Enum("agent", AgentTelemetryAgentCategory::class.java)
  private val registryTriggerField = EventFields.Enum("trigger", AgentRegistryRefreshTrigger::class.java)
  private val installKindField = EventFields.Enum("install_kind", AgentInstallKind::class.java)
  private val sessionKindField = EventFields.Enum("session_kind", AgentSessionKind::class.java)
  private val connectionKindField = EventFields.Enum("connection_kind", AgentConnectionKind::class.java)
  private val launchPhaseField = EventFields.Enum("phase", AgentLaunchPhase::class.java)
  private val configOptionKindField = EventFields.Enum("option_kind", AgentConfigOptionKind::class.java)
  private val resultField = EventFields.Enum("result", AgentTelemetryResult::class.java)
  private val failureReasonField = EventFields.Enum("failure_reason", AgentLifecycleFailureReason::class.java)
  private val cancellationSourceField = EventFields.Enum("cancellation_source", AgentTurnCancellationSource::class.java)
  /**
   * Plain Long values in milliseconds, sent without rounding. The second one is filled only from
   * durationFromPreviousMs, by terminalPairs and by the first-update handler.
   */
  private val durationField = EventFields.Long("duration_ms")
  private val durationFromPreviousField = EventFields.Long("duration_from_previous_ms")
  /**
   * A RoundedInt like the file counts further down, so the row keeps only a coarse size for the
   * chain and not its exact length.
   */
  private val predecessorCountField = EventFields.RoundedInt("predecessor_count")
  /**
   * Carries the same name, "failure_reason", as failureReasonField but with the worktree enum.
   * Only the worktree events declare it, and the worktree handler uses no other failure field.
   */
  private val worktreeFailureReasonField = EventFields.Enum("failure_reason", AgentWorktreeFailureReason::class.java)
  private val worktreeCreationOriginField = EventFields.Enum("creation_origin", AgentWorktreeCreationOrigin::class.java)
  private val worktreeForkPointField = EventFields.Enum("fork_point", AgentWorktreeForkPoint::class.java)
  private val worktreeForkDestinationField = EventFields.Enum("fork_destination", AgentWorktreeForkDestination::class.java)
  private val worktreeCommitKindField = EventFields.Enum("commit_kind", AgentWorktreeCommitKind::class.java)
  private val worktreeCherryPickKindField = EventFields.Enum("cherry_pick_kind", AgentWorktreeCherryPickKind::class.java)
  private val worktreeCleanupTriggerField = EventFields.Enum("cleanup_trigger", AgentWorktreeCleanupTrigger::class.java)
  private val worktreeRestoreTriggerField = EventFields.Enum("restore_trigger", AgentWorktreeRestoreTrigger::class.java)
  private val worktreeNavigationTargetField = EventFields.Enum("navigation_target", AgentWorktreeNavigationTarget::class.java)
  private val worktreeReviewKindField = EventFields.Enum("review_kind", AgentWorktreeReviewKind::class.java)

  /** Hashed tool call id; joins the finish and permission rows of one tool call. */
  internal val toolCallIdField: EventField<String> =
    EventFields.AnonymizedField("tool_call_id", "Salted hash of the agent tool call id, shared by its finish and permission rows")

  /** The executable behind a command, reported by the enum's value. */
  internal val executableField: EnumEventField<AgentCommandExecutable> =
    EventFields.Enum("executable", AgentCommandExecutable::class.java) { it.value }

  /**
   * The decision taken on a command's permission. Only the command-finished row carries it, next
   * to the tool kind that the permission row also carries.
   */
  private val permissionDecisionField = EventFields.Enum("permission_decision", AgentCommandPermissionDecision::class.java)
  /**
   * A third field named "result", this time over the command's own enum. The command-finished
   * event declares no other result field, so the shared name stays unambiguous.
   */
  private val commandResultField = EventFields.Enum("result", AgentCommandResult::class.java)
  private val permissionToolKindField = EventFields.Enum("tool_kind", AgentPermissionToolKind::class.java)
  private val permissionOutcomeField = EventFields.Enum("outcome", AgentPermissionOutcome::class.java)
  private val permissionOptionKindField = EventFields.Enum("option_kind", AgentPermissionOptionKind::class.java)
  private val permissionResolvedByField = EventFields.Enum("resolved_by", AgentPermissionResolvedBy::class.java)

  /**
   * A full anonymized field like the tool call id, whereas session and turn ids use the short
   * form. Only the elicitation row carries it, and it stands in for a tool call id there.
   */
  internal val elicitationIdField: EventField<String> =
    EventFields.AnonymizedField("elicitation_id", "Salted hash of the elicitation request id")

  /**
   * The outcome, resolver and form kind of an elicitation share their enum style with the
   * permission fields, but they are declared apart so each row keeps its own value set.
   */
  internal val elicitationOutcomeField: EnumEventField<AgentElicitationOutcome> =
    EventFields.Enum("outcome", AgentElicitationOutcome::class.java)

  internal val elicitationResolvedByField: EnumEventField<AgentElicitationResolvedBy> =
    EventFields.Enum("resolved_by", AgentElicitationResolvedBy::class.java)

  internal val elicitationFormKindField: EnumEventField<AgentElicitationFormKind> =
    EventFields.Enum("form_kind", AgentElicitationFormKind::class.java)

  /**
   * One array of bounds serves both elicitation counts, so they fall into the same buckets: single
   * steps from 0 to 10, then 20, 50 and 100.
   */
  private val elicitationCountBounds = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20, 50, 100)

  internal val elicitationFieldsCountField: PrimitiveEventField<Int> =
    EventFields.BoundedInt("fields_count", elicitationCountBounds)

  internal val elicitationOptionsCountField: PrimitiveEventField<Int> =
    EventFields.BoundedInt("options_count", elicitationCountBounds)

  /**
   * Carried by the launch, turn, first-update, tool, elicitation, archive, setup and skill rows,
   * so all rows of one agent session can be joined on this hash.
   */
  internal val agentSessionIdField: EventField<String> =
    EventFields.ShortAnonymizedField("agent_session_id", "Salted hash of the id Air generated for the agent session that owns the row")

  /**
   * Declared on turn started and finished, first update, command, permission, elicitation and
   * skill rows. Turn rows take it from event.turn, and the other rows take it from their own
   * context.
   */
  internal val turnIdField: EventField<String> =
    EventFields.ShortAnonymizedField("turn_id", "Salted hash of the durable logical turn id, shared by the three events of one turn")

  /** The session that spawned this agent; only subagent rows carry it. */
  internal val parentAgentSessionIdField: EventField<String> =
    EventFields.ShortAnonymizedField(
      "parent_agent_session_id",
      "Salted hash of the agent session that spawned the agent of this row, absent for the main agent",
    )
  /**
   * This field and the next four describe how the turn was set up. All five come from the shared
   * factory and are filled only through turnDimensionPairs.
   */
  private val sessionModeKindField = AirAgentSetupFusFields.sessionModeKindField()
  private val modelSelectionField = AirAgentSetupFusFields.modelSelectionField()
  private val reasoningEffortField = AirAgentSetupFusFields.reasoningEffortField()
  private val fastModeField = AirAgentSetupFusFields.fastModeField()
  private val aiSourceField = AirAgentSetupFusFields.aiSourceField()

  /** The kind travels with the amount, so an estimate from the price catalogue is not read as the agent's report. */
  private val costUsdField =
    EventFields.Double("cost_usd", "What the turn cost in US dollars, from the agent report or from the price catalogue")

  /**
   * Always sent together with cost_usd, because turnCostPairs adds both from one cost object or
   * neither.
   */
  private val costKindField =
    EventFields.Enum(
      "cost_kind",
      AgentThreadCostKind::class.java,
      "EXACT from the agent report, ESTIMATED from the price catalogue, UNAVAILABLE when neither answers",
    )

  /**
   * Added only by turnTokenPairs, next to the five token counts, so a row with counts always says
   * how they were attributed.
   */
  private val tokenAttributionField = EventFields.Enum("token_attribution", AgentTokenAttribution::class.java)

  /**
   * Raw Long counts sent without rounding, unlike the file and line counts, which are RoundedInt.
   */
  private val inputTokensField = EventFields.Long("input_tokens")
  private val outputTokensField = EventFields.Long("output_tokens")

  private val cacheReadTokensField =
    EventFields.Long("cache_read_tokens", "Prompt tokens the turn served from the provider cache")

  private val cacheWriteTokensField =
    EventFields.Long("cache_write_tokens", "Prompt tokens the turn wrote to the provider cache")

  private val reasoningTokensField =
    EventFields.Long("reasoning_tokens", "Reasoning tokens, where the provider reports them apart from the output")

  /** Counts of files and lines only, each rounded up to a power of two. */
  private val filesCreatedField = EventFields.RoundedInt("files_created", "Distinct files the turn created, rounded up to a power of two")

  private val filesModifiedField = EventFields.RoundedInt("files_modified", "Distinct files the turn changed in place, rounded up to a power of two")

  private val filesDeletedField = EventFields.RoundedInt("files_deleted", "Distinct files the turn deleted, rounded up to a power of two")

  private val linesAddedField = EventFields.RoundedInt("lines_added", "Lines the turn added across those files, rounded up to a power of two")

  private val linesRemovedField = EventFields.RoundedInt("lines_removed", "Lines the turn removed across those files, rounded up to a power of two")

  /** Part of both `lines_added` and `lines_removed`. */
  private val linesChangedField =
    EventFields.RoundedInt("lines_changed", "Lines a replacement covers, part of both lines_added and lines_removed, rounded up to a power of two")

  /** Whether the line counts are exact, partial, or absent. */
  private val linesKindField =
    EventFields.Enum(
      "lines_kind",
      AgentTurnLinesKind::class.java,
      "EXACT when every changed file supplied a usable text, PARTIAL when some did not, UNAVAILABLE when none did",
    )

  /**
   * Thread start rows always carry the entry point and the composer skipped reason. The agent id
   * and the interaction surface appear only when the event has them.
   */
  private val threadStartRequested = group.registerVarargEvent("thread.start_requested", entryPointField, agentIdField, interactionSurfaceField, composerSkippedReasonField)
  /**
   * This event and the five after it are the simple navigation and launch rows. All of them are
   * filled by logCompatibilityEvent and carry only the fields the event supplies.
   */
  private val promptLaunchResolved = group.registerVarargEvent("prompt.launch_resolved", agentIdField, targetKindField, launchResultField)
  private val threadCreateRequested = group.registerVarargEvent("thread.create_requested", entryPointField, agentIdField, targetKindField, workspaceRoleField)
  private val threadOpenRequested = group.registerVarargEvent("thread.open_requested", entryPointField, agentIdField, targetKindField)
  private val threadArchiveRequested = group.registerVarargEvent("thread.archive_requested", entryPointField, agentIdField)
  private val projectFocusRequested = group.registerVarargEvent("project.focus_requested", entryPointField)
  private val agentSessionsWindowFocusRequested = group.registerVarargEvent("sessions_window.focus_requested", entryPointField)

  /**
   * Logged when the event id is "thread.chained_session.created". Each of its three fields is
   * optional in the handler, so a row may come out with none of them.
   */
  private val chainedSessionCreated = group.registerVarargEvent(
    "thread.chained_session.created",
    entryPointField,
    agentIdField,
    predecessorCountField,
  )
  /**
   * The only event that declares chainedSessionResultField instead of resultField.
   */
  private val chainedSessionActivationFinished = group.registerVarargEvent(
    "thread.chained_session.activation_finished",
    agentIdField,
    chainedSessionResultField,
  )
  /**
   * Despite the name, this event is written by logTaskDoneEvent for task-done events, not by the
   * archive-request path. The outcome and target kind are always present, and the rest are
   * optional.
   */
  private val threadArchiveCompleted = group.registerVarargEvent(
    "thread.archive_completed",
    agentSessionIdField,
    taskDoneOutcomeField,
    agentIdField,
    targetKindField,
    entryPointField,
  )

  /**
   * Every worktree "finished" event ends with the same result and failure pair, which
   * logWorktreeEvent builds once. Most of them add one kind or trigger field in front of it.
   */
  private val worktreeCreateFinished = group.registerVarargEvent(
    "worktree.create.finished",
    worktreeCreationOriginField,
    resultField,
    worktreeFailureReasonField,
  )
  private val worktreeForkFinished = group.registerVarargEvent(
    "worktree.fork.finished",
    worktreeForkPointField,
    worktreeForkDestinationField,
    resultField,
    worktreeFailureReasonField,
  )
  private val worktreeCommitFinished = group.registerVarargEvent(
    "worktree.commit.finished",
    worktreeCommitKindField,
    resultField,
    worktreeFailureReasonField,
  )
  private val worktreeCherryPickFinished = group.registerVarargEvent(
    "worktree.cherry_pick.finished",
    worktreeCherryPickKindField,
    resultField,
    worktreeFailureReasonField,
  )
  /**
   * Push finished carries only the shared result and failure pair, so its handler passes that list
   * straight to log.
   */
  private val worktreePushFinished = group.registerVarargEvent(
    "worktree.push.finished",
    resultField,
    worktreeFailureReasonField,
  )
  /**
   * The only worktree event without a result. It carries just the trigger that asked for the
   * cleanup.
   */
  private val worktreeCleanupRequested = group.registerVarargEvent("worktree.cleanup.requested", worktreeCleanupTriggerField)
  private val worktreeCleanupFinished = group.registerVarargEvent(
    "worktree.cleanup.finished",
    resultField,
    worktreeFailureReasonField,
  )
  private val worktreeRestoreFinished = group.registerVarargEvent(
    "worktree.restore.finished",
    worktreeRestoreTriggerField,
    resultField,
    worktreeFailureReasonField,
  )
  private val worktreeNavigationFinished = group.registerVarargEvent(
    "worktree.navigation.finished",
    worktreeNavigationTargetField,
    resultField,
    worktreeFailureReasonField,
  )
  private val worktreeReviewFinished = group.registerVarargEvent(
    "worktree.review.finished",
    worktreeReviewKindField,
    resultField,
    worktreeFailureReasonField,
  )
  /**
   * The started row holds operation and trigger. The finished row repeats both and adds the
   * terminal fields that terminalPairs produces: result, failure reason and the two durations.
   */
  private val registryRefreshStarted = group.registerVarargEvent("registry.refresh.started", operationField, registryTriggerField)
  private val registryRefreshFinished = group.registerVarargEvent(
    "registry.refresh.finished",
    operationField,
    registryTriggerField,
    resultField,
    failureReasonField,
    durationField,
    durationFromPreviousField,
  )
  /**
   * Install started and finished follow the same pattern as the registry refresh, with agent and
   * install kind as the repeated dimensions.
   */
  private val agentInstallStarted = group.registerVarargEvent("agent.install.started", operationField, agentField, installKindField)
  private val agentInstallFinished = group.registerVarargEvent(
    "agent.install.finished",
    operationField,
    agentField,
    installKindField,
    resultField,
    failureReasonField,
    durationField,
    durationFromPreviousField,
  )
  /**
   * Declares no duration fields, so its handler adds result and failure reason itself instead of
   * using terminalPairs, which would also add the durations.
   */
  private val agentUninstallFinished = group.registerVarargEvent("agent.uninstall.finished", operationField, agentField, resultField, failureReasonField)
  /**
   * Its fields match launchContextPairs one for one, which is why the handler logs that list
   * directly.
   */
  private val agentLaunchStarted = group.registerVarargEvent(
    "agent.launch.started",
    isCloudField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
  )
  /**
   * The launch context fields followed by the four terminal fields, built in the handler as
   * launchContextPairs plus terminalPairs.
   */
  private val agentLaunchFinished = group.registerVarargEvent(
    "agent.launch.finished",
    isCloudField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    resultField,
    failureReasonField,
    durationField,
    durationFromPreviousField,
  )
  /**
   * Its fields match turnContextPairs exactly: the launch-style context without connection kind,
   * the turn dimensions and the parent session id. Only subagent rows fill the parent session id.
   */
  private val agentTurnStarted = group.registerVarargEvent(
    "agent.turn.started",
    isCloudField,
    operationField,
    agentField,
    agentIdField,
    launchModeField,
    targetKindField,
    sessionKindField,
    agentSessionIdField,
    turnIdField,
    parentAgentSessionIdField,
    sessionModeKindField,
    modelField,
    modelSelectionField,
    reasoningEffortField,
    fastModeField,
    aiSourceField,
  )
  /**
   * The turn-started fields plus result, failure reason, cancellation source, both durations,
   * cost, token counts and file work. Each group is optional and comes from its own helper.
   */
  private val agentTurnFinished = group.registerVarargEvent(
    "agent.turn.finished",
    isCloudField,
    operationField,
    agentField,
    agentIdField,
    launchModeField,
    targetKindField,
    sessionKindField,
    agentSessionIdField,
    turnIdField,
    parentAgentSessionIdField,
    sessionModeKindField,
    modelField,
    modelSelectionField,
    reasoningEffortField,
    fastModeField,
    aiSourceField,
    resultField,
    failureReasonField,
    cancellationSourceField,
    durationField,
    durationFromPreviousField,
    costUsdField,
    costKindField,
    inputTokensField,
    outputTokensField,
    cacheReadTokensField,
    cacheWriteTokensField,
    reasoningTokensField,
    tokenAttributionField,
    filesCreatedField,
    filesModifiedField,
    filesDeletedField,
    linesAddedField,
    linesRemovedField,
    linesChangedField,
    linesKindField,
  )
  /**
   * Shares the turn dimensions with the turn events but adds milestone and connection kind and has
   * no parent session id. Its handler therefore builds the list itself.
   */
  private val firstUpdate = group.registerVarargEvent(
    "agent.first_update",
    isCloudField,
    operationField,
    milestoneField,
    agentField,
    launchModeField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentIdField,
    agentSessionIdField,
    turnIdField,
    sessionModeKindField,
    modelField,
    modelSelectionField,
    reasoningEffortField,
    fastModeField,
    aiSourceField,
    durationField,
    durationFromPreviousField,
  )
  /**
   * Declares duration_ms but not duration_from_previous_ms, so its handler never adds the latter.
   */
  private val launchPhaseFinished = group.registerVarargEvent(
    "agent.launch.phase_finished",
    isCloudField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    launchPhaseField,
    resultField,
    failureReasonField,
    durationField,
  )
  /**
   * Auth and connection finished declare the same six fields, and connectionKindTerminalPairs
   * builds exactly that set for both.
   */
  private val authFinished = group.registerVarargEvent("agent.auth.finished", isCloudField, agentField, connectionKindField, resultField, failureReasonField, durationField)
  private val connectionFinished = group.registerVarargEvent("agent.connection.finished", isCloudField, agentField, connectionKindField, resultField, failureReasonField, durationField)
  /**
   * Config finished swaps connection kind for session kind and option kind, and its handler lists
   * its fields inline.
   */
  private val configFinished = group.registerVarargEvent("agent.config.finished", isCloudField, agentField, sessionKindField, configOptionKindField, resultField, failureReasonField, durationField)
  /**
   * Its first five pairs come from toolContextPairs. The tool call id is shared with the
   * permission row, so a command and its permission prompt can be joined.
   */
  private val commandFinished = group.registerVarargEvent(
    "agent.command.finished",
    isCloudField,
    toolCallIdField,
    executableField,
    permissionToolKindField,
    permissionDecisionField,
    commandResultField,
    durationField,
    agentSessionIdField,
    turnIdField,
    agentIdField,
  )
  /**
   * The permission row for a tool call. It uses the same tool call and tool kind fields as the
   * command row, and its option kind appears only when the event has one.
   */
  private val permissionResolved = group.registerVarargEvent(
    "agent.permission.resolved",
    isCloudField,
    toolCallIdField,
    permissionToolKindField,
    permissionOutcomeField,
    permissionOptionKindField,
    permissionResolvedByField,
    durationField,
    agentSessionIdField,
    turnIdField,
    agentIdField,
  )
  /**
   * Elicitation rows carry their own hashed id instead of a tool call id, plus two bucketed counts
   * for the form's fields and options.
   */
  private val elicitationResolved = group.registerVarargEvent(
    "agent.elicitation.resolved",
    isCloudField,
    elicitationIdField,
    elicitationOutcomeField,
    elicitationResolvedByField,
    elicitationFormKindField,
    elicitationFieldsCountField,
    elicitationOptionsCountField,
    durationField,
    agentSessionIdField,
    turnIdField,
    agentIdField,
  )

  /**
   * Surface and plane are filled with constants in logToolingSetup (AIR and BACKEND), so every
   * setup row from this collector carries those two values.
   */
  private val surfaceField = EventFields.Enum("surface", AgentTelemetrySurface::class.java)

  private val planeField = EventFields.Enum("plane", AgentTelemetryPlane::class.java)

  private val launchOriginField = EventFields.Enum("launch_origin", AgentLaunchOrigin::class.java)

  private val routerModeField = EventFields.Enum("router_mode", AgentRouterMode::class.java)

  /**
   * String fields limited to the allowed lists in AgentTelemetryFusValues, not free text.
   */
  private val modeField = EventFields.String("mode", AgentTelemetryFusValues.allowedModes)
  private val reasoningField = EventFields.String("reasoning", AgentTelemetryFusValues.allowedReasoningLevels)
  private val isDefaultAgentField = EventFields.Boolean("is_default_agent")
  private val experimentArmField = EventFields.Int("experiment_arm")

  /**
   * Sent as an exact Int, unlike the four counts below, which are RoundedInt.
   */
  private val toolingBundleHashField = EventFields.Int("tooling_bundle_hash")
  private val toolsCountField = EventFields.RoundedInt("tools_count")
  private val skillsCountField = EventFields.RoundedInt("skills_count")
  private val hooksCountField = EventFields.RoundedInt("hooks_count")
  private val subagentsCountField = EventFields.RoundedInt("subagents_count")

  private val toolingSetupReported = group.registerVarargEvent(
    "tooling.setup.reported",
    isCloudField,
    surfaceField,
    planeField,
    launchOriginField,
    agentSessionIdField,
    agentField,
    modelField,
    modeField,
    reasoningField,
    isDefaultAgentField,
    routerModeField,
    experimentArmField,
    toolingBundleHashField,
    toolsCountField,
    skillsCountField,
    hooksCountField,
    subagentsCountField,
  )

  /**
   * One hash per tool call that loaded a skill, so the same call logged twice shows up as a repeat
   * and not as a second load.
   */
  private val skillInvocationIdField: EventField<String> =
    EventFields.ShortAnonymizedField(
      "skill_invocation_id",
      "Salted hash of the tool call that loaded the skill, so one load is one row and a repeat is recognizable",
    )

  /** Validated by [AirBundledSkillNameValidator]; a skill the IDE did not install reports as "third.party". */
  private val skillNameField =
    EventFields.StringValidatedByCustomRule(
      "skill_name",
      AirBundledSkillNameValidator::class.java,
      "The skill the agent loaded. A skill the IDE did not install reports as third.party, because its name is the user's text",
    )

  private val skillInvocationKindField =
    EventFields.Enum(
      "invocation_kind",
      AgentSkillInvocationKind::class.java,
      "SKILL_ARGUMENT when the agent named the skill, FILE_READ when it reached the skill by reading SKILL.md",
    )

  private val skillOriginField =
    EventFields.Enum(
      "origin",
      AgentSkillOrigin::class.java,
      "Where the skill file sits, which answers whose skill it was even when the name reports as third.party",
    )

  /**
   * Every field of this event is filled by logSkillLoaded without a null check, so each skill row
   * is complete.
   */
  private val skillLoaded = group.registerVarargEvent(
    "skill.loaded",
    agentSessionIdField,
    turnIdField,
    skillInvocationIdField,
    skillNameField,
    skillInvocationKindField,
    skillOriginField,
    agentField,
  )

  /**
   * Gives the platform the one group that holds every event registered above.
   */
  override fun getGroup(): EventLogGroup = group

  /**
   * Checks the kill switch for "skill.loaded" with the group's id and recorder, and logs nothing
   * when it is off. Otherwise it maps the payload to all seven fields, passing the raw value of
   * each id so the fields can hash it.
   */
  fun logSkillLoaded(load: AgentSkillLoadPayload) {
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "skill.loaded")) return
    skillLoaded.log(
      agentSessionIdField.with(load.agentSessionId.raw),
      turnIdField.with(load.turnId.raw),
      skillInvocationIdField.with(load.skillInvocationId.raw),
      skillNameField.with(load.skillName),
      skillInvocationKindField.with(load.invocationKind),
      skillOriginField.with(load.origin),
      agentField.with(load.agent),
    )
  }

  /**
   * Skips logging when the kill switch for "tooling.setup.reported" is off. Eleven pairs are
   * always sent. The other six appear only when set, so a payload with only toolsCount set yields
   * a row of twelve fields.
   */
  fun logToolingSetup(setup: AgentToolingSetupPayload) {
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "tooling.setup.reported")) return
    toolingSetupReported.log(buildList {
      add(surfaceField.with(AgentTelemetrySurface.AIR))
      add(planeField.with(AgentTelemetryPlane.BACKEND))
      add(launchOriginField.with(setup.launchOrigin))
      add(agentSessionIdField.with(setup.agentSessionId.raw))
      add(agentField.with(setup.agent))
      add(isCloudField.with(setup.isCloud))
      add(modelField.with(setup.generation.model))
      add(modeField.with(setup.generation.mode))
      add(reasoningField.with(setup.generation.reasoning))
      add(routerModeField.with(setup.routerMode))
      add(toolingBundleHashField.with(setup.toolingBundleHash))

      // The default-agent flag, the experiment arm and the four counts are nullable on the
      // payload. A null one is left out of the row rather than sent as a placeholder.
      setup.isDefaultAgent?.let { add(isDefaultAgentField.with(it)) }
      setup.experimentArm?.let { add(experimentArmField.with(it)) }
      setup.toolsCount?.let { add(toolsCountField.with(it)) }
      setup.skillsCount?.let { add(skillsCountField.with(it)) }
      setup.hooksCount?.let { add(hooksCountField.with(it)) }
      setup.subagentsCount?.let { add(subagentsCountField.with(it)) }
    })
  }

  /**
   * Routes by the event's runtime type. Only lifecycle events receive project, and among them only
   * turn started and turn finished pass it on to log. Skill loads and tooling setup do not go
   * through here.
   */
  fun log(event: AgentTelemetryEvent, project: Project? = null) {
    when (event) {
      is AgentCompatibilityTelemetryEvent -> logCompatibilityEvent(event)
      is AgentLifecycleTelemetryEvent -> logLifecycleEvent(event, project)
      is AgentChainedSessionTelemetryEvent -> logChainedSessionEvent(event)
      is AgentTaskDoneTelemetryEvent -> logTaskDoneEvent(event)
      is AgentCommandFinishedTelemetryEvent -> logCommandFinishedEvent(event)
      is AgentPermissionResolvedTelemetryEvent -> logPermissionResolvedEvent(event)
      is AgentElicitationResolvedTelemetryEvent -> logElicitationResolvedEvent(event)
      is AgentWorktreeTelemetryEvent -> logWorktreeEvent(event)
      is AgentThreadStartTelemetryEvent -> logThreadStartRequestedEvent(event)
    }
  }

  /**
   * Picks the worktree event by the string id. An id with no matching branch is logged as an error
   * and writes no row.
   */
  private fun logWorktreeEvent(event: AgentWorktreeTelemetryEvent) {
    // The terminal fields are assembled once and shared by the finished events.
    val terminalPairs = buildList<EventPair<*>> {
      // A worktree failure uses worktreeFailureReasonField, not the lifecycle failure field. An
      // event with a result and a failure reason gives two shared pairs, and an event with neither
      // gives an empty list.
      event.result?.let { add(resultField.with(it)) }
      event.failureReason?.let { add(worktreeFailureReasonField.with(it)) }
    }
    // Each branch string must match the name registered for its event. Any other id falls through
    // to the error branch.
    when (event.id) {
      "worktree.create.finished" -> worktreeCreateFinished.log(buildList {
        // Each branch puts its own optional kind or trigger pair ahead of the shared terminal
        // pairs.
        event.creationOrigin?.let { add(worktreeCreationOriginField.with(it)) }
        addAll(terminalPairs)
      })
      "worktree.fork.finished" -> worktreeForkFinished.log(buildList {
        event.forkPoint?.let { add(worktreeForkPointField.with(it)) }
        event.forkDestination?.let { add(worktreeForkDestinationField.with(it)) }
        addAll(terminalPairs)
      })
      "worktree.commit.finished" -> worktreeCommitFinished.log(buildList {
        event.commitKind?.let { add(worktreeCommitKindField.with(it)) }
        addAll(terminalPairs)
      })
      "worktree.cherry_pick.finished" -> worktreeCherryPickFinished.log(buildList {
        event.cherryPickKind?.let { add(worktreeCherryPickKindField.with(it)) }
        addAll(terminalPairs)
      })
      "worktree.push.finished" -> worktreePushFinished.log(terminalPairs)
      "worktree.cleanup.requested" -> worktreeCleanupRequested.log(buildList {
        // Cleanup requested carries no result, so terminalPairs is not added here even when the
        // event holds a result.
        event.cleanupTrigger?.let { add(worktreeCleanupTriggerField.with(it)) }
      })
      "worktree.cleanup.finished" -> worktreeCleanupFinished.log(terminalPairs)
      "worktree.restore.finished" -> worktreeRestoreFinished.log(buildList {
        event.restoreTrigger?.let { add(worktreeRestoreTriggerField.with(it)) }
        addAll(terminalPairs)
      })
      "worktree.navigation.finished" -> worktreeNavigationFinished.log(buildList {
        event.navigationTarget?.let { add(worktreeNavigationTargetField.with(it)) }
        addAll(terminalPairs)
      })
      "worktree.review.finished" -> worktreeReviewFinished.log(buildList {
        event.reviewKind?.let { add(worktreeReviewKindField.with(it)) }
        addAll(terminalPairs)
      })
      else -> LOG.error("Unknown worktree telemetry event id: ${event.id}")
    }
  }

  /**
   * Every command field is added without a null check, so the event must supply all of them.
   */
  private fun logCommandFinishedEvent(event: AgentCommandFinishedTelemetryEvent) {
    commandFinished.log(buildList {
      addAll(toolContextPairs(event.context))
      add(executableField.with(event.executable))
      add(permissionToolKindField.with(event.toolKind))
      add(permissionDecisionField.with(event.permissionDecision))
      // Uses commandResultField, the command's own "result" field, not the lifecycle resultField.
      add(commandResultField.with(event.result))
      add(durationField.with(event.durationMs))
    })
  }

  /**
   * Like the command row, it starts with the tool context pairs. Only optionKind is optional here.
   */
  private fun logPermissionResolvedEvent(event: AgentPermissionResolvedTelemetryEvent) {
    permissionResolved.log(buildList {
      addAll(toolContextPairs(event.context))
      add(permissionToolKindField.with(event.toolKind))
      add(permissionOutcomeField.with(event.outcome))
      // A permission resolved without choosing an option leaves option_kind out of the row.
      event.optionKind?.let { add(permissionOptionKindField.with(it)) }
      add(permissionResolvedByField.with(event.resolvedBy))
      add(durationField.with(event.durationMs))
    })
  }

  /**
   * Builds its context pairs inline rather than through toolContextPairs, because an elicitation
   * has its own id instead of a tool call id.
   */
  private fun logElicitationResolvedEvent(event: AgentElicitationResolvedTelemetryEvent) {
    elicitationResolved.log(buildList {
      add(elicitationIdField.with(event.context.elicitationId.raw))
      add(elicitationOutcomeField.with(event.outcome))
      add(elicitationResolvedByField.with(event.resolvedBy))
      add(elicitationFormKindField.with(event.formKind))
      add(elicitationFieldsCountField.with(event.fieldsCount))
      add(elicitationOptionsCountField.with(event.optionsCount))
      add(durationField.with(event.durationMs))
      add(agentSessionIdField.with(event.context.agentSessionId.raw))
      add(turnIdField.with(event.context.turnId.raw))
      add(agentIdField.with(event.context.reportableAgentId))
      add(isCloudField.with(event.context.isCloud))
    })
  }

  // The tool call id joins the finish and permission rows of one tool call.
  private fun toolContextPairs(context: AgentToolTelemetryContext): List<EventPair<*>> = listOf(
    toolCallIdField.with(context.toolCallId.raw),
    agentSessionIdField.with(context.agentSessionId.raw),
    turnIdField.with(context.turnId.raw),
    agentIdField.with(context.reportableAgentId),
    isCloudField.with(context.isCloud),
  )

  /**
   * Entry point and composer skipped reason are always added. The agent id and interaction surface
   * appear only when the event has them.
   */
  private fun logThreadStartRequestedEvent(event: AgentThreadStartTelemetryEvent) {
    threadStartRequested.log(buildList {
      add(entryPointField.with(event.entryPoint))
      add(composerSkippedReasonField.with(event.composerSkippedReason))
      // The agent id goes through reportableAgentId before it is logged, as it does in every
      // handler that fills agentIdField from a raw id.
      event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
      event.interactionSurface?.let { add(interactionSurfaceField.with(it)) }
    })
  }

  /**
   * Writes the "thread.archive_completed" row. A missing session id, agent id or entry point
   * leaves that field out, while outcome and target kind are always present.
   */
  private fun logTaskDoneEvent(event: AgentTaskDoneTelemetryEvent) {
    threadArchiveCompleted.log(buildList {
      event.agentSessionId?.let { add(agentSessionIdField.with(it.raw)) }
      add(taskDoneOutcomeField.with(event.outcome))
      add(targetKindField.with(event.targetKind))
      event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
      event.entryPoint?.let { add(entryPointField.with(it)) }
    })
  }

  /**
   * Chooses between the two chained-session events by id. Any other id is logged as an error and
   * dropped.
   */
  private fun logChainedSessionEvent(event: AgentChainedSessionTelemetryEvent) {
    when (event.id) {
      "thread.chained_session.created" -> chainedSessionCreated.log(buildList {
        event.entryPoint?.let { add(entryPointField.with(it)) }
        event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
        // Sent as a rounded count, so a row shows only the rough size of the chain.
        event.predecessorCount?.let { add(predecessorCountField.with(it)) }
      })
      "thread.chained_session.activation_finished" -> chainedSessionActivationFinished.log(buildList {
        event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
        event.result?.let { add(chainedSessionResultField.with(it)) }
      })
      else -> {
        LOG.error("Unknown chained session telemetry event id: ${event.id}")
      }
    }
  }

  /**
   * Chooses the registered event by the lifecycle event id. Each branch adds only the fields its
   * event declares, and an unknown id writes no row.
   */
  private fun logLifecycleEvent(event: AgentLifecycleTelemetryEvent, project: Project? = null) {
    when (event.id) {
      "registry.refresh.started" -> registryRefreshStarted.log(
        buildList {
          // The operation is added on every lifecycle row that declares it, without a null check.
          add(operationField.with(event.operation))
          event.registryTrigger?.let { add(registryTriggerField.with(it)) }
        },
      )
      "registry.refresh.finished" -> registryRefreshFinished.log(
        buildList {
          add(operationField.with(event.operation))
          event.registryTrigger?.let { add(registryTriggerField.with(it)) }
          // Adds result, failure reason and both durations, each only when the event has it.
          addAll(terminalPairs(event))
        },
      )
      "agent.install.started" -> agentInstallStarted.log(
        buildList {
          add(operationField.with(event.operation))
          event.agent?.let { add(agentField.with(it)) }
          event.installKind?.let { add(installKindField.with(it)) }
        },
      )
      "agent.install.finished" -> agentInstallFinished.log(
        buildList {
          add(operationField.with(event.operation))
          event.agent?.let { add(agentField.with(it)) }
          event.installKind?.let { add(installKindField.with(it)) }
          addAll(terminalPairs(event))
        },
      )
      "agent.launch.started" -> agentLaunchStarted.log(launchContextPairs(event))
      "agent.uninstall.finished" -> agentUninstallFinished.log(
        buildList {
          // Uninstall adds result and failure reason directly because its event declares no
          // durations.
          add(operationField.with(event.operation))
          event.agent?.let { add(agentField.with(it)) }
          event.result?.let { add(resultField.with(it)) }
          event.failureReason?.let { add(failureReasonField.with(it)) }
        },
      )
      "agent.launch.finished" -> agentLaunchFinished.log(launchContextPairs(event) + terminalPairs(event))
      "agent.turn.started" -> agentTurnStarted.log(project, turnContextPairs(event))
      "agent.turn.finished" -> agentTurnFinished.log(
        project,
        buildList {
          // The order is context, terminal fields, cost, tokens, file work, then cancellation.
          // Each helper returns an empty list when its part of the event is null, so a turn
          // without cost or tokens still logs.
          addAll(turnContextPairs(event))
          addAll(terminalPairs(event))
          addAll(turnCostPairs(event))
          addAll(turnTokenPairs(event))
          addAll(turnFileWorkPairs(event))
          // Only turn-finished rows take a cancellation source; terminalPairs does not add it.
          event.turnCancellationSource?.let { add(cancellationSourceField.with(it)) }
        },
      )
      "agent.first_update" -> firstUpdate.log(
        buildList {
          // Builds its own list because first update adds milestone and connection kind, and
          // turnContextPairs would also add a parent session id that this event does not declare.
          add(isCloudField.with(event.isCloud))
          add(operationField.with(event.operation))
          event.milestone?.let { add(milestoneField.with(it)) }
          event.agent?.let { add(agentField.with(it)) }
          event.targetKind?.let { add(targetKindField.with(it)) }
          event.sessionKind?.let { add(sessionKindField.with(it)) }
          event.connectionKind?.let { add(connectionKindField.with(it)) }
          // Supplies the agent id, session id and turn id from event.turn. When the turn is null,
          // the first-update row has none of them.
          addAll(turnDimensionPairs(event))
          event.durationMs?.let { add(durationField.with(it)) }
          event.durationFromPreviousMs?.let { add(durationFromPreviousField.with(it)) }
        },
      )
      "agent.launch.phase_finished" -> launchPhaseFinished.log(
        buildList {
          // Every field but isCloud is optional here, and duration_from_previous_ms is never added
          // because the phase event does not declare it.
          add(isCloudField.with(event.isCloud))
          event.agent?.let { add(agentField.with(it)) }
          event.targetKind?.let { add(targetKindField.with(it)) }
          event.sessionKind?.let { add(sessionKindField.with(it)) }
          event.connectionKind?.let { add(connectionKindField.with(it)) }
          event.launchPhase?.let { add(launchPhaseField.with(it)) }
          event.result?.let { add(resultField.with(it)) }
          event.failureReason?.let { add(failureReasonField.with(it)) }
          event.durationMs?.let { add(durationField.with(it)) }
        },
      )
      "agent.auth.finished" -> authFinished.log(connectionKindTerminalPairs(event))
      "agent.connection.finished" -> connectionFinished.log(connectionKindTerminalPairs(event))
      "agent.config.finished" -> configFinished.log(
        buildList {
          // Session kind and config option kind replace the connection kind used by the auth and
          // connection rows.
          add(isCloudField.with(event.isCloud))
          event.agent?.let { add(agentField.with(it)) }
          event.sessionKind?.let { add(sessionKindField.with(it)) }
          event.configOptionKind?.let { add(configOptionKindField.with(it)) }
          event.result?.let { add(resultField.with(it)) }
          event.failureReason?.let { add(failureReasonField.with(it)) }
          event.durationMs?.let { add(durationField.with(it)) }
        },
      )
      else -> {
        LOG.error("Unknown lifecycle telemetry event id: ${event.id}")
      }
    }
  }

  /**
   * The launch dimensions shared by launch started and launch finished. The session id here comes
   * from the event itself, whereas turn rows read it from event.turn.
   */
  private fun launchContextPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    add(isCloudField.with(event.isCloud))
    add(operationField.with(event.operation))
    event.agent?.let { add(agentField.with(it)) }
    event.targetKind?.let { add(targetKindField.with(it)) }
    event.sessionKind?.let { add(sessionKindField.with(it)) }
    event.connectionKind?.let { add(connectionKindField.with(it)) }
    event.agentSessionId?.let { add(agentSessionIdField.with(it.raw)) }
  }

  /**
   * The context of the turn-started row, reused as the first part of the turn-finished row.
   * Connection kind is left out because neither turn event declares it.
   */
  private fun turnContextPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    add(isCloudField.with(event.isCloud))
    add(operationField.with(event.operation))
    event.agent?.let { add(agentField.with(it)) }
    event.targetKind?.let { add(targetKindField.with(it)) }
    event.sessionKind?.let { add(sessionKindField.with(it)) }
    addAll(turnDimensionPairs(event))
    // Added only when the event has a turn and that turn names a parent, so main-agent rows leave
    // the field out.
    event.turn?.parentAgentSessionId?.let { add(parentAgentSessionIdField.with(it.raw)) }
  }

  /**
   * Returns an empty list when event.turn is null. A turn with only its required parts yields
   * three pairs: agent id, session id and turn id.
   */
  private fun turnDimensionPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    event.turn?.let { turn ->
      add(agentIdField.with(turn.reportableAgentId))
      turn.launchMode?.let { add(launchModeField.with(it)) }
      add(agentSessionIdField.with(turn.agentSessionId.raw))
      add(turnIdField.with(turn.turnId.raw))
      turn.sessionModeKind?.let { add(sessionModeKindField.with(it)) }
      turn.model?.let { add(modelField.with(it)) }
      turn.modelSelection?.let { add(modelSelectionField.with(it)) }
      turn.reasoningEffort?.let { add(reasoningEffortField.with(it)) }
      turn.fastMode?.let { add(fastModeField.with(it)) }
      turn.aiSource?.let { add(aiSourceField.with(it)) }
    }
  }

  /**
   * Adds the amount and its kind together, or nothing when the event has no cost.
   */
  private fun turnCostPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    event.cost?.let { cost ->
      add(costUsdField.with(cost.amountUsd))
      add(costKindField.with(cost.kind))
    }
  }

  /**
   * When tokens exist, all five counts and the attribution are added, including counts that are
   * zero.
   */
  private fun turnTokenPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    event.tokens?.let { tokens ->
      add(inputTokensField.with(tokens.inputTokens))
      add(outputTokensField.with(tokens.outputTokens))
      add(cacheReadTokensField.with(tokens.cacheReadTokens))
      add(cacheWriteTokensField.with(tokens.cacheWriteTokens))
      add(reasoningTokensField.with(tokens.reasoningTokens))
      add(tokenAttributionField.with(tokens.attribution))
    }
  }

  /**
   * When file work exists, all seven values are added. The five counts and lines changed are
   * rounded by their fields, and lines_kind tells how complete the line counts are.
   */
  private fun turnFileWorkPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    event.fileWork?.let { fileWork ->
      add(filesCreatedField.with(fileWork.filesCreated))
      add(filesModifiedField.with(fileWork.filesModified))
      add(filesDeletedField.with(fileWork.filesDeleted))
      add(linesAddedField.with(fileWork.linesAdded))
      add(linesRemovedField.with(fileWork.linesRemoved))
      add(linesChangedField.with(fileWork.linesChanged))
      add(linesKindField.with(fileWork.linesKind))
    }
  }

  /**
   * Used by registry refresh, install, launch and turn finished, whose events all declare these
   * four fields.
   */
  private fun terminalPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    event.result?.let { add(resultField.with(it)) }
    event.failureReason?.let { add(failureReasonField.with(it)) }
    event.durationMs?.let { add(durationField.with(it)) }
    event.durationFromPreviousMs?.let { add(durationFromPreviousField.with(it)) }
  }

  // Shared by the auth and connection finished events.
  private fun connectionKindTerminalPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    // Matches the fields that auth finished and connection finished both declare. Neither event
    // has duration_from_previous_ms, so this helper does not use terminalPairs.
    add(isCloudField.with(event.isCloud))
    event.agent?.let { add(agentField.with(it)) }
    event.connectionKind?.let { add(connectionKindField.with(it)) }
    event.result?.let { add(resultField.with(it)) }
    event.failureReason?.let { add(failureReasonField.with(it)) }
    event.durationMs?.let { add(durationField.with(it)) }
  }

  /**
   * Handles the simple navigation and launch ids. Every field is optional, so a row may come out
   * with no fields.
   */
  private fun logCompatibilityEvent(event: AgentCompatibilityTelemetryEvent) {
    when (event.id) {
      "prompt.launch_resolved" -> promptLaunchResolved.log(
        buildList {
          // The agent id goes through reportableAgentId here too, before it reaches agentIdField.
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          event.targetKind?.let { add(targetKindField.with(it)) }
          event.launchResult?.let { add(launchResultField.with(it)) }
        },
      )
      "project.focus_requested" -> projectFocusRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
        },
      )
      "thread.create_requested" -> threadCreateRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          event.targetKind?.let { add(targetKindField.with(it)) }
          event.workspaceRole?.let { add(workspaceRoleField.with(it)) }
        },
      )
      "thread.open_requested" -> threadOpenRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          event.targetKind?.let { add(targetKindField.with(it)) }
        },
      )
      "thread.archive_requested" -> threadArchiveRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
        },
      )
      "sessions_window.focus_requested" -> agentSessionsWindowFocusRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
        },
      )
      else -> {
        // Reports the unmatched id, and the event writes no row.
        LOG.error("Unknown telemetry event id: ${event.id}")
      }
    }
  }

}
