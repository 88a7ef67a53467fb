package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionSourceProjectService {
  /** Returns the name of the source project of [workspaceId] as seen from [frame], if any. */
  fun sourceProjectName(frame: Project, workspaceId: SessionWorkspaceId): String?

  /** Opens [target] of [workspaceId] from [frame]. */
  suspend fun open(
    frame: Project,
    workspaceId: SessionWorkspaceId,
    target: SessionLinkTarget,
    entryPoint: AgentEntryPoint,
  ): SessionLinkSourceOpen

  /** Returns the project in which symbol links of [workspaceId] can be resolved, if any. */
  suspend fun resolveSymbolSourceProject(workspaceId: SessionWorkspaceId): Project?

  companion object {
    // Unlike a lookup that returns null, this throws when no implementation is registered.
    fun getInstance(): AgentSessionSourceProjectService {
      val clazz = AgentSessionSourceProjectService::class.java
      val instance = ApplicationManager.getApplication().getService(clazz)
      // The class loader and current client id help tell which loader or client failed the lookup.
      return instance
             ?: throw RuntimeException("Cannot find service ${clazz.name} (classloader=${clazz.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
