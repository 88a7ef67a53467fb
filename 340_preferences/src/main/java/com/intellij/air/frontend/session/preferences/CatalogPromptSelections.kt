package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.SessionPromptPreferenceTarget

import org.jetbrains.annotations.ApiStatus

/**
 * The session catalog's agent-thread launch settings as generation-preference selections.
 *
 * A `null` field is omitted from the map rather than carried as a non-explicit pick.
 * Reasoning-effort `auto` and blank model ids are likewise omitted.
 */
@ApiStatus.Internal
internal fun AgentThreadLaunchSettingsDto.toCatalogSelections(): Map<SessionPromptPreferenceTarget, String> =
  buildMap {
    // Ids are trimmed first, so "  gpt " is stored as "gpt" and a whitespace-only id adds no
    // entry.
    generationPreferences.modelId?.trim()?.takeIf(String::isNotEmpty)?.let { put(SessionPromptPreferenceTarget.MODEL, it) }
    // AUTO is dropped before conversion, so catalog defaults never pin an automatic effort.
    generationPreferences.reasoningEffort.takeIf { it != AgentPromptReasoningEffort.AUTO }?.explicitReasoningIdOrNull()
      ?.let { put(SessionPromptPreferenceTarget.REASONING_EFFORT, it) }
    // These ids are stored as given, with no trimming or blank check.
    sessionModeId?.let { put(SessionPromptPreferenceTarget.SESSION_MODE, it) }
    environmentConfigId?.let { put(SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG, it) }
    // The agent option uses the "_agent" config-option key, not a dedicated target.
    agentOptionId?.let { put(SessionPromptPreferenceTarget.configOption("_agent"), it) }
  }
