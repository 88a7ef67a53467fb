/*
 * Creates the mirror service at project startup so its constructor starts collecting backend
 * snapshots before any prompt reads them.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class AgentPromptVcsLogContextMirrorStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    project.serviceAsync<AgentPromptVcsLogContextMirror>()
  }
}
