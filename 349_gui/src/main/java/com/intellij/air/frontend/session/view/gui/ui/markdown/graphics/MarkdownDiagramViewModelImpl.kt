/*
 * Default diagram view model: it keeps the mode in a private mutable flow exposed as read-only,
 * and builds its canvas model and both action models from its own inputs.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MarkdownDiagramViewModelImpl internal constructor(
  override val source: String,
  override val presentation: MarkdownGraphicsPresentation,
  override val rendering: MarkdownDiagramRenderModel,
  override val layout: MarkdownDiagramLayout,
  private val preview: ImagePreviewManager,
) : MarkdownDiagramViewModel {
  /**
   * The canvas is built from the same rendering and layout passed to this model.
   */
  override val canvas = MarkdownDiagramCanvasViewModelImpl(rendering, layout)

  /**
   * Starts in DIAGRAM mode; showSource and showDiagram are the only writers, and setting the
   * current value again emits nothing.
   */
  private val selectedMode = MutableStateFlow(MarkdownDiagramMode.DIAGRAM)
  override val mode: StateFlow<MarkdownDiagramMode> = selectedMode.asStateFlow()

  /**
   * Declared after the mode fields, so by Kotlin's top-to-bottom initialization those are already
   * set when these receive this.
   */
  override val diagramActions = MarkdownDiagramActionsViewModelImpl(viewModel = this, preview = preview, forSource = false)
  override val sourceActions = MarkdownDiagramActionsViewModelImpl(viewModel = this, preview = preview, forSource = true)

  override fun expand() {
    preview.open()
  }

  override fun showSource() {
    selectedMode.value = MarkdownDiagramMode.SOURCE
  }

  override fun showDiagram() {
    selectedMode.value = MarkdownDiagramMode.DIAGRAM
  }
}
