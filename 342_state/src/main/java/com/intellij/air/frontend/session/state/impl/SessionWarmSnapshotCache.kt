/*
 * Keeps one application-wide sessions snapshot in the IDE cache file so it can be read back as a
 * warm start. replaceSnapshot and clear build a complete new state, write it only if it differs
 * from the current one, and return whether anything changed. loadState accepts only schema version
 * 4 and replaces any other persisted state with an empty one. getSnapshot then reports a miss or
 * rebuilds the snapshot from the persisted projects.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.service
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.APP)
@State(name = "AgentSessionsWarmSnapshotCache", storages = [Storage(StoragePathMacros.CACHE_FILE)])
class SessionWarmSnapshotCache : SerializablePersistentStateComponent<SessionWarmSnapshotCache.SessionWarmSnapshotCacheState>(
  SessionWarmSnapshotCacheState(schemaVersion = 4),
) {
  fun getSnapshot(): SessionsSnapshot? {
    val persistedState = state
    // hasSnapshot separates "nothing saved" from a saved snapshot with zero projects, which is
    // still a hit.
    if (!persistedState.hasSnapshot) {
      LOG.info(
        "Agent Sessions warm snapshot cache read: result=miss, schemaVersion=${persistedState.schemaVersion}, " +
        "persistedProjects=${persistedState.projects.size}, persistedSessions=${persistedState.sessionCount()}",
      )
      return null
    }

    // Projects for which restoreProjectWorkspace returns null are dropped, so the restored count
    // can be lower than persistedProjects.
    val snapshot = SessionsSnapshot(persistedState.projects.mapNotNull(::restoreProjectWorkspace))
    LOG.info(
      "Agent Sessions warm snapshot cache read: result=hit, " +
      "schemaVersion=${persistedState.schemaVersion}, persistedProjects=${persistedState.projects.size}, " +
      "persistedSessions=${persistedState.sessionCount()}, restored=${snapshot.diagnosticSummary()}",
    )
    return snapshot
  }

  fun replaceSnapshot(snapshot: SessionsSnapshot): Boolean {
    val nextState = SessionWarmSnapshotCacheState(
      schemaVersion = 4,
      hasSnapshot = true,
      projects = snapshot.projects.map { project -> project.toPersistedProjectWorkspace() },
    )
    // Data class equality compares all three fields, so replacing with the same snapshot twice
    // returns true and then false.
    if (state == nextState) return false
    updateState { nextState }
    return true
  }

  fun clear(): Boolean {
    val nextState = SessionWarmSnapshotCacheState(schemaVersion = 4)
    // The cleared state equals the initial default, so clearing a fresh cache returns false and
    // writes nothing.
    if (state == nextState) return false
    updateState { nextState }
    return true
  }

  override fun loadState(state: SessionWarmSnapshotCacheState) {
    // States written with another schema version are discarded instead of being restored
    val acceptedState = if (state.schemaVersion == 4) {
      state
    }
    else {
      LOG.info(
        "Agent Sessions warm snapshot cache state dropped: reason=schemaMismatch, " +
        "schemaVersion=${state.schemaVersion}, expectedSchemaVersion=4, " +
        "persistedProjects=${state.projects.size}, persistedSessions=${state.sessionCount()}",
      )
      // For example, a stored version-3 state becomes an empty version-4 state, which getSnapshot
      // reports as a miss.
      SessionWarmSnapshotCacheState(schemaVersion = 4)
    }
    super.loadState(acceptedState)
    LOG.info(
      "Agent Sessions warm snapshot cache state loaded: hasSnapshot=${acceptedState.hasSnapshot}, " +
      "schemaVersion=${acceptedState.schemaVersion}, persistedProjects=${acceptedState.projects.size}, " +
      "persistedSessions=${acceptedState.sessionCount()}",
    )
  }

  @Serializable
  data class SessionWarmSnapshotCacheState(
    val schemaVersion: Int = 0,
    val hasSnapshot: Boolean = false,
    internal val projects: List<PersistedProjectWorkspace> = emptyList(),
  )

  companion object {
    @JvmStatic
    fun getInstance(): SessionWarmSnapshotCache = service()
  }
}
