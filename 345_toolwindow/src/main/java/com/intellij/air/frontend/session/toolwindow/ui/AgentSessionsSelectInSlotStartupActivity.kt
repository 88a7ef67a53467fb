/*
 * Project startup activity that asynchronously obtains the AgentSessionsSelectInSlot service, so
 * it is created when the project opens rather than on first use.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentSessionsSelectInSlotStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Initializes the service on project startup
    project.serviceAsync<AgentSessionsSelectInSlot>()
  }
}
