/*
 * Holds one of two sealed variants of a composer body's controls: Launch groups settings, submit
 * and library view models, while Session groups preferences, context usage and command states.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLanePresentationViewModel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentPromptComposerBodyControlsViewModel {
  data class Launch(
    val settings: AgentPromptLaunchSettingsViewModel,
    val submit: AgentPromptLaunchSubmitViewModel,
    val library: AgentPromptLibraryViewModel,
  ) : AgentPromptComposerBodyControlsViewModel

  data class Session(
    val preferences: AirSessionPreferencesLanePresentationViewModel,
    val contextUsage: AgentPromptContextUsageViewModel,
    val commands: AirPromptCommandStatesViewModel,
  ) : AgentPromptComposerBodyControlsViewModel
}
