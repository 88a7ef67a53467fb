/*
 * Turns plain thread lists into discovered session rows by resolving each thread's identity
 * through a namespace resolver, and can replace a row's local identity. The resolved identity
 * becomes the row's identity group.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceRef
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path

private fun DiscoveredSessionRow.withLocalIdentity(localIdentity: LocalSessionIdentity): DiscoveredSessionRow {
  // An equal identity returns the same row instance; otherwise both the thread and the row are
  // copied.
  return if (localIdentity == thread.localIdentity) {
    this
  }
  else {
    copy(thread = thread.copy(localIdentity = localIdentity))
  }
}

internal fun List<AgentThread>.toLegacyDiscoveredSessionRows(
  source: AgentSessionSource,
  projectDirectory: Path,
  namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
): List<DiscoveredSessionRow> {
  // The output keeps the input order and size, one row per thread.
  return map { thread ->
    val currentIdentity = namespaceResolver.resolveIdentity(
      sourceRef = AgentSessionSourceRef(
        source.agentId,
        source.launchTargetId,
        AgentSessionId(thread.agentSessionId ?: thread.id),
        null,
      ),
      cwd = projectDirectory,
    )
    DiscoveredSessionRow(
      thread = thread,
      identityGroup = AgentSessionIdentityGroup(currentIdentity),
    )
  }
}

private val LOG: Logger = Logger.getInstance(StructuredSessionCatalogRows::class.java)
