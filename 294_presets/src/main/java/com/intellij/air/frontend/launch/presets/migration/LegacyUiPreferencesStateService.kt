/*
 * An application-level state component persists legacy agent-session UI preferences under
 * "AgentSessionUiPreferencesState" in other.xml and holds them as one immutable snapshot for
 * migration. The platform reads and writes that snapshot through kotlinx.serialization.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable

/**
 * Holds legacy UI preference payloads for migration.
 */
@Service(Service.Level.APP)
@State(
  name = "AgentSessionUiPreferencesState",
  storages = [Storage("other.xml")]
)
/**
 * The default UiPreferencesState passed here is the state used until stored data is loaded.
 */
class LegacyUiPreferencesStateService :
  SerializablePersistentStateComponent<LegacyUiPreferencesStateService.UiPreferencesState>(
  UiPreferencesState()
) {
  /**
   * Every field has a default, so a stored entry that lacks some fields still deserializes, taking
   * empty maps or nulls for them.
   */
  @Serializable
  data class UiPreferencesState(
    @JvmField val agentOptionsByAgentId: Map<String, Set<String>> = emptyMap(),
    @JvmField val lastSelectedAgentId: String? = null,
    @JvmField val sessionFolderAgentLaunchProfileId: String? = null,
  @JvmField val lastUsedPresetId: String? = null,
  @JvmField val lastUsedTunedSettings: LegacyLaunchProfile? = null,
  @JvmField val lastUsedLaunchProfile: LegacyLaunchProfile? = null,
  @JvmField val lastUsedSessionParametersByAgentId: Map<String, AgentSessionParameters> = emptyMap(),
  )
}
