/*
 * Records agent activity to IntelliJ's feature-usage event log. It declares one event group, the
 * typed fields that make up each event's schema, the events registered against that group, and
 * logging methods that turn payload objects into field/value pairs. Every logging path first asks
 * AgentTelemetryKillSwitch whether the event id is enabled for this group and its recorder, and
 * drops the event silently if not. Vararg events are used where values may be absent, so a method
 * can build its pair list and leave unknown values out. The fixed-arity message events instead
 * take exactly three values by position. Several fields, such as the agent session id and the turn
 * id, are shared by more than one event.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.EventLogGroupPluginAware
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryKillSwitch
import com.intellij.internal.statistic.eventLog.events.BooleanEventField
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId3
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.IntEventField
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.PrimitiveEventField
import com.intellij.internal.statistic.eventLog.events.RoundedIntEventField
import com.intellij.internal.statistic.eventLog.events.RoundedLongEventField
import com.intellij.internal.statistic.eventLog.events.StringEventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

/**
 * Counter collector: events are written as they happen through the logging methods below. The
 * platform finds the group through getGroup.
 */
object AgentFusCollector : CounterUsagesCollector() {
  /**
   * Every event below is registered against this group. The group id is also the first argument to
   * each kill-switch check, so events and switches are keyed to the same group.
   */
  private val group: EventLogGroupPluginAware<AgentFusCollector> = EventLogGroupPluginAware("air.agent.lifecycle", 34)
  /**
   * Validated by the custom rule named in the second argument rather than sent as free text;
   * modelField, modeField, reasoningField and skillNameField follow the same pattern with their
   * own rules.
   */
  private val agentIdField: StringEventField = EventFields.StringValidatedByCustomRule("agent_id", "agent_id")
  private val modelField: StringEventField = EventFields.StringValidatedByCustomRule("model", "model")
  /**
   * Internal fields are visible to the rest of the module, not only to this object's logging
   * methods.
   */
  internal val originClientField: EnumEventField<AgentTelemetryOriginClient> = EventFields.Enum<AgentTelemetryOriginClient>("origin_client")
  private val isCloudField: BooleanEventField = EventFields.Boolean("is_cloud")
  private val agentField: EnumEventField<AgentTelemetryAgentCategory> = EventFields.Enum<AgentTelemetryAgentCategory>("agent")
  private val durationField: LongEventField = EventFields.Long("duration_ms")
  /**
   * Id fields of this kind are checked against the regexp reference named hash, so any value
   * logged through them must match it.
   */
  internal val toolCallIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("tool_call_id", "hash")
  internal val executableField: EnumEventField<AgentCommandExecutable> = EventFields.Enum<AgentCommandExecutable>("executable")
  internal val permissionDecisionField: EnumEventField<AgentCommandPermissionDecision> = EventFields.Enum<AgentCommandPermissionDecision>("permission_decision")
  internal val commandResultField: EnumEventField<AgentCommandResult> = EventFields.Enum<AgentCommandResult>("result")
  internal val toolKindField: EnumEventField<AgentTelemetryToolKind> = EventFields.Enum<AgentTelemetryToolKind>("tool_kind")
  /**
   * The name outcome is also used by elicitationOutcomeField, and resolved_by is shared the same
   * way. A field name only has to be unique within one event, so these two must never be
   * registered on the same event.
   */
  internal val permissionOutcomeField: EnumEventField<AgentPermissionOutcome> = EventFields.Enum<AgentPermissionOutcome>("outcome")
  internal val permissionOptionKindField: EnumEventField<AgentPermissionOptionKind> = EventFields.Enum<AgentPermissionOptionKind>("option_kind")
  internal val permissionResolvedByField: EnumEventField<AgentPermissionResolvedBy> = EventFields.Enum<AgentPermissionResolvedBy>("resolved_by")
  internal val elicitationIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("elicitation_id", "hash")
  internal val elicitationOutcomeField: EnumEventField<AgentElicitationOutcome> = EventFields.Enum<AgentElicitationOutcome>("outcome")
  internal val elicitationResolvedByField: EnumEventField<AgentElicitationResolvedBy> = EventFields.Enum<AgentElicitationResolvedBy>("resolved_by")
  internal val elicitationFormKindField: EnumEventField<AgentElicitationFormKind> = EventFields.Enum<AgentElicitationFormKind>("form_kind")
  internal val elicitationFieldsCountField: PrimitiveEventField<Int> = EventFields.Int("fields_count")
  internal val elicitationOptionsCountField: PrimitiveEventField<Int> = EventFields.Int("options_count")
  /**
   * Shared by the message, tooling, skill and attachment events, so changing its name or rule
   * changes all four schemas.
   */
  internal val agentSessionIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("agent_session_id", "hash")
  internal val turnIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("turn_id", "hash")
  internal val messageIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("message_id", "hash")
  /**
   * One fixed-arity event per non-injected message action, each with session id, message id and
   * agent id in that order. INJECTED has no entry because it uses the vararg messageInjected
   * event. log() reads this map with getValue, which throws for any action that has no entry.
   */
  private val messageEvents: Map<AgentMessageAction, EventId3<String?, String?, String?>> = mapOf(
    AgentMessageAction.SENT to group.registerEvent("agent.message.sent", agentSessionIdField, messageIdField, agentIdField),
    AgentMessageAction.REDIRECTED to group.registerEvent("agent.message.redirected", agentSessionIdField, messageIdField, agentIdField),
    AgentMessageAction.DISABLED to group.registerEvent("agent.message.disabled", agentSessionIdField, messageIdField, agentIdField),
  )

  /**
   * Vararg so that the turn id can be left out. When no turn is known, the record carries only the
   * three fields that are always filled.
   */
  private val messageInjected: VarargEventId = group.registerVarargEvent(
    "agent.message.injected",
    agentSessionIdField,
    messageIdField,
    agentIdField,
    turnIdField,
  )

  internal val parentAgentSessionIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("parent_agent_session_id", "hash")

  /**
   * Named kind like attachmentKindField; the two belong to different events, so the names do not
   * clash.
   */
  private val promptInputKindField: EnumEventField<AgentPromptInputKind> = EventFields.Enum<AgentPromptInputKind>("kind")
  private val promptStateField: EnumEventField<AgentPromptInputState> = EventFields.Enum<AgentPromptInputState>("prompt_state")
  private val refusalReasonField: EnumEventField<AgentPromptInputRefusalReason> = EventFields.Enum<AgentPromptInputRefusalReason>("reason")
  private val fromSubagentField: BooleanEventField = EventFields.Boolean("from_subagent")

  /**
   * All six fields are always filled by logPromptInputRefused, one pair per field of the refusal.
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

  /**
   * The tooling event fills this and planeField with constants, not with payload values.
   */
  private val surfaceField: EnumEventField<AgentTelemetrySurface> = EventFields.Enum<AgentTelemetrySurface>("surface")

  private val planeField: EnumEventField<AgentTelemetryPlane> = EventFields.Enum<AgentTelemetryPlane>("plane")

  private val launchOriginField: EnumEventField<AgentLaunchOrigin> = EventFields.Enum<AgentLaunchOrigin>("launch_origin")
  private val routerModeField: EnumEventField<AgentRouterMode> = EventFields.Enum<AgentRouterMode>("router_mode")

  private val modeField: StringEventField = EventFields.StringValidatedByCustomRule("mode", "mode")
  private val reasoningField: StringEventField = EventFields.StringValidatedByCustomRule("reasoning", "reasoning")

  private val isDefaultAgentField: BooleanEventField = EventFields.Boolean("is_default_agent")
  private val experimentArmField: IntEventField = EventFields.Int("experiment_arm")

  private val toolingBundleHashField: IntEventField = EventFields.Int("tooling_bundle_hash")
  /**
   * Rounded fields record an approximate value, not the exact count; the other count and byte
   * fields of this kind behave the same way.
   */
  private val toolsCountField: RoundedIntEventField = EventFields.RoundedInt("tools_count")
  private val skillsCountField: RoundedIntEventField = EventFields.RoundedInt("skills_count")
  private val hooksCountField: RoundedIntEventField = EventFields.RoundedInt("hooks_count")
  private val subagentsCountField: RoundedIntEventField = EventFields.RoundedInt("subagents_count")

  /**
   * Seventeen fields are registered. logToolingSetup always fills eleven of them and adds each of
   * the last six only when its value is non-null. A setup with every optional value unknown
   * therefore produces an eleven-field record.
   */
  private val toolingSetupReported: VarargEventId = group.registerVarargEvent(
    "tooling.setup.reported",
    surfaceField,
    planeField,
    launchOriginField,
    agentSessionIdField,
    agentField,
    isCloudField,
    modelField,
    modeField,
    reasoningField,
    routerModeField,
    toolingBundleHashField,
    isDefaultAgentField,
    experimentArmField,
    toolsCountField,
    skillsCountField,
    hooksCountField,
    subagentsCountField,
  )

  private val skillInvocationIdField: EventField<String?> = EventFields.StringValidatedByRegexpReference("skill_invocation_id", "hash")
  private val skillNameField: StringEventField = EventFields.StringValidatedByCustomRule("skill_name", "skill_name")
  private val skillInvocationKindField: EnumEventField<AgentSkillInvocationKind> = EventFields.Enum<AgentSkillInvocationKind>("invocation_kind")
  private val skillOriginField: EnumEventField<AgentSkillOrigin> = EventFields.Enum<AgentSkillOrigin>("skill_origin")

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

  private val attachmentKindField: EnumEventField<AgentPromptAttachmentKind> = EventFields.Enum<AgentPromptAttachmentKind>("kind")
  private val attachmentCountField: RoundedIntEventField = EventFields.RoundedInt("count")
  private val attachmentFileCountField: RoundedIntEventField = EventFields.RoundedInt("file_count")

  /**
   * Records one attachment kind per event with its count and file count.
   */
  private val promptExplicitAttachments: VarargEventId = group.registerVarargEvent(
    "prompt.explicit_attachments",
    agentSessionIdField,
    turnIdField,
    attachmentKindField,
    attachmentCountField,
    attachmentFileCountField,
  )

  private val sweepScannedCountField: RoundedIntEventField = EventFields.RoundedInt("scanned_count")
  private val sweepDeletedCountField: RoundedIntEventField = EventFields.RoundedInt("deleted_count")
  private val sweepSkippedCountField: RoundedIntEventField = EventFields.RoundedInt("skipped_count")
  private val sweepFreedBytesField: RoundedLongEventField = EventFields.RoundedLong("freed_bytes")

  /**
   * Counts and freed bytes are rounded, but the duration goes through durationField, a plain long
   * field, so it is kept exact.
   */
  private val sessionReplicaSweepFinished: VarargEventId = group.registerVarargEvent(
    "session.replica.sweep_finished",
    sweepScannedCountField,
    sweepDeletedCountField,
    sweepSkippedCountField,
    sweepFreedBytesField,
    durationField,
  )

  fun logPromptInputRefused(refusal: AgentPromptInputRefusal) {
    // The event id passed to the kill switch is a literal that repeats the registered event name.
    // The two strings must stay identical, or the switch will govern a different event. The other
    // logging methods follow the same rule.
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "agent.prompt_input.refused")) return
    promptInputRefused.log(
      isCloudField.with(refusal.isCloud),
      agentIdField.with(refusal.agentId),
      promptInputKindField.with(refusal.kind),
      promptStateField.with(refusal.promptState),
      refusalReasonField.with(refusal.reason),
      fromSubagentField.with(refusal.fromSubagent),
    )
  }

  fun logPromptAttachments(attachments: AgentPromptAttachmentsPayload) {
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "prompt.explicit_attachments")) return
    // Session and turn ids are wrapped values; raw unwraps them to the strings the hash-validated
    // fields take.
    promptExplicitAttachments.log(
      agentSessionIdField.with(attachments.agentSessionId.raw),
      turnIdField.with(attachments.turnId.raw),
      attachmentKindField.with(attachments.kind),
      attachmentCountField.with(attachments.count),
      attachmentFileCountField.with(attachments.fileCount),
    )
  }

  fun logSkillLoaded(load: AgentSkillLoadPayload) {
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "skill.loaded")) return
    // Seven pairs in the same order as the registered fields; vararg events match pairs by field,
    // so the order is for readability only.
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

  fun logSessionReplicaSweepFinished(
    scannedCount: Int,
    deletedCount: Int,
    skippedCount: Int,
    freedBytes: Long,
    durationMs: Long,
  ) {
    // The sweep is not tied to a session, so this event has no session or turn id.
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "session.replica.sweep_finished")) return
    sessionReplicaSweepFinished.log(
      sweepScannedCountField.with(scannedCount),
      sweepDeletedCountField.with(deletedCount),
      sweepSkippedCountField.with(skippedCount),
      sweepFreedBytesField.with(freedBytes),
      durationField.with(durationMs),
    )
  }

  fun logToolingSetup(setup: AgentToolingSetupPayload) {
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, "tooling.setup.reported")) return
    // The pair list is built first so that optional values can be skipped. Passing a null-valued
    // pair instead would put an explicit field in the record rather than leaving it out.
    toolingSetupReported.log(buildList<EventPair<*>> {
      // Fixed for every report from this code, so the surface and plane values never vary between
      // records.
      add(surfaceField.with(AgentTelemetrySurface.AIR))
      add(planeField.with(AgentTelemetryPlane.BACKEND))
      add(launchOriginField.with(setup.launchOrigin))
      add(agentSessionIdField.with(setup.agentSessionId.raw))
      add(agentField.with(setup.agent))
      add(isCloudField.with(setup.isCloud))
      // Model, mode and reasoning all come from the generation part of the payload, each checked
      // by its own custom rule.
      add(modelField.with(setup.generation.model))
      add(modeField.with(setup.generation.mode))
      add(reasoningField.with(setup.generation.reasoning))
      add(routerModeField.with(setup.routerMode))
      add(toolingBundleHashField.with(setup.toolingBundleHash))
      // Optional values are only reported when known
      setup.isDefaultAgent?.let { add(isDefaultAgentField.with(it)) }
      // Example: with experimentArm and hooksCount null and the other four optional values known,
      // the record has eleven plus four, fifteen, fields.
      setup.experimentArm?.let { add(experimentArmField.with(it)) }
      setup.toolsCount?.let { add(toolsCountField.with(it)) }
      setup.skillsCount?.let { add(skillsCountField.with(it)) }
      setup.hooksCount?.let { add(hooksCountField.with(it)) }
      setup.subagentsCount?.let { add(subagentsCountField.with(it)) }
    })
  }

  /**
   * Returns the same group that every event above is registered on.
   */
  override fun getGroup(): EventLogGroup = group

  /**
   * Entry point that dispatches on the event's concrete type. Every branch except message events
   * is passed to a handler method. The project argument reaches only the lifecycle handler.
   */
  fun log(event: AgentTelemetryEvent, project: Project?) {
    when (event) {
      is AgentCompatibilityTelemetryEvent -> logCompatibilityEvent(event)
      is AgentAcpUnrecognizedUpdateTelemetryEvent -> logUnrecognizedAcpUpdateEvent(event)
      is AgentLifecycleTelemetryEvent -> logLifecycleEvent(event, project)
      is AgentChainedSessionTelemetryEvent -> logChainedSessionEvent(event)
      is AgentTaskDoneTelemetryEvent -> logTaskDoneEvent(event)
      is AgentCommandFinishedTelemetryEvent -> logCommandFinishedEvent(event)
      is AgentPermissionResolvedTelemetryEvent -> logPermissionResolvedEvent(event)
      is AgentElicitationResolvedTelemetryEvent -> logElicitationResolvedEvent(event)
      is AgentWorktreeTelemetryEvent -> logWorktreeEvent(event)
      is AgentThreadStartTelemetryEvent -> logThreadStartRequestedEvent(event)
      is AgentComposerOpenedTelemetryEvent -> logThreadComposerOpenedEvent(event)
      is AgentRunModeSelectorTelemetryEvent -> logRunModeSelectorEvent(event)
      is AgentCloudOnboardingMessageTelemetryEvent -> logCloudOnboardingMessageEvent(event)
      is AgentConsentTelemetryEvent -> logConsentEvent(event)
      is AgentMessageTelemetryEvent -> {
        // The switch is keyed by event.id rather than by a literal, so the event's id must equal
        // the name of the event it ends up logged to. The return leaves log entirely when the
        // switch is off.
        if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, event.id)) return
        // Injected messages go to the vararg event, and every other action goes to its fixed-arity
        // entry in messageEvents.
        if (event.action == AgentMessageAction.INJECTED) {
          messageInjected.log(buildList<EventPair<*>> {
            add(agentSessionIdField.with(event.agentSessionId.raw))
            add(messageIdField.with(event.messageId.raw))
            add(agentIdField.with(event.agentId))
            // Added only when a turn id is present; otherwise the injected record carries just the
            // three required fields.
            event.turnId?.let { add(turnIdField.with(it.raw)) }
          })
        }
        else {
          // Values are passed in the order the EventId3 was registered: session id, message id,
          // agent id.
          messageEvents.getValue(event.action).log(
            event.agentSessionId.raw,
            event.messageId.raw,
            event.agentId,
          )
        }
      }
    }
  }
}
