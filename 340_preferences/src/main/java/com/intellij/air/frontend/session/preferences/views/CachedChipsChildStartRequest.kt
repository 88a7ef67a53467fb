/*
 * Wraps the lane view model as a no-argument callback; each invocation requests that the child be
 * started.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel

private class CachedChipsChildStartRequest(
  private val viewModel: AirSessionPreferencesLaneViewModel,
) : () -> Unit {
  override fun invoke() {
    viewModel.requestChildStart()
  }
}
