/*
 * When a diff viewer shows a changed file and its context has a read tracker, it wraps the viewer
 * and registers it so that reads can be followed.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.AgentSessionCodeReviewHunkService
import com.intellij.diff.DiffContext
import com.intellij.diff.DiffExtension
import com.intellij.diff.FrameDiffTool
import com.intellij.diff.requests.DiffRequest
import com.intellij.openapi.components.serviceOrNull

@Suppress("unused")
internal class AgentSessionChangedFileReadDiffExtension : DiffExtension() {
  override fun onViewerCreated(viewer: FrameDiffTool.DiffViewer, context: DiffContext, request: DiffRequest) {
    val file = request.getUserData(AGENT_SESSION_SHOWN_CHANGED_FILE) ?: return
    val reads = context.getUserData(AGENT_SESSION_DIFF_READS) ?: return
    // The callback dims hunk lines through the project's code review service, if that service
    // exists. Viewers that show no text are dropped here.
    val diff = AgentSessionShownDiffImpl(viewer) { editor ->
      context.project?.serviceOrNull<AgentSessionCodeReviewHunkService>()?.dimHunkLines(editor)
    }.takeIf { it.showsText } ?: return
    reads.track(file, diff, viewer)
  }
}
