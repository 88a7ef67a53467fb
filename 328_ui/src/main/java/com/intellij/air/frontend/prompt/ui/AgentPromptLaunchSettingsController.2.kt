package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.RegistryManager

private val LOG = logger<AgentPromptLaunchSettingsController>()
/**
 * Registry key for the surface chip; public so other code can read or set the same flag under one
 * name.
 */
const val AIR_PROMPT_SURFACE_CHIP_REGISTRY_KEY = "air.prompt.surface.chip"

/**
 * Drops any stored Environment / Agent facet that is not a real user pick —
 * i.e. it merely echoes the resolved default or the agent option that was never picked.
 */
private fun AgentPromptLaunchProfile.withEchoedGenerationFacetsDropped(
  snapshot: AgentPromptGenerationSettingsSnapshot?,
  unpickedAgentOptionId: String?,
): AgentPromptLaunchProfile = copy(
  environmentConfigId = environmentConfigId
    .takeIf { snapshot == null || it != snapshot.defaultEnvironmentConfigId },
  agentOptionId = agentOptionId?.takeIf { it != unpickedAgentOptionId },
)

/**
 * Reads the registry on every call rather than caching, so a runtime toggle applies at the next
 * check. Backticks are needed because `is` is a Kotlin keyword.
 */
private fun isAirPromptSurfaceChipEnabled(): Boolean = RegistryManager.getInstance().`is`(AIR_PROMPT_SURFACE_CHIP_REGISTRY_KEY)

/** Whether session creation would run in the cloud. */
internal fun AgentPromptEffectiveLaunchState.projectPickedInEnvironmentChip(): Boolean = route?.runsInCloud() == true

/**
 * Returns a copy of the profile with the session id and the prompt cleared.
 */
internal fun AgentPromptLaunchProfile.profilePayload(): AgentPromptLaunchProfile =
  copy(
    sessionId = "",
    prompt = "",
  )
