/*
 * Converts tool-window launch profile DTOs to and from the core AgentPromptLaunchProfile, and
 * derives AgentSessionParameters from a DTO. Typed ids on the profile travel as plain strings in
 * the DTO. Absent optional ids are written as empty strings.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters

import org.jetbrains.annotations.ApiStatus

private const val LEGACY_THREAD_REF_ADDRESS = "This field is the legacy row address. Address the row by rowId."

/**
 * The required agentId goes through AgentId.from, while the launch target and interaction surface
 * go through fromOrNull, so those two may come back as null. All other fields are copied
 * unchanged.
 */
@ApiStatus.Internal
fun AgentThreadsToolWindowPromptLaunchProfileDto.toAgentPromptLaunchProfile(): AgentPromptLaunchProfile =
  AgentPromptLaunchProfile(
    name = name,
    agentId = AgentId.from(agentId),
    launchTargetId = AgentLaunchTargetId.fromOrNull(launchTargetId),
    launchMode = launchMode,
    interactionSurfaceId = AgentThreadInteractionSurfaceId.fromOrNull(interactionSurfaceId),
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    environmentConfigId = environmentConfigId,
    agentOptionId = agentOptionId,
    fastMode = fastMode,
    prompt = prompt,
  )

/**
 * Keeps only the six session settings. Name, agent and target ids, interaction surface,
 * environmentConfigId and prompt are not carried over into the parameters.
 */
internal fun AgentThreadsToolWindowPromptLaunchProfileDto.toAgentSessionParameters(): AgentSessionParameters =
  AgentSessionParameters(
    launchMode = launchMode,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    agentOptionId = agentOptionId,
    fastMode = fastMode,
  )

/**
 * Reverses toAgentPromptLaunchProfile by unwrapping each id through value. A null launch target or
 * interaction surface becomes an empty string rather than null.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.toAgentThreadsToolWindowPromptLaunchProfileDto(): AgentThreadsToolWindowPromptLaunchProfileDto =
  AgentThreadsToolWindowPromptLaunchProfileDto(
    name = name,
    agentId = agentId.value,
    launchTargetId = launchTargetId?.value.orEmpty(),
    launchMode = launchMode,
    interactionSurfaceId = interactionSurfaceId?.value.orEmpty(),
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    environmentConfigId = environmentConfigId,
    planMode = planMode,
    agentOptionId = agentOptionId,
    fastMode = fastMode,
    prompt = prompt,
  )
