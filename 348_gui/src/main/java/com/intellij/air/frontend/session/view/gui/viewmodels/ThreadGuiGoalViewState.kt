/*
 * Immutable snapshot that the view model publishes; all flags default to false and `goal` to null.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels

import com.intellij.air.shared.session.view.gui.ThreadGuiGoalState

data class ThreadGuiGoalViewState(
  val goal: ThreadGuiGoalState? = null,
  val editEnabled: Boolean = false,
  val pauseEnabled: Boolean = false,
  val resumeEnabled: Boolean = false,
  val removeEnabled: Boolean = false,
)
