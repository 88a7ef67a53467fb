package com.intellij.air.frontend.prompt.composer.selectors.universal

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import javax.swing.JComponent

/** Universal selector presentation backed by a shared [AirPromptSelectorPopupManager]. */
@ApiStatus.Internal
class AirPromptUniversalSelector(
  selector: AirPromptSelectorPopupManager,
  handler: AirPromptUniversalSelectorHandler,
) : AirPromptCommandService {
  /**
   * The project may be null; the popup manager is resolved from it by [id] rather than passed in
   * directly.
   */
  constructor(project: Project?, id: AirPromptSelectorId, handler: AirPromptUniversalSelectorHandler) :
    this(selector(project, id), handler)

  /**
   * Content is not scrollable and the list height is fixed at 240. Unlike the scrollable variant,
   * this class also exposes `showGroupPopup`, and every member delegates to this one renderer.
   */
  private val renderer = AirPromptSelectorRenderer(selector, handler, scrollable = false, maxListHeight = 240)

  /** Reusable selector model facade. */
  val model: AirPromptSelectorPopupManager get() = renderer.model

  /** Performs [command] in the model configured at construction time. */
  override fun perform(command: AirPromptCommandId) = renderer.perform(command)

  /** Renders [state] in the model configured at construction time. */
  fun render(
    state: AirPromptUniversalSelectorState,
    chipPresentation: AirPromptSelectorPresentation = AirPromptSelectorRenderer.presentation(state),
    tooltipState: AirPromptUniversalSelectorState = state,
  ) = renderer.render(state, chipPresentation, tooltipState)

  /** Shows the transient popup for [groupId]. */
  fun showGroupPopup(anchor: JComponent, groupId: String): Boolean = renderer.showGroupPopup(anchor, groupId)
}
