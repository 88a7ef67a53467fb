/*
 * Builds the Swing view for one Markdown diagram: a pane whose card panel switches between the
 * diagram area and its source text, with two action bars pinned to the top-right corner. The
 * constructor assembles the component tree with the placeholder showing, and bind then runs on the
 * UI dispatcher to attach listeners, keys and action bars and to follow the view model's mode,
 * zoom and render-state flows. Everything bind installs is tied to one disposable and undone in
 * its finally block, which also puts the placeholder back. The pane gets its height from heightAt,
 * which depends on mode, zoom and the rendered diagram.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.PreviewActionsView
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.Disposer
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLayeredPane
import javax.swing.JPanel
import javax.swing.KeyStroke
import javax.swing.SpringLayout
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

internal class MarkdownGraphicsView(
  private val viewModel: MarkdownDiagramViewModel,
) {
  /**
   * These getters read the view model on every access, so each use sees its current values.
   */
  private val source: String get() = viewModel.source
  private val presentation: MarkdownGraphicsPresentation get() = viewModel.presentation
  private val layout: MarkdownDiagramLayout get() = viewModel.layout
  private val renderModel: MarkdownDiagramRenderModel get() = viewModel.rendering
  private val viewMode: MarkdownDiagramMode get() = viewModel.mode.value

  private val placeholder: JComponent = createPlaceholder()
  private val diagramContent: JPanel = JPanel(BorderLayout())
    .apply { isOpaque = false }
  private val sourceContent: SourceContentPanel = SourceContentPanel()
  private val contentLayout: CardLayout = CardLayout()
  /**
   * Cards are keyed by the mode enum names, so contentLayout.show(content, mode.name) in bind
   * picks the matching card.
   */
  private val content: JPanel = JPanel(contentLayout)
    .apply {
      isOpaque = false
      add(diagramContent, MarkdownDiagramMode.DIAGRAM.name)
      add(sourceContent, MarkdownDiagramMode.SOURCE.name)
    }
  private val paneLayout: SpringLayout = SpringLayout()
  private val canvas: MarkdownDiagramCanvasView
  private val pane: MarkdownDiagramPane

  val component: JComponent
  val previewAnchor: JComponent

  init {
    canvas = MarkdownDiagramCanvasView(viewModel.canvas)
      .apply {
        accessibleContext.accessibleName = presentation.diagramAccessibleName
      }
    pane = MarkdownDiagramPane(::heightAt)
      .apply {
        layout = paneLayout
        // The content panel is pinned to all four pane edges, so it always fills the pane.
        paneLayout.putConstraint(SpringLayout.NORTH, content, 0, SpringLayout.NORTH, this)
        paneLayout.putConstraint(SpringLayout.WEST, content, 0, SpringLayout.WEST, this)
        paneLayout.putConstraint(SpringLayout.SOUTH, content, 0, SpringLayout.SOUTH, this)
        paneLayout.putConstraint(SpringLayout.EAST, content, 0, SpringLayout.EAST, this)
        add(content)
        alignmentX = JComponent.LEFT_ALIGNMENT
        accessibleContext.accessibleName = presentation.viewAccessibleName
      }
    component = pane
    // This must follow the assignments to pane and component, because showDiagramContent refreshes
    // and repaints them.
    showDiagramContent(placeholder)
    previewAnchor = canvas
  }

  /**
   * Returns only when render-state collection ends, for example on cancellation. revealHold is
   * closed on each non-loading state and again in finally, so the hold must accept repeated close
   * calls.
   */
  suspend fun bind(revealHold: AutoCloseable?) {
    withContext(Dispatchers.UI) {
      val lifetime = Disposer.newDisposable("Air Markdown diagram")
      val expandOnDoubleClick = ExpandDoubleClickListener()
      canvas.addMouseListener(expandOnDoubleClick)
      Disposer.register(lifetime) { canvas.removeMouseListener(expandOnDoubleClick) }
      // UNDISPATCHED starts each child right away, up to its first suspension, so the collectors
      // are set up before the render-state loop below.
      launch(start = CoroutineStart.UNDISPATCHED) {
        canvas.bind()
      }
      canvas.isFocusable = true
      // Enter and Space on the focused canvas expand the diagram, matching the double-click
      // listener. Each stroke is unregistered when lifetime is disposed.
      for (keyCode in listOf(KeyEvent.VK_ENTER, KeyEvent.VK_SPACE)) {
        val keyStroke = KeyStroke.getKeyStroke(keyCode, 0)
        canvas.registerKeyboardAction({ viewModel.expand() }, keyStroke, JComponent.WHEN_FOCUSED)
        Disposer.register(lifetime) {
          canvas.unregisterKeyboardAction(keyStroke)
        }
      }
      installDiagramKeys(canvas, lifetime)
      val scrollPane = MarkdownDiagramScrollPane(canvas)
      ScrollBarsHoverListener(scrollPane).addTo(pane, lifetime)
      val surface = createMarkdownDiagramSurface(scrollPane)
      val diagramActions = PreviewActionsView(viewModel.diagramActions)
      diagramActions.install(pane, canvas, lifetime)
      val sourceActions = PreviewActionsView(viewModel.sourceActions)
      sourceActions.install(pane, sourceContent, lifetime)
      addActions(diagramActions)
      addActions(sourceActions)
      // Switches the card and shows only the action bar for the current mode, then refreshes the
      // height because heightAt branches on the mode.
      launch(start = CoroutineStart.UNDISPATCHED) {
        viewModel.mode.collect { mode ->
          contentLayout.show(content, mode.name)
          diagramActions.isVisible = mode == MarkdownDiagramMode.DIAGRAM
          sourceActions.isVisible = mode == MarkdownDiagramMode.SOURCE
          pane.refreshHeight()
          pane.repaint()
        }
      }
      launch(start = CoroutineStart.UNDISPATCHED) {
        // collectLatest cancels an unfinished source display when the mode changes again.
        viewModel.mode.collectLatest { mode ->
          if (mode == MarkdownDiagramMode.SOURCE) {
            showMarkdownDiagramSource(sourceContent, source, presentation,
                                      actionsFocusListener = sourceActions.actionsFocusListener)
          }
        }
      }
      launch(start = CoroutineStart.UNDISPATCHED) {
        // A zoom change can move heightAt into or out of its Fixed-viewport branch, so the pane
        // height is recomputed.
        canvas.zoom.collect {
          pane.refreshHeight()
        }
      }
      try {
        renderModel.state.collectLatest { state ->
          when (state) {
            MarkdownGraphicsRenderState.Loading -> showDiagramContent(placeholder)
            is MarkdownGraphicsRenderState.Failure -> {
              val failure = createMarkdownDiagramFailure(source, state.message, presentation)
              showDiagramContent(failure)
            }
            is MarkdownGraphicsRenderState.Ready -> {
              surface.background = state.background
              showDiagramContent(surface)
            }
          }
          // The view is revealed as soon as something other than the loading placeholder is shown.
          if (state != MarkdownGraphicsRenderState.Loading) {
            revealHold?.close()
          }
        }
      }
      finally {
        revealHold?.close()
        Disposer.dispose(lifetime)
        pane.remove(diagramActions)
        pane.remove(sourceActions)
        showDiagramContent(placeholder)
      }
    }
  }

  /**
   * Pins the bar to the pane's top-right corner and adds it at the palette layer, index 0.
   */
  private fun addActions(actions: PreviewActionsView) {
    paneLayout.putConstraint(SpringLayout.NORTH, actions, 0, SpringLayout.NORTH, pane)
    paneLayout.putConstraint(SpringLayout.EAST, actions, 0, SpringLayout.EAST, pane)
    pane.add(actions, JLayeredPane.PALETTE_LAYER, 0)
  }

  private fun createPlaceholder(): JComponent {
    val content = JPanel().apply { isOpaque = false }
    return createMarkdownDiagramSurface(content)
      .apply {
        background = ThreadGuiColors.editorBackground
        accessibleContext.accessibleName = presentation.renderingText
      }
  }

  /**
   * The diagram card holds one child at a time. The height is refreshed before revalidate so the
   * next layout uses it.
   */
  private fun showDiagramContent(content: JComponent) {
    diagramContent.removeAll()
    diagramContent.add(content, BorderLayout.CENTER)
    pane.refreshHeight()
    component.revalidate()
    component.repaint()
  }

  /**
   * In DIAGRAM mode with a rendered diagram and Fixed zoom, the height is the viewport height plus
   * the frame insets, e.g. 300 plus insets. Otherwise layout.boxHeight fits the natural size to
   * the available width. A result of 0 or less falls back to the diagram card's preferred height.
   */
  private fun heightAt(width: Int): Int {
    val availableWidth = MarkdownDiagramPane.widthOrDefault(width)
    val contentHeight = when (viewMode) {
      MarkdownDiagramMode.DIAGRAM -> {
        val diagram = renderModel.diagram.value
        val zoom = canvas.zoom.value
        if (diagram != null && zoom is MarkdownDiagramZoom.Fixed) {
          zoom.viewportHeight + markdownDiagramFrameInsets()
        }
        else {
          layout.boxHeight(
            width = availableWidth,
            naturalSize = diagram?.size,
            insets = markdownDiagramFrameInsets(),
            smallestFontSize = diagram?.text?.smallestFontSize,
          )
        }
      }
      MarkdownDiagramMode.SOURCE -> preferredHeightAt(sourceContent, availableWidth)
    }
    return contentHeight.takeIf { it > 0 } ?: diagramContent.preferredSize.height
  }

  private inner class SourceContentPanel : JPanel(BorderLayout()) {
    /**
     * Stops repeated invalidate calls during one layout pass from queuing more than one height
     * refresh.
     */
    private var refreshPending = false

    init {
      isOpaque = false
    }

    override fun invalidate() {
      super.invalidate()
      if (refreshPending) {
        return
      }
      refreshPending = true
      // The refresh runs on a later event-queue turn, after the current invalidation burst. The
      // flag is cleared first so the next invalidation can schedule another refresh.
      SwingUtilities.invokeLater {
        refreshPending = false
        pane.refreshHeight()
      }
    }
  }

  private inner class ExpandDoubleClickListener : MouseAdapter() {
    override fun mouseClicked(event: MouseEvent) {
      // Only a left-button double click expands, and not when it ends a drag, while text is
      // selected or when it lands on a link.
      if (
        event.button != MouseEvent.BUTTON1 ||
        event.clickCount != 2 ||
        canvas.dragged ||
        canvas.selectedText != null ||
        canvas.linkAt(event.point) != null
      ) {
        return
      }
      viewModel.expand()
    }
  }
}
