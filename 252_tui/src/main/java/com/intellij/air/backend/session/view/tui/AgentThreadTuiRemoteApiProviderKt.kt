/*
 * Turns fields of a TUI thread reference into backend values: the provider id and launch target
 * pick one registered thread source of a requested type, and the project directory is normalized.
 * Each helper returns null instead of throwing when the input does not resolve.
 */
package com.intellij.air.backend.session.view.tui

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.view.tui.AgentThreadTuiThreadRef
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<AgentThreadTuiRemoteApiProvider>()

/**
 * Trims and uppercases before matching enum constant names; unknown or blank text yields null
 * instead of valueOf's exception.
 */
private fun String.toAgentThreadActivityOrNull(): AgentSessionActivity? =
  runCatching { AgentSessionActivity.valueOf(trim().uppercase()) }.getOrNull()

private inline fun <reified T : AgentSessionSource> AgentThreadTuiThreadRef.providerDescriptorThreadSource(): T? {
  // An unparseable provider id returns null before any source lookup.
  val agentId = AgentId.fromOrNull(providerId) ?: return null
  val launchTargetId = launchTargetId
  val matches = Agents.threadSources()
    .asSequence()
    .filter { source ->
      source.agentId == agentId && source.sourceKey.launchTargetId == launchTargetId
    }
    .filterIsInstance<T>()
    .toList()
  // Example: two ACP-inventory sources plus one other yields the other; if zero or several non-ACP
  // sources remain, the result is null.
  if (matches.size > 1) {
    // Several candidates: pick the only one not discovered through the ACP inventory.
    return matches.singleOrNull { source -> source.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY }
  }
  return matches.singleOrNull()
}

private fun AgentThreadTuiThreadRef.providerProjectDirectory(): String? {
  val projectDirectory = projectDirectory ?: return null
  // A path that normalizes to blank is treated as absent.
  return normalizeAirPath(projectDirectory)?.takeIf { it.isNotBlank() }
}
