/*
 * Opens the given file in the project's editor tabs through FileEditorManagerEx and asks for the
 * opened editor to take focus.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

internal object AirControlBoardEditorTabsImpl : AirControlBoardEditorTabs {
  override fun open(project: Project, file: VirtualFile) {
    FileEditorManagerEx.getInstanceEx(project).openFile(
      file,
      null,
      FileEditorOpenOptions(
        requestFocus = true,
      ),
    )
  }
}
