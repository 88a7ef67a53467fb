/*
 * Declares the suspending calls through which the follow-up queue UI reads and changes the queue.
 * One call returns a snapshot of the queue, and each other call takes its own request object and
 * returns a mutation result. All of them must be called from a coroutine.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest

internal interface AirFollowUpQueueTransport {
  /**
   * Reads the current queue state; the seven mutating calls answer with a
   * ThreadGuiFollowUpQueueMutationResult instead of a snapshot.
   */
  suspend fun get(): ThreadGuiFollowUpQueueSnapshot
  suspend fun enqueue(request: ThreadGuiEnqueueFollowUpRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun update(request: ThreadGuiUpdateFollowUpRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun remove(request: ThreadGuiRemoveFollowUpRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun reorder(request: ThreadGuiReorderFollowUpsRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun setPaused(request: ThreadGuiSetFollowUpQueuePausedRequest): ThreadGuiFollowUpQueueMutationResult
  suspend fun sendNow(request: ThreadGuiSendFollowUpNowRequest): ThreadGuiFollowUpQueueMutationResult
  /**
   * Covers enqueue followed by sendNow in a single request, so callers need not chain two calls.
   */
  suspend fun enqueueAndSendNow(request: ThreadGuiEnqueueAndSendFollowUpNowRequest): ThreadGuiFollowUpQueueMutationResult
}
