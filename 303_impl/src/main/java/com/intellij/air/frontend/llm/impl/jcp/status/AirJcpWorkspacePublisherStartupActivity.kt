/*
 * On each project open, asks the application for the publisher service without blocking. Creating
 * the service starts publishing. Later projects get the same application-level instance.
 */
package com.intellij.air.frontend.llm.impl.jcp.status

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class AirJcpWorkspacePublisherStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AirJcpWorkspacePublisherService::class.java)
  }
}
