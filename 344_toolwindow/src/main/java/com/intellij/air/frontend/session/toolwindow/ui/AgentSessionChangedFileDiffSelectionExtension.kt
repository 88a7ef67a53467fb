/*
 * When a diff viewer opens for a request that carries a changed-file selection, it tells the
 * project's listeners about that selection on the message bus.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffSelection
import com.intellij.diff.DiffContext
import com.intellij.diff.DiffExtension
import com.intellij.diff.FrameDiffTool
import com.intellij.diff.requests.DiffRequest
import com.intellij.diff.util.DiffUserDataKeys
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentSessionChangedFileDiffSelectionExtension : DiffExtension() {
  override fun onViewerCreated(viewer: FrameDiffTool.DiffViewer, context: DiffContext, request: DiffRequest) {
    // Viewers opened in the "AgentSessionChanges" place are skipped, so those diffs never publish
    // a selection.
    if (context.getUserData(DiffUserDataKeys.PLACE) == "AgentSessionChanges") return
    // Requests without the selection key return here.
    val selection: AgentSessionChangedFileDiffSelection = request.getUserData(AGENT_SESSION_CHANGED_FILE_DIFF_SELECTION_KEY) ?: return
    // Publishes synchronously. Nothing is sent when the context has no project.
    context.project?.messageBus?.syncPublisher(AgentSessionChangedFileDiffSelectionListener.TOPIC)?.selectionChanged(selection)
  }
}
