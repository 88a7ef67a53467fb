/*
 * A single suspend callback, implementable as a lambda, that receives agent, launch target and
 * project directory, plus an optional thread id, title and activity.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.AgentSessionActivity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun interface AgentThreadViewScopedRefreshNotifier {
  suspend fun notify(
    agentId: String,
    launchTargetId: String,
    projectDirectory: String,
    threadId: String?,
    threadTitle: String?,
    activity: AgentSessionActivity?,
  )
}
