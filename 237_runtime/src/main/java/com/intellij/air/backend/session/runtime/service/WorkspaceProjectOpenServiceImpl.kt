/*
 * Opens or reuses the platform project for a directory by normalizing its path, deriving the
 * workspace id and requesting an explicit open with a directory check.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.openapi.project.Project

internal class WorkspaceProjectOpenServiceImpl : WorkspaceProjectOpenService {
  override suspend fun openDirectory(directory: String): Project? =
    when (
      val result = openOrReuseWorkspaceProject(
        workspaceId = sessionWorkspaceIdFromBackendPath(normalizeAirPath(directory)),
        reason = WorkspaceProjectOpenReason.EXPLICIT,
        check = WorkspaceProjectOpenCheck.DIRECTORY,
      )
    ) {
      is SourceProjectOpen.Opened -> result.project
      // Declined and Failed are not told apart here, since callers get null for both.
      SourceProjectOpen.Declined, SourceProjectOpen.Failed -> null
    }
}
