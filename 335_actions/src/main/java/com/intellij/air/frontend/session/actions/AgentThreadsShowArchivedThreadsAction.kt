/*
 * The action gets its view-mode read, view-mode write and archive loading as functions. The
 * no-argument constructor connects them to AgentThreadViewStateService and the tool window model
 * service. update decides visibility from the current mode, and actionPerformed switches the mode,
 * then asks for loading.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewStateService
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

/**
 * "Show Archived Threads": switches the thread list to the archived view and makes sure the
 * archived threads are loaded. Hidden while the archived view is already shown.
 */
internal class AgentThreadsShowArchivedThreadsAction(
  private val viewMode: () -> AgentThreadViewMode,
  private val setViewMode: (AgentThreadViewMode) -> Unit,
  private val ensureArchivedThreadsLoaded: () -> Unit,
) : DumbAwareAction() {
  /**
   * Each lambda looks up its service when it is called, not when the action is built.
   */
  constructor() : this(
    viewMode = { service<AgentThreadViewStateService>().state.value.mode },
    setViewMode = { mode -> service<AgentThreadViewStateService>().setMode(mode) },
    ensureArchivedThreadsLoaded = { service<AgentThreadsToolWindowModelRpcFrontendService>().ensureArchivedThreadsLoaded() },
  )

  /**
   * update runs on a background thread, so viewMode and sessionListOptionsWritable are called
   * there.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = viewMode() != AgentThreadViewMode.ARCHIVED
    // When options are not writable, the action stays visible but disabled.
    if (!sessionListOptionsWritable()) e.presentation.isEnabled = false
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The mode is set first, then loading is requested, each time the action runs.
    setViewMode(AgentThreadViewMode.ARCHIVED)
    ensureArchivedThreadsLoaded()
  }
}
