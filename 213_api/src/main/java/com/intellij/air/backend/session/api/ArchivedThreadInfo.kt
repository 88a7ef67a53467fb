/*
 * Holds the project path, agent, launch target and thread id of one archived thread; data-class
 * equality compares all four.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

data class ArchivedThreadInfo(
  @JvmField val projectPath: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
