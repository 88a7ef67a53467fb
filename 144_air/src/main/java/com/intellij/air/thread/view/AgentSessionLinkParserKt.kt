/*
 * Resolves a link string into an agent session target by asking each registered parser in turn.
 * Extension beans are folded into a per-agent parser map by buildAgentSessionLinkParserSnapshot,
 * and a snapshot cache holds that map, falling back to an empty snapshot where the extension point
 * is unavailable. Tests add parsers that stay registered until their Disposable is disposed.
 */
@file:JvmName("AgentSessionLinkParserKt")

package com.intellij.air.thread.view

import com.intellij.air.shared.core.extensions.SnapshotExtensionPointCache
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

internal val PARSER_LOG = Logger.getInstance(AgentSessionLinkParserRegistryLog::class.java)

private val AGENT_SESSION_LINK_PARSER_EP = ExtensionPointName<AgentSessionLinkParserBean>("com.intellij.air.session.linkParser")

private val PARSER_SNAPSHOT_CACHE = SnapshotExtensionPointCache(
  log = PARSER_LOG,
  extensionPointName = AGENT_SESSION_LINK_PARSER_EP,
  snapshotType = AgentSessionLinkParserSnapshot::class.java,
  emptySnapshot = AgentSessionLinkParserSnapshot.EMPTY,
  unavailableMessage = "Agent session link parser EP is unavailable in this context",
  build = ::buildAgentSessionLinkParserSnapshot,
)

@ApiStatus.Internal
fun parseAgentSessionLink(link: String): AgentSessionLinkTarget? {
  // Blank links return null without touching the snapshot cache.
  if (link.isBlank()) {
    return null
  }
  // Parsers are tried in the snapshot map's iteration order and the first non-null target wins; an
  // empty snapshot gives null.
  return PARSER_SNAPSHOT_CACHE.getSnapshotOrEmpty().parsersByAgent.values
    .firstNotNullOfOrNull { it.parseSessionLink(link) }
}

@TestOnly
@ApiStatus.Internal
fun registerAgentSessionLinkParserForTest(agentId: AgentId, parser: AgentSessionLinkParser, disposable: Disposable) {
  AGENT_SESSION_LINK_PARSER_EP.point.registerExtension(AgentSessionLinkParserBean(agentId, parser), disposable)
}

private fun buildAgentSessionLinkParserSnapshot(parserBeans: Iterable<AgentSessionLinkParserBean>): AgentSessionLinkParserSnapshot {
  val parsersByAgent = LinkedHashMap<AgentId, AgentSessionLinkParser>()
  for (parserBean in parserBeans) {
    val agentId = parserBean.agentIdOrNull() ?: continue
    val parser = parserBean.instance
    // the first parser registered for an agent wins
    val previous = parsersByAgent.putIfAbsent(agentId, parser)
    // The identity check keeps the same parser instance registered twice from triggering the
    // duplicate warning.
    if (previous != null && previous !== parser) {
      PARSER_LOG.warn("Duplicate agent session link parser for ${agentId.value}: keeping ${previous::class.java.name}, ignoring ${parser::class.java.name}")
    }
  }
  return AgentSessionLinkParserSnapshot(parsersByAgent)
}
