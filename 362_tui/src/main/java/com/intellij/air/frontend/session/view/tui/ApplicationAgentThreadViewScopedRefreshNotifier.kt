/*
 * Forwards scoped refresh notifications for agent thread views to
 * notifyAgentThreadTuiScopedRefresh, passing every argument through unchanged.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object ApplicationAgentThreadViewScopedRefreshNotifier : AgentThreadViewScopedRefreshNotifier {
  override suspend fun notify(
    agentId: String,
    launchTargetId: AgentLaunchTargetId,
    projectDirectory: String,
    threadId: String?,
    threadTitle: String?,
    activity: AgentSessionActivity?,
  ) {
    // The first, positional argument is always null here, and each named argument maps one to one
    // onto this method's parameters.
    notifyAgentThreadTuiScopedRefresh(
      null,
      agentId = agentId,
      launchTargetId = launchTargetId,
      projectDirectory = projectDirectory,
      threadId = threadId,
      threadTitle = threadTitle,
      activity = activity,
    )
  }
}
