/*
 * Declares the usage-statistics schema for agent sessions. It creates one event-log group, the
 * typed fields, and the events registered on that group. The events cover thread and composer
 * actions, run-mode and Cloud onboarding UI, worktree operations, agent install, consent and
 * launch, turns, tool commands, permissions, questions, tooling setup, skills, attachments and
 * replica sweeps. Property initializers of one object build all of it, top to bottom on first
 * access, so the group and each field are declared above the events that list them. Several fields
 * share one wire name, such as "reason", "trigger", "result" and "location", and each event lists
 * at most one field of a given name.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentConsentOutcome
import com.intellij.air.shared.core.statistics.AgentInstallLocation
import com.intellij.air.shared.core.statistics.AgentInstallTrigger
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryApiKeyProvider
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingMessageType
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingPlacement
import com.intellij.air.shared.core.statistics.AgentTelemetryJetBrainsAiLicense
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetryRunMode
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.statistics.AgentTelemetryTermsAcceptance
import com.intellij.air.shared.core.statistics.AgentTelemetryVcsProvider
import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.core.statistics.AirTurnConfigurationFusFields
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.internal.statistic.eventLog.EventLogGroupPluginAware
import com.intellij.internal.statistic.eventLog.events.BooleanEventField
import com.intellij.internal.statistic.eventLog.events.DoubleEventField
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EnumListEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.eventLog.events.EventId3
import com.intellij.internal.statistic.eventLog.events.IntEventField
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.PrimitiveEventField
import com.intellij.internal.statistic.eventLog.events.RoundedIntEventField
import com.intellij.internal.statistic.eventLog.events.RoundedLongEventField
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.Logger

// Counter usages collector for agent sessions: declares the event-log group and the
// event fields and events used to report agent usage.
object AgentFusCollector : CounterUsagesCollector() {
  private val LOG = Logger.getInstance(AgentFusCollector::class.java)

  /**
   * The group id comes from AirFusCounters and the owning plugin from AgentSessionPlugin. The 1 is
   * the group's schema version, which by event-log convention is raised when the group's fields or
   * events change. It is created before any field or event below because each event registers
   * itself on this instance during initialization.
   */
  private val group: EventLogGroupPluginAware<AgentFusCollector> =
    EventLogGroupPluginAware(AirFusCounters.FUS_GROUP_ID, 1, AgentSessionPlugin.getInstance())
  /**
   * The statistics framework reads the group through this override. It returns the same instance
   * that each event below was registered on, so all of them report under one group id.
   */
  override fun getGroup(): EventLogGroupPluginAware<AgentFusCollector> = group

  /**
   * Entry point enum, listed only by thread.start_requested.
   */
  private val entryPointField: EnumEventField<AgentEntryPoint> = EventFields.Enum<AgentEntryPoint>("entry_point")
  private val agentIdField: StringEventField = EventFields.String("agent_id")
  private val launchModeField: EnumEventField<AgentThreadLaunchMode> = EventFields.Enum<AgentThreadLaunchMode>("launch_mode")
  /**
   * Model name as a plain string, reported as given on agent.turn_started and
   * tooling_setup.reported; unlike the enum fields, it has no fixed value set here.
   */
  private val modelField: StringEventField = EventFields.String("model")
  /**
   * Context size is a string field, not a number, so it is reported in whatever form the caller
   * passes; only agent.turn_started lists it.
   */
  private val contextSizeField: StringEventField = EventFields.String("context_size")
  private val targetKindField: EnumEventField<AgentTargetKind> = EventFields.Enum<AgentTargetKind>("target_kind")
  /**
   * Workspace role of the thread being opened or focused; listed by thread.open_requested and
   * agent_sessions_window.focus_requested.
   */
  private val workspaceRoleField: EnumEventField<AgentTelemetryWorkspaceRole> = EventFields.Enum<AgentTelemetryWorkspaceRole>("workspace_role")

  // Outcome of a prompt launch, reported on prompt_launch.resolved.
  private val launchResultField: EnumEventField<AgentPromptLaunchResultKind> = EventFields.Enum<AgentPromptLaunchResultKind>("launch_result")
  /**
   * Result of a chained follow-up activation, listed only by
   * thread.chained_session_activation_finished. Its custom enum id equals the field name, while
   * most ids here carry the rider_agent_ prefix.
   */
  private val chainedSessionResultField: EnumEventField<AgentChainedSessionActivationResult> =
    EventFields.Enum<AgentChainedSessionActivationResult>("chained_session_result").withCustomEnum("chained_session_result")
  private val taskDoneOutcomeField: EnumEventField<AgentTaskDoneOutcome> =
    EventFields.Enum<AgentTaskDoneOutcome>("outcome").withCustomEnum("rider_agent_task_done_outcome")

  private val interactionSurfaceField: EnumEventField<AgentInteractionSurfaceKind> = EventFields.Enum<AgentInteractionSurfaceKind>("interaction_surface")
  private val signalSourceField: EnumEventField<AgentTelemetrySignalSource> = EventFields.Enum<AgentTelemetrySignalSource>("signal_source")
  private val originClientField: EnumEventField<AgentTelemetryOriginClient> = EventFields.Enum<AgentTelemetryOriginClient>("origin_client")
  private val composerSkippedReasonField: EnumEventField<AgentComposerSkippedReason> =
    EventFields.Enum<AgentComposerSkippedReason>("reason").withCustomEnum("rider_agent_composer_skipped_reason")

  // Protocol version the agent reported when the session was initialized.
  private val protocolVersionField: EnumEventField<AgentProtocolVersion> =
    EventFields.Enum<AgentProtocolVersion>("protocol_version").withCustomEnum("rider_agent_protocol_version")

  // ACP `session/update` discriminator. Always an `AgentAcpUpdateType` member, never the raw
  // server string, so a vendor cannot inject arbitrary data.
  private val acpUpdateTypeField: EnumEventField<AgentAcpUpdateType> =
    EventFields.Enum<AgentAcpUpdateType>("acp_update_type").withCustomEnum("rider_agent_acp_update_type")
  /**
   * Typed two-field event, so each log call passes a protocol version and an update type in that
   * order. Unlike the vararg events below, neither field can be left out.
   */
  private val unrecognizedAcpUpdate: EventId2<AgentProtocolVersion, AgentAcpUpdateType> =
    AgentFusCollector.group.registerEvent(
      eventId = "acp_update_unrecognized",
      eventField1 = protocolVersionField,
      eventField2 = acpUpdateTypeField,
      description = (
        "Fires once per unrecognised session/update tag emitted by the agent during a session. " +
        "The whitelisted `acp_update_type` is reported rather than the raw server string, so " +
        "vendor-specific tags do not leak into telemetry."
      ),
    )
  /**
   * Operation is listed by agent.launch_started and agent.launch_finished; the milestone on the
   * next line is listed only by agent.first_update.
   */
  private val operationField: EnumEventField<AgentLifecycleOperation> = EventFields.Enum<AgentLifecycleOperation>("operation")
  private val milestoneField: EnumEventField<AgentLifecycleMilestone> = EventFields.Enum<AgentLifecycleMilestone>("milestone")
  /**
   * Marks cloud launches on the two agent.launch_* events, alongside the session kind.
   */
  private val isCloudField: BooleanEventField = EventFields.Boolean("is_cloud")
  /**
   * Agent category enum rather than a raw agent id; many events list it, so their reports group by
   * category, not by individual agent.
   */
  private val agentField: EnumEventField<AgentTelemetryAgentCategory> = EventFields.Enum<AgentTelemetryAgentCategory>("agent")
  /**
   * Shares the wire name "trigger" with the install, worktree cleanup and worktree restore trigger
   * fields. Each event lists at most one of them, and each keeps its own custom enum id.
   */
  private val registryTriggerField: EnumEventField<AgentRegistryRefreshTrigger> = EventFields.Enum<AgentRegistryRefreshTrigger>("trigger").withCustomEnum("rider_agent_registry_refresh_trigger")
  /**
   * Install kind appears on install_started, install_finished and uninstall_finished, so all three
   * can be compared per kind.
   */
  private val installKindField: EnumEventField<AgentInstallKind> = EventFields.Enum<AgentInstallKind>("install_kind").withCustomEnum("rider_agent_install_kind")
  /**
   * The wire name "location" is also used by consentLocationField; no event lists both.
   */
  private val installLocationField: EnumEventField<AgentInstallLocation> = EventFields.Enum<AgentInstallLocation>("location").withCustomEnum("rider_agent_install_location")
  private val installTriggerField: EnumEventField<AgentInstallTrigger> = EventFields.Enum<AgentInstallTrigger>("trigger").withCustomEnum("rider_agent_install_trigger")
  /**
   * Terms acceptance as a plain boolean; among the events, only agent.install_started lists it.
   */
  private val acceptsTermsField: BooleanEventField = EventFields.Boolean("accepts_terms")
  /**
   * Session kind appears with operation and is_cloud on both agent.launch_* events, so starts and
   * finishes can be matched on these three values.
   */
  private val sessionKindField: EnumEventField<AgentSessionKind> = EventFields.Enum<AgentSessionKind>("session_kind")
  /**
   * Connection kind, listed only by agent.connection_finished.
   */
  private val connectionKindField: EnumEventField<AgentConnectionKind> = EventFields.Enum<AgentConnectionKind>("connection_kind")
  /**
   * Launch phase for agent.launch_phase_finished, which lists both duration fields.
   */
  private val launchPhaseField: EnumEventField<AgentLaunchPhase> = EventFields.Enum<AgentLaunchPhase>("launch_phase")
  /**
   * Configuration option kind, listed only by agent.config_finished.
   */
  private val configOptionKindField: EnumEventField<AgentConfigOptionKind> = EventFields.Enum<AgentConfigOptionKind>("config_option_kind")
  /**
   * Generic result enum under the wire name "result". commandResultField reuses that name with its
   * own enum, and agent.command_finished lists only that one.
   */
  private val resultField: EnumEventField<AgentTelemetryResult> = EventFields.Enum<AgentTelemetryResult>("result")
  /**
   * Lifecycle failure reason under the wire name "reason", which the worktree failure and input
   * refusal fields also use. It is listed by launch_finished, turn_finished and
   * connection_finished, none of which has another "reason" field.
   */
  private val failureReasonField: EnumEventField<AgentLifecycleFailureReason> = EventFields.Enum<AgentLifecycleFailureReason>("reason")

  // Source of a turn cancellation; only set when the turn was cancelled.
  private val cancellationSourceField: EnumEventField<AgentTurnCancellationSource> =
    EventFields.Enum<AgentTurnCancellationSource>("cancellation_source")
  /**
   * One long duration field reused by many finished-style events. No unit is set here, so every
   * caller must pass the same unit for values to be comparable across events.
   */
  private val durationField: LongEventField = EventFields.Long("duration")
  /**
   * Second long duration field, listed only by agent.first_update and agent.launch_phase_finished,
   * each time together with duration.
   */
  private val durationFromPreviousField: LongEventField = EventFields.Long("duration_from_previous")
  private val predecessorCountField: RoundedIntEventField = EventFields.RoundedInt("predecessor_count")
  /**
   * Failure reason for the worktree events. Its wire name "reason" equals failureReasonField's, so
   * the two differ only in the events that list them and in their custom enum ids.
   */
  private val worktreeFailureReasonField: EnumEventField<AgentWorktreeFailureReason> =
    EventFields.Enum<AgentWorktreeFailureReason>("reason").withCustomEnum("rider_agent_worktree_failure_reason")
  /**
   * Origin of a worktree creation, listed only by worktree.create_finished.
   */
  private val worktreeCreationOriginField: EnumEventField<AgentWorktreeCreationOrigin> =
    EventFields.Enum<AgentWorktreeCreationOrigin>("origin").withCustomEnum("rider_agent_worktree_creation_origin")
  /**
   * Fork point and the destination on the next line are both listed by worktree.fork_finished, so
   * every fork report carries both values.
   */
  private val worktreeForkPointField: EnumEventField<AgentWorktreeForkPoint> =
    EventFields.Enum<AgentWorktreeForkPoint>("fork_point").withCustomEnum("rider_agent_worktree_fork_point")
  private val worktreeForkDestinationField: EnumEventField<AgentWorktreeForkDestination> =
    EventFields.Enum<AgentWorktreeForkDestination>("destination").withCustomEnum("rider_agent_worktree_fork_destination")
  /**
   * Commit kind for worktree.commit_finished, which has no duration field, unlike the create, fork
   * and push events.
   */
  private val worktreeCommitKindField: EnumEventField<AgentWorktreeCommitKind> =
    EventFields.Enum<AgentWorktreeCommitKind>("commit_kind").withCustomEnum("rider_agent_worktree_commit_kind")
  /**
   * Cherry-pick kind for worktree.cherry_pick_finished, which also records no duration.
   */
  private val worktreeCherryPickKindField: EnumEventField<AgentWorktreeCherryPickKind> =
    EventFields.Enum<AgentWorktreeCherryPickKind>("cherry_pick_kind").withCustomEnum("rider_agent_worktree_cherry_pick_kind")
  /**
   * Cleanup trigger is listed by both worktree.cleanup_requested and worktree.cleanup_finished, so
   * requests and finishes can be counted per trigger.
   */
  private val worktreeCleanupTriggerField: EnumEventField<AgentWorktreeCleanupTrigger> =
    EventFields.Enum<AgentWorktreeCleanupTrigger>("trigger").withCustomEnum("rider_agent_worktree_cleanup_trigger")
  /**
   * Restore trigger, also under the wire name "trigger", listed only by worktree.restore_finished.
   */
  private val worktreeRestoreTriggerField: EnumEventField<AgentWorktreeRestoreTrigger> =
    EventFields.Enum<AgentWorktreeRestoreTrigger>("trigger").withCustomEnum("rider_agent_worktree_restore_trigger")
  /**
   * Review kind for worktree.review_finished, which reports no failure reason or duration.
   */
  private val worktreeReviewKindField: EnumEventField<AgentWorktreeReviewKind> =
    EventFields.Enum<AgentWorktreeReviewKind>("review_kind").withCustomEnum("rider_agent_worktree_review_kind")

  // Tooling telemetry. Payload strings (commands, output, reasons, paths) must never be passed to these fields.
  private val toolCallIdField: EventField<String> = EventFields.AnonymizedValue("tool_call_id")
  /**
   * The executable is reported as an enum member with a custom enum id, never as command text.
   */
  private val executableField: EnumEventField<AgentCommandExecutable> =
    EventFields.Enum<AgentCommandExecutable>("executable").withCustomEnum("rider_agent_command_executable")
  /**
   * Permission decision attached to a finished command. It is separate from
   * permissionOutcomeField, which belongs to agent.permission_resolved.
   */
  private val permissionDecisionField: EnumEventField<AgentCommandPermissionDecision> =
    EventFields.Enum<AgentCommandPermissionDecision>("permission_decision")
      .withCustomEnum("rider_agent_command_permission_decision")
  /**
   * Command result under the wire name "result", which is why agent.command_finished does not also
   * list resultField.
   */
  private val commandResultField: EnumEventField<AgentCommandResult> =
    EventFields.Enum<AgentCommandResult>("result").withCustomEnum("rider_agent_command_result")
  /**
   * Tool kind for agent.permission_resolved. With the anonymized tool_call_id, it lets a
   * permission report be joined to a command report that has the same id.
   */
  private val toolKindField: EnumEventField<AgentTelemetryToolKind> =
    EventFields.Enum<AgentTelemetryToolKind>("tool_kind").withCustomEnum("rider_agent_tool_kind")

  // Agent-initiated permission requests and questions. Payload strings (option names, tool titles,
  // locations, free-text answers) must never be passed to these fields.
  private val permissionOutcomeField: EnumEventField<AgentPermissionOutcome> =
    EventFields.Enum<AgentPermissionOutcome>("permission_outcome").withCustomEnum("rider_agent_permission_outcome")
  /**
   * Option kind the permission was resolved with; listed only by agent.permission_resolved.
   */
  private val permissionOptionKindField: EnumEventField<AgentPermissionOptionKind> =
    EventFields.Enum<AgentPermissionOptionKind>("option_kind").withCustomEnum("rider_agent_permission_option_kind")
  /**
   * Who resolved the permission, kept apart from the outcome so the two can be filtered
   * independently.
   */
  private val permissionResolvedByField: EnumEventField<AgentPermissionResolvedBy> =
    EventFields.Enum<AgentPermissionResolvedBy>("resolved_by").withCustomEnum("rider_agent_permission_resolved_by")
  /**
   * Anonymized question id, so reports about the same question share a value without sending the
   * raw id.
   */
  private val elicitationIdField: EventField<String> = EventFields.AnonymizedValue("elicitation_id")
  /**
   * Question outcome and the resolver on the next line mirror the permission outcome and
   * resolved_by pair. Their wire names differ from that pair's.
   */
  private val elicitationOutcomeField: EnumEventField<AgentElicitationOutcome> =
    EventFields.Enum<AgentElicitationOutcome>("elicitation_outcome").withCustomEnum("rider_agent_elicitation_outcome")
  private val elicitationResolvedByField: EnumEventField<AgentElicitationResolvedBy> =
    EventFields.Enum<AgentElicitationResolvedBy>("elicitation_resolved_by").withCustomEnum("rider_agent_elicitation_resolved_by")
  /**
   * Form kind of the question, reported beside the bucketed field and option counts.
   */
  private val elicitationFormKindField: EnumEventField<AgentElicitationFormKind> =
    EventFields.Enum<AgentElicitationFormKind>("form_kind").withCustomEnum("rider_agent_elicitation_form_kind")

  // Question payload shape: counts only, reported in buckets so cardinality stays bounded.
  private val elicitationCountBounds: IntArray = intArrayOf(1, 2, 4, 7)
  /**
   * Number of fields in a question form, mapped onto the bounds above instead of being sent
   * exactly.
   */
  private val elicitationFieldsCountField: PrimitiveEventField<Int> =
    EventFields.BoundedInt("fields_count", elicitationCountBounds)
  /**
   * Option count, built with the same bounds array as fields_count, so both counts fall into
   * matching buckets.
   */
  private val elicitationOptionsCountField: PrimitiveEventField<Int> =
    EventFields.BoundedInt("options_count", elicitationCountBounds)

  // Session / turn IDs are anonymized, so events can still be joined without the raw values
  // being reported. Absent IDs must not be passed as empty strings; pass null so the field is
  // recorded as missing.
  private val agentSessionIdField: EventField<String> = EventFields.AnonymizedValue("agent_session_id")
  /**
   * Turn id and the message id on the next line are anonymized like the session id, so events in
   * the message family can be joined per turn and per message.
   */
  private val turnIdField: EventField<String> = EventFields.AnonymizedValue("turn_id")
  private val messageIdField: EventField<String> = EventFields.AnonymizedValue("message_id")
  /**
   * Builds one three-field event per message action, keyed by the action so a caller can look up
   * the event from an action value. A lookup for an action that has no entry here returns null
   * from the map, so every reported action needs an entry.
   */
  private val messageEvents: Map<AgentMessageAction, EventId3<String, String, String>> = run {
    // Local helper that registers an event with the session, turn and message id fields in that
    // fixed order, so every event in the map takes its three values positionally.
    fun event(eventId: String, description: String): EventId3<String, String, String> =
      group.registerEvent(eventId, agentSessionIdField, turnIdField, messageIdField, description)
    // Eight entries with distinct keys and event ids. If a key were repeated, mapOf would keep
    // only the last value, while the dropped event would still have been registered by the call to
    // event.
    mapOf(
      AgentMessageAction.Added to event("message.added", "An active-turn private-message request was created."),
      AgentMessageAction.Deleted to event("message.deleted", "A pending private-message request was removed before delivery."),
      AgentMessageAction.Edited to event("message.edited", "A pending private-message request was edited before delivery."),
      AgentMessageAction.Reordered to event("message.reordered", "A pending private-message request was moved within the private queue."),
      AgentMessageAction.Converted to event("message.converted", "A pending active-turn private message was converted to a public queued prompt."),
      AgentMessageAction.SentNow to event("message.sent_now", "A pending private message was explicitly interrupted the active turn."),
      AgentMessageAction.AppendedToSending to event("message.appended_to_sending", "A pending private message was folded into the active send."),
      AgentMessageAction.RestoredToComposer to event("message.restored_to_composer", "A pending private message was restored to the composer after a failure."),
    )
  }
  /**
   * Carries the same three ids plus the apply-on-prompt flag from AirTurnConfigurationFusFields.
   * With four fields it is registered as a vararg event, not as an EventId3 like the map entries.
   */
  private val messageInjected: VarargEventId =
    group.registerVarargEvent(
      "message.injected",
      agentSessionIdField,
      turnIdField,
      messageIdField,
      AirTurnConfigurationFusFields.FIELD_APPLY_ON_PROMPT_ENABLED,
      description = "A private injected queued message was accepted by the backend.",
    )

  /**
   * Nullable anonymized parent session id, so a chained-session event can be logged without a
   * parent; both chained-session events list it.
   */
  private val parentAgentSessionIdField: EventField<String?> = EventFields.AnonymizedNullableString("parent_agent_session_id")

  /**
   * One instance of the shared turn-configuration fields. The four fields below are taken from it,
   * so agent.turn_started lists those very field objects.
   */
  private val turnConfiguration = AirTurnConfigurationFusFields()
  private val jetBrainsAiLicenseField = turnConfiguration.jetBrainsAiLicenseField
  private val apiKeyProviderField = turnConfiguration.apiKeyProviderField
  private val planReasoningEffortField = turnConfiguration.planReasoningEffortField
  /**
   * runModeField is also listed by run_mode_selector.clicked and run_mode_selected, so the
   * selector events and turn starts report the run mode under one field.
   */
  private val runModeField = turnConfiguration.runModeField

  /**
   * Turn cost in US dollars as a double, built with the DoubleEventField constructor directly;
   * listed only by agent.turn_finished, with cost_kind beside it.
   */
  private val costUsdField: DoubleEventField = DoubleEventField("cost_usd")

  // Decimal digits kept when reporting JetBrains AI billed cost.
  private const val JETBRAINS_BILLED_COST_DIGITS = 3
  /**
   * Cost kind, reported with cost_usd so that amounts of different kinds can be told apart.
   */
  private val costKindField: EnumEventField<AgentThreadCostKind> =
    EventFields.Enum<AgentThreadCostKind>("cost_kind").withCustomEnum("rider_agent_thread_cost_kind")

  // Provenance of the reported token counts.
  private val tokenAttributionField: EnumEventField<AgentTokenAttribution> =
    EventFields.Enum<AgentTokenAttribution>("token_attribution").withCustomEnum("rider_agent_token_attribution")
  /**
   * Token counts are exact longs, not rounded like the file and line counts. All five are listed
   * by agent.turn_finished, together with token_attribution.
   */
  private val inputTokensField: LongEventField = EventFields.Long("input_tokens")
  private val outputTokensField: LongEventField = EventFields.Long("output_tokens")
  private val cacheReadTokensField: LongEventField = EventFields.Long("cache_read_tokens")
  private val cacheWriteTokensField: LongEventField = EventFields.Long("cache_write_tokens")
  private val reasoningTokensField: LongEventField = EventFields.Long("reasoning_tokens")

  // File and line counts of a finished turn, reported as rounded values.
  private val filesCreatedField: RoundedIntEventField = EventFields.RoundedInt("files_created")
  private val filesModifiedField: RoundedIntEventField = EventFields.RoundedInt("files_modified")
  private val filesDeletedField: RoundedIntEventField = EventFields.RoundedInt("files_deleted")
  private val linesAddedField: RoundedIntEventField = EventFields.RoundedInt("lines_added")
  private val linesRemovedField: RoundedIntEventField = EventFields.RoundedInt("lines_removed")

  // lines_added + lines_removed.
  private val linesChangedField: RoundedIntEventField = EventFields.RoundedInt("lines_changed")
  /**
   * Lines kind, reported with the line counts on agent.turn_finished.
   */
  private val linesKindField: EnumEventField<AgentTurnLinesKind> =
    EventFields.Enum<AgentTurnLinesKind>("lines_kind").withCustomEnum("rider_agent_turn_lines_kind")

  // Surface the prompt was submitted from.
  private val promptSurfaceField: EnumEventField<AgentPromptSurface> = EventFields.Enum<AgentPromptSurface>("source")

  // Fires when a Threads-tool entry point commits to a thread launch.
  private val threadStartRequested: VarargEventId = group.registerVarargEvent(
    "thread.start_requested",
    entryPointField,
    description = "The Threads-tool button/entry commits to a thread launch (flow-safety request count).",
  )

  // Whether the user accepted the terms before a new session was created.
  private val tosAcceptedField: EnumEventField<AgentTelemetryTermsAcceptance> =
    EventFields.Enum<AgentTelemetryTermsAcceptance>("tos_accepted")

  // True when an archived thread is reopened rather than a fresh session started.
  private val isReopenField: BooleanEventField = EventFields.Boolean("is_reopen")

  // Fields shared by the new-session setup events.
  private val newSessionSetupFields: Array<EventField<*>> = arrayOf(acceptsTermsField, targetKindField)

  // Fires when the agent composer is shown.
  private val threadComposerOpened: VarargEventId = group.registerVarargEvent(
    "thread.composer_opened",
    description = "The Threads-tool agent composer was shown.",
  )

  // Cloud run-mode selector. Clicks and effective selections are independent actions.
  private val previousRunModeField: EnumEventField<AgentTelemetryRunMode> =
    EventFields.Enum<AgentTelemetryRunMode>("previous_run_mode").withCustomEnum("rider_agent_run_mode")
  /**
   * List of the run modes the selector offered. It shares the rider_agent_run_mode enum id with
   * previous_run_mode, and all three run-mode selector events list it.
   */
  private val offeredModesField: EnumListEventField<AgentTelemetryRunMode> =
    EventFields.EnumList<AgentTelemetryRunMode>("offered_modes").withCustomEnum("rider_agent_run_mode")
  /**
   * Message type, with the VCS provider and placement on the next two fields, is listed by both
   * cloud_onboarding_message events, so shows and link clicks can be compared for each
   * combination.
   */
  private val onboardingMessageTypeField: EnumEventField<AgentTelemetryCloudOnboardingMessageType> =
    EventFields.Enum<AgentTelemetryCloudOnboardingMessageType>("message_type")
      .withCustomEnum("rider_agent_cloud_onboarding_message_type")
  private val vcsProviderField: EnumEventField<AgentTelemetryVcsProvider> =
    EventFields.Enum<AgentTelemetryVcsProvider>("vcs_provider").withCustomEnum("rider_agent_vcs_provider")
  private val onboardingPlacementField: EnumEventField<AgentTelemetryCloudOnboardingPlacement> =
    EventFields.Enum<AgentTelemetryCloudOnboardingPlacement>("placement")
      .withCustomEnum("rider_agent_cloud_onboarding_placement")

  /**
   * The shown event carries no selected mode, only the previous one and the offered list.
   */
  private val runModeSelectorShown: VarargEventId = group.registerVarargEvent(
    "run_mode_selector.shown",
    agentField,
    previousRunModeField,
    offeredModesField,
    description = "A pre-create Cloud composer first rendered the Plan/Execute run-mode selector.",
  )

  /**
   * Adds run_mode to the shown event's fields. It is logged even for a click on the current mode,
   * so clicks can outnumber run_mode_selected reports.
   */
  private val runModeSelectorClicked: VarargEventId = group.registerVarargEvent(
    "run_mode_selector.clicked",
    agentField,
    previousRunModeField,
    runModeField,
    offeredModesField,
    description = "The user clicked a Cloud run-mode option; emitted even when it equals the current value.",
  )

  // UI effective selection, not confirmation of a committed change.
  private val runModeSelected: VarargEventId = group.registerVarargEvent(
    "run_mode_selected",
    agentField,
    previousRunModeField,
    runModeField,
    offeredModesField,
    description = "The client UI effective run-mode selection changed for a Cloud composer; mode-specific events confirm Cockpit commit.",
  )

  /**
   * The description promises one show per new empty composer; nothing in this registration
   * deduplicates, so that limit depends on the caller.
   */
  private val cloudOnboardingMessageShown: VarargEventId = group.registerVarargEvent(
    "cloud_onboarding_message.shown",
    agentField,
    onboardingMessageTypeField,
    vcsProviderField,
    onboardingPlacementField,
    description = "A Cloud onboarding message was shown exactly once for a new empty composer.",
  )

  /**
   * Has the same four fields as the shown event, so link clicks can be divided by shows per
   * message type, VCS provider and placement.
   */
  private val cloudOnboardingMessageLinkClicked: VarargEventId = group.registerVarargEvent(
    "cloud_onboarding_message.link_clicked",
    agentField,
    onboardingMessageTypeField,
    vcsProviderField,
    onboardingPlacementField,
    description = "The user clicked the Cloud onboarding message action link.",
  )

  /**
   * Reports the agent category and launch result of a Quick prompt resolution.
   */
  private val promptLaunchResolved: VarargEventId = group.registerVarargEvent(
    "prompt_launch.resolved",
    agentField,
    launchResultField,
    description = "A Quick prompt's Apply-on-prompt resolution finished before the chat tool window opened.",
  )

  /**
   * Registered with no fields, so it only counts requests.
   */
  private val threadCreateRequested: VarargEventId = group.registerVarargEvent(
    "thread.create_requested",
    description = "A Threads-tool launch that can lead to a new agent thread was requested.",
  )

  private val threadOpenRequested: VarargEventId = group.registerVarargEvent(
    "thread.open_requested",
    agentField,
    launchModeField,
    workspaceRoleField,
    description = "A user-facing request to open an existing agent thread.",
  )

  /**
   * Field-less, so it counts archive requests only; thread.archive_completed reports their result
   * and duration.
   */
  private val threadArchiveRequested: VarargEventId = group.registerVarargEvent("thread.archive_requested", description = "A user-facing thread archive was requested.")

  /**
   * Built in a run block, so the launch-path field stays local to this registration instead of
   * becoming a property of the object.
   */
  private val projectFocusRequested: VarargEventId = run {
    // Launch path enum used only by project_focus.requested; unlike many enum fields above, it has
    // no custom enum id.
    val launchPathField = EventFields.Enum<AgentProjectFocusLaunchPath>("launch_path")
    group.registerVarargEvent(
      "project_focus.requested",
      agentField,
      launchModeField,
      launchPathField,
      description = "A user-facing Agent Sessions tool-window focus request focused a live or connected agent target.",
    )
  }

  /**
   * Same three fields as thread.open_requested, for Focus actions from the Agent Sessions window.
   */
  private val agentSessionsWindowFocusRequested: VarargEventId = group.registerVarargEvent(
    "agent_sessions_window.focus_requested",
    agentField,
    launchModeField,
    workspaceRoleField,
    description = "A user-facing Agent Sessions window Focus action focused a live or connected agent target.",
  )

  /**
   * The property is named created, but the registered event id is
   * thread.chained_session_triggered, and reports carry that id.
   */
  private val chainedSessionCreated: VarargEventId = group.registerVarargEvent(
    "thread.chained_session_triggered",
    agentSessionIdField,
    parentAgentSessionIdField,
    description = "A new session was accepted onto or added to an existing same-agent follow-up chain.",
  )

  /**
   * Built in a run block, so the chained session id and terminal kind fields exist only inside
   * this registration.
   */
  private val chainedSessionActivationFinished: VarargEventId = run {
    val kindField = EventFields.Enum<AgentChainedSessionActivationTerminalKind>("terminal_kind")
    // The chained session is a separate anonymized field, not agentSessionIdField, so it reports
    // under the name chained_session_id.
    group.registerVarargEvent(
      "thread.chained_session_activation_finished",
      EventFields.AnonymizedValue("chained_session_id"),
      parentAgentSessionIdField,
      chainedSessionResultField,
      kindField,
      description = "A chained follow-up activation reached a terminal backend state or lost client correlation.",
    )
  }

  /**
   * Archive result and duration, the completion side of thread.archive_requested.
   */
  private val threadArchiveCompleted: VarargEventId = group.registerVarargEvent(
    "thread.archive_completed",
    resultField,
    durationField,
    description = "A thread archive finished.",
  )

  /**
   * The failure reason is its own field, so as a vararg field it can be left out of a successful
   * report.
   */
  private val worktreeCreateFinished: VarargEventId = group.registerVarargEvent(
    "worktree.create_finished",
    worktreeCreationOriginField,
    resultField,
    worktreeFailureReasonField,
    durationField,
    description = "Creating a worktree finished.",
  )

  private val worktreeForkFinished: VarargEventId = group.registerVarargEvent(
    "worktree.fork_finished",
    worktreeForkPointField,
    worktreeForkDestinationField,
    resultField,
    worktreeFailureReasonField,
    durationField,
    description = "Forking a worktree finished.",
  )

  private val worktreeCommitFinished: VarargEventId = group.registerVarargEvent(
    "worktree.commit_finished",
    worktreeCommitKindField,
    resultField,
    worktreeFailureReasonField,
    description = "A worktree commit finished.",
  )

  private val worktreeCherryPickFinished: VarargEventId = group.registerVarargEvent(
    "worktree.cherry_pick_finished",
    worktreeCherryPickKindField,
    resultField,
    worktreeFailureReasonField,
    description = "A worktree cherry-pick finished.",
  )

  /**
   * Push result, with failure reason and duration but no kind field.
   */
  private val worktreePushFinished: VarargEventId = group.registerVarargEvent(
    "worktree.push_finished",
    resultField,
    worktreeFailureReasonField,
    durationField,
    description = "A worktree push finished.",
  )

  /**
   * A cleanup request is keyed only by trigger; worktree.cleanup_finished repeats the trigger with
   * the result.
   */
  private val worktreeCleanupRequested: VarargEventId = group.registerVarargEvent(
    "worktree.cleanup_requested",
    worktreeCleanupTriggerField,
    description = "A worktree cleanup was requested.",
  )

  private val worktreeCleanupFinished: VarargEventId = group.registerVarargEvent(
    "worktree.cleanup_finished",
    worktreeCleanupTriggerField,
    resultField,
    worktreeFailureReasonField,
    description = "A worktree cleanup finished.",
  )

  private val worktreeRestoreFinished: VarargEventId = group.registerVarargEvent(
    "worktree.restore_finished",
    worktreeRestoreTriggerField,
    resultField,
    worktreeFailureReasonField,
    description = "Restoring a worktree finished.",
  )

  /**
   * Navigation reports only a result.
   */
  private val worktreeNavigationFinished: VarargEventId = group.registerVarargEvent(
    "worktree.navigation_finished",
    resultField,
    description = "Navigating to a worktree finished.",
  )

  private val worktreeReviewFinished: VarargEventId = group.registerVarargEvent(
    "worktree.review_finished",
    worktreeReviewKindField,
    resultField,
    description = "A worktree review finished.",
  )

  /**
   * Start and finish share registryTriggerField, so finishes can be matched to starts for each
   * trigger.
   */
  private val registryRefreshStarted: VarargEventId = group.registerVarargEvent(
    "registry.refresh_started",
    registryTriggerField,
    description = "An agent registry refresh started.",
  )

  private val registryRefreshFinished: VarargEventId = group.registerVarargEvent(
    "registry.refresh_finished",
    registryTriggerField,
    resultField,
    durationField,
    description = "An agent registry refresh finished.",
  )

  /**
   * The start lists accepts_terms but no result. install_finished drops accepts_terms and adds
   * result and duration.
   */
  private val agentInstallStarted: VarargEventId = group.registerVarargEvent(
    "agent.install_started",
    agentField,
    installKindField,
    installLocationField,
    installTriggerField,
    acceptsTermsField,
    description = "An agent installation started.",
  )

  private val agentInstallFinished: VarargEventId = group.registerVarargEvent(
    "agent.install_finished",
    agentField,
    installKindField,
    installLocationField,
    installTriggerField,
    resultField,
    durationField,
    description = "An agent installation finished.",
  )

  /**
   * Uninstall reports kind and result only, with no location, trigger or duration.
   */
  private val agentUninstallFinished: VarargEventId = group.registerVarargEvent(
    "agent.uninstall_finished",
    agentField,
    installKindField,
    resultField,
    description = "An agent uninstallation finished.",
  )

  // Download consent window: shown / document-opened / finished make up the consent funnel.
  private val consentLocationField: EnumEventField<AgentConsentLocation> =
    EventFields.Enum<AgentConsentLocation>("location").withCustomEnum("rider_agent_consent_location")
  /**
   * Which consent document was opened; used only by consent.document_opened.
   */
  private val consentDocumentKindField: EnumEventField<AgentDownloadConsentDocumentKind> =
    EventFields.Enum<AgentDownloadConsentDocumentKind>("document_kind").withCustomEnum("rider_agent_download_consent_document_kind")
  /**
   * The installed flag and the reconsent flag on the next line are listed by consent.shown and
   * consent.finished, so the consent funnel can be split on both.
   */
  private val consentIsInstalledField: BooleanEventField = EventFields.Boolean("is_installed")
  private val consentIsReconsentField: BooleanEventField = EventFields.Boolean("is_reconsent")
  /**
   * Outcome of the consent window, listed only by consent.finished.
   */
  private val consentOutcomeField: EnumEventField<AgentConsentOutcome> =
    EventFields.Enum<AgentConsentOutcome>("consent_outcome").withCustomEnum("rider_agent_consent_outcome")

  /**
   * First step of the consent funnel.
   */
  private val consentShown: VarargEventId = group.registerVarargEvent(
    "consent.shown",
    agentField,
    consentLocationField,
    consentIsInstalledField,
    consentIsReconsentField,
    description = "The download consent window was shown.",
  )

  /**
   * Document opens carry the location but not the installed or reconsent flags.
   */
  private val consentDocumentOpened: VarargEventId = group.registerVarargEvent(
    "consent.document_opened",
    agentField,
    consentLocationField,
    consentDocumentKindField,
    description = "A document linked from the download consent window was opened.",
  )

  /**
   * Final step, with the fields of consent.shown plus the outcome.
   */
  private val consentFinished: VarargEventId = group.registerVarargEvent(
    "consent.finished",
    agentField,
    consentLocationField,
    consentIsInstalledField,
    consentIsReconsentField,
    consentOutcomeField,
    description = "The download consent window was closed with an outcome.",
  )

  /**
   * agent.launch_finished repeats these four fields and adds result, failure reason and duration.
   */
  private val agentLaunchStarted: VarargEventId = group.registerVarargEvent(
    "agent.launch_started",
    agentField,
    operationField,
    sessionKindField,
    isCloudField,
    description = "An agent launch started.",
  )

  private val agentLaunchFinished: VarargEventId = group.registerVarargEvent(
    "agent.launch_finished",
    agentField,
    operationField,
    sessionKindField,
    isCloudField,
    resultField,
    failureReasonField,
    durationField,
    description = "An agent launch finished.",
  )

  /**
   * Keyed by anonymized session and turn ids, so it can be joined to agent.turn_finished with the
   * same ids. It also carries the four turn-configuration fields.
   */
  private val agentTurnStarted: VarargEventId = group.registerVarargEvent(
    "agent.turn_started",
    agentSessionIdField,
    turnIdField,
    agentField,
    modelField,
    contextSizeField,
    jetBrainsAiLicenseField,
    apiKeyProviderField,
    planReasoningEffortField,
    runModeField,
    tokenAttributionField,
    description = "An agent turn started.",
  )

  /**
   * The largest event in the group: result, cost, token and change counts of one turn, keyed by
   * the same session and turn ids as agent.turn_started.
   */
  private val agentTurnFinished: VarargEventId = group.registerVarargEvent(
    "agent.turn_finished",
    agentSessionIdField,
    turnIdField,
    agentField,
    resultField,
    failureReasonField,
    cancellationSourceField,
    durationField,
    costUsdField,
    costKindField,
    tokenAttributionField,
    inputTokensField,
    outputTokensField,
    cacheReadTokensField,
    cacheWriteTokensField,
    reasoningTokensField,
    filesCreatedField,
    filesModifiedField,
    filesDeletedField,
    linesAddedField,
    linesRemovedField,
    linesChangedField,
    linesKindField,
    description = "An agent turn finished.",
  )

  /**
   * First update, with the milestone and both duration fields.
   */
  private val firstUpdate: VarargEventId = group.registerVarargEvent(
    "agent.first_update",
    agentField,
    milestoneField,
    durationField,
    durationFromPreviousField,
    description = "The agent reported its first update.",
  )

  /**
   * Per-phase result, with both duration fields.
   */
  private val launchPhaseFinished: VarargEventId = group.registerVarargEvent(
    "agent.launch_phase_finished",
    agentField,
    launchPhaseField,
    resultField,
    durationField,
    durationFromPreviousField,
    description = "A phase of an agent launch finished.",
  )

  /**
   * Authentication result and duration per agent category.
   */
  private val authFinished: VarargEventId = group.registerVarargEvent(
    "agent.auth_finished",
    agentField,
    resultField,
    durationField,
    description = "Agent authentication finished.",
  )

  private val connectionFinished: VarargEventId = group.registerVarargEvent(
    "agent.connection_finished",
    agentField,
    connectionKindField,
    resultField,
    failureReasonField,
    durationField,
    description = "Connecting to an agent finished.",
  )

  /**
   * Config option result, without a duration.
   */
  private val configFinished: VarargEventId = group.registerVarargEvent(
    "agent.config_finished",
    agentField,
    configOptionKindField,
    resultField,
    description = "Applying an agent configuration option finished.",
  )

  /**
   * Keyed by anonymized session and tool call ids. Executable, permission decision and command
   * result are all enums, so no command text is recorded.
   */
  private val commandFinished: VarargEventId = group.registerVarargEvent(
    "agent.command_finished",
    agentSessionIdField,
    toolCallIdField,
    executableField,
    permissionDecisionField,
    commandResultField,
    durationField,
    description = "A command run by the agent finished.",
  )

  /**
   * Shares tool_call_id with agent.command_finished, so a permission report can be joined to the
   * command report with the same id.
   */
  private val permissionResolved: VarargEventId = group.registerVarargEvent(
    "agent.permission_resolved",
    agentSessionIdField,
    toolCallIdField,
    toolKindField,
    permissionOutcomeField,
    permissionOptionKindField,
    permissionResolvedByField,
    durationField,
    description = "An agent permission request was resolved.",
  )

  /**
   * Question resolution, with field and option counts bucketed by elicitationCountBounds.
   */
  private val elicitationResolved: VarargEventId = group.registerVarargEvent(
    "agent.elicitation_resolved",
    agentSessionIdField,
    elicitationIdField,
    elicitationFormKindField,
    elicitationFieldsCountField,
    elicitationOptionsCountField,
    elicitationOutcomeField,
    elicitationResolvedByField,
    durationField,
    description = "An agent question was resolved.",
  )

  /**
   * Kind of the input that the gate refused.
   */
  private val promptInputKindField: EnumEventField<AgentPromptInputKind> =
    EventFields.Enum<AgentPromptInputKind>("prompt_input_kind").withCustomEnum("rider_agent_prompt_input_kind")
  /**
   * Session state at refusal, under the wire name session_gate.
   */
  private val promptStateField: EnumEventField<AgentPromptInputState> =
    EventFields.Enum<AgentPromptInputState>("session_gate").withCustomEnum("rider_agent_prompt_input_state")
  /**
   * Refusal reason under the shared wire name "reason"; input.refused lists no other "reason"
   * field.
   */
  private val refusalReasonField: EnumEventField<AgentPromptInputRefusalReason> =
    EventFields.Enum<AgentPromptInputRefusalReason>("reason").withCustomEnum("rider_agent_prompt_input_refusal_reason")
  /**
   * Whether the refused input came from a subagent.
   */
  private val fromSubagentField: BooleanEventField = EventFields.Boolean("from_subagent")

  private val promptInputRefused: VarargEventId = group.registerVarargEvent(
    "input.refused",
    promptInputKindField,
    promptStateField,
    refusalReasonField,
    fromSubagentField,
    description = "A follow-up input request was rejected by the session-state-aware input gate.",
  )

  // Setup the agent ran with: surface, plane, launch origin, mode and tooling counts.
  private val surfaceField: EnumEventField<AgentTelemetrySurface> = EventFields.Enum<AgentTelemetrySurface>("surface")
  private val planeField: EnumEventField<AgentTelemetryPlane> = EventFields.Enum<AgentTelemetryPlane>("plane")
  private val launchOriginField: EnumEventField<AgentLaunchOrigin> = EventFields.Enum<AgentLaunchOrigin>("launch_origin")
  private val routerModeField: EnumEventField<AgentRouterMode> = EventFields.Enum<AgentRouterMode>("router_mode")
  /**
   * Mode and the reasoning field on the next line are plain strings, reported as the caller passes
   * them.
   */
  private val modeField: StringEventField = EventFields.String("mode")
  private val reasoningField: StringEventField = EventFields.String("reasoning")
  private val isDefaultAgentField: BooleanEventField = EventFields.Boolean("is_default_agent")
  /**
   * Experiment arm and the tooling bundle hash on the next line are exact ints, not rounded, so
   * distinct values stay distinct.
   */
  private val experimentArmField: IntEventField = EventFields.Int("experiment_arm")
  private val toolingBundleHashField: IntEventField = EventFields.Int("tooling_bundle_hash")
  /**
   * The tool, skill, hook and subagent counts here are rounded ints.
   */
  private val toolsCountField: RoundedIntEventField = EventFields.RoundedInt("tools_count")
  private val skillsCountField: RoundedIntEventField = EventFields.RoundedInt("skills_count")
  private val hooksCountField: RoundedIntEventField = EventFields.RoundedInt("hooks_count")
  private val subagentsCountField: RoundedIntEventField = EventFields.RoundedInt("subagents_count")

  /**
   * One event holds the whole tooling setup of a session, keyed by the anonymized session id.
   */
  private val toolingSetupReported: VarargEventId = group.registerVarargEvent(
    "tooling_setup.reported",
    agentSessionIdField,
    agentField,
    surfaceField,
    planeField,
    launchOriginField,
    routerModeField,
    modelField,
    modeField,
    reasoningField,
    isDefaultAgentField,
    experimentArmField,
    toolingBundleHashField,
    toolsCountField,
    skillsCountField,
    hooksCountField,
    subagentsCountField,
    description = "The tooling setup of an agent session was reported.",
  )

  /**
   * Anonymized per-invocation id, so two loads of one skill in one session can be told apart.
   */
  private val skillInvocationIdField: EventField<String> = EventFields.AnonymizedValue("skill_invocation_id")
  /**
   * Skill name as a plain string, neither anonymized nor enum-bound.
   */
  private val skillNameField: StringEventField = EventFields.String("skill_name")
  private val skillInvocationKindField: EnumEventField<AgentSkillInvocationKind> =
    EventFields.Enum<AgentSkillInvocationKind>("invocation_kind")
  private val skillOriginField: EnumEventField<AgentSkillOrigin> = EventFields.Enum<AgentSkillOrigin>("skill_origin")

  private val skillLoaded: VarargEventId = group.registerVarargEvent(
    "skill.loaded",
    agentSessionIdField,
    skillInvocationIdField,
    skillNameField,
    skillInvocationKindField,
    skillOriginField,
    description = "The agent loaded a skill.",
  )

  private val attachmentKindField: EnumEventField<AgentPromptAttachmentKind> =
    EventFields.Enum<AgentPromptAttachmentKind>("attachment_kind")
  /**
   * Attachment count and the attached file count on the next line are separate rounded ints.
   */
  private val attachmentCountField: RoundedIntEventField = EventFields.RoundedInt("attachment_count")
  private val attachmentFileCountField: RoundedIntEventField = EventFields.RoundedInt("attachment_file_count")

  /**
   * Each report carries a single attachment kind with its two counts.
   */
  private val promptExplicitAttachments: VarargEventId = group.registerVarargEvent(
    "prompt.explicit_attachments",
    agentSessionIdField,
    attachmentKindField,
    attachmentCountField,
    attachmentFileCountField,
    description = "A prompt was submitted with explicit attachments.",
  )

  // Cleanup sweep over stored session replicas.
  private val sweepScannedCountField: RoundedIntEventField = EventFields.RoundedInt("scanned_count")
  /**
   * The deleted count and the skipped count on the next line are rounded like scanned_count.
   */
  private val sweepDeletedCountField: RoundedIntEventField = EventFields.RoundedInt("deleted_count")
  private val sweepSkippedCountField: RoundedIntEventField = EventFields.RoundedInt("skipped_count")
  /**
   * Freed bytes use a rounded long, so totals beyond the int range can be represented.
   */
  private val sweepFreedBytesField: RoundedLongEventField = EventFields.RoundedLong("freed_bytes")

  /**
   * A sweep report carries the three counts, freed bytes and duration, and has no result field.
   */
  private val sessionReplicaSweepFinished: VarargEventId = group.registerVarargEvent(
    "session_replica_sweep.finished",
    sweepScannedCountField,
    sweepDeletedCountField,
    sweepSkippedCountField,
    sweepFreedBytesField,
    durationField,
    description = "A sweep over stored session replicas finished.",
  )
}
