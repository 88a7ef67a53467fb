package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.prompt.composer.send.AirPromptSplitCaveat
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import org.jetbrains.annotations.Nls

/**
 * One slot's submit: the submit itself, whether it is enabled, and its caveat.
 */
data class AirPromptSlotSubmit(
  val submit: AirPromptActiveTurnSubmit,
  val enabled: Boolean,
  val caveat: AirPromptSplitCaveat,
) {
  /** The submit's description for this slot's caveat. */
  @get:Nls
  val description: String
    get() = submit.description(caveat)

  /**
   * Applies the slot's text, description, tooltip and icon to [presentation].
   */
  fun applyTo(presentation: Presentation) {
    presentation.text = submit.text()
    presentation.description = description
    // The tooltip shows the same caveat-dependent text as the description.
    presentation.putClientProperty(ActionUtil.TOOLTIP_TEXT, description)
    presentation.icon = submit.kind.menuIcon
  }

  /** Performs the submit if the slot is enabled. */
  fun perform(input: AirPromptModel) {
    // A disabled slot does nothing and reports nothing, so callers cannot tell a skipped submit
    // from a performed one.
    if (enabled) submit.perform(input)
  }
}
