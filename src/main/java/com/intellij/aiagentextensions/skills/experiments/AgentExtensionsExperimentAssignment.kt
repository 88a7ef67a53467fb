/*
 * Models the result of experiment assignment as a sealed set of cases, each saying whether the
 * command monitor is on and which arm, if any, applies.
 */
package com.intellij.aiagentextensions.skills.experiments

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentExtensionsExperimentAssignment {
  val commandMonitorEnabled: Boolean
  /**
   * Defaults to null. Only InGroup overrides it, with its group's id.
   */
  val experimentArm: Int?
    get() = null

  data class InGroup(val group: AgentExtensionsExperimentGroup) : AgentExtensionsExperimentAssignment {
    override val commandMonitorEnabled: Boolean
      get() = group.commandMonitorEnabled
    override val experimentArm: Int
      get() = group.id
  }

  /**
   * Of the fixed cases, only Nightly turns the monitor on, and it reports no arm.
   */
  data object Nightly : AgentExtensionsExperimentAssignment {
    override val commandMonitorEnabled: Boolean = true
  }

  data object NoExperiment : AgentExtensionsExperimentAssignment {
    override val commandMonitorEnabled: Boolean = false
  }

  data object AbDisabled : AgentExtensionsExperimentAssignment {
    override val commandMonitorEnabled: Boolean = false
  }

  data object NoFullLine : AgentExtensionsExperimentAssignment {
    override val commandMonitorEnabled: Boolean = false
  }
}
