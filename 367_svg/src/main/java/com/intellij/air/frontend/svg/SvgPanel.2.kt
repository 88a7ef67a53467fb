/*
 * Shows an SVG document in a scrollable, zoomable Swing panel. Markup is parsed off the EDT into a
 * JSVG document and swapped in through replaceDocument. Zoom, pan, resize and trackpad
 * magnification all update one view state under documentLock, and they resize an empty scroll view
 * so the scroll bars match the zoomed content. The render component is never content-sized:
 * syncViewport moves it over the visible area, and each paint builds the layout from the view
 * state snapshot. When the owning coroutine scope is cancelled, the panel closes itself, and after
 * that replaceDocument throws.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.SVGDocument
import com.github.weisj.jsvg.view.ViewBox
import com.intellij.openapi.wm.impl.IdeBackgroundUtil
import com.intellij.ui.ClientProperty
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBViewport
import com.intellij.ui.components.Magnificator
import com.intellij.ui.svg.createJSvgDocument
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.geom.Dimension2D
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.SwingUtilities
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Owns the Swing hierarchy: an outer panel, a scroll pane with a magnifying viewport, a scroll
 * view, and the render component. Most methods touch Swing components, while document and view
 * state are shared with painting through documentLock.
 */
@ApiStatus.Experimental
public class SvgPanel(scope: CoroutineScope, noBackground: Boolean = true) {
  public val component: JComponent
  /**
   * The renderer's panel is the only child of scrollView, and syncViewport keeps it positioned
   * exactly over the visible viewport area.
   */
  internal val renderComponent: Component
    get() = renderer.component
  private val scrollPane: JBScrollPane
  /**
   * The cast holds because createViewport below always returns a LiveSvgViewport.
   */
  private val liveViewport: LiveSvgViewport
    get() = scrollPane.viewport as LiveSvgViewport
  /**
   * This panel uses a null layout, so its size is set only by updateContentSize and only stands
   * for the content size that drives the scroll bars.
   */
  private val scrollView: JPanel

  /**
   * Guards document, viewState, naturalSize and the write of closed, so a paint never sees a
   * half-replaced document or view state.
   */
  private val documentLock = Any()
  private val renderer: JSvgRenderer
  private var document: LoadedSvgDocument? = null
  /**
   * Holds the zoom and the last viewport position, extent and fit size copied in by syncViewport.
   * paintFrame reads only this snapshot.
   */
  private var viewState = SvgViewState()
  /**
   * viewportExtent and fitExtent are the sizes last seen by updateViewportExtent. Both start at
   * 0x0, so the first real resize skips keeping the center fixed.
   */
  private var viewportExtent = Dimension()
  private var fitExtent = Dimension()
  private var closed = false

  /**
   * Besides guarding against double listener registration, this also gates all wheel handling.
   */
  private var mouseNavigationEnabled = false

  /**
   * The loaded document's size in whole pixels (rounded up), or null when no document is loaded or
   * the panel is closed.
   */
  public var naturalSize: Dimension2D? = null
    private set

  init {
    // The bound reference acts as the renderer's FrameSource, so each paint pulls the current
    // frame from this panel under its lock.
    renderer = JSvgRenderer(::paintFrame)
    scrollView = JPanel(null).apply {
      isOpaque = true
      add(renderComponent)
    }
    scrollPane = object : JBScrollPane(scrollView) {
      // The viewport handles magnification gestures for the panel.
      override fun createViewport(): JViewport = LiveSvgViewport()
    }.apply {
      border = JBUI.Borders.empty()
      // Disabled so the scroll pane does not scroll on its own; wheel input goes only through
      // handleMouseWheel, which acts after enableMouseNavigation.
      isWheelScrollingEnabled = false
      horizontalScrollBar.unitIncrement = 16
      verticalScrollBar.unitIncrement = 16
    }
    component = JPanel(BorderLayout()).apply {
      isOpaque = false
      add(scrollPane, BorderLayout.CENTER)
      // Background changes on the outer panel are forwarded to every inner layer, so no mismatched
      // color shows around the content.
      addPropertyChangeListener("background") { updateBackground(background) }
    }

    if (noBackground) {
      ClientProperty.putRecursive(component, IdeBackgroundUtil.NO_BACKGROUND, true)
    }

    renderComponent.addMouseWheelListener(::handleMouseWheel)
    // Any change in view position or extent moves the render component and refreshes the view
    // state that painting reads.
    scrollPane.viewport.addChangeListener { syncViewport() }

    // Both the scroll pane and the viewport are watched, because updateViewportExtent compares the
    // viewport extent and the fit size taken from the scroll pane. When neither changed, it
    // returns early, so duplicate events cost little.
    val resizeListener = object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) {
        updateViewportExtent()
      }
    }
    scrollPane.addComponentListener(resizeListener)
    scrollPane.viewport.addComponentListener(resizeListener)
    updateBackground(component.background)

    // Close the panel once the owning scope is cancelled.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        awaitCancellation()
      }
      finally {
        closeOnEdt()
      }
    }
  }

  /**
   * Throws once the panel is closed, because replaceDocument checks closed.
   */
  public suspend fun setSvg(document: SvgRawMarkupDocument) {
    val loaded = withContext(Dispatchers.Default) { renderer.load(document) }
    onEdt { replaceDocument(loaded) }
  }

  /**
   * Removes the document, resets zoom to 1 and scrolls to the origin.
   */
  public fun clear() {
    replaceDocument(null)
  }

  public fun zoomIn() {
    // Clears any running trackpad gesture, so its saved start zoom cannot override this step
    // later.
    liveViewport.cancelMagnification()
    zoomBy(1.2)
  }

  public fun zoomOut() {
    liveViewport.cancelMagnification()
    // Uses the exact inverse of zoomIn's factor, so one zoomIn followed by one zoomOut returns to
    // the same zoom, up to rounding.
    zoomBy(1.0 / 1.2)
  }

  /**
   * The anchor is in viewport coordinates, and the content point under it stays put. Example: a
   * 400x300 viewport at position (100,50) with no anchor gives viewportAnchor (200,150) and
   * content point (300,200). If the zoom maps that point to (360,240), the new position is
   * (160,90), clamped by setViewportPosition.
   */
  public fun zoomBy(factor: Double, anchor: Point? = null) {
    require(factor.isFinite() && factor > 0.0) { "The SVG zoom factor must be positive and finite" }
    if (!hasDocument()) return

    val viewport = scrollPane.viewport
    val viewportAnchor = anchor ?: viewport.extentSize.let { Point(it.width / 2, it.height / 2) }
    val viewPosition = viewport.viewPosition
    val contentAnchor = Point(viewPosition.x + viewportAnchor.x, viewPosition.y + viewportAnchor.y)
    val nextContentAnchor = zoomFromContentPoint(factor, contentAnchor)
    setViewportPosition(
      x = nextContentAnchor.x - viewportAnchor.x,
      y = nextContentAnchor.y - viewportAnchor.y,
    )
  }

  /**
   * Positive offsets move the content right or down, so the view position goes down. Example:
   * panBy(10.0, 0.0) at x=100 gives x=90. The result is rounded and then clamped to the scrollable
   * range.
   */
  public fun panBy(horizontal: Double, vertical: Double) {
    require(horizontal.isFinite() && vertical.isFinite()) { "The SVG pan offset must be finite" }
    if (!hasDocument() || (horizontal == 0.0 && vertical == 0.0)) return

    val position = scrollPane.viewport.viewPosition
    setViewportPosition(
      x = (position.x.toDouble() - horizontal).roundToInt(),
      y = (position.y.toDouble() - vertical).roundToInt(),
    )
  }

  public fun resetView() {
    liveViewport.cancelMagnification()
    val changed = synchronized(documentLock) {
      if (viewState.zoom == 1.0) {
        false
      }
      else {
        viewState = viewState.copy(zoom = 1.0)
        true
      }
    }
    // Does nothing when the zoom is already 1 and the view is at the origin.
    if (!changed && scrollPane.viewport.viewPosition == Point()) return
    updateContentSize()
    scrollPane.viewport.viewPosition = Point()
    syncViewport()
  }

  /**
   * Safe to call repeatedly. The listeners are added once and are never removed.
   */
  public fun enableMouseNavigation() {
    if (mouseNavigationEnabled) return
    mouseNavigationEnabled = true

    val listener = object : MouseAdapter() {
      // Non-null only during a left-button drag that began while a document was loaded.
      // syncViewport moves renderComponent with the view position, so its event points stay
      // relative to the viewport, and the delta between events is the pointer's movement on
      // screen.
      private var lastDragPoint: Point? = null

      override fun mousePressed(event: MouseEvent) {
        if (!SwingUtilities.isLeftMouseButton(event) || !hasDocument()) return
        lastDragPoint = event.point
        renderComponent.cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
      }

      override fun mouseDragged(event: MouseEvent) {
        val lastPoint = lastDragPoint ?: return
        panBy((event.x - lastPoint.x).toDouble(), (event.y - lastPoint.y).toDouble())
        lastDragPoint = event.point
      }

      override fun mouseReleased(event: MouseEvent) {
        if (lastDragPoint == null) return
        lastDragPoint = null
        renderComponent.cursor = Cursor.getDefaultCursor()
      }
    }
    renderComponent.addMouseListener(listener)
    renderComponent.addMouseMotionListener(listener)
  }

  /**
   * Ignores events that are already consumed, events with Meta held, and events when navigation is
   * off or no document is loaded. Handled events are consumed, so the scroll pane does not act on
   * them too.
   */
  private fun handleMouseWheel(event: MouseWheelEvent) {
    if (event.isConsumed || !mouseNavigationEnabled || !hasDocument() || event.isMetaDown) return
    val rotation = event.preciseWheelRotation
    if (!rotation.isFinite() || rotation == 0.0) return

    if (event.isControlDown) {
      liveViewport.cancelMagnification()
      // Wheel up (rotation -1) zooms by 1.2, and rotation 2 zooms by 1/1.44. A very large rotation
      // can overflow to Infinity or 0.0, which the check below rejects.
      val factor = 1.2.pow(-rotation)
      if (factor.isFinite() && factor > 0.0) {
        zoomBy(factor, SwingUtilities.convertPoint(event.component, event.point, scrollPane.viewport))
      }
    }
    else {
      // Each rotation unit pans by 40 pixels. Rotation 1 gives panBy(0.0, -40.0), which moves the
      // view 40 pixels down, and Shift turns this into horizontal panning.
      val offset = rotation * 40.0
      if (event.isShiftDown) {
        panBy(-offset, 0.0)
      }
      else {
        panBy(0.0, -offset)
      }
    }
    event.consume()
  }

  /**
   * The anchor is in content (scroll view) coordinates. Layouts at the current and target zoom,
   * for the same extent, are used to map the anchor to its new content position. Then the zoom and
   * content size are committed. With no document, or a target zoom that overflowed, the anchor is
   * returned unchanged and nothing changes.
   */
  private fun zoomFromContentPoint(factor: Double, anchor: Point): Point {
    require(factor.isFinite() && factor > 0.0) { "The SVG zoom factor must be positive and finite" }
    val (size, currentZoom) = synchronized(documentLock) {
      val activeDocument = document ?: return anchor
      activeDocument.size to viewState.zoom
    }

    val targetZoom = currentZoom * factor
    if (!targetZoom.isFinite() || targetZoom <= 0.0) return anchor

    val extent = scrollPane.viewport.extentSize
    val fit = availableViewportSize()
    val currentLayout = layoutSvgViewport(
      viewportWidth = extent.width,
      viewportHeight = extent.height,
      documentWidth = size.width,
      documentHeight = size.height,
      zoom = currentZoom,
      fitWidth = fit.width,
      fitHeight = fit.height,
    )
    val nextLayout = layoutSvgViewport(
      viewportWidth = extent.width,
      viewportHeight = extent.height,
      documentWidth = size.width,
      documentHeight = size.height,
      zoom = targetZoom,
      fitWidth = fit.width,
      fitHeight = fit.height,
    )
    val nextAnchor = mapSvgViewportAnchor(currentLayout, nextLayout, anchor.x.toDouble(), anchor.y.toDouble())

    synchronized(documentLock) {
      viewState = viewState.copy(zoom = targetZoom)
    }
    // Setting the size first lets the caller's setViewportPosition clamp against the new content
    // size at once, without waiting for layout.
    updateContentSize(nextLayout)
    return Point(nextAnchor.x.toViewportCoordinate(), nextAnchor.y.toViewportCoordinate())
  }

  /**
   * Every new or cleared document starts at zoom 1, scrolled to the origin.
   */
  private fun replaceDocument(next: LoadedSvgDocument?) {
    check(!closed) { "The SVG panel is closed" }
    liveViewport.cancelMagnification()
    synchronized(documentLock) {
      document = next
      viewState = viewState.copy(zoom = 1.0)
      naturalSize = next?.size
    }
    updateContentSize()
    scrollPane.viewport.viewPosition = Point()
    syncViewport()
  }

  /**
   * Keeps the content point at the viewport center fixed across a resize. Example: a 400x300
   * extent at position (100,50) has its center at (300,200). That point is mapped to the new
   * layout, and the new position centers it in the new extent.
   */
  private fun updateViewportExtent() {
    if (closed) return
    val nextExtent = scrollPane.viewport.extentSize
    val nextFitExtent = availableViewportSize()
    if (nextExtent == viewportExtent && nextFitExtent == fitExtent) return

    val previousExtent = viewportExtent
    val previousFitExtent = fitExtent
    viewportExtent = Dimension(nextExtent)
    fitExtent = nextFitExtent
    val snapshot = synchronized(documentLock) {
      document?.let { activeDocument -> activeDocument.size to viewState.zoom }
    }

    // With no document, or a zero-sized previous extent such as the first layout, there is no old
    // center to keep, so only the size and bounds are refreshed.
    if (snapshot != null && previousExtent.width > 0 && previousExtent.height > 0) {
      val (size, zoom) = snapshot
      val previousLayout = layoutSvgViewport(
        viewportWidth = previousExtent.width,
        viewportHeight = previousExtent.height,
        documentWidth = size.width,
        documentHeight = size.height,
        zoom = zoom,
        fitWidth = previousFitExtent.width,
        fitHeight = previousFitExtent.height,
      )
      val nextLayout = layoutSvgViewport(
        viewportWidth = nextExtent.width,
        viewportHeight = nextExtent.height,
        documentWidth = size.width,
        documentHeight = size.height,
        zoom = zoom,
        fitWidth = nextFitExtent.width,
        fitHeight = nextFitExtent.height,
      )
      val position = scrollPane.viewport.viewPosition
      val previousCenterX = position.x + previousExtent.width / 2.0
      val previousCenterY = position.y + previousExtent.height / 2.0
      val nextCenter = mapSvgViewportAnchor(previousLayout, nextLayout, previousCenterX, previousCenterY)
      updateContentSize(nextLayout)
      setViewportPosition(
        x = (nextCenter.x - nextExtent.width / 2.0).toViewportCoordinate(),
        y = (nextCenter.y - nextExtent.height / 2.0).toViewportCoordinate(),
      )
      return
    }

    updateContentSize()
    syncViewport()
  }

  /**
   * The default layout is computed at call time. With no document, the scroll view takes the
   * viewport's size, so nothing scrolls. The size is set directly as well as preferred, so
   * clamping right after this sees it.
   */
  private fun updateContentSize(layout: SvgViewportLayout? = currentLayout()) {
    val extent = scrollPane.viewport.extentSize
    val size = if (layout == null) {
      Dimension(maxOf(0, extent.width), maxOf(0, extent.height))
    }
    else {
      Dimension(layout.contentWidth, layout.contentHeight)
    }
    if (scrollView.preferredSize != size) {
      scrollView.preferredSize = size
      scrollView.size = size
      scrollView.revalidate()
    }
    renderComponent.repaint()
  }

  private fun currentLayout(): SvgViewportLayout? {
    val (size, zoom) = synchronized(documentLock) {
      val activeDocument = document ?: return null
      activeDocument.size to viewState.zoom
    }
    val extent = scrollPane.viewport.extentSize
    val fit = availableViewportSize()
    return layoutSvgViewport(
      viewportWidth = extent.width,
      viewportHeight = extent.height,
      documentWidth = size.width,
      documentHeight = size.height,
      zoom = zoom,
      fitWidth = fit.width,
      fitHeight = fit.height,
    )
  }

  /**
   * The scroll pane's inner area minus any visible headers and the viewport border, clamped at
   * zero. Scroll bars are not subtracted, so this fit size does not change when they appear or
   * disappear as the zoom changes.
   */
  private fun availableViewportSize(): Dimension {
    val bounds = SwingUtilities.calculateInnerArea(scrollPane, null)
    scrollPane.rowHeader?.takeIf { it.isVisible }?.let { bounds.width -= it.width }
    scrollPane.columnHeader?.takeIf { it.isVisible }?.let { bounds.height -= it.height }
    scrollPane.viewportBorder?.getBorderInsets(scrollPane)?.let { insets ->
      bounds.width -= insets.left + insets.right
      bounds.height -= insets.top + insets.bottom
    }
    return Dimension(maxOf(0, bounds.width), maxOf(0, bounds.height))
  }

  /**
   * Keeps the position inside the content. Example: with a 1000-wide view and a 400-wide extent, x
   * is clamped to 0..600. Content narrower than the extent forces x to 0.
   */
  private fun setViewportPosition(x: Int, y: Int) {
    val viewport = scrollPane.viewport
    val extent = viewport.extentSize
    val viewSize = scrollView.size
    viewport.viewPosition = Point(
      x.coerceIn(0, maxOf(0, viewSize.width - extent.width)),
      y.coerceIn(0, maxOf(0, viewSize.height - extent.height)),
    )
    syncViewport()
  }

  private fun syncViewport() {
    val viewport = scrollPane.viewport
    val position = viewport.viewPosition
    val extent = viewport.extentSize
    val fit = availableViewportSize()
    // Makes the render component cover exactly the visible area, instead of painting at full
    // content size.
    renderComponent.setBounds(position.x, position.y, extent.width, extent.height)
    synchronized(documentLock) {
      viewState = viewState.copy(
        viewportWidth = extent.width,
        viewportHeight = extent.height,
        fitWidth = fit.width,
        fitHeight = fit.height,
        viewportX = position.x,
        viewportY = position.y,
      )
    }
    renderComponent.repaint()
  }

  private fun updateBackground(background: Color) {
    renderComponent.background = background
    scrollPane.background = background
    scrollPane.viewport.background = background
    scrollView.background = background
  }

  /**
   * The layout is built and painted while holding the lock, so the document cannot be swapped or
   * cleared mid-paint. With no document, only the panel background painted by super.paintComponent
   * shows.
   */
  private fun paintFrame(paint: (Frame) -> Unit) {
    synchronized(documentLock) {
      val current = document ?: return
      val layout = layoutSvgViewport(
        viewportWidth = viewState.viewportWidth,
        viewportHeight = viewState.viewportHeight,
        documentWidth = current.size.width,
        documentHeight = current.size.height,
        zoom = viewState.zoom,
        fitWidth = viewState.fitWidth,
        fitHeight = viewState.fitHeight,
      )
      paint(Frame(current, layout, viewState.viewportX, viewState.viewportY))
    }
  }

  private fun currentZoom(): Double? = synchronized(documentLock) {
    if (document == null) null else viewState.zoom
  }

  /**
   * Turns an absolute zoom into a factor for zoomBy. An invalid target, an equal target or a
   * missing document does nothing.
   */
  private fun zoomTo(targetZoom: Double, anchor: Point) {
    if (!targetZoom.isFinite() || targetZoom <= 0.0) return
    val zoom = currentZoom() ?: return
    if (targetZoom == zoom) return
    zoomBy(targetZoom / zoom, anchor)
  }

  /**
   * Checked again under the lock so that two close calls cannot both pass. After closing,
   * updateViewportExtent does nothing and replaceDocument throws.
   */
  private fun close() {
    if (closed) return
    liveViewport.cancelMagnification()
    synchronized(documentLock) {
      if (closed) return
      closed = true
      document = null
      viewState = SvgViewState()
      naturalSize = null
    }
  }


  private fun closeOnEdt() {
    SwingUtilities.invokeLater { close() }
  }

  private fun hasDocument(): Boolean = synchronized(documentLock) { document != null }

  /**
   * The anchored magnify(scale, at) form goes straight to zoomFromContentPoint. The gesture form
   * saves the zoom and anchor at the start and applies each magnification against that start zoom,
   * so repeated events do not compound.
   */
  private inner class LiveSvgViewport : JBViewport(), Magnificator {
    private var gesture: MagnificationGesture? = null

    override fun getMagnificator(): Magnificator = this

    override fun magnify(scale: Double, at: Point): Point = zoomFromContentPoint(scale, at)

    override fun magnificationStarted(at: Point) {
      // Without a document, no gesture is saved, so the later magnify calls do nothing.
      val zoom = currentZoom() ?: return
      gesture = MagnificationGesture(zoom, Point(at))
    }

    override fun magnify(magnification: Double) {
      applyMagnification(magnification)
    }

    override fun magnificationFinished(magnification: Double) {
      try {
        applyMagnification(magnification)
      }
      finally {
        // The gesture is cleared even if the final zoom step throws.
        gesture = null
      }
    }

    public fun cancelMagnification() {
      gesture = null
    }

    private fun applyMagnification(magnification: Double) {
      val currentGesture = gesture ?: return
      val scale = magnificationToScale(magnification)
      zoomTo(currentGesture.initialZoom * scale, currentGesture.anchor)
    }
  }

  /**
   * Lets the renderer ask for a frame and paint it inside the panel's locked callback.
   */
  private fun interface FrameSource {
    fun paintFrame(paint: (Frame) -> Unit)
  }

  private class Frame(
    val document: LoadedSvgDocument,
    val layout: SvgViewportLayout,
    val viewportX: Int,
    val viewportY: Int,
  )

  /**
   * The width and height come from the raw markup document, not from the parsed SVG. size rounds
   * each one up, so 10.2 x 7.0 becomes 11 x 7.
   */
  private class LoadedSvgDocument(
    val document: SVGDocument,
    val width: Float,
    val height: Float,
  ) {
    val size: Dimension2D
      get() = JBDimension(ceil(width).toInt(), ceil(height).toInt(), true)
  }

  private class JSvgRenderer(
    private val frames: FrameSource,
  ) {
    val component: Component = object : JPanel() {
      override fun paintComponent(graphics: Graphics) {
        super.paintComponent(graphics)
        frames.paintFrame { paint(it, graphics as Graphics2D) }
      }
    }.apply {
      isOpaque = true
      isFocusable = false
    }

    /**
     * The markup is encoded as UTF-8 and parsed. setSvg calls this on Dispatchers.Default.
     */
    fun load(document: SvgRawMarkupDocument): LoadedSvgDocument {
      return LoadedSvgDocument(
        document = createJSvgDocument(document.svg.encodeToByteArray()).document,
        width = document.width,
        height = document.height,
      )
    }

    /**
     * Draws on a copy of the graphics, so hints, translation and scale do not leak into Swing's
     * own graphics. The component sits at the viewport position, so the document offset is shifted
     * by it: a documentX of 50 with a viewportX of 200 translates by -150 before scaling.
     */
    private fun paint(frame: Frame, graphics: Graphics2D) {
      val current = frame.document
      val copy = graphics.create() as Graphics2D
      try {
        ImageUtil.applyQualityRenderingHints(copy)
        copy.translate(frame.layout.documentX - frame.viewportX, frame.layout.documentY - frame.viewportY)
        copy.scale(frame.layout.scale, frame.layout.scale)
        current.document.render(null as java.awt.Component?, copy, ViewBox(current.width, current.height))
      }
      finally {
        copy.dispose()
      }
    }
  }
}
