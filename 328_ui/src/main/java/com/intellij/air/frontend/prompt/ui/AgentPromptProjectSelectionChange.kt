/*
 * Pairs the project path contexts from before and after a selection change; if either side is
 * null, its path getter returns null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptProjectPathContext

data class AgentPromptProjectSelectionChange(
  @JvmField val previousContext: AgentPromptProjectPathContext?,
  @JvmField val currentContext: AgentPromptProjectPathContext?,
) {
  val previousPath: String? get() = previousContext?.sessionWorkspaceId?.value

  val currentPath: String? get() = currentContext?.sessionWorkspaceId?.value
}
