/*
 * Holds refresh-source helpers: a logger tagged with the selector class, a rule letting every
 * discovery kind except a materialized replica own the complete session list, and a log label for
 * a source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentRefreshSourceSelector>()

/** Every source kind except a materialized replica may own the complete session list. */
private fun AgentSessionDiscoverySourceKind.canOwnCompleteSessionList(): Boolean {
  return this != AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA
}

internal fun AgentSessionSource.refreshLogLabel(): String {
  // Kind names are lowercased, so MATERIALIZED_REPLICA shows as materialized_replica.
  return "$agentId/$launchTargetId/${discoverySourceKind().name.lowercase()}/${javaClass.simpleName}"
}
