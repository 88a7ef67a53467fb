/*
 * Wraps an agent thread seen under a project path and agent, with getters that read the wrapped
 * thread on every access. The two derived keys share path, agent, launch target and thread id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadCost

internal data class VisibleThreadSnapshot(
  @JvmField val path: String,
  val agentId: AgentId,
  @JvmField val thread: AgentThread,
) {
  val threadId: String get() = thread.id
  val launchTargetId get() = thread.launchTargetId
  val sourceKey: AgentThreadSourceKey get() = thread.sourceKey
  val updatedAt: Long get() = thread.updatedAt
  val cost: AgentThreadCost? get() = thread.cost
  val activity: AgentSessionActivity get() = thread.activity
  val cacheKey: ThreadCacheKey get() = ThreadCacheKey(path, agentId, launchTargetId, threadId)
  /**
   * The load key adds the update time, so a newer update of the same thread gives a new load key
   * but an unchanged cache key.
   */
  val loadKey: ThreadLoadKey get() = ThreadLoadKey(path, agentId, launchTargetId, threadId, updatedAt)
}
