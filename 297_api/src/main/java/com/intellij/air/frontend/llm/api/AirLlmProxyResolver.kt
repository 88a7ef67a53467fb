/*
 * Declares the service that turns a provider into its proxy configuration, suspending while it
 * does so and possibly returning null.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirLlmProxyResolver {
  suspend fun resolveProxy(provider: AirLlmProvider): AirLlmProxy?

  companion object {
    fun getInstance(): AirLlmProxyResolver = service()
  }
}
