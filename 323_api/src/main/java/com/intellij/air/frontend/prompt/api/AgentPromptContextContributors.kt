/*
 * Exposes the contributor extension point, and lists the registered bridges that the default
 * context collection uses.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.extensions.ExtensionPointName

object AgentPromptContextContributors {
  @JvmField
  val EP_NAME: ExtensionPointName<AgentPromptContextContributorBridge> = AGENT_PROMPT_CONTEXT_CONTRIBUTOR_BRIDGE_EP

  fun allBridges(): List<AgentPromptContextContributorBridge> = AGENT_PROMPT_CONTEXT_CONTRIBUTOR_BRIDGE_EP.extensionList
}
