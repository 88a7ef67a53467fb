/*
 * Keeps an application-wide, persisted cache of per-path snapshots, keyed by the path after
 * normalizeAirPath. Reads turn stored state into AgentThreadWarmPathSnapshot with toSnapshot.
 * Writes first pass through normalizeWarmPathSnapshot and toState, then replace the immutable map
 * through updateState. Each mutator returns true only when it changed the stored map. The nested
 * data classes give the serialized shape.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(name = "AgentThreadListWarmCache", storages = [Storage("\$CACHE_FILE\$")])
@ApiStatus.Internal
class AgentThreadWarmStateService :
  SerializablePersistentStateComponent<AgentThreadWarmStateService.WarmState>(WarmState()),
  ThreadWarmState {

  override fun pathSnapshotPaths(): Set<String> {
    // Copies the already normalized keys into a LinkedHashSet, so the map's iteration order is
    // kept.
    return state.snapshotsByPath.keys.toCollection(LinkedHashSet())
  }

  override fun getPathSnapshot(path: String): AgentThreadWarmPathSnapshot? {
    val normalizedPath = normalizeAirPath(path)
    return state.snapshotsByPath[normalizedPath]?.toSnapshot()
  }

  override fun setPathSnapshot(path: String, snapshot: AgentThreadWarmPathSnapshot): Boolean {
    val normalizedPath = normalizeAirPath(path)
    val normalizedSnapshot = normalizeWarmPathSnapshot(snapshot).toState()
    // An equal stored value means no write happens and the call reports false.
    if (state.snapshotsByPath[normalizedPath] == normalizedSnapshot) {
      return false
    }
    updateState { currentState ->
      currentState.copy(snapshotsByPath = currentState.snapshotsByPath + (normalizedPath to normalizedSnapshot))
    }
    return true
  }

  override fun updatePathSnapshots(transform: (AgentThreadWarmPathSnapshot) -> AgentThreadWarmPathSnapshot): Boolean {
    var changed = false
    updateState { currentState ->
      changed = false
      val updated = currentState.snapshotsByPath.mapValues { (_, stored) ->
        val current = stored.toSnapshot()
        val transformed = transform(current)
        // An untouched snapshot keeps its stored object. A changed one is normalized and compared
        // again, so an edit that normalization undoes still counts as no change.
        if (transformed == current) {
          stored
        }
        else {
          val normalized = normalizeWarmPathSnapshot(transformed).toState()
          if (normalized == stored) {
            stored
          }
          else {
            changed = true
            normalized
          }
        }
      }
      // Returning currentState itself when nothing differs leaves the stored map untouched.
      if (changed) currentState.copy(snapshotsByPath = updated) else currentState
    }
    return changed
  }

  override fun removePathSnapshot(path: String): Boolean {
    val normalizedPath = normalizeAirPath(path)
    // An unknown path returns false without writing.
    if (state.snapshotsByPath[normalizedPath] == null) return false
    updateState { it.copy(snapshotsByPath = it.snapshotsByPath - normalizedPath) }
    return true
  }

  override fun retainPathSnapshots(paths: Set<String>): Boolean {
    val normalizedPaths = paths.mapTo(LinkedHashSet(), ::normalizeAirPath)
    // If every stored key is in the set, including when nothing is stored, there is nothing to
    // drop. An empty paths set with stored entries clears them all.
    if (state.snapshotsByPath.keys.all { it in normalizedPaths }) return false
    updateState { it.copy(snapshotsByPath = it.snapshotsByPath.filterKeys { path -> path in normalizedPaths }) }
    return true
  }

  @Serializable
  data class WarmState(
    @JvmField val snapshotsByPath: Map<String, WarmPathSnapshotState> = emptyMap(),
  )

  @Serializable
  data class WarmPathSnapshotState(
    @JvmField val threads: List<WarmThreadState> = emptyList(),
    @JvmField val agentLoadStates: Map<String, String> = emptyMap(),
    @JvmField val agentsWithUnknownThreadCount: List<String> = emptyList(),
    @JvmField val updatedAt: Long = 0L,
  )

  @Serializable
  data class WarmThreadState(
    @JvmField val id: String = "",
    @JvmField val title: String = "",
    @JvmField val updatedAt: Long = 0L,
    @JvmField val providerUpdatedAt: Long? = updatedAt,
    @JvmField val activity: String = "",
    @JvmField val agentId: String = "",
    @JvmField val subAgents: List<WarmSubAgentState> = emptyList(),
    @JvmField val originBranch: String? = null,
    @JvmField val aggregateExclusion: String? = null,
    @JvmField val cost: WarmThreadCostState? = null,
    @JvmField val userColor: String? = null,
    @JvmField val interactionSurfaceId: String? = null,
    @JvmField val launchTargetId: String? = null,
    @JvmField val projectDirectory: String? = null,
    @JvmField val localSessionId: String? = null,
    @JvmField val agentSessionId: String? = null,
    @JvmField val lastUserPromptAt: Long? = null,
  )

  @Serializable
  data class WarmThreadCostState(
    @JvmField val amountUsd: String? = null,
    @JvmField val kind: String = "UNAVAILABLE",
    @JvmField val matchedModelId: String? = null,
  )

  @Serializable
  data class WarmSubAgentState(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val activity: String = "READY",
  )
}
