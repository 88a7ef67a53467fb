/*
 * Gathers the outcome of resolving a resume: the workspace, project directory and thread to use,
 * the opened route, archive and open plans, an optional initial message plan and preparing view,
 * and two flags for surface rebinding and workspace source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentLaunchRoute

/**
 * The fields named effective hold the values that resolution settled on, which may differ from
 * what the resume request first supplied.
 */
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
    @JvmField val requiresWorkspaceSource: Boolean,
)
