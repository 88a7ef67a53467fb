package com.intellij.air.frontend.session.view.gui.image

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Point

internal data class ImagePreviewState(
  val index: Int = 0,
  val diagram: Boolean = false,
  val copyCodeText: String? = null,
  val source: ImageSource? = null,
  val media: PreviewMedia? = null,
  val loading: Boolean = true,
  val message: String? = null,
  val zoom: Int = 100,
  val fitted: Boolean = !diagram,
  val fitEnlarges: Boolean = false,
  val atReadingOrigin: Boolean = diagram,
  val width: Int = 0,
  val height: Int = 0,
  val panX: Int = 0,
  val panY: Int = 0,
) {
  fun panLimit(): Dimension {
    // A margin around the image keeps its edges reachable when panning.
    val margin: Int = JBUI.scale(32)
    return Dimension(panLimitAxis(margin, source?.width, width), panLimitAxis(margin, source?.height, height))
  }

  fun scrollArea(): PreviewScrollArea {
    val limit = panLimit()
    return PreviewScrollArea(
      size = Dimension(width + 2 * limit.width, height + 2 * limit.height),
      // The scroll position is the pan offset relative to the margin, so pan ranges over [-limit, limit].
      point = Point(limit.width - panX, limit.height - panY),
    )
  }

  private fun panLimitAxis(margin: Int, side: Int?, canvas: Int): Int {
    // Without a source there is nothing to pan.
    if (side == null) return 0
    // Long keeps large sides at high zoom from overflowing Int.
    val scaled = side.toLong() * zoom / 100
    // Half of the overflow beyond the canvas, rounded up.
    return ((scaled + 2 * margin - canvas + 1) / 2).coerceAtLeast(0).toInt()
  }
}
