package com.intellij.air.backend.worktree.commit

import kotlinx.coroutines.flow.update

// Refreshes the preview, then keeps the first available error: the previous one, the current one, or the interruption message.
internal fun AirWorktreeCommitState.interruptionRecovery(
  previousError: String?,
  interruptionMessage: String?,
): suspend () -> Unit = {
  refreshPreview()
  mutableData.update { it.copy(error = previousError ?: it.error ?: interruptionMessage) }
}
