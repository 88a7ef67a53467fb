/*
 * Builds a toggle's presentation from the shared interaction state and looks the toggle up by its
 * id. If the id is missing, the initial toggle is used but marked disabled. The tooltip combines
 * that presentation with a suppression flag. Selection changes go back to the interaction view
 * model only while the toggle is enabled.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.toggle

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipLayout
import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.prompt.composer.selectors.panel.interaction.AirPromptPanelInteractionViewModel
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorElement
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class AirPromptPanelToggleViewModelImpl(
  private val interaction: AirPromptPanelInteractionViewModel,
  initial: AirPromptPanelSelectorElement.Toggle,
  tooltipSuppressed: StateFlow<Boolean>,
) : AirPromptPanelToggleViewModel {

  override val renderingScope: CoroutineScope = interaction.renderingScope

  /**
   * The disabled fallback makes setSelected() ignore changes to this toggle and lets the view grey
   * the switch out.
   */
  private val toggle = interaction.state.mapState { state ->
    state.panel.toggle(initial.id) ?: initial.toggle.copy(enabled = false)
  }

  override val state = toggle.mapState {
    AirPromptPanelTogglePresentation(it.text, it.description, it.selected, it.enabled, it.icon)
  }

  override val tooltip = combineState(state, tooltipSuppressed) { presentation, suppressed ->
    // Tooltip must be shown only for descriptive components
    val description = presentation.description?.takeIf { it.isNotBlank() }
    // For example, a description of "  " becomes null, so the tooltip is null even when it is not
    // suppressed.
    if (!suppressed && description != null) {
      AirPromptTooltipViewModel(
        title = presentation.text,
        description = description,
        layout = AirPromptTooltipLayout.CARD,
        icon = presentation.icon,
      )
    } else {
      null
    }
  }

  override fun setSelected(selected: Boolean) {
    val current = toggle.value
    // Disabled toggles, including a missing one, keep their selection.
    if (!current.enabled) return
    interaction.setToggleSelected(current.id, selected)
  }
}
