/*
 * Renders an image preview view model as a Swing panel: a scrollable canvas under control groups
 * that ImagePreviewLayout places by ImagePreviewPlace, with keyboard, wheel and pinch zoom. Input
 * only calls view model methods. The state flow, collected in bind(), comes back through render(),
 * which syncs the viewport, labels, button visibility and thumbnails. Viewport and state stay in
 * step both ways: viewportChanged pushes size and scroll into the model, and showScrollArea pushes
 * model geometry into the viewport, with a flag so its own writes are not echoed back. bind() must
 * be called after construction to start the collectors.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.shared.core.changesAfterRead
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBViewport
import com.intellij.ui.components.Magnificator
import com.intellij.util.system.OS
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil

import java.awt.Point
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.JViewport
import javax.swing.KeyStroke
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Renders [ImagePreviewViewModel]: an image canvas with control overlays, a status row,
 * zoom controls and a move strip.
 */
internal class ImagePreviewView(private val viewModel: ImagePreviewViewModel) : JPanel(ImagePreviewLayout()), Disposable {

  /**
   * Each control group is built with this canvas (see group), as well as the scroll pane showing
   * it.
   */
  private val canvas = ImageCanvasView(viewModel)

  private val scrollPane = object : JBScrollPane(canvas) {
    // Swaps in a viewport that implements Magnificator, so trackpad pinch gestures reach the view
    // model instead of the default handling.
    override fun createViewport(): JViewport = PinchViewport()

    override fun doLayout() {
      // Lays out twice in a row, so the second pass works from the viewport and scroll bar sizes
      // the first pass produced.
      super.doLayout()
      super.doLayout()
    }
  }.apply {
    border = JBUI.Borders.empty()
    // Scroll bars are painted over the canvas rather than taking space from the viewport.
    setOverlappingScrollBar(true)
    isOpaque = false
    viewport.isOpaque = false
  }

  /**
   * True only while showScrollArea writes view size and position; viewportChanged then returns
   * early, so the model's own geometry isn't sent back to it as a resize or scroll.
   */
  private var showingScrollArea = false

  /**
   * Shows the current zoom, for example "100%", and fits on click, matching the Menu+0 shortcut.
   */
  private val percentage = PreviewToolbarButton(null, "${viewModel.state.value.zoom}%").apply {
    border = JBUI.Borders.empty(4, 6)
    installTooltip(this, imagePreviewMessage("fit"), shortcut(KeyEvent.VK_0))
    accessibleContext.accessibleName = imagePreviewMessage("fit")
    addActionListener { viewModel.fit() }
  }

  private val status = JBLabel(" ")

  /**
   * The passive icon is not painted, so the icon shows nothing while render keeps it suspended.
   */
  private val loading = AsyncProcessIcon("Air image preview").apply { setPaintPassiveIcon(false) }

  private val statusGroup = group(loading, status)

  internal val counter = JBLabel()

  private val previousButton = imagePreviewButton("previous", AllIcons.General.ChevronLeft, onAction = viewModel::previous)

  private val nextButton = imagePreviewButton("next", AllIcons.General.ChevronRight, onAction = viewModel::next)

  /**
   * Thumbnails exist only for more than one image; with a count of 1 the list is empty and the
   * init block adds no thumbnail strip or its separator.
   */
  internal val thumbnailButtons = List(if (viewModel.count > 1) viewModel.count else 0) { index -> thumbnailButton(index) }

  private val diagramSeparator = zoomSeparator()

  private val fitButton = imagePreviewButton(
    "fit.diagram",
    AllIcons.General.FitContent,
    shortcut = shortcut(KeyEvent.VK_0),
    onAction = viewModel::fit,
  )

  private val actualSizeButton = imagePreviewButton(
    "actual.size",
    AllIcons.General.ActualZoom,
    shortcut = shortcut(KeyEvent.VK_1),
    onAction = viewModel::actualSize,
  )

  private val copyCodeButton = imagePreviewButton(
    "copy.code",
    PreviewAction.COPY_CODE.icon,
    tooltip = viewModel.state.value.copyCodeText,
    onAction = viewModel::copyCode,
  )

  init {
    background = viewModel.background
    isFocusCycleRoot = true
    isFocusable = true
    accessibleContext.accessibleName = imagePreviewMessage("preview")

    add(group(
      imagePreviewButton("copy", PreviewAction.COPY_IMAGE.icon, onAction = viewModel::copyImage),
      copyCodeButton,
      imagePreviewButton("open.editor", PreviewAction.OPEN_IN_EDITOR.icon, onAction = viewModel::openInEditor),
      imagePreviewButton("download", PreviewAction.DOWNLOAD_IMAGE.icon, onAction = viewModel::downloadImage),
      imagePreviewButton("close", AllIcons.General.Close, onAction = viewModel::close),
    ), ImagePreviewPlace.TOP_RIGHT)

    // Counter and previous/next overlays are added only when there is more than one image; render
    // skips updating them otherwise.
    if (viewModel.count > 1) {
      add(group(counter), ImagePreviewPlace.TOP_LEFT)
      add(group(previousButton), ImagePreviewPlace.LEFT)
      add(group(nextButton), ImagePreviewPlace.RIGHT)
    }

    // Zoom buttons pass -10 and 10 to zoom, the same steps the minus and equals bindings below
    // use.
    add(group(
      imagePreviewButton("zoom.out", AllIcons.Graph.ZoomOut, shortcut(KeyEvent.VK_MINUS)) { viewModel.zoom(-10) },
      percentage,
      imagePreviewButton("zoom.in", AllIcons.Graph.ZoomIn, shortcut(KeyEvent.VK_EQUALS)) { viewModel.zoom(10) },
      diagramSeparator,
      fitButton,
      actualSizeButton,
    ).also { group ->
      if (thumbnailButtons.isNotEmpty()) {
        group.add(zoomSeparator())
        thumbnailButtons.forEach(group::add)
      }
    }, ImagePreviewPlace.BOTTOM)
    add(statusGroup, ImagePreviewPlace.CENTER)
    add(moveStrip(), ImagePreviewPlace.MOVE_STRIP)
    add(scrollPane, ImagePreviewPlace.CANVAS)
    // Any viewport move or resize is reported to the model through viewportChanged.
    scrollPane.viewport.addChangeListener { viewportChanged() }
    scrollPane.addMouseWheelListener(ImageCanvasWheelZoomListener(viewModel))
    installPreviewPinch(this, scrollPane.viewport, this)

    // Three strokes zoom in, so Menu with equals, with Shift+equals or with a plus key all work.
    bind(
      shortcut(KeyEvent.VK_EQUALS),
      shortcut(KeyEvent.VK_EQUALS, InputEvent.SHIFT_DOWN_MASK),
      shortcut(KeyEvent.VK_PLUS),
    ) { viewModel.zoom(10) }
    bind(shortcut(KeyEvent.VK_MINUS)) { viewModel.zoom(-10) }
    bind(shortcut(KeyEvent.VK_0)) { viewModel.fit() }
    bind(shortcut(KeyEvent.VK_1)) { viewModel.actualSize() }
    // With several images the arrow keys change the image; with one they pan by KEY_PAN_STEP, with
    // a sign opposite to the arrow (left passes +48).
    bind(key(KeyEvent.VK_LEFT)) {
      if (viewModel.count > 1) viewModel.previous() else viewModel.pan(KEY_PAN_STEP, 0)
    }
    bind(key(KeyEvent.VK_RIGHT)) {
      if (viewModel.count > 1) viewModel.next() else viewModel.pan(-KEY_PAN_STEP, 0)
    }
    bind(key(KeyEvent.VK_UP)) { viewModel.pan(0, KEY_PAN_STEP) }
    bind(key(KeyEvent.VK_DOWN)) { viewModel.pan(0, -KEY_PAN_STEP) }
    bind(key(KeyEvent.VK_ESCAPE)) { viewModel.close() }
    // Renders the current state once now, so the panel is complete before bind starts collecting.
    render(viewModel.state.value)
  }

  /**
   * Returning false tells Swing that children may overlap, which the overlay groups on top of the
   * scroll pane do, so repaints cover all of them.
   */
  override fun isOptimizedDrawingEnabled(): Boolean = false

  /**
   * Starts collectors in viewModel.scope on the UI dispatcher; each call adds another set, so it
   * is meant to be called once.
   */
  fun bind() {
    viewModel.scope.launch(Dispatchers.UI) {
      viewModel.state.collect(::render)
    }
    val indexChanges = viewModel.state.changesAfterRead { it.index }
    viewModel.scope.launch(Dispatchers.UI) {
      // Announces the new position to screen readers, one-based: index 2 of 5 reads as 3 of 5.
      indexChanges.collect { index ->
        AccessibleAnnouncerUtil.announce(counter, imagePreviewMessage("announce", index + 1, viewModel.count), false)
      }
    }
    if (thumbnailButtons.isNotEmpty()) {
      viewModel.scope.launch(Dispatchers.UI) {
        // A null entry leaves that button's current icon, at first the empty placeholder.
        viewModel.thumbnails.collect { thumbnails ->
          thumbnails.forEachIndexed { index, image ->
            image?.let { thumbnailButtons[index].icon = ThumbnailIcon(it, thumbnailSide(), thumbnailSide()) }
          }
        }
      }
    }
  }

  override fun dispose() {
    Disposer.dispose(loading)
  }

  /**
   * A size that differs from the state is a resize: the model is told, then its new geometry is
   * applied. Otherwise only a changed scroll position is forwarded.
   */
  private fun viewportChanged() {
    if (showingScrollArea) return
    val viewport = scrollPane.viewport
    val state = viewModel.state.value
    if (viewport.width != state.width || viewport.height != state.height) {
      viewModel.resize(viewport.width, viewport.height)
      showScrollArea(viewModel.state.value)
    }
    else {
      val position = viewport.viewPosition
      if (position != state.scrollArea().position) viewModel.scrollTo(position.x, position.y)
    }
  }

  /**
   * getMagnificator returns this viewport itself, so magnification calls from JBViewport land in
   * the methods below.
   */
  private inner class PinchViewport : JBViewport(), Magnificator {
    private var pinch: PreviewPinch? = null

    override fun getMagnificator(): Magnificator = this

    /**
     * Converts the view point to viewport-relative, zooms around it, then returns that point in
     * the new view; position (100,50) and at (300,250) give (200,150), and a new position (180,90)
     * returns (380,240).
     */
    override fun magnify(scale: Double, at: Point): Point {
      val start = viewModel.state.value.scrollArea().position
      val x = at.x - start.x
      val y = at.y - start.y
      zoom(viewModel.state.value.zoom, scale, x, y)
      val end = viewModel.state.value.scrollArea().position
      return Point(end.x + x, end.y + y)
    }

    override fun magnificationStarted(at: Point) {
      // Remembers the zoom at gesture start and copies the point, so each later step scales from
      // the same origin.
      pinch = PreviewPinch(viewModel.state.value.zoom, Point(at))
    }

    /**
     * Scales from the zoom at gesture start, not the last step, so steps don't compound; ignored
     * if no gesture started.
     */
    override fun magnify(magnification: Double) {
      val current = pinch ?: return
      zoom(current.startZoom, magnificationToScale(magnification), current.at.x, current.at.y)
    }

    override fun magnificationFinished(magnification: Double) {
      magnify(magnification)
      pinch = null
    }

    private fun zoom(startZoom: Int, scale: Double, x: Int, y: Int) {
      viewModel.magnify(startZoom, scale, x, y)
      showScrollArea(viewModel.state.value)
    }
  }

  /**
   * A bar is allowed only on an axis with a positive pan limit. Policies and the viewport are
   * written only when they differ, and the flag keeps viewportChanged from reacting to these
   * writes.
   */
  private fun showScrollArea(state: ImagePreviewState) {
    val limit = state.panLimit()
    val horizontal = if (limit.width > 0) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    if (scrollPane.horizontalScrollBarPolicy != horizontal) scrollPane.horizontalScrollBarPolicy = horizontal
    val vertical = if (limit.height > 0) ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED else ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER
    if (scrollPane.verticalScrollBarPolicy != vertical) scrollPane.verticalScrollBarPolicy = vertical
    val area = state.scrollArea()
    val viewport = scrollPane.viewport
    if (viewport.viewSize == area.size && viewport.viewPosition == area.position) return
    showingScrollArea = true
    try {
      viewport.viewSize = area.size
      viewport.viewPosition = area.position
    }
    finally {
      showingScrollArea = false
    }
  }

  internal fun render(state: ImagePreviewState) {
    showScrollArea(state)
    percentage.text = "${state.zoom}%"
    diagramSeparator.isVisible = state.diagram
    // For diagrams exactly one of fit and actual size shows, depending on whether the state is
    // fitted; neither shows for other images.
    fitButton.isVisible = state.diagram && !state.fitted
    actualSizeButton.isVisible = state.diagram && state.fitted
    copyCodeButton.isVisible = state.copyCodeText != null
    state.copyCodeText?.let {
      // Copy code tooltip and accessible name follow the state's text; when it is null the button
      // is only hidden.
      installTooltip(copyCodeButton, it, null)
      copyCodeButton.accessibleContext.accessibleName = it
    }
    if (state.loading) loading.resume() else loading.suspend()
    loading.isVisible = state.loading
    // Loading text takes priority over any model message; with neither, the whole status group is
    // hidden.
    status.text = if (state.loading) imagePreviewMessage("loading") else state.message ?: ""
    statusGroup.isVisible = state.loading || state.message != null
    if (viewModel.count > 1) {
      counter.text = imagePreviewMessage("counter", state.index + 1, viewModel.count)
      // Previous is disabled on the first image and next on the last; the active thumbnail gets
      // the focus-colored border.
      previousButton.isEnabled = state.index > 0
      nextButton.isEnabled = state.index < viewModel.count - 1
      thumbnailButtons.forEachIndexed { index, button ->
        button.border = if (index == state.index) ACTIVE_THUMBNAIL_BORDER else INACTIVE_THUMBNAIL_BORDER
      }
    }
    // Visibility and text changes can alter overlay sizes, so layout and paint are refreshed.
    revalidate()
    repaint()
  }

  private fun group(vararg components: JComponent): ImagePreviewControlGroup {
    return ImagePreviewControlGroup(canvas, viewModel.background).apply {
      components.forEach(::add)
    }
  }

  /**
   * Starts with an empty icon of thumbnail size; bind sets the real image when it arrives.
   */
  private fun thumbnailButton(index: Int): JButton {
    return PreviewToolbarButton(EmptyIcon.create(thumbnailSide())).apply {
      val tooltip = imagePreviewMessage("thumbnail", index + 1)
      setToolTipText(HtmlChunk.text(tooltip))
      accessibleContext.accessibleName = tooltip
      border = INACTIVE_THUMBNAIL_BORDER
      addActionListener { viewModel.select(index) }
    }
  }

  private fun bind(vararg keys: KeyStroke, action: () -> Unit) {
    // The panel is passed twice to bindPreviewKeys, once for each of its first two parameters.
    bindPreviewKeys(this, this, *keys, action)
  }

  companion object {
    val MENU_MODIFIER = if (OS.CURRENT == OS.macOS) InputEvent.META_DOWN_MASK else InputEvent.CTRL_DOWN_MASK

    /** Pan step in pixels for arrow-key navigation. */
    const val KEY_PAN_STEP: Int = 48

    /**
     * Always adds the menu modifier, so shortcut(VK_0) is Cmd+0 on macOS and Ctrl+0 elsewhere.
     */
    fun shortcut(key: Int, modifiers: Int = 0): KeyStroke = KeyStroke.getKeyStroke(key, MENU_MODIFIER or modifiers)

    fun key(key: Int): KeyStroke = KeyStroke.getKeyStroke(key, 0)

    /**
     * Active and inactive borders both take 2 px, so selecting a thumbnail doesn't shift the
     * strip.
     */
    val ACTIVE_THUMBNAIL_BORDER = JBUI.Borders.customLine(JBUI.CurrentTheme.Focus.focusColor(), 2)

    val INACTIVE_THUMBNAIL_BORDER = JBUI.Borders.empty(2)

    /**
     * A scaled size in pixels, used for both thumbnail width and height.
     */
    fun thumbnailSide(): Int = JBUI.scale(28)

    fun zoomSeparator(): JSeparator {
      return JSeparator(SwingConstants.VERTICAL).apply {
        preferredSize = JBUI.size(1, 28)
      }
    }
  }
}
