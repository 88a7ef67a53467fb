package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.openapi.vfs.VirtualFile

/** Opens a diff tab addressed by a review navigation request, selecting its file. */
interface AgentSessionDiffTabService {
  /**
   * Shows the request's [AgentSessionDiffNavigationRequest.filePath] in the matching diff tab when that tab is
   * already open and lists the file, and returns the tab's file. Otherwise opens the request through the navigator
   * and waits for its tab to appear, returning that tab's file.
   * Returns `null` when the request names no file or the tab did not open in time.
   */
  suspend fun showFile(request: AgentSessionDiffNavigationRequest): VirtualFile?
}
