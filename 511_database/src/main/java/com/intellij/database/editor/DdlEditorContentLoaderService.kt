package com.intellij.database.editor

import com.intellij.database.vfs.DatabaseElementSourceVirtualFileImpl
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

/**
 * Coordinates loading of DDL editor content for database source files: triggering reloads,
 * awaiting completion, tracking files and exposing their loading state.
 */
interface DdlEditorContentLoaderService {
  /**
   * Triggers a reload of the specified [file] content.
   *
   * Specify the [keepUserModifications] parameter to control whether user modifications in the file content should be preserved.
   * (By default, [keepUserModifications] is false and, therefore, modifications are overwritten.)
   */
  fun triggerReloading(file: DatabaseElementSourceVirtualFileImpl, keepUserModifications: Boolean = false)

  /**
   * Waits until the content of the specified [file] is loaded.
   */
  suspend fun awaitContentLoaded(file: DatabaseElementSourceVirtualFileImpl)

  /**
   * Begins tracking [file] content until [disposable] is disposed.
   */
  fun trackFileContent(file: DatabaseElementSourceVirtualFileImpl, disposable: Disposable)

  /**
   * Flow of the loading state of [file].
   */
  fun fileLoadingFlow(file: DatabaseElementSourceVirtualFileImpl): Flow<Boolean>

  companion object {
    // Resolved through the project's service container, so callers share one instance per project.
    @JvmStatic
    fun getInstance(project: Project): DdlEditorContentLoaderService = project.service()
  }
}
