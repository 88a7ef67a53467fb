/*
 * Models the rows of an authentication chooser as a closed set of choices. Three cases wrap a
 * method option, an AI source or a sign-in offer, and three fixed cases stand for actions. toRow()
 * turns any choice into a display row.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.stableId
import com.intellij.air.shared.session.AgentPromptAuthenticationOption
import com.intellij.icons.AllIcons

/**
 * Each id is either a prefixed inner id or a fixed word, so wrapped items from different kinds
 * can't collide. For example, inner id "x" becomes "method:x" or "offer:x".
 */
private sealed interface AuthenticationChoice {
  val id: String

  data class Method(val option: AgentPromptAuthenticationOption) : AuthenticationChoice {
    override val id: String get() = "method:${option.id}"
  }

  data class Source(val option: AirAiSourceOption) : AuthenticationChoice {
    override val id: String get() = "source:${option.source.stableId()}"
  }

  data class Offer(val offer: AirAiSignInOffer) : AuthenticationChoice {
    override val id: String get() = "offer:${offer.id}"
  }

  data object OpenTerminal : AuthenticationChoice {
    override val id: String = "terminal"
  }

  data object ChangeProvider : AuthenticationChoice {
    override val id: String = "provider"
  }

  data object OpenAgents : AuthenticationChoice {
    override val id: String = "agents"
  }

  /**
   * This when is exhaustive over the sealed cases, so a new case must add its row here. Source
   * uses recoveryActionTitle when it is non-null and otherwise falls back to title. The three
   * fixed actions take their text from AirAgentSubscriptionBlockedText.
   */
  fun toRow(): AgentPromptAuthenticationRow = when (this) {
    is Method -> AgentPromptAuthenticationRow(id, option.displayName, option.description, AllIcons.General.User)
    is Source -> AgentPromptAuthenticationRow(
      id,
      option.recoveryActionTitle ?: option.title,
      option.description,
      option.icon,
    )
    is Offer -> AgentPromptAuthenticationRow(id, offer.title, offer.description, offer.icon)
    OpenTerminal -> AgentPromptAuthenticationRow(
      id,
      AirAgentSubscriptionBlockedText.terminalTitle(),
      AirAgentSubscriptionBlockedText.terminalComposerDescription(),
      AllIcons.General.User,
    )
    ChangeProvider -> AgentPromptAuthenticationRow(
      id,
      AirAgentSubscriptionBlockedText.changeProviderTitle(),
      AirAgentSubscriptionBlockedText.changeProviderDescription(),
      AllIcons.General.Add,
    )
    OpenAgents -> AgentPromptAuthenticationRow(
      id,
      AirAgentSubscriptionBlockedText.openAgentsTitle(),
      AirAgentSubscriptionBlockedText.openAgentsDescription(),
      AllIcons.General.Settings,
    )
  }
}
