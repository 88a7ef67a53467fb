/*
 * Groups the Swing panels and selector views that make up the prompt launch settings area into one
 * immutable data class value, so they can be passed and read together.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptBranchSelector
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeService
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelector
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorView
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorView
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import javax.swing.JPanel
import kotlin.jvm.JvmField

internal data class AgentPromptLaunchSettingsControls(
  @JvmField val component: JPanel,
  @JvmField val agentLaneComponent: JPanel,
  @JvmField val settingsLaneComponent: JPanel,
  @JvmField val agentLaneRow: JPanel,
  @JvmField val settingsLaneRow: JPanel,
  @JvmField val launchSettingsSelector: AgentPromptLaunchSelectorView,
  @JvmField val preferencesRow: JPanel,
  @JvmField val surfaceSelector: AirPromptSurfaceSelector,
  @JvmField val runModeSelector: AirPromptRunModeService,
  @JvmField val cloudBranchSelector: AirPromptBranchSelector,
  @JvmField val environmentSelector: AgentPromptEnvironmentSelectorView,
  @JvmField val agentOptionSelector: AgentPromptAgentOptionSelectorView,
  @JvmField val reserveChipLanes: Boolean,
  @JvmField val voiceInputControls: AirVoiceInputControlsView?,
)
