package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueAnswer
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem

/**
 * Clears the in-progress marker and withdraws the unqueued message if the queue refused it or no attempt was made.
 */
internal suspend fun ThreadGuiPromptSubmissionService.withdrawUnqueuedIfRefused(answer: AirFollowUpQueueAnswer?, item: ThreadGuiFollowUpQueueItem): Unit = when (answer) {
  // Applied and Failed only clear the marker; the message is not withdrawn.
  AirFollowUpQueueAnswer.Applied -> followUpSubmissionInProgressFlow.value = false
  is AirFollowUpQueueAnswer.Failed -> followUpSubmissionInProgressFlow.value = false
  // Not attempted and refused answers also withdraw the unqueued message.
  AirFollowUpQueueAnswer.NotAttempted -> {
    followUpSubmissionInProgressFlow.value = false
    messageEdit.withdrawUnqueuedMessage(item)
  }
  is AirFollowUpQueueAnswer.Refused -> {
    followUpSubmissionInProgressFlow.value = false
    messageEdit.withdrawUnqueuedMessage(item)
  }

  // A null answer is handled like Applied: the marker is cleared and nothing is withdrawn.
  null -> followUpSubmissionInProgressFlow.value = false
}
