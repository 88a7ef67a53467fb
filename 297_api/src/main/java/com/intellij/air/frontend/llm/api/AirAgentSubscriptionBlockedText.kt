/*
 * Supplies the texts shown when agent use is blocked by a subscription, each looked up in
 * AirLlmApiBundle by a fixed key on every call. The object holds no state, so its methods can be
 * called in any order.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AirAgentSubscriptionBlockedText {
  fun title(): String = AirLlmApiBundle.message("ai.source.agent.subscription.blocked.title")

  fun details(): String = AirLlmApiBundle.message("ai.source.agent.subscription.blocked.details")

  /**
   * The terminal case has one title and two descriptions, one for a session and one for the
   * composer.
   */
  fun terminalTitle(): String = AirLlmApiBundle.message("ai.source.agent.subscription.blocked.terminal")

  fun terminalSessionDescription(): String {
    return AirLlmApiBundle.message("ai.source.agent.subscription.blocked.terminal.description.session")
  }

  fun terminalComposerDescription(): String {
    return AirLlmApiBundle.message("ai.source.agent.subscription.blocked.terminal.description.composer")
  }

  /**
   * Provider and agents texts pair a title key with the same key plus a .description suffix.
   */
  fun changeProviderTitle(): String = AirLlmApiBundle.message("ai.source.agent.subscription.blocked.provider")

  fun changeProviderDescription(): String {
    return AirLlmApiBundle.message("ai.source.agent.subscription.blocked.provider.description")
  }

  fun openAgentsTitle(): String = AirLlmApiBundle.message("ai.source.agent.subscription.blocked.agents")

  fun openAgentsDescription(): String {
    return AirLlmApiBundle.message("ai.source.agent.subscription.blocked.agents.description")
  }
}
