package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import kotlinx.coroutines.flow.StateFlow

/**
 * Render state of a Markdown diagram for the shared diagram view contract.
 *
 * @property state shows the lifecycle of the rendered diagram.
 * @property diagram the loaded SVG document of the diagram.
 */
internal interface MarkdownDiagramRenderModel {

  /**
   * Readers wait for this flow to leave Loading before using a render.
   */
  val state: StateFlow<MarkdownGraphicsRenderState>

  /**
   * The preview item reads documents only through state, not this flow.
   */
  val diagram: StateFlow<LoadedSvgDocument>

}
