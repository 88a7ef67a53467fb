/*
 * Shows an image thumbnail in a Swing panel that starts with its initial content, reads an image
 * source on a pooled thread and then decodes it into a prepared image sized to a thumbnail box.
 * load submits the read, and its result comes back on the UI thread through a token-guarded
 * invokeLater to sourceRead, which shows a placeholder and decodes once the lazy content reports
 * the view is near. decode prepares the image off the UI thread, and display then installs a new
 * label or refits the existing one. Layout calls, setBounds and paint feed back into
 * resizeThumbnail and decode, so the image is prepared again when the box or scale changes. A
 * build hold handed over by the lazy content is closed once an image is shown or the load fails,
 * and dispose cancels tasks and closes the preview manager.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.air.frontend.session.view.gui.image.copy.CopyContent
import com.intellij.air.frontend.session.view.gui.image.copy.CopyContentProvider
import com.intellij.air.frontend.session.view.gui.image.layout.LayoutWidth
import com.intellij.air.frontend.session.view.gui.image.layout.preferredHeightAt
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpLazyContent
import com.intellij.codeWithMe.ClientId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.util.Disposer
import com.intellij.ui.WidthBasedLayout
import com.intellij.ui.components.JBLabel
import com.intellij.ui.scale.DerivedScaleType
import com.intellij.ui.scale.JBUIScale
import com.intellij.ui.scale.ScaleContext
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Graphics
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.Future
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JViewport
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import org.jetbrains.annotations.ApiStatus

/**
 * Callbacks run on the UI thread: onImageShown on every display, including a refit of the same
 * source; onPlaceholderShown for each placeholder; onFailedContentShown only when failedContent is
 * given.
 */
@Suppress("CompanionObjectInExtension")
@ApiStatus.Internal
class ImageThumbnailView(
  private val initialContent: JComponent,
  private val failedContent: JComponent? = null,
  private val accessibleName: String = ThreadGuiImageBundle.message("image.accessible.name"),
  private val thumbnailSizing: ThumbnailSizing = BoundedThumbnailSizing(defaultMaximumSize()),
  private val previewCaption: String? = null,
  private val onOpen: ((JComponent, ImageSource) -> Unit)? = null,
  private val previewSelection: ImagePreviewSelection? = null,
  private val onImageShown: (PreparedImage) -> Unit = {},
  private val onPlaceholderShown: () -> Unit = {},
  private val onFailedContentShown: () -> Unit = {},
  private val lazyContent: McpLazyContent = McpLazyContent.EAGER,
  // inside text the preview actions stay hidden
  private val inText: Boolean = false,
  private val previewService: () -> ImagePreviewService = {
    ApplicationManager.getApplication().getService(ImagePreviewServiceImpl::class.java)
      ?: throw RuntimeException("Cannot find service ${ImagePreviewServiceImpl::class.java.name} " +
                                "(classloader=${ImagePreviewServiceImpl::class.java.classLoader}, client=${ClientId.currentOrNull})")
  },
) : JPanel(BorderLayout()), Disposable, CopyContentProvider, WidthBasedLayout {

  // Volatile because the expiry conditions passed to invokeLater read it as well as UI-thread
  // code.
  @Volatile
  private var disposed = false
  private var source: ImageSource? = null
  private var readTask: Future<*>? = null
  // Each read captures a fresh token, and its callback expires unless this field still holds that
  // same object, so a superseded or cancelled read is never applied.
  private var readToken: Any? = null
  private var decodeTask: Future<*>? = null
  // Same scheme as readToken; a non-null value also marks a decode in flight, which paint and
  // resizeThumbnail check before starting another.
  private var decodeToken: Any? = null
  // Set when decode was asked for under width-following sizing before any width existed;
  // resizeThumbnail retries the decode once a width appears.
  private var decodeAwaitsWidth = false
  // Becomes true once lazyContent reports the view is near or showImage is called; until then
  // sourceRead shows only a placeholder and does not decode.
  private var near = false
  // Cancel callback returned by whenNear, stored only while still waiting.
  private var endWait: (() -> Unit)? = null
  // Hold handed over by whenNear; releaseHold closes it after a decode result, a failed read or
  // the absence of any source.
  private var buildHold: AutoCloseable? = null
  private var placeholder: JComponent? = null
  private var thumbnail: JBLabel? = null
  private var preview: ImagePreviewManager? = null
  private var previewActions: PreviewActionsView? = null
  private var displayedImage: PreparedImage? = null
  // Heights measured for a given width are answered by heightAt.
  private val layoutWidth = LayoutWidth(this) { width -> heightAt(width) }
  private val zoomCursor: Cursor by lazy(LazyThreadSafetyMode.NONE) { previewZoomCursor(this) }


  init {
    isOpaque = false
    border = JBUI.Borders.empty()
    add(initialContent, BorderLayout.CENTER)
  }

  override fun paint(g: Graphics) {
    // re-decode when the shown image was prepared for a different box or scale
    val current = displayedImage
    // Checked only when no decode is running; the current frame still paints the old icon until
    // the new decode is displayed.
    if (current != null && decodeToken == null &&
        !current.isPreparedFor(box(current.source).imageBox, JBUIScale.sysScale(this))) decode()
    super.paint(g)
  }

  override fun getPreferredWidth(): Int = preferredSize.width

  // Measuring a width may change the box, so width-following sizing refits the thumbnail right
  // after measuring.
  override fun getPreferredHeight(width: Int): Int = layoutWidth.measure(width).also { if (thumbnailSizing.followsWidth) resizeThumbnail() }

  override fun getPreferredSize(): Dimension {
    if (thumbnailSizing.followsWidth && !isPreferredSizeSet) resizeThumbnail()
    return super.getPreferredSize()
  }

  override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
    super.setBounds(x, y, width, height)
    // layoutWidth learns the real width first, because resizeThumbnail reads it through
    // availableWidth.
    layoutWidth.boundsChanged(width)
    if (thumbnailSizing.followsWidth) resizeThumbnail()
  }

  // Replaces any earlier read and decode and starts waiting for nearness. A throwing read is
  // logged and becomes null, which sourceRead treats as a failure.
  fun load(read: () -> ImageSource?) {
    if (disposed) return
    cancelTasks()
    val token = Any()
    readToken = token
    startWaiting()
    // Captured on the calling thread so the result is delivered under the same modality.
    val modalityState = ModalityState.defaultModalityState()
    readTask = AppExecutorUtil.getAppExecutorService().submit {
      val source = try {
        read()
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Cannot read an image for the transcript", e)
        null
      }
      val application = ApplicationManager.getApplication()
      // Nothing is posted once the application is disposed.
      if (application.isDisposed) return@submit
      application.invokeLater({
                                readTask = null
                                readToken = null
                                sourceRead(source)
                              }, modalityState) { disposed || readToken !== token }
    }
  }

  // Takes an image that is already prepared and skips both read and decode; marking near keeps
  // later loads from waiting again.
  fun showImage(image: PreparedImage) {
    if (disposed) return
    cancelTasks()
    stopWaiting()
    near = true
    source = image.source
    display(image)
    releaseHold()
  }

  // Yields content only after an image is displayed; the placeholder and the failed content give
  // null.
  override fun copyContent(): CopyContent? {
    if (disposed) return null
    return displayedImage?.let { CopyContent(image = it.source) }
  }

  override fun dispose() {
    disposed = true
    cancelTasks()
    stopWaiting()
    releaseHold()
    closePreview()
    displayedImage = null
    source = null
  }

  // Once a source and a placeholder or thumbnail exist, height comes from the thumbnail box at
  // that width; otherwise it is the first child's height at that width, or 0 for an empty panel.
  private fun heightAt(width: Int): Int {
    if (source != null && (thumbnail != null || placeholder != null)) return box(source!!, width).size.height
    return if (componentCount > 0) getComponent(0).preferredHeightAt(width) else 0
  }

  // Syncs the placeholder size, refits the icon when the box changed, then decodes if a decode was
  // deferred for width or the image was prepared for another box or scale.
  private fun resizeThumbnail() {
    val source = source ?: return
    if (availableWidth() <= 0) return
    val box = box(source)
    placeholder?.let {
      if (it.preferredSize != box.size) {
        it.preferredSize = box.size
        it.minimumSize = box.size
      }
    }
    val currentThumbnail = thumbnail
    val currentImage = displayedImage
    if (currentThumbnail != null && currentImage != null) {
      val icon = currentThumbnail.icon as? ThumbnailIcon
      if (icon?.box != box) fitThumbnail(currentThumbnail, currentImage, box)
    }
    val analyzedFromCoarse = currentImage != null &&
                             !currentImage.isPreparedFor(box.imageBox, JBUIScale.sysScale(this))
    if (decodeToken == null && (decodeAwaitsWidth || analyzedFromCoarse)) decode()
  }

  private fun sourceRead(read: ImageSource?) {
    if (read == null) {
      // a refresh that fails keeps the image it had
      if (displayedImage == null) showFailedContent()
      releaseHold()
      return
    }
    source = read
    if (displayedImage == null) showPlaceholder(read)
    if (near) decode()
  }

  // whenNear may call back before it returns; near is then already true and the stop callback is
  // not kept.
  private fun startWaiting() {
    if (near || endWait != null) return
    val stop = lazyContent.whenNear(this) { hold ->
      endWait = null
      near = true
      buildHold?.close()
      buildHold = hold
      // With a source known, the hold stays open until decode finishes; while a read is pending,
      // it stays open until sourceRead decodes; with neither, it is closed at once.
      if (disposed) releaseHold()
      else if (source != null) decode()
      else if (readToken == null) releaseHold()
    }
    if (!near) endWait = stop
  }

  private fun stopWaiting() {
    endWait?.invoke()
    endWait = null
  }

  // Without a source there is nothing to wait for, so the hold is released at once.
  private fun decode() {
    val source = source ?: run {
      releaseHold()
      return
    }
    // width-following sizing waits until a width is known
    if (thumbnailSizing.followsWidth && availableWidth() <= 0) {
      decodeAwaitsWidth = true
      return
    }
    decodeAwaitsWidth = false
    decodeTask?.cancel(true)
    val token = Any()
    decodeToken = token
    val scaleContext = ScaleContext.create(this)
    // Box and scale are taken on the UI thread, and the box is copied before the background task
    // uses it.
    val imageBox = Dimension(box(source).imageBox)
    val modalityState = ModalityState.defaultModalityState()
    decodeTask = ImageSource.submitDecode {
      val prepared = try {
        PreparedImage.prepare(source, imageBox, scaleContext)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Cannot decode an image for the transcript", e)
        null
      }
      val application = ApplicationManager.getApplication()
      if (application.isDisposed) return@submitDecode
      application.invokeLater({
                                decodeTask = null
                                decodeToken = null
                                // A failed decode keeps any image already shown and falls back to
                                // failed content only when none is.
                                if (prepared != null) display(prepared)
                                else if (displayedImage == null) showFailedContent()
                                releaseHold()
                              }, modalityState) { disposed || decodeToken !== token }
    }
  }

  private fun cancelTasks() {
    readTask?.cancel(true)
    readTask = null
    readToken = null
    decodeTask?.cancel(true)
    decodeTask = null
    decodeToken = null
  }

  private fun releaseHold() {
    buildHold?.close()
    buildHold = null
  }

  // Uses the measured layout width when positive, else the component's current width, which is 0
  // before the first layout.
  private fun availableWidth(): Int = layoutWidth.value.takeIf { it > 0 } ?: width

  private fun box(source: ImageSource, width: Int = availableWidth()): ThumbnailBox {
    // The viewport's visible height bounds the image height; outside any viewport the room height
    // is 0.
    val imageHeight = (SwingUtilities.getAncestorOfClass(JViewport::class.java, this) as? JViewport)?.extentSize?.height
    return thumbnailSizing.box(source.width, source.height,
                               ThumbnailRoom(width, imageHeight ?: 0, ScaleContext.create(this).getScale(DerivedScaleType.DEV_SCALE)))
  }

  // An empty transparent panel reserves the thumbnail box at line start, so layout does not jump
  // when the decoded image arrives.
  private fun showPlaceholder(source: ImageSource) {
    val size = box(source).size
    val boxPlaceholder = JPanel(null).apply {
      isOpaque = false
      preferredSize = size
      minimumSize = size
      accessibleContext?.accessibleName = accessibleName
    }
    showContent(boxPlaceholder, BorderLayout.BEFORE_LINE_BEGINS)
    placeholder = boxPlaceholder
    onPlaceholderShown()
  }

  private fun showFailedContent() {
    // Without failedContent the view falls back to initialContent and fires no callback.
    if (failedContent == null) {
      showContent(initialContent)
    } else {
      showContent(failedContent)
      onFailedContentShown()
    }
  }

  private fun display(image: PreparedImage) {
    this.displayedImage = image
    val box = box(image.source)
    val currentThumbnail = thumbnail
    // The same source object, compared by identity through the client property, is refitted in
    // place and keeps its preview manager; any other source gets a fresh label and preview.
    if (currentThumbnail != null && currentThumbnail.getClientProperty(THUMBNAIL_SOURCE_KEY) === image.source) fitThumbnail(currentThumbnail, image, box)
    else {
      closePreview()
      val component = createImageComponent(image, box)
      placeholder = null
      thumbnail = component
      placeThumbnail(component, box.backing)
    }
    onImageShown(image)
  }

  private fun fitThumbnail(label: JBLabel, image: PreparedImage, box: ThumbnailBox) {
    label.icon = image.icon(box)
    placeThumbnail(label, box.backing)
    showActions(label, box)
  }

  // The container is the bare label, its existing backing wrapper or a new backing panel; if it
  // already sits directly in this panel, the view is not rebuilt.
  private fun placeThumbnail(label: JBLabel, backing: Boolean) {
    val container: JComponent = when {
      !backing -> label
      label.parent.let { it != null && it !== this } -> label.parent as JComponent
      else -> thumbnailBacking().apply { add(label, BorderLayout.CENTER) }
    }
    if (container.parent === this) return
    removeAll()
    add(container, BorderLayout.BEFORE_LINE_BEGINS)
    revalidate()
    repaint()
  }

  private fun showContent(content: JComponent, constraint: String = BorderLayout.CENTER) {
    closePreview()
    replaceContent(content, constraint)
  }

  // Drops the placeholder and thumbnail references, since neither is a child after the swap.
  private fun replaceContent(content: JComponent, constraint: String) {
    placeholder = null
    thumbnail = null
    removeAll()
    add(content, constraint)
    revalidate()
    repaint()
  }

  private fun closePreview() {
    // The manager is also registered under this view in createImageComponent, so dispose of the
    // view reaches it either way.
    preview?.let { Disposer.dispose(it) }
    preview = null
    previewActions = null
  }

  private fun createImageComponent(image: PreparedImage, box: ThumbnailBox): JBLabel {
    val source = image.source
    val label = JBLabel(image.icon(box)).apply {
      accessibleContext?.accessibleName = accessibleName
      putClientProperty(THUMBNAIL_SOURCE_KEY, source)
      cursor = zoomCursor
    }
    // Without a shared selection, the preview lists only this image.
    val selection = previewSelection ?: ImagePreviewSelection(
      listOf(ThumbnailPreviewItem(source, previewCaption, onOpen)), selectedIndex = 0,
    )
    val manager = previewService().createManager(label, selection)
    // Registered under this view so the manager is disposed together with it.
    Disposer.register(this, manager)
    preview = manager
    val actions = PreviewActionsView(PreviewActionsViewModelImpl(manager)).apply {
      install(anchor = label, attachTo = label, manager = manager)
      installContextMenu(label)
      inheritsPopupMenu = true
    }
    previewActions = actions
    label.layout = BorderLayout()
    // The actions overlay the top of the label, and clicks on either one open the preview.
    label.add(actions, BorderLayout.NORTH)
    val opening = PreviewClickListener()
    label.addMouseListener(opening)
    actions.addMouseListener(opening)
    // Enter or Space opens the preview while the label has focus, which showActions grants only
    // when the actions are visible.
    PREVIEW_KEYS.forEach { keyCode ->
      label.registerKeyboardAction({ openPreview() }, KeyStroke.getKeyStroke(keyCode, 0), JComponent.WHEN_FOCUSED)
    }
    showActions(label, box)
    return label
  }

  /**
   * Shows the preview actions only when they fit into the thumbnail; the label is focusable only then.
   */
  private fun showActions(label: JBLabel, box: ThumbnailBox) {
    val actions = previewActions ?: return
    val shown = actions.shownSize()
    // Example: actions needing 60x24 in a 100x20 box stay hidden because the height does not fit;
    // inside text they are always hidden.
    val show = !inText && box.size.width >= shown.width && box.size.height >= shown.height
    actions.isVisible = show
    label.isFocusable = show
  }

  private fun openPreview() {
    preview?.open()
  }

  private inner class PreviewClickListener : MouseAdapter() {
    override fun mouseClicked(event: MouseEvent) {
      // Only the left button opens the preview; other buttons are ignored.
      if (event.button == MouseEvent.BUTTON1) openPreview()
    }
  }

  // Adds up the FlowLayout size from every child, visible or not, so it still gives a size while
  // the actions are hidden. Example: two 20-pixel children with hgap 5 and no insets give 40 + 3 *
  // 5 = 55.
  private fun PreviewActionsView.shownSize(): Dimension {
    val flow = layout as FlowLayout
    val insets = insets
    val width = components.sumOf { it.preferredSize.width } + (componentCount + 1) * flow.hgap + insets.left + insets.right
    val height = (components.maxOfOrNull { it.preferredSize.height } ?: 0) + 2 * flow.vgap + insets.top + insets.bottom
    return Dimension(width, height)
  }

  companion object {
    /**
     * Sizes in unscaled pixels, scaled with JBUI.scale when used.
     */
    private const val DEFAULT_MAX_VISIBLE_IMAGE_WIDTH = 480
    private const val DEFAULT_MAX_VISIBLE_IMAGE_HEIGHT = 140
    private const val DEFAULT_MAX_PREVIEW_WIDTH = 480
    private const val DEFAULT_MAX_PREVIEW_HEIGHT = 360

    @ApiStatus.Internal
    fun defaultPreviewMaximumSize(): Dimension = Dimension(JBUI.scale(DEFAULT_MAX_PREVIEW_WIDTH), JBUI.scale(DEFAULT_MAX_PREVIEW_HEIGHT))

    @ApiStatus.Internal
    fun standaloneSizing(): ThumbnailSizing = BoundedThumbnailSizing(defaultMaximumSize(), followsWidth = true)

    private fun defaultMaximumSize(): Dimension = Dimension(JBUI.scale(DEFAULT_MAX_VISIBLE_IMAGE_WIDTH), JBUI.scale(DEFAULT_MAX_VISIBLE_IMAGE_HEIGHT))

    /**
     * The cap is a ceiling, not a floor: an image within the bounds stays at its natural size,
     * and only a bigger one is scaled down.
     */
    @ApiStatus.Internal
    fun fittedImageSize(imageWidth: Int, imageHeight: Int, maxWidth: Int, maxHeight: Int): Dimension {
      // Non-positive dimensions are returned unchanged. Example: 960x280 into 480x140 gives fit
      // 0.5 and 480x140; 200x100 keeps fit 1.0 and stays 200x100; 1000x1 gives 480x0, which is
      // raised to 480x1.
      if (imageWidth <= 0 || imageHeight <= 0) return Dimension(imageWidth, imageHeight)
      val fit = minOf(maxWidth.toDouble() / imageWidth, maxHeight.toDouble() / imageHeight, 1.0)
      return Dimension((imageWidth * fit).toInt().coerceAtLeast(1), (imageHeight * fit).toInt().coerceAtLeast(1))
    }

    private val PREVIEW_KEYS = listOf(KeyEvent.VK_ENTER, KeyEvent.VK_SPACE)
    /**
     * Client property holding the label's source, compared by identity in display.
     */
    private const val THUMBNAIL_SOURCE_KEY = "air.image.thumbnail.source"
  }
}
