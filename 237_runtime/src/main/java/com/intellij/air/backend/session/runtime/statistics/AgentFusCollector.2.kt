/*
 * Defines the whole usage-statistics schema for the agent workbench: one FUS event group plus
 * every field descriptor and event that can be recorded in it. Kotlin initializes the object's
 * properties from top to bottom. It creates the group first, then builds EventFields descriptors,
 * then registers each event on the group with the list of fields a logged row may carry. Many
 * descriptors are reused across events, so hashed columns such as the session, turn, message and
 * tool call ids let rows of different events be joined. Several events come as started/finished,
 * shown/finished or requested/finished pairs, where the later event repeats the earlier one's
 * fields and adds result, failure reason, duration or metrics.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.AgentDownloadConsentDocumentKind
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentConsentOutcome
import com.intellij.air.shared.core.statistics.AgentInstallLocation
import com.intellij.air.shared.core.statistics.AgentInstallTrigger
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingMessageType
import com.intellij.air.shared.core.statistics.AgentTelemetryCloudOnboardingPlacement
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetryRunMode
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.statistics.AgentTelemetryTermsAcceptance
import com.intellij.air.shared.core.statistics.AgentTelemetryVcsProvider
import com.intellij.air.shared.core.statistics.AirAgentSetupFusFields
import com.intellij.air.shared.core.statistics.AirTurnConfigurationFusFields
import com.intellij.air.shared.core.statistics.AirWorkspaceFusFields
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.EventLogGroupPluginAware
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import com.intellij.internal.statistic.eventLog.events.EnumListEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId2
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.Logger

/**
 * As a Kotlin object, it creates its descriptors and registers its events once, on first access.
 * Property initializers run in declaration order, so a field must be declared above every event
 * that lists it. If an event came first, it would capture a field that is still null at
 * registration time. Moving declarations around therefore needs care.
 */
object AgentFusCollector : CounterUsagesCollector() {
  private val LOG = Logger.getInstance(AgentFusCollector::class.java)

  /**
   * The group id, version 67 and recorder id "FUS" identify the scheme. By FUS convention the
   * version goes up whenever an event or field here is added or changed. The collector class is
   * passed along with them.
   */
  private val group: EventLogGroupPluginAware<AgentFusCollector> =
    EventLogGroupPluginAware("agent.workbench", 67, "FUS", AgentFusCollector::class.java)

  /**
   * Returns the same instance that every registerEvent and registerVarargEvent call below was made
   * on. Events registered on any other group would not belong to this collector.
   */
  override fun getGroup(): EventLogGroup = group

  /**
   * Reports AgentEntryPoint constants through the default enum transform. The thread, prompt
   * launch, project focus, sessions window and consent events all use it.
   */
  private val entryPointField = EventFields.Enum<AgentEntryPoint>("entry_point")

  /**
   * Comes from a shared factory rather than being built here, so its name and allowed values are
   * whatever AirAgentSetupFusFields defines. The same applies to the launch mode, model, context
   * size, license, API key provider, plan reasoning effort and run mode fields further down.
   */
  private val agentIdField = AirAgentSetupFusFields.agentIdField()

  private val launchModeField = AirAgentSetupFusFields.launchModeField()

  private val modelField = AirAgentSetupFusFields.modelField()

  private val contextSizeField = AirAgentSetupFusFields.contextSizeField()

  private val targetKindField = EventFields.Enum<AgentTargetKind>("target_kind")

  private val workspaceRoleField = AirWorkspaceFusFields.workspaceRoleField()

  /**
   * Used only by prompt.launch_resolved, next to the entry point, agent id and target kind of that
   * launch.
   */
  private val launchResultField = EventFields.Enum<AgentPromptLaunchResultKind>("launch_result")

  /**
   * Named "result" like resultField and commandResultField, but it holds a different enum. This is
   * allowed because each event registers at most one of the three. A single event must not list
   * two fields with the same name.
   */
  private val chainedSessionResultField =
    EventFields.Enum<AgentChainedSessionActivationResult>("result")

  /**
   * One of four distinct "outcome" fields (task done, permission, elicitation, consent). No event
   * registers more than one of them.
   */
  private val taskDoneOutcomeField = EventFields.Enum<AgentTaskDoneOutcome>("outcome")

  private val interactionSurfaceField =
    EventFields.Enum<AgentInteractionSurfaceKind>("interaction_surface")

  /**
   * The second argument is a description that is stored with the field in the event scheme. This
   * field is carried by the turn, first-update, command and permission events.
   */
  private val signalSourceField = EventFields.Enum<AgentTelemetrySignalSource>(
    "signal_source",
    "Where Air read the boundaries of the turn or the tool call," +
      " so that a broken source reads apart from a drop"
  )

  /**
   * Carried by the turn, first-update, permission and elicitation events, which are the rows where
   * a user may have acted from another client.
   */
  private val originClientField = EventFields.Enum<AgentTelemetryOriginClient>(
    "origin_client",
    "The client in which the user sent the prompt or answered the request:" +
      " this IDE, the Air mobile app, or Air Web"
  )

  private val composerSkippedReasonField =
    EventFields.Enum<AgentComposerSkippedReason>("composer_skipped_reason")

  /**
   * Appears on unrecognizedAcpUpdate and on the finished launch and turn events, but not on their
   * started counterparts.
   */
  private val protocolVersionField = EventFields.Enum<AgentProtocolVersion>("protocol_version")

  private val acpUpdateTypeField = EventFields.Enum<AgentAcpUpdateType>("update_type")

  /**
   * A typed two-field event: logging it takes exactly a protocol version and an update type, in
   * that order, and the compiler checks both. The vararg events below instead accept any subset of
   * their registered fields as pairs.
   */
  private val unrecognizedAcpUpdate: EventId2<AgentProtocolVersion, AgentAcpUpdateType> =
    group.registerEvent("agent.acp.update.unrecognized", protocolVersionField, acpUpdateTypeField)

  /**
   * Shared by the registry, install, uninstall, launch, turn and first-update events. Each of
   * those rows records which lifecycle operation it belongs to.
   */
  private val operationField = EventFields.Enum<AgentLifecycleOperation>("operation")

  private val milestoneField = EventFields.Enum<AgentLifecycleMilestone>("milestone")

  /**
   * Listed first by most agent.* events, so local and cloud rows can be split on the same column.
   */
  private val isCloudField = EventFields.Boolean("is_cloud")

  private val agentField = EventFields.Enum<AgentTelemetryAgentCategory>("agent")

  /**
   * Named "trigger". It is only registered on the two registry refresh events.
   */
  private val registryTriggerField = EventFields.Enum<AgentRegistryRefreshTrigger>("trigger")

  private val installKindField = EventFields.Enum<AgentInstallKind>("install_kind")

  /**
   * Because it sits on vararg events, it can be left out of a row. That is how a row with no
   * surface, such as an automatic update, goes without it.
   */
  private val installLocationField = EventFields.Enum<AgentInstallLocation>(
    "install_location",
    "The surface where the user started the install. Absent for an automatic update or a repair"
  )

  private val installTriggerField = EventFields.Enum<AgentInstallTrigger>(
    "install_trigger",
    "What started the install: the Agents page, the provisioning of a launch, a retry on its" +
      " banner, the AI Assistant chat import, the automatic update, or a launch repair"
  )

  /**
   * Registered on both install events, so a finished row can be matched with its start by the same
   * flag.
   */
  private val acceptsTermsField = EventFields.Boolean(
    "accepts_terms",
    "Whether the same operation accepted the terms of the agent"
  )

  private val sessionKindField = EventFields.Enum<AgentSessionKind>("session_kind")

  private val connectionKindField = EventFields.Enum<AgentConnectionKind>("connection_kind")

  /**
   * Named "phase". It is only registered on agent.launch.phase_finished.
   */
  private val launchPhaseField = EventFields.Enum<AgentLaunchPhase>("phase")

  private val configOptionKindField = EventFields.Enum<AgentConfigOptionKind>("option_kind")

  /**
   * The generic result column, shared by the worktree, registry, install, uninstall, launch, turn,
   * phase, auth, connection and config events.
   */
  private val resultField = EventFields.Enum<AgentTelemetryResult>("result")

  /**
   * Both this field and worktreeFailureReasonField are named "failure_reason" but hold different
   * enums. The worktree events list only the worktree one, and every other event with a failure
   * reason lists only this one.
   */
  private val failureReasonField = EventFields.Enum<AgentLifecycleFailureReason>("failure_reason")

  private val cancellationSourceField =
    EventFields.Enum<AgentTurnCancellationSource>("cancellation_source")

  /**
   * A raw Long in milliseconds, reported without bucketing, unlike the RoundedInt counts. It is
   * the shared duration column of every timed event.
   */
  private val durationField = EventFields.Long("duration_ms")

  /**
   * Registered next to durationField on the registry, install, launch, turn and first-update
   * events, which are the only events that carry both.
   */
  private val durationFromPreviousField = EventFields.Long("duration_from_previous_ms")

  /**
   * Rounded up to a power of two before reporting, so 3 predecessors is sent as 4 and 5 as 8.
   */
  private val predecessorCountField = EventFields.RoundedInt("predecessor_count")

  private val worktreeFailureReasonField =
    EventFields.Enum<AgentWorktreeFailureReason>("failure_reason")

  /**
   * The worktree descriptors that follow each give one kind of worktree operation its own enum.
   * The shared result and failure reason columns complete each finished row.
   */
  private val worktreeCreationOriginField =
    EventFields.Enum<AgentWorktreeCreationOrigin>("creation_origin")

  private val worktreeForkPointField = EventFields.Enum<AgentWorktreeForkPoint>("fork_point")

  private val worktreeForkDestinationField =
    EventFields.Enum<AgentWorktreeForkDestination>("fork_destination")

  private val worktreeCommitKindField = EventFields.Enum<AgentWorktreeCommitKind>("commit_kind")

  private val worktreeCherryPickKindField =
    EventFields.Enum<AgentWorktreeCherryPickKind>("cherry_pick_kind")

  private val worktreeCleanupTriggerField =
    EventFields.Enum<AgentWorktreeCleanupTrigger>("cleanup_trigger")

  private val worktreeRestoreTriggerField =
    EventFields.Enum<AgentWorktreeRestoreTrigger>("restore_trigger")

  private val worktreeReviewKindField = EventFields.Enum<AgentWorktreeReviewKind>("review_kind")

  /**
   * Uses a full anonymized hash, while the session, turn and message ids use the short variant.
   * Command and permission rows register this same field, so both hash the same raw id the same
   * way and can be joined on it.
   */
  private val toolCallIdField = EventFields.AnonymizedField(
    "tool_call_id",
    "Salted hash of the agent tool call id, shared by its finish and permission rows"
  )

  /**
   * The transform function decides which string is reported for each constant in place of the
   * default enum transform. That function also determines the allowed values recorded for the
   * field.
   */
  private val executableField = EventFields.Enum<AgentCommandExecutable>(
    "executable",
    transform = ::executableFieldRule
  )

  private val permissionDecisionField =
    EventFields.Enum<AgentCommandPermissionDecision>("permission_decision")

  private val commandResultField = EventFields.Enum<AgentCommandResult>("result")

  /**
   * Like executableField, a custom transform maps each constant to its reported string. Command
   * and permission rows both use this field, so they report tool kinds the same way.
   */
  private val toolKindField = EventFields.Enum<AgentTelemetryToolKind>(
    "tool_kind",
    transform = ::toolKindFieldRule
  )

  private val permissionOutcomeField = EventFields.Enum<AgentPermissionOutcome>("outcome")

  /**
   * Shares the name "option_kind" with configOptionKindField. They never meet in one event:
   * permission rows use this one and config rows the other.
   */
  private val permissionOptionKindField =
    EventFields.Enum<AgentPermissionOptionKind>("option_kind")

  private val permissionResolvedByField =
    EventFields.Enum<AgentPermissionResolvedBy>("resolved_by")

  /**
   * Full-length anonymized hash, in the same style as the tool call id. Only elicitation rows
   * carry it.
   */
  private val elicitationIdField = EventFields.AnonymizedField(
    "elicitation_id",
    "Salted hash of the elicitation request id"
  )

  private val elicitationOutcomeField = EventFields.Enum<AgentElicitationOutcome>("outcome")

  private val elicitationResolvedByField =
    EventFields.Enum<AgentElicitationResolvedBy>("resolved_by")

  private val elicitationFormKindField =
    EventFields.Enum<AgentElicitationFormKind>("form_kind")

  /**
   * The bucket bounds shared by the fields count and the options count. Each value from 0 to 10
   * has its own bound, and only 20, 50 and 100 cover larger counts, so small forms stay exact
   * while big ones are grouped coarsely.
   */
  private val elicitationCountBounds: IntArray =
    intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20, 50, 100)

  /**
   * Uses the bounds above instead of power-of-two rounding, so the small counts typical of a form
   * keep their exact value.
   */
  private val elicitationFieldsCountField =
    EventFields.BoundedInt("fields_count", elicitationCountBounds)

  private val elicitationOptionsCountField =
    EventFields.BoundedInt("options_count", elicitationCountBounds)

  /**
   * The main join key. Most events carry it, so rows of one session can be linked across threads,
   * worktrees, consent, turns, commands, skills and attachments.
   */
  private val agentSessionIdField = EventFields.ShortAnonymizedField(
    "agent_session_id",
    "Salted hash of the id Air generated for the agent session that owns the row"
  )

  /**
   * Carried by turn, first-update, command, permission, elicitation, injected message, skill and
   * attachment rows. Those rows can be grouped per turn under the same hash.
   */
  private val turnIdField = EventFields.ShortAnonymizedField(
    "turn_id",
    "Salted hash of the durable logical turn id, shared by the events and messages of one turn"
  )

  /**
   * Shared by all five message events, so a queued message can be followed through update, removal
   * or injection by the same hash.
   */
  private val messageIdField = EventFields.ShortAnonymizedField(
    "message_id",
    "Salted hash of the message id, shared by its queue events and its TRACE message"
  )

  /**
   * Maps each message action to its own three-field typed event, all with identical fields. A
   * caller looks up the event by action and then logs the session id, message id and agent id in
   * that order. An action with no entry in the map has no event to look up.
   */
  private val messageEvents = mapOf(
    AgentMessageAction.QUEUED to
      group.registerEvent("message.queued", agentSessionIdField, messageIdField, agentIdField),
    AgentMessageAction.UPDATED to
      group.registerEvent("message.updated", agentSessionIdField, messageIdField, agentIdField),
    AgentMessageAction.REMOVED to
      group.registerEvent("message.removed", agentSessionIdField, messageIdField, agentIdField),
    AgentMessageAction.NEW_CHAT_REQUESTED to
      group.registerEvent(
        "message.new_chat_requested",
        agentSessionIdField,
        messageIdField,
        agentIdField,
      ),
  )

  /**
   * Repeats the three message fields and adds turnIdField, which ties an injected message to the
   * turn it entered. Unlike the map entries, it is a vararg event, so any of its fields may be
   * omitted.
   */
  private val messageInjected: VarargEventId = group.registerVarargEvent(
    "message.injected",
    agentSessionIdField,
    messageIdField,
    agentIdField,
    turnIdField,
  )

  /**
   * Only the turn started and turn finished events register it, so only turn rows can relate a
   * subagent to the session that spawned it.
   */
  private val parentAgentSessionIdField = EventFields.ShortAnonymizedField(
    "parent_agent_session_id",
    "Salted hash of the agent session that spawned the agent of this row, absent for the main agent"
  )

  /**
   * A single instance is shared, so the turn, first-update and new-session events all register the
   * very same configuration descriptors. Two of its fields are picked out by name for
   * newSessionSetupFields, and all() is spread into the turn and first-update events.
   */
  private val turnConfiguration = AirTurnConfigurationFusFields()

  private val jetBrainsAiLicenseField = AirAgentSetupFusFields.jetBrainsAiLicenseField()

  private val apiKeyProviderField = AirAgentSetupFusFields.apiKeyProviderField()

  private val planReasoningEffortField = AirAgentSetupFusFields.planReasoningEffortField()

  private val runModeField = AirAgentSetupFusFields.runModeField()

  /**
   * A raw Double in US dollars. costKindField tells a reader whether the figure is exact,
   * estimated or missing.
   */
  private val costUsdField = EventFields.Double(
    "cost_usd",
    "What the turn cost in US dollars, from the agent report or from the price catalogue"
  )

  private val costKindField = EventFields.Enum<AgentThreadCostKind>(
    "cost_kind",
    "EXACT from the agent report, ESTIMATED from the price catalogue," +
      " UNAVAILABLE when neither answers"
  )

  /**
   * Reported on agent.turn.finished next to the five token counts.
   */
  private val tokenAttributionField = EventFields.Enum<AgentTokenAttribution>("token_attribution")

  /**
   * Token counts are raw Longs and are not rounded, unlike the file and line counts of the same
   * event, which are bucketed to powers of two.
   */
  private val inputTokensField = EventFields.Long("input_tokens")

  private val outputTokensField = EventFields.Long("output_tokens")

  private val cacheReadTokensField = EventFields.Long(
    "cache_read_tokens",
    "Prompt tokens the turn served from the provider cache"
  )

  private val cacheWriteTokensField = EventFields.Long(
    "cache_write_tokens",
    "Prompt tokens the turn wrote to the provider cache"
  )

  private val reasoningTokensField = EventFields.Long(
    "reasoning_tokens",
    "Reasoning tokens, where the provider reports them apart from the output"
  )

  /**
   * RoundedInt rounds up to a power of two, so 3 created files is reported as 4 and 9 as 16.
   */
  private val filesCreatedField = EventFields.RoundedInt(
    "files_created",
    "Distinct files the turn created, rounded up to a power of two"
  )

  private val filesModifiedField = EventFields.RoundedInt(
    "files_modified",
    "Distinct files the turn changed in place, rounded up to a power of two"
  )

  private val filesDeletedField = EventFields.RoundedInt(
    "files_deleted",
    "Distinct files the turn deleted, rounded up to a power of two"
  )

  private val linesAddedField = EventFields.RoundedInt(
    "lines_added",
    "Lines the turn added across those files, rounded up to a power of two"
  )

  private val linesRemovedField = EventFields.RoundedInt(
    "lines_removed",
    "Lines the turn removed across those files, rounded up to a power of two"
  )

  /**
   * Because these lines are counted in both lines_added and lines_removed, adding those two
   * columns together counts them twice.
   */
  private val linesChangedField = EventFields.RoundedInt(
    "lines_changed",
    "Lines a replacement covers, part of both lines_added and lines_removed," +
      " rounded up to a power of two"
  )

  private val linesKindField = EventFields.Enum<AgentTurnLinesKind>(
    "lines_kind",
    "EXACT when every changed file supplied a usable text, PARTIAL when some did not," +
      " UNAVAILABLE when none did"
  )

  /**
   * Registered on thread.start_requested and thread.create_requested only.
   */
  private val promptSurfaceField = EventFields.Enum<AgentPromptSurface>("prompt_surface")

  /**
   * Unlike thread.composer_opened, this request carries the interaction surface and the reason the
   * composer was skipped, but none of the new-session setup fields.
   */
  private val threadStartRequested: VarargEventId = group.registerVarargEvent(
    "thread.start_requested",
    promptSurfaceField,
    agentSessionIdField,
    entryPointField,
    agentIdField,
    interactionSurfaceField,
    composerSkippedReasonField,
  )

  /**
   * An enum rather than a Boolean, so a row can also record NOT_REQUIRED in addition to accepted
   * or not.
   */
  private val tosAcceptedField = EventFields.Enum<AgentTelemetryTermsAcceptance>(
    "tos_accepted",
    "Whether the user accepted the download terms of the agent," +
      " or NOT_REQUIRED when the agent has none"
  )

  /**
   * Only thread.composer_opened registers it, so reopened composers can be told apart from first
   * openings.
   */
  private val isReopenField = EventFields.Boolean("is_reopen")

  // Setup of a new session, shared by the composer-opened and create-requested events.
  private val newSessionSetupFields: Array<EventField<*>> = arrayOf(
    turnConfiguration.sessionModeKind,
    modelField,
    turnConfiguration.reasoningEffort,
    planReasoningEffortField,
    runModeField,
  )

  /**
   * The spread operator inserts the five setup fields in place, between the agent id and
   * tosAcceptedField. The array must already be initialized above, otherwise the spread would fail
   * during object initialization.
   */
  private val threadComposerOpened: VarargEventId = group.registerVarargEvent(
    "thread.composer_opened",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    *newSessionSetupFields,
    tosAcceptedField,
    isReopenField,
  )

  /**
   * Paired with runModeField on thread.run_mode.selected, so each pick records both the old and
   * the new run mode.
   */
  private val previousRunModeField = EventFields.Enum<AgentTelemetryRunMode>(
    "previous_run_mode",
    "The run mode that the draft had before the pick"
  )

  /**
   * A list of enum values reported through the default enum transform. A single row can therefore
   * describe the whole set of modes the selector offered.
   */
  private val offeredModesField = EnumListEventField(
    "offered_modes",
    "The run modes that the selector lists, in their order."
      + " A mode that is not listed is not offered",
    AgentTelemetryRunMode::class.java,
    EventFields.defaultEnumTransform,
  )

  /**
   * Shown and link-clicked rows both use it, so clicks can be compared with impressions per
   * message type.
   */
  private val onboardingMessageTypeField =
    EventFields.Enum<AgentTelemetryCloudOnboardingMessageType>(
      "message_type",
      "The step that the message asks for, from its typed source and never from its text." +
        " OTHER is a value that Air does not know"
    )

  private val vcsProviderField = EventFields.Enum<AgentTelemetryVcsProvider>(
    "vcs_provider",
    "The VCS provider of the repository, or OTHER when the source names no known provider"
  )

  private val onboardingPlacementField =
    EventFields.Enum<AgentTelemetryCloudOnboardingPlacement>(
      "placement",
      "THREAD for the message in the transcript after a refused cloud prompt," +
        " COMPOSER for the banner that blocks Send"
    )

  /**
   * Besides the offered list, it carries the current run mode. The clicked event below has only
   * the list.
   */
  private val runModeSelectorShown: VarargEventId = group.registerVarargEvent(
    "thread.run_mode_selector.shown",
    agentSessionIdField,
    runModeField,
    offeredModesField,
  )

  private val runModeSelectorClicked: VarargEventId = group.registerVarargEvent(
    "thread.run_mode_selector.clicked",
    agentSessionIdField,
    offeredModesField,
  )

  /**
   * The current and previous run mode fields are both registered here, so a row can carry the
   * transition from one mode to another.
   */
  private val runModeSelected: VarargEventId = group.registerVarargEvent(
    "thread.run_mode.selected",
    agentSessionIdField,
    runModeField,
    previousRunModeField,
  )

  /**
   * Shown and link-clicked events register exactly the same fields in the same order. Matching
   * rows of the two can be compared on identical keys.
   */
  private val cloudOnboardingMessageShown: VarargEventId = group.registerVarargEvent(
    "cloud.onboarding_message.shown",
    agentSessionIdField,
    onboardingMessageTypeField,
    vcsProviderField,
    onboardingPlacementField,
  )

  private val cloudOnboardingMessageLinkClicked: VarargEventId = group.registerVarargEvent(
    "cloud.onboarding_message.link_clicked",
    agentSessionIdField,
    onboardingMessageTypeField,
    vcsProviderField,
    onboardingPlacementField,
  )

  /**
   * Unlike the thread events, it has no session id, only the entry point, agent, target kind and
   * how the launch was resolved.
   */
  private val promptLaunchResolved: VarargEventId = group.registerVarargEvent(
    "prompt.launch_resolved",
    entryPointField,
    agentIdField,
    targetKindField,
    launchResultField,
  )

  /**
   * Spreads the same newSessionSetupFields as thread.composer_opened, so both events report
   * session setup with the same descriptors. It adds the workspace role and target kind.
   */
  private val threadCreateRequested: VarargEventId = group.registerVarargEvent(
    "thread.create_requested",
    promptSurfaceField,
    entryPointField,
    agentIdField,
    targetKindField,
    workspaceRoleField,
    agentSessionIdField,
    *newSessionSetupFields,
  )

  /**
   * These request events carry only what the request knew, so neither this one nor the archive
   * request has a session id.
   */
  private val threadOpenRequested: VarargEventId = group.registerVarargEvent(
    "thread.open_requested",
    entryPointField,
    agentIdField,
    targetKindField,
  )

  private val threadArchiveRequested: VarargEventId = group.registerVarargEvent(
    "thread.archive_requested",
    entryPointField,
    agentIdField,
  )

  /**
   * Project focus and sessions window focus requests carry the entry point alone.
   */
  private val projectFocusRequested: VarargEventId = group.registerVarargEvent(
    "project.focus_requested",
    entryPointField,
  )

  private val agentSessionsWindowFocusRequested: VarargEventId = group.registerVarargEvent(
    "sessions_window.focus_requested",
    entryPointField,
  )

  /**
   * The created event carries the rounded predecessor count. The activation event carries the
   * chained session result instead.
   */
  private val chainedSessionCreated: VarargEventId = group.registerVarargEvent(
    "thread.chained_session.created",
    entryPointField,
    agentIdField,
    predecessorCountField,
  )

  private val chainedSessionActivationFinished: VarargEventId = group.registerVarargEvent(
    "thread.chained_session.activation_finished",
    agentIdField,
    chainedSessionResultField,
  )

  /**
   * Completion, unlike the archive request, carries the session id and the task done outcome.
   */
  private val threadArchiveCompleted: VarargEventId = group.registerVarargEvent(
    "thread.archive_completed",
    agentSessionIdField,
    taskDoneOutcomeField,
    agentIdField,
    targetKindField,
    entryPointField,
  )

  /**
   * Every worktree.*.finished event follows the same pattern: an optional kind or trigger field,
   * then resultField and worktreeFailureReasonField.
   */
  private val worktreeCreateFinished: VarargEventId = group.registerVarargEvent(
    "worktree.create.finished",
    agentSessionIdField,
    worktreeCreationOriginField,
    resultField,
    worktreeFailureReasonField,
  )

  /**
   * The only worktree event without agentSessionIdField; it carries the fork point and the fork
   * destination instead.
   */
  private val worktreeForkFinished: VarargEventId = group.registerVarargEvent(
    "worktree.fork.finished",
    worktreeForkPointField,
    worktreeForkDestinationField,
    resultField,
    worktreeFailureReasonField,
  )

  private val worktreeCommitFinished: VarargEventId = group.registerVarargEvent(
    "worktree.commit.finished",
    agentSessionIdField,
    worktreeCommitKindField,
    resultField,
    worktreeFailureReasonField,
  )

  private val worktreeCherryPickFinished: VarargEventId = group.registerVarargEvent(
    "worktree.cherry_pick.finished",
    agentSessionIdField,
    worktreeCherryPickKindField,
    resultField,
    worktreeFailureReasonField,
  )

  private val worktreePushFinished: VarargEventId = group.registerVarargEvent(
    "worktree.push.finished",
    agentSessionIdField,
    resultField,
    worktreeFailureReasonField,
  )

  /**
   * Cleanup requested and cleanup finished share the session id and trigger fields, so a finished
   * row can be matched with its request.
   */
  private val worktreeCleanupRequested: VarargEventId = group.registerVarargEvent(
    "worktree.cleanup.requested",
    agentSessionIdField,
    worktreeCleanupTriggerField,
  )

  private val worktreeCleanupFinished: VarargEventId = group.registerVarargEvent(
    "worktree.cleanup.finished",
    agentSessionIdField,
    worktreeCleanupTriggerField,
    resultField,
    worktreeFailureReasonField,
  )

  private val worktreeRestoreFinished: VarargEventId = group.registerVarargEvent(
    "worktree.restore.finished",
    agentSessionIdField,
    worktreeRestoreTriggerField,
    resultField,
    worktreeFailureReasonField,
  )

  private val worktreeNavigationFinished: VarargEventId = group.registerVarargEvent(
    "worktree.navigation.finished",
    agentSessionIdField,
    resultField,
    worktreeFailureReasonField,
  )

  private val worktreeReviewFinished: VarargEventId = group.registerVarargEvent(
    "worktree.review.finished",
    agentSessionIdField,
    worktreeReviewKindField,
    resultField,
    worktreeFailureReasonField,
  )

  private val registryRefreshStarted: VarargEventId = group.registerVarargEvent(
    "registry.refresh.started",
    operationField,
    registryTriggerField,
  )

  /**
   * Repeats the started event's operation and trigger, then adds result, failure reason and both
   * duration columns.
   */
  private val registryRefreshFinished: VarargEventId = group.registerVarargEvent(
    "registry.refresh.finished",
    operationField,
    registryTriggerField,
    resultField,
    failureReasonField,
    durationField,
    durationFromPreviousField,
  )

  private val agentInstallStarted: VarargEventId = group.registerVarargEvent(
    "agent.install.started",
    operationField,
    agentField,
    installKindField,
    installLocationField,
    installTriggerField,
    acceptsTermsField,
  )

  /**
   * Repeats all six fields of agent.install.started, then adds result, failure reason and both
   * durations, so a finished row has the same grouping keys as its start.
   */
  private val agentInstallFinished: VarargEventId = group.registerVarargEvent(
    "agent.install.finished",
    operationField,
    agentField,
    installKindField,
    installLocationField,
    installTriggerField,
    acceptsTermsField,
    resultField,
    failureReasonField,
    durationField,
    durationFromPreviousField,
  )

  /**
   * Has no install kind, location, trigger or duration fields, only the operation, agent, result
   * and failure reason.
   */
  private val agentUninstallFinished: VarargEventId = group.registerVarargEvent(
    "agent.uninstall.finished",
    operationField,
    agentField,
    resultField,
    failureReasonField,
  )

  private val consentLocationField = EventFields.Enum<AgentConsentLocation>(
    "consent_location",
    "The surface where the user met the consent step of the agent"
  )

  /**
   * Consent shown, document opened and consent finished all carry the document kind.
   */
  private val consentDocumentKindField =
    EventFields.Enum<AgentDownloadConsentDocumentKind>("document_kind")

  private val consentIsInstalledField = EventFields.Boolean(
    "is_installed",
    "Whether the agent is installed, so an acceptance starts no download"
  )

  private val consentIsReconsentField = EventFields.Boolean(
    "is_reconsent",
    "Whether Air held an acceptance of an older terms version of the agent"
  )

  private val consentOutcomeField = EventFields.Enum<AgentConsentOutcome>("outcome")

  /**
   * Consent finished repeats every field of this event and adds the outcome. The document opened
   * event keeps only the first five of them.
   */
  private val consentShown: VarargEventId = group.registerVarargEvent(
    "agent.consent.shown",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    consentLocationField,
    consentDocumentKindField,
    consentIsInstalledField,
    consentIsReconsentField,
  )

  private val consentDocumentOpened: VarargEventId = group.registerVarargEvent(
    "agent.consent.document_opened",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    consentLocationField,
    consentDocumentKindField,
  )

  private val consentFinished: VarargEventId = group.registerVarargEvent(
    "agent.consent.finished",
    agentSessionIdField,
    entryPointField,
    agentIdField,
    consentOutcomeField,
    consentLocationField,
    consentDocumentKindField,
    consentIsInstalledField,
    consentIsReconsentField,
  )

  /**
   * Launch finished repeats every field registered here, then adds the protocol version, result,
   * failure reason and both durations.
   */
  private val agentLaunchStarted: VarargEventId = group.registerVarargEvent(
    "agent.launch.started",
    isCloudField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    interactionSurfaceField,
  )

  private val agentLaunchFinished: VarargEventId = group.registerVarargEvent(
    "agent.launch.finished",
    isCloudField,
    protocolVersionField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    interactionSurfaceField,
    resultField,
    failureReasonField,
    durationField,
    durationFromPreviousField,
  )

  /**
   * The turn configuration, license and API key provider columns registered here also appear on
   * agent.turn.finished and agent.first_update. All three events spread the same
   * turnConfiguration.all() fields.
   */
  private val agentTurnStarted: VarargEventId = group.registerVarargEvent(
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
    interactionSurfaceField,
    signalSourceField,
    originClientField,
    modelField,
    contextSizeField,
    *turnConfiguration.all(),
    jetBrainsAiLicenseField,
    apiKeyProviderField,
  )

  /**
   * A strict superset of agent.turn.started. After the shared columns it adds the protocol
   * version, outcome, cancellation source, durations, cost, token counts, token attribution and
   * the rounded file and line statistics.
   */
  private val agentTurnFinished: VarargEventId = group.registerVarargEvent(
    "agent.turn.finished",
    isCloudField,
    protocolVersionField,
    operationField,
    agentField,
    agentIdField,
    launchModeField,
    targetKindField,
    sessionKindField,
    agentSessionIdField,
    turnIdField,
    parentAgentSessionIdField,
    interactionSurfaceField,
    signalSourceField,
    originClientField,
    modelField,
    contextSizeField,
    *turnConfiguration.all(),
    jetBrainsAiLicenseField,
    apiKeyProviderField,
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
   * Carries the milestone and connection kind next to the same configuration columns as the turn
   * events. It has no parent session id and no result.
   */
  private val firstUpdate: VarargEventId = group.registerVarargEvent(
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
    interactionSurfaceField,
    signalSourceField,
    originClientField,
    modelField,
    contextSizeField,
    *turnConfiguration.all(),
    jetBrainsAiLicenseField,
    apiKeyProviderField,
    durationField,
    durationFromPreviousField,
  )

  /**
   * Reports a single launch phase with one duration. Unlike the launch events, it carries no
   * session id and no duration from previous.
   */
  private val launchPhaseFinished: VarargEventId = group.registerVarargEvent(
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
   * Auth finished and connection finished register identical field lists in the same order.
   */
  private val authFinished: VarargEventId = group.registerVarargEvent(
    "agent.auth.finished",
    isCloudField,
    agentField,
    connectionKindField,
    resultField,
    failureReasonField,
    durationField,
  )

  private val connectionFinished: VarargEventId = group.registerVarargEvent(
    "agent.connection.finished",
    isCloudField,
    agentField,
    connectionKindField,
    resultField,
    failureReasonField,
    durationField,
  )

  /**
   * Adds the session kind and config option kind to the shared result, failure reason and duration
   * columns.
   */
  private val configFinished: VarargEventId = group.registerVarargEvent(
    "agent.config.finished",
    isCloudField,
    agentField,
    sessionKindField,
    configOptionKindField,
    resultField,
    failureReasonField,
    durationField,
  )

  /**
   * Uses commandResultField, not resultField, for its "result" column. It shares the tool call id
   * hash with agent.permission.resolved.
   */
  private val commandFinished: VarargEventId = group.registerVarargEvent(
    "agent.command.finished",
    isCloudField,
    toolCallIdField,
    executableField,
    toolKindField,
    permissionDecisionField,
    commandResultField,
    durationField,
    agentSessionIdField,
    turnIdField,
    agentIdField,
    interactionSurfaceField,
    signalSourceField,
  )

  /**
   * Registers the tool call id and tool kind with the same descriptors as agent.command.finished,
   * plus the permission outcome, option kind, resolver and origin client.
   */
  private val permissionResolved: VarargEventId = group.registerVarargEvent(
    "agent.permission.resolved",
    isCloudField,
    toolCallIdField,
    toolKindField,
    permissionOutcomeField,
    permissionOptionKindField,
    permissionResolvedByField,
    durationField,
    agentSessionIdField,
    turnIdField,
    agentIdField,
    interactionSurfaceField,
    signalSourceField,
    originClientField,
  )

  /**
   * Reports the form's field and option counts through the bounded buckets above, keyed by the
   * hashed elicitation id.
   */
  private val elicitationResolved: VarargEventId = group.registerVarargEvent(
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
    originClientField,
  )

  private val promptInputKindField = EventFields.Enum<AgentPromptInputKind>(
    "prompt_input_kind",
    "The kind of the request for user input: a permission request or an elicitation"
  )

  private val promptStateField = EventFields.Enum<AgentPromptInputState>(
    "prompt_state",
    "The prompt activity state of the session when Air refused the request"
  )

  private val refusalReasonField = EventFields.Enum<AgentPromptInputRefusalReason>(
    "refusal_reason",
    "Why no prompt turn and no connection accepted the request"
  )

  private val fromSubagentField = EventFields.Boolean(
    "from_subagent",
    "True when a subagent of the session sent the request"
  )

  /**
   * A refused request is logged with the agent id, input kind, session state, refusal reason and
   * subagent flag. It has no session or turn id.
   */
  private val promptInputRefused: VarargEventId = group.registerVarargEvent(
    "agent.prompt_input.refused",
    isCloudField,
    agentIdField,
    promptInputKindField,
    promptStateField,
    refusalReasonField,
    fromSubagentField,
  )

  private val surfaceField = EventFields.Enum<AgentTelemetrySurface>("surface")

  private val planeField = EventFields.Enum<AgentTelemetryPlane>("plane")

  private val launchOriginField = EventFields.Enum<AgentLaunchOrigin>("launch_origin")

  private val routerModeField = EventFields.Enum<AgentRouterMode>("router_mode")

  /**
   * A plain string field checked against AgentTelemetryFusValues.allowedModes. Only values in that
   * list pass validation as reported. reasoningField below works the same way with its own list.
   */
  private val modeField = EventFields.String("mode", AgentTelemetryFusValues.allowedModes)

  private val reasoningField =
    EventFields.String("reasoning", AgentTelemetryFusValues.allowedReasoningLevels)

  private val isDefaultAgentField = EventFields.Boolean("is_default_agent")

  /**
   * Both this field and the tooling bundle hash are raw Ints, reported without rounding or
   * bucketing.
   */
  private val experimentArmField = EventFields.Int("experiment_arm")

  private val toolingBundleHashField = EventFields.Int("tooling_bundle_hash")

  /**
   * The tools, skills, hooks and subagents counts are all rounded up to powers of two, so 6 tools
   * is reported as 8.
   */
  private val toolsCountField = EventFields.RoundedInt("tools_count")

  private val skillsCountField = EventFields.RoundedInt("skills_count")

  private val hooksCountField = EventFields.RoundedInt("hooks_count")

  private val subagentsCountField = EventFields.RoundedInt("subagents_count")

  /**
   * A single row reports the full tooling setup of one session: where it runs, which agent, model,
   * mode and reasoning level were used, the router and experiment settings, and the rounded
   * counts.
   */
  private val toolingSetupReported: VarargEventId = group.registerVarargEvent(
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

  private val skillInvocationIdField = EventFields.ShortAnonymizedField(
    "skill_invocation_id",
    "Salted hash of the tool call that loaded the skill," +
      " so one load is one row and a repeat is recognizable"
  )

  /**
   * Each value is checked by the named validator class rather than by a fixed list, so what this
   * column may report depends on that class.
   */
  private val skillNameField = EventFields.StringValidatedByCustomRule(
    "skill_name",
    AirBundledSkillNameValidator::class.java,
    "The skill the agent loaded." +
      " A skill the IDE did not install reports as third.party, because its name is the user's text"
  )

  private val skillInvocationKindField = EventFields.Enum<AgentSkillInvocationKind>(
    "invocation_kind",
    "SKILL_ARGUMENT when the agent named the skill," +
      " FILE_READ when it reached the skill by reading SKILL.md"
  )

  private val skillOriginField = EventFields.Enum<AgentSkillOrigin>(
    "origin",
    "Where the skill file sits, which answers whose skill it was even when the name reports" +
      " as third.party"
  )

  /**
   * Carries the session, turn and invocation hashes together, so a skill load can be tied to its
   * turn, and a repeated invocation id marks a repeated load.
   */
  private val skillLoaded: VarargEventId = group.registerVarargEvent(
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
   * Holds one kind per row. A prompt with attachments of several kinds therefore needs one row for
   * each kind.
   */
  private val attachmentKindField = EventFields.Enum<AgentPromptAttachmentKind>(
    "attachment_kind",
    "The kind of the explicit attachment; the owner of the kind reports it"
  )

  private val attachmentCountField = EventFields.RoundedInt(
    "attachment_count",
    "Attached units of the kind"
  )

  private val attachmentFileCountField = EventFields.RoundedInt(
    "attachment_file_count",
    "Distinct files that those units are on"
  )

  /**
   * Each row carries one kind with its rounded unit count and rounded distinct-file count, keyed
   * by session and turn.
   */
  private val promptExplicitAttachments: VarargEventId = group.registerVarargEvent(
    "prompt.explicit_attachments",
    agentSessionIdField,
    turnIdField,
    attachmentKindField,
    attachmentCountField,
    attachmentFileCountField,
  )

  private val sweepScannedCountField = EventFields.RoundedInt(
    "scanned_count",
    "Threads the sweep read the retention facts of, rounded up to a power of two"
  )

  private val sweepDeletedCountField = EventFields.RoundedInt(
    "deleted_count",
    "Thread directories the sweep deleted, rounded up to a power of two"
  )

  private val sweepSkippedCountField = EventFields.RoundedInt(
    "skipped_count",
    "Deletion candidates the sweep left behind - live, vetoed, over budget or failed -" +
      " rounded up to a power of two"
  )

  /**
   * RoundedLong rounds up to a power of two like the counts, so 3000 freed bytes is reported as
   * 4096.
   */
  private val sweepFreedBytesField = EventFields.RoundedLong(
    "freed_bytes",
    "Bytes the deleted thread directories held, rounded up to a power of two"
  )

  /**
   * Reports one sweep pass without any session id: rounded counts of threads scanned, deleted and
   * skipped, the rounded bytes freed, and the raw duration.
   */
  private val sessionReplicaSweepFinished: VarargEventId = group.registerVarargEvent(
    "session.replica.sweep_finished",
    sweepScannedCountField,
    sweepDeletedCountField,
    sweepSkippedCountField,
    sweepFreedBytesField,
    durationField,
  )

}
