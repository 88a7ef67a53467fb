/*
 * Turns a project into a session workspace id by resolving its identity path, with the provider
 * supplying the project's on-disk path, then parsing that path; either step failing yields null.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.airProjectIdentityPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.ide.RecentProjectsManager
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun sessionWorkspaceIdFromProjectOrNull(
  project: Project,
  projectPathProvider: (Project) -> Path? = RecentProjectsManager.getInstance()::getProjectPath,
): SessionWorkspaceId? {
  val identityPath = airProjectIdentityPath(project) {
    // The provider's path, when present, is rendered with '/' separators on every platform, so the
    // same folder gives one string form.
    projectPathProvider(this)?.invariantSeparatorsPathString
  } ?: return null
  return sessionWorkspaceIdFromBackendPathOrNull(identityPath)
}
