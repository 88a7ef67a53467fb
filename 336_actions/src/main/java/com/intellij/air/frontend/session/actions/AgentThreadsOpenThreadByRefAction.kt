/*
 * Builds a toolbar entry for one agent thread from four data-context values. resolveCoordinates
 * turns them into an AgentThreadOpenByRefCoordinates. update uses those coordinates to look up the
 * thread's presentation, and from it fills in the icon, a compact title and a description with
 * status. actionPerformed needs only the coordinates and the project before handing them to
 * openThreadByRef. Opening and presentation lookup are injected functions, so the action works
 * without the services when others are supplied.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.frontend.core.statusMessageKey
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadRowIconProvider
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.frontend.session.toolwindow.ui.compactThreadTreeThreadTitle
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.air.shared.threads.model.formatAgentThreadTitle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

/**
 * Opens a thread from action data (project path, agent id, launch target id, thread id).
 */
class AgentThreadsOpenThreadByRefAction(
  private val openThreadByRef: (AgentThreadOpenByRefCoordinates, Project) -> Unit,
  private val presentationFor: (AgentThreadOpenByRefCoordinates) -> AgentThreadPresentation? = { null },
  private val iconProvider: AgentThreadRowIconProvider = AgentThreadRowIconProvider(),
) : DumbAwareAction() {
  // The default opener passes the coordinates' session id to the RPC frontend service with the
  // TOOLBAR entry point. The default lookup yields null when coordinates.address() is null, which
  // keeps the action hidden.
  constructor() : this(
    openThreadByRef = { coordinates, project ->
      service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(
        coordinates.sessionId(),
        project,
        AgentEntryPoint.TOOLBAR,
      )
    },
    presentationFor = { coordinates ->
      coordinates.address()?.let { service<AgentThreadPresentationStateService>().resolve(it) }
    },
  )

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val coordinates = resolveCoordinates(e) ?: return
    // Unlike update, this path does not require a resolved presentation, so a click still opens
    // the thread even if its presentation disappeared after the last update.
    openThreadByRef(coordinates, project)
  }

  override fun update(e: AnActionEvent) {
    val coordinates = resolveCoordinates(e)
    val presentation = coordinates?.let { presentationFor(it) }
    // All three conditions are required: a project, complete coordinates and a known presentation.
    e.presentation.isEnabledAndVisible = e.project != null && coordinates != null && presentation != null
    // When either value is missing, the action is already hidden, so the icon and text are left
    // untouched.
    if (coordinates == null) return
    if (presentation == null) return
    e.presentation.icon = iconProvider.icon(coordinates.agentId, coordinates.launchTargetId, presentation.activity)
    // Without this property, a toolbar would show only the icon and not the thread title.
    e.presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
    // formatAgentThreadTitle calls the lambda with an id prefix to build a fallback title from the
    // bundle.
    val fullTitle = formatAgentThreadTitle(coordinates.threadId, presentation.title) { idPrefix ->
      AgentThreadsBundle.message("toolwindow.thread.fallback.title", idPrefix)
    }
    // The toolbar text gets the compact title, while the description keeps the full title next to
    // the localized activity status.
    val title = compactThreadTreeThreadTitle(fullTitle)
    val status = AgentThreadsBundle.message(statusMessageKey(presentation.activity))
    e.presentation.text = title
    e.presentation.description = AgentThreadsBundle.message(
      "action.AgentThreads.OpenThreadByRef.thread.description",
      fullTitle,
      status,
    )
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  private fun resolveCoordinates(e: AnActionEvent): AgentThreadOpenByRefCoordinates? {
    // Each value is read in turn, and the first absent or invalid one makes the whole lookup null.
    val projectPath = OPEN_THREAD_BY_REF_PROJECT_PATH.getData(e.dataContext)?.normalizeAgentThreadProjectPath() ?: return null
    val agentId = OPEN_THREAD_BY_REF_AGENT_ID.getData(e.dataContext)?.let(AgentId::fromOrNull) ?: return null
    // A missing launch target id is passed through so that fromOrNull can decide how to handle it.
    val launchTargetId = AgentLaunchTargetId.fromOrNull(OPEN_THREAD_BY_REF_LAUNCH_TARGET_ID.getData(e.dataContext))
                         ?: return null
    // A blank thread id, such as "  ", counts as missing.
    val threadId = OPEN_THREAD_BY_REF_THREAD_ID.getData(e.dataContext)?.takeIf { it.isNotBlank() } ?: return null
    return AgentThreadOpenByRefCoordinates(
      projectPath = projectPath,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = threadId,
    )
  }
}
