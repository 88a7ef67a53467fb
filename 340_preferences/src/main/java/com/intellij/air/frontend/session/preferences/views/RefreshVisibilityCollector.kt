/*
 * Reacts to a boolean flow by closing every selector popup when it emits false, and then
 * recomputing the lane view's visibility.
 */
package com.intellij.air.frontend.session.preferences.views

import kotlinx.coroutines.flow.FlowCollector

private class RefreshVisibilityCollector(
  private val view: AirSessionPreferencesLaneView,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    if (!value) {
      view.selectors.forEach { it.closePopup() }
    }
    view.refreshVisibility()
  }
}
