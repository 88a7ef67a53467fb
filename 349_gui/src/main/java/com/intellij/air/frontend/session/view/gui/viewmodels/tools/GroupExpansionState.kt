/*
 * Tracks a group's expanded flag and whether it was explicitly changed, so applyDefault moves it
 * only until setExpanded has flipped it once; reset clears that record.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class GroupExpansionState(initial: Boolean) {
  private val mutableExpanded = MutableStateFlow(initial)

  val expanded: StateFlow<Boolean> = mutableExpanded

  var hasChoice = false
    private set

  /**
   * Setting the value it already has does not count as a choice.
   */
  fun setExpanded(value: Boolean) {
    if (mutableExpanded.value != value) {
      hasChoice = true
    }
    mutableExpanded.value = value
  }

  fun expand(): Unit = setExpanded(true)

  fun applyDefault(value: Boolean) {
    if (!hasChoice) {
      mutableExpanded.value = value
    }
  }

  fun reset(value: Boolean) {
    hasChoice = false
    mutableExpanded.value = value
  }
}
