/*
 * Holds the shared logger and a helper that starts or stops the loading animation on every text
 * editor showing a file, switching to the EDT first.
 */
@file:JvmName("DdlEditorContentLoaderKt")

package com.intellij.database.editor

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLoadingPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal val log = fileLogger()

internal suspend fun setVisualProgress(project: Project, file: VirtualFile, loading: Boolean) {
  withContext(Dispatchers.EDT) {
    // Skips the work when the project was disposed before the switch to the EDT, since the editor
    // manager belongs to it.
    if (project.isDisposed) return@withContext
    val editors = FileEditorManager.getInstance(project).getAllEditors(file)
    for (fileEditor in editors) {
      if (fileEditor is TextEditor) {
        val component = fileEditor.component
        // Only editors whose component is a JBLoadingPanel are toggled; all others are left
        // unchanged.
        if (component is JBLoadingPanel) {
          if (loading) {
            component.startLoading()
          }
          else {
            component.stopLoading()
          }
        }
      }
    }
  }
}
