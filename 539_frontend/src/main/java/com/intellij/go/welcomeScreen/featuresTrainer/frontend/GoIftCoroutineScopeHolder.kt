/*
 * Application-level service holding a platform-injected coroutine scope; the companion getter
 * resolves the service on every access and returns that shared scope.
 */
package com.intellij.go.welcomeScreen.featuresTrainer.frontend

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

@Service
internal class GoIftCoroutineScopeHolder(private val coroutineScope: CoroutineScope) {
  companion object {
    val scope: CoroutineScope get() { return application.service<GoIftCoroutineScopeHolder>().coroutineScope }
  }
}
