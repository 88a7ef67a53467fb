package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.shared.code.AirNightlyFeatureFlag
import com.intellij.openapi.application.ApplicationManager

/**
 * Gates the token-saving tips feature, backed by an Air nightly feature flag.
 */
internal object TokenSavingTipsFeature {
  const val REGISTRY_KEY: String = "air.sessions.token.saving.tips.enabled"

  private val flag: AirNightlyFeatureFlag = AirNightlyFeatureFlag(REGISTRY_KEY)

  /**
   * Without an application instance the flag is never queried and the feature is off.
   */
  fun isOnByDefault(): Boolean =
    ApplicationManager.getApplication() != null && flag.isEnabled()

  /**
   * Resolves the flag for an explicit selected option and nightly qualifier.
   */
  fun isOnByDefault(selectedOption: String?, isNightly: Boolean): Boolean =
    flag.isEnabled(selectedOption, isNightly)
}
