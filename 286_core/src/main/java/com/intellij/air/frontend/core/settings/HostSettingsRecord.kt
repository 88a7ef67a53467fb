package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsDto

/** Host settings state plus the pending choices made on top of it. */
private data class HostSettingsRecord(
  val host: HostValue,
  val pending: Map<AgentHostFact, PendingChoice>,
) {
  val confirmed: AgentHostSettingsDto?
    get() = (host as? HostValue.Confirmed)?.value

  /**
   * Availability reflects only the host state, never the pending choices.
   */
  private val availability: AgentHostSettingsAvailability
    get() = when (host) {
      HostValue.Waiting -> AgentHostSettingsAvailability.WAITING
      HostValue.NoHostApi -> AgentHostSettingsAvailability.NO_HOST_API
      is HostValue.Confirmed -> AgentHostSettingsAvailability.CONFIRMED
    }

  // Pending choices are applied on top of the confirmed settings, or an empty document when none.
  fun settings(): AgentHostSettings {
    // With no confirmed settings, choices apply to a blank host epoch and revision 0.
    val value = confirmed ?: AgentHostSettingsDto("", 0L)
    // Choices apply in the map's iteration order, so a later choice overrides an earlier one on
    // the same field.
    val merged = pending.values.fold(value) { result, choice -> result.withChoice(choice.value) }
    return AgentHostSettings(
      hostEpoch = merged.hostEpoch,
      revision = merged.revision,
      runtimePolicy = merged.runtimePolicy,
      sessionAnalyses = merged.sessionAnalyses,
      sessionPlacement = merged.sessionPlacement,
      availability = availability,
    )
  }
}
