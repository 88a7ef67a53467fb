/*
 * Zoom is either Auto with no data, or Fixed with a scale, a viewport height and an optional
 * anchor.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

internal sealed interface MarkdownDiagramZoom {
  data object Auto : MarkdownDiagramZoom

  data class Fixed(
    val scale: Double,
    val viewportHeight: Int,
    val anchor: MarkdownDiagramZoomAnchor? = null,
  ) : MarkdownDiagramZoom
}
