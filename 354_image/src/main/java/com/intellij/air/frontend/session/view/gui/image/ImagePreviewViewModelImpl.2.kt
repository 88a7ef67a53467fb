/*
 * Drives an image preview that steps through a fixed list of items and keeps the whole view in one
 * ImagePreviewState flow: selected index, viewport size, zoom, pan, loaded source and media, and a
 * status message. Each change goes through MutableStateFlow.update, and zoom or resize changes are
 * normalised by settle, fit, readingOrigin or constrainPan. A collector on the selected index
 * loads the source and then the media for each selection, while thumbnails are decoded one by one
 * once the current image has stopped loading. Copy and download actions run in the given scope and
 * report results through the message field, and closing is signalled through the dismissal flow.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.ui.scale.ScaleContext
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Image
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds

internal class ImagePreviewViewModelImpl(
  override val scope: CoroutineScope,
  private val items: List<ImagePreviewItem>,
  startIndex: Int,
  private val actions: ImageActionsService,
  private val project: Project?,
  override val background: Color,
) : ImagePreviewViewModel {

  override val count: Int = items.size

  /**
   * initialState rejects a startIndex outside items, so construction fails with
   * IllegalArgumentException for an empty list or a bad index.
   */
  private val mutableState = MutableStateFlow(initialState(startIndex))
  override val state: StateFlow<ImagePreviewState> = mutableState.asStateFlow()

  /**
   * Holds one slot per item, and a slot stays null until its thumbnail has been decoded.
   */
  private val mutableThumbnails = MutableStateFlow<List<Image?>>(List(items.size) { null })
  override val thumbnails: StateFlow<List<Image?>> = mutableThumbnails.asStateFlow()

  private val mutableDismissal = MutableStateFlow<ImagePreviewDismissal?>(null)
  override val dismissal: StateFlow<ImagePreviewDismissal?> = mutableDismissal.asStateFlow()

  private val decodeDispatcher = ImageSource.DECODE_EXECUTOR.asCoroutineDispatcher()

  init {
    // Reload the source and media whenever the selected index changes.
    scope.launch {
      // distinctUntilChanged stops zoom, pan and resize updates from reloading, and collectLatest
      // cancels an unfinished load when the selection moves on.
      state.map { it.index }.distinctUntilChanged().collectLatest(::load)
    }
    // A single item has no thumbnail strip, so nothing is decoded for it.
    if (items.size > 1) {
      scope.launch { loadThumbnails() }
    }
  }

  override fun resize(width: Int, height: Int) {
    mutableState.update { settle(it.copy(width = width, height = height)) }
  }

  override fun zoom(delta: Int) {
    mutableState.update {
      val zoom = (it.zoom + delta).coerceIn(10, 500)
      // Leaves the state unchanged when clamping would move zoom against the delta. For example,
      // with a fitted zoom of 5 and a delta of -10, the result is clamped to 10, which would
      // enlarge the image.
      if (delta < 0 && zoom > it.zoom || delta > 0 && zoom < it.zoom) it
      else it.copy(zoom = zoom, fitted = false, atReadingOrigin = false, panX = 0, panY = 0)
    }
  }

  override fun magnify(startZoom: Int, scale: Double, x: Int, y: Int) {
    if (!scale.isFinite() || scale <= 0.0) return
    mutableState.update { state ->
      val zoom = (startZoom * scale).roundToInt()
        .coerceIn(min(10, startZoom), 500)
      if (zoom == state.zoom) return@update state
      val ratio = zoom.toDouble() / state.zoom
      val panX = magnifyPan(ratio, x, state.width, state.panX)
      val panY = magnifyPan(ratio, y, state.height, state.panY)
      constrainPan(state.copy(
        zoom = zoom,
        fitted = false,
        atReadingOrigin = false,
        panX = panX,
        panY = panY,
      ))
    }
  }

  override fun fit() {
    mutableState.update { fit(it.copy(fitted = true, fitEnlarges = true, atReadingOrigin = false)) }
  }

  override fun actualSize() {
    mutableState.update {
      // Diagrams jump to their reading origin when shown at actual size.
      settle(it.copy(
        zoom = 100,
        fitted = false,
        atReadingOrigin = it.diagram,
        panX = 0,
        panY = 0,
      ))
    }
  }

  override fun doubleClick() {
    val current = state.value
    when {
      current.diagram -> close()
      // A fitted view at a zoom other than 100 switches to actual size, and any other view returns
      // to fit.
      !current.fitted || current.zoom == 100 -> fit()
      else -> actualSize()
    }
  }

  override fun pan(dx: Int, dy: Int) {
    mutableState.update { constrainPan(it.copy(atReadingOrigin = false, panX = it.panX + dx, panY = it.panY + dy)) }
  }

  override fun scrollTo(x: Int, y: Int) {
    mutableState.update { state ->
      val area = state.scrollArea()
      constrainPan(state.copy(
        atReadingOrigin = false,
        panX = state.panX + area.x - x,
        panY = state.panY + area.y - y,
      ))
    }
  }

  override fun select(index: Int) {
    if (index !in items.indices) return
    mutableState.update {
      // Picking a new index resets to that item's initial state but keeps the viewport size, and
      // picking the current index keeps everything.
      if (it.index == index) it else initialState(index).copy(width = it.width, height = it.height)
    }
  }

  override fun previous() {
    select(state.value.index - 1)
  }

  override fun next() {
    select(state.value.index + 1)
  }

  override fun copyImage() {
    copy(copied = message("copied")) {
      // A null clipboard image makes the copy lambda return false, which shows the copy-failed
      // message.
      val image = (items[state.value.index]).readClipboardImage() ?: return@copy false
      actions.copyImage(image)
      true
    }
  }

  override fun copyCode() {
    // Items without a diagram have no code to copy, so nothing happens.
    val diagram = items[state.value.index].diagram ?: return
    copy(copied = diagram.codeCopiedText) {
      actions.copyCode(diagram.code)
      true
    }
  }

  override fun downloadImage() {
    scope.launch {
      val current = state.value
      val source = current.source
      if (source == null) {
        showMessage(message("download.failed"))
        return@launch
      }
      try {
        val name = items[current.index].name
        actions.downloadImage(project, source, name)
      }
      catch (e: Exception) {
        // Control-flow exceptions such as cancellation are rethrown here, so only real failures
        // are logged and reported.
        rethrowControlFlowException(e)
        LOG.warn("Cannot save the image", e)
        showMessage(message("download.failed"))
      }
    }
  }

  override fun openInEditor() {
    mutableDismissal.value = ImagePreviewDismissal.OPEN_IN_EDITOR
  }

  override fun close() {
    mutableDismissal.value = ImagePreviewDismissal.CLOSE
  }

  private fun copy(copied: String, copy: suspend () -> Boolean) {
    scope.launch {
      try {
        if (!copy()) {
          showMessage(message("copy.failed"))
          return@launch
        }
        showMessage(copied)
        delay(COPIED_MESSAGE_DURATION)
        // Clears the message only if it is still this confirmation, so a newer message set during
        // the delay is kept.
        mutableState.update { if (it.message == copied) it.copy(message = null) else it }
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        LOG.warn("Cannot copy the preview", e)
        showMessage(message("copy.failed"))
      }
    }
  }

  /**
   * Loads in two phases. First the source, which gives dimensions for settle, then the media. Each
   * update checks that the index is still selected, so a late result cannot overwrite another
   * item's state.
   */
  private suspend fun load(index: Int) {
    val source = items[index].readSource()
    mutableState.update {
      if (it.index != index) it
      else settle(it.copy(
        source = source,
        loading = source != null,
        message = if (source == null) loadFailure(index) else null,
      ))
    }
    // A missing source already produced the failure message, and loading stays false.
    if (source == null) return
    val media = items[index].readMedia(source)
    mutableState.update {
      if (it.index != index) it
      else it.copy(
        media = media,
        loading = false,
        message = if (media == null) loadFailure(index) else null,
      )
    }
  }

  private fun loadFailure(index: Int): String =
    items[index].loadFailureText ?: message("load.failed")

  private fun initialState(index: Int): ImagePreviewState {
    require(index in items.indices) { "The preview index $index is outside of ${items.size} items" }
    val diagram = items[index].diagram
    return ImagePreviewState(
      index = index,
      diagram = diagram != null,
      currentCodeText = diagram?.copyCodeText,
    )
  }

  private suspend fun loadThumbnails() {
    // Decode thumbnails only after the current image has finished loading.
    state.first { !it.loading }
    val px = JBUI.scale(28)
    val sizing = SquareThumbnailSizing(px)
    val scaleContext = ScaleContext.create()
    // Items with no source or a failed decode keep a null thumbnail.
    for (index in items.indices) {
      val source = items[index].readSource() ?: continue
      val placement = sizing.box(source.width, source.height, ThumbnailRoom(px, 0, 1.0))
      // runInterruptible runs the blocking decode on the decode executor and interrupts it if this
      // coroutine is cancelled.
      val image = runInterruptible(decodeDispatcher) {
        source.decodeToFit(placement.imageBox, scaleContext)
      } ?: continue
      mutableThumbnails.update { current ->
        val updated = current.toMutableList()
        updated[index] = image
        updated
      }
    }
  }

  private fun showMessage(message: String) {
    mutableState.update { it.copy(message = message) }
  }

  private fun settle(state: ImagePreviewState): ImagePreviewState {
    return when {
      // Fitting takes priority over the reading origin, and any other state only has its pan
      // clamped.
      state.fitted -> fit(state)
      state.atReadingOrigin -> readingOrigin(state)
      else -> constrainPan(state)
    }
  }

  private fun fit(state: ImagePreviewState): ImagePreviewState {
    val source = state.source ?: return state
    if (state.width <= 0 || state.height <= 0) return state
    // Leaves a scaled 32-pixel margin on each side. For example, an 800-pixel-wide viewport at
    // scale 1 leaves 736 pixels, so a 1472-pixel-wide source fits at 50.
    val availableWidth = state.width - 2 * JBUI.scale(32).toDouble()
    val availableHeight = state.height - 2 * JBUI.scale(32).toDouble()
    // A fit requested through fit() may enlarge the image up to 500, and otherwise fitting never
    // goes above 100.
    val largest = if (state.fitEnlarges) 500 else 100
    val zoom = floor(100.0 * min(availableWidth / source.width, availableHeight / source.height))
      .toInt()
      .coerceIn(1, largest)
    return state.copy(zoom = zoom, fitted = true, atReadingOrigin = false, panX = 0, panY = 0)
  }

  private fun readingOrigin(state: ImagePreviewState): ImagePreviewState {
    val source = state.source ?: return state.copy(panX = 0, panY = 0)
    val inset = JBUI.scale(READING_ORIGIN_INSET)
    return state.copy(
      panX = readingOriginStart(state, inset, source.width, state.width),
      panY = readingOriginStart(state, inset, source.height, state.height),
    )
  }

  private fun readingOriginStart(state: ImagePreviewState, inset: Int, size: Int, canvas: Int): Int {
    // Uses Long so that size times zoom cannot overflow Int. For example, with a size of 2000,
    // zoom 100 and a canvas of 800, the overflow is 1200, so the start is inset plus 600. An image
    // that fits gets 0.
    val overflow = size.toLong() * state.zoom / 100 - canvas
    return if (overflow > 0L) (inset + overflow / 2).toInt() else 0
  }

  private fun constrainPan(state: ImagePreviewState): ImagePreviewState {
    // Clamps each pan axis symmetrically to plus or minus the limit that panLimit gives for the
    // state.
    val limit = state.panLimit()
    return state.copy(
      panX = state.panX.coerceIn(-limit.width, limit.width),
      panY = state.panY.coerceIn(-limit.height, limit.height),
    )
  }

  private fun magnifyPan(ratio: Double, anchor: Int, canvas: Int, pan: Int): Int {
    // Keeps the point under the anchor in place while the zoom changes.
    val survivingAnchor = anchor - canvas / 2.0
    return (survivingAnchor - ratio * (survivingAnchor - pan)).roundToInt()
  }

  /**
   * Every key is looked up with the "image." prefix.
   */
  private fun message(key: String): String =
    ThreadGuiImageBundle.message("image.$key")

  private companion object {
    val LOG: Logger = Logger.getInstance(ImagePreviewViewModelImpl::class.java)
    // How long a copy confirmation stays visible before it is cleared.
    val COPIED_MESSAGE_DURATION = 1400.milliseconds

    // In unscaled pixels, and readingOrigin passes it through JBUI.scale before use.
    const val READING_ORIGIN_INSET = 16
  }
}
