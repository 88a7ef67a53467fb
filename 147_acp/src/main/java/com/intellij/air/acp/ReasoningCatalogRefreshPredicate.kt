package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption

/**
 * Stops waiting once the provider advertises a reasoning catalog that differs from the pending one.
 *
 * The emitted config options themselves are ignored; only the session's catalog signature is compared.
 */
internal class ReasoningCatalogRefreshPredicate(
  private val owner: AcpProtocolSession,
  private val session: ClientSession,
  private val pending: AcpPendingReasoningCatalogRefresh,
) {
  /**
   * Reads the signature again on each call, so this is true only once it stops equaling the
   * pending catalog.
   */
  suspend operator fun invoke(configOptions: List<SessionConfigOption>): Boolean =
    owner.reasoningCatalogSignature(session) != pending.catalog
}
