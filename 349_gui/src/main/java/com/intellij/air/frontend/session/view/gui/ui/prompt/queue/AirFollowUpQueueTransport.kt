/*
 * Declares the suspending calls the follow-up queue uses to read and change its state. One call
 * reads the queue and returns a snapshot, and each of the other nine takes a single typed request
 * and returns a mutation result. Every return type is nullable, so each caller has to handle a
 * call that yields nothing. All methods suspend, so they can only be called from a coroutine or
 * another suspend function.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueAndSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiEnqueueFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiMergeFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRemoveFollowUpRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReorderFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendFollowUpNowRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpPauseAfterRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSetFollowUpQueuePausedRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiUpdateFollowUpRequest

/**
 * Each mutating method pairs exactly one request type with the shared result type, so adding a
 * queue operation means adding a request type and a method here.
 */
interface AirFollowUpQueueTransport {

  /**
   * The snapshot type returned here is the one that AirFollowUpQueueSnapshotUpdate applies to the
   * queue panel.
   */
  suspend fun get(): ThreadGuiFollowUpQueueSnapshot?

  suspend fun enqueue(request: ThreadGuiEnqueueFollowUpRequest): ThreadGuiFollowUpQueueMutationResult?

  suspend fun update(request: ThreadGuiUpdateFollowUpRequest): ThreadGuiFollowUpQueueMutationResult?

  suspend fun remove(request: ThreadGuiRemoveFollowUpRequest): ThreadGuiFollowUpQueueMutationResult?

  suspend fun reorder(request: ThreadGuiReorderFollowUpsRequest): ThreadGuiFollowUpQueueMutationResult?

  suspend fun merge(request: ThreadGuiMergeFollowUpsRequest): ThreadGuiFollowUpQueueMutationResult?

  suspend fun setPaused(request: ThreadGuiSetFollowUpQueuePausedRequest): ThreadGuiFollowUpQueueMutationResult?

  suspend fun setPauseAfter(request: ThreadGuiSetFollowUpPauseAfterRequest): ThreadGuiFollowUpQueueMutationResult?

  /** Sends a queued follow-up right away. */
  suspend fun sendNow(request: ThreadGuiSendFollowUpNowRequest): ThreadGuiFollowUpQueueMutationResult?

  /** Enqueues a follow-up and sends it right away in one request. */
  suspend fun enqueueAndSendNow(
    request: ThreadGuiEnqueueAndSendFollowUpNowRequest,
  ): ThreadGuiFollowUpQueueMutationResult?
}
