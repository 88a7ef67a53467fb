/*
 * Collects the six enum fields that describe a turn's session and prompt configuration, each built
 * by the matching AirAgentSetupFusFields factory so turn events share the setup fields'
 * definitions. The fields are created once per instance.
 */
package com.intellij.air.shared.core.statistics

import com.intellij.internal.statistic.eventLog.events.EnumEventField
import com.intellij.internal.statistic.eventLog.events.EventField
import org.jetbrains.annotations.ApiStatus

/**
 * Enum fields describing the session and prompt configuration of a turn.
 */
@ApiStatus.Internal
class AirTurnConfigurationFusFields {
  val sessionModeKind: EnumEventField<AgentTelemetrySessionModeKind> = AirAgentSetupFusFields.sessionModeKindField()
  val modelSelection: EnumEventField<AgentTelemetryModelSelection> = AirAgentSetupFusFields.modelSelectionField()
  val reasoningEffort: EnumEventField<AgentTelemetryReasoningEffort> = AirAgentSetupFusFields.reasoningEffortField()
  val fastMode: EnumEventField<AgentTelemetryFastMode> = AirAgentSetupFusFields.fastModeField()
  val ecoMode: EnumEventField<AgentTelemetryEcoMode> = AirAgentSetupFusFields.ecoModeField()
  val aiSource: EnumEventField<AgentTelemetryAiSource> = AirAgentSetupFusFields.aiSourceField()

  /**
   * Returns a new array on each call, in a fixed order, holding the same field instances.
   */
  fun all(): Array<EventField<*>> {
    return arrayOf(
      sessionModeKind,
      modelSelection,
      reasoningEffort,
      fastMode,
      ecoMode,
      aiSource,
    )
  }
}
