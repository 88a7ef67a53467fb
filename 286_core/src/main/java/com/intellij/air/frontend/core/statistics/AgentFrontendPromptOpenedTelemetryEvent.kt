package com.intellij.air.frontend.core.statistics

import com.intellij.air.shared.core.statistics.AgentPromptSurface

// Emitted when a prompt is opened on the given surface.
data class AgentFrontendPromptOpenedTelemetryEvent(
  val surface: AgentPromptSurface,
) : AgentFrontendTelemetryEvent {
  /**
   * The same id for every instance; the surface is carried separately.
   */
  override val id: String = "prompt.opened"
}
