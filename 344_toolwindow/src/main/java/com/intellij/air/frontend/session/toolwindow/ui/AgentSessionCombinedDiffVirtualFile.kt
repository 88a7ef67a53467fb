/*
 * Backs an editor tab that shows a session's changes in one combined diff. show publishes the
 * target and the tab title as a request in a state flow. createViewer builds a combined diff
 * processor and collects that flow in a coroutine scope tied to the processor's lifetime. Each new
 * request re-renders the diff blocks for its target.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.diff.editor.DiffVirtualFileWithTabName
import com.intellij.diff.impl.DiffEditorViewer
import com.intellij.diff.tools.combined.COMBINED_DIFF_VIEWER_INITIAL_FOCUS_REQUEST
import com.intellij.diff.tools.combined.CombinedDiffManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class AgentSessionCombinedDiffVirtualFile(
  internal val loader: AgentSessionDiffLoader,
  private val fileScope: CoroutineScope,
  private val readService: AgentSessionChangedFileReadService? = null,
) : DiffViewerVirtualFile(AgentThreadsBundle.message("session.diff.tab.title.changes.empty")), DiffVirtualFileWithTabName {
  /**
   * Holds only the latest request and stays null until show is first called, so the tab name and
   * the viewer content both follow the most recent show.
   */
  private val requests = MutableStateFlow<AgentSessionCombinedDiffRequest?>(null)

  override fun getEditorTabName(project: Project, editors: List<FileEditor>): String? {
    return requests.value?.tabTitle
  }

  @RequiresEdt
  fun show(project: Project, target: AgentSessionCombinedDiffTarget, sessionTitle: String) {
    ThreadingAssertions.softAssertEventDispatchThread()
    val tabTitle = AgentThreadsBundle.message("session.diff.tab.title.changes", sessionTitle)
    // The title is compared before the request is replaced. The first call compares against null,
    // so it always counts as a change.
    val titleChanged = tabTitle != requests.value?.tabTitle
    requests.value = AgentSessionCombinedDiffRequest(target = target, tabTitle = tabTitle)
    if (titleChanged) {
      // Refreshes the tab presentation so that getEditorTabName is queried again for the new
      // title.
      FileEditorManager.getInstance(project).updateFilePresentation(this)
    }
  }

  @RequiresEdt
  override fun createViewer(project: Project): DiffEditorViewer {
    ThreadingAssertions.softAssertEventDispatchThread()
    val processor = CombinedDiffManager.getInstance(project)
      .createProcessor(AGENT_SESSION_COMBINED_DIFF_PLACE)
    // Sets the initial focus request flag to false in this processor's context.
    processor.context.putUserData(COMBINED_DIFF_VIEWER_INITIAL_FOCUS_REQUEST, false)

    // Cancelling fileScope also cancels this child scope, and disposing the processor cancels it
    // through the registration below.
    val viewerScope = fileScope.childScope("Agent session combined diff viewer")
    Disposer.register(processor.disposable, Disposable {
      viewerScope.cancel()
    })
    readService?.trackReads(processor.context, processor.component, viewerScope)
    viewerScope.launch {
      // filterNotNull keeps the viewer empty until show runs. collectLatest cancels an unfinished
      // render when a newer request arrives.
      requests.filterNotNull().collectLatest { request ->
        AgentSessionCombinedDiffBlocks(project, loader, request.target).showIn(processor)
      }
    }

    return processor
  }
}
