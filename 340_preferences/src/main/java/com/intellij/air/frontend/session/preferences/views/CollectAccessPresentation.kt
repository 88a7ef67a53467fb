/*
 * Suspends while collecting the access view model's presentation flow and renders every emitted
 * value into this lane view's access selector.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.session.preferences.selectors.access.SessionPromptAccessModeViewModel

private suspend fun AirSessionPreferencesLaneView.collectAccessPresentation(
  access: SessionPromptAccessModeViewModel,
) {
  access.presentation.collect(AccessPresentationCollector(this))
}
