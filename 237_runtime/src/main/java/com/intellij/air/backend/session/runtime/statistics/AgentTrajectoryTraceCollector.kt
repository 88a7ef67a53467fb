/*
 * Turns each agent trajectory step into one event of a trace-recorder usage group and logs it. log
 * finds the event id for the step's type and asks the agent telemetry kill switch whether that id
 * may be sent. If it may, log joins the shared identity pairs with the step's own pairs and sends
 * them through the vararg event registered for that type. Three parallel mappings from step type
 * (eventId, registration and stepData) and the eventIds set must all name the same thirteen
 * events. Every pair a step produces must use a field that its event registered. All fields and
 * events are properties of one object, set up from top to bottom, so each registration sits below
 * the fields it lists.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AirAgentSetupFusFields
import com.intellij.air.shared.core.statistics.AirTurnConfigurationFusFields
import com.intellij.air.shared.core.thread.AgentThreadCostKind
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryKillSwitch
import com.intellij.internal.statistic.eventLog.events.EventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.eventLog.events.IntEventField
import com.intellij.internal.statistic.eventLog.events.LongEventField
import com.intellij.internal.statistic.eventLog.events.VarargEventId
import com.intellij.internal.statistic.eventLog.trace.TraceRawDataSharing
import com.intellij.internal.statistic.eventLog.trace.TraceRawField
import com.intellij.internal.statistic.eventLog.trace.TraceRawFieldKind
import com.intellij.internal.statistic.eventLog.trace.TraceRawFileField
import com.intellij.internal.statistic.eventLog.trace.checkFileContentForLogging
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.TestOnly

/**
 * Records the agent trajectory as the events of a trace-recorder group.
 *
 * Every step carries the identity fields followed by the fields of the step itself. File bodies and patches are logged
 * through file fields, checked against the path they belong to.
 */
object AgentTrajectoryTraceCollector : CounterUsagesCollector() {
  /**
   * Receives the warnings that log writes when building or sending a step fails; nothing else in
   * the object writes to it.
   */
  private val LOG = logger<AgentTrajectoryTraceCollector>()

  /**
   * Hands the collector base class the single group in which all thirteen events below are
   * registered.
   */
  override fun getGroup(): EventLogGroup = group

  /**
   * Whether trajectories may be recorded at all, that is, whether trace collection is allowed.
   */
  fun isRecordingAllowed(): Boolean = TraceRawDataSharing.isTraceCollectionAllowed()

  /**
   * Logs one whole step or nothing. The kill switch is asked with the same group id, recorder and
   * event id that the step would be sent under, so turning off one id such as tool_call.output
   * silences only that kind of step. log does not call isRecordingAllowed; that check is left to
   * the caller. Both pair lists are built before the event is logged. So a throw while building
   * them, for example from checkFileContentForLogging, drops the whole step rather than sending
   * part of it.
   */
  fun log(event: AgentTrajectoryTraceEvent) {
    // Taken from the step's type by eventId. It must equal the id under which the event chosen by
    // registration was registered, or the kill switch would gate a different event from the one
    // sent.
    val eventId = event.eventId()
    if (!AgentTelemetryKillSwitch.isEnabled(group.id, group.recorder, eventId)) return
    try {
      // Identity pairs come first and step pairs follow. A value that is null is left out rather
      // than sent empty. So even a step whose optional properties are all null still carries seq,
      // timestamp_ms, is_cloud, surface, plane and launch_origin, plus its required step fields.
      registration(event).log(identityData(event) + stepData(event))
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown here so they keep unwinding the
      // caller. Only other failures reach the warning below, and they end there instead of leaving
      // log.
      rethrowControlFlowException(error)
      // The event id in the message tells which of the thirteen step kinds failed, and the
      // throwable keeps the stack.
      LOG.warn("Failed to record the trajectory step '$eventId'", error)
    }
  }

  /**
   * Picks the registered vararg event for the step's type. This when is used as a value and has no
   * else branch, so it compiles only while it covers every subtype of AgentTrajectoryTraceEvent. A
   * new step type therefore needs a case here, in eventId and in stepData, and a registration
   * below.
   */
  private fun registration(event: AgentTrajectoryTraceEvent): VarargEventId = when (event) {
    is AgentTrajectoryConfiguration -> sessionConfigured
    is AgentTrajectoryMessage -> messageCompleted
    is AgentTrajectoryThought -> messageThought
    is AgentTrajectoryToolCall -> toolCallFinished
    is AgentTrajectoryToolOutputPart -> toolCallOutput
    is AgentTrajectoryDiff -> diffReady
    is AgentTrajectoryFileChange -> fileChangeApplied
    is AgentTrajectoryPlan -> planUpdated
    is AgentTrajectoryApproval -> approvalResolved
    is AgentTrajectoryElicitation -> elicitationResolved
    is AgentTrajectoryCompaction -> contextCompacted
    is AgentTrajectoryTurnStarted -> turnStarted
    is AgentTrajectoryTurnFinished -> turnFinished
  }

  /**
   * Builds the identity pairs shared by every step. Session id, turn id and agent id are optional
   * and are simply absent when null. seq, timestamp, the cloud flag and the launch origin are
   * always sent.
   */
  private fun data(identity: AgentTrajectoryIdentity): List<EventPair<*>> {
    return buildList {
      // Each pair here uses a field from identityFields, which every registration starts with, so
      // this one list is valid for all thirteen events.
      identity.agentSessionId?.let { add(agentSessionIdField.with(it)) }
      identity.turnId?.let { add(turnIdField.with(it)) }
      add(seqField.with(identity.seq))
      add(timestampField.with(identity.timestampMs))
      identity.agentId?.let { add(agentIdField.with(it)) }
      add(isCloudField.with(identity.isCloud))
      // A constant, not read from the identity: every step this collector logs reports the AIR
      // surface.
      add(surfaceField.with(AgentTelemetrySurface.AIR))
      add(planeField.with(AgentTelemetryPlane.BACKEND))
      add(launchOriginField.with(identity.launchOrigin))
    }
  }

  /**
   * Reads only event.identity, so every step type goes through the same identity builder.
   */
  private fun identityData(event: AgentTrajectoryTraceEvent): List<EventPair<*>> = data(event.identity)

  /**
   * Builds the step-specific pairs. Every pair must use a field listed in the registration that
   * registration() picks for the same type. For instance, tool_result is sent both by a finished
   * tool call (its result) and by an output part (its text); this works only because both
   * registrations list toolResultField. Nullable properties are skipped when null, so two steps of
   * the same kind can carry different numbers of pairs.
   */
  private fun stepData(event: AgentTrajectoryTraceEvent): List<EventPair<*>> = when (event) {
    is AgentTrajectoryConfiguration -> buildList {
      // All nine configuration facts are optional. A configuration whose facts are all null still
      // logs agent.session.configured, carrying identity pairs only.
      event.facts.model?.let { add(modelField.with(it)) }
      event.facts.workingDirectory?.let { add(workingDirectoryField.with(it)) }
      event.facts.sessionKind?.let { add(sessionKindField.with(it)) }
      event.facts.connectionKind?.let { add(connectionKindField.with(it)) }
      event.facts.currentMode?.let { add(currentModeField.with(it)) }
      event.facts.commands?.let { add(commandsField.with(it)) }
      event.facts.configOptions?.let { add(configOptionsField.with(it)) }
      event.facts.mcpServers?.let { add(mcpServersField.with(it)) }
      event.facts.hooks?.let { add(hooksField.with(it)) }
    }
    is AgentTrajectoryMessage -> buildList {
      event.messageId?.let { add(messageIdField.with(it)) }
      // role and text are always sent; message_id and duration_ms are sent only when known.
      add(roleField.with(event.role))
      add(messageTextField.with(event.text))
      event.durationMs?.let { add(durationMsField.with(it)) }
    }
    is AgentTrajectoryThought -> buildList {
      // duration_ms is shared with messages, tool calls, approvals and elicitations, which all
      // register the same durationMsField.
      add(thoughtTextField.with(event.text))
      event.durationMs?.let { add(durationMsField.with(it)) }
    }
    is AgentTrajectoryToolCall -> buildList {
      // tool_call_id, tool kind, executable, permission decision and result kind are always
      // present; the other fourteen pairs depend on the call.
      add(toolCallIdField.with(event.toolCallId))
      event.parentToolCallId?.let { add(parentToolCallIdField.with(it)) }
      event.title?.let { add(titleField.with(it)) }
      add(toolKindField.with(event.toolKind))
      event.command?.let { add(commandField.with(it)) }
      add(executableField.with(event.executable))
      add(permissionDecisionField.with(event.permissionDecision))
      add(commandResultField.with(event.resultKind))
      event.status?.let { add(statusField.with(it)) }
      event.arguments?.let { add(argumentsField.with(it)) }
      event.result?.let { add(toolResultField.with(it)) }
      event.durationMs?.let { add(durationMsField.with(it)) }
      event.skillName?.let { add(skillNameField.with(it)) }
      // When event.mcp is null, all six MCP pairs are skipped. When it is present, each property
      // is still checked on its own, so a call can carry mcp_source without server_url.
      event.mcp?.source?.let { add(mcpSourceField.with(it)) }
      // With no mcp block, served_by_ide is left out rather than sent as false.
      event.mcp?.servedByIde?.let { add(servedByIdeField.with(it)) }
      event.mcp?.mcpRunId?.let { add(mcpRunIdField.with(it)) }
      event.mcp?.toolName?.let { add(toolNameField.with(it)) }
      event.mcp?.dispatchedToolName?.let { add(dispatchedToolNameField.with(it)) }
      event.mcp?.serverUrl?.let { add(serverUrlField.with(it)) }
    }
    is AgentTrajectoryToolOutputPart -> listOf(
      toolCallIdField.with(event.toolCallId),
      partIndexField.with(event.partIndex),
      toolResultField.with(event.text),
    )
    is AgentTrajectoryDiff -> buildList {
      // diff_id and path are always sent; path is also the value the bodies below are checked
      // against.
      add(diffIdField.with(event.diffId))
      add(pathField.with(event.path))
      event.status?.let { add(statusField.with(it)) }
      // File bodies and the patch are checked against the diff's path before they are logged.
      event.before?.let { add(beforeField.with(checkFileContentForLogging(event.path, it))) }
      event.after?.let { add(afterField.with(checkFileContentForLogging(event.path, it))) }
      // Only the patch text goes through the check. Its format is a plain field added on the next
      // line.
      event.patch?.let { add(patchField.with(checkFileContentForLogging(event.path, it.text))) }
      // Reads event.patch a second time, so patch_format goes out only alongside a patch. A diff
      // with a patch adds both pairs, and one without a patch adds neither.
      event.patch?.let { add(patchFormatField.with(it.format)) }
    }
    is AgentTrajectoryFileChange -> buildList {
      // path is required here too, and it uses the same field as diff.ready; change_kind is sent
      // only when known.
      add(pathField.with(event.path))
      event.changeKind?.let { add(changeKindField.with(it)) }
    }
    is AgentTrajectoryPlan -> listOf(
      planIdField.with(event.planId),
      planEntriesField.with(event.entries),
    )
    is AgentTrajectoryApproval -> buildList {
      // tool_call_id is optional here, unlike on tool_call.finished and tool_call.output, where it
      // is always sent.
      event.toolCallId?.let { add(toolCallIdField.with(it)) }
      event.title?.let { add(titleField.with(it)) }
      add(decisionField.with(event.decision))
      event.selectedOptionId?.let { add(selectedOptionIdField.with(it)) }
      add(toolKindField.with(event.toolKind))
      // decision is a raw text field of this collector. Outcome, option kind and resolver use the
      // shared permission fields of AgentFusCollector.
      add(permissionOutcomeField.with(event.outcome))
      event.optionKind?.let { add(permissionOptionKindField.with(it)) }
      add(permissionResolvedByField.with(event.resolvedBy))
      event.originClient?.let { add(originClientField.with(it)) }
      event.durationMs?.let { add(durationMsField.with(it)) }
    }
    is AgentTrajectoryElicitation -> buildList {
      // Id, outcome, resolver, form kind, both counts and the fields are always sent; the
      // free-text parts, answers and failure reason are sent only when present.
      add(elicitationIdField.with(event.elicitationId))
      add(elicitationOutcomeField.with(event.outcome))
      add(elicitationResolvedByField.with(event.resolvedBy))
      event.originClient?.let { add(originClientField.with(it)) }
      add(elicitationFormKindField.with(event.formKind))
      add(elicitationFieldsCountField.with(event.fieldsCount))
      add(elicitationOptionsCountField.with(event.optionsCount))
      event.durationMs?.let { add(durationMsField.with(it)) }
      event.title?.let { add(titleField.with(it)) }
      // An elicitation's message reuses message_text, the field of message.completed, which the
      // elicitation registration lists as well.
      event.message?.let { add(messageTextField.with(it)) }
      event.description?.let { add(elicitationDescriptionField.with(it)) }
      add(elicitationFieldsField.with(event.fields))
      event.answerSummary?.let { add(elicitationAnswerSummaryField.with(it)) }
      event.answers?.let { add(elicitationAnswersField.with(it)) }
      event.failureReason?.let { add(failureReasonField.with(it)) }
    }
    is AgentTrajectoryCompaction -> buildList {
      // The token counts before and after are independent. For example, preTokens 120000 with
      // postTokens null yields pre_tokens alone, with no post_tokens pair.
      add(compactionIdField.with(event.compactionId))
      event.trigger?.let { add(triggerField.with(it)) }
      event.preTokens?.let { add(preTokensField.with(it)) }
      event.postTokens?.let { add(postTokensField.with(it)) }
      event.summary?.let { add(summaryField.with(it)) }
    }
    is AgentTrajectoryTurnStarted -> buildList {
      // Every turn-started pair is optional; model and current_mode reuse the fields of the
      // session configuration.
      event.parentAgentSessionId?.let { add(parentAgentSessionIdField.with(it)) }
      event.agentName?.let { add(agentNameField.with(it)) }
      event.agentTask?.let { add(agentTaskField.with(it)) }
      event.model?.let { add(modelField.with(it)) }
      event.currentMode?.let { add(currentModeField.with(it)) }
    }
    is AgentTrajectoryTurnFinished -> buildList {
      // Every turn-finished pair is optional and is added in the same order as the turn.finished
      // registration lists its fields.
      event.parentAgentSessionId?.let { add(parentAgentSessionIdField.with(it)) }
      event.outcome?.let { add(outcomeField.with(it)) }
      event.failureReason?.let { add(failureReasonField.with(it)) }
      event.stopReason?.let { add(stopReasonField.with(it)) }
      // The six token counts are sent independently. total_tokens is taken from the event, not
      // summed from the others here.
      event.inputTokens?.let { add(inputTokensField.with(it)) }
      event.outputTokens?.let { add(outputTokensField.with(it)) }
      event.cacheReadTokens?.let { add(cacheReadTokensField.with(it)) }
      event.cacheWriteTokens?.let { add(cacheWriteTokensField.with(it)) }
      event.reasoningTokens?.let { add(reasoningTokensField.with(it)) }
      event.totalTokens?.let { add(totalTokensField.with(it)) }
      event.tokenAttribution?.let { add(tokenAttributionField.with(it)) }
      event.contextWindow?.let { add(contextWindowField.with(it)) }
      // Amount, currency and kind are each optional and sent independently, so an amount can
      // appear without a currency.
      event.costAmount?.let { add(costAmountField.with(it)) }
      event.costCurrency?.let { add(costCurrencyField.with(it)) }
      event.costKind?.let { add(costKindField.with(it)) }
      event.cancellationSource?.let { add(cancellationSourceField.with(it)) }
      event.launchMode?.let { add(launchModeField.with(it)) }
      event.targetKind?.let { add(targetKindField.with(it)) }
      // These six pairs use the fields of the shared turnConfiguration instance, the same instance
      // whose all() is registered for turn.finished.
      event.sessionModeKind?.let { add(turnConfiguration.sessionModeKind.with(it)) }
      event.modelSelection?.let { add(turnConfiguration.modelSelection.with(it)) }
      event.reasoningEffort?.let { add(turnConfiguration.reasoningEffort.with(it)) }
      event.fastMode?.let { add(turnConfiguration.fastMode.with(it)) }
      event.ecoMode?.let { add(turnConfiguration.ecoMode.with(it)) }
      event.aiSource?.let { add(turnConfiguration.aiSource.with(it)) }
      event.originClient?.let { add(originClientField.with(it)) }
      // Each of the seven file and line pairs is optional on its own.
      event.filesCreated?.let { add(filesCreatedField.with(it)) }
      event.filesModified?.let { add(filesModifiedField.with(it)) }
      event.filesDeleted?.let { add(filesDeletedField.with(it)) }
      event.linesAdded?.let { add(linesAddedField.with(it)) }
      event.linesRemoved?.let { add(linesRemovedField.with(it)) }
      event.linesChanged?.let { add(linesChangedField.with(it)) }
      event.linesKind?.let { add(linesKindField.with(it)) }
    }
  }

  /**
   * Maps a step type to the id used for the kill switch check in log. Each arm returns the id that
   * registration() uses for the same type. Like registration, this when must cover every step
   * type. Being internal, the mapping can also be used by other code in the module.
   */
  internal fun AgentTrajectoryTraceEvent.eventId(): String = when (this) {
    is AgentTrajectoryConfiguration -> SESSION_CONFIGURED_EVENT_ID
    is AgentTrajectoryMessage -> MESSAGE_COMPLETED_EVENT_ID
    is AgentTrajectoryThought -> MESSAGE_THOUGHT_EVENT_ID
    is AgentTrajectoryToolCall -> TOOL_CALL_FINISHED_EVENT_ID
    is AgentTrajectoryToolOutputPart -> TOOL_CALL_OUTPUT_EVENT_ID
    is AgentTrajectoryDiff -> DIFF_READY_EVENT_ID
    is AgentTrajectoryFileChange -> FILE_CHANGE_APPLIED_EVENT_ID
    is AgentTrajectoryPlan -> PLAN_UPDATED_EVENT_ID
    is AgentTrajectoryApproval -> APPROVAL_RESOLVED_EVENT_ID
    is AgentTrajectoryElicitation -> ELICITATION_RESOLVED_EVENT_ID
    is AgentTrajectoryCompaction -> CONTEXT_COMPACTED_EVENT_ID
    is AgentTrajectoryTurnStarted -> TURN_STARTED_EVENT_ID
    is AgentTrajectoryTurnFinished -> TURN_FINISHED_EVENT_ID
  }

  /**
   * Id of the group; log reads it back through group.id when asking the kill switch, and so does a
   * test helper.
   */
  const val GROUP_ID: String = "trace.agent.workbench"

  /**
   * Ids of the thirteen events. Each is used once in eventId, once in a registration and once in
   * eventIds.
   */
  const val SESSION_CONFIGURED_EVENT_ID: String = "agent.session.configured"
  const val TURN_STARTED_EVENT_ID: String = "agent.turn.started"
  const val TURN_FINISHED_EVENT_ID: String = "agent.turn.finished"
  const val MESSAGE_COMPLETED_EVENT_ID: String = "message.completed"
  const val MESSAGE_THOUGHT_EVENT_ID: String = "message.thought"
  const val TOOL_CALL_FINISHED_EVENT_ID: String = "tool_call.finished"
  const val TOOL_CALL_OUTPUT_EVENT_ID: String = "tool_call.output"
  const val DIFF_READY_EVENT_ID: String = "diff.ready"
  const val FILE_CHANGE_APPLIED_EVENT_ID: String = "file_change.applied"
  const val PLAN_UPDATED_EVENT_ID: String = "plan.updated"
  const val APPROVAL_RESOLVED_EVENT_ID: String = "approval.resolved"
  const val ELICITATION_RESOLVED_EVENT_ID: String = "agent.elicitation.resolved"
  const val CONTEXT_COMPACTED_EVENT_ID: String = "context.compacted"

  /**
   * Every event id this group registers.
   */
  val eventIds: Set<String> = setOf(
    SESSION_CONFIGURED_EVENT_ID,
    TURN_STARTED_EVENT_ID,
    TURN_FINISHED_EVENT_ID,
    MESSAGE_COMPLETED_EVENT_ID,
    MESSAGE_THOUGHT_EVENT_ID,
    TOOL_CALL_FINISHED_EVENT_ID,
    TOOL_CALL_OUTPUT_EVENT_ID,
    DIFF_READY_EVENT_ID,
    FILE_CHANGE_APPLIED_EVENT_ID,
    PLAN_UPDATED_EVENT_ID,
    APPROVAL_RESOLVED_EVENT_ID,
    ELICITATION_RESOLVED_EVENT_ID,
    CONTEXT_COMPACTED_EVENT_ID,
  )

  /**
   * The second argument is the group version and the third is the recorder, which log also passes
   * to the kill switch. It is declared above the registrations that call registerVarargEvent on
   * it.
   */
  private val group = EventLogGroup(GROUP_ID, 12, "TRACE")

  /**
   * Several fields are taken from AgentFusCollector rather than created here, so their names and
   * value rules are defined there.
   */
  private val agentSessionIdField = AgentFusCollector.agentSessionIdField
  private val turnIdField = AgentFusCollector.turnIdField
  private val messageIdField = AgentFusCollector.messageIdField
  private val seqField: LongEventField = EventFields.Long(
    "seq",
    "Session-log position of the event that started the step, or the nearest position for a direct callback",
  )
  private val timestampField: LongEventField = EventFields.Long(
    "timestamp_ms",
    "Wall-clock time of the event that started the step, or the callback time for a direct step",
  )
  private val durationMsField: LongEventField = EventFields.Long(
    "duration_ms",
    "Time the step took, from its start to its end",
  )
  /**
   * A raw text field, unlike session id and turn id, which come from AgentFusCollector.
   */
  private val agentIdField = TraceRawField("agent_id", TraceRawFieldKind.TEXT)
  private val isCloudField = EventFields.Boolean("is_cloud")
  private val surfaceField = EventFields.Enum("surface", AgentTelemetrySurface::class.java)

  /** Always BACKEND for the steps of this group. */
  private val planeField = EventFields.Enum("plane", AgentTelemetryPlane::class.java)
  private val launchOriginField = EventFields.Enum("launch_origin", AgentLaunchOrigin::class.java)
  private val parentAgentSessionIdField = AgentFusCollector.parentAgentSessionIdField

  /**
   * Prepended to every registration below, so each event accepts the identity pairs built by
   * data(). It must stay above those registrations, which read it while the object is set up.
   */
  private val identityFields: Array<EventField<*>> = arrayOf(
    agentSessionIdField,
    turnIdField,
    seqField,
    timestampField,
    agentIdField,
    surfaceField,
    planeField,
    isCloudField,
    launchOriginField,
  )

  /**
   * Shared by agent.session.configured and agent.turn.started.
   */
  private val modelField = TraceRawField("model", TraceRawFieldKind.TEXT)
  private val workingDirectoryField = TraceRawField("working_directory", TraceRawFieldKind.CODE)
  private val sessionKindField = TraceRawField("session_kind", TraceRawFieldKind.TEXT)
  private val connectionKindField = TraceRawField("connection_kind", TraceRawFieldKind.TEXT)
  private val currentModeField = TraceRawField("current_mode", TraceRawFieldKind.TEXT)
  private val commandsField = TraceRawField("commands", TraceRawFieldKind.TEXT)
  private val configOptionsField = TraceRawField("config_options", TraceRawFieldKind.TEXT)
  private val mcpServersField = TraceRawField("mcp_servers", TraceRawFieldKind.TEXT)
  private val hooksField = TraceRawField("hooks", TraceRawFieldKind.TEXT)
  private val roleField = TraceRawField("role", TraceRawFieldKind.TEXT)
  /**
   * Also carries the prompt message of agent.elicitation.resolved.
   */
  private val messageTextField = TraceRawField("message_text", TraceRawFieldKind.TEXT)
  private val thoughtTextField = TraceRawField("thought_text", TraceRawFieldKind.TEXT)
  /**
   * Sent by tool_call.finished, tool_call.output and approval.resolved.
   */
  private val toolCallIdField = AgentFusCollector.toolCallIdField
  private val parentToolCallIdField = EventFields.AnonymizedField(
    "parent_tool_call_id",
    "Salted hash of the parent tool call id, which matches the tool_call_id hash of the parent",
  )
  /**
   * Used by tool calls, approvals and elicitations.
   */
  private val titleField = TraceRawField("title", TraceRawFieldKind.TEXT)
  private val toolKindField = AgentFusCollector.toolKindField
  /**
   * Used by tool_call.finished and diff.ready.
   */
  private val statusField = TraceRawField("status", TraceRawFieldKind.TEXT)
  private val argumentsField = TraceRawField("arguments", TraceRawFieldKind.CODE)
  /**
   * Carries a finished call's result and, on tool_call.output, the text of one part.
   */
  private val toolResultField = TraceRawField("tool_result", TraceRawFieldKind.CODE)
  private val skillNameField = TraceRawField("skill_name", TraceRawFieldKind.TEXT)
  /**
   * Together with tool_call_id, it places one tool_call.output event within the output of its
   * call.
   */
  private val partIndexField: IntEventField = EventFields.Int(
    "part_index",
    "Position of the part in an output the budget split",
  )
  private val commandField = TraceRawField("command", TraceRawFieldKind.CODE)
  private val executableField = AgentFusCollector.executableField
  private val permissionDecisionField = AgentFusCollector.permissionDecisionField
  private val commandResultField = AgentFusCollector.commandResultField
  private val diffIdField = TraceRawField("diff_id", TraceRawFieldKind.TEXT)
  /**
   * Required on both diff.ready and file_change.applied.
   */
  private val pathField = TraceRawField("path", TraceRawFieldKind.CODE)
  private val changeKindField = TraceRawField("change_kind", TraceRawFieldKind.TEXT)
  /**
   * before, after and patch are the only file fields here, and stepData fills them only with the
   * result of checkFileContentForLogging.
   */
  private val beforeField = TraceRawFileField("before", TraceRawFieldKind.CODE)
  private val afterField = TraceRawFileField("after", TraceRawFieldKind.CODE)
  private val patchField = TraceRawFileField("patch", TraceRawFieldKind.CODE)
  private val patchFormatField = TraceRawField("patch_format", TraceRawFieldKind.TEXT)
  private val planIdField = TraceRawField("plan_id", TraceRawFieldKind.TEXT)
  private val planEntriesField = TraceRawField("plan_entries", TraceRawFieldKind.TEXT)
  private val decisionField = TraceRawField("decision", TraceRawFieldKind.TEXT)
  private val selectedOptionIdField = TraceRawField("selected_option_id", TraceRawFieldKind.TEXT)
  private val permissionOutcomeField = AgentFusCollector.permissionOutcomeField
  private val permissionOptionKindField = AgentFusCollector.permissionOptionKindField
  private val permissionResolvedByField = AgentFusCollector.permissionResolvedByField
  /**
   * Sent by approvals, elicitations and finished turns.
   */
  private val originClientField = AgentFusCollector.originClientField
  private val elicitationIdField = AgentFusCollector.elicitationIdField
  private val elicitationOutcomeField = AgentFusCollector.elicitationOutcomeField
  private val elicitationResolvedByField = AgentFusCollector.elicitationResolvedByField
  private val elicitationFormKindField = AgentFusCollector.elicitationFormKindField
  private val elicitationFieldsCountField = AgentFusCollector.elicitationFieldsCountField
  private val elicitationOptionsCountField = AgentFusCollector.elicitationOptionsCountField
  private val elicitationDescriptionField = TraceRawField("description", TraceRawFieldKind.TEXT)
  private val elicitationFieldsField = TraceRawField("fields", TraceRawFieldKind.CODE)
  private val elicitationAnswerSummaryField = TraceRawField("answer_summary", TraceRawFieldKind.TEXT)
  private val elicitationAnswersField = TraceRawField("answers", TraceRawFieldKind.CODE)
  private val mcpSourceField = TraceRawField("mcp_source", TraceRawFieldKind.TEXT)
  private val servedByIdeField = EventFields.Boolean(
    "served_by_ide",
    "Whether the IDE MCP server of Air served the call, which also reports it in the trace.mcp.server group",
  )
  private val mcpRunIdField = TraceRawField("mcp_run_id", TraceRawFieldKind.TEXT)
  private val toolNameField = TraceRawField("tool_name", TraceRawFieldKind.TEXT)
  private val dispatchedToolNameField = TraceRawField("dispatched_tool_name", TraceRawFieldKind.TEXT)
  private val serverUrlField = TraceRawField("server_url", TraceRawFieldKind.TEXT)
  /**
   * Token counts are plain Long fields rather than raw fields.
   */
  private val inputTokensField = EventFields.Long("input_tokens")
  private val outputTokensField = EventFields.Long("output_tokens")
  private val cacheReadTokensField = EventFields.Long("cache_read_tokens")
  private val cacheWriteTokensField = EventFields.Long("cache_write_tokens")
  private val reasoningTokensField = EventFields.Long("reasoning_tokens")
  private val totalTokensField = EventFields.Long("total_tokens")
  private val tokenAttributionField = TraceRawField("token_attribution", TraceRawFieldKind.TEXT)
  private val contextWindowField = EventFields.Long("context_window")
  /**
   * The only Double field in the group.
   */
  private val costAmountField = EventFields.Double("cost_amount")
  private val costCurrencyField = TraceRawField("cost_currency", TraceRawFieldKind.TEXT)
  private val costKindField = EventFields.Enum(
    "cost_kind",
    AgentThreadCostKind::class.java,
    "EXACT from the agent report, ESTIMATED from the price catalogue, UNAVAILABLE when neither answers",
  )
  private val cancellationSourceField =
    EventFields.Enum("cancellation_source", AgentTurnCancellationSource::class.java)
  private val compactionIdField = TraceRawField("compaction_id", TraceRawFieldKind.TEXT)
  private val triggerField = TraceRawField("trigger", TraceRawFieldKind.TEXT)
  private val preTokensField = EventFields.Long("pre_tokens")
  private val postTokensField = EventFields.Long("post_tokens")
  private val summaryField = TraceRawField("summary", TraceRawFieldKind.TEXT)
  private val agentNameField = TraceRawField("agent_name", TraceRawFieldKind.TEXT)
  private val agentTaskField = TraceRawField("agent_task", TraceRawFieldKind.TEXT)
  private val outcomeField = TraceRawField("outcome", TraceRawFieldKind.TEXT)
  /**
   * Used by agent.elicitation.resolved and agent.turn.finished.
   */
  private val failureReasonField = TraceRawField("failure_reason", TraceRawFieldKind.TEXT)
  private val stopReasonField = TraceRawField("stop_reason", TraceRawFieldKind.TEXT)
  /**
   * Created by AirAgentSetupFusFields, so its name and allowed values come from there.
   */
  private val launchModeField = AirAgentSetupFusFields.launchModeField()
  private val targetKindField = EventFields.Enum("target_kind", AgentTargetKind::class.java)
  /**
   * One instance serves both the turn.finished registration, through all(), and the six pairs that
   * stepData adds through its named fields.
   */
  private val turnConfiguration = AirTurnConfigurationFusFields()
  private val filesCreatedField: IntEventField = EventFields.Int("files_created", "Distinct files the turn created")
  private val filesModifiedField: IntEventField = EventFields.Int("files_modified", "Distinct files the turn changed in place")
  private val filesDeletedField: IntEventField = EventFields.Int("files_deleted", "Distinct files the turn deleted")
  private val linesAddedField: IntEventField = EventFields.Int("lines_added", "Lines the turn added across those files")
  private val linesRemovedField: IntEventField = EventFields.Int("lines_removed", "Lines the turn removed across those files")
  private val linesChangedField: IntEventField = EventFields.Int(
    "lines_changed",
    "Lines a replacement covers, part of both lines_added and lines_removed",
  )
  private val linesKindField = EventFields.Enum(
    "lines_kind",
    AgentTurnLinesKind::class.java,
    "EXACT when every changed file supplied a usable text, PARTIAL when some did not, UNAVAILABLE when none did",
  )

  /**
   * Each registration lists identityFields followed by every field that stepData can add for that
   * type. A pair for a new field needs the field listed here as well.
   */
  private val sessionConfigured = group.registerVarargEvent(
    SESSION_CONFIGURED_EVENT_ID,
    fields = identityFields + arrayOf(
      modelField,
      workingDirectoryField,
      sessionKindField,
      connectionKindField,
      currentModeField,
      commandsField,
      configOptionsField,
      mcpServersField,
      hooksField,
    ),
  )

  /**
   * message_id, role, message_text and duration_ms, matching the four message pairs.
   */
  private val messageCompleted = group.registerVarargEvent(
    MESSAGE_COMPLETED_EVENT_ID,
    fields = identityFields + arrayOf(messageIdField, roleField, messageTextField, durationMsField),
  )

  /**
   * Only the thought text and its duration follow the identity fields.
   */
  private val messageThought = group.registerVarargEvent(
    MESSAGE_THOUGHT_EVENT_ID,
    fields = identityFields + arrayOf(thoughtTextField, durationMsField),
  )

  /**
   * Nineteen step fields, one for each pair that stepData can add for a tool call, including the
   * six MCP ones.
   */
  private val toolCallFinished = group.registerVarargEvent(
    TOOL_CALL_FINISHED_EVENT_ID,
    fields = identityFields + arrayOf(
      toolCallIdField,
      parentToolCallIdField,
      titleField,
      toolKindField,
      commandField,
      executableField,
      permissionDecisionField,
      commandResultField,
      statusField,
      argumentsField,
      toolResultField,
      durationMsField,
      skillNameField,
      mcpSourceField,
      servedByIdeField,
      mcpRunIdField,
      toolNameField,
      dispatchedToolNameField,
      serverUrlField,
    ),
  )

  /**
   * Three step fields, all of which stepData always sends for an output part.
   */
  private val toolCallOutput = group.registerVarargEvent(
    TOOL_CALL_OUTPUT_EVENT_ID,
    fields = identityFields + arrayOf(toolCallIdField, partIndexField, toolResultField),
  )

  /**
   * Seven step fields. before, after and patch are file fields, and patch_format accompanies
   * patch.
   */
  private val diffReady = group.registerVarargEvent(
    DIFF_READY_EVENT_ID,
    fields = identityFields + arrayOf(diffIdField, pathField, statusField, beforeField, afterField, patchField, patchFormatField),
  )

  /**
   * Only path and change_kind follow the identity fields.
   */
  private val fileChangeApplied = group.registerVarargEvent(
    FILE_CHANGE_APPLIED_EVENT_ID,
    fields = identityFields + arrayOf(pathField, changeKindField),
  )

  /**
   * Both plan fields are always sent.
   */
  private val planUpdated = group.registerVarargEvent(
    PLAN_UPDATED_EVENT_ID,
    fields = identityFields + arrayOf(planIdField, planEntriesField),
  )

  /**
   * Ten step fields, of which decision, tool kind, outcome and resolver are always sent.
   */
  private val approvalResolved = group.registerVarargEvent(
    APPROVAL_RESOLVED_EVENT_ID,
    fields = identityFields + arrayOf(
      toolCallIdField,
      titleField,
      decisionField,
      selectedOptionIdField,
      toolKindField,
      permissionOutcomeField,
      permissionOptionKindField,
      permissionResolvedByField,
      originClientField,
      durationMsField,
    ),
  )

  /**
   * Fifteen step fields, including message_text and title shared with other events.
   */
  private val elicitationResolved = group.registerVarargEvent(
    ELICITATION_RESOLVED_EVENT_ID,
    fields = identityFields + arrayOf(
      elicitationIdField,
      elicitationOutcomeField,
      elicitationResolvedByField,
      originClientField,
      elicitationFormKindField,
      elicitationFieldsCountField,
      elicitationOptionsCountField,
      durationMsField,
      titleField,
      messageTextField,
      elicitationDescriptionField,
      elicitationFieldsField,
      elicitationAnswerSummaryField,
      elicitationAnswersField,
      failureReasonField,
    ),
  )

  /**
   * Five step fields, all but compaction_id optional.
   */
  private val contextCompacted = group.registerVarargEvent(
    CONTEXT_COMPACTED_EVENT_ID,
    fields = identityFields + arrayOf(compactionIdField, triggerField, preTokensField, postTokensField, summaryField),
  )

  /**
   * Five optional step fields, with model and current_mode shared with the session configuration.
   */
  private val turnStarted = group.registerVarargEvent(
    TURN_STARTED_EVENT_ID,
    fields = identityFields + arrayOf(
      parentAgentSessionIdField,
      agentNameField,
      agentTaskField,
      modelField,
      currentModeField,
    ),
  )

  /**
   * Built from three arrays joined around turnConfiguration.all(), and stepData adds its pairs in
   * this same order.
   */
  private val turnFinished = group.registerVarargEvent(
    TURN_FINISHED_EVENT_ID,
    fields = identityFields + arrayOf(
      parentAgentSessionIdField,
      outcomeField,
      failureReasonField,
      stopReasonField,
      inputTokensField,
      outputTokensField,
      cacheReadTokensField,
      cacheWriteTokensField,
      reasoningTokensField,
      totalTokensField,
      tokenAttributionField,
      contextWindowField,
      costAmountField,
      costCurrencyField,
      costKindField,
      cancellationSourceField,
      launchModeField,
      targetKindField,
    ) + turnConfiguration.all() + arrayOf(
      originClientField,
      filesCreatedField,
      filesModifiedField,
      filesDeletedField,
      linesAddedField,
      linesRemovedField,
      linesChangedField,
      linesKindField,
    ),
  )

  /**
   * The test helpers read the live group, so a test can compare registeredEventIds with the
   * eventIds set.
   */
  @TestOnly
  fun traceGroupVersion(): Int = group.version

  @TestOnly
  fun traceGroupId(): String = group.id

  @TestOnly
  fun traceRecorderId(): String = group.recorder

  /**
   * Reads ids back from the registered events, not from the constants.
   */
  @TestOnly
  fun registeredEventIds(): List<String> = group.events.map { it.eventId }

  @TestOnly
  fun registeredFieldsByEventId(): Map<String, List<EventField<*>>> {
    // Keyed by event id. associate keeps the last entry for a repeated key, and the thirteen ids
    // here are all different, so every event keeps its fields.
    return group.events.associate { it.eventId to it.fields }
  }
}
