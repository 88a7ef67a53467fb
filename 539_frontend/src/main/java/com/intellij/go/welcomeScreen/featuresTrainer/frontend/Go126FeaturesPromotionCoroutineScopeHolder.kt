/*
 * Holds a coroutine scope that the platform injects into an application-level light service, and
 * hands that scope out through a companion accessor.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application

import kotlinx.coroutines.CoroutineScope

@Service
private class Go126FeaturesPromotionCoroutineScopeHolder(private val coroutineScope: CoroutineScope) {
  companion object {
    fun getScope(): CoroutineScope {
      // Each call looks up the single application service instance, so every caller gets the same
      // scope.
      return application.service<Go126FeaturesPromotionCoroutineScopeHolder>().coroutineScope
    }
  }
}
