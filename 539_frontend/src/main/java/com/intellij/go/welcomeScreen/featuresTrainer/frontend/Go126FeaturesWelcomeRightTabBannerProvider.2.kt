/*
 * Shows a dismissible Go 1.26 features banner on the Welcome screen's right tab and opens an HTML
 * editor page when its button is pressed. The banner starts hidden, and a one-time effect checks
 * the inherited `shouldShow` flag. If it is set, the effect asks `Go126FeaturesWelcomeScreenApi`
 * on a shared coroutine scope whether the features are available for the project, and the answer
 * sets the banner's visibility. Closing the banner clears `shouldShow`. The button launches
 * `onClick` on the same scope, and `onClick` builds a URL request with query and resource handlers
 * and opens it in an editor tab on the EDT.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.selradex.i18n.GoBundle
import com.intellij.go.common.frontend.welcomeScreen.rightTab.GoWelcomeRightTabBanner
import com.intellij.go.common.frontend.welcomeScreen.rightTab.GoWelcomeRightTabBannerProviderBase
import com.intellij.go.frontback.statistics.GoWelcomeScreenTabUsageCollector
import com.intellij.go.welcomeScreen.featuresTrainer.Go126FeaturesWelcomeScreenApi
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.impl.HTMLEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.jewel.foundation.theme.JewelTheme

/**
 * A promotional banner that appears on the right side of the non-modal
 * Welcome screen to promote the Go 1.26 features.
 */
class Go126FeaturesWelcomeRightTabBannerProvider : GoWelcomeRightTabBannerProviderBase(
  neverShowAgainRegistryKey = "go.126.features.onboarding.should.show",
  promoTimestampRegistryKey = "go.126.features.onboarding.shown.at",
  rePromoteInterval = 30L * 24 * 60 * 60 * 1000, // 30 days in milliseconds
) {
  companion object {
    /**
     * Logger for this class; only `onClick` uses it, to log the opened URL at debug level.
     */
    private val LOG: Logger = Logger.getInstance(com.intellij.go.welcomeScreen.featuresTrainer.frontend.Go126FeaturesWelcomeRightTabBannerProvider::class.java)
  }

  /**
   * Chooses the dark or light artwork from the current Jewel theme, so it must be read inside
   * composition.
   */
  @Composable
  private fun getPromotionBannerImageVector(): ImageVector =
    if (JewelTheme.isDark) go126FeaturesDarkBanner
    else go126FeaturesLightBanner

  @Composable
  override fun Banner(project: Project, modifier: Modifier) {
    // Starts false so nothing renders until the availability check answers; `remember` keeps the
    // value across recompositions.
    val isVisible = remember { mutableStateOf(false) }

    // The key is the constant `true`, so the check runs once when the banner enters composition,
    // not on each recomposition.
    LaunchedEffect(true) {
      if (!shouldShow) return@LaunchedEffect

      val projectId = project.projectId()
      // Runs on the holder's scope rather than the effect's own scope; writing `isVisible` from
      // there triggers recomposition.
      Go126FeaturesPromotionCoroutineScopeHolder.scope.launch {
        val api = Go126FeaturesWelcomeScreenApi.getInstance()
        isVisible.value = api.isAvailable(projectId)
      }
    }
    if (isVisible.value) {
      // Here `onClose` hides the banner at once and clears `shouldShow`, so a later composition
      // returns early from the effect.
      GoWelcomeRightTabBanner(
        modifier = modifier,
        imageVector = getPromotionBannerImageVector(),
        closeButtonHint = GoBundle.message("go.non.modal.welcome.screen.banner.close.button.hint"),
        onClose = {
          isVisible.value = false
          shouldShow = false
        },
        title = GoBundle.message("go.non.modal.welcome.screen.go126.features.banner.title"),
        text = GoBundle.message("go.non.modal.welcome.screen.go126.features.banner.text"),
        buttonText = GoBundle.message("go.non.modal.welcome.screen.go126.features.banner.button.text"),
        bannerHeight = 251.dp,
        buttonCallback = {
          Go126FeaturesPromotionCoroutineScopeHolder.scope.launch {
            // `onClick` is a suspend function, so the click callback must launch it in a
            // coroutine.
            onClick(project)
          }
        },
        promotionBanner = GoWelcomeScreenTabUsageCollector.PromotionBanner.Go126Features,
      )
    }
  }

  private suspend fun onClick(project: Project) {
    val url = "go-features://localhost/index.html"
    LOG.debug("Opening Go 1.26 Features page via URL: $url")

    // The query handler receives the project, while the resource handler is created without one.
    val request = HTMLEditorProvider.Request.url(url)
      .withQueryHandler(Go126FeaturesPromotionOnClickQueryHandler(project))
      .withResourceHandler(Go126FeaturesPromotionOnClickResourceHandler())

    // Only the editor opening is moved onto the EDT; the rest of `onClick` runs on the holder
    // scope's dispatcher.
    withContext(Dispatchers.EDT) {
      HTMLEditorProvider.openEditor(
        project,
        GoBundle.message("go.non.modal.welcome.screen.go126.features.editor.tab.title"),
        request,
      )
    }
  }
}
