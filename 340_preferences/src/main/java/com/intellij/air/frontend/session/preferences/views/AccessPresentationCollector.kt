/*
 * Bridges an access-mode presentation flow to the lane view by pushing each emitted presentation
 * straight into the access selector.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.selectors.access.SessionPromptAccessModePresentation

import kotlinx.coroutines.flow.FlowCollector

private class AccessPresentationCollector(
  private val view: AirSessionPreferencesLaneView,
) : FlowCollector<SessionPromptAccessModePresentation> {
  override suspend fun emit(value: SessionPromptAccessModePresentation) {
    // The access, selector and chip parts are rendered together in one call.
    view.accessSelector.render(value.access, value.selector, value.chip)
  }
}
