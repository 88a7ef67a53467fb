/*
 * Contributors are found through the extension point below. Each turns a shared settings context
 * into an observable, changeable workspace contribution.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmField

/**
 * Contributes workspace-specific controls to the shared prompt shell.
 */
@ApiStatus.Internal
interface AgentPromptWorkspaceSettingsContributor {
  /**
   * The StateFlow can hold null, so at any moment there may be no contribution for this context.
   */
  fun contributions(context: AgentPromptWorkspaceSettingsContext): StateFlow<AgentPromptWorkspaceSettingsContribution?>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AgentPromptWorkspaceSettingsContributor> =
      ExtensionPointName("com.intellij.air.promptWorkspaceSettingsContributor")
  }
}
