/*
 * Treats a pending close as reopened only while the project is live and the editor manager shows
 * the file open.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.openapi.fileEditor.FileEditorManager

private suspend fun AgentThreadViewLiveTerminalRegistryService.isPendingCloseReopened(
  source: FileEditorManager,
  file: AgentThreadViewVirtualFile,
): Boolean =
  !project.isDisposed && source.isFileOpen(file)
