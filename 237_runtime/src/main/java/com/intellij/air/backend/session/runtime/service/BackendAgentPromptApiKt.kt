/*
 * Shared constants and small conversions for the prompt API backend: a two-second wait for launch
 * targets, a logger, and mappings from launch target modes and launch preference refusals onto
 * shared types. Mode kinds are matched against lowercased enum names, and PLAN_MODE_KIND is
 * lowercased the same way so it compares with those kind strings.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.AgentLaunchProfileResolution
import com.intellij.air.shared.prompt.AgentLaunchTargetMode
import com.intellij.openapi.diagnostic.Logger
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val LAUNCH_TARGETS_WAIT = 2.toDuration(DurationUnit.SECONDS)

private val LOG = Logger.getInstance(BackendAgentPromptApi::class.java)

// Unknown mode kinds fall back to the standard mode.
private fun AgentLaunchTargetMode.modeKind(): AgentModeKind {
  // Only the enum name is lowercased, so a kind such as "Standard" never matches and takes the
  // fallback.
  return AgentModeKind.entries.firstOrNull { it.name.lowercase(Locale.ROOT) == kind } ?: AgentModeKind.STANDARD
}

private fun LaunchPreferencesRefusal.launchProfileRefusal(): AgentLaunchProfileResolution.Refused {
  // This when has no else branch, so a new refusal constant must be mapped here before this
  // compiles.
  return when (this) {
    LaunchPreferencesRefusal.INVALID_REASONING_EFFORT -> AgentLaunchProfileResolution.Refused.InvalidReasoningEffort
    LaunchPreferencesRefusal.INVALID_PLAN_REASONING_EFFORT -> AgentLaunchProfileResolution.Refused.InvalidPlanReasoningEffort
    LaunchPreferencesRefusal.MODEL_UNAVAILABLE -> AgentLaunchProfileResolution.Refused.ModelUnavailable
    LaunchPreferencesRefusal.MODEL_AMBIGUOUS -> AgentLaunchProfileResolution.Refused.ModelAmbiguous
  }
}

private val PLAN_MODE_KIND = "PLAN".lowercase(Locale.ROOT)
