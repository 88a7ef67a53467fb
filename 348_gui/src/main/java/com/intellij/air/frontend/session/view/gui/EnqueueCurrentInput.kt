/*
 * Adapts the follow-up queue's enqueue to a suspend function type, passing each send-prompt
 * request through and returning enqueue's Boolean result unchanged.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpQueueState
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest

private class EnqueueCurrentInput(private val receiver: AirFollowUpQueueState) :
  suspend (ThreadGuiSendPromptRequest) -> Boolean {
  override suspend fun invoke(request: ThreadGuiSendPromptRequest): Boolean {
    return receiver.enqueue(request)
  }
}
