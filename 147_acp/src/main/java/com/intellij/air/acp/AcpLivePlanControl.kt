/*
 * Describes the two ways plan mode can be controlled live: a config option, or a choice among
 * session modes with the current mode id.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.AgentPromptPlanModeConfig
import com.intellij.air.shared.session.AgentPromptSessionModeChoice

internal sealed interface AcpLivePlanControl {
  data class ConfigOption(
    val config: AgentPromptPlanModeConfig,
  ) : AcpLivePlanControl

  data class SessionMode(
    val planModes: List<AgentPromptSessionModeChoice>,
    val currentModeId: String?,
  ) : AcpLivePlanControl
}
