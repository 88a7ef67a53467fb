/*
 * Cleans up a legacy UI preferences state after it is loaded. Per-agent maps and the last selected
 * agent keep only keys that parse as an AgentId, and global prompt options are removed. The last
 * used preset id is trimmed and normalized. Each last used launch profile is canonicalized and
 * then either reduced to an unnamed temporary profile or dropped.
 */
@file:JvmName("LegacyUiPreferencesStateServiceKt")

package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.withoutGlobalPromptOptionIds
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun normalizeLoadedUiPreferencesState(
  state: LegacyUiPreferencesStateService.UiPreferencesState,
): LegacyUiPreferencesStateService.UiPreferencesState {
  // A blank or whitespace-only preset id becomes null before normalizePersistedLaunchProfileId is
  // ever called.
  return state.copy(
    agentOptionsByAgentId = state.agentOptionsByAgentId
      .filterKeys { AgentId.fromOrNull(it) != null }
      .withoutGlobalPromptOptionIds(),
    lastSelectedAgentId = state.lastSelectedAgentId?.let { AgentId.fromOrNull(it)?.value },
    lastUsedSessionParametersByAgentId = state.lastUsedSessionParametersByAgentId
      .filterKeys { AgentId.fromOrNull(it) != null },
    lastUsedPresetId = state.lastUsedPresetId
      ?.trim()
      ?.takeIf { it.isNotEmpty() }
      ?.let(::normalizePersistedLaunchProfileId),
    lastUsedTunedSettings = state.lastUsedTunedSettings?.normalizedLastUsedLaunchProfile(),
    lastUsedLaunchProfile = state.lastUsedLaunchProfile?.normalizedLastUsedLaunchProfile(),
  )
}

private fun LegacyLaunchProfile.normalizedLastUsedLaunchProfile(): LegacyLaunchProfile? {
  // Canonicalization runs before the completeness check, so the check sees the rewritten target
  // and preferences rather than the stored ones.
  val canonicalLaunchProfile = this
    .canonicalizeLegacyAcpLaunchTarget()
    .normalizeLegacyCodexAcpGenerationPreferences()
  // A profile whose route coordinates are incomplete is dropped and the field becomes null,
  // instead of being kept half-filled.
  if (!canonicalLaunchProfile.hasCompleteLaunchRouteCoordinates()) {
    return null
  }
  return canonicalLaunchProfile.copy(
    kind = LegacyLaunchProfileKind.TEMPORARY,
    name = "",
  )
}
