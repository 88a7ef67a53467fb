/*
 * Implements the combined diff service around a single virtual file that is built in the
 * constructor and reused by every show call. The primary constructor wires an RPC loader and a
 * read service over the project's changed-files state. The secondary constructor takes the loader,
 * and optionally the read service, directly. On show, the target and title are handed to the file
 * synchronously, and opening it in the editor is then scheduled on the EDT within the service
 * scope.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.util.concurrency.annotations.RequiresEdt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AgentSessionCombinedDiffServiceImpl : AgentSessionCombinedDiffService {
  private val project: Project
  private val serviceScope: CoroutineScope
  /**
   * Every show call passes this same instance to the editor manager.
   */
  private val file: AgentSessionCombinedDiffVirtualFile

  constructor(project: Project, serviceScope: CoroutineScope) {
    this.project = project
    this.serviceScope = serviceScope
    file = AgentSessionCombinedDiffVirtualFile(
      loader = AgentSessionDiffRpcLoader(project),
      serviceScope = serviceScope,
      readService = AgentSessionChangedFileReadServiceImpl(ChangedFilesState.getInstance(project)),
    )
  }

  constructor(
    project: Project,
    serviceScope: CoroutineScope,
    loader: AgentSessionDiffLoader,
    readService: AgentSessionChangedFileReadService? = null,
  ) {
    this.project = project
    this.serviceScope = serviceScope
    file = AgentSessionCombinedDiffVirtualFile(loader, serviceScope, readService)
  }

  @RequiresEdt
  override fun show(target: AgentSessionCombinedDiffTarget, sessionTitle: @NlsSafe String) {
    // Runs before the open is launched, so the file already holds the new target when the editor
    // opens it.
    file.show(project = project, target = target, sessionTitle = sessionTitle)
    // getInstanceExAsync suspends, so opening happens in a coroutine, and show returns before the
    // editor is open.
    serviceScope.launch(Dispatchers.EDT) {
      val fileEditorManager = FileEditorManagerEx.getInstanceExAsync(project)
      fileEditorManager.openFile(
        file = file,
        options = FileEditorOpenOptions(true, true, true, false),
      )
    }
  }
}
