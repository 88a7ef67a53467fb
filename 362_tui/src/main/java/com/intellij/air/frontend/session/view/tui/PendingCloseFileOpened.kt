/*
 * Passes a file-opened event during a pending close straight to the service's store.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile

private suspend fun AgentThreadViewLiveTerminalRegistryService.pendingCloseFileOpened(file: AgentThreadViewVirtualFile) {
  store.handleFileOpened(file)
}
