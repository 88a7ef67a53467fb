/*
 * Runs when a project opens and asks the application for two application-level services so that
 * they get created; the returned instances are not used.
 */
package com.intellij.air.frontend.llm.impl.jcp.status

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AirJcpWorkspacePublisherStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // The cast to ComponentManagerEx gives access to getServiceAsync, which suspends until a
    // service is available.
    val application = ApplicationManager.getApplication() as ComponentManagerEx
    // Instantiate the connection service first, then the workspace publisher.
    application.getServiceAsync(AirJcpConnectionService::class.java)
    application.getServiceAsync(AirJcpWorkspacePublisherService::class.java)
  }
}
