/*
 * Holds the data one pending terminal retirement needs.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceRuntimeTerminatedRequest

/**
 * The termination request may be null, while the owner and retired runtime are always set.
 */
private data class AgentThreadViewPendingTerminalRetirement(
  val owner: AgentThreadViewLiveTerminalRegistryService,
  val retiredRuntime: AgentThreadViewRetiredTerminalRuntime,
  val terminationRequest: AgentThreadViewSurfaceRuntimeTerminatedRequest?,
)
