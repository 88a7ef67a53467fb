/*
 * Carries one publication of archived rows: thread lists keyed by workspace, plus the local
 * session identities whose rows were removed.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId

data class AgentArchivedRowsPublication(
  @JvmField val rowsByWorkspace: Map<SessionWorkspaceId, List<AgentThread>>,
  @JvmField val removedRows: Set<LocalSessionIdentity>,
)
