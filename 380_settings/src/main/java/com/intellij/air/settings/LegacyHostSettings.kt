package com.intellij.air.settings

import org.jetbrains.annotations.ApiStatus

/**
 * Host-owned setting values read from legacy storage before migration; a null field is absent.
 */
@ApiStatus.Internal
data class LegacyHostSettings(
  @JvmField val agentAutoUpdateEnabled: Boolean? = null,
  @JvmField val preventSystemSleepWhileWorking: Boolean? = null,
  @JvmField val sessionChangedFilesEnabled: Boolean? = null,
  @JvmField val sessionChangesAttributionEnabled: Boolean? = null,
  @JvmField val threadCostPresentationEnabled: Boolean? = null,
  // The superseded flag is used only when the new key is absent.
  @JvmField val openSessionsInAgentSessionsWindow: Boolean? = null,
  @JvmField val openInDedicatedFrame: Boolean? = null,
  @JvmField val agentThreadsCurrentProjectOnly: Boolean? = null,
) {
  /** The new-key window preference when present, else the superseded one; null when neither is set. */
  fun getWindowChoice(): Boolean? = openSessionsInAgentSessionsWindow ?: openInDedicatedFrame

  /** Whether this value carries any setting that migrates into the given group. */
  fun holds(group: HostSettingsGroup): Boolean = when (group) {
    // A single non-null flag is enough to migrate the group, even when the other flag is absent.
    HostSettingsGroup.RUNTIME_POLICY ->
      agentAutoUpdateEnabled != null || preventSystemSleepWhileWorking != null
    // True when any one of the three analysis flags is present, whatever its value.
    HostSettingsGroup.SESSION_ANALYSES ->
      sessionChangedFilesEnabled != null || sessionChangesAttributionEnabled != null ||
        threadCostPresentationEnabled != null
    // Goes through getWindowChoice, so a value set only in the superseded openInDedicatedFrame
    // still counts. With openInDedicatedFrame = false and everything else null, this group is
    // held.
    HostSettingsGroup.SESSION_PLACEMENT ->
      getWindowChoice() != null || agentThreadsCurrentProjectOnly != null
  }

  /** Converts this value into the legacy seed DTO. */
  fun toSeed(): AgentHostSettingsLegacyDto = AgentHostSettingsLegacyDto(
    agentAutoUpdateEnabled,
    preventSystemSleepWhileWorking,
    sessionChangedFilesEnabled,
    sessionChangesAttributionEnabled,
    threadCostPresentationEnabled,
    getWindowChoice(),
    agentThreadsCurrentProjectOnly,
  )
}
