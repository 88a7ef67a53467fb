/*
 * Immutable view of where agent sessions open and how the session list is filtered.
 */
package com.intellij.air.backend.settings.api

import com.intellij.air.settings.AgentHostSettingDefaults
import com.intellij.air.settings.AgentSessionListOptions
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionPlacementSnapshot(
  val openSessionsInAgentSessionsWindow: Boolean = false,
  val currentProjectOnly: Boolean = AgentHostSettingDefaults.currentProjectOnly(null, openSessionsInAgentSessionsWindow),
  val sessionList: AgentSessionListOptions = AgentSessionListOptions(),
)
