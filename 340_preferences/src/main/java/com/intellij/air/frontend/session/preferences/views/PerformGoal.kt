/*
 * Runs the goal command through the preferences view model and, if the command reports failure,
 * shows a status-bar message for this view's project.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirPromptCommandActionKey
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.openapi.wm.StatusBar

private suspend fun AirSessionPreferencesLaneView.performGoal(
  viewModel: AirSessionPreferencesViewModel,
) {
  val performed = viewModel.perform(AirPromptCommandActionKey.Goal)
  if (!performed) {
    // Only a false result shows the message, so a successful command stays silent.
    StatusBar.Info.set(AirSessionPreferencesBundle.message("chat.input.selector.goal.failed"), project)
  }
}
