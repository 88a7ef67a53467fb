/*
 * Keeps the user's zoom choice and text selection for one diagram canvas. Zoom starts as Auto.
 * zoomTo clamps the scale and stores a Fixed zoom, actualSize resets an existing Fixed zoom to
 * scale 1, and showAutomaticView returns to Auto. A selection is stored with the document it was
 * made in and is exposed only while that same document instance is shown.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgTextRange
import com.intellij.air.shared.core.combineState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the chosen zoom, kept between the fit scale and [MAX_DIAGRAM_SCALE], and a selection that is
 * cleared once its diagram is no longer shown.
 */
internal class MarkdownDiagramCanvasViewModelImpl(
  rendering: MarkdownDiagramRenderModel,
  override val layout: MarkdownDiagramLayout,
) : MarkdownDiagramCanvasViewModel {

  override val diagram: StateFlow<LoadedSvgDocument?> = rendering.diagram

  private val chosenZoom = MutableStateFlow<MarkdownDiagramZoom>(MarkdownDiagramZoom.Auto)
  override val zoom: StateFlow<MarkdownDiagramZoom> = chosenZoom.asStateFlow()

  private val chosenSelection = MutableStateFlow<DiagramSelection?>(null)

  /** A selection that does not belong to the shown document is dropped. */
  override val selection: StateFlow<SvgTextRange?> = chosenSelection.combineState(diagram) { selection, document ->
    selection?.takeIf { it.document === document }?.range
  }

  override fun zoomTo(scale: Double, fitScale: Double, viewportHeight: Int, anchorX: Int, anchorY: Int) {
    // With fitScale 0.4, a scale of 8 gives 5.0. With fitScale 6, the range is 6..6, so any scale
    // becomes 6. coerceIn passes NaN through, and the next check rejects it.
    val clamped = scale.coerceIn(fitScale, maxOf(fitScale, MAX_DIAGRAM_SCALE))
    if (!clamped.isFinite()) return
    val previous = chosenZoom.value
    // The viewport height recorded when leaving Auto is carried through later zooms, so repeated
    // zooms keep it.
    val viewport = if (previous is MarkdownDiagramZoom.Fixed) previous.viewportHeight else viewportHeight
    chosenZoom.value = MarkdownDiagramZoom.Fixed(clamped, viewport, MarkdownDiagramZoomAnchor(anchorX, anchorY))
  }

  override fun actualSize() {
    // Does nothing in Auto, and no anchor is passed to the new zoom.
    val previous = chosenZoom.value as? MarkdownDiagramZoom.Fixed ?: return
    chosenZoom.value = MarkdownDiagramZoom.Fixed(1.0, previous.viewportHeight)
  }

  override fun showAutomaticView() {
    chosenZoom.value = MarkdownDiagramZoom.Auto
  }

  override fun select(range: SvgTextRange?) {
    // Records the document shown now. If another diagram is later shown, the selection flow yields
    // null while this value stays stored.
    chosenSelection.value = range?.let { DiagramSelection(diagram.value, it) }
  }
}
