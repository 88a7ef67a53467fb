package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

/**
 * Tools and skills exposed to the agent; a null list means the exposure is unknown.
 */
@ApiStatus.Internal
data class AgentToolingExposure(
  val tools: List<String>?,
  val skills: List<String>?,
) {
  companion object {
    /**
     * Both lists are null, which keeps "unknown" distinct from empty lists.
     */
    val UNKNOWN: AgentToolingExposure = AgentToolingExposure(tools = null, skills = null)
  }
}
