/*
 * Retries delivering a surface's pending prompt by calling deliverPendingPrompt again for the same
 * project and surface key.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

internal suspend fun AgentThreadViewSurfaceService.retryPromptDelivery(
  project: Project,
  surfaceKey: AgentThreadViewSurfaceKey,
) {
  deliverPendingPrompt(project, surfaceKey)
}
