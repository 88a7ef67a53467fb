/*
 * Keys a provider refresh queue by one exact source key, from which both the agent id and the
 * representative source are derived.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.thread.AgentId

private data class ExactSourceRefreshQueueKey(
    @JvmField val sourceKey: AgentThreadSourceKey,
) : ProviderRefreshQueueKey {
    override val agentId: AgentId
        get() = sourceKey.agentId

    override val representativeSourceKey: AgentThreadSourceKey
        get() = sourceKey
}
