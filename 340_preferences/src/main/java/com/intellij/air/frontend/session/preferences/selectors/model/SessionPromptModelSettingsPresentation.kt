/*
 * Bundles what a settings selector renders: its popup state, the toolbar chip and the tooltip
 * state.
 */
package com.intellij.air.frontend.session.preferences.selectors.model

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import org.jetbrains.annotations.ApiStatus

/**
 * The tooltip defaults to the selector itself when it is not given.
 */
@ApiStatus.Internal
data class SessionPromptModelSettingsPresentation(
  val selector: AirPromptUniversalSelectorState,
  val chip: AirPromptSelectorPresentation,
  val tooltip: AirPromptUniversalSelectorState = selector,
)
