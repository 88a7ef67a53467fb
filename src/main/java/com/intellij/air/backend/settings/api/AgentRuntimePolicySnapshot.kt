/*
 * Immutable set of four runtime flags; a no-argument instance turns on every flag except
 * terminalIdeSkillsEnabled.
 */
package com.intellij.air.backend.settings.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentRuntimePolicySnapshot(
  val agentAutoUpdateEnabled: Boolean = true,
  val preventSystemSleepWhileWorking: Boolean = true,
  val openAgentEditorInIde: Boolean = true,
  val terminalIdeSkillsEnabled: Boolean = false,
)
