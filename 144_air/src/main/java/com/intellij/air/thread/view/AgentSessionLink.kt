/*
 * Resolves session link strings through one provider per agent, taken from an extension point via
 * a snapshot cache. The snapshot builder keeps the first valid provider for each agent and logs a
 * warning for any later, different one. Tests add providers through the same extension point, tied
 * to a disposable.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.extensions.SnapshotExtensionPointCache
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

internal val LINK_LOG = logger<AgentSessionLinkProviderRegistryLog>()
private val AGENT_SESSION_LINK_PROVIDER_EP = ExtensionPointName<AgentSessionLinkProviderBean>("com.intellij.air.session.linkProvider")

internal val LINK_SNAPSHOT_CACHE = SnapshotExtensionPointCache(
  logger = LINK_LOG,
  extensionPoint = AGENT_SESSION_LINK_PROVIDER_EP,
  snapshotType = AgentSessionLinkProviderSnapshot::class.java,
  emptySnapshot = AgentSessionLinkProviderSnapshot.EMPTY,
  missingExtensionPointMessage = "Agent session link provider EP is unavailable in this context",
  buildSnapshot = ::buildAgentSessionLinkProviderSnapshot,
)

@ApiStatus.Internal
fun AgentSessionLinkTarget.namesSession(agentId: AgentId, providerSessionId: String, agentSessionId: String?): Boolean {
  if (agentId != this.agentId) return false
  if (providerSessionId == localSessionId) return true
  // A null or blank stored agentSessionId never matches, so two targets that both lack that id are
  // not treated as the same session here.
  return this.agentSessionId?.takeIf(String::isNotBlank)?.let { agentSessionId == it } ?: false
}

@ApiStatus.Internal
fun agentSessionLink(target: AgentSessionLinkTarget?): String? {
  // A null target gives null, as does a target whose agent has no provider found.
  if (target == null) return null
  return AgentSessionLinkProviders.find(target.agentId)?.sessionLink(target)
}

@TestOnly
@ApiStatus.Internal
fun registerAgentSessionLinkProviderForTest(agentId: AgentId, provider: AgentSessionLinkProvider, disposable: Disposable) {
  AGENT_SESSION_LINK_PROVIDER_EP.point.registerExtension(AgentSessionLinkProviderBean(agentId, provider), disposable)
}

internal fun buildAgentSessionLinkProviderSnapshot(providerBeans: Iterable<AgentSessionLinkProviderBean>): AgentSessionLinkProviderSnapshot {
  val providersByAgent = linkedMapOf<AgentId, AgentSessionLinkProvider>()
  for (providerBean in providerBeans) {
    // Beans with an invalid agent id are skipped, and agentIdOrNull logs them.
    val agentId = providerBean.agentIdOrNull() ?: continue
    val provider = providerBean.instance
    // putIfAbsent keeps the first provider, and the identity check skips the warning when the same
    // instance comes twice.
    val previous = providersByAgent.putIfAbsent(agentId, provider)
    if (previous != null && previous !== provider) {
      LINK_LOG.warn("Duplicate agent session link provider for $agentId: keeping ${previous.javaClass.name}, ignoring ${provider.javaClass.name}")
    }
  }
  return AgentSessionLinkProviderSnapshot(providersByAgent)
}
