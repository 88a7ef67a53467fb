/*
 * Bundles what a session view launch needs for one workspace: project directory, which thread to
 * show, launch spec, optional profile and mode, and the initial prompt plan.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

internal data class SessionViewLaunch(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val target: SessionViewTarget,
  @JvmField val launchSpec: AgentThreadLaunchSpec,
  @JvmField val launchProfile: AgentPromptLaunchProfile?,
  @JvmField val launchMode: AgentThreadLaunchMode? = null,
  @JvmField val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan = AgentInitialPromptLaunchPlan.EMPTY,
  @JvmField val requiresWorkspaceSource: Boolean = true,
) {
  /**
   * Computed on every read from workspaceId's value, so it can never drift from the workspace id,
   * even in copies made with changed fields.
   */
  val normalizedPath: String
    get() = workspaceId.value
}
