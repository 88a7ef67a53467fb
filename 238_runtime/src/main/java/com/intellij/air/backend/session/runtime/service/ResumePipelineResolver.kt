/*
 * Wraps an AgentThreadLaunchService as a callable object that passes its arguments unchanged to
 * resolveArchivedThreadOpen and returns that resolution. The project directory and descriptor may
 * be null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId

private class ResumePipelineResolver(private val service: AgentThreadLaunchService) {
  suspend operator fun invoke(
    sessionWorkspaceId: SessionWorkspaceId,
    normalizedPath: String,
    projectDirectory: String?,
    thread: AgentThread,
    descriptor: AgentDescriptor?,
  ): ArchivedThreadOpenResolution = service.resolveArchivedThreadOpen(
    sessionWorkspaceId, normalizedPath, projectDirectory, thread, descriptor,
  )
}
