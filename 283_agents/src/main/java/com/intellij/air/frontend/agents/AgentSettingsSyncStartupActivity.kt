/*
 * Starts the application-level agent settings sync manager when a project opens, but only in a
 * remote-development host or JetBrains Client, never in unit-test mode.
 */
package com.intellij.air.frontend.agents

import com.intellij.idea.AppMode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.util.PlatformUtils

internal class AgentSettingsSyncStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (ApplicationManager.getApplication().isUnitTestMode) return
    if (!AppMode.isRemoteDevHost() && !PlatformUtils.isJetBrainsClient()) return

    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(AgentSettingsSyncManager::class.java)
      .start()
  }
}
