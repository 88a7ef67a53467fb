/*
 * Converts a prompt path to a normalized absolute path. Absolute input is only normalized, and
 * relative input is resolved against the trimmed project path, so "a/../b" with "/p" gives "/p/b".
 * Null is returned when the project path is blank or either string is an invalid path.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.openapi.diagnostic.fileLogger

import java.nio.file.InvalidPathException
import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun resolveAbsoluteAgentPromptPath(pathText: String, projectPath: String?): String? {
  return try {
    val path = Path.of(pathText)
    if (path.isAbsolute) {
      path.normalize().toString()
    } else {
      // relative paths need a non-blank project path to resolve against
      val normalizedProjectPath = projectPath?.trim()?.ifEmpty { null } ?: return null
      Path.of(normalizedProjectPath).resolve(path).normalize().toString()
    }
  } catch (_: InvalidPathException) {
    null
  }
}

private val LOG = fileLogger()
