/*
 * Connects an effort view model to a settings selector. The current state is rendered at
 * construction, and each later state emission is rendered again inside the given scope. Commands
 * are forwarded to the scrollable selector, and popups open through the selector's shared popup
 * manager.
 */
package com.intellij.air.frontend.session.preferences.selectors.effort

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptScrollableSelector
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SessionPromptEffortView(
  viewModel: SessionPromptEffortViewModel,
  private val scope: CoroutineScope,
  selector: AirPromptComposerSettingsSelector,
) : AirPromptCommandService {
  /**
   * The scrollable selector and model share the same selector.model instance.
   */
  internal val scrollable = AirPromptScrollableSelector(selector.model, viewModel)

  val model: AirPromptSelectorPopupManager = selector.model.also {
    // The pre-show hook is replaced with an empty lambda, so nothing runs before the popup
    // appears.
    it.beforePopupShown = { }
  }

  init {
    // Rendering the current value synchronously gives the component content before the coroutine
    // starts collecting.
    val initial = viewModel.state.value
    scrollable.render(initial.selector, initial.chip, initial.tooltip)
    scope.launch { viewModel.state.collect { scrollable.render(it.selector, it.chip, it.tooltip) } }
  }

  override fun perform(command: AirPromptCommandId) {
    // Once the scope is no longer active, commands are ignored, so nothing is rendered or
    // performed after cancellation.
    if (scope.isActive) scrollable.perform(command)
  }

  /**
   * Returns whatever showPopup reports for the given anchor.
   */
  fun openPopup(anchor: JComponent): Boolean = model.showPopup(anchor)
}
