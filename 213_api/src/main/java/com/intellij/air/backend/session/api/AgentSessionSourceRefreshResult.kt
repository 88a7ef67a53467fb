/*
 * Holds the outcome of a refresh as maps keyed by path: complete and partial thread lists, removed
 * thread ids, superseded local identities and per-path failures; every map defaults to empty.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionSourceRefreshResult(
  @JvmField val completeThreadsByPath: Map<String, List<AgentThread>> = emptyMap(),
  @JvmField val partialThreadsByPath: Map<String, List<AgentThread>> = emptyMap(),
  @JvmField val removedThreadIdsByPath: Map<String, Set<String>> = emptyMap(),
  @JvmField val supersededLocalIdentitiesByPath: Map<String, Set<LocalSessionIdentity>> = emptyMap(),
  @JvmField val failuresByPath: Map<String, Throwable> = emptyMap(),
)
