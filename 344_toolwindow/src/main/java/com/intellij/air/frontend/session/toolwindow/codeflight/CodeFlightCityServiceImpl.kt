/*
 * Builds the code-flight city by taking the selected editor file on the EDT, choosing files,
 * reading their sources on the IO dispatcher and laying them out on Default.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CodeFlightCityServiceImpl(private val project: Project) : CodeFlightCityService {

  override suspend fun load(): CodeFlightCity? {
    // Editor state is read on the EDT; with no selected file this is null and null is passed on.
    val editorFile = withContext(Dispatchers.EDT) {
      FileEditorManager.getInstance(project).selectedFiles.firstOrNull()
    }
    val indexed = indexedDirectories(project, editorFile)
    val chosen = selectCodeFlightFiles(indexed, editorFile, 1200, 16)
    val sources = withContext(Dispatchers.IO) {
      readSources(chosen, project.basePath)
    }
    // Layout runs on Default, off the EDT and the IO pool.
    return withContext(Dispatchers.Default) {
      layOutCodeFlightCity(sources, editorFile?.path)
    }
  }
}
