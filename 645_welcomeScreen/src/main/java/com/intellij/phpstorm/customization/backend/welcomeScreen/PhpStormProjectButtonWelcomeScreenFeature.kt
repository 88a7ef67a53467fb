/*
 * Welcome-screen feature whose action id comes from PhpStormWelcomeScreenProjectButtons.CURRENT.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.phpstorm.customization.welcomeScreen.PhpStormWelcomeScreenProjectButtons

internal class PhpStormProjectButtonWelcomeScreenFeature : PhpStormActionWelcomeScreenFeatureBackend() {

  override val featureKey: String
    get() = "phpstorm.project.button"

  /**
   * Evaluated on every get, so a click runs whatever action CURRENT names at that moment.
   */
  override val actionId: String
    get() = PhpStormWelcomeScreenProjectButtons.CURRENT.actionId

}
