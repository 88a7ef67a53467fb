/*
 * Sends a project-window focus request either to the local IDE window or, for a remote client, to
 * that client's side through its project view model.
 */
package com.jetbrains.rdserver.ide

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.impl.ProjectUtilService
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rdserver.core.protocolModel

class BackendProjectUtilService(project: Project) : ProjectUtilService(project) {
  override fun focusProjectWindow(stealFocusIfAppInactive: Boolean) {
    val projectSession = ClientSessionsManager.getProjectSession(project, ClientId.current)
    // The session is looked up for the current client id; with no session or a local one, the
    // platform's own focusing runs.
    if (projectSession == null || projectSession.isLocal) {
      super.focusProjectWindow(stealFocusIfAppInactive)
    }
    else {
      // The steal-focus flag is passed on as the fired signal's value.
      projectSession.protocolModel.projectViewModel.focusProjectWindow.fire(stealFocusIfAppInactive)
    }
  }
}
