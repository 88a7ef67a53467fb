package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.diff.editor.DiffEditorTabFilesManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.edt
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Opens files from [AgentSessionDiffNavigationRequest]s on the EDT: an already open tab that lists the file is
 * shown directly, otherwise the request goes to the [AgentSessionDiffNavigator] and its tab is awaited.
 */
internal class AgentSessionDiffTabServiceImpl(
  private val project: Project,
  private val navigator: AgentSessionDiffNavigator,
) : AgentSessionDiffTabService {
  override suspend fun showFile(request: AgentSessionDiffNavigationRequest): VirtualFile? {
    // Without a file path nothing is opened and the navigator is not called.
    val path = request.filePath ?: return null

    // The editor manager is an application service; it is fetched before switching to the EDT.
    val openViewer = ApplicationManager.getApplication().serviceAsync<AgentSessionDiffEditorManager>()

    return withContext(Dispatchers.edt) {
      // The key and the editor managers use the row's owner project, which may differ from the
      // service's project.
      val ownerProject = resolveAgentSessionDiffProject(project, request.row)
      val key = tabKey(request.toOpenRequest(), ownerProject)
      val tab = openViewer.openFile(key)
      if (tab != null) {
        val manager = FileEditorManager.getInstance(ownerProject)
        // A file known for the key is reused only while its tab is open and lists the path;
        // otherwise the request goes to the navigator.
        if (manager.isFileOpen(tab) && tab.showListedFile(path, request.scope)) {
          DiffEditorTabFilesManager.getInstance(ownerProject).showDiffFile(tab, request.focusEditor)
          return@withContext tab
        }
      }
      navigator.open(request)
      // The navigator may open the tab later, so poll for it until the timeout runs out.
      withTimeoutOrNull(TAB_OPEN_TIMEOUT) {
        var file = openViewer.openFile(key)
        // `delay` suspends without blocking the EDT and is cancelled at the timeout, which then
        // yields `null`.
        while (file == null) {
          delay(TAB_OPEN_STEP)
          file = openViewer.openFile(key)
        }
        file
      }
    }
  }
}
