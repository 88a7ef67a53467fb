/*
 * Defines the usage-statistics schema for agent lifecycle telemetry and turns lifecycle event
 * objects into log calls against it. One counter collector owns one event group, a set of typed
 * fields and one vararg event per lifecycle step. The fields are declared before the events that
 * list them because object properties initialize in declaration order. logLifecycleEvent matches
 * the event's id string to a registered event and builds that event's pairs, adding most
 * dimensions only when they are present. Shared helper builders assemble the scope, launch and
 * turn context, so related events report the same dimensions.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventPair
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

/**
 * A Kotlin object, so the group and all event registrations are created once, on first access.
 */
internal object AgentFusCollector : CounterUsagesCollector() {
  private val LOG = Logger.getInstance(AgentFusCollector::class.java)

  /**
   * Every event below registers into this group, and getGroup hands this same instance to the
   * statistics framework.
   */
  private val GROUP = EventLogGroup("agent.workbench.telemetry", version = 4)

  override fun getGroup(): EventLogGroup = GROUP

  private val targetKindField = EventFields.Enum<AgentTargetKind>("target_kind")
  private val interactionSurfaceField = EventFields.Enum<AgentInteractionSurfaceKind>("interaction_surface")
  private val protocolVersionField = EventFields.Enum<AgentProtocolVersion>("protocol_version")
  /**
   * Operation and milestone are logged through their eventValue mapping, while the other enum
   * fields are logged without a mapping.
   */
  private val operationField = EventFields.Enum<AgentLifecycleOperation>("operation") { it.eventValue }
  private val milestoneField = EventFields.Enum<AgentLifecycleMilestone>("milestone") { it.eventValue }
  private val isCloudField = EventFields.Boolean("is_cloud")
  private val agentField = EventFields.Enum<AgentTelemetryAgentCategory>("agent")
  private val registryTriggerField = EventFields.Enum<AgentRegistryRefreshTrigger>("registry_trigger")
  private val sessionKindField = EventFields.Enum<AgentSessionKind>("session_kind")
  private val connectionKindField = EventFields.Enum<AgentConnectionKind>("connection_kind")
  private val launchPhaseField = EventFields.Enum<AgentLaunchPhase>("launch_phase")
  private val configOptionKindField = EventFields.Enum<AgentConfigOptionKind>("config_option_kind")
  private val resultField = EventFields.Enum<AgentTelemetryResult>("result")
  private val failureReasonField = EventFields.Enum<AgentLifecycleFailureReason>("failure_reason")
  private val cancellationSourceField = EventFields.Enum<AgentTurnCancellationSource>("cancellation_source")
  private val durationField = EventFields.Long("duration_ms")
  private val durationFromPreviousField = EventFields.Long("duration_from_previous_ms")

  // already anonymized ids, logged as their raw string form
  private val agentSessionIdField = EventFields.StringValidatedByRegexpReference("agent_session_id", "hash")
  /**
   * Both session id fields log an id's raw string, and each is checked against the regexp
   * reference named hash.
   */
  private val parentAgentSessionIdField = EventFields.StringValidatedByRegexpReference("parent_agent_session_id", "hash")

  /**
   * Each vararg event lists the fields it may carry, and a log call passes only a subset of them,
   * which is how optional dimensions are left out.
   */
  private val registryRefreshStarted = GROUP.registerVarargEvent(
    "registry.refresh.started",
    isCloudField,
    operationField,
    registryTriggerField,
  )
  private val registryRefreshFinished = GROUP.registerVarargEvent(
    "registry.refresh.finished",
    isCloudField,
    operationField,
    registryTriggerField,
    resultField,
    failureReasonField,
    durationField,
  )
  private val agentInstallStarted = GROUP.registerVarargEvent(
    "agent.install.started",
    isCloudField,
    operationField,
    agentField,
  )
  private val agentInstallFinished = GROUP.registerVarargEvent(
    "agent.install.finished",
    isCloudField,
    operationField,
    agentField,
    resultField,
    failureReasonField,
    durationField,
  )
  private val agentUninstallFinished = GROUP.registerVarargEvent(
    "agent.uninstall.finished",
    isCloudField,
    operationField,
    agentField,
    resultField,
    failureReasonField,
  )
  /**
   * Launch, turn and first-update events share the operation scope plus target, session and
   * connection kinds, built by the helpers at the end of this object.
   */
  private val agentLaunchStarted = GROUP.registerVarargEvent(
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
  private val agentLaunchFinished = GROUP.registerVarargEvent(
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
    protocolVersionField,
    interactionSurfaceField,
  )
  /**
   * Only the turn events register the parent session id, and only they are logged with a project.
   */
  private val agentTurnStarted = GROUP.registerVarargEvent(
    "agent.turn.started",
    isCloudField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    parentAgentSessionIdField,
  )
  private val agentTurnFinished = GROUP.registerVarargEvent(
    "agent.turn.finished",
    isCloudField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    parentAgentSessionIdField,
    resultField,
    failureReasonField,
    durationField,
    protocolVersionField,
    cancellationSourceField,
  )
  private val firstUpdate = GROUP.registerVarargEvent(
    "agent.first_update",
    isCloudField,
    operationField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    milestoneField,
    durationField,
    durationFromPreviousField,
  )
  /**
   * The phase, auth, connection and config events register no operation field, and their builders
   * never add one.
   */
  private val launchPhaseFinished = GROUP.registerVarargEvent(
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
  private val authFinished = GROUP.registerVarargEvent(
    "agent.auth.finished",
    isCloudField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    resultField,
    failureReasonField,
    durationField,
  )
  private val connectionFinished = GROUP.registerVarargEvent(
    "agent.connection.finished",
    isCloudField,
    agentField,
    targetKindField,
    sessionKindField,
    connectionKindField,
    agentSessionIdField,
    resultField,
    failureReasonField,
    durationField,
  )
  private val configFinished = GROUP.registerVarargEvent(
    "agent.config.finished",
    isCloudField,
    agentField,
    sessionKindField,
    configOptionKindField,
    resultField,
    failureReasonField,
    durationField,
  )

  // dispatches a lifecycle event to its registered event id by the event's id string
  private fun logLifecycleEvent(event: AgentLifecycleTelemetryEvent, project: Project? = null) {
    // The id strings must equal the registered event ids exactly. An id with no branch is reported
    // through LOG.error, and nothing is logged.
    when (event.id) {
      "registry.refresh.started" -> registryRefreshStarted.log(buildList<EventPair<*>> {
        // Operation is always added, and the registry trigger is added only when non-null.
        add(operationField.with(event.operation))
        event.registryTrigger?.let { add(registryTriggerField.with(it)) }
      })
      "registry.refresh.finished" -> registryRefreshFinished.log(buildList<EventPair<*>> {
        add(operationField.with(event.operation))
        event.registryTrigger?.let { add(registryTriggerField.with(it)) }
        addAll(terminalPairs(event))
      })
      "agent.install.started" -> agentInstallStarted.log(installStartPairs(event))
      "agent.install.finished" -> agentInstallFinished.log(installStartPairs(event) + terminalPairs(event))
      "agent.uninstall.finished" -> agentUninstallFinished.log(buildList<EventPair<*>> {
        // Result and failure reason are added one at a time rather than through terminalPairs, and
        // no duration is sent, which matches the uninstall registration that has no duration
        // field.
        add(operationField.with(event.operation))
        event.agent?.let { add(agentField.with(it)) }
        event.result?.let { add(resultField.with(it)) }
        event.failureReason?.let { add(failureReasonField.with(it)) }
      })
      "agent.launch.started" -> agentLaunchStarted.log(launchContextPairs(event))
      "agent.launch.finished" -> agentLaunchFinished.log(buildList<EventPair<*>> {
        addAll(launchContextPairs(event))
        addAll(terminalPairs(event))
        // Protocol version comes after the context and terminal pairs and is added without a null
        // check.
        add(protocolVersionField.with(event.protocolVersion))
      })
      "agent.turn.started" -> agentTurnStarted.log(project, turnContextPairs(event))
      "agent.turn.finished" -> agentTurnFinished.log(project, buildList<EventPair<*>> {
        // A finished turn combines context, terminal, cost, token and file-work pairs, and a
        // cancellation source is added only when it is non-null.
        add(protocolVersionField.with(event.protocolVersion))
        addAll(turnContextPairs(event))
        addAll(terminalPairs(event))
        addAll(turnCostPairs(event))
        addAll(turnTokenPairs(event))
        addAll(turnFileWorkPairs(event))
        event.turnCancellationSource?.let { add(cancellationSourceField.with(it)) }
      })
      "agent.first_update" -> firstUpdate.log(buildList<EventPair<*>> {
        // For a cloud event with an operation and a milestone set, and with agent, target kind,
        // session kind, connection kind and both durations null, this logs only is_cloud,
        // operation and milestone, plus whatever turnDimensionPairs returns.
        addOperationScopePairs(event)
        event.milestone?.let { add(milestoneField.with(it)) }
        event.connectionKind?.let { add(connectionKindField.with(it)) }
        addAll(turnDimensionPairs(event))
        event.durationMs?.let { add(durationField.with(it)) }
        event.durationFromPreviousMs?.let { add(durationFromPreviousField.with(it)) }
      })
      "agent.launch.phase_finished" -> launchPhaseFinished.log(buildList<EventPair<*>> {
        // The scope is built here without operation, because this event registers none, and
        // addOutcomePairs then appends the outcome.
        add(isCloudField.with(event.isCloud))
        event.agent?.let { add(agentField.with(it)) }
        event.targetKind?.let { add(targetKindField.with(it)) }
        event.sessionKind?.let { add(sessionKindField.with(it)) }
        event.connectionKind?.let { add(connectionKindField.with(it)) }
        event.launchPhase?.let { add(launchPhaseField.with(it)) }
        addOutcomePairs(event)
      })
      "agent.auth.finished" -> authFinished.log(connectionKindTerminalPairs(event))
      "agent.connection.finished" -> connectionFinished.log(connectionKindTerminalPairs(event))
      "agent.config.finished" -> configFinished.log(buildList<EventPair<*>> {
        // Config events carry no target or connection kind, only agent, session kind and the
        // option kind, followed by the outcome pairs.
        add(isCloudField.with(event.isCloud))
        event.agent?.let { add(agentField.with(it)) }
        event.sessionKind?.let { add(sessionKindField.with(it)) }
        event.configOptionKind?.let { add(configOptionKindField.with(it)) }
        addOutcomePairs(event)
      })
      else -> LOG.error("Unknown lifecycle telemetry event id: ${event.id}")
    }
  }

  /**
   * An extension on the list being built, so builders add the shared scope in place. It always
   * adds is_cloud and operation, and it adds agent, target kind and session kind only when they
   * are set.
   */
  private fun MutableList<EventPair<*>>.addOperationScopePairs(event: AgentLifecycleTelemetryEvent) {
    add(isCloudField.with(event.isCloud))
    add(operationField.with(event.operation))
    event.agent?.let { add(agentField.with(it)) }
    event.targetKind?.let { add(targetKindField.with(it)) }
    event.sessionKind?.let { add(sessionKindField.with(it)) }
  }

  /**
   * Example: a non-cloud launch with operation, agent, session kind, connection kind and session
   * id set, but with target kind and interaction surface null, yields six pairs: is_cloud,
   * operation, agent, session_kind, connection_kind and agent_session_id, the last taken from the
   * id's raw form.
   */
  private fun launchContextPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    addOperationScopePairs(event)
    event.connectionKind?.let { add(connectionKindField.with(it)) }
    event.agentSessionId?.let { add(agentSessionIdField.with(it.raw)) }
    event.interactionSurface?.let { add(interactionSurfaceField.with(it)) }
  }

  /**
   * Turn context carries no interaction surface. It adds turnDimensionPairs after the scope.
   */
  private fun turnContextPairs(event: AgentLifecycleTelemetryEvent): List<EventPair<*>> = buildList {
    addOperationScopePairs(event)
    addAll(turnDimensionPairs(event))
    // The parent id is reached through event.turn, so it is omitted both when there is no turn and
    // when the turn has no parent.
    event.turn?.parentAgentSessionId?.let { add(parentAgentSessionIdField.with(it.raw)) }
  }
}
