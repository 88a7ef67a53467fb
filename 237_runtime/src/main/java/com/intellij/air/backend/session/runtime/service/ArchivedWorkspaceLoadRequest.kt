/*
 * Immutable pairing of a workspace id with a project directory path, exposed as plain Java fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class ArchivedWorkspaceLoadRequest(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
)
