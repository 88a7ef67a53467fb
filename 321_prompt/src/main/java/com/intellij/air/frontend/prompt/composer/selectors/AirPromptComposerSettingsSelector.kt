/*
 * Wraps a selector popup manager for the prompt composer, exposing it as model and forwarding row,
 * title, popup and pre-show providers to it. The public constructor builds the manager and stamps
 * this selector's priority onto the initial presentation; later presentations and content get the
 * priority through setPresentation and setContent. Focusability is fixed once at construction from
 * whether the prompt is inline.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionPriority
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptPopupContent
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirPromptComposerSettingsSelector private constructor(
  val model: AirPromptSelectorPopupManager,
  private val priority: AirPromptActionPriority,
  isInlinePrompt: Boolean,
) {
  /**
   * Builds the manager itself and copies priority into the initial presentation, so the first
   * render already carries it; id defaults to Model and both text providers default to returning
   * null.
   */
  constructor(
    project: Project?,
    id: AirPromptSelectorId = AirPromptSelectorId.Model,
    placement: AgentPopupPlacement,
    initialPresentation: AirPromptSelectorPresentation,
    isInlinePrompt: Boolean,
    priority: AirPromptActionPriority = AirPromptActionPriority.NORMAL,
    popupTitleProvider: () -> String? = { null },
    searchPlaceholderProvider: () -> String? = { null },
  ) : this(
    model = AirPromptSelectorPopupManager(
      project = project,
      placement = placement,
      initialPresentation = initialPresentation.copy(priority = priority),
      id = id,
      popupTitleProvider = popupTitleProvider,
      searchPlaceholderProvider = searchPlaceholderProvider,
    ),
    priority = priority,
    isInlinePrompt = isInlinePrompt,
  )

  init {
    // Runs for either constructor, so every instance has its focusability set before any caller
    // can reach model.
    applyComposerChipFocusability(model, isInlinePrompt)
  }

  fun setRowsProvider(provider: () -> List<AgentPopupRow>) {
    model.rowsProvider = provider
  }

  fun setPopupTitleProvider(provider: () -> String) {
    model.popupTitleProvider = provider
  }

  fun setPopupProvider(provider: () -> AirPromptPopupContent) {
    model.popupProvider = provider
  }

  fun setBeforePopupShown(handler: () -> Unit) {
    model.beforePopupShown = handler
  }

  fun showPopup(anchor: JComponent): Boolean = model.showPopup(anchor)

  fun setPresentation(presentation: AirPromptSelectorPresentation) {
    // Only HIGH overrides the incoming priority; otherwise the presentation is stored as given, so
    // a LOW presentation on a NORMAL selector stays LOW.
    model.presentation = if (priority == AirPromptActionPriority.HIGH) {
      presentation.copy(priority = priority)
    } else {
      presentation
    }
  }

  fun setActions(
    presentation: AirPromptSelectorPresentation,
    group: AirPromptActionViewModel.Group,
    commands: AirPromptCommandService,
  ) {
    setContent(AirPromptSelectorContent(presentation, group), commands)
  }

  fun setContent(content: AirPromptSelectorContent, commands: AirPromptCommandService) {
    // Unlike setPresentation, this always replaces the content's priority with this selector's,
    // whatever that priority is.
    model.setContent(
      content.copy(presentation = content.presentation.copy(priority = priority)),
      commands,
    )
  }

  fun refreshPopup() {
    model.refreshPopup()
  }
}

internal fun applyComposerChipFocusability(selector: AirPromptSelectorPopupManager, isInlinePrompt: Boolean) {
  // An inline prompt yields a non-focusable chip; any other prompt yields a focusable one.
  selector.isFocusable = !isInlinePrompt
}
