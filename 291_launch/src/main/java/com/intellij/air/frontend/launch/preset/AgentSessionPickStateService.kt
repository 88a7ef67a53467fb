/*
 * Persists three optional agent-session picks application-wide, storing each as its raw string and
 * handing it back out as an AgentSessionPickId. Each getter parses the stored string through
 * AgentSessionPickId.fromStoredValue. Each setter stores pick.value and calls updateStateAndEmit
 * only when that string differs from the current one. Loaded state is normalized through the same
 * parser, so readers and setters work on the same form.
 */
package com.intellij.air.frontend.launch.preset

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(name = "AgentSessionPickState", storages = [Storage("other.xml")])
@ApiStatus.Internal
class AgentSessionPickStateService : ObservablePersistentStateComponent<AgentSessionPickStateService.AgentSessionPickState>(AgentSessionPickState()) {
  /**
   * The parse happens on every call, so the result reflects whatever string is currently in state.
   */
  fun newSessionPick(): AgentSessionPickId? = AgentSessionPickId.fromStoredValue(state.newSessionPick)

  fun setNewSessionPick(pick: AgentSessionPickId?) {
    val storedValue = pick?.value
    // The comparison is on the stored string, so setting the same pick twice does not emit;
    // passing null clears the pick and emits only if one was set.
    if (state.newSessionPick == storedValue) return
    updateStateAndEmit { current -> current.copy(newSessionPick = storedValue) }
  }

  fun mergePick(): AgentSessionPickId? = AgentSessionPickId.fromStoredValue(state.mergePick)

  fun setMergePick(pick: AgentSessionPickId?) {
    val storedValue = pick?.value
    if (state.mergePick == storedValue) return
    updateStateAndEmit { current -> current.copy(mergePick = storedValue) }
  }

  fun sessionFolderPick(): AgentSessionPickId? = AgentSessionPickId.fromStoredValue(state.sessionFolderPick)

  fun setSessionFolderPick(pick: AgentSessionPickId?) {
    val storedValue = pick?.value
    if (state.sessionFolderPick == storedValue) return
    updateStateAndEmit { current -> current.copy(sessionFolderPick = storedValue) }
  }

  /** Resets all picks to their defaults, emitting only if something was set. */
  fun clearPicks() {
    // Data-class equality against a fresh default makes this a no-op when all three picks are
    // already null.
    if (state == AgentSessionPickState()) return
    updateStateAndEmit { AgentSessionPickState() }
  }

  /**
   * Each stored string goes through fromStoredValue and back to value, so a string the parser
   * rejects is kept as null.
   */
  override fun normalizeLoadedState(state: AgentSessionPickState): AgentSessionPickState =
    state.copy(
      newSessionPick = AgentSessionPickId.fromStoredValue(state.newSessionPick)?.value,
      mergePick = AgentSessionPickId.fromStoredValue(state.mergePick)?.value,
      sessionFolderPick = AgentSessionPickId.fromStoredValue(state.sessionFolderPick)?.value
    )

  @Serializable
  data class AgentSessionPickState(
    @JvmField val newSessionPick: String? = null,
    @JvmField val mergePick: String? = null,
    @JvmField val sessionFolderPick: String? = null
  ) {
    // This yields the same result as newSessionPick() but is read directly from a state snapshot.
    val newSessionPickId: AgentSessionPickId?
      get() = AgentSessionPickId.fromStoredValue(newSessionPick)
  }
}
