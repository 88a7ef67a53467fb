package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

/** Inline and advanced prompt config controls. */
@ApiStatus.Internal
data class AirPromptConfigControlsViewState(
  val inlineControls: List<AirPromptControl.Config>,
  val advancedControls: List<AirPromptControl.Config>,
)
