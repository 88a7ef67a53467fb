/*
 * Derives the mode toggles of an access-mode selector state from the prompt config controls and an
 * optional goal command state. Toggles come first from the inline controls and then from the
 * advanced controls, and the goal toggle, if there is one, is added last.
 */
package com.intellij.air.frontend.session.preferences.selectors.access

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptModeToggle
import com.intellij.air.frontend.session.preferences.AirPromptCommandActionState
import com.intellij.air.frontend.session.preferences.AirPromptConfigControlsViewState
import com.intellij.air.frontend.session.preferences.AirPromptControl
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle
import com.intellij.air.shared.session.isAgentFastModeOptionId

internal fun presentation(
  access: AirPromptAccessModeSelectorState,
  config: AirPromptConfigControlsViewState,
  goal: AirPromptCommandActionState?,
): AirPromptAccessModeSelectorState {
  // Toggle controls become mode toggles; the fast mode option is left out
  val configToggles = (config.inlineControls + config.advancedControls).mapNotNull { control ->
    val toggle = control as? AirPromptControl.Toggle ?: return@mapNotNull null
    if (isAgentFastModeOptionId(toggle.id)) return@mapNotNull null
    AirPromptModeToggle(
      optionId = toggle.id,
      title = toggle.title,
      selected = toggle.selected,
      description = toggle.description,
    )
  }
  // A null goal gives no goal toggle. Otherwise its active and enabled flags become selected and
  // enabled under a fixed option id.
  val goalToggle = goal?.let {
    AirPromptModeToggle(
      optionId = "Air.Chat.Prompt.Goal",
      title = AirSessionPreferencesBundle.message("chat.input.selector.goal"),
      selected = it.active,
      enabled = it.enabled,
    )
  }
  // The other fields of access are kept by copy, and any existing modeToggles are replaced rather
  // than merged. For example, two inline toggles, a fast-mode advanced toggle and a goal give
  // three toggles.
  return access.copy(modeToggles = configToggles + listOfNotNull(goalToggle))
}
