/*
 * Suspending operations that attach a project, with or without a path, returning a workspace id or
 * null.
 */
package com.intellij.air.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentProjectAttachmentService {
  suspend fun attachProject(): SessionWorkspaceId?
  suspend fun attachProject(path: String): SessionWorkspaceId?
}
