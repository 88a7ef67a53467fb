/*
 * When recent projects are reopened, tells the connected controller which project window to focus
 * by setting a property on the controller session's solution model.
 */
package com.jetbrains.rdserver.ide

import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.solutionModel
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

class BackendLastProjectsListener: RecentProjectsManager.LastProjectsListener {
  override fun lastProjectsReopened(activeProject: Project) {
    // If the session, protocol, solution model or focus property is missing, the call returns at
    // that point and changes nothing.
    val remoteSession = getControllerSessionOrNull(application) ?: return
    val protocol = remoteSession.protocol ?: return
    val solutionModel = protocol.solutionModel ?: return
    val focusProjectWindow = solutionModel.focusProjectWindow ?: return
    // The value sent is the project's rd id, not the Project object.
    val backendProjectId = activeProject.getRdProjectId()
    focusProjectWindow.set(backendProjectId)
  }
}
