/*
 * Serializable record of where agent sessions open and which list options apply.
 * currentProjectOnly is derived by AgentHostSettingDefaults from the stored nullable choice and
 * the window flag.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionPlacementDto(
  val openSessionsInAgentSessionsWindow: Boolean = false,
  val currentProjectOnlyChoice: Boolean? = null,
  val sessionList: AgentSessionListOptions = AgentSessionListOptions(),
) {
  val currentProjectOnly: Boolean
    get() = AgentHostSettingDefaults.currentProjectOnly(
      currentProjectOnlyChoice,
      openSessionsInAgentSessionsWindow,
    )
}
