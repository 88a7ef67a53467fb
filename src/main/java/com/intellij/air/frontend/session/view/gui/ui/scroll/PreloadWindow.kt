package com.intellij.air.frontend.session.view.gui.ui.scroll

import java.awt.Rectangle

/**
 * How far outside the viewport content is kept resident.
 *
 * [viewportsAbove]/[viewportsBelow] say how many viewport heights above/below the visible
 * area are covered.
 */
internal data class PreloadWindow(
  val viewportsAbove: Int,
  val viewportsBelow: Int,
) {
  fun top(visible: Rectangle): Int = visible.y - viewportsAbove * visible.height

  /**
   * The range includes the visible area itself. With y=1000, height=400 and viewportsBelow=2,
   * bottom is 1000+3*400=2200.
   */
  fun bottom(visible: Rectangle): Int = visible.y + (1 + viewportsBelow) * visible.height

  companion object {
    val CODE_FENCE: PreloadWindow = PreloadWindow(viewportsAbove = 1, viewportsBelow = 1)
    val MARKDOWN: PreloadWindow = PreloadWindow(viewportsAbove = 2, viewportsBelow = 2)
    val IMAGE: PreloadWindow = MARKDOWN
    val MEDIA_PLAYER: PreloadWindow = PreloadWindow(viewportsAbove = 0, viewportsBelow = 0)

    /**
     * An empty collection gives 0/0, the same as MEDIA_PLAYER.
     */
    fun enclosing(windows: Collection<PreloadWindow>): PreloadWindow = PreloadWindow(
      viewportsAbove = windows.maxOfOrNull { it.viewportsAbove } ?: 0,
      viewportsBelow = windows.maxOfOrNull { it.viewportsBelow } ?: 0,
    )
  }
}
