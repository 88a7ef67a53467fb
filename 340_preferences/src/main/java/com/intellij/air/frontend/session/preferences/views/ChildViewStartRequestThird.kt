/*
 * Another no-argument wrapper whose sole effect, on each call, is the lane view model's
 * child-start request.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel

private class ChildViewStartRequestThird(
  private val viewModel: AirSessionPreferencesLaneViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.requestChildStart()
  }
}
