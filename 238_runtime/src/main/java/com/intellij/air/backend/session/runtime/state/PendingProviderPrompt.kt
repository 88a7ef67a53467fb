/*
 * Carries a prompt's optional token, text and mode, with no delivery status or attempt count.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.prompt.AgentInitialMessageMode

internal data class PendingProviderPrompt(
  @JvmField val promptToken: String?,
  @JvmField val message: String,
  @JvmField val mode: AgentInitialMessageMode,
)
