/*
 * Builds the plan for opening a thread view, aimed at the sub-agent when one is given.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.AgentSubAgent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun buildAgentThreadViewOpenPlan(
  thread: AgentThread,
  subAgent: AgentSubAgent?,
  launchSpec: AgentThreadLaunchSpec,
): AgentThreadViewOpenPlan {
  // Identity always comes from the parent thread; a blank sub-agent name falls back to its id.
  return AgentThreadViewOpenPlan(
    identity = buildAgentThreadIdentity(thread.agentId.value, thread.id),
    launchSpec = launchSpec,
    threadId = subAgent?.id ?: thread.id,
    title = subAgent?.name?.ifBlank { subAgent.id } ?: thread.title,
    groupKey = subAgent?.id,
  )
}
