/*
 * Turns a BYOK configuration and connection into LLM tokens made of request headers. token()
 * builds them without a forced refresh and refresh() forces one. Both go through
 * authenticationHeaders, so custom headers come along each time.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirLlmToken
import com.intellij.air.frontend.llm.impl.support.AirLlmRefreshableAuthData

internal class AirByokAuthData(
  private val configuration: AirByokConfiguration,
  private val connection: AirByokConnection,
) : AirLlmRefreshableAuthData() {
  override suspend fun token(): AirLlmToken {
    val headers = configuration.authenticationHeaders(connection, forceRefresh = false)
    return AirLlmToken(headers)
  }

  /**
   * The rejected token is not consulted; every refresh asks for new headers with forceRefresh set.
   */
  override suspend fun refresh(rejected: AirLlmToken?): AirLlmToken {
    val headers = configuration.authenticationHeaders(connection, forceRefresh = true)
    return AirLlmToken(headers)
  }
}
