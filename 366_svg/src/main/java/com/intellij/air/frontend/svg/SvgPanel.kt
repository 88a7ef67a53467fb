/*
 * Shows an SVG document in a scroll pane and lets the user zoom, pan, use magnify gestures and use
 * the mouse wheel. setSvg parses markup on the Default dispatcher and hands the result to
 * replaceDocument. The scroll view is sized to the content size of the current layout. The
 * renderer component is moved on every change to cover only the visible viewport rectangle, and it
 * draws the document offset by the view position. The document and viewState are guarded by
 * documentLock and are read during painting through paintFrame; the other flags are not guarded.
 * Each zoom goes through zoomFromContentPoint, which resizes the content before the caller sets
 * the new view position. Cancelling the constructor's scope closes the panel, after which
 * replaceDocument throws.
 */
package com.intellij.air.frontend.svg

import com.intellij.openapi.wm.impl.IdeBackgroundUtil
import com.intellij.ui.ClientProperty
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBViewport
import com.intellij.ui.components.Magnificator
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.MouseEventAdapter
import java.awt.AWTEvent
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Point
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.geom.Dimension2D
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JViewport
import javax.swing.SwingUtilities
import kotlin.math.ceil
import kotlin.math.min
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
 * With noBackground the IDE background marker is put on the whole component tree. defaultView
 * picks what a newly loaded document starts with: FIT keeps the zoom at 1.0, and ACTUAL_SIZE
 * schedules the natural-size zoom.
 */
@ApiStatus.Experimental
class SvgPanel(
  scope: CoroutineScope,
  noBackground: Boolean = true,
  private val defaultView: SvgDefaultView = SvgDefaultView.FIT,
) {
  /**
   * The renderer pulls each frame through paintFrame, so drawing always happens while documentLock
   * is held.
   */
  private val renderer = JSvgRenderer { paint -> paintFrame(paint) }
  internal val renderComponent: Component get() = renderer.component

  /**
   * Null means nothing is shown, and every zoom, pan and wheel entry point then does nothing.
   */
  private var document: LoadedSvgDocument? = null
  private val documentLock = Any()
  /**
   * Holds the zoom plus a copy of the viewport geometry written by syncViewport; paintFrame builds
   * its layout from this copy instead of querying Swing.
   */
  private var viewState = SvgViewState()
  /**
   * The last sizes seen by updateViewportExtent, used to skip duplicate resize events and to
   * rebuild the layout before the resize.
   */
  private var viewportExtent = Dimension()
  private var fitExtent = Dimension()
  private var closed = false
  private var mouseNavigationEnabled = false
  private var captureWheelOnClick = false
  /**
   * True exactly while wheelCaptureRelease is registered with the Toolkit; captureWheel and
   * releaseWheel keep the two in step.
   */
  private var wheelCaptured = false
  private val wheelCaptureRelease = WheelCaptureRelease()
  /**
   * defaultViewPending waits for a non-empty viewport before ACTUAL_SIZE can be applied.
   * actualSizePinned makes resizes recompute the natural-size zoom. endDefaultView clears both on
   * any manual zoom or reset.
   */
  private var defaultViewPending = false
  private var actualSizePinned = false

  /**
   * With a null layout nothing moves the renderer automatically: syncViewport places it, and this
   * panel only gives the scroll pane a content size.
   */
  private val scrollView = JPanel(null).apply {
    isOpaque = true
    add(renderComponent)
  }
  private val scrollPane = object : JBScrollPane(scrollView) {
    // The custom viewport is what routes magnification gestures into zoomFromContentPoint.
    override fun createViewport(): JViewport = LiveSvgViewport()
  }.apply {
    border = JBUI.Borders.empty()
    horizontalScrollBar.unitIncrement = 16
    verticalScrollBar.unitIncrement = 16
  }
  val component: JComponent = JPanel(BorderLayout()).apply {
    isOpaque = false
    add(scrollPane, BorderLayout.CENTER)
    // Keeps the inner components painted in whatever background the host sets on the outer panel.
    addPropertyChangeListener("background") { _ ->
      updateBackground(background)
    }
  }

  /**
   * Written under documentLock by replaceDocument and cleared by close.
   */
  var naturalSize: Dimension2D? = null
    private set

  init {
    if (noBackground) {
      ClientProperty.putRecursive(component, IdeBackgroundUtil.NO_BACKGROUND, true)
    }
    // Registered at once, but handleMouseWheel ignores events until enableMouseNavigation has run.
    renderComponent.addMouseWheelListener(this::handleMouseWheel)
    // Each scroll moves the renderer to the new visible rectangle and records the position for
    // painting.
    scrollPane.viewport.addChangeListener { syncViewport() }
    val viewportResizeListener = object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) {
        updateViewportExtent()
      }
    }
    // Both the scroll pane and its viewport are watched; updateViewportExtent drops events that
    // change nothing.
    scrollPane.addComponentListener(viewportResizeListener)
    scrollPane.viewport.addComponentListener(viewportResizeListener)
    updateBackground(component.background)
    // Closes the panel once the scope is cancelled.
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      try {
        awaitCancellation()
      }
      finally {
        // The finally block runs in the coroutine's context, so closing is posted to the Swing
        // event thread instead of running here.
        closeOnEdt()
      }
    }
  }

  /**
   * Parsing runs off the UI thread; if the panel closed in the meantime, replaceDocument's check
   * throws.
   */
  suspend fun setSvg(document: SvgRawMarkupDocument) {
    val loaded = withContext(Dispatchers.Default) {
      loadSvgDocument(document)
    }
    onEdt { replaceDocument(loaded) }
  }

  /**
   * Besides dropping the document, this resets the zoom and scroll position, and it throws once
   * the panel is closed.
   */
  fun clear() {
    replaceDocument(null)
  }

  /**
   * The gesture is dropped first so that a later magnify event cannot rescale from a stale
   * starting zoom.
   */
  fun zoomIn() {
    liveViewport.cancelMagnification()
    zoomBy(1.2)
  }

  fun zoomOut() {
    liveViewport.cancelMagnification()
    zoomBy(1.0 / 1.2)
  }

  fun showActualSize() {
    liveViewport.cancelMagnification()
    // Example: a fit area of 400x300 and a natural size of 800x300 give min(1, min(0.5, 1.0)) =
    // 0.5, so the zoom is 2.0.
    val naturalZoom = actualSizeZoom() ?: return
    val extent = scrollPane.viewport.extentSize
    zoomTo(naturalZoom, Point(extent.width / 2, extent.height / 2))
    // Set after zoomTo, because zoomFromContentPoint calls endDefaultView, which would clear the
    // flag.
    actualSizePinned = true
  }

  /**
   * The viewport height that fits the whole SVG at 100% for [viewportWidth], or null
   * if no SVG is loaded.
   */
  fun actualSizeViewportHeight(viewportWidth: Int): Int? {
    val natural = naturalSize ?: return null
    // Example: natural size 500x200.4 with viewportWidth 400 gives 201 plus the horizontal bar's
    // preferred height.
    val scrollbar = if (natural.width > viewportWidth) scrollPane.horizontalScrollBar.preferredSize.height else 0
    return ceil(natural.height).toInt() + scrollbar
  }

  /**
   * Zooms by [factor] keeping [anchor] (in the viewport) or, by default, the viewport
   * center fixed. No-op when no document is loaded.
   */
  fun zoomBy(factor: Double, anchor: Point? = null) {
    // Zero, negative, NaN and infinite factors throw IllegalArgumentException.
    require(factor.isFinite() && factor > 0.0) { "The SVG zoom factor must be positive and finite" }
    if (!hasDocument()) {
      return
    }
    val viewport = scrollPane.viewport
    val viewportAnchor = anchor ?: Point(viewport.extentSize.width / 2, viewport.extentSize.height / 2)
    val viewPos = viewport.viewPosition
    // Example: view position (100,50) and anchor (200,150) give content point (300,200); if it
    // maps to (600,400), the view moves to (400,250), so the same content stays under the anchor.
    val contentAnchor = Point(viewPos.x + viewportAnchor.x, viewPos.y + viewportAnchor.y)
    val zoomedAnchor = zoomFromContentPoint(factor, contentAnchor)
    setViewportPosition(zoomedAnchor.x - viewportAnchor.x, zoomedAnchor.y - viewportAnchor.y)
  }

  /**
   * Pans the view by the given delta in viewport coordinates: positive values move the
   * content to the right/down.
   */
  fun panBy(horizontal: Double, vertical: Double) {
    require(horizontal.isFinite() && vertical.isFinite()) { "The SVG pan offset must be finite" }
    // && binds tighter than ||, so a call returns early only when there is no document or both
    // deltas are zero.
    if (!hasDocument() || horizontal == 0.0 && vertical == 0.0) return
    val position = scrollPane.viewport.viewPosition
    // Subtracting moves the view the opposite way from the content. Example: horizontal 10 at x
    // 100 gives 90, which setViewportPosition then clamps.
    setViewportPosition((position.x - horizontal).roundToInt(), (position.y - vertical).roundToInt())
  }

  fun resetView() {
    liveViewport.cancelMagnification()
    endDefaultView()
    val changed = synchronized(documentLock) {
      if (viewState.zoom == 1.0) {
        false
      }
      else {
        viewState = viewState.copy(zoom = 1.0)
        true
      }
    }
    // Returns early when the zoom was already 1.0 and the view is already at the origin, which
    // avoids a relayout.
    if (!changed && scrollPane.viewport.viewPosition == Point()) {
      return
    }
    // The content size is updated first so the origin position and the renderer bounds match the
    // 1.0 layout.
    updateContentSize()
    scrollPane.viewport.viewPosition = Point()
    syncViewport()
  }

  /**
   * Enables scroll-wheel and drag-to-pan navigation for the SVG content.
   *
   * With [captureWheelOnClick], the wheel stays with the enclosing component until the
   * user clicks the SVG; a click outside the panel releases it again.
   */
  fun enableMouseNavigation(captureWheelOnClick: Boolean = false) {
    // Runs only once; a later call's captureWheelOnClick argument is ignored.
    if (mouseNavigationEnabled) {
      return
    }
    mouseNavigationEnabled = true
    this.captureWheelOnClick = captureWheelOnClick
    val navigation = MouseNavigation()
    renderComponent.addMouseListener(navigation)
    renderComponent.addMouseMotionListener(navigation)
    if (captureWheelOnClick) {
      // Lets wheel events over the scroll bars go through the same capture check, so before a
      // click they are redispatched to the enclosing scroll pane.
      scrollPane.horizontalScrollBar.addMouseWheelListener(this::handleMouseWheel)
      scrollPane.verticalScrollBar.addMouseWheelListener(this::handleMouseWheel)
    }
  }

  private fun captureWheel() {
    if (!captureWheelOnClick || wheelCaptured) {
      return
    }
    wheelCaptured = true
    // MOUSE_EVENT_MASK lets the listener see presses anywhere in the application, not only inside
    // this panel.
    Toolkit.getDefaultToolkit().addAWTEventListener(wheelCaptureRelease, AWTEvent.MOUSE_EVENT_MASK)
  }

  private fun releaseWheel() {
    if (!wheelCaptured) {
      return
    }
    wheelCaptured = false
    Toolkit.getDefaultToolkit().removeAWTEventListener(wheelCaptureRelease)
  }

  private fun handleMouseWheel(event: MouseWheelEvent) {
    if (event.isConsumed || !mouseNavigationEnabled || !hasDocument() || event.isMetaDown) {
      return
    }
    // Only finite, non-zero rotations are handled.
    val rotation = event.preciseWheelRotation
    if (!rotation.isFinite() || rotation == 0.0) {
      return
    }
    if (event.isControlDown) {
      liveViewport.cancelMagnification()
      // Example: rotation 1 gives about 0.833 (zoom out), and rotation -2 gives 1.44; a very large
      // rotation can overflow, hence the check below.
      val factor = 1.2.pow(-rotation)
      if (factor.isFinite() && factor > 0.0) {
        val anchor = SwingUtilities.convertPoint(event.component, event.point, scrollPane.viewport)
        zoomBy(factor, anchor)
      }
    }
    else {
      if (captureWheelOnClick && !wheelCaptured) {
        // Before capture, the wheel goes to the nearest enclosing JScrollPane so the outer content
        // keeps scrolling.
        MouseEventAdapter.redispatch(event, SwingUtilities.getAncestorOfClass(JScrollPane::class.java, component))
        return
      }
      // Example: a precise rotation of 1.5 pans by 60 pixels; Shift turns it into a horizontal
      // pan.
      val unitsPerNotch = 40.0
      val delta = rotation * unitsPerNotch
      val before = scrollPane.viewport.viewPosition
      if (event.isShiftDown) {
        panBy(-delta, 0.0)
      }
      else {
        panBy(0.0, -delta)
      }
      // Outside capture mode, a wheel step that cannot move the view (already at an edge) is
      // passed on to the outer scroll pane.
      if (!captureWheelOnClick && scrollPane.viewport.viewPosition == before) {
        MouseEventAdapter.redispatch(event, SwingUtilities.getAncestorOfClass(JScrollPane::class.java, component))
        return
      }
    }
    // Consumed so that ancestors do not scroll as well.
    event.consume()
  }

  private fun zoomFromContentPoint(factor: Double, anchor: Point): Point {
    require(factor.isFinite() && factor > 0.0) { "The SVG zoom factor must be positive and finite" }
    val document: LoadedSvgDocument
    val initialZoom: Double
    // Only the snapshot is taken under the lock; the layouts are computed outside it.
    synchronized(documentLock) {
      document = this.document ?: return anchor
      initialZoom = viewState.zoom
    }
    val newZoom = initialZoom * factor
    if (!newZoom.isFinite() || newZoom <= 0.0) {
      return anchor
    }
    // Any effective zoom ends the pending or pinned default view.
    endDefaultView()

    val viewport = scrollPane.viewport.extentSize
    val fit = availableViewportSize()
    val barHeight = overlayBarHeight()
    // Both layouts use the same viewport and fit sizes, so only the zoom differs between them.
    val oldLayout = layoutSvgViewport(
      viewport.width, viewport.height,
      document.size.width, document.size.height,
      initialZoom, fit.width, fit.height, barHeight,
    )
    val newLayout = layoutSvgViewport(
      viewport.width, viewport.height,
      document.size.width, document.size.height,
      newZoom, fit.width, fit.height, barHeight,
    )
    // The result is in content coordinates of the new layout; the caller turns it into a view
    // position.
    val newAnchor = mapSvgViewportAnchor(oldLayout, newLayout, anchor.x.toDouble(), anchor.y.toDouble())

    synchronized(documentLock) {
      viewState = viewState.copy(zoom = newZoom)
    }
    // Resizing before returning lets the caller's setViewportPosition clamp against the new
    // content size.
    updateContentSize(newLayout)
    return Point(toViewportCoordinate(newAnchor.x), toViewportCoordinate(newAnchor.y))
  }

  private fun replaceDocument(newDocument: LoadedSvgDocument?) {
    // Throws IllegalStateException after close.
    check(!closed) { "The SVG panel is closed" }
    liveViewport.cancelMagnification()
    synchronized(documentLock) {
      document = newDocument
      viewState = viewState.copy(zoom = 1.0)
      naturalSize = newDocument?.size
    }
    actualSizePinned = false
    // For FIT, the 1.0 zoom set above is already the default; only ACTUAL_SIZE needs the deferred
    // step below.
    defaultViewPending = newDocument != null && defaultView == SvgDefaultView.ACTUAL_SIZE
    updateContentSize()
    scrollPane.viewport.viewPosition = Point()
    syncViewport()
    // The viewport may still be empty: applied on the first resize.
    applyPendingDefaultView()
  }

  /**
   * Returns true only when it applied the zoom. It stays pending while the viewport is empty or no
   * natural zoom can be computed, and updateViewportExtent retries it on later resizes.
   */
  private fun applyPendingDefaultView(): Boolean {
    if (!defaultViewPending) return false
    val extent = scrollPane.viewport.extentSize
    if (extent.width <= 0 || extent.height <= 0) return false
    val naturalZoom = actualSizeZoom() ?: return false
    defaultViewPending = false
    actualSizePinned = true
    synchronized(documentLock) {
      viewState = viewState.copy(zoom = naturalZoom)
    }
    updateContentSize()
    // An actual-size view starts at the top-left corner of the drawing.
    setViewportPosition(0, 0)
    return true
  }

  /**
   * Keeps the scroll position while the zoom follows the changed fit area, so the drawing stays at
   * 1:1 after resizing.
   */
  private fun keepActualSize() {
    val naturalZoom = actualSizeZoom() ?: return
    val position = scrollPane.viewport.viewPosition
    synchronized(documentLock) {
      viewState = viewState.copy(zoom = naturalZoom)
    }
    updateContentSize()
    setViewportPosition(position.x, position.y)
  }

  private fun actualSizeZoom(): Double? {
    val natural = synchronized(documentLock) { document?.size } ?: return null
    val fit = availableViewportSize()
    if (fit.width <= 0 || fit.height <= 0 || natural.width <= 0.0 || natural.height <= 0.0) return null
    // Documents that already fit give 1.0. Empty fit areas or non-positive natural sizes give
    // null, which callers treat as not possible.
    return 1.0 / min(1.0, min(fit.width / natural.width, fit.height / natural.height))
  }

  private fun endDefaultView() {
    defaultViewPending = false
    actualSizePinned = false
  }

  /**
   * Ignored after close, and when neither the extent nor the fit area changed.
   */
  private fun updateViewportExtent() {
    if (closed) {
      return
    }
    val newExtent = scrollPane.viewport.extentSize
    val newFitExtent = availableViewportSize()
    if (newExtent == viewportExtent && newFitExtent == fitExtent) {
      return
    }

    val oldExtent = viewportExtent
    val oldFitExtent = fitExtent
    viewportExtent = Dimension(newExtent)
    fitExtent = newFitExtent
    // The order matters: a pending default view comes first, then the pinned actual size, and only
    // otherwise is the view center kept.
    if (applyPendingDefaultView()) {
      return
    }
    if (actualSizePinned && newExtent.width > 0 && newExtent.height > 0) {
      keepActualSize()
      return
    }
    val snapshot = synchronized(documentLock) {
      document?.let { it to viewState.zoom }
    }
    // Without a document, or with no earlier non-empty extent, there is no old layout to map from,
    // so only the size and bounds are refreshed.
    if (snapshot == null || oldExtent.width <= 0 || oldExtent.height <= 0) {
      updateContentSize()
      syncViewport()
      return
    }
    val (document, zoom) = snapshot

    val oldLayout = layoutSvgViewport(
      oldExtent.width, oldExtent.height,
      document.size.width, document.size.height,
      zoom, oldFitExtent.width, oldFitExtent.height, overlayBarHeight(),
    )
    val newLayout = layoutSvgViewport(
      newExtent.width, newExtent.height,
      document.size.width, document.size.height,
      zoom, newFitExtent.width, newFitExtent.height, overlayBarHeight(),
    )
    val position = scrollPane.viewport.viewPosition
    // The center of the old view, in content coordinates, is mapped into the new layout and
    // re-centred, so the same part of the drawing stays in the middle.
    val oldCenterX = position.x + oldExtent.width / 2.0
    val oldCenterY = position.y + oldExtent.height / 2.0
    val newCenter = mapSvgViewportAnchor(oldLayout, newLayout, oldCenterX, oldCenterY)
    updateContentSize(newLayout)
    setViewportPosition(
      toViewportCoordinate(newCenter.x - newExtent.width / 2.0),
      toViewportCoordinate(newCenter.y - newExtent.height / 2.0),
    )
  }

  /**
   * The default argument is evaluated per call. With no document, the content matches the viewport
   * so the scroll bars have nothing to scroll.
   */
  private fun updateContentSize(layout: SvgViewportLayout? = currentLayout()) {
    val extent = scrollPane.viewport.extentSize
    val newSize = layout?.let { Dimension(it.contentWidth, it.contentHeight) }
                  ?: Dimension(extent.width.coerceAtLeast(0), extent.height.coerceAtLeast(0))
    // Relayout happens only on a real size change; the repaint happens every time.
    if (scrollView.preferredSize != newSize) {
      scrollView.preferredSize = newSize
      // size is set directly as well because setViewportPosition reads scrollView.size at once,
      // before revalidation runs.
      scrollView.size = newSize
      scrollView.revalidate()
    }
    renderComponent.repaint()
  }

  private fun currentLayout(): SvgViewportLayout? {
    val (document, zoom) = synchronized(documentLock) {
      (document ?: return null) to viewState.zoom
    }
    val viewport = scrollPane.viewport.extentSize
    val fit = availableViewportSize()
    return layoutSvgViewport(
      viewport.width, viewport.height,
      document.size.width, document.size.height,
      zoom, fit.width, fit.height, overlayBarHeight(),
    )
  }

  /**
   * The height the horizontal scroll bar may cover over the content, or 0 when it is
   * an opaque, visible, non-overlapping bar that takes its own space.
   */
  private fun overlayBarHeight(): Int {
    val bar = scrollPane.horizontalScrollBar
    // Example: an opaque, visible bar that does not overlap reserves its own space, so 0 is
    // returned; otherwise its preferred height is returned.
    if (bar.isOpaque && !scrollPane.isOverlappingScrollBar && bar.isVisible) return 0
    return bar.preferredSize.height
  }

  /**
   * The fit target for [SvgDefaultView.FIT]: the inner area of the scroll pane
   * excluding headers and the viewport border, independent of whether scroll bars
   * are currently needed, so zoom, fit and viewport resizing behave consistently.
   */
  private fun availableViewportSize(): Dimension {
    // The inner area already excludes the scroll pane's own insets; the visible headers and the
    // viewport border are removed next.
    val inner = SwingUtilities.calculateInnerArea(scrollPane, null)
    scrollPane.rowHeader?.let { if (it.isVisible) inner.width -= it.width }
    scrollPane.columnHeader?.let { if (it.isVisible) inner.height -= it.height }
    scrollPane.viewportBorder?.getBorderInsets(scrollPane)?.let { insets ->
      inner.width -= insets.left + insets.right
      inner.height -= insets.top + insets.bottom
    }
    return Dimension(inner.width.coerceAtLeast(0), inner.height.coerceAtLeast(0))
  }

  private fun setViewportPosition(x: Int, y: Int) {
    val viewport = scrollPane.viewport
    val extent = viewport.extentSize
    val content = scrollView.size
    val maxX = (content.width - extent.width).coerceAtLeast(0)
    val maxY = (content.height - extent.height).coerceAtLeast(0)
    // Example: content width 1000 and extent 400 give maxX 600, so x 700 becomes 600 and x -5
    // becomes 0.
    viewport.viewPosition = Point(x.coerceIn(0, maxX), y.coerceIn(0, maxY))
    syncViewport()
  }

  private fun syncViewport() {
    val viewport = scrollPane.viewport
    val position = viewport.viewPosition
    val extent = viewport.extentSize
    val fit = availableViewportSize()
    // The renderer is kept exactly on the visible rectangle, so painting covers only the viewport
    // size, however large the content is.
    renderComponent.setBounds(position.x, position.y, extent.width, extent.height)
    // The geometry is copied under the lock so that painting reads one consistent snapshot.
    synchronized(documentLock) {
      viewState = viewState.copy(
        viewportWidth = extent.width,
        viewportHeight = extent.height,
        fitWidth = fit.width,
        fitHeight = fit.height,
        overlayBarHeight = overlayBarHeight(),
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
   * The lock is held through the whole paint so the document and the state cannot change in the
   * middle of a frame; with no document only the background is painted.
   */
  private fun paintFrame(paint: (Frame) -> Unit) {
    synchronized(documentLock) {
      val activeDocument = document ?: return
      paint(Frame(
        document = activeDocument,
        layout = layoutSvgViewport(
          viewState.viewportWidth,
          viewState.viewportHeight,
          activeDocument.size.width,
          activeDocument.size.height,
          viewState.zoom,
          viewState.fitWidth,
          viewState.fitHeight,
          viewState.overlayBarHeight,
        ),
        viewportX = viewState.viewportX,
        viewportY = viewState.viewportY,
      ))
    }
  }

  /**
   * The cast relies on createViewport above supplying the viewport.
   */
  private val liveViewport: LiveSvgViewport
    get() = scrollPane.viewport as LiveSvgViewport

  /**
   * Null when no document is loaded, which makes zoomTo a no-op.
   */
  private fun currentZoom(): Double? = synchronized(documentLock) { document?.let { viewState.zoom } }

  /**
   * Turns an absolute target zoom into a factor relative to the current zoom; a target equal to
   * the current zoom does nothing.
   */
  private fun zoomTo(targetZoom: Double, anchor: Point) {
    if (!targetZoom.isFinite() || targetZoom <= 0.0) return
    val zoom = currentZoom() ?: return
    if (targetZoom == zoom) return
    zoomBy(targetZoom / zoom, anchor)
  }

  /**
   * The second check under the lock keeps close idempotent even if closed changes between the two
   * checks.
   */
  private fun close() {
    if (closed) {
      return
    }
    liveViewport.cancelMagnification()
    releaseWheel()
    synchronized(documentLock) {
      if (closed) {
        return
      }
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
   * An immutable per-paint snapshot, so the painting code never touches the panel's mutable state.
   */
  private class Frame(
    val document: LoadedSvgDocument,
    val layout: SvgViewportLayout,
    val viewportX: Int,
    val viewportY: Int,
  )

  private fun interface FrameSource {
    fun paintFrame(paint: (Frame) -> Unit)
  }

  private class JSvgRenderer(private val frames: FrameSource) {
    val component: Component = object : JPanel() {
      override fun paintComponent(graphics: Graphics) {
        super.paintComponent(graphics)
        frames.paintFrame { frame -> paint(graphics as Graphics2D, frame) }
      }
    }.apply {
      isOpaque = true
      isFocusable = false
    }

    private fun paint(graphics: Graphics2D, frame: Frame) {
      // The renderer sits at the view position inside the scroll view, so the document offset is
      // shifted by it. Example: documentX 50 and viewportX 30 draw at x 20.
      val placement = SvgPlacement(
        frame.layout.documentX - frame.viewportX,
        frame.layout.documentY - frame.viewportY,
        frame.layout.scale,
      )
      frame.document.paint(graphics, placement)
    }
  }

  /**
   * A viewport that acts as the [Magnificator] of the scroll pane, zooming the SVG
   * directly from magnification gestures.
   */
  private inner class LiveSvgViewport : JBViewport(), Magnificator {
    /**
     * Holds the zoom and anchor from the start of the gesture; each step rescales from that start,
     * not cumulatively.
     */
    private var gesture: MagnificationGesture? = null

    override fun getMagnificator(): Magnificator = this

    /**
     * This overload zooms straight by a factor relative to the current zoom, around a content
     * point.
     */
    override fun magnify(scale: Double, at: Point): Point = zoomFromContentPoint(scale, at)

    override fun magnificationStarted(at: Point) {
      // Without a document no gesture is recorded, so the later magnify calls are ignored.
      val zoom = currentZoom() ?: return
      gesture = MagnificationGesture(zoom, Point(at))
    }

    override fun magnify(magnification: Double) = applyMagnification(magnification)

    override fun magnificationFinished(magnification: Double) {
      // The finally block clears the gesture even if the final zoom throws.
      try {
        applyMagnification(magnification)
      }
      finally {
        gesture = null
      }
    }

    fun cancelMagnification() {
      gesture = null
    }

    private fun applyMagnification(magnification: Double) {
      val activeGesture = gesture ?: return
      // Example: a starting zoom of 2.0 and a scale of 1.5 from magnificationToScale target 3.0
      // around the original anchor.
      zoomTo(activeGesture.initialZoom * magnificationToScale(magnification), activeGesture.anchor)
    }
  }

  private inner class MouseNavigation : MouseAdapter() {
    /**
     * Non-null only during a left-button drag that started while a document was loaded.
     */
    private var lastDragPoint: Point? = null

    override fun mousePressed(event: MouseEvent) {
      if (SwingUtilities.isLeftMouseButton(event) && hasDocument()) {
        captureWheel()
        lastDragPoint = event.point
        renderComponent.cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
      }
    }

    override fun mouseDragged(event: MouseEvent) {
      val lastPoint = lastDragPoint ?: return
      // The renderer follows the viewport, so event points are viewport-relative; dragging 10
      // pixels right passes 10, which moves the content right.
      panBy((event.x - lastPoint.x).toDouble(), (event.y - lastPoint.y).toDouble())
      lastDragPoint = event.point
    }

    override fun mouseReleased(event: MouseEvent) {
      if (lastDragPoint == null) {
        return
      }
      lastDragPoint = null
      renderComponent.cursor = Cursor.getDefaultCursor()
    }
  }

  /**
   * Releases a captured wheel on any mouse press outside the visible area of the panel.
   */
  private inner class WheelCaptureRelease : AWTEventListener {
    /**
     * Only presses count. The point is converted into the panel's coordinates and tested against
     * its visible rectangle, so a press on a scrolled-away part also releases the wheel.
     */
    override fun eventDispatched(event: AWTEvent) {
      if (event.id != MouseEvent.MOUSE_PRESSED) return
      val press = event as MouseEvent
      val inside = component.visibleRect.contains(
        SwingUtilities.convertPoint(press.component, press.point, component)
      )
      if (!inside) {
        releaseWheel()
      }
    }
  }
}
