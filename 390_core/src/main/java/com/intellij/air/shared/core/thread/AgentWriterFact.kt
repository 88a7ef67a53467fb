package com.intellij.air.shared.core.thread

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * The writer-continuation (hosting) fact of an agent thread.
 */
@Serializable
@ApiStatus.Internal
data class AgentWriterFact(
  @JvmField val hosting: AgentWriterHosting,
  @JvmField val host: AgentWriterHost? = null,
  /**
   * The writer id, or `null` when there is none.
   */
  @JvmField val writerId: String? = null,
) {
  /**
   * When true, init guarantees host is non-null; a non-hosted fact may still carry a host.
   */
  val hosted: Boolean get() = hosting.hosted

  init {
    // A hosted fact must name its host.
    require(!hosting.hosted || host != null) { "The hosted writer fact $hosting names no host" }
  }
}
