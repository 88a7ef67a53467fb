/*
 * Turns a session target and the name the user asked for into a rename request, returning null
 * when the tab has no surface key.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.EditorTabSessionTarget
import com.intellij.air.shared.session.AgentThreadViewRenameThreadRequest
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext

internal fun AgentThreadViewEditorTabActionContext.renameThreadRequest(
  target: EditorTabSessionTarget.Session,
  requestedName: String,
): AgentThreadViewRenameThreadRequest? {
  val surfaceKey = resolveSurfaceKey(target, this) ?: return null
  val sessionId = target.sessionId
  // The name field keeps the session's current title, and the new name goes only in requestedName.
  return AgentThreadViewRenameThreadRequest(
    surfaceKey = surfaceKey,
    workspaceId = sessionId.workspaceId,
    agentId = sessionId.agentId,
    launchTargetId = sessionId.launchTargetId,
    threadIdentity = threadIdentity,
    providerSessionId = sessionId.providerSessionId,
    name = target.title,
    activity = threadActivity,
    requestedName = requestedName,
  )
}
