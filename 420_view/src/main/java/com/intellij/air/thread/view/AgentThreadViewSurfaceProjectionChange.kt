/*
 * Holds the result of one projection step: surface states that changed and states that were
 * removed, with optional backend epoch, revision, epoch flag and per-tab presentation commands.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceState

/**
 * Only the two state lists are required; every other field has a default.
 */
internal data class AgentThreadViewSurfaceProjectionChange(
  val changedStates: List<AgentThreadViewSurfaceState>,
  val removedStates: List<AgentThreadViewSurfaceState>,
  val backendEpoch: String? = null,
  val projectRevision: Long = -1,
  val epochChanged: Boolean = false,
  val presentationCommandsByTabKey: Map<String, AgentThreadViewSurfacePresentationCommand> = emptyMap(),
)
