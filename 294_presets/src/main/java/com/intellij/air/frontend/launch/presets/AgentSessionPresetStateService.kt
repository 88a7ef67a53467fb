package com.intellij.air.frontend.launch.presets

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AgentSessionPresetStateService>()

/**
 * Persists agent session presets ([quick new-session picks][AgentSessionPreset]).
 * Application-scoped: presets are global settings, not tied to a project or workspace.
 */
@Service(Service.Level.APP)
@State(name = "AgentSessionPresetState", storages = [Storage("agent.xml")])
@ApiStatus.Internal
class AgentSessionPresetStateService : ObservablePersistentStateComponent<AgentSessionPresetStateService.AgentSessionPresetState>(
  AgentSessionPresetState(),
) {

  /**
   * The stored presets. Projects combine the state flow with live routes to derive their picker rows.
   */
  fun presets(): List<AgentSessionPreset> = state.presets.map(AgentSessionPresetEntry::toPreset)

  // Converts the whole stored list on each lookup before searching it.
  fun preset(id: String): AgentSessionPreset? = presets().firstOrNull { it.id == id }

  /**
   * Commit the whole preset list in one write.
   *
   * No-op when the list is unchanged.
   */
  fun setPresets(presets: List<AgentSessionPreset>) {
    val entries = presets.map(AgentSessionPreset::toEntry)
    // Compared in stored form, so presets that map to equal entries count as unchanged and emit
    // nothing.
    if (state.presets == entries) return
    updateStateAndEmit { current -> current.copy(presets = entries) }
  }

  /** Whether the one-shot launch profile migration has already run. */
  fun migratedFromLaunchProfiles(): Boolean = state.migratedFromLaunchProfiles

  /** Marks the one-shot launch profile migration done without committing any presets. */
  fun setMigratedFromLaunchProfiles() {
    // Already set: skip the write so no redundant state is emitted.
    if (state.migratedFromLaunchProfiles) return
    updateStateAndEmit { current -> current.copy(migratedFromLaunchProfiles = true) }
  }

  @Serializable
  data class AgentSessionPresetState(
    @JvmField val presets: List<AgentSessionPresetEntry> = emptyList(),

    /**
     * `true` once the one-shot launch profile migration has run, whether or not any presets resulted.
     */
    @JvmField val migratedFromLaunchProfiles: Boolean = false,
  )

  // Entries are checked in stored order, so when ids collide, the first entry that passes every
  // check is the one kept.
  override fun normalizeLoadedState(state: AgentSessionPresetState): AgentSessionPresetState {
    val keptIds = HashSet<String>()
    val keptPresets = state.presets.filter { entry ->
      val reason = malformedPresetReason(entry, keptIds)
      if (reason != null) {
        LOG.warn("Air session preset dropped while loading: id='${entry.id}', reason=$reason")
        return@filter false
      }
      // Only entries that pass are recorded, so a malformed entry never makes a later valid one
      // with the same id count as a duplicate.
      keptIds += entry.id
      true
    }
    /**
     * Nothing dropped: return the loaded instance as is, not a copy.
     */
    if (keptPresets.size == state.presets.size) return state
    return state.copy(presets = keptPresets)
  }

  /**
   * Why an entry cannot back a preset, or `null` when it fits: blank or foreign id, blank
   * required field, or an id already seen in [keptIds]. One bad entry in `agent.xml` must never
   * take the surviving presets down with it.
   */
  private fun malformedPresetReason(entry: AgentSessionPresetEntry, keptIds: Set<String>): String? = when {
    entry.id.isBlank() -> "blank id"
    !AgentSessionPreset.isPresetId(entry.id) -> "id without the 'preset:' prefix"
    entry.name.isBlank() -> "blank name"
    entry.agentId.isBlank() -> "blank agent id"
    entry.id in keptIds -> "duplicate id"
    else -> null
  }
}
