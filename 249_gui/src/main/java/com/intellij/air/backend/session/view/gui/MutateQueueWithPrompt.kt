/*
 * Variant of mutateQueue for mutations that carry a prompt: inside the queue mutation it passes
 * the send request to withDurablePrompt and hands the resulting SessionPromptRequest, with session
 * and coordinator, to the caller's mutation.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest

internal suspend fun BackendThreadGuiApi.mutateQueueWithPrompt(
  request: ThreadGuiSendPromptRequest,
  ref: ThreadGuiRef,
  mutation: suspend (SessionRef, FollowUpDeliveryCoordinator, SessionPromptRequest) -> ThreadGuiFollowUpQueueMutationResult,
): ThreadGuiFollowUpQueueMutationResult = mutateQueue(ref) { session, queue ->
  withDurablePrompt(request, ref, session) { durable -> mutation(session, queue, durable) }
}
