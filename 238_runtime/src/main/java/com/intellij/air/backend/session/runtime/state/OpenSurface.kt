/*
 * Opens a surface for an already resolved surface key by handing everything to the service's
 * doOpenOrUpdate.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project

internal suspend fun AgentThreadViewSurfaceService.openSurface(
  project: Project,
  resolution: ResolvedSurfaceKey,
  request: AgentThreadViewOpenRequest,
  presentationCommand: AgentThreadViewSurfacePresentationCommand?,
  presentationCommandTarget: ClientId?,
  projectMovePolicy: AgentThreadViewSurfaceProjectMovePolicy,
  presentation: AgentThreadViewSurfaceOpenPresentation,
): SurfaceOpenResult {
  // The request is copied with the resolved surface key so it matches the key being opened.
  // Whether an existing session surface is reused comes from the resolution. Of the presentation,
  // only its presented flag is passed on.
  return doOpenOrUpdate(
    project = project,
    key = resolution.surfaceKey,
    requestWithProviderConfig = request.copy(resolution.surfaceKey),
    presentationCommand = presentationCommand,
    presentationCommandTarget = presentationCommandTarget,
    reusedSessionSurface = resolution.reusedSessionSurface,
    projectMovePolicy = projectMovePolicy,
    presented = presentation.presented,
  )
}
