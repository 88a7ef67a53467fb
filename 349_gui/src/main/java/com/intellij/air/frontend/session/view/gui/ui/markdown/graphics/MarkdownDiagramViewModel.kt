/*
 * Describes a diagram view: its source text, presentation, layout, rendering and canvas, a mode
 * flow for switching between diagram and source, and separate action sets for each view.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.PreviewActionsViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * State and actions for a diagram and its source.
 */
interface MarkdownDiagramViewModel {
  val source: String
  val presentation: MarkdownGraphicsPresentation
  val layout: MarkdownDiagramLayout
  val rendering: MarkdownDiagramRenderModel
  val canvas: MarkdownDiagramCanvasViewModel
  val mode: StateFlow<MarkdownDiagramMode>

  val diagramActions: PreviewActionsViewModel
  val sourceActions: PreviewActionsViewModel

  fun expand()
  fun showSource()
  fun showDiagram()
}
