/*
 * Defines the thread-tree popup action that unarchives sessions. The shared archive-state base
 * class gets a selector for the context's unarchiveSessionTargets, and this class only forwards
 * the resulting targets to an injected callback.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service

internal class AgentThreadsTreePopupUnarchiveThreadAction(
  resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val unarchiveThreads: (List<Pair<SessionId, LocalSessionIdentity>>) -> Unit,
) : AgentThreadsTreePopupArchiveStateAction(
  resolveContext,
  { context -> context.unarchiveSessionTargets },
  "toolwindow.action.unarchive",
  "toolwindow.action.unarchive.selected.count",
) {

  // Default wiring resolves the context with DefaultResolveContext and sends the targets to the
  // frontend RPC service's unarchiveSessions. The primary constructor lets the callback be
  // swapped.
  internal constructor() : this(
    resolveContext = DefaultResolveContext,
    unarchiveThreads = { targets -> service<AgentThreadsToolWindowModelRpcFrontendService>().unarchiveSessions(targets) },
  )

  override fun performOnTargets(
    e: AnActionEvent,
    context: AgentThreadsTreePopupActionContext,
    targets: List<Pair<SessionId, LocalSessionIdentity>>,
  ) {
    unarchiveThreads(targets)
  }
}
