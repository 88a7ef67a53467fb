/*
 * Describes which prompt-launch features are supported, as one serializable value; a no-argument
 * instance has empty effort and option collections, defaultLaunchProfile set to true and every
 * other flag false.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable

/**
 * Since each property has a default, kotlinx.serialization treats every field as optional when
 * decoding.
 */
@Serializable
data class AgentPromptLaunchCapabilities(
  @JvmField val reasoningEfforts: Set<AgentPromptReasoningEffort> = emptySet(),
  @JvmField val planReasoningEffort: Boolean = false,
  @JvmField val generationModelSelection: Boolean = false,
  @JvmField val generationSettingsDiscovery: Boolean = false,
  @JvmField val modelCatalogForAutoSettings: Boolean = false,
  @JvmField val defaultLaunchProfile: Boolean = true,
  @JvmField val promptTabQueueShortcut: Boolean = false,
  @JvmField val suppressExistingThreadSelectionHint: Boolean = false,
  @JvmField val promptOptions: List<AgentPromptAgentOption> = emptyList(),
  @JvmField val planModeFromGenerationSettings: Boolean = false,
  @JvmField val accessAsSessionModes: Boolean = false,
) {
  companion object {
    /**
     * Exposes DEFAULT as a static field to Java; it equals any no-argument instance, because
     * data-class equality compares fields.
     */
    @JvmField
    val DEFAULT: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities()
  }
}
