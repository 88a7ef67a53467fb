package com.intellij.aiagentextensions.contrib

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Startup activity that refreshes [ContribSkillSnapshots] and validates the
 * configured contrib tool allowlist for the project.
 */
internal class ContribSkillsStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    val snapshots = serviceAsync<ContribSkillSnapshots>()
    // Awaited directly rather than requested, so the snapshot is current before the allowlist is
    // validated.
    snapshots.refresh()
    ContribSkillToolResolver.validateAllowlist(project)
  }
}
