/*
 * Serializable holder of four on/off flags that govern agent runtime behaviour.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Keys missing from decoded input take these defaults, so only terminal IDE skills start disabled.
 */
@ApiStatus.Internal
@Serializable
data class AgentRuntimePolicyDto(
  val agentAutoUpdateEnabled: Boolean = true,
  val preventSystemSleepWhileWorking: Boolean = true,
  val openAgentEditorInIde: Boolean = true,
  val terminalIdeSkillsEnabled: Boolean = false,
)
