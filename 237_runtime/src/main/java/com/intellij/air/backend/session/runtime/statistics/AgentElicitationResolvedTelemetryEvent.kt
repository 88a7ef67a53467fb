package com.intellij.air.backend.session.runtime.statistics

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

/**
 * Telemetry for one resolved elicitation prompt.
 *
 * @property id Event id.
 * @property context Session, thread, turn and agent context of the prompt.
 * @property outcome Terminal outcome of the prompt.
 * @property resolvedBy Resolution path that produced the terminal result.
 * @property formKind Form mode used by the request.
 * @property fieldsCount Number of fields in the requested form.
 * @property optionsCount Number of options in the requested form.
 * @property durationMs Non-negative duration of the prompt in milliseconds.
 * @property originClient Client that originated the prompt, when known.
 */
@ApiStatus.Internal
data class AgentElicitationResolvedTelemetryEvent(
  override val id: String,
  @JvmField val context: AgentElicitationTelemetryContext,
  @JvmField val outcome: AgentElicitationOutcome,
  @JvmField val resolvedBy: AgentElicitationResolvedBy,
  @JvmField val formKind: AgentElicitationFormKind,
  @JvmField val fieldsCount: Int,
  @JvmField val optionsCount: Int,
  @JvmField val durationMs: Long,
  @JvmField val originClient: AgentTelemetryOriginClient?,
) : AgentTelemetryEvent {
  /**
   * Construction throws IllegalArgumentException for any negative count or duration. Zero passes
   * for all three, so an empty form or an instant result is valid.
   */
  init {
    require(fieldsCount >= 0) {
      "The field count must not be negative"
    }
    require(optionsCount >= 0) {
      "The option count must not be negative"
    }
    // A duration taken as end minus start must not go negative: 1000 - 1200 gives -200 and throws
    // here.
    require(durationMs >= 0L) {
      "The duration must not be negative"
    }
  }
}
