/*
 * Applies each emitted AI-source selector content to the lane view, then recomputes visibility and
 * notifies the options that the content changed.
 */
package com.intellij.air.frontend.session.preferences.views

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent

import kotlinx.coroutines.flow.FlowCollector

private class AiSourceContentCollector(
  private val view: AirSessionPreferencesLaneView,
) : FlowCollector<AirPromptSelectorContent> {
  override suspend fun emit(value: AirPromptSelectorContent) {
    // The content is set before the visibility refresh and the options notification run.
    view.aiSourceSelector.setContent(value, view.aiSourceViewModel)
    view.refreshVisibility()
    view.options.onContentChanged()
  }
}
