/*
 * Freezes the open thread-view surface state, keyed first by source and then by workspace,
 * together with the open workspaces, their project directories and the selected thread. Each
 * per-source accessor looks up one source key and derives its result from these maps.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import java.nio.file.Path

internal data class AgentThreadViewOpenSurfacesRefreshSnapshot(
  @JvmField val openWorkspaceIds: Set<SessionWorkspaceId>,
  @JvmField val projectDirectoriesByWorkspaceId: Map<SessionWorkspaceId, Set<Path>> = emptyMap(),
  val selectedThreadViewThreadIdentity: Pair<AgentThreadSourceKey, String>?,
  private val pendingSurfacesBySource: Map<AgentThreadSourceKey, Map<SessionWorkspaceId, List<AgentThreadViewPendingSurfaceSnapshot>>>,
  private val concreteSurfacesAwaitingNewThreadRebindBySource: Map<AgentThreadSourceKey, Map<SessionWorkspaceId, List<AgentThreadViewConcreteSurfaceSnapshot>>>,
  private val concreteOpenSurfacesBySource: Map<AgentThreadSourceKey, Map<SessionWorkspaceId, List<AgentThreadViewConcreteOpenSurfaceSnapshot>>>,
  @JvmField val concreteThreadIdentitiesByWorkspaceId: Map<SessionWorkspaceId, Set<String>>,
) {
  fun pendingSurfacesByWorkspaceId(sourceKey: AgentThreadSourceKey): Map<SessionWorkspaceId, List<AgentThreadViewPendingSurfaceSnapshot>> {
    // A source with no entry yields an empty map rather than null, so callers can iterate without
    // checks.
    return pendingSurfacesBySource.get(sourceKey).orEmpty()
  }

  fun concreteOpenSurfacesByWorkspaceId(sourceKey: AgentThreadSourceKey): Map<SessionWorkspaceId, List<AgentThreadViewConcreteOpenSurfaceSnapshot>> {
    return concreteOpenSurfacesBySource.get(sourceKey).orEmpty()
  }

  fun concreteThreadIdentitiesByWorkspaceId(sourceKey: AgentThreadSourceKey): Map<SessionWorkspaceId, Set<String>> {
    // Collects each surface's currentThreadIdentity into a LinkedHashSet, so duplicates collapse
    // and first-seen order is kept. For example, identities a, b, a become {a, b}. A workspace
    // whose surface list is empty maps to an empty set.
    return concreteOpenSurfacesByWorkspaceId(sourceKey).mapValues { (_, surfaces) ->
      surfaces.mapTo(LinkedHashSet()) { surface -> surface.currentThreadIdentity }
    }
  }
}
