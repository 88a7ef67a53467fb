package com.intellij.air.shared.session.state

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

// Per-provider load and counting state.
@Serializable
@ApiStatus.Internal
data class AgentSessionProviderState(
  val key: AgentSessionProviderKey,
  val loadState: AgentSessionProviderLoadState,
  val errors: List<AgentSessionProviderError> = emptyList(),
  val hasUnknownSessionCount: Boolean = false,
  // Controls whether this provider contributes to cross-provider activity baseline checks.
  val participatesInActivityBaseline: Boolean = true,
)
