/*
 * Finishes saving an edited queued follow-up by passing the edit outcome, explicit context items
 * and context target to the service, then clearing the follow-up in-progress flag.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import kotlin.jvm.internal.Ref

private fun saveQueuedFollowUpEditCompletion(
  service: ThreadGuiPromptSubmissionService,
  editing: ThreadGuiFollowUpQueueItem,
  applied: Ref.BooleanRef,
  explicitContextItems: List<AgentPromptContextItem>,
  requestData: ThreadGuiPromptSubmissionService.RequestData,
) {
  service.endQueuedFollowUpEditSave(
    editing = editing,
    applied = applied.element,
    explicitContextItems = explicitContextItems,
    contextTarget = requestData.contextTarget,
  )
  // The flag is reset only after the edit save has been handed off.
  service.followUpSubmissionInProgressFlow.value = false
}
