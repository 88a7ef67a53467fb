/*
 * Identifies a saved prompt draft by workspace path and session identity.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionPromptDraftKey(
  @JvmField val workspacePath: String,
  @JvmField val sessionIdentity: String,
) {
  /**
   * Store methods skip keys where either part is blank.
   */
  internal val isUsable: Boolean
    get() = workspacePath.isNotBlank() && sessionIdentity.isNotBlank()
}
