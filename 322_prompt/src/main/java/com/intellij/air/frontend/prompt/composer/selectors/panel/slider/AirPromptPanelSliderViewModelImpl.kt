/*
 * Turns one slider group from the shared interaction state into a presentation flow, and sends the
 * row's drag gestures back to the interaction view model. Both directions use the group id of the
 * slider the row was built with. Every state change is re-mapped, so the presentation follows the
 * live group for as long as the panel holds it. A drag should go startDrag, then previewItem as
 * the pointer moves, then finishDrag.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.air.frontend.prompt.composer.selectors.panel.header.AirPromptPanelHeaderViewModel
import com.intellij.air.frontend.prompt.composer.selectors.panel.header.AirPromptPanelHeaderViewModelImpl
import com.intellij.air.frontend.prompt.composer.selectors.panel.interaction.AirPromptPanelInteractionViewModel
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorElement
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptSliderAppearance
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class AirPromptPanelSliderViewModelImpl(
  private val interaction: AirPromptPanelInteractionViewModel,
  private val initial: AirPromptPanelSelectorElement.Slider,
) : AirPromptPanelSliderViewModel {
  override val renderingScope: CoroutineScope = interaction.renderingScope

  override val header: AirPromptPanelHeaderViewModel = AirPromptPanelHeaderViewModelImpl(
    interaction,
    initial,
  )

  override val showHeader: Boolean = initial.showHeader

  /**
   * Falls back to [initial] when the panel no longer holds this slider; such a row is not interactive.
   */
  override val state: StateFlow<AirPromptPanelSliderPresentation> = interaction.state.mapState { state ->
    val current = state.panel.slider(initial.group.id)
    val group = (current ?: initial).group
    // The item list keeps only enabled items, unless none are enabled; then it shows all of them.
    // For example, with three items all disabled, all three are listed but interactive is false,
    // because no item is enabled.
    AirPromptPanelSliderPresentation(
      id = group.id,
      title = group.title,
      items = group.items
        .filter { it.enabled }
        .ifEmpty { group.items }
        .map {
          AirPromptPanelSliderItemPresentation(
            id = it.id,
            tooltip = it.sliderItemTooltip(),
          )
        },
      selectedItemId = group.selectedItemId,
      interactive = current != null && state.panel.chip.enabled && group.items.any { it.enabled },
      dragging = state.draggingGroupId == group.id,
      track = AirPromptSliderAppearance.create(current ?: initial).track,
    )
  }

  override fun startDrag(itemId: String) {
    // Starting the drag before the preview marks the group as dragging first, and then shows the
    // pressed item straight away.
    interaction.startSliderDrag(initial.group.id)
    interaction.previewSliderItem(initial.group.id, itemId)
  }

  override fun previewItem(itemId: String) {
    interaction.previewSliderItem(initial.group.id, itemId)
  }

  override fun finishDrag(itemId: String?) {
    // A null itemId is passed on unchanged to the interaction view model.
    interaction.finishSliderDrag(initial.group.id, itemId)
  }
}
