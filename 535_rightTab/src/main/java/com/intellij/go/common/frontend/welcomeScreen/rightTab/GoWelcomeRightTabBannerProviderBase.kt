/*
 * Gates a welcome-screen right-tab banner by a persisted show flag and by a display window that
 * starts at the first applicability check. Both values live in application-level
 * PropertiesComponent storage under keys supplied by the subclass, so they are shared by all
 * projects.
 */
package com.intellij.go.common.frontend.welcomeScreen.rightTab

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.nonModalWelcomeScreen.rightTab.WelcomeScreenRightTabBannerProvider
import java.util.Calendar

/**
 * The base to create new banner providers that are shown for a fixed duration after they were first displayed
 */
abstract class GoWelcomeRightTabBannerProviderBase(
  private val shouldShowPropertyKey: String,
  private val shownAtPropertyKey: String,
  private val displayDurationMillis: Long,
) : WelcomeScreenRightTabBannerProvider {
  /**
   * A missing key reads as true; setting false hides the banner for good.
   */
  protected var shouldShow: Boolean
    get() =
      PropertiesComponent.getInstance()
        .getValue(shouldShowPropertyKey)
        ?.toBoolean()
      ?: true
    set(value) = PropertiesComponent.getInstance().setValue(shouldShowPropertyKey, value.toString())
  private var onboardingShownAt: Long
    get() =
      PropertiesComponent.getInstance().getLong(shownAtPropertyKey, 0)
    set(value) = PropertiesComponent.getInstance().setValue(shownAtPropertyKey, value.toString())

  override fun isApplicable(project: Project): Boolean {
    if (!shouldShow) return false

    // Zero means no time was recorded yet, so the first passing check starts the window.
    if (onboardingShownAt == 0L) {
      onboardingShownAt = Calendar.getInstance().timeInMillis
    }

    val now = Calendar.getInstance().timeInMillis
    val expirationTime = onboardingShownAt + displayDurationMillis
    // Example: shown at 1000 with a duration of 500 gives true only while now is below 1500.
    return now < expirationTime
  }
}
