/*
 * Exposes a loaded diagram's SVG panel as a zoom target that shows zoom.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.SvgPanel

internal class LoadedDiagramZoomTarget(override val zoomPanel: SvgPanel) : MarkdownDiagramZoomTarget {

  override val showsZoom: Boolean = true
}
