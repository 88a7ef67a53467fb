/*
 * Models how the prompt composer is launched: either with no agent, or as a draft built from a
 * seed profile, a profile, an optional origin pick id and a seed kind.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import kotlin.jvm.JvmField

sealed interface AgentPromptComposerLaunch {
  data object NoAgent : AgentPromptComposerLaunch

  data class Draft(
    @JvmField val seed: AgentPromptLaunchProfile,
    @JvmField val profile: AgentPromptLaunchProfile,
    val origin: AgentSessionPickId?,
    val seedKind: AirSessionPreferencesSeedKind,
  ) : AgentPromptComposerLaunch
}
