/*
 * Keeps launch profile state as one application-wide component, persisted in agent.xml under the
 * named state key and starting from an all-default state.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.serialization.Serializable

/**
 * Read-only accessor for persisted launch profile state.
 */
@Service(Service.Level.APP)
@State(name = "AgentSessionLaunchProfileStateV2", storages = [Storage("agent.xml")])
internal class LegacyLaunchProfileStateService
    : SerializablePersistentStateComponent<LegacyLaunchProfileStateService.LaunchProfileState>(LaunchProfileState()) {
  // Every field has a default, so keys missing from the stored data load as empty lists, an empty
  // set or null ids. Deleted built-in ids are a set, so duplicates collapse.
  @Serializable
  data class LaunchProfileState(
    @JvmField val launchProfiles: List<LegacyLaunchProfile> = emptyList(),
    @JvmField val activeLaunchProfileId: String? = null,
    @JvmField val activeVcsMergeLaunchProfileId: String? = null,
    @JvmField val deletedBuiltInLaunchProfileIds: Set<String> = emptySet(),
    @JvmField val launchProfileOrder: List<String> = emptyList(),
  )
}
