/*
 * Cleans a loaded launch profile state so every kept reference points at something that still
 * exists. The deleted built-in ids are trimmed and filtered first. Stored profiles are then
 * normalized, checked for complete route coordinates, and dropped if their id is in that deleted
 * set. The active ids and the order list survive only if isValidLaunchProfileReference accepts
 * them against the filtered profiles and the deleted set.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import org.jetbrains.annotations.ApiStatus

private const val AGENT_LAUNCH_PROFILE_STORAGE_FILE = "agent.xml"

@ApiStatus.Internal
fun normalizeLoadedLaunchProfileState(state: LegacyLaunchProfileStateService.LaunchProfileState): LegacyLaunchProfileStateService.LaunchProfileState {
  // The ids are trimmed before the built-in check, and the linked set keeps first-seen order, so "
  // a" and "a" collapse into one entry.
  val deletedBuiltInLaunchProfileIds = state.deletedBuiltInLaunchProfileIds
    .mapTo(linkedSetOf(), ::normalizePersistedLaunchProfileId)
    .filterTo(linkedSetOf(), ::isBuiltInLaunchProfileReference)
  val storedProfiles = state.launchProfiles
    .map(::normalizedPersistedLaunchProfile)
    .filter { profile -> hasCompleteLaunchRouteCoordinates(profile) }
    .filterNot { profile -> profile.id in deletedBuiltInLaunchProfileIds }
  // Only the check uses the trimmed id; the kept value is the original string as stored.
  val activeLaunchProfileId = state.activeLaunchProfileId?.takeIf { profileId ->
    isValidLaunchProfileReference(profileId, storedProfiles, deletedBuiltInLaunchProfileIds)
  }
  val activeVcsMergeLaunchProfileId = state.activeVcsMergeLaunchProfileId?.takeIf { profileId ->
    isValidLaunchProfileReference(profileId, storedProfiles, deletedBuiltInLaunchProfileIds)
  }
  val launchProfileOrder = state.launchProfileOrder.filter { profileId ->
    isValidLaunchProfileReference(profileId, storedProfiles, deletedBuiltInLaunchProfileIds)
  }

  return state.copy(
    launchProfiles = storedProfiles,
    activeLaunchProfileId = activeLaunchProfileId,
    activeVcsMergeLaunchProfileId = activeVcsMergeLaunchProfileId,
    deletedBuiltInLaunchProfileIds = deletedBuiltInLaunchProfileIds,
    launchProfileOrder = launchProfileOrder,
  )
}

private fun normalizedPersistedLaunchProfile(profile: LegacyLaunchProfile): LegacyLaunchProfile {
  // The launch target is canonicalized before the generation preferences are normalized on that
  // result.
  val normalized = normalizeLegacyCodexAcpGenerationPreferences(canonicalizeLegacyAcpLaunchTarget(profile))
  // A missing interaction surface preference becomes GLOBAL, so normalized profiles never keep a
  // null there.
  return normalized.copy(
    interactionSurfacePreference = normalized.interactionSurfacePreference
                                   ?: AgentPromptInteractionSurfacePreference.GLOBAL,
  )
}

@ApiStatus.Internal
fun normalizePersistedLaunchProfileId(profileId: String): String {
  return profileId.trim()
}

private fun isValidLaunchProfileReference(
  profileId: String,
  storedProfiles: List<LegacyLaunchProfile>,
  deletedBuiltInLaunchProfileIds: Set<String>,
): Boolean {
  val normalizedProfileId = normalizePersistedLaunchProfileId(profileId)
  // Deletion wins: a deleted id is rejected even if AgentId.fromOrNull parses it. Otherwise the id
  // passes if it parses as an AgentId or matches a stored profile id exactly.
  return normalizedProfileId !in deletedBuiltInLaunchProfileIds &&
         (AgentId.fromOrNull(normalizedProfileId) != null || storedProfiles.any { profile -> profile.id == normalizedProfileId })
}
