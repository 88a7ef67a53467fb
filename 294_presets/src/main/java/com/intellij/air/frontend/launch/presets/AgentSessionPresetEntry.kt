/*
 * Serializable record holding a preset's id, name, agent id, session parameters and pre-prompt.
 */
package com.intellij.air.frontend.launch.presets

import com.intellij.air.shared.prompt.AgentSessionParameters

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * Every field has a default, so an entry can be built empty; toEntry and toPreset copy all five
 * fields between this and AgentSessionPreset.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionPresetEntry(
  @JvmField val id: String = "",
  @JvmField val name: String = "",
  @JvmField val agentId: String = "",
  @JvmField val sessionParameters: AgentSessionParameters = AgentSessionParameters(),
  @JvmField val prePrompt: String = "",
)
