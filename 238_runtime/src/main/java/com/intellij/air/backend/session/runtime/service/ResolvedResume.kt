/*
 * Bundles what a resume resolution settled on: the workspace, directory and thread to open, the
 * route, archive handling, planned open, optional initial message plan and preparing view.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentLaunchRoute

private class ResolvedResume(
  @JvmField val effectiveWorkspaceId: SessionWorkspaceId,
  @JvmField val effectiveProjectDirectory: String,
  @JvmField val effectiveThread: AgentThread,
  @JvmField val openedRoute: AgentLaunchRoute,
  @JvmField val archiveResolution: ArchivedThreadOpenResolution,
  @JvmField val plannedOpen: PlannedResumeOpen,
  @JvmField val effectiveInitialMessagePlan: AgentInitialMessagePlan?,
  @JvmField val preparingView: PreparingSessionView?,
  @JvmField val allowPreparingSurfaceRebind: Boolean,
) {
  /**
   * Derived from the workspace id's value on every read, so it cannot drift from
   * effectiveWorkspaceId.
   */
  val effectiveNormalizedPath: String
    get() = effectiveWorkspaceId.value
}
