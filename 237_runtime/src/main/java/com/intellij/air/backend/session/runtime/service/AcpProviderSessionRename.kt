/*
 * Binds one agent session id, so callers of ProviderSessionRename supply only a path and a title.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentProviderRenameResult
import com.intellij.air.backend.session.api.AgentSessionProviderRenameSource
import com.intellij.air.shared.core.identity.AgentSessionId

/**
 * Provider rename for ACP sessions, delegated to the rename source.
 */
internal class AcpProviderSessionRename(
  private val source: AgentSessionProviderRenameSource,
  private val agentSessionId: AgentSessionId,
) : ProviderSessionRename {
  /**
   * Passes the session id's raw value to the source and returns its result unchanged.
   */
  override suspend fun rename(path: String, title: String): AgentProviderRenameResult =
    source.renameProviderSession(path, agentSessionId.value, title)
}
