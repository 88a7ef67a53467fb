package com.intellij.air.frontend.session.view.gui.image

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Takes the interactions an embedder reports on a preview, and tells whether its floating actions are visible.
 */
@ApiStatus.Internal
interface PreviewInteractionViewModel {
  /**
   * True while the floating actions should be shown.
   */
  val visible: StateFlow<Boolean>

  /** The pointer entered or left the preview. */
  fun hover(hovered: Boolean)

  /** The preview's component gained or lost keyboard focus. */
  fun focus(focused: Boolean)

  /**
   * The actions menu opened or closed. An open menu keeps the actions visible whatever else
   * happens.
   */
  fun menuVisibilityChanged(visible: Boolean)

  /** The pointer was pressed over the preview. */
  fun press()

  /** A drag is in progress over the preview. */
  fun drag()

  /** The pointer was released over the preview. */
  fun release()
}
