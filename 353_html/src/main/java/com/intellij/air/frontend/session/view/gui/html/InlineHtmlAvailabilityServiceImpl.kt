/*
 * Reports inline HTML as available exactly when InlineHtmlFeature.isEnabled is true, read on every
 * call.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.shared.session.view.gui.InlineHtmlAvailabilityService

internal class InlineHtmlAvailabilityServiceImpl : InlineHtmlAvailabilityService {
  override fun isInlineHtmlAvailable(): Boolean = InlineHtmlFeature.isEnabled
}
