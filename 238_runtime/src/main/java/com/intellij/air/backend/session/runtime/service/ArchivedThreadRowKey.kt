/*
 * Identifies an archived thread row by agent, launch target and thread id, without workspace or
 * update time.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private data class ArchivedThreadRowKey(
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
)
