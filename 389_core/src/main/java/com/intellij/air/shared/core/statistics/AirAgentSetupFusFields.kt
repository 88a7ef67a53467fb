/*
 * Supplies the event-log field definitions for agent setup and runtime telemetry. Each field has a
 * fixed key and is limited to an enum or a pattern-checked string. Each function calls the
 * EventFields factories again on every call rather than caching a field. Callers that declare
 * events get their fields here instead of spelling keys and vocabularies themselves.
 */
package com.intellij.air.shared.core.statistics

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.StringEventField

import org.jetbrains.annotations.ApiStatus

/**
 * Closed-vocabulary event fields used by Air agent setup/runtime telemetry events.
 */
@ApiStatus.Internal
object AirAgentSetupFusFields {
  /**
   * Delegates to AirAgentStatistics, so agent identity uses whatever field that object defines.
   */
  fun agentIdField(): StringEventField = AirAgentStatistics.agentIdField()

  /**
   * The key strings below are what the event log records; renaming one changes the recorded key.
   */
  fun launchModeField(): EnumEventField<AgentThreadLaunchMode> =
    EventFields.Enum("launch_mode", AgentThreadLaunchMode::class.java)

  fun sessionModeKindField(): EnumEventField<AgentTelemetrySessionModeKind> =
    EventFields.Enum(
      "session_mode_kind",
      AgentTelemetrySessionModeKind::class.java,
      description = "Access level of the live session, or UNKNOWN when the agent declares no kind for its mode",
    )

  /**
   * This string field is checked against the shared model pattern rather than an enum, so its
   * vocabulary lives in AgentTelemetryFusValues.
   */
  fun modelField(): StringEventField =
    EventFields.StringValidatedByInlineRegexp(
      "model",
      AgentTelemetryFusValues.modelPattern,
      "Model the run uses, or unknown when the vocabulary does not know it",
    )

  fun modelSelectionField(): EnumEventField<AgentTelemetryModelSelection> =
    EventFields.Enum(
      "model_selection",
      AgentTelemetryModelSelection::class.java,
      description = "AGENT_DEFAULT when the model is the one the agent preselected, or UNKNOWN when Air holds no preselection",
    )

  fun reasoningEffortField(): EnumEventField<AgentTelemetryReasoningEffort> =
    EventFields.Enum(
      "reasoning_effort",
      AgentTelemetryReasoningEffort::class.java,
      description = "Reasoning effort of the turn, or UNKNOWN when the provider advertises no reasoning option",
    )

  /**
   * Unlike the other enum fields, the fallback described here is UNSUPPORTED rather than UNKNOWN.
   */
  fun fastModeField(): EnumEventField<AgentTelemetryFastMode> =
    EventFields.Enum(
      "fast_mode",
      AgentTelemetryFastMode::class.java,
      description = "Whether fast mode ran the turn, or UNSUPPORTED when the session advertises no such option",
    )

  fun aiSourceField(): EnumEventField<AgentTelemetryAiSource> =
    EventFields.Enum(
      "ai_source",
      AgentTelemetryAiSource::class.java,
      description = "Which authorization served the turn, or OTHER when Air cannot name the source",
    )
}
