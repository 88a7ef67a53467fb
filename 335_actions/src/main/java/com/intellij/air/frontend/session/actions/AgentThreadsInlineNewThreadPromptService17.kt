/*
 * Closes and forgets the draft service's views for one thread, which is identified by the
 * workspace, the identity string and the launch target together.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.openapi.components.serviceAsync

internal suspend fun AgentThreadsInlineNewThreadPromptService17(
  workspaceId: SessionWorkspaceId,
  identity: String,
  launchTargetId: AgentLaunchTargetId,
) {
  // serviceAsync suspends while the service is obtained, so callers must run in a coroutine.
  serviceAsync<AgentNewSessionDraftService>().closeAndForgetViewsForThread(workspaceId, identity, launchTargetId)
}
