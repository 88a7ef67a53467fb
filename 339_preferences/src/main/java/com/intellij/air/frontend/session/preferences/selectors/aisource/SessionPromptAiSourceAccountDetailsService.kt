package com.intellij.air.frontend.session.preferences.selectors.aisource

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/**
 * Setting for whether the prompt AI source picker shows selected account details.
 */
@ApiStatus.Internal
interface SessionPromptAiSourceAccountDetailsService {
  /**
   * Whether the picker shows selected account details; setVisible changes this value.
   */
  val visible: StateFlow<Boolean>

  fun setVisible(visible: Boolean)
}
