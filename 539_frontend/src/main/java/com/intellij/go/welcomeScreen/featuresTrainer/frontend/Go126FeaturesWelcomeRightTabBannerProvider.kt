/*
 * Decides whether the welcome screen shows a banner that embeds the features page in a JCEF HTML
 * panel. The panel is wired to the resource handler, which serves the page files, and to the JS
 * query handler, which opens lessons for the given project. The banner appears only when no
 * project is open, the onboarding rules allow it and a project is passed in. After loading, the
 * current time is stored, and shouldShowOnboarding reads it back to hide the banner for 30 days.
 * Any exception while building the panel yields null, so the welcome screen simply has no banner.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeScreenRightTabBannerProvider
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

/**
 * Provider that adds a Go 1.26 features banner to the welcome screen
 */
@ApiStatus.Internal
class Go126FeaturesWelcomeRightTabBannerProvider : WelcomeScreenRightTabBannerProvider {
  override fun getTabBanner(project: Project?): JComponent? {
    LOG.debug("getTabBanner called for project: $project")
    return try {
      if (ProjectManager.getInstance().openProjects.isNotEmpty()) {
        LOG.debug("Skipping banner - projects are open")
        return null
      }

      if (!shouldShowOnboarding()) {
        return null
      }

      LOG.debug("Creating Go 126 features WebView banner")
      // The project ?: return null exits getTabBanner with null when there is no project; the same
      // project is the panel's disposable, tying the panel's lifetime to it.
      val jcefPanel = HTMLEditorProvider.createJCEFHtmlPanel(
        Go126FeaturesResourceHandler(),
        Go126FeaturesJsQueryHandler(project ?: return null),
        disposable = project
      )
      jcefPanel.loadHTML()
      // The time is saved as epoch milliseconds text, and only after loadHTML returned without
      // throwing.
      PropertiesComponent.getInstance().setValue(GO_126_FEATURES_ONBOARDING_SHOWN_AT, System.currentTimeMillis().toString())
      jcefPanel
    } catch (e: Exception) {
      LOG.warn("Failed to create Go 126 features WebView banner: ${e.message}", e)
      null
    }
  }

  /**
   * Checks go in order: explicit flag, never shown, expired. A stored value that is not a number
   * yields false. Example: shown 31 days ago gives a timestamp below now minus 2,592,000,000 ms,
   * so true.
   */
  private fun shouldShowOnboarding(): Boolean {
    val propertiesComponent = PropertiesComponent.getInstance()

    // Check if explicitly marked to show
    if (propertiesComponent.getBoolean(GO_126_FEATURES_ONBOARDING_SHOULD_SHOW)) {
      LOG.debug("Go 126 onboarding marked to show")
      return true
    }

    // Check if first time (never shown)
    val lastShownAt = propertiesComponent.getValue(GO_126_FEATURES_ONBOARDING_SHOWN_AT)
    if (lastShownAt == null) {
      LOG.debug("Go 126 onboarding: first time, showing")
      return true
    }

    // Check if expired (older than 30 days)
    val shownTimestamp = lastShownAt.toLongOrNull()
    if (shownTimestamp != null) {
      val now = System.currentTimeMillis()
      val expirationTime = now - GO_126_FEATURES_ONBOARDING_EXPIRATION
      if (shownTimestamp < expirationTime) {
        LOG.debug("Go 126 onboarding: shown longer than 30 days ago, showing again")
        return true
      }
    }

    LOG.debug("Go 126 onboarding: already shown recently, skipping")
    return false
  }

  companion object {
    internal val LOG = logger<Go126FeaturesWelcomeRightTabBannerProvider>()
  }
}

private const val GO_FEATURES_SCHEME = "go-features"
private const val LOCALHOST = "localhost"
private const val GO_126_FEATURES_ONBOARDING_SHOULD_SHOW = "go.126.features.onboarding.should.show"
private const val GO_126_FEATURES_ONBOARDING_SHOWN_AT = "go.126.features.onboarding.shown.at"
/**
 * 30 × 24 × 60 × 60 × 1000 is 2,592,000,000 ms, beyond Int range, hence the Long literal.
 */
private const val GO_126_FEATURES_ONBOARDING_EXPIRATION = 30L * 24 * 60 * 60 * 1000 // 30 days

private const val THEME_PLACEHOLDER = "\$__VISION_PAGE_SETTINGS_THEME__\$"
private const val DARK_THEME = "dark"
private const val LIGHT_THEME = "light"
