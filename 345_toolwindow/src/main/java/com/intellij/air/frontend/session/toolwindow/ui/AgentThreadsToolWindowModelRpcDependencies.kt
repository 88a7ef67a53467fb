/*
 * Groups what a tool window model needs into one value: an RPC transport, a state flow of session
 * snapshots, a resume placeholder service, and function values that give per-project coroutine
 * scopes and changed-files writers, check fork capability and terminal preference per agent,
 * stream and act on undo notifications, and show unavailability or fork-failure notices. Each
 * collaborator arrives as a constructor value, not a global lookup.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.ChangedFilesStateWriter
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadsNotification
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderService
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The undo notification pair are suspend functions, so only coroutines can call them. Generated
 * equals and hashCode also cover the function-typed fields, which compare by the function objects'
 * own equality.
 */
internal data class AgentThreadsToolWindowModelRpcDependencies(
  val rpc: AgentThreadsToolWindowRpcTransport,
  val sessions: StateFlow<SessionsSnapshot>,
  val preferTerminalSurface: (AgentId) -> Boolean,
  val projectScope: (Project) -> CoroutineScope,
  val changedFilesWriter: (Project) -> ChangedFilesStateWriter,
  val isForkCapable: (AgentSessionAddress) -> Boolean,
  val undoNotifications: suspend (ProjectId) -> Flow<AgentThreadsNotification>,
  val undoNotificationAction: suspend (String) -> Unit,
  val resumePlaceholderService: AgentThreadViewResumePlaceholderService,
  val notifyWorkspaceProjectUnavailable: (Project, String) -> Unit,
  val notifySessionOpenUnavailable: (Project) -> Unit,
  val notifyForkFailed: (Project) -> Unit,
)
