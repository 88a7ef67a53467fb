/*
 * Holds one legacy launch profile as a serializable record, with a default for every property so
 * that absent fields still decode, plus two helpers that turn its ids into trimmed, non-blank
 * values or null.
 */
package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchModeSerializer
import com.intellij.air.shared.prompt.AcpLaunchArguments
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property except acpLaunchArguments is a Java field, so Java callers reach
 * acpLaunchArguments only through its getter.
 */
@ApiStatus.Internal
@Serializable
data class LegacyLaunchProfile(
  @JvmField val id: String = "",
  @JvmField val name: String = "",
  @JvmField val kind: LegacyLaunchProfileKind = LegacyLaunchProfileKind.USER,
  @JvmField val agentId: String = "",
  @JvmField
  @Serializable(with = AgentThreadLaunchModeSerializer::class)
  val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  @JvmField val launchTargetId: String? = null,
  @JvmField val interactionSurfaceId: String? = null,
  @JvmField val interactionSurfacePreference: AgentPromptInteractionSurfacePreference? = null,
  @JvmField val sessionModeId: String? = null,
  @JvmField val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  @JvmField val planMode: Boolean = false,
  @JvmField val environmentConfigId: String? = null,
  @JvmField val agentOptionId: String? = null,
  @JvmField val prompt: String = "",
  @JvmField val customCliArguments: List<String> = emptyList(),
  val acpLaunchArguments: AcpLaunchArguments? = null,
  @JvmField val originPresetId: String? = null,
) {
  /**
   * Trims the id and gives null when nothing is left, so "  " yields null and " p1 " yields "p1".
   */
  fun getPresetIdOrNull(): String? = id.trim().takeIf { it.isNotEmpty() }

  /**
   * Prefers the trimmed origin id and falls back to the profile's own id when the origin is null
   * or blank, so origin " " with id "p1" gives "p1", and both blank give null.
   */
  fun getOriginPresetIdOrNull(): String? = originPresetId?.trim()?.takeIf { it.isNotEmpty() } ?: getPresetIdOrNull()
}
