/*
 * Exposes a proxy route's info, with metadata and selected models defaulting to null, released
 * through suspending close.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmProviderMetadata
import com.intellij.air.shared.llm.AirLlmProxyInfo
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirLlmProxyRouteLease {
  val info: AirLlmProxyInfo
  val metadata: AirLlmProviderMetadata?
    get() = null
  val selectedModels: List<String>?
    get() = null

  suspend fun close()
}
