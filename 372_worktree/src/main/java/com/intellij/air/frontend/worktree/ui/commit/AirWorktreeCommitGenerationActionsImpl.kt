/*
 * Implements the generation actions on top of AgentCommitMessageNavigationService. The service
 * comes from a provider that is called on every use and, by default, asks the application for it.
 * When the service is absent, both flags read false, the open calls do nothing, and openSession
 * returns a bundled message.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.session.AgentCommitMessageNavigationService
import com.intellij.air.shared.session.askAirWorkspaceTrust
import com.intellij.air.shared.session.vcs.AgentCommitMessageSessionRef
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import java.nio.file.Path

internal class AirWorktreeCommitGenerationActionsImpl(
  private val project: Project,
  private val navigationProvider: () -> AgentCommitMessageNavigationService? = {
    ApplicationManager.getApplication()?.getService(AgentCommitMessageNavigationService::class.java)
  },
) : AirWorktreeCommitGenerationActions {
  override val canOpenSession: Boolean
    get() = navigationProvider()?.canOpenSession == true

  override val canOpenAgentSettings: Boolean
    get() = navigationProvider() != null

  // Uses the service only if it exists and reports canOpenSession. Otherwise, or when the
  // service's result is null, it returns the localized unavailable message, so this never returns
  // null even though the interface allows it.
  @RequiresEdt
  override suspend fun openSession(session: AgentCommitMessageSessionRef): String =
    navigationProvider()?.takeIf { it.canOpenSession }?.openSession(session.identity, session.workspaceId, project)
    ?: AirWorktreeBundle.message("worktree.commit.remote.generation.input.unavailable")

  override fun openAgentSettings() {
    navigationProvider()?.openAgentSettings(project)
  }

  @RequiresEdt
  override fun openAgents() {
    ThreadingAssertions.softAssertEventDispatchThread()
    navigationProvider()?.openAgents(project)
  }

  // With no project base path, no trust prompt is shown and the result is false.
  override suspend fun requestTrust(): Boolean =
    project.basePath?.let(Path::of)?.askAirWorkspaceTrust(project) ?: false
}
