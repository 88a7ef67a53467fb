package com.intellij.air.shared.session

import com.intellij.air.shared.llm.AirAgentAuthIdentity
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Verdict about the agent's authenticated identity for a prompt.
 */
@Serializable
@ApiStatus.Internal
public data class AgentPromptAgentIdentityVerdict(
  val identity: AirAgentAuthIdentity? = null,
  val subscriptionBlocked: Boolean? = null,
  val authenticationRequired: Boolean? = null,
  val authenticationOptions: List<AgentPromptAuthenticationOption> = emptyList(),
)
