package com.intellij.air.frontend.session.actions.grouping

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.platform.vcs.impl.shared.changes.ChangesViewSettings

/**
 * Starts this project's [AgentSessionChangesGroupingService] on project open when the
 * changes view is already grouped by agent session.
 */
internal class AgentSessionChangesGroupingActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Collection starts here only if the "airSession" grouping key is already selected. The string
    // must match that key exactly.
    if (ChangesViewSettings.getInstance(project).groupingKeys.contains("airSession")) {
      AgentSessionChangesGroupingService.getInstance(project).startCollecting()
    }
  }
}
