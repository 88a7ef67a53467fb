/*
 * Provides the discovery-mode sets, gate scope key, count comparison and demand flow for the ACP
 * session list scheduler; the demand flow waits for the windows to be reported, then tracks
 * whether any workspace is shown.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionListWindowService
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

private val LOG = logger<AcpSessionListScheduler>()

private val ACTIVE_ONLY = setOf(AgentSessionDiscoveryMode.ACTIVE)

private val ARCHIVED_ONLY = setOf(AgentSessionDiscoveryMode.ARCHIVED)

private val BOTH_MODES = setOf(AgentSessionDiscoveryMode.ACTIVE, AgentSessionDiscoveryMode.ARCHIVED)

internal const val ACP_SESSION_LIST_SCHEDULER_GATE: String = "air.acp.session.list.scheduler"

/**
 * A null previous never counts as more, and a null receiver beats any non-null previous; for
 * example, null vs 5 is true, 7 vs 5 true, 5 vs 5 false.
 */
private fun Int?.showsMoreThan(previous: Int?): Boolean = when {
  previous == null -> false
  this == null -> true
  else -> this > previous
}

/**
 * Waits until the session list windows have been reported, then emits whether the current window
 * shows at least one workspace.
 */
internal fun acpSessionListDemand(windows: AgentSessionListWindowService): Flow<Boolean> = flow {
  // Suspends until reported yields true, so no demand is emitted before then.
  windows.reported.first { it }
  emitAll(windows.window.map { it.shownWorkspaces.isNotEmpty() })
}
