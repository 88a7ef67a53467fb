/*
 * Private key with value equality for one thread, built from its path, agent, launch target and
 * thread id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class ThreadCacheKey(
  @JvmField val path: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
