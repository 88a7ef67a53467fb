/*
 * Models the load status of the generation-settings catalog: Loaded and AuthRequired both carry a
 * snapshot, while Failed may carry a message that blocks launch.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot

internal sealed interface AgentPromptGenerationSettingsCatalogState {
  data object Loading : AgentPromptGenerationSettingsCatalogState

  data class Loaded(
    val snapshot: AgentPromptGenerationSettingsSnapshot,
  ) : AgentPromptGenerationSettingsCatalogState

  /**
   * launchBlockerMessage defaults to null, so a failure can carry no text.
   */
  data class Failed(
    val launchBlockerMessage: String? = null,
  ) : AgentPromptGenerationSettingsCatalogState

  data class AuthRequired(
    val snapshot: AgentPromptGenerationSettingsSnapshot,
  ) : AgentPromptGenerationSettingsCatalogState
}
