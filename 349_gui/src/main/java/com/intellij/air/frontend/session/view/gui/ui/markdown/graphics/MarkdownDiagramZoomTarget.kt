/*
 * Exposes an optional SvgPanel to zoom and a flag saying whether zoom is shown.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgPanel

internal interface MarkdownDiagramZoomTarget {
  val zoomPanel: SvgPanel?
  val showsZoom: Boolean
}
