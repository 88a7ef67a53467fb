/*
 * Exposes the coroutine scope the platform injects into this application service; each read of the
 * companion's scope looks the service up again.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope

@Service
internal class GoFeaturesPromotionCoroutineScopeHolder(private val coroutineScope: CoroutineScope) {
  companion object {
    val scope: CoroutineScope
      get() = service<GoFeaturesPromotionCoroutineScopeHolder>().coroutineScope
  }
}
