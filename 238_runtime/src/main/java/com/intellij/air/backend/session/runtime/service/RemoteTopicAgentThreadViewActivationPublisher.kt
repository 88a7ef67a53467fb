/*
 * Publishes each agent thread view activation request by broadcasting it unchanged on the shared
 * activation RPC topic, through one stateless object.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AGENT_THREAD_VIEW_ACTIVATION_TOPIC
import com.intellij.air.shared.session.AgentThreadViewActivationRequest
import com.intellij.platform.rpc.topics.broadcast

private object RemoteTopicAgentThreadViewActivationPublisher : AgentThreadViewActivationPublisher {
    override fun publish(request: AgentThreadViewActivationRequest) {
        AGENT_THREAD_VIEW_ACTIVATION_TOPIC.broadcast(request)
    }
}
