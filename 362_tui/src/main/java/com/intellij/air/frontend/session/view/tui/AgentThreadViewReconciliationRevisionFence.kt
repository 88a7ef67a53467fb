package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionRevisionGuard

import org.jetbrains.annotations.ApiStatus

/**
 * Runs the caller's initial validation first, then commits the action under the projection revision guard.
 */
@ApiStatus.Internal
class AgentThreadViewReconciliationRevisionFence(
  private val projectionRevisionGuard: AgentThreadViewSurfaceProjectionRevisionGuard,
  private val afterInitialValidation: () -> Unit = {},
) {
  fun <T> commit(
    initialValidation: () -> Boolean,
    invalidResult: T,
    action: () -> T,
  ): T {
    // A failed initial validation returns invalidResult without calling the hook or the action.
    if (!initialValidation()) {
      return invalidResult
    }
    afterInitialValidation()
    // Only action runs under the revision guard; validation and the hook run outside it.
    return projectionRevisionGuard.withCurrentRevision(action)
  }
}
