/*
 * Declares the event-dispatch-thread navigation entry points: opening an agent session, given its
 * local identity and workspace, inside a project, plus opening the agents view and the settings
 * views.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus
import java.awt.Component

@ApiStatus.Internal
interface AgentCommitMessageNavigationService {
  val canOpenSession: Boolean

  /**
   * Suspends yet requires the EDT, so call it from a coroutine running on the event dispatch
   * thread; the result can be null.
   */
  @RequiresEdt
  suspend fun openSession(
    identity: LocalSessionIdentity,
    workspaceId: SessionWorkspaceId,
    project: Project,
  ): String?

  @RequiresEdt
  fun openAgents(project: Project)

  @RequiresEdt
  fun openSettings(project: Project)

  @RequiresEdt
  fun openAgentSettings(project: Project)

  @RequiresEdt
  fun openAgentSettings(
    project: Project,
    toolbar: ActionToolbar?,
    editor: Component,
  )
}
