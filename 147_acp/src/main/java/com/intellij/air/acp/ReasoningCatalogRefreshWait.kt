/*
 * Suspends until the session's config options flow emits while the owner's reasoning catalog
 * signature differs from the pending catalog, then returns that emitted option list.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOption
import kotlinx.coroutines.flow.first

internal class ReasoningCatalogRefreshWait(
  private val session: ClientSession,
  private val owner: AcpProtocolSession,
  private val pending: AcpPendingReasoningCatalogRefresh,
) {
  suspend operator fun invoke(): List<SessionConfigOption> =
    session.configOptions.first { ReasoningCatalogRefreshPredicate(owner, session, pending)(it) }
}
