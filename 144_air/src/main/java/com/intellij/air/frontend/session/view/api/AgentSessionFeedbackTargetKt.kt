/*
 * Exposes a data key for a session feedback target and derives such a target from an editor tab's
 * action context, built from the workspace id value and thread id.
 */
package com.intellij.air.frontend.session.view.api

import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.air.thread.view.shared.AgentThreadViewThreadCoordinates
import com.intellij.openapi.actionSystem.DataKey

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@JvmField
@ApiStatus.Internal
val AGENT_SESSION_FEEDBACK_TARGET: DataKey<AgentSessionFeedbackTarget> =
  DataKey.create("air.session.feedback.target")

@ApiStatus.Internal
fun AgentThreadViewEditorTabActionContext.sessionFeedbackTargetOrNull(): AgentSessionFeedbackTarget? {
  val coordinates: AgentThreadViewThreadCoordinates = threadCoordinates ?: return null
  // Pending threads, sub-agent tabs and blank thread ids all yield null.
  if (coordinates.isPending || subAgentId != null || coordinates.threadId.isBlank()) {
    return null
  }

  return AgentSessionFeedbackTarget(
    workspaceId = workspaceId.value,
    threadId = coordinates.threadId,
  )
}
