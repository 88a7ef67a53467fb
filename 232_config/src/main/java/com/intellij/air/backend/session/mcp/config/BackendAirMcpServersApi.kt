package com.intellij.air.backend.session.mcp.config

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirAiGovernanceValue
import com.intellij.air.shared.mcp.AirMcpGovernedServersChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Waits until the MCP server governance policy is ready before subscribing to MCP changes.
 */
fun governedServerChangesFromReadyPolicy(
  governance: Flow<AirAiGovernanceSnapshot>,
  changes: suspend () -> Flow<AirMcpGovernedServersChanged>,
): Flow<AirMcpGovernedServersChanged> =
  flow {
    // Suspends until mcpServers is Ready; throws NoSuchElementException if governance completes
    // without reaching it.
    governance.first { it.mcpServers is AirAiGovernanceValue.Ready }
    // Called only after readiness, again on each collection of this cold flow.
    emitAll(changes())
  }
