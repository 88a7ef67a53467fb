package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Declares how a terminal session receives skills.
 */
@ApiStatus.Internal
sealed interface AgentTerminalSkillsDelivery {
  /** No skill delivery. */
  data object None : AgentTerminalSkillsDelivery

  /** Skills are provided by a runtime installer. */
  data object RuntimeInstaller : AgentTerminalSkillsDelivery
}
