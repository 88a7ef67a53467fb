/*
 * Lets a contributor add context items to a prompt, either at invocation through the suspending
 * collect or synchronously for a tab drop. Every method has a default that contributes nothing.
 */
package com.intellij.air.frontend.prompt.api

import org.jetbrains.annotations.Nls

interface AgentPromptContextContributorBridge {
  /**
   * Defaults to the INVOCATION phase when not overridden.
   */
  fun getPhase(): AgentPromptContextContributorPhase = AgentPromptContextContributorPhase.INVOCATION

  suspend fun collect(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> = emptyList()

  fun collectTabDrop(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> = emptyList()

  /**
   * Content type for items created by [collectTabDrop].
   *
   * Returns `null` by default.
   */
  @Nls
  fun tabDropContentType(invocationData: AgentPromptInvocationData): String? = null
}
