/*
 * Models one user choice for the agent host: either an on/off value for a single setting, or a
 * session-list choice.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentSessionListChoice
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentHostChoice {
  data class Switch(
    val setting: AgentHostSetting,
    val enabled: Boolean,
  ) : AgentHostChoice

  data class SessionList(val choice: AgentSessionListChoice) : AgentHostChoice
}
