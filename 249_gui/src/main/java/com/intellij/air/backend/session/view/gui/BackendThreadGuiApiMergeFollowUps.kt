/*
 * Forwards a follow-up merge request to the coordinator's merge, passing the request's operation
 * id and the plan as a ready plan.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueMutationResult
import com.intellij.air.shared.session.view.gui.ThreadGuiMergeFollowUpsRequest

/**
 * Callers must pass a FollowUpMergePlan.Ready; any other plan makes the cast throw
 * ClassCastException.
 */
internal suspend fun FollowUpDeliveryCoordinator.mergeFollowUpsPrompt(
  session: SessionRef,
  request: ThreadGuiMergeFollowUpsRequest,
  plan: FollowUpMergePlan,
  prompt: SessionPromptRequest,
): ThreadGuiFollowUpQueueMutationResult =
  merge(
    session = session,
    operationId = request.operationId,
    readyPlan = plan as FollowUpMergePlan.Ready,
    prompt = prompt,
  )
