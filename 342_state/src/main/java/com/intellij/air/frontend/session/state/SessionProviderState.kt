package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

/**
 * Defaults describe a provider with no errors and a known session count.
 */
@ApiStatus.Internal
data class SessionProviderState(
  val key: SessionProviderKey,
  val loadState: SessionProviderLoadState,
  val errors: List<SessionProviderError> = emptyList(),
  val hasUnknownSessionCount: Boolean = false,
  // Whether this provider's sessions count toward the activity baseline.
  val participatesInActivityBaseline: Boolean = true,
)
