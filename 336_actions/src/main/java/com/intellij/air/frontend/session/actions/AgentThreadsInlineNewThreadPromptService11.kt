/*
 * Exposes updateAgentNewSessionDraftLaunchProfile as a plain function value rather than a suspend
 * one, so callers can invoke it outside a coroutine; the project, surface key and launch profile
 * are passed through and the Boolean result is returned as is.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.updateAgentNewSessionDraftLaunchProfile
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService11 : (Project, AgentThreadViewSurfaceKey, AgentPromptLaunchProfile) -> Boolean {
  override fun invoke(project: Project, surfaceKey: AgentThreadViewSurfaceKey, launchProfile: AgentPromptLaunchProfile): Boolean {
    return updateAgentNewSessionDraftLaunchProfile(project, surfaceKey, launchProfile)
  }
}
