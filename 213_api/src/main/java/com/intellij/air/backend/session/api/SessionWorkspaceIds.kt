/*
 * Turns backend path strings and projects into SessionWorkspaceId values built from the normalized
 * path. The strict variant throws InvalidPathException when normalization fails. The OrNull
 * variant returns null for null, blank or invalid input. The project variant gets the project's
 * path from a replaceable provider and passes its forward-slash form to the OrNull variant.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPathOrNull
import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.project.Project
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun sessionWorkspaceIdFromBackendPath(path: String): SessionWorkspaceId {
  val normalizedPath = normalizeAirPathOrNull(path) ?: throw InvalidPathException(path, "Invalid backend path")
  return SessionWorkspaceId(normalizedPath)
}

@ApiStatus.Internal
fun sessionWorkspaceIdFromBackendPathOrNull(path: String?): SessionWorkspaceId? {
  // Whitespace-only input such as "  " becomes empty after trimming and yields null before
  // normalization is tried.
  val trimmedPath = path?.trim()?.takeIf(String::isNotEmpty) ?: return null
  return try {
    sessionWorkspaceIdFromBackendPath(trimmedPath)
  }
  catch (_: IllegalArgumentException) {
    null
  }
}

@ApiStatus.Internal
fun sessionWorkspaceIdFromProjectOrNull(
  project: Project,
  projectPathProvider: (Project) -> Path? = RecentProjectsManager.getInstance()::getProjectPath,
): SessionWorkspaceId? {
  val path = projectPathProvider(project) ?: return null
  // Separators are rewritten to '/', so a path like C:\work\app is passed on as C:/work/app.
  return sessionWorkspaceIdFromBackendPathOrNull(path.invariantSeparatorsPathString)
}
