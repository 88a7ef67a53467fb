/*
 * Turns the diagram's render state and canvas zoom into the preview menu and zoom percentage, and
 * sends each chosen menu action to the preview manager or the diagram. Both flows are built with
 * mapState, so they follow their sources. sourceMode is fixed at construction and decides which
 * items appear and whether a percentage is shown. Image actions are offered only in rendered mode
 * and are enabled only once rendering is Ready.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.image.ImagePreviewManager
import com.intellij.air.frontend.session.view.gui.image.PreviewAction
import com.intellij.air.frontend.session.view.gui.image.PreviewActionsViewModel
import com.intellij.air.frontend.session.view.gui.image.PreviewInteractionViewModelImpl
import com.intellij.air.frontend.session.view.gui.image.PreviewMenuItem
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.roundToInt

/**
 * The preview actions of a Markdown diagram: its menu, its zoom percentage and the actions they perform,
 * in rendered or in source mode.
 */
internal class MarkdownDiagramActionsViewModelImpl(
  private val diagram: MarkdownDiagramViewModel,
  private val preview: ImagePreviewManager,
  private val sourceMode: Boolean,
) : PreviewActionsViewModel {

  override val inset: Int = 8

  /** Only the rendered diagram can be expanded; source mode shows no diagram. */
  override val canExpand: Boolean = !sourceMode

  /** Zooming is offered only in rendered mode; source mode shows no diagram. */
  override val canZoom: Boolean = !sourceMode

  /** A click on the diagram does not open the preview. */
  override val clickOpensPreview: Boolean = false

  /**
   * Declared after clickOpensPreview, so it reads the initialized value.
   */
  override val interaction: PreviewInteractionViewModelImpl = PreviewInteractionViewModelImpl(clickOpensPreview)

  /**
   * Rebuilt on each render-state change. Copy code is present in both modes and is followed by a
   * toggle to the other mode.
   */
  override val menu: StateFlow<List<PreviewMenuItem>> = diagram.rendering.state.mapState { state ->
    val ready = state is MarkdownGraphicsRenderState.Ready
    buildList {
      if (!sourceMode) {
        add(PreviewMenuItem(PreviewAction.COPY_IMAGE, ThreadGuiBundle.message("thread.gui.diagram.copy.image"), ready))
        add(PreviewMenuItem(PreviewAction.DOWNLOAD_IMAGE, ThreadGuiBundle.message("thread.gui.diagram.download"), ready))
      }
      add(PreviewMenuItem(PreviewAction.COPY_CODE, diagram.presentation.copyCodeText))
      when {
        sourceMode -> add(PreviewMenuItem(PreviewAction.SHOW_DIAGRAM, ThreadGuiBundle.message("thread.gui.diagram.show.rendered")))
        else -> add(PreviewMenuItem(PreviewAction.SHOW_SOURCE, diagram.presentation.showCodeText))
      }
    }
  }

  /**
   * Null hides the percentage: in source mode, for any zoom other than Fixed, and at 100%. For
   * example, a Fixed scale of 1.234 gives 123, while 1.0 gives 100 and so null.
   */
  override val percentage: StateFlow<Int?> = diagram.canvas.zoom.mapState { zoom ->
    when {
      sourceMode -> null
      zoom !is MarkdownDiagramZoom.Fixed -> null
      else -> (zoom.scale * 100).roundToInt().takeIf { it != 100 }
    }
  }

  override val scope: CoroutineScope get() = preview.renderingScope

  /**
   * Each action is sent to the preview manager or the diagram. OPEN_IN_EDITOR is not in this menu,
   * and error throws IllegalStateException if it arrives.
   */
  override fun perform(action: PreviewAction): Unit = when (action) {
    PreviewAction.COPY_IMAGE -> preview.copyImage()
    PreviewAction.DOWNLOAD_IMAGE -> preview.downloadImage()
    PreviewAction.COPY_CODE -> preview.copyCode(diagram.source)
    PreviewAction.SHOW_SOURCE -> diagram.showSource()
    PreviewAction.SHOW_DIAGRAM -> diagram.showDiagram()
    PreviewAction.EXPAND -> preview.open()
    PreviewAction.OPEN_IN_EDITOR -> error("The diagram menu has no action: $action")
  }

  /**
   * Under the canvas contract this acts only when the diagram is already zoomed.
   */
  override fun actualSize(): Unit = diagram.canvas.actualSize()
}
