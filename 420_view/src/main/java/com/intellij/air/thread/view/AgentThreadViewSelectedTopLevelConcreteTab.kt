/*
 * Identifies a selected top-level tab by project path, agent, launch target and thread; data-class
 * equality compares all four.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

internal data class AgentThreadViewSelectedTopLevelConcreteTab(
  @JvmField val normalizedProjectPath: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
