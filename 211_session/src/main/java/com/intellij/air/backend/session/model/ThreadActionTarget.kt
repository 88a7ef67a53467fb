/*
 * Models what a thread action applies to. The interface is sealed, so a `when` over its subtypes
 * can be exhaustive.
 */
package com.intellij.air.backend.session.model

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadUserColor

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface ThreadActionTarget {
  /**
   * Names a thread by workspace, agent, launch target and threadId. Activity and userColor default
   * to null, so callers may omit them.
   */
  data class Thread(
    val workspaceId: SessionWorkspaceId,
    val agentId: AgentId,
    val threadId: String,
    val title: String,
    val activity: AgentSessionActivity? = null,
    val userColor: AgentThreadUserColor? = null,
    val launchTargetId: AgentLaunchTargetId,
  ) : ThreadActionTarget
}
