/*
 * Stateless singleton that answers host-workspace questions by forwarding each call. The call goes
 * to an application service, a project service, the sessions window host, the workspace
 * integration or a shared open-or-reuse helper. Checks based on a path first turn the workspace id
 * into a legacy source project path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionViewHostRoute
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.runtime.frame.AgentSessionsWindowHost
import com.intellij.air.backend.session.runtime.model.WorkspaceIdeProject
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

/**
 * IDE facade for resolving which IDE project can host a selected session row.
 *
 * The actual project lookup is delegated to [AgentThreadProjectCatalogService].
 */
internal object SessionViewHostWorkspaceServiceImpl : SessionViewHostWorkspaceService {

  override suspend fun findIdeProject(workspaceId: SessionWorkspaceId): WorkspaceIdeProject? {
    // Uses serviceAsync so that this suspending call can wait for the catalog service to load.
    val service = ApplicationManager.getApplication()
      .serviceAsync<AgentThreadProjectCatalogService>()
    return service.findIdeProject(workspaceId)
  }

  override fun isSessionsWindowPath(workspaceId: SessionWorkspaceId): Boolean {
    return AgentSessionsWindowHost.isProjectPath(toLegacySourceProjectPath(workspaceId))
  }

  override fun isAttached(host: Project, workspaceId: SessionWorkspaceId): Boolean {
    // Attachment is asked of the host project's own service, so one workspace can be attached to
    // one host and not to another.
    return host.service<AgentAttachedProjectService>().isAttached(toLegacySourceProjectPath(workspaceId))
  }

  override suspend fun integrationHostRoute(session: AgentSessionAddress): AgentSessionViewHostRoute? {
    return AgentSessionWorkspaceIntegration.resolveSessionViewHostRoute(session, null)
  }

  override suspend fun openProject(invoker: Project?, workspaceId: SessionWorkspaceId): SourceProjectOpen<out Project>? {
    // The invoker may be null and is passed through unchanged, and SESSION_HOST is given as the
    // open reason.
    return openOrReuseWorkspaceProject(
      workspaceId = workspaceId,
      openReason = WorkspaceProjectOpenReason.SESSION_HOST,
      invoker = invoker,
    )
  }
}
