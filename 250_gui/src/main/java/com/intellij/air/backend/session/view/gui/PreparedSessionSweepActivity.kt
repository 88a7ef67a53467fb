package com.intellij.air.backend.session.view.gui

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Removes abandoned prepared sessions of this project when the project is opened.
 */
internal class PreparedSessionSweepActivity : ProjectActivity {
  override suspend fun execute(project: com.intellij.openapi.project.Project) {
    // A missing or blank base path gives no directory to sweep, so the activity does nothing.
    val projectDirectory = project.basePath?.takeIf(String::isNotBlank)?.normalizeAirPath() ?: return
    PreparedSessionLeaseState.getInstance().sweepAbandoned(projectDirectory)
  }
}
