package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentPromptAuthenticationOption
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey

/**
 * Authentication state resolved from Harness session settings.
 *
 * @property key Current settings lookup key.
 * @property authenticationOptions Current route authentication options.
 * @property subscriptionBlocked Whether Harness blocks subscription credentials for this route.
 */
internal data class ActiveAuthentication(
  val key: AgentPromptGenerationSettingsLookupKey,
  val authenticationOptions: List<AgentPromptAuthenticationOption>,
  val subscriptionBlocked: Boolean,
)
