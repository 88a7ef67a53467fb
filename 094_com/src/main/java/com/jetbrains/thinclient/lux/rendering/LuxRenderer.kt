/*
 * Replays batches of drawing operations received from the model onto an off-screen buffer, and
 * paints that buffer into a Swing panel. Batches that arrive before a buffer exists are held in
 * drawOperationsBuffer. Later batches go through processDrawOperations, which applies each
 * operation's state changes to one shared LuxGraphicsState, copies that state onto a fresh
 * Graphics2D and dispatches the command. Buffer recreation is debounced by a MergingUpdateQueue
 * whose delay follows a registry value, and any pending recreation is flushed before a batch is
 * drawn. Text can be rescaled when its measured bounds differ from the area the command carries,
 * and the log messages and registry keys used here come from lazily decoded string tables in the
 * companion.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.C.q.il
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.icons.HiDPIImage
import com.intellij.util.ui.FontInfo
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.LxAliasingStateChange
import com.jetbrains.rd.ide.model.LxBackgroundColorStateChange
import com.jetbrains.rd.ide.model.LxClearStateCommand
import com.jetbrains.rd.ide.model.LxClipStateChange
import com.jetbrains.rd.ide.model.LxColorPaint
import com.jetbrains.rd.ide.model.LxCompositeStateChange
import com.jetbrains.rd.ide.model.LxCopyAreaCommand
import com.jetbrains.rd.ide.model.LxDrawCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphShapeCommand
import com.jetbrains.rd.ide.model.LxDrawGlyphTextCommand
import com.jetbrains.rd.ide.model.LxDrawImageCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawShapeCommand
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.ide.model.LxFillShapeCommand
import com.jetbrains.rd.ide.model.LxFontStateChange
import com.jetbrains.rd.ide.model.LxGradientPaint
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.ide.model.LxImage
import com.jetbrains.rd.ide.model.LxLinearGradientPaint
import com.jetbrains.rd.ide.model.LxPaint
import com.jetbrains.rd.ide.model.LxPaintStateChange
import com.jetbrains.rd.ide.model.LxRadialGradientPaint
import com.jetbrains.rd.ide.model.LxStateChange
import com.jetbrains.rd.ide.model.LxStrokeStateChange
import com.jetbrains.rd.ide.model.LxTexturePaint
import com.jetbrains.rd.ide.model.LxTransformStateChange
import com.jetbrains.rd.platform.codeWithMe.lux.LuxTransform
import com.jetbrains.rd.platform.codeWithMe.lux.XorCompositeStub
import com.jetbrains.rd.platform.codeWithMe.lux.awt.LuxGraphicsState
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxDouble
import com.jetbrains.rd.platform.codeWithMe.lux.metricsAreSyncedFor
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.platform.colors.toColor
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.statistic.LuxRendererStatistics
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.Stroke
import java.awt.TexturePaint
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities
import kotlin.math.abs

/**
 * Shared by the instance code and the companion object, which logs the acceleration check.
 */
private val logger: Logger = Logger.getInstance(LuxRenderer::class.java)

/**
 * The lifetime bounds both the subscription to model.drawOperations and the release of the buffer.
 * The component supplies the luxId for the image cache and receives the repaints.
 */
class LuxRenderer(val lifetime: Lifetime, val component: LuxFrontendPanel, model: LxGraphics) {

  // Chosen once at construction: a volatile-image buffer when useVolatileBuffer returns true,
  // otherwise a BufferedImage buffer.
  private val bufferManager: LuxBufferManager = if (useVolatileBuffer()) {
    LuxVolatileImageBufferManager(component)
  }
  else {
    LuxBufferedImageBufferManager(component)
  }
  // Holds the graphics state across operations and batches. State changes are deltas applied to
  // it, so operations must be handled in the order they arrive. LxClearStateCommand resets it.
  private val state: LuxGraphicsState = LuxGraphicsState()
  private val statistics: LuxRendererStatistics = LuxRendererStatistics()

  // Collects every batch received while no buffer exists. doRecreateBitmap replays these batches
  // once, on the first successful creation, and then clears the list.
  private val drawOperationsBuffer: MutableList<LxDrawOperation> = mutableListOf()
  // Notified in list order at three points: after a buffer is created, after each operation is
  // drawn, and after the buffer is painted to the screen.
  val listeners: List<LuxRendererListener> = arrayListOf()

  // Delegates to the buffer manager, so the value tracks whichever buffer currently exists.
  val bitmapSizeInBytes: Long get() = bufferManager.bufferSizeInBytes

  // Nested in the lifetime, so the registry listener and the merging queue that are registered on
  // it stop when the lifetime ends.
  private val disposable: Disposable = lifetime.createNestedDisposable(decryptString(-1624236571, -1624216267, 56953937087648L.toInt()))

  private val updateBitmapTimespan: RegistryValue = Registry.get(decryptString(-1624236574, 1624235886, 56953937087648L.toInt()))
  // Created active, with the registry delay as its merge window. Requests queued within that
  // window collapse into one recreation through BitmapUpdate.canEat.
  private val updateBitmapQueue: MergingUpdateQueue = MergingUpdateQueue(
    decryptString(-1624236573, -1624241751, 56953937087648L.toInt()),
    updateBitmapTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT,
    disposable
  )

  // Flips to false on the first non-empty batch, before that batch is stored or drawn, and never
  // flips back. draw() skips painting until then.
  private var noDrawCommandReceivedYet = true

  init {
    // Keeps the queue's merge window in sync when the registry value changes at runtime. The
    // listener is removed when the disposable is disposed.
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.setMergingTimeSpan(value.asInteger())
      }
    }, disposable)

    model.drawOperations.advise(lifetime) {
      // Empty batches are ignored entirely, so they neither count as the first draw command nor
      // flush the bitmap queue.
      if (it.isEmpty()) {
        return@advise
      }
      noDrawCommandReceivedYet = false

      // Without a buffer, getGraphics would fail its null check, so the batch is kept for replay
      // instead.
      if (!bufferManager.hasBuffer()) {
        drawOperationsBuffer.addAll(it)
      }
      else {
        // Either defer processing to the event dispatch thread or process right away
        if (Registry.`is`(decryptString(1568555694, 1568559163, 46095157564363L.toInt()))) {
          // The list reference is captured here and drawn later. invokeLater runs tasks in the
          // order they were posted, so deferred batches keep their arrival order among themselves.
          SwingUtilities.invokeLater { processDrawOperations(it) }
        }
        else {
          processDrawOperations(it)
        }
      }
    }

    // Releases the buffer and drops the cached images keyed by this panel's luxId.
    lifetime.onTermination {
      bufferManager.dispose()
      luxService.imageCache.clear(component.luxId)
    }
  }

  // The first call creates the buffer immediately, so held batches are replayed without waiting
  // for the merge delay. Later calls are debounced.
  fun updateRenderer() {
    if (!bufferManager.hasBuffer()) {
      doRecreateBitmap()
    }
    else {
      queueRecreateBitmap()
    }
  }

  private fun queueRecreateBitmap() {
    // A delay of zero bypasses the queue and recreates synchronously.
    if (updateBitmapTimespan.asInteger() == 0) {
      doRecreateBitmap()
    }
    else {
      updateBitmapQueue.queue(BitmapUpdate())
    }
  }

  // Each update gets its own identity object. canEat accepts any other BitmapUpdate, which lets
  // the queue drop older pending requests so that only one recreation runs per merge window.
  private inner class BitmapUpdate : Update(Any()) {
    override fun run() {
      doRecreateBitmap()
    }

    override fun canEat(update: Update): Boolean {
      return update is BitmapUpdate
    }
  }

  private fun doRecreateBitmap() {
    // Read before recreateBuffer so that the held batches are replayed only when the buffer is
    // created for the first time, not when it is resized.
    val hadBuffer = bufferManager.hasBuffer()
    val recreated = bufferManager.recreateBuffer()
    // When the manager reports that nothing was recreated, listeners are not notified and no
    // repaint is requested.
    if (!recreated) {
      return
    }
    if (!hadBuffer && drawOperationsBuffer.isNotEmpty()) {
      // Processing is synchronous, so clearing the list right after the call is safe with respect
      // to the replay itself.
      processDrawOperations(drawOperationsBuffer)
      drawOperationsBuffer.clear()
    }
    listeners.forEach { it.afterBitmapBufferCreated() }
    // After creation, the model's requestRepaint call is started with this renderer's lifetime.
    component.model.requestRepaint.start(lifetime, Unit)
  }

  private fun getGraphics(): Graphics2D {
    // A new Graphics2D is created for each batch. checkNotNull throws IllegalStateException if the
    // manager has no buffer to draw into.
    val newGraphics = checkNotNull(bufferManager.createGraphics()) { decryptString(342148655, 342152310, 39389487208303L.toInt()) }
    UISettings.setupAntialiasing(newGraphics)
    // Set after UISettings.setupAntialiasing, so shape antialiasing is on whatever that call
    // chose.
    newGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    return newGraphics
  }

  // Draws one batch in order. Each operation's state changes update the shared state, the state is
  // copied onto the graphics, the command is drawn, and listeners are notified. Statistics and a
  // single panel repaint follow once the whole batch is done.
  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    val seed = 139281265022584L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-229439687, 229420338, seed) + operations.size + decryptString(-229439690, -229418171, seed))
    }
    // A queued recreation runs before drawing, so the batch lands in the buffer that remains
    // afterwards rather than in one that a later recreation would replace.
    updateBitmapQueue.flush()
    val originGraphics = getGraphics()
    try {
      for ((index, operation) in operations.withIndex()) {
        // The clip is refreshed for the first operation and after clip or transform changes
        var updateClip = index == 0
        // Example: for [clip change + fill, fill, transform change + fill], updateClip is true,
        // false, true. The second operation keeps the clip already set on the graphics.
        operation.stateChanges.forEach {
          applyChange(state, it)
          updateClip = updateClip || it is LxClipStateChange || it is LxTransformStateChange
        }
        applyToGraphics(state, originGraphics, updateClip)
        drawCommand(operation.command, originGraphics)
        // Runs once per operation, after the operation has reached the buffer.
        listeners.forEach { it.afterDrawOperationAppliedOnBuffer(operation) }
      }
      statistics.gatherStatistics(operations)
      component.repaint()
  } finally {
      // Runs even when a command or state change throws. In that case the rest of the batch is
      // skipped, and no statistics or repaint happen for it.
      originGraphics.dispose()
    }
  }

  // LxClearStateCommand only resets the shared state. The graphics picks up the reset when the
  // next operation runs applyToGraphics. Unknown commands are logged rather than thrown, so the
  // batch continues.
  private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) {
    when (cmd) {
      is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
      is LxFillShapeCommand -> fillLxShape(cmd, graphics)
      is LxDrawImageCommand -> drawLxImage(cmd, graphics)
      is LxDrawTextCommand -> drawLxText(cmd, graphics)
      is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
      is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
      is LxClearStateCommand -> state.clear()
      else -> logger.error(decryptString(-1896600325, 1896606302, 97407961693620L.toInt()) + cmd)
    }
  }

  // Copies the whole shared state onto the graphics before each command. The transform must be set
  // before the clip, because Graphics2D interprets a clip in the current user space.
  private fun applyToGraphics(state: LuxGraphicsState, graphics: Graphics2D, updateClip: Boolean) {
    graphics.color = state.foregroundColor
    graphics.background = state.backgroundColor
    graphics.transform = state.transform
    // If nothing changed it's fine to skip updating the clip
    if (updateClip) {
      val userClip = state.userClip
      // The clip is mapped through the inverse transform, so that after the graphics applies the
      // transform it matches userClip on the buffer. Example: with scale 2 and a userClip of
      // (0,0,100,100), the clip set is (0,0,50,50), which maps back to (0,0,100,100).
      // createInverse throws for a non-invertible transform.
      graphics.clip = LuxTransform.transformShape(userClip, state.transform.createInverse())
    }
    graphics.font = state.font
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetricsAwtHint(state.fractionalMetrics))
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, state.textAliasing.toAwtHint())
    val composite = state.composite
    // The XOR stub is not installed as a composite. It is turned into Graphics2D XOR mode using
    // its color.
    if (composite is XorCompositeStub) {
      graphics.setXORMode(composite.color)
    }
    else {
      graphics.composite = composite
    }
    graphics.stroke = state.stroke
    // Set last, so that the state's paint, not foregroundColor, is what later fills and draws use.
    graphics.paint = state.paint
  }

  private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
    // Strokes the outline with the current stroke, paint and composite.
    graphics.draw(cmd.shape.fromLx())
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
    graphics.fill(cmd.shape.fromLx())
  }

  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
    // Shape glyphs are filled with the current paint. Text glyphs are laid out with a font that
    // falls back for characters the command font cannot display, and with the command's RTL flag.
    // Any other subtype draws nothing.
    when(cmd) {
      is LxDrawGlyphShapeCommand -> graphics.fill(cmd.shape.fromLx())
      is LxDrawGlyphTextCommand -> {
        val fontLayoutService = FontLayoutService.getInstance()
        val fontRenderContext = graphics.fontRenderContext
        val chars = cmd.text.toCharArray()
        val font = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), chars)
        graphics.drawGlyphVector(fontLayoutService.layoutGlyphVector(font, fontRenderContext!!, chars, 0, chars.size, cmd.isRtl), cmd.x, cmd.y)
      }
    }
  }

  private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
    val source = cmd.source
    // copyArea takes the source rectangle and offsets in the current user space, so the transform
    // and clip applied for this operation affect the copy.
    graphics.copyArea(source.x, source.y, source.width, source.height, cmd.dx, cmd.dy)
  }

  // Runs inside withFontFallback, so a font that cannot show the text is swapped only for this
  // draw.
  private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) = graphics.withFontFallback(cmd.text) {
    val seed = 128994746009631L
    val configuredArgs = il.a(decryptString(-301737603, 301744046, seed.toInt()), decryptString(-301737604, 301754922, seed.toInt()))
    val configuredMethod = il.d(-8521493431295780032L, seed)
    val configuredValue = try {
      // The reflective call returns a string. An InvocationTargetException is unwrapped, so
      // callers see the exception thrown by the invoked method itself.
      configuredMethod.invoke(null, *configuredArgs) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // A match with the first decoded constant means stretch to fill the area. A match with the
    // second means only shrink. Any other value, including null, means draw unscaled.
    val textNeedsTransform = when (configuredValue) {
      decryptString(-301737601, -301750199, seed.toInt()) -> true
      decryptString(-301737602, 301760363, seed.toInt()) -> false
      else -> null
    }
    val area = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)

    // Draw the text as is when no transform can be computed for it
    if (textNeedsTransform == null || adjustTextTransform(graphics, cmd.text, area, shouldStretch = true) == null) {
      graphics.drawString(cmd.text, cmd.x, cmd.y)
      return@withFontFallback
    }
    val guestSession = ThinClientUnattendedHostControlHost.getInstance().session.value
    // Only a present session is told about the mis-sized text, and it is handed the graphics
    // before drawing.
    guestSession?.onMisSizedTextRendering(graphics)

    // Reaching this point means the measured width was positive, so the text is non-empty and
    // text[0] exists.
    if (incorrectMetricsExpected(cmd.text) && FontInfo.isMonospaced(graphics.font)) {
      graphics.drawMonospacedTextWithTransform(cmd.text, area)
    }
    else {
      graphics.drawTextWithTransform(cmd.text, area, shouldStretch = textNeedsTransform)
    }
  }

  // Only the first character is checked, and its result stands for the whole string.
  private fun incorrectMetricsExpected(text: String): Boolean = !metricsAreSyncedFor(text[0])

  private fun Graphics2D.withFontFallback(text: String, drawCommand: () -> Unit) {
    val font = this.font
    // canDisplayUpTo returns -1 when every character is displayable. Otherwise the fallback font
    // is used for the call and the original font is put back afterwards. Early returns inside
    // drawCommand still reach the restore.
    if (font.canDisplayUpTo(text) == -1) {
      drawCommand()
    }
    else {
      val fallback = UIUtil.getFontWithFallback(font)
      this.font = fallback
      drawCommand()
      this.font = font
    }
  }

  // Splits the area into equal cells, one per character, and stretches each character into its own
  // cell. Example: "abc" over a width of 30 starting at x=5 draws cells at x 5, 15 and 25, each 10
  // wide.
  private fun Graphics2D.drawMonospacedTextWithTransform(text: String, targetArea: Rectangle2D) {
    var currentX = targetArea.x
    val width = targetArea.width / text.length
    text.forEach { char ->
      val area = Rectangle2D.Double(currentX, targetArea.y, width, targetArea.height)
      drawTextWithTransform(
        char.toString(),
        area,
        shouldStretch = true
      )
      currentX += width
    }
  }

  /**
   * Draws [text] scaled into [targetArea] when a transform is computed for it, otherwise draws it as is.
   */
  private fun Graphics2D.drawTextWithTransform(text: String, targetArea: Rectangle2D, shouldStretch: Boolean) {
    val seed = 117725119065512L.toInt()
    // Measured again here. With shouldStretch false, text narrower than the area yields null and
    // is drawn unscaled.
    val transformed = adjustTextTransform(this, text, targetArea, shouldStretch)
    if (transformed != null) {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(65502432, -65501453, seed) + text + decryptString(65502433, 65502429, seed) + this.font, null)
      }

      // A copy is used so that the translate and scale do not leak into the graphics later
      // operations use. Translating before scaling keeps the area origin unscaled while only the
      // glyphs are resized around it.
      val copiedGraphic = this.create() as Graphics2D
      copiedGraphic.translate(targetArea.x, targetArea.y)
      copiedGraphic.scale(transformed.first, transformed.second)
      copiedGraphic.drawString(text, 0, 0)
      copiedGraphic.dispose()
    }
    else {
      this.drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
    }
  }

  /**
   * Computes the horizontal and vertical scale that fits [text] into [targetArea],
   * or returns null when the text should be drawn as is.
   */
  private fun adjustTextTransform(
    originGraphics: Graphics2D,
    text: String,
    targetArea: Rectangle2D,
    shouldStretch: Boolean
  ): Pair<Double, Double>? {
    val seed = 48127405298407L
    // Compares the text's measured bounds with the command's area. Differences up to 0.3 in width
    // and 0.1 in height are ignored. Example: measured 100×14 against an area of 90×14 gives a
    // width difference of 10, so the result is (0.9, 1.0) in either mode. Against 110×14,
    // stretching gives (1.1, 1.0), while non-stretch mode returns null because nothing is larger
    // than the area.
    var metrics = originGraphics.fontMetrics
    val stringBounds = metrics.getStringBounds(text, originGraphics).run { width to height }
    val expectedWidth = stringBounds.first
    val expectedHeight = stringBounds.second
    val actualWidth = targetArea.width
    val actualHeight = targetArea.height
    val widthDif = expectedWidth - actualWidth
    val heightDif = expectedHeight - actualHeight

    val precisionForStretching = 0.3
    val precision = 0.1

    //text sizes differ less than the allowed precision, do nothing
    if (abs(widthDif) <= precisionForStretching && abs(heightDif) <= precision) {
      return null
    }
    // A negative width or a non-positive height is logged as an error together with the font and
    // transform, and the text is not scaled.
    if (expectedWidth < 0 || expectedHeight <= 0) {
      logger.error(decryptString(-1998208080, -1998206226, seed.toInt()) + expectedWidth +
                   decryptString(-1998208077, -1998220710, seed.toInt()) + expectedHeight +
                   decryptString(-1998208078, -1998205463, seed.toInt()) + text +
                   decryptString(-1998208075, -1998222500, seed.toInt()) + metrics.font +
                   decryptString(-1998208076, 1998210098, seed.toInt()) + metrics.fontRenderContext.transform + "")
      return null
    }
    // A zero width would divide by zero in the ratios, so it returns null with only a debug
    // message.
    if (expectedWidth == 0.0) {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-1998208073, -1998220483, seed.toInt()) + text, null)
      }
      return null
    }

    val configuredArgs = il.a(decryptString(-1998208074, 1998224916, seed.toInt()), decryptString(-1998208071, 1998194627, seed.toInt()))
    val configuredMethod = il.d(-7834631353824165448L, seed)
    val configuredValue = try {
      configuredMethod.invoke(null, *configuredArgs) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // String?.toBoolean is true only for a case-insensitive "true", so a null result disables the
    // warning.
    if (configuredValue.toBoolean()) {
      // The font name in this warning comes from the shared state, not from the graphics, so it
      // can differ when a fallback font is active.
      val font = state.font?.name
      logger.warn(decryptString(-1998208072, 1998206904, seed.toInt()) + text +
                  decryptString(-1998208069, -1998217967, seed.toInt()) + font +
                  decryptString(-1998208070, -1998219011, seed.toInt()) + widthDif +
                  decryptString(-1998208067, -1998213708, seed.toInt()) + heightDif +
                  decryptString(-1998208068, -1998215281, seed.toInt()) + actualWidth +
                  decryptString(-1998208067, -1998213708, seed.toInt()) + actualHeight +
                  decryptString(-1998208065, 1998200115, seed.toInt()) + expectedWidth +
                  decryptString(-1998208067, -1998213708, seed.toInt()) + expectedHeight + "")
    }

    if (shouldStretch) {
      // Ratios are not clamped, so an area smaller or larger than the text scales it in either
      // direction, and an area of zero width yields a scale of 0.
      val wRatio = actualWidth / expectedWidth
      val hRatio = actualHeight / expectedHeight
      return wRatio to hRatio
    }
    else if (widthDif > 0 || heightDif > 0) {
      // Clamped to at most 1.0, so only the axis that overflows shrinks. Example: measured 100×14
      // against 100×12 gives (1.0, 0.857…).
      val wRatio = (actualWidth / expectedWidth).coerceAtMost(1.0)
      val hRatio = (actualHeight / expectedHeight).coerceAtMost(1.0)

      return wRatio to hRatio
    }
    else return null //no reason to scale text down
  }

  private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
    // Images missing from the cache are skipped without drawing anything.
    val base = cmd.image.fromLx() ?: return
    val cp = graphics.create() as Graphics2D

    // The image transform is applied to a copy, so it does not carry over to later operations.
    cp.transform(cmd.transform.fromLx())

    UIUtil.drawImage(cp, base, cmd.dst.fromLx(), null, null)
    cp.dispose()
  }

  private fun LxImage.fromLx(): BufferedImage? {
    // Looks the image up under this panel's luxId. It returns null when the image is not cached.
    return luxService.imageCache.getCachedImage(component.luxId, this)
  }

  // Paints the buffer onto the panel's graphics. Until the first non-empty batch arrives, nothing
  // is painted and listeners are not called.
  fun draw(g: Graphics2D) {
    if (noDrawCommandReceivedYet) return

    bufferManager.draw(g)
    listeners.forEach { it.afterBitmapBufferDrawn(g) }
  }

  // Mutates the shared state only. The graphics sees the changes when applyToGraphics runs for the
  // same operation.
  private fun applyChange(state: LuxGraphicsState, change: LxStateChange) {
    when (change) {
      is LxTransformStateChange -> state.transform.setTransform(change.transform.fromLx())
      is LxClipStateChange -> state.setUserClip(change.shape?.fromLx())
      is LxBackgroundColorStateChange -> state.backgroundColor = change.color.toColor()
      is LxPaintStateChange -> state.setPaint(change.paint.fromLx() ?: return)
      is LxStrokeStateChange -> state.setStroke(change.strokeShape.fromLx() as Stroke)
      is LxCompositeStateChange -> state.setComposite(change.fromLx())
      is LxFontStateChange -> state.setFont(change.font.fromLx())
      is LxAliasingStateChange -> {
        state.setFractionalMetrics(change.fractionalMetrics)
        state.setTextAliasing(change.textAliasing)
      }
      else -> error(decryptString(-883823862, 883822962, 49313930656364L.toInt()) + change)
    }
  }

  // Converts model paints into AWT paints. A texture whose image is missing yields null, which
  // applyChange treats as "keep the current paint".
  private fun LxPaint.fromLx(): Paint? {
    return when (val paint = this) {
      is LxColorPaint -> paint.color.toColor()
      is LxGradientPaint -> {
        GradientPaint(
          paint.point1.fromLxDouble(),
          paint.color1.toColor(),
          paint.point2.fromLxDouble(),
          paint.color2.toColor(),
          paint.isCyclic
        )
      }
      is LxRadialGradientPaint -> {
        RadialGradientPaint(
          paint.centerPoint.fromLxDouble(),
          paint.radius,
          paint.focusPoint.fromLxDouble(),
          paint.fractions,
          paint.colors.map { it.toColor() }.toTypedArray(),
          MultipleGradientPaint.CycleMethod.entries[paint.cycleMode],
          MultipleGradientPaint.ColorSpaceType.entries[paint.colorSpace],
          paint.transform.fromLx()
        )
      }
      is LxLinearGradientPaint -> {
        LinearGradientPaint(
          paint.startPoint.fromLxDouble(),
          paint.endPoint.fromLxDouble(),
          paint.fractions,
          paint.colors.map { it.toColor() }.toTypedArray(),
          MultipleGradientPaint.CycleMethod.entries[paint.cycleMode],
          MultipleGradientPaint.ColorSpaceType.entries[paint.colorSpace],
          paint.transform.fromLx()
        )
      }
      is LxTexturePaint -> {
        val image = (paint.image.fromLx() ?: return null).let {
          // A HiDPIImage is unwrapped to its delegate only when that delegate is itself a
          // BufferedImage. Otherwise the wrapper is used as is.
          if (it is HiDPIImage) (it.delegate as? BufferedImage) ?: it else it
        }
        // The anchor rectangle fixes where one copy of the image tiles in user space.
        TexturePaint(image, paint.anchor.run { Rectangle2D.Double(x, y, width, height) })
      }
      else -> error(decryptString(987199792, 987173324, 33407242807383L.toInt()) + paint)
    }
  }

  // Packed string table, each entry is decrypted on first use and cached
  private class EncryptedStrings(private val packed: Array<String?>, private val salt: Int, private val shiftOf: (Int) -> Int) {
    private val decrypted = arrayOfNulls<String>(packed.size)

    fun decrypt(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor salt) and 0xffff
      decrypted[index]?.let { return it }
      val chars = packed[index]!!.toCharArray()
      // The low byte of the first stored character selects the shift, via the table function
      // passed in.
      val shift = shiftOf(chars[0].code and 0xff)
      val mixedKey = key xor seed
      // Both starting keys are bytes taken from (key xor seed), minus the shift, wrapped into
      // 0..255. Example: a low byte of 10 with a shift of 30 gives -20 + 256 = 236.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. Each key is rotated and mixed with the
      // character just produced, so characters must be processed in order from the start.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and stored in its slot, so later calls with the same slot return
      // the cached string without recomputing it.
      return String(chars).intern().also { decrypted[index] = it }
    }
  }

  companion object {
    /**
     * Forty slots are filled by two unpack passes. The second pass starts at the slot index
     * returned by the first.
     */
    private val rendererStrings = EncryptedStrings(arrayOfNulls<String>(40).also {
      val next = unpackStrings(it, 0, "", 8, 37) { position -> rendererMask(position) }
      unpackStrings(it, next, "", 4, 83) { position -> rendererMask(position) }
    }, 0x5146) { code -> rendererShift(code) }

    private val companionStrings = EncryptedStrings(arrayOfNulls<String>(2).also {
      unpackStrings(it, 0, "", 65, 104) { position -> companionMask(position) }
    }, 0x5bbc) { code -> companionShift(code) }

    /**
     * Looked up on every access rather than stored.
     */
    private val luxService: LuxClientService get() = LuxClientService.getInstance()

    /**
     * On Windows, the default screen's image capabilities must report acceleration, or the result
     * is false without consulting the registry. On other systems, the registry flag alone decides.
     */
    private fun useVolatileBuffer(): Boolean {
      val seed = 95331635219368L.toInt()
      if (SystemInfo.isWindows) {
        val accelerated = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.imageCapabilities.isAccelerated
        if (logger.isDebugEnabled) {
          logger.debug(companionStrings.decrypt(541102100, 541127779, seed) + accelerated, null)
        }
        if (!accelerated) {
          return false
        }
      }
      return Registry.`is`(companionStrings.decrypt(541102101, 541117591, seed))
    }

    /**
     * Every string used by instance code is resolved through this call and the renderer table.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String = rendererStrings.decrypt(id, key, seed)

    // Splits a blob into length-prefixed chunks and unmasks each of them into the target array
    private fun unpackStrings(target: Array<String?>, offset: Int, blob: String, firstLength: Int, base: Int, mask: (Int) -> Int): Int {
      // The first chunk's length is given by firstLength. Each later length is read from the
      // character just before its chunk. Every character is XORed with (base xor mask(i % 7)),
      // where i restarts at 0 for each chunk. The return value is the next free slot.
      var position = offset
      var length = firstLength
      var start = 0
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (base xor mask(i % 7))).toChar()
        }
        target[position++] = String(chars).intern()
        start += length
        if (start >= blob.length) {
          return position
        }
        length = blob[start].code
        start++
      }
    }

    /**
     * Supplies the seven per-position values. Because callers pass i % 7, the else branch covers
     * exactly position 6.
     */
    private fun rendererMask(position: Int): Int = when (position) {
      0 -> 28; 1 -> 66; 2 -> 104; 3 -> 58; 4 -> 61; 5 -> 95
      else -> 5
    }

    /**
     * Plays the same role as rendererMask, for the companion table.
     */
    private fun companionMask(position: Int): Int = when (position) {
      0 -> 54; 1 -> 9; 2 -> 123; 3 -> 118; 4 -> 11; 5 -> 14
      else -> 22
    }

    /**
     * Lookup used by the renderer table to turn a byte into a shift. The caller masks its input to
     * 0..255, so the else branch covers 255.
     */
    private fun rendererShift(code: Int): Int = when (code) {
      0 -> 88; 1 -> 248; 2 -> 169; 3 -> 118; 4 -> 214; 5 -> 64; 6 -> 131; 7 -> 51
      8 -> 123; 9 -> 166; 10 -> 232; 11 -> 94; 12 -> 26; 13 -> 143; 14 -> 171; 15 -> 188
      16 -> 231; 17 -> 152; 18 -> 45; 19 -> 135; 20 -> 68; 21 -> 101; 22 -> 226; 23 -> 55
      24 -> 85; 25 -> 150; 26 -> 132; 27 -> 14; 28 -> 120; 29 -> 6; 30 -> 3; 31 -> 184
      32 -> 117; 33 -> 230; 34 -> 39; 35 -> 17; 36 -> 121; 37 -> 111; 38 -> 187; 39 -> 84
      40 -> 170; 41 -> 110; 42 -> 134; 43 -> 87; 44 -> 57; 45 -> 210; 46 -> 250; 47 -> 151
      48 -> 164; 49 -> 35; 50 -> 114; 51 -> 125; 52 -> 178; 53 -> 227; 54 -> 41; 55 -> 52
      56 -> 1; 57 -> 58; 58 -> 24; 59 -> 223; 60 -> 97; 61 -> 172; 62 -> 174; 63 -> 180
      64 -> 141; 65 -> 54; 66 -> 175; 67 -> 80; 68 -> 15; 69 -> 233; 70 -> 179; 71 -> 50
      72 -> 183; 73 -> 10; 74 -> 244; 75 -> 82; 76 -> 190; 77 -> 107; 78 -> 202; 79 -> 208
      80 -> 130; 81 -> 195; 82 -> 133; 83 -> 13; 84 -> 129; 85 -> 48; 86 -> 136; 87 -> 34
      88 -> 173; 89 -> 165; 90 -> 30; 91 -> 222; 92 -> 193; 93 -> 204; 94 -> 95; 95 -> 235
      96 -> 206; 97 -> 200; 98 -> 60; 99 -> 211; 100 -> 106; 101 -> 220; 102 -> 225; 103 -> 212
      104 -> 194; 105 -> 70; 106 -> 79; 107 -> 140; 108 -> 67; 109 -> 16; 110 -> 38; 111 -> 240
      112 -> 168; 113 -> 27; 114 -> 46; 115 -> 102; 116 -> 148; 117 -> 124; 118 -> 221; 119 -> 96
      120 -> 12; 121 -> 155; 122 -> 22; 123 -> 203; 124 -> 157; 125 -> 213; 126 -> 185; 127 -> 205
      128 -> 11; 129 -> 128; 130 -> 31; 131 -> 236; 132 -> 23; 133 -> 99; 134 -> 192; 135 -> 86
      136 -> 36; 137 -> 93; 138 -> 219; 139 -> 199; 140 -> 8; 141 -> 5; 142 -> 74; 143 -> 243
      144 -> 154; 145 -> 32; 146 -> 144; 147 -> 77; 148 -> 108; 149 -> 73; 150 -> 207; 151 -> 182
      152 -> 83; 153 -> 137; 154 -> 198; 155 -> 186; 156 -> 40; 157 -> 43; 158 -> 156; 159 -> 209
      160 -> 104; 161 -> 19; 162 -> 71; 163 -> 253; 164 -> 90; 165 -> 145; 166 -> 138; 167 -> 9
      168 -> 122; 169 -> 91; 170 -> 177; 171 -> 139; 172 -> 2; 173 -> 119; 174 -> 197; 175 -> 224
      176 -> 239; 177 -> 167; 178 -> 161; 179 -> 160; 180 -> 241; 181 -> 76; 182 -> 66; 183 -> 78
      184 -> 42; 185 -> 20; 186 -> 33; 187 -> 176; 188 -> 181; 189 -> 18; 190 -> 251; 191 -> 242
      192 -> 92; 193 -> 153; 194 -> 246; 195 -> 81; 196 -> 245; 197 -> 196; 198 -> 216; 199 -> 228
      200 -> 103; 201 -> 163; 202 -> 189; 203 -> 234; 204 -> 112; 205 -> 237; 206 -> 7; 207 -> 63
      208 -> 215; 209 -> 254; 210 -> 21; 211 -> 28; 212 -> 127; 213 -> 49; 214 -> 162; 215 -> 217
      216 -> 105; 217 -> 109; 218 -> 255; 219 -> 229; 220 -> 37; 221 -> 75; 222 -> 252; 223 -> 69
      224 -> 47; 225 -> 65; 226 -> 191; 227 -> 59; 228 -> 115; 229 -> 0; 230 -> 247; 231 -> 72
      232 -> 146; 233 -> 142; 234 -> 25; 235 -> 53; 236 -> 116; 237 -> 249; 238 -> 113; 239 -> 201
      240 -> 44; 241 -> 98; 242 -> 100; 243 -> 61; 244 -> 218; 245 -> 238; 246 -> 4; 247 -> 62
      248 -> 126; 249 -> 147; 250 -> 29; 251 -> 56; 252 -> 89; 253 -> 159; 254 -> 158
      else -> 149
    }

    /**
     * Plays the same role as rendererShift, for the companion table. Its input is also masked to
     * 0..255, so the else branch covers 255.
     */
    private fun companionShift(code: Int): Int = when (code) {
      0 -> 190; 1 -> 136; 2 -> 238; 3 -> 178; 4 -> 191; 5 -> 37; 6 -> 145; 7 -> 143
      8 -> 177; 9 -> 56; 10 -> 134; 11 -> 69; 12 -> 60; 13 -> 220; 14 -> 27; 15 -> 169
      16 -> 206; 17 -> 38; 18 -> 113; 19 -> 183; 20 -> 51; 21 -> 16; 22 -> 128; 23 -> 36
      24 -> 25; 25 -> 201; 26 -> 151; 27 -> 54; 28 -> 153; 29 -> 129; 30 -> 199; 31 -> 115
      32 -> 118; 33 -> 101; 34 -> 252; 35 -> 8; 36 -> 84; 37 -> 246; 38 -> 231; 39 -> 1
      40 -> 71; 41 -> 179; 42 -> 11; 43 -> 65; 44 -> 210; 45 -> 226; 46 -> 144; 47 -> 33
      48 -> 98; 49 -> 76; 50 -> 114; 51 -> 211; 52 -> 170; 53 -> 213; 54 -> 208; 55 -> 63
      56 -> 207; 57 -> 86; 58 -> 107; 59 -> 176; 60 -> 204; 61 -> 221; 62 -> 96; 63 -> 216
      64 -> 87; 65 -> 108; 66 -> 2; 67 -> 247; 68 -> 193; 69 -> 186; 70 -> 141; 71 -> 116
      72 -> 109; 73 -> 102; 74 -> 212; 75 -> 49; 76 -> 53; 77 -> 140; 78 -> 254; 79 -> 132
      80 -> 196; 81 -> 167; 82 -> 12; 83 -> 224; 84 -> 159; 85 -> 160; 86 -> 180; 87 -> 122
      88 -> 23; 89 -> 59; 90 -> 14; 91 -> 24; 92 -> 89; 93 -> 103; 94 -> 40; 95 -> 127
      96 -> 202; 97 -> 123; 98 -> 234; 99 -> 93; 100 -> 163; 101 -> 182; 102 -> 75; 103 -> 214
      104 -> 235; 105 -> 174; 106 -> 164; 107 -> 21; 108 -> 223; 109 -> 64; 110 -> 255; 111 -> 245
      112 -> 121; 113 -> 124; 114 -> 90; 115 -> 62; 116 -> 4; 117 -> 237; 118 -> 50; 119 -> 139
      120 -> 20; 121 -> 17; 122 -> 52; 123 -> 39; 124 -> 41; 125 -> 133; 126 -> 92; 127 -> 200
      128 -> 58; 129 -> 230; 130 -> 243; 131 -> 3; 132 -> 158; 133 -> 203; 134 -> 155; 135 -> 137
      136 -> 106; 137 -> 138; 138 -> 95; 139 -> 154; 140 -> 152; 141 -> 110; 142 -> 229; 143 -> 18
      144 -> 130; 145 -> 43; 146 -> 219; 147 -> 125; 148 -> 197; 149 -> 70; 150 -> 250; 151 -> 172
      152 -> 157; 153 -> 171; 154 -> 215; 155 -> 45; 156 -> 31; 157 -> 26; 158 -> 85; 159 -> 161
      160 -> 46; 161 -> 239; 162 -> 189; 163 -> 251; 164 -> 146; 165 -> 34; 166 -> 165; 167 -> 222
      168 -> 82; 169 -> 194; 170 -> 248; 171 -> 72; 172 -> 112; 173 -> 74; 174 -> 249; 175 -> 217
      176 -> 68; 177 -> 100; 178 -> 184; 179 -> 232; 180 -> 242; 181 -> 88; 182 -> 175; 183 -> 94
      184 -> 205; 185 -> 13; 186 -> 187; 187 -> 209; 188 -> 233; 189 -> 135; 190 -> 19; 191 -> 253
      192 -> 35; 193 -> 5; 194 -> 48; 195 -> 6; 196 -> 131; 197 -> 111; 198 -> 79; 199 -> 42
      200 -> 105; 201 -> 119; 202 -> 156; 203 -> 80; 204 -> 10; 205 -> 104; 206 -> 147; 207 -> 57
      208 -> 117; 209 -> 150; 210 -> 0; 211 -> 149; 212 -> 185; 213 -> 9; 214 -> 77; 215 -> 195
      216 -> 30; 217 -> 81; 218 -> 236; 219 -> 99; 220 -> 188; 221 -> 166; 222 -> 32; 223 -> 225
      224 -> 78; 225 -> 227; 226 -> 173; 227 -> 7; 228 -> 168; 229 -> 228; 230 -> 91; 231 -> 66
      232 -> 97; 233 -> 83; 234 -> 15; 235 -> 192; 236 -> 55; 237 -> 142; 238 -> 198; 239 -> 181
      240 -> 148; 241 -> 218; 242 -> 29; 243 -> 22; 244 -> 28; 245 -> 47; 246 -> 73; 247 -> 61
      248 -> 126; 249 -> 120; 250 -> 162; 251 -> 67; 252 -> 241; 253 -> 44; 254 -> 244
      else -> 240
    }
  }
}
