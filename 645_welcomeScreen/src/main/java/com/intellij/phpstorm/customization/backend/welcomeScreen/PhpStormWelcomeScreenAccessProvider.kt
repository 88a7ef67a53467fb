/*
 * Decides whether the non-modal welcome screen is available.
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.platform.ide.nonModalWelcomeScreen.NonModalWelcomeScreenAccessProvider

class PhpStormWelcomeScreenAccessProvider : NonModalWelcomeScreenAccessProvider {
  /**
   * Only the exact strings "true" or "false" override the default; an unset property or any other
   * value falls back to isEnabledByDefault.
   */
  override fun isAvailable(): Boolean =
    System.getProperty("phpstorm.non.modal.welcome.screen.enabled")?.toBooleanStrictOrNull() ?: isEnabledByDefault
}
