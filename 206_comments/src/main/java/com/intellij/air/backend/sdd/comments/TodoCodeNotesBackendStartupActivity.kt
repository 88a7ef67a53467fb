package com.intellij.air.backend.sdd.comments

import com.intellij.air.shared.sdd.SddFeatureFlags
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

class TodoCodeNotesBackendStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // With the flag off nothing is created here. BackendTodoCodeNotesRemoteApi still creates the
    // trackers on its first call.
    if (!SddFeatureFlags.isWipEnabled()) return

    // Initializing trackers registers document listeners used to shift note offsets after code edits.
    project.service<TodoCodeNotesService>()
    project.service<TodoCodeNotesTrackerService>()
    project.service<TodoCodeNotesVfsTrackerService>()
  }
}
