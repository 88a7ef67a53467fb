/*
 * Wraps a settings selector for the agent option, starts it hidden with default text, and keeps it
 * in sync with a view model. bind must be called to wire it up. It registers the view model's
 * popup preparation, applies the current state at once, then applies each later state inside the
 * given scope and reports the change.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agentoption

import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

class AgentPromptAgentOptionSelectorView internal constructor(isInlinePrompt: Boolean) {
  private val selector = AirPromptComposerSettingsSelector(
    null,
    selectorId = AirPromptSelectorId.AgentOption,
    placement = AgentPopupPlacement.ABOVE,
    presentation = AirPromptSelectorPresentation(
      text = AgentPromptBundle.message("popup.agent.option.default"),
      tooltip = AgentPromptBundle.message("popup.agent.option.tooltip"),
      visible = false,
    ),
    isInlinePrompt = isInlinePrompt,
    popupTitleProvider = { AgentPromptBundle.message("popup.agent.option.title") },
  ).also {
    it.model.name = "air-launch-agent-option-selector"
  }

  val model: AirPromptSelectorPopupManager
    get() = selector.model

  fun bind(viewModel: AgentPromptAgentOptionSelectorViewModel, scope: CoroutineScope, onContentChanged: () -> Unit) {
    selector.setBeforePopupShown {
      viewModel.preparePopup()
    }
    // This applies the current value synchronously, so the selector has content before the
    // coroutine first runs. onContentChanged is not called for this step.
    selector.setContent(viewModel.state.value, viewModel)
    scope.launch {
      viewModel.state.collect { content ->
        selector.setContent(content, viewModel)
        onContentChanged()
      }
    }
  }

  /**
   * Both test getters expose the same popup model as model.
   */
  @get:TestOnly
  val selectorForTest: AirPromptSelectorPopupManager
    get() = selector.model

  @get:TestOnly
  val linkForTest: AirPromptSelectorPopupManager
    get() = selector.model
}
