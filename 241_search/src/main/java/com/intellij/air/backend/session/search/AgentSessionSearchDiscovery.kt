/*
 * Chooses which project search paths a session search covers and orders them. Paths outside the
 * requested scope are dropped. A path is also dropped when another one resolves to the same
 * normalized provider directory. Paths inside the current scope path are listed before the rest.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.search.api.AgentSessionTextSearchSource
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.openapi.diagnostic.Logger
import java.time.Duration
import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(AgentSessionSearchDiscovery::class.java)

private const val DISCOVERY_PARALLELISM = 4

private const val DISCOVERY_CACHE_MAX_ENTRIES = 512L

private val DISCOVERY_CACHE_TTL: Duration = Duration.ofSeconds(30)

/**
 * A blank or missing project directory falls back to the identity path, which is returned without
 * normalization.
 */
fun resolveSearchProviderProjectDirectory(projectDirectory: String?, identityPath: String): String {
  val normalizedProjectDirectory = projectDirectory?.takeIf(String::isNotBlank)?.let(::normalizeAirPath)
  return normalizedProjectDirectory ?: identityPath
}

private fun AgentSessionSearchPath.providerProjectDirectory(): String {
  return resolveSearchProviderProjectDirectory(projectDirectory, path)
}

/**
 * Yields the source only when it also supports descriptor discovery in active mode, otherwise
 * null.
 */
private fun AgentSessionTextSearchSource.activeDescriptorDiscoverySource(): AgentSessionDescriptorDiscoverySource? {
  return (this as? AgentSessionDescriptorDiscoverySource)?.takeIf { source ->
    AgentSessionDiscoveryMode.ACTIVE in source.supportedDiscoveryModes
  }
}

@ApiStatus.Internal
fun collectAgentSessionSearchPaths(
  projects: List<AgentSessionSearchProjectEntry>,
  scopePath: String?,
  scope: AgentSessionSearchScope,
): List<AgentSessionSearchPath> {
  val normalizedScopePath = scopePath?.let(::normalizeAirPath)
  // A current-project search without a scope path has nothing to match, so it returns empty.
  if (scope == AgentSessionSearchScope.CURRENT_PROJECT && normalizedScopePath == null) return emptyList()

  val paths = linkedMapOf<String?, AgentSessionSearchPath>()
  for (project in projects) {
    for (entry in project.searchPaths()) {
      if (!isAgentSessionSearchPathInScope(entry.path, entry.projectDirectory, scope, normalizedScopePath)) continue
      // Keys are normalized again, so the identity-path fallback is normalized too; the first
      // entry for a directory wins.
      paths.putIfAbsent(normalizeAirPath(entry.providerProjectDirectory()), entry)
    }
  }
  // sortedWith is stable, so within each group paths keep their insertion order.
  return paths.values.sortedWith(
    compareBy<AgentSessionSearchPath> { path ->
      if (normalizedScopePath != null &&
        isAgentSessionSearchPathInScope(
          path.path,
          path.projectDirectory,
          AgentSessionSearchScope.CURRENT_PROJECT,
          normalizedScopePath,
        )
      ) 0 else 1
    }
  )
}
