/*
 * Tells showPopup whether the add-context popup opens below or above the button.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentPromptAddContextPlacement {
  BELOW_BUTTON,
  ABOVE_BUTTON,
}
