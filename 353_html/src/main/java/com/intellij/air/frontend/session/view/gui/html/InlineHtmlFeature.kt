/*
 * Inline HTML is enabled only when the feature flag is on and JCEF is supported.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.shared.session.view.gui.InlineHtmlFeatureFlag
import com.intellij.ui.jcef.JBCefApp

internal object InlineHtmlFeature {
  fun isEnabled(): Boolean = InlineHtmlFeatureFlag.isEnabled() && JBCefApp.isSupported()
}
