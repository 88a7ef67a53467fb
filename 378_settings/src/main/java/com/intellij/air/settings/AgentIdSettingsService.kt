/*
 * Keeps application-wide agent settings in one immutable AgentSettingsState: enablement overrides
 * keyed by entry storage keys, disabled feature ids, launch preferences and the last enabled entry
 * kind, with per-agent keys holding AgentId values. Reads use the current state, some through
 * top-level helpers that take the state as an argument. Each write builds a new copy and passes it
 * to updateStateAndEmit, and most writers return early when nothing would change. Loaded state is
 * normalized first, and a one-time migration is guarded by a flag stored in the same state.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.isAcpCatalogAgentId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(
  name = "AgentSessionProviderSettings",
  storages = [Storage("agent.xml")],
)
class AgentIdSettingsService :
  ObservablePersistentStateComponent<AgentIdSettingsService.AgentSettingsState>(AgentSettingsState()) {
  @Serializable
  data class AgentLaunchPreferences(
    @JvmField val interactionSurfaceId: String? = null,
    @JvmField val terminalAdditionalArguments: List<String> = emptyList(),
    @JvmField val acpArgumentsOverride: List<String>? = null,
  ) {
    /**
     * A null or unrecognized id falls back to defaultValue, so only the two known ids override the
     * caller's default.
     */
    fun preferTerminalSurface(defaultValue: Boolean): Boolean = when (interactionSurfaceId) {
      TERMINAL_SURFACE_ID -> true
      NATIVE_SURFACE_ID -> false
      else -> defaultValue
    }

    private companion object {
      const val TERMINAL_SURFACE_ID = "terminal"
      const val NATIVE_SURFACE_ID = "native"
    }
  }

  /**
   * Per-agent maps are keyed by strings: storage keys from AgentSettingsEntryId, or AgentId.value,
   * so the state can be serialized directly.
   */
  @Serializable
  data class AgentSettingsState(
    @JvmField val agentEnablementOverridesBySource: Map<String, Boolean> = emptyMap(),
    @JvmField val disabledAgentFeatureIds: Set<String> = emptySet(),
    @JvmField val agentLaunchPreferences: Map<String, AgentLaunchPreferences> = emptyMap(),
    @JvmField val lastEnabledEntryKindByAgentId: Map<String, String> = emptyMap(),
    @JvmField val migratedLegacyDynamicAgentEnablement: Boolean = false,
  )

  fun isAgentEnabled(agentId: AgentId, enabledByDefault: Boolean): Boolean {
    return isAgentEnabled(state, agentId, enabledByDefault)
  }

  /**
   * Applies one value to every entry kind of the agent. When enabled equals enabledByDefault, the
   * overrides are removed so the default applies again. Otherwise each kind's key stores enabled.
   * For example, enabled=false with enabledByDefault=true stores false under every kind's key.
   */
  fun setAgentEnabled(agentId: AgentId, enabled: Boolean, enabledByDefault: Boolean) {
    val existingOverrides = state.agentEnablementOverridesBySource
    val nextOverrides = existingOverrides.toMutableMap()
    AgentSettingsEntryKind.entries.forEach { kind ->
      val key = AgentSettingsEntryId(agentId = agentId, kind = kind).storageKey
      if (enabled == enabledByDefault) {
        nextOverrides.remove(key)
      }
      else {
        nextOverrides[key] = enabled
      }
    }
    // Map equality is by content, so repeating the same call emits nothing.
    if (nextOverrides == existingOverrides) return
    updateStateAndEmit {
      it.copy(agentEnablementOverridesBySource = nextOverrides)
    }
  }

  fun isAgentEnabled(entryId: AgentSettingsEntryId, enabledByDefault: Boolean): Boolean {
    return isAgentEnabled(state, entryId, enabledByDefault)
  }

  fun resolveAgentEnablement(
    entriesWithDefaults: Map<AgentSettingsEntryId, Boolean>,
  ): Map<AgentSettingsEntryId, Boolean> {
    return resolveAgentEnablement(state, entriesWithDefaults)
  }

  /**
   * Enabling makes the entry exclusive: every kind of the agent is first stored as false, then
   * this entry's key is set true. For example, enabling CUSTOM leaves MANAGED and DISCOVERED
   * stored as false. Disabling writes only this entry's key.
   */
  fun setAgentEnabled(entryId: AgentSettingsEntryId, enabled: Boolean) {
    val existingOverrides = state.agentEnablementOverridesBySource
    val nextOverrides = existingOverrides.toMutableMap()
    if (enabled) {
      AgentSettingsEntryKind.entries.forEach { kind ->
        nextOverrides[AgentSettingsEntryId(entryId.agentId, kind).storageKey] = false
      }
    }
    nextOverrides[entryId.storageKey] = enabled
    val existingLastEnabledKinds = state.lastEnabledEntryKindByAgentId
    // Records the kind name and replaces any earlier kind for the agent. Disabling leaves the
    // record as it was.
    val nextLastEnabledKinds = if (enabled) {
      existingLastEnabledKinds + (entryId.agentId.value to entryId.kind.name)
    } else {
      existingLastEnabledKinds
    }
    if (nextOverrides == existingOverrides && nextLastEnabledKinds == existingLastEnabledKinds) return
    updateStateAndEmit {
      it.copy(
        agentEnablementOverridesBySource = nextOverrides,
        lastEnabledEntryKindByAgentId = nextLastEnabledKinds,
      )
    }
  }

  /**
   * Returns null when nothing is recorded or the stored name matches no current enum constant.
   */
  fun lastEnabledEntryKind(agentId: AgentId): AgentSettingsEntryKind? =
    state.lastEnabledEntryKindByAgentId[agentId.value]?.let { kindName ->
      AgentSettingsEntryKind.entries.firstOrNull { it.name == kindName }
    }

  /**
   * Clears all persisted agent overrides, disabled features, launch preferences and last enabled kinds.
   * The legacy migration marker is kept.
   */
  @ApiStatus.Internal
  fun clearAgentSettings() {
    // The early return skips emitting when all four collections are already empty. The migration
    // flag plays no part in this check.
    val currentState = state
    if (
      currentState.agentEnablementOverridesBySource.isEmpty() &&
      currentState.disabledAgentFeatureIds.isEmpty() &&
      currentState.agentLaunchPreferences.isEmpty() &&
      currentState.lastEnabledEntryKindByAgentId.isEmpty()
    ) {
      return
    }
    updateStateAndEmit { stored ->
      stored.copy(
        agentEnablementOverridesBySource = emptyMap(),
        disabledAgentFeatureIds = emptySet(),
        agentLaunchPreferences = emptyMap(),
        lastEnabledEntryKindByAgentId = emptyMap(),
      )
    }
  }

  /**
   * An agent with no stored entry gets all-default preferences, and nothing is written.
   */
  fun launchPreferences(agentId: AgentId): AgentLaunchPreferences =
    state.agentLaunchPreferences[agentId.value] ?: AgentLaunchPreferences()

  /**
   * Makes two separate state updates: enablement first, then the surface id merged into the
   * agent's existing launch preferences.
   */
  fun selectAgentCard(entryId: AgentSettingsEntryId, interactionSurfaceId: AgentInteractionSurfaceId) {
    setAgentEnabled(entryId, enabled = true)
    setLaunchPreferences(
      agentId = entryId.agentId,
      preferences = launchPreferences(entryId.agentId).copy(interactionSurfaceId = interactionSurfaceId.value),
    )
  }

  fun setAgentCardEnabled(entryId: AgentSettingsEntryId, enabled: Boolean) {
    if (enabled) {
      // The surface comes from the entry kind's cardInteractionSurface, so enabling a card also
      // fixes how it launches.
      selectAgentCard(entryId = entryId, interactionSurfaceId = entryId.kind.cardInteractionSurface)
    }
    else {
      setAgentEnabled(entryId, enabled = false)
    }
  }

  // One-time reset of ACP catalog agents whose stored overrides are managed-enabled with discovered and custom disabled;
  // returns the number of agents reset.
  @ApiStatus.Internal
  fun migrateLegacyDynamicAgentEnablement(): Int {
    // Filled inside the update lambda so the count can be returned. It stays empty when the
    // migration already ran.
    val agentIdsChangedByMigration = HashSet<AgentId>()
    updateStateAndEmit { currentState ->
      if (currentState.migratedLegacyDynamicAgentEnablement) {
        return@updateStateAndEmit currentState
      }

      // Storage keys that do not parse are skipped. An agent qualifies only when all three
      // overrides exist with MANAGED true and DISCOVERED and CUSTOM false. A missing key reads as
      // null and fails the check.
      val dynamicAgentIdsWithLegacyOverrides = currentState.agentEnablementOverridesBySource.keys
        .asSequence()
        .mapNotNull(AgentSettingsEntryId::fromStorageKeyOrNull)
        .map(AgentSettingsEntryId::agentId)
        .filter(::isAcpCatalogAgentId)
        .distinct()
        .filter { agentId ->
          currentState.agentEnablementOverridesBySource[AgentSettingsEntryId(agentId = agentId, kind = AgentSettingsEntryKind.MANAGED).storageKey] == true &&
            currentState.agentEnablementOverridesBySource[AgentSettingsEntryId(agentId = agentId, kind = AgentSettingsEntryKind.DISCOVERED).storageKey] == false &&
            currentState.agentEnablementOverridesBySource[AgentSettingsEntryId(agentId = agentId, kind = AgentSettingsEntryKind.CUSTOM).storageKey] == false
        }
        .toCollection(agentIdsChangedByMigration)

      // Drops every override key of the qualifying agents, for all kinds, and keeps keys that do
      // not parse.
      val nextAgentEnablementOverridesBySource = currentState.agentEnablementOverridesBySource
        .filterKeys { storageKey ->
          val entryId = AgentSettingsEntryId.fromStorageKeyOrNull(storageKey) ?: return@filterKeys true
          entryId.agentId !in dynamicAgentIdsWithLegacyOverrides
        }
      val nextLastEnabledKinds = currentState.lastEnabledEntryKindByAgentId -
        dynamicAgentIdsWithLegacyOverrides.mapTo(HashSet(), AgentId::value)

      // The flag is set even when no agent qualified, so later calls return the state unchanged.
      currentState.copy(
        agentEnablementOverridesBySource = nextAgentEnablementOverridesBySource,
        lastEnabledEntryKindByAgentId = nextLastEnabledKinds,
        migratedLegacyDynamicAgentEnablement = true,
      )
    }
    return agentIdsChangedByMigration.size
  }

  fun setLaunchPreferences(agentId: AgentId, preferences: AgentLaunchPreferences) {
    // Compares against the effective preferences, so setting defaults for an agent with no stored
    // entry does nothing.
    val currentPreferences = launchPreferences(agentId)
    if (preferences == currentPreferences) return
    updateStateAndEmit {
      // Preferences equal to the defaults remove the agent's entry instead of storing it, so only
      // non-default preferences are kept.
      val nextPreferences = if (preferences == AgentLaunchPreferences()) {
        it.agentLaunchPreferences - agentId.value
      }
      else {
        it.agentLaunchPreferences + (agentId.value to preferences)
      }
      it.copy(agentLaunchPreferences = nextPreferences)
    }
  }

  fun isAgentFeatureEnabled(agentId: AgentId, featureId: String): Boolean {
    // Features are enabled unless their combined agent-and-feature id appears in the disabled set.
    return agentFeatureStorageId(agentId = agentId, featureId = featureId) !in state.disabledAgentFeatureIds
  }

  fun setAgentFeatureEnabled(agentId: AgentId, featureId: String, enabled: Boolean) {
    val storageId = agentFeatureStorageId(agentId = agentId, featureId = featureId)
    val existing = state.disabledAgentFeatureIds
    // Adding to or removing from the set is a no-op when the feature is already in that state, and
    // the next line then skips the update.
    val next = if (enabled) existing - storageId else existing + storageId
    if (next == existing) return
    updateStateAndEmit {
      it.copy(disabledAgentFeatureIds = next)
    }
  }

  /**
   * Each override key is parsed and re-serialized through storageKey, and keys that fail to parse
   * are dropped. If two keys produce the same key, toMap keeps the value from the later one. One
   * fixed feature id is always removed. Launch-preference keys go through AgentId.fromOrNull, and
   * invalid ones are dropped.
   */
  override fun normalizeLoadedState(state: AgentSettingsState): AgentSettingsState {
    return state.copy(
      agentEnablementOverridesBySource = state.agentEnablementOverridesBySource
        .mapNotNull { (storageKey, enabled) ->
          AgentSettingsEntryId.fromStorageKeyOrNull(storageKey)?.storageKey?.let { normalizedKey ->
            normalizedKey to enabled
          }
        }
        .toMap(LinkedHashMap<String, Boolean>()),
      disabledAgentFeatureIds = state.disabledAgentFeatureIds - "pi:jbcentral.models",
      agentLaunchPreferences = state.agentLaunchPreferences
        .mapNotNull { (agentId, launchPreferences) ->
          AgentId.fromOrNull(agentId)?.value?.let { it to launchPreferences }
        }
        .toMap(LinkedHashMap<String, AgentLaunchPreferences>()),
    )
  }

  /**
   * With nothing stored, a default state is loaded explicitly.
   */
  override fun noStateLoaded() {
    loadState(AgentSettingsState())
  }
}
