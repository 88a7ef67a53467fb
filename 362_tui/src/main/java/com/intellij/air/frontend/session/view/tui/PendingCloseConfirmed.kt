/*
 * Finishes a pending close for a file by having the store confirm it, then scheduling
 * reconciliation and reevaluating tabless retirement for its tab key.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.fileEditor.FileEditorManager

private suspend fun AgentThreadViewLiveTerminalRegistryService.completePendingClose(
  source: FileEditorManager,
  file: AgentThreadViewVirtualFile,
) {
  // After disposal nothing runs, so a late call does nothing.
  if (!project.isDisposed) {
    store.confirmPendingClose(project, source, file)
    scheduleReconciliation(file.tabKey)
    reevaluateTablessRuntimeRetirement(file.tabKey)
  }
}
