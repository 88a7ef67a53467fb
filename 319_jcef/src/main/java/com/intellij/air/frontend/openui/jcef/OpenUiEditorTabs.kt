package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** Opens, closes, and relabels the project editor tab that owns one surface. */
internal interface OpenUiEditorTabs {
  fun open(project: Project, file: VirtualFile)
  fun close(project: Project, file: VirtualFile)
  /**
   * Refreshes how the tab for file is shown, leaving it open.
   */
  fun updatePresentation(project: Project, file: VirtualFile)
}
