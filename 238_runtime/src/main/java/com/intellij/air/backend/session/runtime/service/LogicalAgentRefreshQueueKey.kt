/*
 * Refresh queue key identified by agent id alone, so two keys for the same agent compare equal.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.thread.AgentId

private data class LogicalAgentRefreshQueueKey(
  override val agentId: AgentId,
) : ProviderRefreshQueueKey {
  /**
   * Always null, since no source key is tied to this key.
   */
  override val representativeSourceKey: AgentThreadSourceKey?
    get() = null
}
