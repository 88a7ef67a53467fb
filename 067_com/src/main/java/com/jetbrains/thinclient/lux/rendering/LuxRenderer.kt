/*
 * Replays remote drawing operations onto a local off-screen buffer and paints that buffer into the
 * frontend panel. Each batch from the model first applies its state changes to one shared
 * LuxGraphicsState. That state is then copied onto a Graphics2D taken from the buffer, and each
 * command goes to a draw helper. Batches that arrive before a buffer exists are held and replayed
 * once one is created. Buffer recreation is immediate or merged through a queue whose delay comes
 * from a registry value, and listeners hear of buffer creation, each applied operation and each
 * paint.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.ui.UISettings
import com.intellij.openapi.editor.impl.view.FontLayoutService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.icons.HiDPIImage
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.codeWithMe.model.ReflectionHelper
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

import java.awt.GradientPaint
import java.awt.Graphics2D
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
import kotlin.math.abs

/**
 * lifetime bounds the model subscription, the nested disposable and the buffer's disposal;
 * component is both the buffer's owner and what is repainted after each batch.
 */
class LuxRenderer(val lifetime: Lifetime, val component: LuxFrontendPanel, model: LxGraphics) {
  /**
   * A registry flag picks the volatile-image or buffered-image buffer manager once, at
   * construction; changing the flag later does not affect an existing renderer.
   */
  private val bufferManager: LuxBufferManager = if (Registry.`is`(decryptString(772395510 + 24206, -772395510 - 35240, 32739763278606L.toInt()))) LuxVolatileImageBufferManager(component) else LuxBufferedImageBufferManager(component)

  /**
   * State is cumulative across operations and batches: each operation sees every earlier change
   * until an LxClearStateCommand resets it.
   */
  private val state = LuxGraphicsState()
  private val statistics = LuxRendererStatistics()
  /**
   * Holds operations received while the manager has no buffer, in arrival order; doRecreateBitmap
   * drains it on the first successful creation.
   */
  private val drawOperationsBuffer = mutableListOf<LxDrawOperation>()

  /**
   * Listeners are called synchronously inside rendering and painting, in list order, so a slow
   * listener delays both.
   */
  val listeners = mutableListOf<LuxRendererListener>()

  /**
   * Parent of the merging queue and the registry listener, so both are released when lifetime
   * ends.
   */
  private val disposable = lifetime.createNestedDisposable(decryptString(772395510 + 24205, 772395510 + 24538, 32739763278606L.toInt()))

  /**
   * Registry value giving the merge delay for buffer recreation; zero makes queueRecreateBitmap
   * recreate immediately instead of queueing.
   */
  private val updateBitmapTimespan = Registry.get(decryptString(772395510 + 24204, -772395510 - 23598, 32739763278606L.toInt()))
  /**
   * The queue is active from the start and not bound to one component's visibility
   * (ANY_COMPONENT); repeated BitmapUpdate requests within the span merge into one.
   */
  private val updateBitmapQueue = MergingUpdateQueue(decryptString(772395510 + 24202, 772395510 + 22531, 32739763278606L.toInt()), updateBitmapTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT, disposable)

  init {
    // Keeps the queue's merge span in step with the registry at runtime; a change to zero does not
    // stop the queue but makes queueRecreateBitmap bypass it.
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.setMergingTimeSpan(value.asInteger())
      }
    }, disposable)

    // Empty batches are ignored. Without a buffer there is nothing to draw on, so the batch is
    // stored; later batches append after earlier ones, keeping order for the replay.
    model.drawOperations.advise(lifetime) { operations ->
      if (operations.isEmpty()) return@advise
      if (!bufferManager.hasBuffer()) drawOperationsBuffer.addAll(operations) else processDrawOperations(operations)
    }

    // The buffer is released only when the whole lifetime ends, not on each recreation.
    lifetime.onTermination { bufferManager.dispose() }
  }

  val bitmapSizeInBytes: Long
    get() = bufferManager.bufferSizeInBytes

  /**
   * The first buffer is created synchronously so pending operations can be replayed at once; later
   * rebuilds go through the merging queue so a burst of requests causes one recreation.
   */
  fun updateRenderer() {
    if (bufferManager.hasBuffer()) {
      queueRecreateBitmap()
    } else {
      doRecreateBitmap()
    }
  }

  private fun queueRecreateBitmap() {
    if (updateBitmapTimespan.asInteger() != 0) {
      updateBitmapQueue.queue(BitmapUpdate())
    }
    else {
      doRecreateBitmap()
    }
  }

  /**
   * hadBuffer must be read before recreateBuffer, which changes what hasBuffer reports; a false
   * result means no buffer was made, so nothing is replayed and listeners are not told.
   */
  private fun doRecreateBitmap() {
    val hadBuffer = bufferManager.hasBuffer()

    if (!bufferManager.recreateBuffer()) return

    // operations received while there was no buffer are replayed onto the new one
    if (!hadBuffer && drawOperationsBuffer.isNotEmpty()) {
      processDrawOperations(drawOperationsBuffer)
      // Cleared after the replay so the same operations are not drawn again on a later recreation.
      drawOperationsBuffer.clear()
    }

    // Fired only after a successful recreation, and after any replay.
    listeners.forEach { it.afterBitmapBufferCreated() }
  }

  /**
   * Each access creates a new Graphics2D on the buffer with the UI antialiasing settings and shape
   * antialiasing forced on; the caller must dispose it. A null from the manager raises an error.
   */
  private val graphics: Graphics2D
    get() = bufferManager.createGraphics()?.apply {
      UISettings.setupAntialiasing(this)
      setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    } ?: error(decryptString(2121761160 - 49476, -2121761160 + 44615, 114772289332165L.toInt()))

  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    val seed = 122882352256887L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(957073140 - 20989, 957073140 - 19348, seed) + operations.size + decryptString(957073140 - 20992, 957073140 - 45613, seed))
    }

    // Runs any pending merged recreation before drawing, so the batch lands on the buffer that
    // stays rather than one replaced right afterwards.
    updateBitmapQueue.flush()

    // One Graphics2D serves the whole batch and is disposed in finally even if a command or state
    // change throws.
    val g = graphics
    try {
      operations.forEachIndexed { index, it ->
        var updateClip = index == 0

        it.stateChanges.forEach {
          applyChange(state, it)
          if (it is LxClipStateChange || it is LxTransformStateChange) {
            updateClip = true
          }
        }

        // State is copied to the graphics before the command, so each command draws with every
        // change listed ahead of it in its own operation.
        applyToGraphics(state, g, updateClip)
        drawCommand(it.command, g)

        listeners.forEach { listener -> listener.afterDrawOperationAppliedOnBuffer(it) }
      }

      // Statistics and the repaint request happen once per batch, after all operations, not per
      // operation.
      statistics.gatherStatistics(operations)

      component.repaint()
    } finally {
      g.dispose()
    }
  }

  /**
   * LxClearStateCommand resets the shared state instead of drawing, which takes effect at the next
   * operation's applyToGraphics. Unknown command types are logged and skipped, so the rest of the
   * batch still runs.
   */
  private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) {
    when (cmd) {
      is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
      is LxFillShapeCommand -> fillLxShape(cmd, graphics)
      is LxDrawImageCommand -> drawLxImage(cmd, graphics)
      is LxDrawTextCommand -> drawLxText(cmd, graphics)
      is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
      is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
      is LxClearStateCommand -> state.clear()
      else -> logger.error(decryptString(1449634200 + 18279, 1449634200 - 7971, 76698076320637L.toInt()) + cmd)
    }
  }

  /**
   * Every attribute except the clip is reassigned on each call, so the graphics never keeps a
   * value left by an earlier operation.
   */
  private fun applyToGraphics(graphicsState: LuxGraphicsState, graphics: Graphics2D, updateClip: Boolean) {
    graphics.color = graphicsState.foregroundColor
    graphics.background = graphicsState.backgroundColor
    graphics.transform = graphicsState.transform
    if (updateClip) {
      val userClip = graphicsState.userClip
      // The clip is kept in the state in device coordinates while graphics.clip is read in user
      // space, so it is mapped through the inverse transform; with a scale of 2, a clip of
      // 0,0,100,100 becomes 0,0,50,50.
      val transform = graphicsState.transform.createInverse()
      graphics.clip = LuxTransform.transformShape(userClip, transform)
    }
    graphics.font = graphicsState.font
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetricsAwtHint(graphicsState.fractionalMetrics))
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, graphicsState.textAliasing.toAwtHint())

    val composite = graphicsState.composite
    // XOR compositing is held as a stub carrying the XOR colour and applied through setXORMode;
    // any other composite is set directly.
    if (composite is XorCompositeStub) graphics.setXORMode(composite.color)
    else graphics.composite = composite

    graphics.stroke = graphicsState.stroke
    // Paint is set last, so it takes precedence over the colour set at the top of the method.
    graphics.paint = graphicsState.paint
  }

  /**
   * Each instance gets its own identity object; canEat lets any newer BitmapUpdate absorb an older
   * one still waiting, so one recreation runs per merge span.
   */
  private inner class BitmapUpdate : Update(Object()) {
    override fun run() {
      doRecreateBitmap()
    }

    override fun canEat(update: Update) = update is BitmapUpdate
  }

  private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
    val source = cmd.source
    // copyArea works in the current user space, so the transform applied for this operation also
    // maps the source rectangle and the dx, dy offset.
    graphics.copyArea(source.x, source.y, source.width, source.height, cmd.dx, cmd.dy)
  }

  private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) {
    // Text must be non-empty, because incorrectMetricsExpected reads its first character. When
    // that character's metrics are not synced, the rest of the string is spread evenly over
    // desiredBounds and the first character is drawn on its own at the left edge.
    withFontFallback(graphics, cmd.text) {
      // the first character is drawn apart from the rest of the text
      if (incorrectMetricsExpected(cmd.text)) {
        drawMonospacedTextWithTransform(graphics, cmd.text.substring(1), cmd.desiredBounds)
        drawTextWithTransform(graphics, cmd.text.substring(0..0), Rectangle2D.Double(cmd.desiredBounds.x, cmd.desiredBounds.y, 0.0, cmd.desiredBounds.height), false)
      } else {
        drawTextWithTransform(graphics, cmd.text, cmd.desiredBounds, false)
      }
    }
  }

  // true when the metrics of the first character are not synced
  internal fun incorrectMetricsExpected(text: String) = !metricsAreSyncedFor(text[0])

  // Use Font Fallback for rendering
  private fun withFontFallback(graphics: Graphics2D, text: String, drawCommand: () -> Unit) {
    // canDisplayUpTo returns -1 when the current font covers every character; otherwise a fallback
    // font is used for the draw and the original font is restored so the next operation keeps its
    // own.
    val initialFont = graphics.font
    if (initialFont.canDisplayUpTo(text) == -1) {
      drawCommand()
    }
    else {
      val fallbackFont = UIUtil.getFontWithFallback(initialFont)
      graphics.font = fallbackFont
      drawCommand()
      graphics.font = initialFont
    }
  }

  // Draws each character separately in an equal share of the target area
  internal fun drawMonospacedTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D) {
    // Example: width 30 and three characters give cells 10 wide at x, x+10 and x+20, each
    // stretched to fill its cell. An empty string divides by zero to infinity but draws nothing.
    val charWidth = targetArea.width / text.length
    var currentX = targetArea.x
    text.forEach { char ->
      val charRect = Rectangle2D.Double(currentX, targetArea.y, charWidth, targetArea.height)
      drawTextWithTransform(graphics, char.toString(), charRect, true)
      currentX += charWidth
    }
  }

  /**
   * targetArea.y serves as the baseline. When scale factors are returned, the string is drawn on a
   * copy that is translated to the target origin and scaled, so the passed graphics keeps its
   * transform; otherwise it is drawn unscaled at the origin.
   */
  internal fun drawTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean) {
    val seed = 23202637128300L.toInt()
    val scale = adjustTextTransform(graphics, text, targetArea, shouldStretch)
    if (scale != null) {
      if (logger.isDebugEnabled) {
        val font = graphics.font
        logger.debug(decryptString(-1223800590 - 1789, -1223800590 - 4642, seed) + text + decryptString(-1223800590 - 1790, 1223800590 + 1571, seed) + font, null)
      }
      val g = graphics.create() as Graphics2D
      g.translate(targetArea.x, targetArea.y)
      g.scale(scale.first, scale.second)
      g.drawString(text, 0, 0)
      g.dispose()
      return
    }
    graphics.drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
  }

  /**
   * Measures the text with the current font and render context and returns x and y scale factors,
   * or null when it should be drawn as is.
   */
  internal fun adjustTextTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean) : Pair<Double, Double>? {
    val seed = 23571059363078L
    val fontMetrics = graphics.fontMetrics
    val textFitBounds = fontMetrics.getStringBounds(text, graphics)
    val textWidth = textFitBounds.width
    val textHeight = textFitBounds.height
    val targetWidth = targetArea.width
    val targetHeight = targetArea.height
    val minimalPreparedOffsetWidth = 0.3
    val minimalPreparedOffsetHeight = 0.1
    val widthDifference = textWidth - targetWidth
    val heightDifference = textHeight - targetHeight
    // Within 0.3 horizontally and 0.1 vertically the text counts as fitting; measured 40.2 by
    // 12.05 against a target of 40 by 12 returns null.
    if (abs(widthDifference) <= minimalPreparedOffsetWidth && abs(heightDifference) <= minimalPreparedOffsetHeight) {
      return null
    }
    // Negative width or non-positive height is logged as an error with the font and render
    // transform, and the text is then drawn unscaled.
    if (textWidth < 0 || textHeight <= 0) {
      val font = fontMetrics.font
      val transform = fontMetrics.fontRenderContext.transform
      logger.error(decryptString(-278785890 - 57858, 278785890 + 61342, seed.toInt()) + textWidth +
      decryptString(-278785890 - 57859, 278785890 + 40571, seed.toInt()) + textHeight +
      decryptString(-278785890 - 57860, 278785890 + 45569, seed.toInt()) + text +
      decryptString(-278785890 - 57861, -278785890 - 46003, seed.toInt()) + font +
      decryptString(-278785890 - 57862, 278785890 + 61601, seed.toInt()) + transform
      )
      return null
    }
    // A zero width cannot be divided by, so such text is drawn unscaled.
    if (textWidth == 0.0) {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-278785890 - 57863, 278785890 + 52886, seed.toInt()) + text, null)
      }
      return null
    }

    // A string value is fetched by a reflective call and parsed as a boolean, so null or anything
    // other than true turns the warning off. An InvocationTargetException is unwrapped so the
    // callee's own exception propagates.
    val flagLookupArgs = ReflectionHelper.argsFor(
      decryptString(-278785890 - 57864, 278916960 - 62885, seed.toInt()),
      decryptString(-278785890 - 57865, -278785890 - 61513, seed.toInt())
    )
    val flagLookup = ReflectionHelper.compile(-3725854536758746012L, seed)
    val flagValue = try {
      flagLookup.invoke(null, *flagLookupArgs) as String?
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val warnOnAdjustment = java.lang.Boolean.parseBoolean(flagValue)

    if (warnOnAdjustment) {
      // Uses the font from the shared state, which can differ from the graphics font while a
      // fallback font is in use.
      val fontName = state.font?.name
      logger.warn(decryptString(-278785890 - 57866, 278785890 + 38794, seed.toInt()) + text +
                  decryptString(-278785890 - 57867, -278785890 - 62898, seed.toInt()) + fontName +
                  decryptString(-278785890 - 57868, 278785890 + 64284, seed.toInt()) + widthDifference +
                  decryptString(-278785890 - 57869, 278785890 + 52365, seed.toInt()) + heightDifference +
                  decryptString(-278785890 - 57870, 278916960 - 65441, seed.toInt()) + targetWidth +
                  decryptString(-278785890 - 57869, 278785890 + 52365, seed.toInt()) + targetHeight +
                  decryptString(-278785890 - 57839, 278785890 + 63872, seed.toInt()) + textWidth +
                  decryptString(-278785890 - 57869, 278785890 + 52365, seed.toInt()) + textHeight)
    }

    // Stretch mode scales both axes to fill the target. Otherwise factors only shrink, each capped
    // at 1: text 50 by 10 into 40 by 12 gives 0.8 and 1.0.
    return if (shouldStretch) {
      Pair<Double, Double>(targetWidth / textWidth, targetHeight / textHeight)
    } else if (widthDifference > 0 || heightDifference > 0) {
      Pair<Double, Double>((targetWidth / textWidth).coerceAtMost(1.0), (targetHeight / textHeight).coerceAtMost(1.0))
    } else {
      // The target area is larger (or equal) than the text area, so no transformations except translation are needed.
      null
    }
  }

  private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
    val shape = fromLx(cmd.shape)
    graphics.draw(shape)
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
    val shape = fromLx(cmd.shape)
    graphics.fill(shape)
  }

  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
    when (cmd) {
      is LxDrawGlyphShapeCommand -> graphics.fill(fromLx(cmd.shape))

      is LxDrawGlyphTextCommand -> {
        val layoutService = FontLayoutService.getInstance()
        val fontRenderContext = graphics.fontRenderContext
        val chars = cmd.text.toCharArray()
        // A fallback font replaces the command's font only when it cannot show these characters;
        // layout then goes through FontLayoutService, honouring right-to-left text.
        val font = UIUtil.getFontWithFallbackIfNeeded(fromLx(cmd.font), chars)
        val vector = layoutService.layoutGlyphVector(font, fontRenderContext, chars, 0, chars.size, cmd.isRtl)

        // The vector keeps the font it was laid out with and is placed at cmd.x, cmd.y in the
        // current user space.
        graphics.drawGlyphVector(vector, cmd.x, cmd.y)
      }
    }
  }

  private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
    // Images missing from the cache are skipped silently. Drawing happens on a copy so the image's
    // own transform does not carry into later commands.
    val image = fromLx(cmd.image) ?: return
    val g = graphics.create() as Graphics2D
    g.transform(fromLx(cmd.transform))
    UIUtil.drawImage(g, image, fromLx(cmd.dst), null, null)
    g.dispose()
  }

  /**
   * Images are resolved through the client service's shared cache, which may yield null.
   */
  private fun fromLx(image: LxImage) = luxService.imageCache.getCachedImage(image)

  /**
   * Paints the buffer's current contents onto g first, so listeners draw on top of it.
   */
  fun draw(g: Graphics2D) {
    bufferManager.draw(g)

    listeners.forEach { it.afterBitmapBufferDrawn(g) }
  }

  /**
   * Only the shared state changes here; the graphics sees it at the next applyToGraphics. The
   * transform is updated in place, keeping the same object. A paint that cannot be resolved leaves
   * the previous one because of return. An unknown change type throws and ends the batch.
   */
  private fun applyChange(graphicsState: LuxGraphicsState, change: LxStateChange) {
    when (change) {
      is LxTransformStateChange -> graphicsState.transform.setTransform(fromLx(change.transform))

      is LxClipStateChange -> graphicsState.userClip = change.shape?.let { fromLx(it) }

      is LxBackgroundColorStateChange -> graphicsState.backgroundColor = change.color.toColor()

      is LxPaintStateChange -> graphicsState.paint = fromLx(change.paint) ?: return

      is LxStrokeStateChange -> graphicsState.stroke = fromLx(change.strokeShape) as Stroke

      is LxCompositeStateChange -> graphicsState.composite = fromLx(change)

      is LxFontStateChange -> graphicsState.font = fromLx(change.font)

      is LxAliasingStateChange -> with(graphicsState) {
        fractionalMetrics = change.fractionalMetrics
        textAliasing = change.textAliasing
      }

      else -> error(decryptString(-2000652480 - 24086, 2000652480 - 2008, 108265241311873L.toInt()) + change)
    }
  }

/**
 * Cycle method and colour space arrive as ordinals into the AWT enums, so an out-of-range value
 * throws. A texture whose image is not cached yields null, which applyChange treats as keeping the
 * previous paint.
 */
private fun fromLx(paint: LxPaint):Paint? = when (paint) {
    is LxColorPaint -> paint.color.toColor()

    is LxGradientPaint -> GradientPaint(
      paint.point1.fromLxDouble(),
      paint.color1.toColor(),
      paint.point2.fromLxDouble(),
      paint.color2.toColor(),
      paint.isCyclic
    )

    is LxRadialGradientPaint ->
      RadialGradientPaint(
        paint.centerPoint.fromLxDouble(),
        paint.radius,
        paint.focusPoint.fromLxDouble(),
        paint.fractions,
        paint.colors.map { it.toColor() }.toTypedArray(),
        MultipleGradientPaint.CycleMethod.values()[paint.cycleMode],
        MultipleGradientPaint.ColorSpaceType.values()[paint.colorSpace],
        fromLx(paint.transform)
      )

    is LxLinearGradientPaint ->
      LinearGradientPaint(
        paint.startPoint.fromLxDouble(),
        paint.endPoint.fromLxDouble(),
        paint.fractions,
        paint.colors.map { it.toColor() }.toTypedArray(),
        MultipleGradientPaint.CycleMethod.values()[paint.cycleMode],
        MultipleGradientPaint.ColorSpaceType.values()[paint.colorSpace],
        fromLx(paint.transform)
      )

    is LxTexturePaint -> {
      val cachedImage = fromLx(paint.image) ?: return null
      // TexturePaint needs a BufferedImage, so a HiDPI wrapper is unwrapped to its buffered
      // delegate when it has one; otherwise the cached image is used as is. The anchor rectangle
      // positions and sizes one tile.
      val image = (cachedImage as? HiDPIImage)?.delegate as? BufferedImage ?: cachedImage
      val paintAnchor = paint.anchor
      TexturePaint(
        image,
        Rectangle2D.Double(paintAnchor.x, paintAnchor.y, paintAnchor.width, paintAnchor.height)
      )
    }
    else -> error(decryptString(32112150 + 14580, -32112150 - 17223, 15354475959456L.toInt()) + paint)
  }

  companion object {
    /**
     * Looked up on every access rather than stored.
     */
    private val luxService
      get() = LuxClientService.getInstance()

    // byte substitution table of the string decoder
    private val CHAR_SHIFTS = intArrayOf(
      135, 185, 119, 109, 230, 67, 9, 247, 150, 18,
      246, 120, 222, 192, 177, 72, 220, 15, 218, 41,
      28, 121, 55, 143, 245, 196, 200, 30, 38, 252,
      113, 63, 66, 89, 153, 160, 26, 232, 147, 180,
      236, 231, 142, 27, 110, 2, 126, 122, 216, 114,
      146, 61, 167, 70, 243, 1, 111, 228, 131, 127,
      5, 102, 191, 144, 163, 234, 139, 101, 8, 64,
      175, 149, 85, 217, 238, 224, 95, 166, 93, 188,
      173, 255, 24, 253, 99, 4, 51, 22, 240, 132,
      172, 81, 254, 151, 214, 176, 233, 174, 235, 31,
      179, 100, 206, 181, 202, 249, 130, 91, 104, 137,
      54, 194, 43, 193, 78, 88, 226, 141, 134, 168,
      0, 40, 159, 157, 187, 116, 152, 35, 36, 183,
      45, 82, 124, 112, 203, 162, 198, 77, 6, 20,
      242, 241, 83, 205, 39, 140, 37, 170, 7, 48,
      169, 75, 11, 211, 189, 3, 23, 103, 158, 154,
      212, 227, 164, 80, 210, 182, 69, 68, 237, 138,
      87, 106, 165, 73, 34, 123, 118, 248, 195, 25,
      46, 29, 221, 155, 92, 108, 229, 208, 60, 209,
      79, 49, 71, 161, 117, 19, 53, 17, 197, 94,
      219, 52, 207, 201, 76, 239, 13, 115, 86, 171,
      56, 12, 42, 90, 223, 125, 199, 136, 178, 84,
      10, 244, 44, 58, 62, 145, 65, 148, 21, 59,
      16, 96, 215, 14, 251, 129, 97, 186, 74, 156,
      250, 204, 184, 190, 57, 50, 98, 47, 128, 133,
      105, 32, 213, 225, 33, 107
    )

    /**
     * Filled once by the init block below; slot i holds the encoded form of the string that
     * decryptString returns for index i.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded results, one slot per entry of encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(36)

    // unpacks the encoded string table from its two length-prefixed segments
    init {
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var mask = 79
      var lastSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The XOR key for each character cycles through seven salts by position within the
          // chunk, each combined with the current segment's mask.
          val salt = when (index % 7) {
            0 -> 99
            1 -> 23
            2 -> 36
            3 -> 90
            4 -> 86
            5 -> 26
            else -> 77
          }
          chars[index] = (chars[index].code xor (mask xor salt)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // After each chunk, the next character gives the length of the following chunk; when a
          // segment is used up, the second is read with its own mask and starting length, and the
          // loop ends after it.
          chunkLength = data[position].code
          continue
        }
        if (lastSegment) break
        data = ""
        dataLength = data.length
        chunkLength = 21
        position = -1
        mask = 80
        lastSegment = true
      }
      encodedStrings = strings
    }

    /**
     * Decodes an entry once and caches it by index; later calls that reach the same index return
     * the cached string and ignore keyBits.
     */
    private fun decryptString(selector: Int, keyBits: Int, seed: Int): String {
      // Only the low 16 bits of selector xor seed xor a constant choose the slot, so the result
      // must fall within the table.
      val index = (selector xor seed xor 0xffffe389.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        // Characters at even and odd positions use separate running keys, started from the low and
        // second bytes of keyBits xor seed, minus the shift, and wrapped into 0 to 255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by three within a byte and mixed with
            // the decoded character, so each output depends on the earlier ones of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached so every later call returns the same instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
