/*
 * Exposes pinning as a boolean property over a getter and a toggle callback. Assigning calls
 * toggle only when the value differs, so assigning the current value does nothing.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.actionSystem.DataKey

internal class AgentPromptPinState(private val selected: () -> Boolean, private val toggle: () -> Unit) {
  var isSelected: Boolean
    get() = selected()
    set(value) {
      if (isSelected != value) toggle()
    }

  companion object {
    val KEY: DataKey<AgentPromptPinState> = DataKey.create("Air.Prompt.Pin")
    val SELECTED: DataKey<Boolean> = DataKey.create("Air.Prompt.Pin.Selected")
  }
}
