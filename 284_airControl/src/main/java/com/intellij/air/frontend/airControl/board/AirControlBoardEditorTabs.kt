package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** Opens the [AirControlBoardVirtualFile] in the editor tabs. */
internal interface AirControlBoardEditorTabs {
  /**
   * Callers pass the board file; the interface lets the tab-opening step be swapped out.
   */
  fun open(project: Project, file: VirtualFile)
}
