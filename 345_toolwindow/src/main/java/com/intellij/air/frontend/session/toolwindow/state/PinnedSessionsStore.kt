/*
 * Application-wide store of pinned sessions, persisted as the AgentThreadPinnedSessions state in
 * other.xml through the custom serializer. Callers read pin status from a set-valued flow derived
 * from the state and change it through a synchronized toggle. A loaded state whose schema version
 * differs from the current one is replaced by an empty state and flagged. A later call to
 * markLoadedMigrationForPersistence consumes that flag once and re-emits the state, so the reset
 * gets stored.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.persist.PersistedSessionId
import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable
import java.util.concurrent.atomic.AtomicBoolean

@Service(Service.Level.APP)
@State(name = "AgentThreadPinnedSessions", storages = [Storage("other.xml")])
class PinnedSessionsStore : ObservablePersistentStateComponent<PinnedSessionsStore.PinnedSessionsState>(
  PinnedSessionsState(schemaVersion = PINNED_SESSIONS_SCHEMA_VERSION)
) {
  /**
   * Set only when a loaded state was discarded because of its schema version; cleared by the first
   * markLoadedMigrationForPersistence call that sees it.
   */
  private val loadedStateNeedsRewrite = AtomicBoolean()

  /**
   * Set view of the pinned list, derived from stateFlow, which gives isPinned a cheap membership
   * check.
   */
  val pinnedSessionIds: StateFlow<Set<SessionId>> = stateFlow.mapState { persistedState ->
    persistedState.pinnedSessions.toSet()
  }

  fun isPinned(sessionId: SessionId): Boolean {
    return sessionId in pinnedSessionIds.value
  }

  @Synchronized
  fun setPinned(sessionId: SessionId, pinned: Boolean): Boolean {
    // Returns early when the session already has the requested pin state, which also keeps
    // duplicates out of the list; the boolean tells callers whether anything changed.
    if (sessionId in state.pinnedSessions == pinned) {
      return false
    }
    updateStateAndEmit { current ->
      val updatedIds = if (pinned) {
        // New pins are appended, so the list keeps the order in which sessions were pinned.
        current.pinnedSessions + sessionId
      }
      else {
        current.pinnedSessions - sessionId
      }
      current.copy(pinnedSessions = updatedIds)
    }
    return true
  }

  override fun normalizeLoadedState(state: PinnedSessionsState): PinnedSessionsState {
    if (state.schemaVersion == PINNED_SESSIONS_SCHEMA_VERSION) {
      return state
    }
    // Unknown schema: reset to an empty store and request a rewrite via markLoadedMigrationForPersistence.
    loadedStateNeedsRewrite.set(true)
    return PinnedSessionsState(schemaVersion = PINNED_SESSIONS_SCHEMA_VERSION)
  }

  fun markLoadedMigrationForPersistence() {
    // compareAndSet runs the rewrite at most once per raised flag, even when several callers race.
    if (!loadedStateNeedsRewrite.compareAndSet(true, false)) return
    // Emit an unchanged copy so the reset state gets written back.
    updateStateAndEmit { current -> current.copy() }
  }

  @Serializable(with = PinnedSessionsStateSerializer::class)
  data class PinnedSessionsState(
    val schemaVersion: Int = 1,
    val pinnedSessions: List<SessionId> = emptyList(),
    /** Persisted values this build cannot restore; they are written back unchanged. */
    internal val unresolvedPinnedSessions: List<PersistedSessionId> = emptyList(),
  )
}

private const val PINNED_SESSIONS_SCHEMA_VERSION = 2
