/*
 * Holds a test-only snapshot of the launch settings view: the profile selector model, the surface
 * and run mode selector states, and the cloud branch visibility. As a data class it is compared by
 * value.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptRunModeSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptSurfaceSelectorState
import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorViewModel
import org.jetbrains.annotations.TestOnly

@TestOnly
data class AgentPromptLaunchSettingsViewState(
  @JvmField val profile: AgentPromptLaunchSelectorViewModel,
  @JvmField val surface: AirPromptSurfaceSelectorState,
  @JvmField val runMode: AirPromptRunModeSelectorState,
  @JvmField val cloudBranch: AgentPromptCloudBranchVisibility,
)
