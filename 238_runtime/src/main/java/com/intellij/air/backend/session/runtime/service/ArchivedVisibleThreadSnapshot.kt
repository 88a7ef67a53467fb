/*
 * Wraps one archived thread with its workspace, project directory and agent, and derives from them
 * the keys and load path used to look up its data. Each derived property reads the wrapped thread
 * on access and builds a new object every time.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadCost

private data class ArchivedVisibleThreadSnapshot(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  val agentId: AgentId,
  @JvmField val thread: AgentThread,
) {
  val threadId: String
    get() = thread.id

  val launchTargetId: AgentLaunchTargetId
    get() = thread.launchTargetId

  val updatedAt: Long
    get() = thread.updatedAt

  val cost: AgentThreadCost?
    get() = thread.cost

  /**
   * Omits updatedAt, so it stays equal across updates of the same thread, unlike loadKey.
   */
  val cacheKey: ArchivedThreadCacheKey
    get() = ArchivedThreadCacheKey(
      workspaceId = workspaceId,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
    )

  /**
   * Omits workspaceId, so threads in different workspaces with equal agent, target and id share a
   * row key.
   */
  val rowKey: ArchivedThreadRowKey
    get() = ArchivedThreadRowKey(
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
    )

  val loadKey: ArchivedThreadLoadKey
    get() = ArchivedThreadLoadKey(
      workspaceId = workspaceId,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
      updatedAt = updatedAt,
    )

  /**
   * Depends only on workspace and directory, so every thread of one project gets an equal path.
   */
  val costLoadPath: ArchivedThreadCostLoadPath
    get() = ArchivedThreadCostLoadPath(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
    )
}
