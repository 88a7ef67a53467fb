/*
 * Stops the current prompt: when follow-ups are waiting and not already paused, it pauses them
 * first and returns false without cancelling if pausing fails; otherwise it returns the
 * cancellation result.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueState

/**
 * Pauses previously queued follow-ups before cancelling the active turn.
 */
suspend fun stopPrompt(
  followUpQueueState: AirFollowUpQueueState,
  cancellationService: AirPromptCancellationService,
): Boolean {
  val queue = followUpQueueState.snapshot.value
  if (queue.items.isNotEmpty() && !queue.isPaused) {
    if (!followUpQueueState.setPaused(paused = true)) {
      return false
    }
  }

  return cancellationService.cancelPrompt()
}
