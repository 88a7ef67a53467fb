/*
 * Turns reported hover, focus, press and menu events into whether the floating actions show, by
 * feeding them into a shared PreviewActionsState and mapping its input.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

// A press hides the floating actions only when [pressHidesActions] is set; a drag always hides them.
@ApiStatus.Internal
class PreviewInteractionViewModelImpl(private val pressHidesActions: Boolean) : PreviewInteractionViewModel {
  private val state = PreviewActionsState()

  /**
   * An open menu shows the actions whatever else holds; otherwise a press hides them, e.g. hovered
   * and pressed gives false until release.
   */
  override val visible: StateFlow<Boolean> = state.input.mapState { (hovered, focused, pressed, menuOpen) ->
    menuOpen || (!pressed && (hovered || focused))
  }

  override fun hover(hovered: Boolean) = state.hover(hovered)

  override fun focus(focused: Boolean) = state.focus(focused)

  override fun menuVisibilityChanged(visible: Boolean) = state.menuVisibilityChanged(visible)

  override fun press() {
    if (pressHidesActions) state.press()
  }

  override fun drag() = state.press()

  override fun release() = state.release()
}
