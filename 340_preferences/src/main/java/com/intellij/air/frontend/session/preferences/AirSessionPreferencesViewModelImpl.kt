/*
 * Supplies an empty access-mode selector state with no modes, no resolved id and no plan mode.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelectorState

/**
 * All labels are empty and both canSelect and interactive are false, so nothing in this state can
 * be chosen.
 */
fun emptyAccessModeState(): AirPromptAccessModeSelectorState =
  AirPromptAccessModeSelectorState(
    modes = emptyList(),
    resolvedId = null,
    planMode = null,
    defaultUnavailableLabel = "",
    resolvedMissingLabel = "",
    disabledMessage = "",
    canSelect = false,
    interactive = false,
  )
