/*
 * Opens or reuses the IDE project behind an agent session workspace and builds the platform-backed
 * router that does the opening. The public entry point first checks whether the workspace may be
 * opened, then delegates to the application-level router, optionally raises the resulting window
 * and logs one outcome line. The check rejects the scratch workspace, resolves a directory binding
 * from the catalog or from the raw workspace id, and verifies that directory on the IO dispatcher.
 * The router factory adapts project lookup, path normalization and opening to the platform's
 * project managers.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

private val LOG = fileLogger()

/**
 * Opens (or reuses) the IDE project for a workspace.
 *
 * The resulting window is raised only when [WorkspaceProjectOpenReason] asks for it.
 *
 * Opening is refused for the scratch workspace and when the workspace directory is not available;
 * for a catalog check the opener then refreshes the catalog.
 */
@ApiStatus.Internal
suspend fun openOrReuseWorkspaceProject(
  workspaceId: SessionWorkspaceId,
  reason: WorkspaceProjectOpenReason,
  bindingHost: Project? = null,
  check: WorkspaceProjectOpenCheck = WorkspaceProjectOpenCheck.CATALOG,
  openMode: WorkspaceProjectOpenMode = WorkspaceProjectOpenMode.NEW_WINDOW,
): SourceProjectOpen<out Project> {
  // The try covers both the openability check and the router call, so any exception from either
  // becomes Failed instead of propagating.
  val opened = try {
    if (!isWorkspaceProjectOpenable(bindingHost, workspaceId, check)) {
      LOG.info("Workspace project open: workspace=${workspaceId.value}, reason=$reason, outcome=refused")
      return SourceProjectOpen.Failed
    }
    // With IDE_SETTING the binding host is handed over as the project to close, so the workspace
    // can replace it in its frame; NEW_WINDOW never closes anything.
    val projectToClose = when (openMode) {
      WorkspaceProjectOpenMode.IDE_SETTING -> bindingHost
      WorkspaceProjectOpenMode.NEW_WINDOW -> null
    }
    ApplicationManager.getApplication().serviceAsync<SourceProjectRouterService>().router.openOrReuseProject(workspaceId, projectToClose)
  }
  catch (t: Throwable) {
    // Cancellation and other control-flow exceptions must escape here, otherwise a cancelled open
    // would be logged and reported as Failed.
    rethrowControlFlowException(t)
    LOG.warn("Failed to open the project of the workspace ${workspaceId.value}", t)
    SourceProjectOpen.Failed
  }
  // Only a successful open can raise a window; Declined and Failed results skip this regardless of
  // the reason.
  if (opened is SourceProjectOpen.Opened && reason.raisesWindow) {
    raiseProjectWindow(opened.project)
  }
  val outcome = when (opened) {
    is SourceProjectOpen.Opened -> "opened ${opened.project.name}"
    SourceProjectOpen.Declined -> "declined"
    SourceProjectOpen.Failed -> "failed"
  }
  LOG.info("Workspace project open: workspace=${workspaceId.value}, reason=$reason, outcome=$outcome")
  return opened
}

/**
 * Returns true only when a binding resolves and its directory is available; every refusal path
 * returns false.
 */
private suspend fun isWorkspaceProjectOpenable(
  hostProject: Project?,
  workspaceId: SessionWorkspaceId,
  check: WorkspaceProjectOpenCheck,
): Boolean {
  if (AgentScratchWorkspace.isWorkspace(workspaceId)) {
    LOG.info("Refusing to open the scratch workspace as a project: $workspaceId")
    return false
  }

  val binding = when (check) {
    WorkspaceProjectOpenCheck.CATALOG -> {
      // For CATALOG, a workspace the integration can materialize is bound from that result;
      // otherwise the binding comes from the host's retained working-tree binding, which is null
      // without a host, plus the current threads snapshot.
      val preparedRealAirWorkspace = AgentSessionWorkspaceIntegration.materializeProject(workspaceId)
      if (preparedRealAirWorkspace != null) {
        resolveWorkspaceBinding(workspaceId, preparedRealAirWorkspace)
      }
      else {
        val retained = hostProject?.serviceAsync<WorkspaceWorkingTreeService>()?.retainedBinding(workspaceId)
        resolveOpenProjectWorkspaceBinding(
          workspaceId = workspaceId,
          retainedBinding = retained,
          snapshot = ApplicationManager.getApplication().serviceAsync<AgentThreadsStateStore>().snapshot(),
        )
      }
    }
    // DIRECTORY treats the workspace id value itself as the directory to bind.
    WorkspaceProjectOpenCheck.DIRECTORY -> resolveWorkspaceBinding(workspaceId, workspaceId.value)
  }
  // A null binding short-circuits before any disk access; the availability check runs on
  // Dispatchers.IO because it touches the file system.
  val available = binding != null && withContext(Dispatchers.IO) {
    isWorkspaceProjectDirectoryAvailable(binding)
  }
  if (available) return true

  LOG.warn("Refusing to open the missing workspace project $workspaceId")
  // Only a failed CATALOG check triggers a catalog refresh, and the result is still false
  // afterwards.
  if (check != WorkspaceProjectOpenCheck.CATALOG) {
    return false
  }
  ApplicationManager.getApplication().serviceAsync<AgentThreadRefreshService>().refreshCatalogAndLoadNewlyOpened()
  return false
}

/**
 * The openProject parameter defaults to opening through the recent-projects manager, and can be
 * replaced by another opener.
 */
internal fun platformSourceProjectRouter(
  openProject: suspend (Path, OpenProjectTask) -> Project? = { path, options ->
    (ApplicationManager.getApplication().serviceAsync<RecentProjectsManager>() as RecentProjectsManagerBase)
      .openProject(projectFile = path, options = options)
  },
): SourceProjectRouter<Project> {
  // Workspace ids are converted to and from their string value so the router can work with plain
  // paths.
  return SourceProjectRouter(
    SessionWorkspaceId::value,
    ::SessionWorkspaceId,
    normalizeRecentProjectPath = { path -> RecentProjectsManagerBase.getInstanceEx().getProjectPath(path) },
    listOpenWorkspaceProjects = { ProjectManager.getInstance().openProjects.toList() },
    openedProjectIdentityPath = { project -> resolveOpenProjectIdentityPath(project, RecentProjectsManagerBase.getInstanceEx()) },
    sameOpenedProject = { project, path ->
      val projectBasePath = project.airProjectBasePath()?.let(::normalizeAirPath)
      projectBasePath == path.invariantSeparatorsPathString ||
      runCatching { ProjectUtil.isSameProject(path, project) }.getOrDefault(false)
    },
    openProject = { projectFile, projectToClose ->
      openProject(projectFile, OpenProjectTask {
        this.projectToClose = projectToClose
        // A new frame is forced only when no project is to be closed, which keeps the NEW_WINDOW
        // mode from reusing an existing window.
        forceOpenInNewFrame = projectToClose == null
      })
    },
  )
}
