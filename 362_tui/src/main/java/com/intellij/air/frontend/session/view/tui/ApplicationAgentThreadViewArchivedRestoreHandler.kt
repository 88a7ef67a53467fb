/*
 * Closes and forgets every view of an archived thread by passing the file's project path, thread
 * identity, launch target and sub-agent id to the shared helper.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.air.thread.view.closeAndForgetAgentThreadViewsForThread

private object ApplicationAgentThreadViewArchivedRestoreHandler : AgentThreadViewArchivedRestoreHandler {
  override suspend fun closeAndForget(file: AgentThreadViewVirtualFile) {
    closeAndForgetAgentThreadViewsForThread(
      projectPath = file.projectPath,
      runtimeThreadId = file.threadIdentity,
      launchTargetId = file.launchTargetId ?: error("Required value was null."),
      agentId = file.subAgentId,
    )
  }
}
