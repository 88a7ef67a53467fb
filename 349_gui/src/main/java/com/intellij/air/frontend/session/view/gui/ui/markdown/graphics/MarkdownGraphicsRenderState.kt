/*
 * Models a diagram's rendering as one of three states: loading, ready with the SVG markup, the
 * loaded document and a background color, or failed with an optional localized message that may be
 * null.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import org.jetbrains.annotations.Nls
import java.awt.Color

internal sealed interface MarkdownGraphicsRenderState {
  data object Loading : MarkdownGraphicsRenderState

  data class Ready(
    val document: SvgRawMarkupDocument,
    val loaded: LoadedSvgDocument,
    val background: Color,
  ) : MarkdownGraphicsRenderState

  data class Failure(val message: @Nls String?) : MarkdownGraphicsRenderState
}
