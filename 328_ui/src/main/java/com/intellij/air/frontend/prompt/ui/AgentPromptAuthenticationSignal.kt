/*
 * Describes whether a lookup key needs authentication, the offered options and whether a
 * subscription blocks it.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentPromptAuthenticationOption
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey

data class AgentPromptAuthenticationSignal(
  val key: AgentPromptGenerationSettingsLookupKey,
  val required: Boolean,
  val authenticationOptions: List<AgentPromptAuthenticationOption> = emptyList(),
  val subscriptionBlocked: Boolean = false,
)
