/*
 * Declares a service that detaches the session workspace identified by workspaceId from
 * hostProject, limited to the given DetachProjectScope, and returns a DetachProjectOutcome.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentProjectDetachmentService {
  fun detach(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    scope: DetachProjectScope,
  ): DetachProjectOutcome
}
