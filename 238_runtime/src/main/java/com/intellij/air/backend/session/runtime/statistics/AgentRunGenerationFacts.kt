/*
 * Holds the model, mode and reasoning level for one agent run generation, each passed through the
 * shared telemetry normalizer in the constructor, so readers only see normalized values.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import org.jetbrains.annotations.ApiStatus

/** Resolved, normalized model, mode, and reasoning effort for one agent run generation. */
@ApiStatus.Internal
internal class AgentRunGenerationFacts(
  model: String,
  mode: String,
  reasoning: String,
) {
  /**
   * Normalization happens once here, and the raw constructor arguments are not kept.
   */
  val model: String = AgentTelemetryFusValues.normalizeModel(model)
  val mode: String = AgentTelemetryFusValues.normalizeMode(mode)
  val reasoning: String = AgentTelemetryFusValues.normalizeReasoningLevel(reasoning)

  override fun toString(): String = "model=${model}, mode=${mode}, reasoning=${reasoning}"

  companion object {
    /**
     * Fallback built from "unknown" for all three fields, which still goes through the same
     * normalizers.
     */
    @JvmField
    val UNKNOWN: AgentRunGenerationFacts = AgentRunGenerationFacts(
      model = "unknown",
      mode = "unknown",
      reasoning = "unknown",
    )

    const val AGENT_DEFAULT: String = "default"
    const val REASONING_AUTO: String = "auto"
  }
}
