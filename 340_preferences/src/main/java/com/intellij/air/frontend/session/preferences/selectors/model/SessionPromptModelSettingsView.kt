/*
 * Connects a settings view model to a composer selector's popup manager through a scrollable
 * selector. Construction renders the current presentation at once and then re-renders on every
 * emission inside the given scope. Commands and popup requests go to the same manager.
 */
package com.intellij.air.frontend.session.preferences.selectors.model

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptScrollableSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import javax.swing.JComponent

@ApiStatus.Internal
class SessionPromptModelSettingsView(
  viewModel: SessionPromptModelSettingsViewModel,
  private val scope: CoroutineScope,
  selector: AirPromptComposerSettingsSelector,
) : AirPromptCommandService {
  /**
   * Shares selector.model with the model property, so rendering and popups act on one manager.
   */
  private val scrollable: AirPromptScrollableSelector = AirPromptScrollableSelector(selector.model, viewModel)
  val model: AirPromptSelectorPopupManager = selector.model

  init {
    model.setBeforePopupShown {
      // Nothing to prepare before the popup is shown.
    }
    // Rendering the current value synchronously fills the selector before the collector starts;
    // collecting a StateFlow also delivers that value, so it renders once more.
    val presentation = viewModel.state.value
    scrollable.render(presentation.selector, presentation.chip, presentation.tooltip)
    scope.launch {
      viewModel.state.collect { presentation ->
        scrollable.render(presentation.selector, presentation.chip, presentation.tooltip)
      }
    }
  }

  /**
   * Commands are dropped after the scope is cancelled.
   */
  override fun perform(command: AirPromptCommandId) {
    if (scope.isActive) scrollable.perform(command)
  }

  /**
   * Returns whatever showPopup reports.
   */
  fun openModelPopup(anchor: JComponent): Boolean = model.showPopup(anchor)

  /**
   * Expects exactly one root, and that root must be a group; otherwise single or the cast throws.
   */
  @TestOnly
  fun rowsForTest(): List<AirPromptActionViewModel> = (model.state.actions.roots.single() as AirPromptActionViewModel.Group).children
}
