package com.intellij.air.frontend.prompt.composer.selectors.universal

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * Selector presentation whose content is scrollable.
 */
@ApiStatus.Internal
class AirPromptScrollableSelector(
  selector: AirPromptSelectorPopupManager,
  handler: AirPromptUniversalSelectorHandler,
  maxListHeight: Int = 240,
) : AirPromptCommandService {
  /**
   * Secondary constructor taking a nullable project; the popup manager comes from
   * `selector(project, id)`, and the default height of 240 matches the universal selector's fixed
   * value.
   */
  constructor(
    project: Project?,
    id: AirPromptSelectorId,
    handler: AirPromptUniversalSelectorHandler,
    maxListHeight: Int = 240,
  ) : this(
    selector(project, id),
    handler,
    maxListHeight,
  )

  /**
   * `scrollable` is true here and `maxListHeight` is the only configurable size. `model`,
   * `perform` and `render` all go through this one renderer, so they share a single popup manager.
   */
  private val renderer = AirPromptSelectorRenderer(selector, handler, scrollable = true, maxListHeight)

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
}
