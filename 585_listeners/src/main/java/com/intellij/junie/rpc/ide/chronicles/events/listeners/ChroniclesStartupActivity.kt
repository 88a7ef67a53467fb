/*
 * Runs when a project opens and does nothing unless junieHomeExists is true. It then sets up the
 * Chronicles listeners and creates the build listener service.
 */
package com.intellij.junie.rpc.ide.chronicles.events.listeners

import com.intellij.junie.rpc.ide.server.rpc.utils.junieHomeExists
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class ChroniclesStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!junieHomeExists()) {
      return
    }

    ChroniclesListeners.instantiate(project)

    // Requested only so the service gets created. Unlike instantiate, this call has no
    // isChroniclesEnabled check.
    project.service<ChroniclesBuildListener>()
  }
}
