/*
 * Describes a Markdown graphic's render progress: still loading, ready with an SVG document and
 * its background color, or failed with a message that may be null.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import java.awt.Color

internal sealed interface MarkdownGraphicsRenderState {
  data object Loading : MarkdownGraphicsRenderState

  data class Ready(val document: SvgRawMarkupDocument, val background: Color) : MarkdownGraphicsRenderState

  data class Failure(val message: String?) : MarkdownGraphicsRenderState
}
