/*
 * Declares an internal class that keeps its collaborators as private constructor properties and
 * has no body of its own. Most dependencies are plain or suspend function values rather than
 * interfaces, so a caller can supply each step as a lambda. The suspend ones can only be invoked
 * from a coroutine.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.state.AgentThreadViewPendingSurfaceSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.openapi.project.Project

/**
 * The surfaces provider returns pending snapshots grouped as lists under string keys. The binder
 * takes rebind requests in that same map-of-lists shape together with an AgentId and returns an
 * Int. Every parameter is a `val`, so the wiring is fixed once an instance is built.
 */
internal class AgentThreadResumePipeline(
  private val stateStore: AgentThreadsStateStore,
  private val threadViewOpenExecutor: AgentThreadViewOpenExecutor,
  private val resolveArchivedOpen: suspend (SessionWorkspaceId, String, String, AgentThread, AgentDescriptor) -> ArchivedThreadOpenResolution,
  private val scheduleRefreshAfterArchivedThreadOpen: (ArchivedThreadOpenResolution) -> Unit,
  private val findPromptTargetThread: (String, AgentLaunchRoute, String) -> AgentThread,
  private val branchMismatchConfirmation: suspend (Project, String, String) -> Boolean,
  private val openPendingAgentThreadViewSurfacesProvider: suspend (AgentThreadSourceKey) -> Map<String, List<AgentThreadViewPendingSurfaceSnapshot>>,
  private val openAgentThreadViewPendingSurfacesBinder: suspend (AgentId, Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>) -> Int,
  private val surfaceCounterpartRebinder: AgentSessionSurfaceCounterpartRebinder,
  private val notifyResumeUnavailable: (Project, AgentThreadResumeUnavailableKind) -> Unit,
)
