package com.intellij.air.frontend.localLaunch

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.registry.Registry

/**
 * Starts [LocalLaunchServer]'s socket once a project opens.
 */
class LocalLaunchProjectActivity : ProjectActivity {

  /**
   * Runs for every opened project against one application-level server, so startup is requested
   * once per project open.
   */
  override suspend fun execute(project: Project) {
    // Never listen in unit tests.
    if (ApplicationManager.getApplication().isUnitTestMode) return
    // If the registry key is absent, the default `true` keeps the socket enabled.
    if (!Registry.`is`("air.local.launch.socket", true)) return
    // Resolve the service asynchronously, off the UI thread.
    val server = (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(LocalLaunchServer::class.java)
    // Reached again for each later project, so this call has to tolerate an already running
    // server.
    server.ensureStarted()
  }
}
