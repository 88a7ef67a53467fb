/*
 * Asks the view model to perform the plan-mode command; the result that perform returns is not
 * used here.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirPromptCommandActionKey
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel

private suspend fun performPlanMode(model: AirSessionPreferencesViewModel) {
  model.perform(AirPromptCommandActionKey.PlanMode)
}
