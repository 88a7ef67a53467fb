/*
 * Derives a managed worktree's session workspace id from its backend path, by direct delegation.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.core.identity.SessionWorkspaceId

fun managedWorktreeSessionWorkspaceId(worktreePath: String): SessionWorkspaceId = sessionWorkspaceIdFromBackendPath(worktreePath)
