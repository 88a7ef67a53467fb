/*
 * Has the same fields as ThreadCacheKey plus updatedAt, so data-class equality tells apart loads
 * of one thread at different updatedAt values.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class ThreadLoadKey(
  @JvmField val path: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
  @JvmField val updatedAt: Long,
)
