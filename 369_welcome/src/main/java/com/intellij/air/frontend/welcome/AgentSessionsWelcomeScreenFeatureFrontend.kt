/*
 * Plugs a welcome-screen tool window feature into its base frontend class by overriding two fixed
 * identifier properties.
 */
package com.intellij.air.frontend.welcome

import com.intellij.platform.ide.nonModalWelcomeScreen.rightTab.WelcomeScreenToolwindowFeatureFrontend

internal class AgentSessionsWelcomeScreenFeatureFrontend : WelcomeScreenToolwindowFeatureFrontend() {
  override val toolWindowId: String
    get() = "air.threads"

  override val featureKey: String
    get() = "air.sessions"
}
