/*
 * Holds current and default workspace routing for prompt hosting. `defaultContext` uses only the
 * default pair.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlin.jvm.JvmField

private class PromptHostRouting(
  @JvmField val currentWorkspaceId: SessionWorkspaceId?,
  @JvmField val currentProjectDirectory: String?,
  @JvmField val currentProjectScope: Boolean,
  @JvmField val defaultWorkspaceId: SessionWorkspaceId?,
  @JvmField val defaultProjectDirectory: String?,
) {
  fun defaultContext(): PromptProjectContext? {
    // No context without a default workspace id, whatever the current fields hold.
    val workspaceId = defaultWorkspaceId ?: return null
    // A null result from `launchProjectDirectory` also gives no context.
    val projectDirectory = launchProjectDirectory(defaultProjectDirectory) ?: return null
    return PromptProjectContext(workspaceId, projectDirectory)
  }
}
