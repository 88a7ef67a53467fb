/*
 * Adds forking a thread from one outline item to an outline source. The check runs synchronously,
 * while the fork suspends and may yield null. The optional sub-agent and tab key narrow which item
 * is meant.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionOutlineForkSource : AgentSessionOutlineSource {
  fun canForkThreadFromOutlineItem(
    path: String,
    threadId: String,
    itemId: String,
    subAgentId: String? = null,
    tabKey: String? = null,
  ): Boolean

  suspend fun forkThreadFromOutlineItem(
    project: Project,
    path: String,
    threadId: String,
    itemId: String,
    subAgentId: String? = null,
    tabKey: String? = null,
  ): AgentThreadOutlineForkResult?
}
