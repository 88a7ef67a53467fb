/*
 * Decides whether an initial message is a TUI menu command prompt by delegating to the shared
 * check with the file's agent id.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile

object ApplicationAgentThreadViewInitialMessageBackend : AgentThreadViewInitialMessageBackend {
  override suspend fun isMenuCommandPrompt(file: AgentThreadViewVirtualFile, message: String): Boolean {
    return isAgentThreadTuiMenuCommandPrompt(agentId = file.agentId, message = message)
  }
}
