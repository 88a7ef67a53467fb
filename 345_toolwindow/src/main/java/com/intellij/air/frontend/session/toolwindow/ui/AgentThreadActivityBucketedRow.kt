/*
 * Pairs a thread row with its activity bucket and exposes the row's address and a provider key
 * derived from its path.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionProviderKey
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.AgentThreadActivityBucket

internal data class AgentThreadActivityBucketedRow(
  @JvmField val bucket: AgentThreadActivityBucket,
  @JvmField val row: AgentThreadsActivityThreadRow,
) {
  val address: AgentSessionAddress
    get() = row.address

  /**
   * Stays null when the path yields no backend workspace id; it is computed once at construction,
   * while address reads the row on every access.
   */
  val providerKey: SessionProviderKey? =
    row.path.toBackendSessionWorkspaceIdOrNull()?.let { workspaceId ->
      SessionProviderKey(
        projection = SessionProviderProjection.ACTIVE,
        workspaceId = workspaceId,
        providerId = row.sessionId.agentId,
      )
    }
}
