/*
 * Identifies a thread's cost by agent, launch target and thread id only; unlike ThreadCacheKey, it
 * has no path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class ThreadCostIdentity(
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
)
