/*
 * Represents the proxy status as one of three serializable states (bindings available, awaiting an
 * endpoint, or unavailable), each recording its source kind, which defaults to the own
 * configuration.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
sealed interface AirLlmProxyState {
  val sourceKind: AirLlmProxySourceKind

  @Serializable
  data class Available(
    val bindings: List<AirLlmProxyBinding>,
    override val sourceKind: AirLlmProxySourceKind = AirLlmProxySourceKind.OWN_CONFIGURATION
  ) : AirLlmProxyState

  @Serializable
  data class AwaitingEndpoint(
    val message: String,
    override val sourceKind: AirLlmProxySourceKind = AirLlmProxySourceKind.OWN_CONFIGURATION
  ) : AirLlmProxyState

  /**
   * The configurationChanged flag defaults to false unless a caller sets it.
   */
  @Serializable
  data class Unavailable(
    val message: String,
    override val sourceKind: AirLlmProxySourceKind = AirLlmProxySourceKind.OWN_CONFIGURATION,
    val configurationChanged: Boolean = false
  ) : AirLlmProxyState
}
