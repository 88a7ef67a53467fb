/*
 * Wraps the top-level snapshot function as a no-argument function object, usable wherever a
 * supplier is expected.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.core.agentCatalogSnapshot
import com.intellij.air.shared.session.AgentCatalogSnapshotDto

/** Delegates to [agentCatalogSnapshot]. */
internal object AgentCatalogSnapshotProvider : () -> AgentCatalogSnapshotDto {
  override fun invoke(): AgentCatalogSnapshotDto = agentCatalogSnapshot()
}
