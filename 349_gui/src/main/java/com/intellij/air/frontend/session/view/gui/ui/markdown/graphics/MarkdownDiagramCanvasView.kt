/*
 * Draws a loaded SVG diagram inside a scroll viewport, with zoom, drag panning, text selection
 * with copy, and link hovering and opening. Diagram, zoom, selection and layout live in the view
 * model; the panel reads them through getters, and bind() collects the flows to repaint or
 * re-apply zoom. Painting, hit-testing and scroll maths all go through placement(), which derives
 * a centred offset and a scale from the zoom and the component size. renderedZoom records the last
 * zoom applied to the viewport, so renderZoom can keep the point under an anchor fixed. The image
 * cache is cleared when the diagram changes or the panel stops being visible.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgImageCache
import com.intellij.air.frontend.svg.SvgLink
import com.intellij.air.frontend.svg.SvgPlacement
import com.intellij.air.frontend.svg.SvgTextCaret
import com.intellij.air.frontend.svg.SvgTextRange
import com.intellij.ide.CopyProvider
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ColorUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Rectangle
import java.awt.dnd.DragSource
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.HierarchyBoundsListener
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.geom.Point2D

import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.Scrollable
import javax.swing.SwingConstants
import javax.swing.UIManager

import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.jetbrains.annotations.TestOnly

internal class MarkdownDiagramCanvasView(
  private val viewModel: MarkdownDiagramCanvasViewModel,
) : JPanel(null), Scrollable, UiDataProvider {
  private val imageCache = SvgImageCache()
  /**
   * Zoom whose placement the viewport scroll position currently reflects; it lags zoom.value until
   * renderZoom runs.
   */
  private var renderedZoom: MarkdownDiagramZoom = MarkdownDiagramZoom.Auto
  private val copyProvider = SelectionCopyProvider()

  /**
   * Set only once a pan drag passes the drag threshold and reset on every left press; mouseClicked
   * reads it so releasing a pan never opens a link.
   */
  var dragged = false
    private set

  private val document: LoadedSvgDocument?
    get() = viewModel.diagram.value

  private val diagramLayout: MarkdownDiagramLayout
    get() = viewModel.layout

  private val selection: SvgTextRange?
    get() = viewModel.selection.value

  val zoom: StateFlow<MarkdownDiagramZoom>
    get() = viewModel.zoom

  /**
   * 1.0 without a document, otherwise the layout's automatic scale or the fixed zoom's scale.
   */
  val scale: Double
    get() = document?.scale() ?: 1.0

  @TestOnly internal val hasImage: Boolean
    get() = imageCache.image != null

  @TestOnly internal val imageSize: Dimension?
    get() = imageCache.image?.let { Dimension(it.width, it.height) }

  internal val selectedText: String?
    get() {
      val range = selection ?: return null
      return document?.text?.text(range)
    }

  init {
    isOpaque = false
    val pointer = CanvasPointerListener()
    addMouseListener(pointer)
    addMouseMotionListener(pointer)
    val release = HiddenImageRelease()
    addHierarchyListener(release)
    addHierarchyBoundsListener(release)
    addFocusListener(SelectionFocusListener())
  }

  /**
   * Never returns normally and runs until the calling coroutine is cancelled. UNDISPATCHED starts
   * both collectors before the diagram collect suspends the body. A new diagram clears the cached
   * image, which belongs to the old document, and revalidates because the preferred size depends
   * on the document size.
   */
  suspend fun bind(): Nothing = coroutineScope {
    launch(start = CoroutineStart.UNDISPATCHED) { viewModel.selection.collect { repaint() } }
    launch(start = CoroutineStart.UNDISPATCHED) { viewModel.zoom.collect { renderZoom() } }
    viewModel.diagram.collect {
      imageCache.clear()
      revalidate()
      repaint()
    }
  }

  override fun paintComponent(graphics: Graphics) {
    val document = document ?: return
    val placement = document.placement()
    // The selection boxes are in diagram units, so they are drawn on a copy of the graphics with
    // the placement's translate and scale; disposing the copy keeps that transform out of later
    // painting.
    imageCache.paint(graphics as Graphics2D, document, placement, shownArea(this))
    val range = selection ?: return
    val highlight = graphics.create() as Graphics2D
    try {
      highlight.translate(placement.x, placement.y)
      highlight.scale(placement.scale, placement.scale)
      highlight.color = ColorUtil.withAlpha(selectionBackground(), SELECTION_ALPHA)
      highlight.fill(document.text.boxes(range))
    }
    finally {
      highlight.dispose()
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // The copy provider is offered only while a selection exists.
    if (selection != null) sink.set(PlatformDataKeys.COPY_PROVIDER, copyProvider)
  }

  fun linkAt(point: Point): SvgLink? {
    return document?.let { it.linkAt(it.placement(), point.x, point.y) }
  }

  private fun caretAt(point: Point): SvgTextCaret? {
    val document = document ?: return null
    val at = document.documentPoint(point)
    return document.text.caretAt(at.x, at.y)
  }

  private fun selectTo(anchor: SvgTextCaret, point: Point) {
    val document = document ?: return
    val at = document.documentPoint(point)
    // nearestCaret rather than caretAt, so dragging past the text still extends the selection; an
    // empty range, such as anchor equal to caret, clears it.
    val caret = document.text.nearestCaret(at.x, at.y) ?: return
    val range = SvgTextRange.between(anchor, caret)
    select(range.takeIf { !it.isEmpty })
  }

  // Converts a component point into diagram coordinates.
  private fun LoadedSvgDocument.documentPoint(point: Point): Point2D.Double {
    val (x, y, scale) = placement()
    return Point2D.Double((point.x - x) / scale, (point.y - y) / scale)
  }

  private fun select(range: SvgTextRange?) {
    // Unchanged selections skip the view model update and the repaint.
    if (range == selection) return
    viewModel.select(range)
    repaint()
  }

  /**
   * Clamps to the range from the fit scale to max(fit, 5.0): with fit 0.3, a target of 8 becomes
   * 5.0; with fit 6, both bounds are 6. Non-finite or unchanged scales and a missing viewport are
   * ignored. renderZoom runs at once, so the later zoom collector in bind finds renderedZoom
   * already current and returns.
   */
  fun zoomTo(target: Double, anchor: Point) {
    val document = document ?: return
    val viewport = parent as? JViewport ?: return
    val fit = document.fitScale()
    val next = target.coerceIn(fit, max(fit, 5.0))
    if (!next.isFinite() || next == scale) return
    viewModel.zoomTo(next, fit, viewport.extentSize.height, anchor.x, anchor.y)
    renderZoom()
  }

  // Applies the current zoom, keeping the diagram point under the anchor in place.
  private fun renderZoom() {
    val next = zoom.value
    if (next == renderedZoom) return
    val document = document ?: return
    val viewport = parent as? JViewport ?: return
    // Read before renderedZoom changes, because placement() defaults to the new zoom.
    val (beforeX, beforeY, beforeScale) = document.placement(renderedZoom)
    renderedZoom = next
    when (next) {
      // Auto scale is computed from the viewport, so scrolling just resets to the origin.
      MarkdownDiagramZoom.Auto -> viewport.viewPosition = Point(0, 0)
      is MarkdownDiagramZoom.Fixed -> {
        val extent = viewport.extentSize
        // Anchor comes from the zoom itself, else the viewport centre.
        val anchor = next.anchor?.let { (x, y) -> Point(x, y) } ?: Point(extent.width / 2, extent.height / 2)
        val position = viewport.viewPosition
        // Diagram point under the anchor before zooming: position 100, anchor 50, beforeX 10,
        // scale 2 gives 70. At scale 4 with afterX 0, the new position is 0 + 280 - 50 = 230,
        // keeping that point under the anchor.
        val diagramX = (position.x + anchor.x - beforeX) / beforeScale
        val diagramY = (position.y + anchor.y - beforeY) / beforeScale
        val preferred = preferredSize
        // Canvas at least as large as the extent so centring fills the viewport; setViewSize
        // resizes this component before placement() reads its width and height.
        val canvasWidth = max(extent.width, preferred.width)
        val canvasHeight = max(extent.height, preferred.height)
        viewport.viewSize = Dimension(canvasWidth, canvasHeight)
        val (afterX, afterY, afterScale) = document.placement()
        // Clamped to the valid scroll range so the view never runs past the canvas.
        viewport.viewPosition = Point(
          (afterX + diagramX * afterScale - anchor.x).roundToInt().coerceIn(0, max(0, canvasWidth - extent.width)),
          (afterY + diagramY * afterScale - anchor.y).roundToInt().coerceIn(0, max(0, canvasHeight - extent.height)),
        )
      }
    }
    revalidate()
    repaint()
  }

  fun zoomBy(factor: Double, anchor: Point) {
    // Multiplicative zoom; zoomStep below is additive and anchored at the viewport centre.
    zoomTo(scale * factor, anchor)
  }

  fun zoomStep(step: Double) {
    zoomTo(scale + step, viewportCenter() ?: return)
  }

  fun showAutomaticView() {
    // Already automatic means no view model update and no re-render.
    if (zoom.value == MarkdownDiagramZoom.Auto) return
    viewModel.showAutomaticView()
    renderZoom()
  }

  fun panBy(dx: Int, dy: Int) {
    val viewport = parent as? JViewport ?: return
    val extent = viewport.extentSize
    val position = viewport.viewPosition
    // Subtracting the delta makes the content follow the pointer; clamping uses this component's
    // size minus the extent.
    viewport.viewPosition = Point(
      (position.x - dx).coerceIn(0, max(0, width - extent.width)),
      (position.y - dy).coerceIn(0, max(0, height - extent.height)),
    )
  }

  override fun getPreferredSize(): Dimension {
    // A size set explicitly wins; otherwise the scaled diagram in whole pixels plus padding on
    // both sides, and zero size without a document.
    if (isPreferredSizeSet) return super.getPreferredSize()
    val document = document ?: return Dimension()
    val scale = document.scale()
    val inset = 2 * JBUI.scale(diagramLayout.padding)
    return Dimension(diagramPixels(document.width * scale) + inset, diagramPixels(document.height * scale) + inset)
  }

  override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

  override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = JBUI.scale(SCROLL_UNIT)

  override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int {
    return if (orientation == SwingConstants.VERTICAL) visibleRect.height else visibleRect.width
  }

  /**
   * Stretches to the viewport when the viewport is wider, so centring has room; otherwise
   * scrollbars appear.
   */
  override fun getScrollableTracksViewportWidth(): Boolean = (parent?.width ?: 0) >= preferredSize.width

  override fun getScrollableTracksViewportHeight(): Boolean = (parent?.height ?: 0) >= preferredSize.height

  /**
   * Defaults to the current zoom; renderZoom passes renderedZoom to get the earlier scale.
   */
  private fun LoadedSvgDocument.scale(zoom: MarkdownDiagramZoom = this@MarkdownDiagramCanvasView.zoom.value): Double = when (zoom) {
    MarkdownDiagramZoom.Auto -> diagramLayout.autoScale(paddedViewport(), size, text.smallestFontSize)
    is MarkdownDiagramZoom.Fixed -> zoom.scale
  }

  private fun LoadedSvgDocument.fitScale(): Double = MarkdownDiagramLayout.fitScale(paddedViewport(), size)

  private fun paddedViewport(): Dimension {
    val viewport = parent as? JViewport
    // Falls back to the component size without a viewport; the result goes negative when the
    // extent is smaller than the padding.
    val extent = viewport?.extentSize ?: size
    val inset = 2 * JBUI.scale(diagramLayout.padding)
    return Dimension(extent.width - inset, extent.height - inset)
  }

  private fun viewportCenter(): Point? {
    val viewport = parent as? JViewport ?: return null
    val extent = viewport.extentSize ?: return null
    return Point(extent.width / 2, extent.height / 2)
  }

  // Centers the scaled diagram inside the component.
  private fun LoadedSvgDocument.placement(zoom: MarkdownDiagramZoom = this@MarkdownDiagramCanvasView.zoom.value): SvgPlacement {
    // With component width 400, document width 100 and scale 2, x is (400 - 200) / 2 = 100.
    val scale = scale(zoom)
    return SvgPlacement(
      (this@MarkdownDiagramCanvasView.width - this.width * scale) / 2.0,
      (this@MarkdownDiagramCanvasView.height - this.height * scale) / 2.0,
      scale,
    )
  }

  private inner class SelectionCopyProvider : CopyProvider {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

    override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedText != null

    override fun isCopyVisible(dataContext: DataContext): Boolean = true

    override fun performCopy(dataContext: DataContext) {
      val text = selectedText ?: return
      CopyPasteManager.copyTextToClipboard(text)
    }
  }

  private inner class SelectionFocusListener : FocusAdapter() {
    override fun focusLost(event: FocusEvent) {
      // Temporary losses, such as to a popup, keep the selection.
      if (!event.isTemporary) select(null)
    }
  }

  // Drops the rendered image once the canvas is no longer visible.
  private inner class HiddenImageRelease : HierarchyListener, HierarchyBoundsListener {
    override fun hierarchyChanged(event: HierarchyEvent) {
      // Only changes to showing state matter here.
      if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() == 0L) return
      if (!isShowing) imageCache.clear()
    }

    override fun ancestorMoved(event: HierarchyEvent) = releaseOutsideVisibleArea()

    override fun ancestorResized(event: HierarchyEvent) = releaseOutsideVisibleArea()

    private fun releaseOutsideVisibleArea() {
      // The visible rectangle is empty when the panel is scrolled or sized out of view.
      if (visibleRect.isEmpty) imageCache.clear()
    }
  }

  private inner class CanvasPointerListener : MouseAdapter() {
    /**
     * Last cursor state, so mouseMoved changes cursor and tooltip only when the hovered target
     * changes.
     */
    private var hoveredLink: SvgLink? = null
    private var overText = false
    /**
     * Screen coordinates, because panning moves this component under the pointer and component
     * coordinates would shift with it.
     */
    private var pressPoint: Point? = null
    private var lastPoint: Point? = null
    /**
     * Set when a press lands on text; while set, drags select instead of panning.
     */
    private var selectionAnchor: SvgTextCaret? = null

    override fun mouseMoved(event: MouseEvent) {
      val point = event.point
      val link = linkAt(point)
      val text = link == null && caretAt(event.point) != null
      if (link == hoveredLink && text == overText) return
      showPointer(link, text)
    }

    override fun mousePressed(event: MouseEvent) {
      if (event.button != MouseEvent.BUTTON1) return
      dragged = false
      // Focus lets a later focus loss clear the selection and lets copy actions reach this
      // component.
      requestFocusInWindow()
      select(null)
      selectionAnchor = caretAt(event.point)
      if (selectionAnchor != null) return
      pressPoint = event.locationOnScreen
      lastPoint = pressPoint
    }

    override fun mouseDragged(event: MouseEvent) {
      selectionAnchor?.let {
        selectTo(it, event.point)
        return
      }
      val press = pressPoint ?: return
      val last = lastPoint ?: return
      val point = event.locationOnScreen
      if (!dragged) {
        // Movement under the platform drag threshold is not yet a pan.
        if (press.distance(point) < DragSource.getDragThreshold()) return
        dragged = true
        cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
      }
      panBy(point.x - last.x, point.y - last.y)
      lastPoint = point
    }

    override fun mouseReleased(event: MouseEvent) {
      if (event.button != MouseEvent.BUTTON1) return
      pressPoint = null
      lastPoint = null
      selectionAnchor = null
      // Panning left the move cursor in place, so it is reset to whatever is under the pointer.
      if (dragged) {
        val link = linkAt(event.point)
        showPointer(link, caretAt(event.point) != null)
      }
    }

    override fun mouseClicked(event: MouseEvent) {
      if (event.button != MouseEvent.BUTTON1 || event.clickCount != 1 || dragged) return
      // A selection left by a drag-select means the release ends a selection, not a link click.
      if (selection != null) return
      linkAt(event.point)?.let { MarkdownDiagramLink(it).open(this@MarkdownDiagramCanvasView, event) }
    }

    private fun showPointer(link: SvgLink?, text: Boolean) {
      hoveredLink = link
      overText = text
      cursor = when {
        link != null -> Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        text -> Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)
        else -> Cursor.getDefaultCursor()
      }
      // The href is shown as escaped text; null clears the tooltip.
      this@MarkdownDiagramCanvasView.setToolTipText(link?.let { HtmlChunk.text(it.href) })
    }
  }

  companion object {
    private const val SCROLL_UNIT = 16
    private const val SELECTION_ALPHA = 0.4

    /**
     * Falls back to the list selection colour when the look and feel has no editor pane selection
     * colour.
     */
    private fun selectionBackground(): Color = UIManager.getColor("EditorPane.selectionBackground") ?: UIUtil.getListSelectionBackground(true)
  }
}
