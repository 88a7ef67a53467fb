/*
 * Exposes the selector panel's interaction state to the UI as a single StateFlow and passes user
 * actions back to the shared interaction state. Each emitted value joins the current panel
 * presentation with the id of the group being dragged and adds a control structure built from that
 * panel. The action methods only delegate, so any change they cause reaches the UI through the
 * interaction flows feeding state. The rendering scope is taken from the source.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.interaction

import com.intellij.air.frontend.prompt.composer.selectors.panel.AirPromptPanelSelectorSource
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorElement
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorPresentation
import com.intellij.air.shared.core.combineState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class AirPromptPanelInteractionViewModelImpl(
  private val interaction: AirPromptPanelSelectorInteractionState,
  source: AirPromptPanelSelectorSource,
) : AirPromptPanelInteractionViewModel {
  override val renderingScope: CoroutineScope = source.renderingScope

  /**
   * A new value is built from the latest panel and dragging group id, and controlStructure is
   * recomputed from that panel each time.
   */
  override val state: StateFlow<AirPromptPanelInteractionPresentation> = combineState(
    interaction.presentation,
    interaction.draggingGroupId,
  ) { panel, draggingGroupId ->
    AirPromptPanelInteractionPresentation(
      panel = panel,
      draggingGroupId = draggingGroupId,
      controlStructure = panel.controlStructure(),
    )
  }

  override fun commitItem(groupId: String, itemId: String) {
    interaction.commitItem(groupId, itemId)
  }

  override fun setToggleSelected(id: String, selected: Boolean) {
    interaction.setToggleSelected(id, selected)
  }

  override fun startSliderDrag(groupId: String) {
    interaction.startSliderDrag(groupId)
  }

  override fun previewSliderItem(groupId: String, itemId: String) {
    interaction.previewSliderItem(groupId, itemId)
  }

  /**
   * A null itemId is passed on as is; how the drag ends in that case is decided by the interaction
   * state.
   */
  override fun finishSliderDrag(groupId: String, itemId: String?) {
    interaction.finishSliderDrag(groupId, itemId)
  }

  override fun cancelSliderDrag() {
    interaction.cancelSliderDrag()
  }

  /**
   * Clears the selected item ids, the dropdown header's selected title, slider loading and toggle
   * state. Two panels that differ only in these fields then give equal lists, because the elements
   * are copied data classes. Text elements are returned unchanged.
   */
  private fun AirPromptPanelSelectorPresentation.controlStructure(): List<AirPromptPanelSelectorElement> = elements.map { element ->
    when (element) {
      is AirPromptPanelSelectorElement.Dropdown -> element.copy(
        group = element.group.copy(selectedItemId = null),
        header = element.header?.copy(selectedTitle = null),
        sections = element.sections.map { it.copy(selectedItemId = null) },
      )
      is AirPromptPanelSelectorElement.Slider -> element.copy(
        group = element.group.copy(selectedItemId = null),
        loading = false,
      )
      is AirPromptPanelSelectorElement.Toggle -> element.copy(
        toggle = element.toggle.copy(selected = false),
      )
      is AirPromptPanelSelectorElement.Text -> element
    }
  }
}
