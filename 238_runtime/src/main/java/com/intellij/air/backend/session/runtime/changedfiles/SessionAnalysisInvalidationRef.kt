/*
 * Value key combining a path, agent, launch target and thread, whose private constructor stops
 * other code from calling it directly.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

data class SessionAnalysisInvalidationRef private constructor(
  @JvmField val path: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String
)
