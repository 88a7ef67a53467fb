/*
 * Merges queued follow-up items through mutateQueue: the coordinator builds a merge plan from the
 * requested item ids and expected revision, and only a Ready plan's request goes on to
 * withDurablePrompt.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiMergeFollowUpsRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

internal suspend fun BackendThreadGuiApi.mergeFollowUps(
  request: ThreadGuiMergeFollowUpsRequest,
  ref: ThreadGuiRef,
): ThreadGuiFollowUpQueueMutationResult = mutateQueue(ref) { session, queue ->
  val plan = queue.mergePlan(session, request.queueItemIds, request.expectedRevision)
  // A Refused plan returns its own result unchanged, so withDurablePrompt is never called.
  when (plan) {
    is FollowUpMergePlan.Refused -> plan.result
    is FollowUpMergePlan.Ready ->
      withDurablePrompt(plan.request, ref, session, mergeFollowUpsPrompt(queue, session, request, plan))
  }
}
