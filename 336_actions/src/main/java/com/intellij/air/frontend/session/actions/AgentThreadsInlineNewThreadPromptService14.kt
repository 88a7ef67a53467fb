/*
 * A suspend function value that forwards a path, identity and launch target id to
 * closeAndForgetAgentThreadViewsForThread and returns Unit; it takes no project argument.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.thread.view.closeAndForgetAgentThreadViewsForThread

internal object AgentThreadsInlineNewThreadPromptService14 : suspend (String, String, AgentLaunchTargetId) -> Unit {
  override suspend fun invoke(path: String, identity: String, launchTargetId: AgentLaunchTargetId) {
    closeAndForgetAgentThreadViewsForThread(path, identity, launchTargetId)
  }
}
