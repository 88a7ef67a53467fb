/*
 * Wraps a composer settings selector set up as the agent launch selector and keeps its content in
 * step with a launch selector view-model. bind pushes the view-model's current content at once,
 * then collects its state in the caller's scope, reapplying each new content and calling
 * onContentChanged after each. The popup model and the pre-show hook pass straight through to the
 * wrapped selector.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptComposerSettingsSelector
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.icons.AllIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * View that wraps [AirPromptComposerSettingsSelector] and keeps it in sync with an
 * [AgentPromptLaunchSelectorViewModel]. Exposes a model-shaped API ([model], [setBeforePopupShown]).
 */
internal class AgentPromptLaunchSelectorView(isInlinePrompt: Boolean) {
  /**
   * No command service is given here; bind and render pass the view-model, itself an
   * AirPromptCommandService, alongside each content they apply.
   */
  internal val selector: AirPromptComposerSettingsSelector = AirPromptComposerSettingsSelector(
    commandService = null,
    selectorId = AirPromptSelectorId.Agent,
    agentPopupPlacement = AgentPopupPlacement.ABOVE,
    presentation = AirPromptSelectorPresentation(
      text = AgentPromptBundle.message("popup.profile.header.standard"),
      description = AgentPromptBundle.message("popup.launch.settings.tooltip"),
      icon = AllIcons.Toolwindows.ToolWindowMessages,
    ),
    isInlinePrompt = isInlinePrompt,
    priority = AirPromptActionPriority.HIGH,
  ).apply { model.name = "air-launch-preset-selector" }

  val model: AirPromptSelectorPopupManager
    get() = selector.model

  fun setBeforePopupShown(handler: () -> Unit) {
    selector.setBeforePopupShown(handler)
  }

  fun bind(
    viewModel: AgentPromptLaunchSelectorViewModel,
    scope: CoroutineScope,
    onContentChanged: () -> Unit,
  ) {
    // Applying the current value synchronously means the selector has content before the coroutine
    // below first runs.
    selector.setContent(viewModel.state.value, viewModel)
    // Updates last as long as scope does, so cancelling it freezes the selector at its last
    // content.
    scope.launch {
      viewModel.state.collect { content ->
        selector.setContent(content, viewModel)
        // A StateFlow hands a new collector its current value first, so this also fires once for
        // the content already applied above.
        onContentChanged()
      }
    }
  }

  /** Test-only one-shot apply for callers driving the view directly against a pre-built [AgentPromptLaunchSelectorViewModel]. */
  @TestOnly
  fun render(viewModel: AgentPromptLaunchSelectorViewModel) {
    // Reads the state once and starts no collection, so later emissions are not reflected.
    selector.setContent(viewModel.content, viewModel)
  }
}
