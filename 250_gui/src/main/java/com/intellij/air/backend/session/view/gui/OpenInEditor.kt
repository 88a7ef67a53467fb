package com.intellij.air.backend.session.view.gui

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.testFramework.LightVirtualFile

/** Opens the file in an editor of the given project and focuses it. */
internal fun openInEditor(project: Project, diffFile: LightVirtualFile): Array<FileEditor> {
  // The true argument requests focus; the returned array holds the editors opened for the file.
  return FileEditorManager.getInstance(project).openFile(diffFile, true)
}
