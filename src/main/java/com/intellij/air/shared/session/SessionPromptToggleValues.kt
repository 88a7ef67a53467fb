package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

/**
 * The two option values an on/off control maps to: [selected] for the "on" state and [unselected] for the "off" state.
 */
@ApiStatus.Internal
data class SessionPromptToggleValues(val selected: String, val unselected: String) {
  /**
   * The argument is the on/off state, and the result is the option value to send.
   */
  fun value(selected: Boolean): String = if (selected) this.selected else this.unselected
}
