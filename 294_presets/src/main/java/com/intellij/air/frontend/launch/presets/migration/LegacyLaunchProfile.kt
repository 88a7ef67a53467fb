package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.canonicalAgentLaunchTargetIdOrNull
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.normalizeLegacyCodexAcpGenerationPreferences
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun LegacyLaunchProfile.toAgentSessionParameters(): AgentSessionParameters {
  return AgentSessionParameters(
    launchMode = launchMode,
    sessionModeId = sessionModeId,
    generationPreferences = generationPreferences,
    planMode = planMode,
    agentOptionId = agentOptionId,
  )
}

@ApiStatus.Internal
fun LegacyLaunchProfile.hasCompleteLaunchRouteCoordinates(): Boolean {
  return AgentId.fromOrNull(agentId) != null &&
    AgentLaunchTargetId.fromOrNull(launchTargetId) != null &&
    interactionSurfaceId in setOf("terminal", "native")
}

/**
 * Rewrites a legacy profile's `launchTargetId` to its canonical form; returns the profile
 * unchanged when there is no target, no canonical form, or it is already canonical.
 */
@ApiStatus.Internal
fun LegacyLaunchProfile.canonicalizeLegacyAcpLaunchTarget(): LegacyLaunchProfile {
  val storedTarget = launchTargetId ?: return this
  val canonicalTarget = canonicalAgentLaunchTargetIdOrNull(storedTarget) ?: return this
  // Returning the same instance when nothing changes lets callers detect a rewrite with ===.
  return if (canonicalTarget == storedTarget) this else copy(launchTargetId = canonicalTarget)
}

/**
 * Normalizes a legacy profile's generation preferences for its launch target via
 * [normalizeLegacyCodexAcpGenerationPreferences]; returns the profile unchanged when nothing changes.
 */
@ApiStatus.Internal
fun LegacyLaunchProfile.normalizeLegacyCodexAcpGenerationPreferences(): LegacyLaunchProfile {
  // A target id that does not parse leaves the profile unchanged.
  val launchTargetId = AgentLaunchTargetId.fromOrNull(launchTargetId) ?: return this
  val normalized = normalizeLegacyCodexAcpGenerationPreferences(launchTargetId, generationPreferences)
  return if (normalized == generationPreferences) this else copy(generationPreferences = normalized)
}
