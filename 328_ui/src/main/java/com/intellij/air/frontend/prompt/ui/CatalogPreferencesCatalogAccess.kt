/*
 * Gives the prompt UI access to a generation-settings catalog for each lookup key and project
 * directory. catalogState observes the catalog as a StateFlow, and requestCatalog asks for it.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import kotlinx.coroutines.flow.StateFlow

internal interface CatalogPreferencesCatalogAccess {
  fun catalogState(
    key: AgentPromptGenerationSettingsLookupKey,
    projectDirectory: String,
  ): StateFlow<AgentPromptGenerationSettingsCatalogState>

  fun requestCatalog(key: AgentPromptGenerationSettingsLookupKey, projectDirectory: String)
}
