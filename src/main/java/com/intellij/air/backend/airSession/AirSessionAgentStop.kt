package com.intellij.air.backend.airSession

import org.jetbrains.annotations.ApiStatus

/** How an agent behind an AirSession answered a stop signal. */
@ApiStatus.Internal
sealed interface AirSessionAgentStop {
  /** The agent stopped. */
  data object Stopped : AirSessionAgentStop

  /** The agent is still running after the stop; [pid] identifies it when known. */
  data class AgentSurvived(val pid: Long?) : AirSessionAgentStop

  /** The stop got no answer, so it is not known whether the agent stopped. */
  data object Unanswered : AirSessionAgentStop
}
