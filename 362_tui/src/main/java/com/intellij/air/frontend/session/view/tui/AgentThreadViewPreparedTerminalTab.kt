package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

/**
 * Prepared exact terminal tab that is not yet a committed visible binding.
 */
@ApiStatus.Internal
data class AgentThreadViewPreparedTerminalTab(
  @JvmField val tab: AgentThreadViewTerminalTab,
  @JvmField val runtimeLaunchOwner: AgentThreadTuiRuntimeLaunchOwner? = null,
)
