/*
 * On project startup, and only when the WIP code-notes UI flag is on, asks CodeNoteEditorUiService
 * to install its startup highlighting.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class CodeNotesStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!CodeNotesUiFeature.isWipUiEnabled()) return
    project.service<CodeNoteEditorUiService>().installStartupHighlighting()
  }
}
