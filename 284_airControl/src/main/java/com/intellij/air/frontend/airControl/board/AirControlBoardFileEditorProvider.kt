/*
 * Supplies an AirControlBoardFileEditor for every valid AirControlBoardVirtualFile.
 * HIDE_DEFAULT_EDITOR keeps the platform's default editor out of those tabs.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** Offers editors for Air Control Board tabs and hides the default editor for them. */
internal class AirControlBoardFileEditorProvider : FileEditorProvider, DumbAware {
  override fun accept(project: Project, file: VirtualFile): Boolean {
    return file is AirControlBoardVirtualFile && file.isValid
  }

  override fun acceptRequiresReadAction(): Boolean {
    // accept only checks the file's type and validity, so it needs no read action.
    return false
  }

  override fun createEditor(project: Project, file: VirtualFile): FileEditor {
    // The cast relies on accept having admitted only AirControlBoardVirtualFile instances.
    return AirControlBoardFileEditor(file = file as AirControlBoardVirtualFile)
  }

  override fun getEditorTypeId(): String {
    return AIR_CONTROL_BOARD_EDITOR_TYPE_ID
  }

  override fun getPolicy(): FileEditorPolicy {
    return FileEditorPolicy.HIDE_DEFAULT_EDITOR
  }
}
