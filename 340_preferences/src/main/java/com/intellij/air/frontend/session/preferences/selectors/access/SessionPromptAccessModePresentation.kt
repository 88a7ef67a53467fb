/*
 * Keeps the access-mode selector state, its universal selector state and its chip presentation
 * together as one immutable value.
 */
package com.intellij.air.frontend.session.preferences.selectors.access

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState

data class SessionPromptAccessModePresentation(
  val access: AirPromptAccessModeSelectorState,
  val selector: AirPromptUniversalSelectorState,
  val chip: AirPromptSelectorPresentation,
)
