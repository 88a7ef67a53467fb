/*
 * Opens agent session diffs as editor tabs for one project. open checks the feature flag, then
 * works on an EDT child scope: it fetches the editor manager service and hands it the converted
 * request, with createDiffFile as the factory for new tabs. Each created virtual file gets its own
 * child scope of editorScope, and its state loads manifests and items through the RPC frontend
 * service for this project. Disposal first releases the project from the manager, if that service
 * exists, and then cancels editorScope, which cancels every tab scope beneath it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.thread.view.AgentSessionDiffEditorFeature
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.air.thread.view.AgentSessionDiffSnapshot
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AgentSessionDiffEditorService(
  private val project: Project,
  coroutineScope: CoroutineScope,
) : AgentSessionDiffNavigator, Disposable {
  /**
   * Every tab's coroutines run on the EDT under this scope, so cancelling it in dispose stops the
   * work of all open tabs at once.
   */
  private val editorScope = coroutineScope.childScope(
    name = "Agent session diff editors",
    context = Dispatchers.EDT,
  )

  private fun createDiffFile(request: OpenAgentSessionDiffRequest): AgentSessionDiffVirtualFile {
    // A separate child scope per tab, named after the row's log name, is given to both the state
    // and the virtual file, so one tab's work can be scoped apart from the others.
    val tabScope = editorScope.childScope(
      name = "Session diff ${request.row.logName()}",
    )
    return AgentSessionDiffVirtualFile(
      AgentSessionDiffEditorState(
        agentView = request.row,
        coroutineScope = tabScope,
        loader = rpcLoader(),
        initialScope = request.scope,
        tabKind = request.tabKind,
        snapshotLoaderFactory = { snapshot: AgentSessionDiffSnapshot -> AgentSessionDiffSnapshotLoader(request.row, snapshot) },
        initialSnapshot = request.snapshot,
      ),
      tabScope,
    )
  }

  override fun open(request: AgentSessionDiffNavigationRequest) {
    // When the feature is off, the request is dropped silently and no coroutine is started.
    if (!AgentSessionDiffEditorFeature.isEnabled()) return
    editorScope.launch {
      val manager = serviceAsync<AgentSessionDiffEditorManager>()
      val viewRequest = request.toOpenRequest()
      // createDiffFile is passed as a reference instead of being called here, so the manager
      // decides whether a new file is built for this request.
      manager.open(
        project,
        viewRequest,
        ::createDiffFile,
      )
    }
  }

  private fun rpcLoader(): AgentSessionDiffLoader =
    object : AgentSessionDiffLoader {
      // The RPC service is looked up once, when the loader is created; both calls then pass this
      // service's project along with the request.
      private val rpc = service<AgentThreadsToolWindowModelRpcFrontendService>()
      override suspend fun loadManifest(request: AgentSessionDiffLoadRequestDto): AgentSessionDiffManifestResultDto =
        rpc.loadSessionDiffManifest(project, request)

      override suspend fun loadItem(request: AgentSessionDiffItemLoadRequestDto): AgentSessionDiffItemLoadResultDto =
        rpc.loadSessionDiffItem(project, request)
    }

  override fun dispose() {
    // serviceIfCreated avoids creating the manager only to release the project, and the null check
    // tolerates a missing application; the release happens before the tab scopes are cancelled.
    ApplicationManager.getApplication()?.serviceIfCreated<AgentSessionDiffEditorManager>()?.releaseProject(project)
    editorScope.cancel()
  }
}
