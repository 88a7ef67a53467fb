/*
 * Assembles one diagram block: a rendering state backs a single render model that both the preview
 * manager and the view model read, and the graphics view is built on the view model.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.ImagePreviewSelection
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewService
import com.intellij.openapi.application.UI
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal class MarkdownDiagramManager(
  source: String,
  presentation: MarkdownGraphicsPresentation = mermaidMarkdownPresentation(),
  layout: MarkdownDiagramLayout = MarkdownDiagramLayout.CHAT,
  previewService: () -> ImagePreviewService = { ImagePreviewService.getInstance() },
) : MarkdownDiagramBlock {
  internal val rendering: MarkdownDiagramRenderingState = MarkdownDiagramRenderingState()
  private val renderModel = MarkdownDiagramRenderModelImpl(rendering)
  // The preview selection holds just this diagram, so index 0 is its only item.
  private val preview: MarkdownDiagramPreviewManager = MarkdownDiagramPreviewManager(
    previewService,
    ImagePreviewSelection(
      items = listOf(
        MarkdownDiagramPreviewItem(
          source = source,
          presentation = presentation,
          renderModel = renderModel,
        )
      ),
      currentIndex = 0,
    ),
  )
  private val viewModel = MarkdownDiagramViewModelImpl(
    source = source,
    presentation = presentation,
    renderModel = renderModel,
    layout = layout,
    preview = preview,
  )
  private val view = MarkdownGraphicsView(viewModel)

  override val component: JComponent
    get() = view.component

  override suspend fun bind(updates: Flow<MarkdownGraphicsRenderState>, revealHold: AutoCloseable?): Unit = withContext(Dispatchers.UI) {
    // Undispatched start runs rendering.bind at once, up to its first suspension, before the
    // preview is attached and the view binds.
    launch(start = CoroutineStart.UNDISPATCHED) {
      rendering.bind(updates)
    }

    try {
      preview.attach(view.previewAnchor)
      view.bind(revealHold)
    }
    finally {
      // Detaching in finally keeps the preview tied to the anchor only while the view binding
      // runs, including on cancellation or failure.
      preview.detach()
    }
  }
}
