/*
 * Calls activate or deactivate for each value of a Boolean flow, one at a time and in the order
 * the values arrive.
 */
package com.intellij.air.backend.worktree

import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.Flow

private val LOG = logger<ManagedWorktreeActivationManager>()

internal suspend fun observeManagedWorktreeFeatureState(
  enabled: Flow<Boolean>,
  activate: suspend () -> Unit,
  deactivate: suspend () -> Unit,
) {
  // Suspends until the flow completes; repeated equal values run the same callback again.
  enabled.collect { shouldBeEnabled ->
    if (shouldBeEnabled) {
      activate()
    }
    else {
      deactivate()
    }
  }
}
