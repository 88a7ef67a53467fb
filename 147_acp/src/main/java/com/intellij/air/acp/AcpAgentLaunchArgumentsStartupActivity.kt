/*
 * Creates the launch-argument restarter when a project opens, which starts its subscriptions.
 */
package com.intellij.air.acp

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AcpAgentLaunchArgumentsStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Only creating the service matters; the returned instance is unused.
    serviceAsync<AcpAgentLaunchArgumentsRestarter>()
  }
}
