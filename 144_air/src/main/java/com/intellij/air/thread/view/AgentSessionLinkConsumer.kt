/*
 * Keeps one session link consumer per host agent, read from an extension point through a snapshot
 * cache, and answers which agents' sessions a host agent can consume. The builder keeps the first
 * valid consumer for each agent and warns about later, different ones. Tests register consumers
 * through the same extension point, tied to a disposable that removes them on dispose.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.extensions.SnapshotExtensionPointCache
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

internal val CONSUMER_LOG = logger<AgentSessionLinkConsumerRegistryLog>()

private val AGENT_SESSION_LINK_CONSUMER_EP =
  ExtensionPointName<AgentSessionLinkConsumerBean>("com.intellij.air.session.linkConsumer")

private val CONSUMER_SNAPSHOT_CACHE = SnapshotExtensionPointCache(
  logger = CONSUMER_LOG,
  extensionPoint = AGENT_SESSION_LINK_CONSUMER_EP,
  snapshotType = AgentSessionLinkConsumerSnapshot::class.java,
  emptySnapshot = AgentSessionLinkConsumerSnapshot.EMPTY,
  missingExtensionPointMessage = "Agent session link consumer EP is unavailable in this context",
  buildSnapshot = ::buildAgentSessionLinkConsumerSnapshot,
)

@ApiStatus.Internal
internal fun consumableSessionAgentIds(hostAgentId: AgentId): Set<AgentId> =
  CONSUMER_SNAPSHOT_CACHE.snapshotOrEmpty.consumersByAgent[hostAgentId]?.consumableSessionAgentIds() ?: emptySet()

@TestOnly
@ApiStatus.Internal
internal fun registerAgentSessionLinkConsumerForTest(agentId: AgentId, consumer: AgentSessionLinkConsumer, disposable: Disposable) {
  AGENT_SESSION_LINK_CONSUMER_EP.point.registerExtension(
    AgentSessionLinkConsumerBean(agentId, consumer),
    disposable,
  )
}

internal fun buildAgentSessionLinkConsumerSnapshot(consumerBeans: Iterable<AgentSessionLinkConsumerBean>): AgentSessionLinkConsumerSnapshot {
  val consumersByAgent = linkedMapOf<AgentId, AgentSessionLinkConsumer>()
  for (consumerBean in consumerBeans) {
    // Beans whose agentId does not parse are dropped, and agentIdOrNull already logs them.
    val agentId = consumerBean.agentIdOrNull() ?: continue
    val consumer = consumerBean.instance
    // putIfAbsent keeps the first consumer. A second bean with the same instance is not warned
    // about, but a different instance is.
    val previous = consumersByAgent.putIfAbsent(agentId, consumer)
    if (previous != null && previous !== consumer) {
      CONSUMER_LOG.warn("Duplicate agent session link consumer for $agentId: keeping ${previous.javaClass.name}, ignoring ${consumer.javaClass.name}")
    }
  }
  return AgentSessionLinkConsumerSnapshot(consumersByAgent)
}
