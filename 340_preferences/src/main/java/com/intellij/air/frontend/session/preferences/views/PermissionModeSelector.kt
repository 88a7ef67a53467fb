/*
 * Adapts the view model as a one-argument callback that passes the chosen permission mode string
 * to it unchanged.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel

private class PermissionModeSelector(
  private val viewModel: AirSessionPreferencesViewModel,
) : (String) -> Unit {
  override fun invoke(mode: String) {
    viewModel.selectPermissionMode(mode)
  }
}
