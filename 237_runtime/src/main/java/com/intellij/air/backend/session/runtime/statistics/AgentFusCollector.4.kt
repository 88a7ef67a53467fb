/*
 * Builds the IntelliJ usage-statistics (FUS) counter events for agent sessions and logs them:
 * unrecognized protocol updates, worktree operations, finished commands, resolved permission
 * requests and resolved elicitations. Event fields are declared first, then bound into event
 * definitions on GROUP, so every field object must exist before the event that lists it is
 * registered. Each private log function maps one telemetry event type onto its registered event.
 * It pairs each non-null value with its field. For most event types, absent optional values are
 * simply left out of the logged data.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.logger

@Suppress("UnstableApiUsage")
internal object AgentFusCollector : CounterUsagesCollector() {
  private val LOG = logger<AgentFusCollector>()

  private val agentIdField = EventFields.String("agent_id")
  private val originClientField = EventFields.Enum<AgentTelemetryOriginClient>("origin_client")
  /**
   * A fixed two-field event, so log takes the protocol version and update type positionally, in
   * this order.
   */
  private val unrecognizedAcpUpdate = GROUP.registerEvent(
    "acp.update.unrecognized",
    EventFields.Enum<AgentProtocolVersion>("protocol_version"),
    EventFields.Enum<AgentAcpUpdateType>("update_type"),
  )
  /**
   * Only read by the elicitation event below, together with agentIdField.
   */
  private val isCloudField = EventFields.Boolean("cloud")

  private val resultField = EventFields.Enum<AgentTelemetryResult>("result")
  /**
   * Shared by the command, permission and elicitation events. Callers fill it from durationMs
   * values.
   */
  private val durationField = EventFields.Long("duration")
  private val worktreeFailureReasonField = EventFields.Enum<AgentWorktreeFailureReason>("failure_reason")
  private val worktreeCreationOriginField = EventFields.Enum<AgentWorktreeCreationOrigin>("origin")
  private val worktreeForkPointField = EventFields.Enum<AgentWorktreeForkPoint>("fork_point")
  private val worktreeForkDestinationField = EventFields.Enum<AgentWorktreeForkDestination>("fork_destination")
  private val worktreeCommitKindField = EventFields.Enum<AgentWorktreeCommitKind>("commit_kind")
  private val worktreeCherryPickKindField = EventFields.Enum<AgentWorktreeCherryPickKind>("cherry_pick_kind")
  /**
   * The cleanup and restore trigger fields share the key "trigger", and the permission and
   * elicitation fields share "outcome" and "resolved_by". Each pair is safe because no single
   * event declares both of them.
   */
  private val worktreeCleanupTriggerField = EventFields.Enum<AgentWorktreeCleanupTrigger>("trigger")
  private val worktreeRestoreTriggerField = EventFields.Enum<AgentWorktreeRestoreTrigger>("trigger")
  private val worktreeReviewKindField = EventFields.Enum<AgentWorktreeReviewKind>("kind")
  private val executableField = EventFields.Enum<AgentCommandExecutable>("executable")
  private val permissionDecisionField = EventFields.Enum<AgentCommandPermissionDecision>("permission")
  private val commandResultField = EventFields.Enum<AgentCommandResult>("command_result")
  private val toolKindField = EventFields.Enum<AgentTelemetryToolKind>("tool_kind")
  private val permissionOutcomeField = EventFields.Enum<AgentPermissionOutcome>("outcome")
  private val permissionOptionKindField = EventFields.Enum<AgentPermissionOptionKind>("option_kind")
  private val permissionResolvedByField = EventFields.Enum<AgentPermissionResolvedBy>("resolved_by")
  /**
   * Identifiers go through anonymized fields rather than plain strings, so the raw ids themselves
   * are not reported as is.
   */
  private val elicitationIdField = EventFields.AnonymizedField("elicitation_id")
  private val elicitationOutcomeField = EventFields.Enum<AgentElicitationOutcome>("outcome")
  private val elicitationResolvedByField = EventFields.Enum<AgentElicitationResolvedBy>("resolved_by")
  private val elicitationFormKindField = EventFields.Enum<AgentElicitationFormKind>("form_kind")
  private val elicitationFieldsCountField = EventFields.Int("fields_count")
  private val elicitationOptionsCountField = EventFields.Int("options_count")
  private val agentSessionIdField = EventFields.AnonymizedField("agent_session_id")
  private val turnIdField = EventFields.AnonymizedField("turn_id")

  /**
   * The vararg worktree events accept any subset of their declared fields. The log calls below
   * therefore send only the pairs that are present.
   */
  private val worktreeCreateFinished = GROUP.registerVarargEvent(
    "worktree.create.finished",
    agentSessionIdField, resultField,
    worktreeCreationOriginField, worktreeFailureReasonField,
  )

  /**
   * Unlike the other worktree events, this one declares no session id. Its branch in
   * logWorktreeEvent adds no session pair.
   */
  private val worktreeForkFinished = GROUP.registerVarargEvent(
    "worktree.fork.finished",
    resultField,
    worktreeForkPointField, worktreeForkDestinationField, worktreeFailureReasonField,
  )

  private val worktreeCommitFinished = GROUP.registerVarargEvent(
    "worktree.commit.finished",
    agentSessionIdField, resultField,
    worktreeCommitKindField, worktreeFailureReasonField,
  )

  private val worktreeCherryPickFinished = GROUP.registerVarargEvent(
    "worktree.cherry_pick.finished",
    agentSessionIdField, resultField,
    worktreeCherryPickKindField, worktreeFailureReasonField,
  )

  private val worktreePushFinished = GROUP.registerVarargEvent(
    "worktree.push.finished",
    agentSessionIdField, resultField,
    worktreeFailureReasonField,
  )

  /**
   * This is a request, not a completion, so it declares neither result nor failure reason.
   */
  private val worktreeCleanupRequested = GROUP.registerVarargEvent(
    "worktree.cleanup.requested",
    agentSessionIdField,
    worktreeCleanupTriggerField,
  )

  private val worktreeCleanupFinished = GROUP.registerVarargEvent(
    "worktree.cleanup.finished",
    agentSessionIdField, resultField,
    worktreeCleanupTriggerField, worktreeFailureReasonField,
  )

  private val worktreeRestoreFinished = GROUP.registerVarargEvent(
    "worktree.restore.finished",
    agentSessionIdField, resultField,
    worktreeRestoreTriggerField, worktreeFailureReasonField,
  )

  private val worktreeNavigationFinished = GROUP.registerVarargEvent(
    "worktree.navigation.finished",
    agentSessionIdField, resultField,
    worktreeFailureReasonField,
  )

  private val worktreeReviewFinished = GROUP.registerVarargEvent(
    "worktree.review.finished",
    agentSessionIdField, resultField,
    worktreeReviewKindField, worktreeFailureReasonField,
  )

  /**
   * The spread toolContextFields are declared here so that the pairs from toolContextPairs are
   * accepted by this event.
   */
  private val commandFinished = GROUP.registerVarargEvent(
    "command.finished",
    executableField,
    toolKindField,
    permissionDecisionField,
    commandResultField,
    durationField,
    *toolContextFields,
  )

  private val permissionResolved = GROUP.registerVarargEvent(
    "permission.resolved",
    toolKindField,
    permissionOutcomeField,
    permissionOptionKindField,
    permissionResolvedByField,
    durationField,
    originClientField,
    *toolContextFields,
  )

  private val elicitationResolved = GROUP.registerVarargEvent(
    "elicitation.resolved",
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
    isCloudField,
    originClientField,
  )

  /**
   * The values are logged as given, with no null handling, because both are passed straight
   * through.
   */
  private fun logUnrecognizedAcpUpdateEvent(event: AgentAcpUnrecognizedUpdateTelemetryEvent) {
    unrecognizedAcpUpdate.log(event.protocolVersion, event.updateType)
  }

  /**
   * Dispatches on the string event.id. Each branch builds its pairs in the same order: the session
   * id (the fork branch skips it), then the operation-specific enum, then result and failure
   * reason.
   */
  private fun logWorktreeEvent(event: AgentWorktreeTelemetryEvent) {
    // The id is unwrapped through raw. A missing session id yields null, and listOfNotNull turns
    // that into an empty base list.
    val agentSessionId = event.agentSessionId?.let { agentSessionIdField.with(it.raw) }
    val base = listOfNotNull(agentSessionId)
    // Built once and reused by every branch that reports a completion. For example, a result with
    // no failure reason gives a one-element list.
    val eventPairs = buildList {
      event.result?.let { add(resultField.with(it)) }
      event.failureReason?.let { add(worktreeFailureReasonField.with(it)) }
    }

    // The ids must match the registered event ids exactly. Any other id reaches the else branch,
    // which reports an error through LOG and logs no event.
    when (event.id) {
      "worktree.create.finished" -> worktreeCreateFinished.log(buildList {
        addAll(base)
        event.creationOrigin?.let { add(worktreeCreationOriginField.with(it)) }
        addAll(eventPairs)
      })

      "worktree.fork.finished" -> worktreeForkFinished.log(buildList {
        // Fork point and destination are each optional and independent. A fork with only a
        // destination logs just that value plus the eventPairs.
        event.forkPoint?.let { add(worktreeForkPointField.with(it)) }
        event.forkDestination?.let { add(worktreeForkDestinationField.with(it)) }
        addAll(eventPairs)
      })

      "worktree.commit.finished" -> worktreeCommitFinished.log(buildList {
        addAll(base)
        event.commitKind?.let { add(worktreeCommitKindField.with(it)) }
        addAll(eventPairs)
      })

      "worktree.cherry_pick.finished" -> worktreeCherryPickFinished.log(buildList {
        addAll(base)
        event.cherryPickKind?.let { add(worktreeCherryPickKindField.with(it)) }
        addAll(eventPairs)
      })

      "worktree.push.finished" -> worktreePushFinished.log(base + eventPairs)

      "worktree.cleanup.requested" -> worktreeCleanupRequested.log(buildList {
        // Only the session id and trigger are sent. eventPairs is skipped because this event does
        // not declare result or failure reason.
        addAll(base)
        event.cleanupTrigger?.let { add(worktreeCleanupTriggerField.with(it)) }
      })

      "worktree.cleanup.finished" -> worktreeCleanupFinished.log(buildList {
        addAll(base)
        event.cleanupTrigger?.let { add(worktreeCleanupTriggerField.with(it)) }
        addAll(eventPairs)
      })

      "worktree.restore.finished" -> worktreeRestoreFinished.log(buildList {
        addAll(base)
        event.restoreTrigger?.let { add(worktreeRestoreTriggerField.with(it)) }
        addAll(eventPairs)
      })

      "worktree.navigation.finished" -> worktreeNavigationFinished.log(base + eventPairs)

      "worktree.review.finished" -> worktreeReviewFinished.log(buildList {
        addAll(base)
        event.reviewKind?.let { add(worktreeReviewKindField.with(it)) }
        addAll(eventPairs)
      })

      else -> LOG.error("Unknown worktree telemetry event id: ${event.id}")
    }
  }

  /**
   * Every field here is required except those inside the tool context. The five command values are
   * always added, after the context pairs.
   */
  private fun logCommandFinishedEvent(event: AgentCommandFinishedTelemetryEvent) {
    commandFinished.log(buildList {
      // The context pairs come first. Their order in the list only affects construction, because
      // vararg events look fields up by identity.
      addAll(toolContextPairs(event.context))
      add(executableField.with(event.executable))
      add(toolKindField.with(event.toolKind))
      add(permissionDecisionField.with(event.permissionDecision))
      add(commandResultField.with(event.result))
      add(durationField.with(event.durationMs))
    })
  }

  /**
   * Unlike the command event, the option kind and origin client are optional here. For example, a
   * permission with no chosen option is logged without option_kind.
   */
  private fun logPermissionResolvedEvent(event: AgentPermissionResolvedTelemetryEvent) {
    permissionResolved.log(buildList {
      addAll(toolContextPairs(event.context))
      add(toolKindField.with(event.toolKind))
      add(permissionOutcomeField.with(event.outcome))
      event.optionKind?.let { add(permissionOptionKindField.with(it)) }
      add(permissionResolvedByField.with(event.resolvedBy))
      add(durationField.with(event.durationMs))
      event.originClient?.let { add(originClientField.with(it)) }
    })
  }

  /**
   * Every value comes from the event or its context without null checks. The only exception is
   * originClient, so a missing origin client omits origin_client instead of failing.
   */
  private fun logElicitationResolvedEvent(event: AgentElicitationResolvedTelemetryEvent) {
    elicitationResolved.log(buildList {
      // The elicitation, session and turn ids are unwrapped to their raw values before
      // anonymization. agentIdField instead takes reportableAgentId directly as a plain string.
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
      // originClient is the only optional value in this event. It is added last and left out
      // entirely when null.
      event.originClient?.let { add(originClientField.with(it)) }
    })
  }
}
