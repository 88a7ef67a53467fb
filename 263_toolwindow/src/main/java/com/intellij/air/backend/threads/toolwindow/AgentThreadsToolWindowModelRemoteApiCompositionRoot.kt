/*
 * Builds the backend implementation of AgentThreadsToolWindowModelApi by wiring each RPC part to
 * the platform services it needs. create assembles BackendAgentThreadsToolWindowModelApi from six
 * lazily built parts, so a part and its lookups exist only once something first asks for that
 * part. Parts receive lambdas rather than service instances, and each lambda fetches its
 * application- or project-level service only when invoked. Building a part therefore touches the
 * service container only for the message bus, which createSessions reads eagerly. createSessions
 * and createWorkspace can also be called on their own, and each call returns a new, independent
 * RPC object.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentProjectDetachmentService
import com.intellij.air.backend.session.api.AgentSessionForkService
import com.intellij.air.backend.session.api.AgentSessionListWindowService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.ChainedSessionCoordinator
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.service.AgentAttachedProjectService
import com.intellij.air.backend.session.runtime.service.AgentDeferredNewThreadHandleRegistry
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignments
import com.intellij.air.backend.session.runtime.service.AgentSessionListWindowServiceImpl
import com.intellij.air.backend.session.runtime.service.AgentThreadArchiveService
import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.service.AgentThreadRenameService
import com.intellij.air.backend.session.runtime.service.AgentThreadRenderedRowsService
import com.intellij.air.backend.session.runtime.service.AgentThreadUserColorService
import com.intellij.air.backend.session.runtime.service.AgentThreadsToolWindowVisibilityService
import com.intellij.air.backend.session.runtime.service.AgentThreadsUndoService
import com.intellij.air.backend.session.runtime.service.SessionSymbolSourceProjectService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.runtime.service.openAgentThreadViewHostProject
import com.intellij.air.backend.session.runtime.service.openWorkspaceProject
import com.intellij.air.backend.session.runtime.service.resolveProjectDirectory
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.search.AgentSessionSearch
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import com.intellij.platform.project.projectIdOrNull

internal object AgentThreadsToolWindowModelRemoteApiCompositionRoot {
  fun create(): AgentThreadsToolWindowModelApi {
    // Captured once per create call and shared by the synchronous lookups in the toolWindow and
    // changedFiles parts.
    val application = ApplicationManager.getApplication()
    // The changedFiles and newThread parts receive this same function instance.
    val findProject = { projectId: ProjectId -> projectId.findProjectOrNull() }
    // Resolved on every call rather than cached
    val refreshService = { checkNotNull(application.getService(AgentThreadRefreshService::class.java)) }
    // Kotlin's default lazy is synchronized, so each part is built at most once even when first
    // accessed from several threads at once.
    return BackendAgentThreadsToolWindowModelApi(
      sessions = lazy { createSessions() },
      workspace = lazy { createWorkspace() },
      toolWindow = lazy {
        // checkNotNull makes an unregistered service fail with IllegalStateException when the
        // lambda runs, not while the part is built. thinkLevels has no checkNotNull and instead
        // casts to AgentSessionListWindowServiceImpl, so the registered
        // AgentSessionListWindowService must be that class.
        AgentThreadsToolWindowRpc(
          refreshCatalog = refreshService,
          visibility = { checkNotNull(application.getService(AgentThreadsToolWindowVisibilityService::class.java)) },
          renderedRows = { checkNotNull(application.getService(AgentThreadRenderedRowsService::class.java)) },
          thinkLevels = { application.getService(AgentSessionListWindowService::class.java) as AgentSessionListWindowServiceImpl },
          undo = { checkNotNull(application.getService(AgentThreadsUndoService::class.java)) },
        )
      },
      changedFiles = lazy {
        // changedFiles and fileAssignments are passed as getInstance function references, so the
        // RPC decides when and with what arguments they are looked up.
        AgentThreadsChangedFilesRpc(
          findProject = findProject,
          threadsState = { checkNotNull(application.getService(AgentThreadsStateStore::class.java)) },
          changedFiles = AgentSessionChangedFilesService::getInstance,
          fileAssignments = AgentSessionFileAssignments::getInstance,
        )
      },
      newThread = lazy {
        // prepareLaunchPath maps a workspace id to its project directory through
        // resolveProjectDirectory, then hands that directory to AgentScratchWorkspace. The refresh
        // after a thread mutation reuses the refreshService lambda, so every mutation fetches the
        // service anew.
        AgentThreadsNewThreadViewHostBackend(
          findProject = findProject,
          projectId = Project::projectIdOrNull,
          prepareLaunchPath = { workspaceId -> AgentScratchWorkspace.prepareLaunchPath(resolveProjectDirectory(workspaceId)) },
          refreshCatalogAfterThreadMutation = {
            refreshService().refreshCatalogAndLoadNewlyOpened()
          },
          openThreadViewHostProject = ::openAgentThreadViewHostProject,
        )
      },
      sessionIssues = lazy {
        // serviceAsync suspends, so this supplier can run only inside a coroutine; it reads the
        // application again instead of using the captured one.
        AgentThreadsIssueStatesRpc {
          ApplicationManager.getApplication().serviceAsync<SessionIssueStateService>()
        }
      },
    )
  }

  /**
   * create calls this lazily, but each direct call builds a separate session RPC with its own
   * lookups.
   */
  fun createSessions(): AgentThreadsSessionRpc {
    val application = ApplicationManager.getApplication()
    val findProject = { projectId: ProjectId -> projectId.findProjectOrNull() }
    // AgentDeferredNewThreadHandleRegistry is offered twice: deferredHandleRegistry looks it up
    // synchronously, while deferredNewThread uses the suspending serviceAsync.
    // sessionProjectionAccess turns a project directory path into a SessionLogPathKey and then
    // into projection access. messageBus, unlike the services, is read now, while the RPC is
    // built.
    return AgentThreadsSessionRpc(
      findProject = findProject,
      threadsState = { checkNotNull(application.getService(AgentThreadsStateStore::class.java)) },
      archivedThreads = { checkNotNull(application.getService(AgentArchivedThreadsService::class.java)) },
      sessionSearch = { checkNotNull(application.getService(AgentSessionSearch::class.java)) },
      archiveService = { checkNotNull(application.getService(AgentThreadArchiveService::class.java)) },
      launchService = { checkNotNull(application.getService(AgentThreadLaunchService::class.java)) },
      forkService = { checkNotNull(application.getService(AgentSessionForkService::class.java)) },
      refreshService = { checkNotNull(application.getService(AgentThreadRefreshService::class.java)) },
      deferredHandleRegistry = { checkNotNull(application.getService(AgentDeferredNewThreadHandleRegistry::class.java)) },
      deferredNewThread = {
        ApplicationManager.getApplication().serviceAsync<AgentDeferredNewThreadHandleRegistry>()
      },
      renameService = { checkNotNull(application.getService(AgentThreadRenameService::class.java)) },
      userColorService = { checkNotNull(application.getService(AgentThreadUserColorService::class.java)) },
      chainedCoordinator = { checkNotNull(application.getService(ChainedSessionCoordinator::class.java)) },
      agentsProvider = Agents::all,
      sessionProjectionAccess = { path: String ->
        SessionProjectionAccess.forKey(SessionLogPathKey.ofProjectDirectory(path))
      },
      messageBus = application.messageBus,
    )
  }

  fun createWorkspace(): AgentThreadsWorkspaceRpc {
    val application = ApplicationManager.getApplication()
    // attachedProjectService and operationService are project-level lookups made on the Project
    // passed in at call time. The other services come from the application.
    return AgentThreadsWorkspaceRpc(
      findProject = { projectId: ProjectId -> projectId.findProjectOrNull() },
      refreshService = { checkNotNull(application.getService(AgentThreadRefreshService::class.java)) },
      attachedProjectService = { project: Project -> checkNotNull(project.getService(AgentAttachedProjectService::class.java)) },
      projectDetachmentService = { service<AgentProjectDetachmentService>() },
      operationService = { project: Project -> checkNotNull(project.getService(WorkspaceCommitOperationService::class.java)) },
      openWorkspaceProject = ::openWorkspaceProject,
      symbolSourceProjects = { service<SessionSymbolSourceProjectService>() },
    )
  }

}
