/*
 * Project startup activity that runs only when the WIP flag is enabled. It obtains the frontend
 * mirror service and then asks the highlighter service to install startup highlighting.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class TodoCodeNotesStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Returns before touching either service, so no service is created while the flag is off.
    if (!SddFeatureFlags.isWipEnabled()) return

    // Make sure the frontend mirror service is initialized before highlighting starts
    project.service<TodoCodeNotesFrontendMirror>()
    project.service<TodoCodeNotesHighlighterService>().installStartupHighlighting()
  }
}
