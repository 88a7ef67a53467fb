/*
 * Implements the fork frontend service by passing each call unchanged to the application-level
 * AgentThreadsToolWindowModelRpcFrontendService. fork goes to forkThread with the optional turn id
 * and popup point, and open goes to openThread. It keeps no state of its own.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.AgentSessionForkFrontendService
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint

internal class AgentSessionForkFrontendServiceImpl : AgentSessionForkFrontendService {
  override fun fork(ref: AgentSessionForkRef, project: Project, turnId: String?, popupPoint: RelativePoint?) {
    service<AgentThreadsToolWindowModelRpcFrontendService>().forkThread(ref, project, turnId, popupPoint)
  }

  override fun open(ref: AgentSessionForkRef, project: Project) {
    service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(ref, project)
  }
}
