/*
 * Performs a syntactic check that a project path is non-blank and starts like an absolute or
 * home-relative path.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.platform.daemon.statistics.ProjectPathValidationError

private val windowsPathRegex = Regex("[a-zA-Z]:\\\\.*")

fun validateProjectPath(projectPath: String): ProjectPathValidationError? {
  return when {
    projectPath.isBlank() -> ProjectPathValidationError.EMPTY_PATH
    // A leading slash or tilde is accepted with no further checks.
    projectPath.startsWith("/") || projectPath.startsWith("~") -> null
    // Matches a drive-letter path such as C:\work.
    windowsPathRegex.matches(projectPath) -> null
    else -> ProjectPathValidationError.INVALID_PREFIX
  }
}
