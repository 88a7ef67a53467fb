package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptImageMarkupService
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipAction
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.icons.AllIcons

import javax.swing.Icon

/**
 * The "Edit" action a token chip offers for an image item, opening it in the
 * [AgentPromptImageMarkupService].
 */
internal class AgentPromptTokenChipActionImpl(
  private val markupService: AgentPromptImageMarkupService,
  private val item: AgentPromptContextItem,
  private val label: String,
) : AgentPromptTokenChipAction {
  /**
   * Getters re-read the bundle on every access rather than caching the text.
   */
  override val text: String get() = AirPromptComposerBundle.message("image.markup.action")
  override val icon: Icon get() = AllIcons.Actions.Edit

  override fun perform(input: AgentPromptTokenChipOpenInput) {
    // The label goes into the markup window title, so it should name the image.
    markupService.markUp(input, item, title = AirPromptComposerBundle.message("image.markup.title", label))
  }
}

/**
 * The token-chip Edit action for the given item when the [AgentPromptImageMarkupService] is enabled;
 * `null` otherwise.
 */
fun agentPromptImageMarkupAction(item: AgentPromptContextItem, label: String): AgentPromptTokenChipAction? {
  // Checked on every call, so whether the action is offered follows the service's current state.
  val service = AgentPromptImageMarkupService.getInstance()
  // When the service is disabled the chip offers no Edit action.
  return if (service.isEnabled) AgentPromptTokenChipActionImpl(service, item, label) else null
}
