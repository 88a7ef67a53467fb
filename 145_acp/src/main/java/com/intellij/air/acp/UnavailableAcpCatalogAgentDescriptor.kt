/*
 * Catalog agent descriptor fixed in the UNAVAILABLE state. Its CLI never reports available, and it
 * adds nothing beyond the base class.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId

internal class UnavailableAcpCatalogAgentDescriptor(
  agentId: AgentId,
  displayName: String,
  threadSource: AgentSessionSource,
) : BaseAcpCatalogAgentDescriptor(agentId, displayName, threadSource, AcpCatalogAgentState.UNAVAILABLE)
