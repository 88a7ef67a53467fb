/*
 * Holds the footer's message, tone and visibility as one observable value that views collect
 * through snapshot. Each show call replaces the whole state and makes it visible, while hide keeps
 * the message and tone.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AgentPromptFooterState {
  /**
   * Starts hidden with an empty info message.
   */
  private val mutableSnapshot = MutableStateFlow(
    AgentPromptFooterViewState(
      message = "",
      tone = AgentPromptFooterTone.INFO,
      visible = false,
    ),
  )

  val snapshot: StateFlow<AgentPromptFooterViewState> = mutableSnapshot.asStateFlow()

  fun showError(message: String) {
    mutableSnapshot.value = AgentPromptFooterViewState(
      message = message,
      tone = AgentPromptFooterTone.ERROR,
      visible = true,
    )
  }

  fun showInfo(message: String) {
    mutableSnapshot.value = AgentPromptFooterViewState(
      message = message,
      tone = AgentPromptFooterTone.INFO,
      visible = true,
    )
  }

  fun hide() {
    // Copying keeps message and tone, so a view rendering this state only toggles visibility.
    mutableSnapshot.update { it.copy(visible = false) }
  }

  /**
   * A null hint hides the footer with an empty message; any non-null hint, even an empty one, is
   * shown as info.
   */
  fun clear(extensionHint: String?) {
    mutableSnapshot.value = AgentPromptFooterViewState(
      message = extensionHint.orEmpty(),
      tone = AgentPromptFooterTone.INFO,
      visible = extensionHint != null,
    )
  }
}
