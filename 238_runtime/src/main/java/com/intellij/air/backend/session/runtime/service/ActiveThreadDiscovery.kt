/*
 * Runs active discovery for every request path at once and merges the per-path outcomes into one
 * source refresh result. Each path gets its own ProviderRefreshPathLoader, started with async in
 * the caller's scope. All loaders start before any is awaited, so the paths load in parallel and
 * the results keep the request's path order.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshRequest
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshResult
import com.intellij.air.backend.session.api.isAgentSessionDiscoveryUnavailable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fans out active discovery across the request paths and aggregates one source result.
 */
private class ActiveThreadDiscovery(
  private val request: AgentSessionSourceRefreshRequest,
  private val sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
  private val source: AgentSessionDescriptorDiscoverySource,
  private val runner: AgentThreadProviderRefreshRunner,
) {
  suspend operator fun invoke(scope: CoroutineScope): AgentSessionSourceRefreshResult {
    // With no paths there is nothing to discover, so an empty result is returned and no coroutine
    // is started.
    if (request.paths.isEmpty()) return AgentSessionSourceRefreshResult()

    val pathResults = request.paths.map { path ->
      scope.async {
        ProviderRefreshPathLoader(
          request = request,
          path = path,
          sessionDiscoveryBatcher = sessionDiscoveryBatcher,
          source = source,
          runner = runner,
        ).invoke(this)
      }
    }.map { task -> task.await() }

    val completeThreadsByPath = pathResults
      .mapNotNull { result -> result.threads?.let { threads -> result.path to threads } }
      .toMap()
    // Superseded identities are kept only for paths with non-null threads, so this map has the
    // same keys as completeThreadsByPath.
    val supersededLocalIdentitiesByPath = pathResults
      .filter { result -> result.threads != null }
      .associate { result -> result.path to result.supersededLocalIdentities }
    // A failed path whose failure is marked as discovery-unavailable is dropped, so it shows up in
    // neither the thread map nor the failure map.
    val failuresByPath = pathResults
      .filter { result -> result.threads == null }
      .mapNotNull { result ->
        result.failure
          ?.takeUnless { failure -> failure.isAgentSessionDiscoveryUnavailable }
          ?.let { failure -> result.path to failure }
      }
      .toMap()
    return AgentSessionSourceRefreshResult(
      completeThreadsByPath = completeThreadsByPath,
      supersededLocalIdentitiesByPath = supersededLocalIdentitiesByPath,
      failuresByPath = failuresByPath,
    )
  }
}
