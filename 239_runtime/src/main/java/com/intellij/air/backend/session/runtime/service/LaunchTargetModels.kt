package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentLaunchTargetMode
import com.intellij.air.shared.prompt.AgentLaunchTargetModel
import org.jetbrains.annotations.ApiStatus

/**
 * The outcome of loading a target's model list.
 */
@ApiStatus.Internal
sealed interface LaunchTargetModels {
  /** A loaded list; [models] may be empty. */
  data class Listed(
    val models: List<AgentLaunchTargetModel>,
    val modes: List<AgentLaunchTargetMode> = emptyList(),
    val plan: Boolean = false,
  ) : LaunchTargetModels
  /** Loading the model list failed. */
  data object Failed : LaunchTargetModels
  /** Loading the model list did not finish in time. */
  data object TimedOut : LaunchTargetModels
  /**
   * Carries no data; unlike Blocked, there is no message to show.
   */
  data object Missed : LaunchTargetModels
  /** The models cannot be loaded right now; [message] tells why. */
  data class Blocked(val message: String) : LaunchTargetModels
}
