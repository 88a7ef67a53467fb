/*
 * Turns agent session actions into FUS counter events in the "air.backend.session" group. A
 * compatibility event holds an id string and optional fields. The id picks one of six registered
 * events. Each non-null field becomes one field/value pair, so a missing field is left out rather
 * than logged empty. Agent ids pass through AirAgentStatistics.reportableAgentId before logging.
 * Small helpers round doubles to significant digits and turn executables and tool kinds into
 * strings.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetryWorkspaceRole
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.diagnostic.logger
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

object AgentFusCollector : CounterUsagesCollector() {
  private val LOG = logger<AgentFusCollector>()

  private val group = EventLogGroup(
    id = "air.backend.session",
    version = 12,
    recorder = "FUS",
  )
  /**
   * Several events share these field objects, so a field's name and value type are the same in
   * every event that lists it.
   */
  private val entryPointField = EventFields.Enum<AgentEntryPoint>("entry_point")
  private val agentIdField = EventFields.String("agent_id")
  private val targetKindField = EventFields.Enum<AgentTargetKind>("target_kind")
  private val workspaceRoleField = EventFields.Enum<AgentTelemetryWorkspaceRole>("workspace_role")
  private val launchResultField = EventFields.Enum<AgentPromptLaunchResultKind>("launch_result")
  private val agentSessionIdField = EventFields.String("agent_session_id")
  private val promptSurfaceField = EventFields.Enum<AgentPromptSurface>("prompt_surface")
  /**
   * Only the fields listed at registration are attached for this event id by
   * logCompatibilityEvent.
   */
  private val promptLaunchResolved = group.registerVarargEvent(
    eventId = "prompt.launch_resolved",
    eventDescription = "Prompt launch resolved to an existing thread or creation request.",
    entryPointField,
    agentIdField,
    targetKindField,
    launchResultField,
  )
  private val threadCreateRequested = group.registerVarargEvent(
    eventId = "thread.create_requested",
    eventDescription = "Agent thread creation was requested.",
    promptSurfaceField,
    entryPointField,
    agentIdField,
    targetKindField,
    workspaceRoleField,
    agentSessionIdField,
  )
  private val threadOpenRequested = group.registerVarargEvent(
    eventId = "thread.open_requested",
    eventDescription = "Opening an existing agent thread was requested.",
    entryPointField,
    agentIdField,
    targetKindField,
  )
  private val threadArchiveRequested = group.registerVarargEvent(
    eventId = "thread.archive_requested",
    eventDescription = "Archiving an agent thread was requested.",
    entryPointField,
    agentIdField,
  )
  private val projectFocusRequested = group.registerVarargEvent(
    eventId = "project.focus_requested",
    eventDescription = "Agent sessions project focus was requested.",
    entryPointField,
  )
  private val agentSessionsWindowFocusRequested = group.registerVarargEvent(
    eventId = "sessions_window.focus_requested",
    eventDescription = "Agent sessions window focus was requested.",
    entryPointField,
  )

  override fun getGroup(): EventLogGroup = group

  /**
   * Dispatch compares the id string with the eventId values registered above. An id that matches
   * none of them goes to LOG.error and nothing is logged for it. Each branch builds its pair list
   * from whichever optional fields are set.
   */
  private fun logCompatibilityEvent(event: AgentCompatibilityTelemetryEvent) {
    when (event.id) {
      "prompt.launch_resolved" -> promptLaunchResolved.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          // The agent id is logged only after mapping through reportableAgentId, never as given.
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          event.targetKind?.let { add(targetKindField.with(it)) }
          event.launchResult?.let { add(launchResultField.with(it)) }
        }
      )
      "thread.create_requested" -> threadCreateRequested.log(
        buildList {
          event.promptSurface?.let { add(promptSurfaceField.with(it)) }
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          event.targetKind?.let { add(targetKindField.with(it)) }
          event.workspaceRole?.let { add(workspaceRoleField.with(it)) }
          // The session id is logged as its raw string form.
          event.agentSessionId?.let { add(agentSessionIdField.with(it.raw)) }
          // Setup-derived pairs are appended after the fixed fields, and only when a setup is
          // present.
          event.setup?.let { setup ->
            addNewSessionSetupPairs(setup)
          }
        }
      )
      "thread.open_requested" -> threadOpenRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
          event.targetKind?.let { add(targetKindField.with(it)) }
        }
      )
      "thread.archive_requested" -> threadArchiveRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
          event.agentId?.let { add(agentIdField.with(AirAgentStatistics.reportableAgentId(it))) }
        }
      )
      "project.focus_requested" -> projectFocusRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
        }
      )
      "sessions_window.focus_requested" -> agentSessionsWindowFocusRequested.log(
        buildList {
          event.entryPoint?.let { add(entryPointField.with(it)) }
        }
      )
      else -> LOG.error("Unknown telemetry event id: ${event.id}")
    }
  }

  /**
   * Requires digits > 0 and throws IllegalArgumentException otherwise. For example, 1234.5 with 2
   * digits becomes 1200.0, and 0.123456 with 3 digits becomes 0.123.
   */
  private fun roundToSignificantDigits(value: Double, digits: Int): Double {
    require(digits > 0) { "digits must be positive: $digits" }
    // NaN and infinities are returned unchanged
    if (!value.isFinite()) {
      return value
    }

    // BigDecimal.valueOf starts from the shortest decimal string of the double, so 0.1255 rounds
    // HALF_UP to 0.126. Starting from the exact binary value could fall just below the tie and
    // round down instead.
    return BigDecimal.valueOf(value)
      .round(MathContext(digits, RoundingMode.HALF_UP))
      .toDouble()
  }

  /**
   * Returns the executable's value property unchanged as the field string.
   */
  private fun executableFieldValue(executable: AgentCommandExecutable): String {
    return executable.value
  }

  private fun toolKindName(kind: AgentTelemetryToolKind): String {
    // Uses the enum constant name lowercased, so a constant named READ_FILE is reported as
    // "read_file".
    return kind.name.lowercase()
  }

}
