/*
 * Declares the requests the prompt UI can make around authentication. These cover starting or
 * stopping a sign-in for a settings key and owner, picking a source or accepting a sign-in offer
 * for an agent, and opening source settings, recovery, the terminal or agents.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey

internal interface AgentPromptAuthenticationActionsService {
  /** Run [methodId] sign-in for the settings at [key] on behalf of [ownerId]. */
  fun authenticate(key: AgentPromptGenerationSettingsLookupKey, methodId: String, ownerId: String)

  fun stop(key: AgentPromptGenerationSettingsLookupKey, ownerId: String)
  fun selectSource(agentId: String, source: AirAiSource)
  fun acceptOffer(agentId: String, offer: AirAiSignInOffer)
  fun openSourceSettings(configurableId: String)
  fun recoverSource(action: AirAiSourceRecoveryAction)
  fun openTerminal()
  fun openAgents()
}
