/*
 * Pairs a workspace id with a project directory, compared by both fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId

private data class ArchivedThreadCostLoadPath(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
)
