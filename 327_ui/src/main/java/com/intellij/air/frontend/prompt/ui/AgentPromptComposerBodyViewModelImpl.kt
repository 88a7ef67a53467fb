/*
 * Implements the body view model with two constructors that set every property once. The launch
 * form takes chrome and framed bottom inset from the composer kind and always has a footer. The
 * session form uses CARD chrome, an inset of 6 and no footer. Callers select the control variant
 * by choosing a constructor.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLanePresentationViewModel
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptComposerBodyViewModelImpl : AgentPromptComposerBodyViewModel {
  override val scope: CoroutineScope
  override val controls: AgentPromptComposerBodyControlsViewModel
  override val chrome: AgentPromptComposerChrome
  override val framedBottomInset: Int
  override val footer: AgentPromptFooterViewModel?

  constructor(
    launchSettings: AgentPromptLaunchSettingsViewModel,
    submit: AgentPromptLaunchSubmitViewModel,
    library: AgentPromptLibraryViewModel,
    footer: AgentPromptFooterViewModel,
    kind: AgentPromptComposerKind,
    scope: CoroutineScope,
  ) {
    this.scope = scope
    controls = AgentPromptComposerBodyControlsViewModel.Launch(launchSettings, submit, library)
    // The kind supplies both chrome and inset, so launch bodies vary with their kind.
    chrome = kind.chrome
    framedBottomInset = kind.framedBottomInset
    this.footer = footer
  }

  constructor(
    preferences: AirSessionPreferencesLanePresentationViewModel,
    contextUsage: AgentPromptContextUsageViewModel,
    commands: AirPromptCommandStatesViewModel,
    scope: CoroutineScope,
  ) {
    // Session bodies get no kind, so chrome, inset and footer are fixed here rather than passed
    // in.
    this.scope = scope
    controls = AgentPromptComposerBodyControlsViewModel.Session(preferences, contextUsage, commands)
    chrome = AgentPromptComposerChrome.CARD
    framedBottomInset = 6
    footer = null
  }
}
