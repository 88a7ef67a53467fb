/*
 * A no-argument callback that forwards every call to the view model's child-start request, with
 * nothing else done.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel

private class ChildViewStartRequest(
  private val viewModel: AirSessionPreferencesLaneViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.requestChildStart()
  }
}
