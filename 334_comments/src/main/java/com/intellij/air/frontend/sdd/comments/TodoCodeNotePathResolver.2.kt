/*
 * Resolves a virtual file to a normalized NIO path for code notes: it tries the file's own NIO
 * path first, then parses its path string in the project's Eel environment, and it logs any of
 * three parse failures at debug level and yields null.
 */
package com.intellij.air.frontend.sdd.comments

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path

private val LOG = Logger.getInstance(TodoCodeNotePathResolver::class.java)

internal fun Project.todoCodeNotePathOrNull(file: VirtualFile?): Path? {
  if (file == null) return null
  // Normalizing both branches makes paths with redundant segments compare equal.
  file.toNioPathOrNull()?.let { return it.normalize() }

  return try {
    // A file may not have a local NIO path; parse it as an EelPath in the project's environment instead.
    EelPath.parse(file.path, getEelDescriptor()).asNioPath().normalize()
  }
  catch (e: EelPathException) {
    logTodoCodeNotePathResolutionFailure(file, e)
  }
  catch (e: IllegalArgumentException) {
    logTodoCodeNotePathResolutionFailure(file, e)
  }
  catch (e: NoSuchElementException) {
    logTodoCodeNotePathResolutionFailure(file, e)
  }
}

/**
 * Returning null lets each catch branch serve as the try expression's value.
 */
private fun logTodoCodeNotePathResolutionFailure(file: VirtualFile, e: RuntimeException): Path? {
  LOG.debug("Cannot resolve code note path for ${file.fileSystem.protocol}:${file.path}", e)
  return null
}
