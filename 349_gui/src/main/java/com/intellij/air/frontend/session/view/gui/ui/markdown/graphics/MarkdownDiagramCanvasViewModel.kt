package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgTextRange
import kotlinx.coroutines.flow.StateFlow

/** The zoomable canvas of a Markdown diagram. */
internal interface MarkdownDiagramCanvasViewModel {
  val layout: MarkdownDiagramLayout

  val diagram: StateFlow<LoadedSvgDocument?>
  /**
   * Auto shows the whole diagram; Fixed carries a scale, the kept viewport height and an optional
   * anchor.
   */
  val zoom: StateFlow<MarkdownDiagramZoom>
  /**
   * Null when nothing is selected or when the selection was made in a different document.
   */
  val selection: StateFlow<SvgTextRange?>

  /**
   * Shows the diagram `scale` times its own size, anchored at [anchorX], [anchorY].
   *
   * [fitScale] is the floor and [MAX_DIAGRAM_SCALE] the ceiling, unless [fitScale] is larger.
   * [viewportHeight] is kept when leaving the automatic view.
   */
  fun zoomTo(scale: Double, fitScale: Double, viewportHeight: Int, anchorX: Int, anchorY: Int)

  /** Shows the diagram at its own size when it is already zoomed, keeping its viewport height. */
  fun actualSize()

  /** Returns to showing the whole diagram. */
  fun showAutomaticView()

  /** Highlights [range] in the shown diagram; the highlight is dropped once another diagram is shown. */
  fun select(range: SvgTextRange?)
}
