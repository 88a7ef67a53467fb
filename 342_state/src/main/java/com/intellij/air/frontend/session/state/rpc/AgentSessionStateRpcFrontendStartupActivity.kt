/*
 * On each project startup, asks the application for the two session-state RPC frontend services so
 * both are created then; the returned instances are discarded.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentSessionStateRpcFrontendStartupActivity : ProjectActivity {
  /**
   * The cast is needed because getServiceAsync is declared on ComponentManagerEx, not on the
   * Application interface.
   */
  override suspend fun execute(project: Project) {
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionStateRpcFrontendService::class.java)
    (ApplicationManager.getApplication() as ComponentManagerEx).getServiceAsync(AgentSessionFolderStateRpcFrontendService::class.java)
  }
}
