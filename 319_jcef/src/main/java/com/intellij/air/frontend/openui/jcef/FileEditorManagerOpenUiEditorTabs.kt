/*
 * Implements OpenUiEditorTabs by delegating each call to the project's FileEditorManager. open
 * also focuses the editor, and updatePresentation refreshes the file's tab presentation.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

private object FileEditorManagerOpenUiEditorTabs : OpenUiEditorTabs {
  override fun open(project: Project, file: VirtualFile) {
    FileEditorManager.getInstance(project).openFile(file, true)
  }

  override fun close(project: Project, file: VirtualFile) {
    FileEditorManager.getInstance(project).closeFile(file)
  }

  override fun updatePresentation(project: Project, file: VirtualFile) {
    FileEditorManager.getInstance(project).updateFilePresentation(file)
  }
}
