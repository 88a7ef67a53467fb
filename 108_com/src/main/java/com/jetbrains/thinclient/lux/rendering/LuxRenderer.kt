/*
 * Replays streamed drawing operations onto an off-screen buffer and paints that buffer into a
 * panel. Each batch arrives through the model's drawOperations signal. For every operation, its
 * state changes are folded into one shared LuxGraphicsState, that state is pushed onto a
 * Graphics2D of the buffer, and then its command is drawn. Batches that arrive before any buffer
 * exists are held back and replayed when doRecreateBitmap builds the first buffer. Buffer
 * recreation runs either at once or merged through a MergingUpdateQueue whose span follows a
 * registry value. Text can be rescaled when platform metrics disagree with the requested bounds,
 * and string constants are decoded on demand from tables in the companion.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.reflect.h3
import com.intellij.ide.ui.UISettings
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
import com.jetbrains.rd.ide.model.AbstractColor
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
import java.awt.GraphicsEnvironment
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.Color
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.TexturePaint
import java.awt.geom.AffineTransform
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities
import kotlin.math.abs

/**
 * Holds one buffer manager and one drawing state per panel. Listeners are told when a buffer is
 * created, after each operation is applied and after each paint of the buffer.
 */
class LuxRenderer(
  val lifetime: Lifetime,
  val component: LuxFrontendPanel,

  model: LxGraphics
) {
  /**
   * Chosen once, at construction: a volatile-image buffer when useVolatileBuffer allows it,
   * otherwise a BufferedImage-backed one.
   */
  private val bufferManager: LuxBufferManager =
    if (useVolatileBuffer()) LuxVolatileImageBufferManager(component) else LuxBufferedImageBufferManager(component)
  /**
   * Shared across all batches, so a state change stays in force for later operations until another
   * change or an LxClearStateCommand replaces it.
   */
  private val state = LuxGraphicsState()
  private val statistics = LuxRendererStatistics()
  /**
   * Keeps, in arrival order, every operation received while no buffer exists; it is drained only
   * when the first buffer is created.
   */
  private val drawOperationsBuffer = mutableListOf<LxDrawOperation>()
  /**
   * Plain mutable list with no locking, iterated on each buffer creation, operation and paint.
   */
  val listeners = mutableListOf<LuxRendererListener>()
  /**
   * Child of the renderer's lifetime; it owns the registry listener and the update queue, so both
   * go away on termination.
   */
  private val disposable = lifetime.createNestedDisposable(decryptString(-1427745510 + 9462, 1427745510 - 10788, 115331329052472L))

  /**
   * Merge span for buffer recreation; a value of 0 makes queueRecreateBitmap recreate at once
   * instead of queueing.
   */
  private val updateBitmapTimespan = Registry.get(decryptString(-1427745510 + 9469, -1427745510 + 4205, 115331329052472L))
  /**
   * Created active, with its span read once here and later kept current by the listener in init.
   */
  private val updateBitmapQueue = MergingUpdateQueue(
    decryptString(-1427745510 + 9468, 1427745510 - 130, 115331329052472L),
    updateBitmapTimespan.asInteger(),
    true,
    MergingUpdateQueue.ANY_COMPONENT,
    disposable
  )

  /**
   * Cleared by the first non-empty batch; until then draw paints nothing, not even an empty
   * buffer.
   */
  private var noDrawCommandReceivedYet = true

  init {
    // Keeps the queue's span in step with the registry value when it changes at runtime.
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.setMergingTimeSpan(value.asInteger())
      }
    }, disposable)

    // Empty batches are dropped before anything else, so they neither count as drawing nor get
    // buffered.
    model.drawOperations.advise(lifetime) { operations ->
      if (operations.isEmpty()) return@advise

      // Surely drawing something!
      noDrawCommandReceivedYet = false

      // Without a buffer the batch is only stored; doRecreateBitmap replays it later, on the first
      // buffer.
      if (!bufferManager.hasBuffer()) {
        drawOperationsBuffer.addAll(operations)
        return@advise
      }

      // A registry flag picks between deferring processing to the Swing event thread and running
      // it on the thread that delivered the batch.
      val correctInvokeLaterNeeded =
        Registry.`is`(decryptString(1245296070 - 1240, 1245296070 + 12178, 24619997824486L))
      if (correctInvokeLaterNeeded) {
        SwingUtilities.invokeLater {
          processDrawOperations(operations)
        }
      }
      else {
        processDrawOperations(operations)
      }
    }

    // Frees the buffer and drops the cached images stored under this panel's luxId, the same key
    // used by LxImage.fromLx.
    lifetime.onTermination {
      bufferManager.dispose()
      luxService.imageCache.clear(component.luxId)
    }
  }

  /**
   * The first buffer is made synchronously so held-back operations can be replayed at once; later
   * updates go through the merging path.
   */
  fun updateRenderer() {
    if (!bufferManager.hasBuffer()) {
      doRecreateBitmap()
      return
    }
    queueRecreateBitmap()
  }

  private fun queueRecreateBitmap() {
    if (updateBitmapTimespan.asInteger() != 0) {
      // BitmapUpdate.canEat merges pending requests, so a burst of updates within one span yields
      // a single recreation.
      updateBitmapQueue.queue(BitmapUpdate())
    }
    else {
      doRecreateBitmap()
    }
  }

  /**
   * hadBuffer is read before recreation so that replay happens only on the very first buffer. When
   * recreateBuffer returns false, nothing follows: no replay, no listener calls, no repaint
   * request.
   */
  private fun doRecreateBitmap() {
    val hadBuffer = bufferManager.hasBuffer()
    val recreated = bufferManager.recreateBuffer()
    if (!recreated) return

    // Operations received while there was no buffer are replayed on the first one
    if (!hadBuffer && drawOperationsBuffer.isNotEmpty()) {
      processDrawOperations(drawOperationsBuffer)
      drawOperationsBuffer.clear()
    }
    for (listener in listeners) {
      listener.afterBitmapBufferCreated()
    }
    // Runs after every successful recreation, including later ones where nothing is replayed.
    component.model.requestRepaint.start(lifetime, Unit)
  }

  /**
   * Throws IllegalStateException when the manager returns no graphics. UISettings sets up
   * antialiasing first, then shape antialiasing is forced on regardless of what it chose.
   */
  private fun getGraphics(): Graphics2D {
    val d = bufferManager.createGraphics()
            ?: throw IllegalStateException(decryptString(-325315740 - 8992, 325315740 + 27667, 104990150215017L))
    UISettings.setupAntialiasing(d)
    d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    return d
  }

  /**
   * Applies the given operations on top of the current buffer and notifies the listeners about each applied operation.
   */
  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    if (logger.isTraceEnabled) logger.trace(decryptString(-1336258650 - 3405, -1336258650 - 19578, 5968668292981L) + operations.size +
                                            decryptString(-1336258650 - 3408, 1336258650 - 11156, 5968668292981L))

    // Runs any pending buffer recreation before this batch, so the batch is not drawn onto a
    // buffer that is then recreated right after it.
    updateBitmapQueue.flush()

    val g = getGraphics()
    try {
      // Example: in a batch of three where only the second operation changes the transform, the
      // clip is recomputed for operations 0 and 1 but not for 2.
      for ((index, op) in operations.withIndex()) {
        // The clip is recomputed for the first operation and after any clip or transform change
        var shouldUpdateClip = index == 0
        for (c in op.stateChanges) {
          applyChange(state, c)
          shouldUpdateClip = shouldUpdateClip || c is LxClipStateChange || c is LxTransformStateChange
        }
        // Every state field except the clip is pushed onto the Graphics2D again for each
        // operation.
        applyToGraphics(state, g, shouldUpdateClip)
        drawCommand(op.command, g)
        listeners.forEach { it.afterDrawOperationAppliedOnBuffer(op) }
      }
      statistics.gatherStatistics(operations)
      // One repaint per batch, not one per operation.
      component.repaint()
    }
    finally {
      // Disposal is in finally, so the graphics is released even when a state change or command
      // throws partway through the batch.
      g.dispose()
    }
  }

  /**
   * Unknown command types are only logged, so the rest of the batch still runs.
   * LxClearStateCommand resets the shared state after this operation's state was already applied,
   * so the reset takes effect from the next operation on.
   */
  private fun drawCommand(cmd: LxDrawCommand, g: Graphics2D) {
    when (cmd) {
      is LxDrawShapeCommand -> drawLxShape(cmd, g)
      is LxDrawImageCommand -> drawLxImage(cmd, g)
      is LxFillShapeCommand -> fillLxShape(cmd, g)
      is LxDrawTextCommand -> drawLxText(cmd, g)
      is LxDrawGlyphCommand -> drawLxGlyph(cmd, g)
      is LxCopyAreaCommand -> copyLxArea(cmd, g)
      is LxClearStateCommand -> state.clear()

      else -> logger.error(decryptString(320728290 + 65085, 320728290 + 60855, 121844248010301L) + cmd)
    }
  }

  /**
   * The transform is set before the clip on purpose. userClip is kept in device space: mapping it
   * through the inverse transform and then setting it under the current transform leaves the
   * device clip equal to the stored shape.
   */
  private fun applyToGraphics(graphicsState: LuxGraphicsState, g: Graphics2D, shouldUpdateClip: Boolean) {
    g.color = graphicsState.foregroundColor
    g.background = graphicsState.backgroundColor

    g.transform = graphicsState.transform
    if (shouldUpdateClip) {
      val clip = graphicsState.userClip
      val deviceClip = LuxTransform.transformShape(clip, graphicsState.transform.createInverse())
      g.clip = deviceClip
    }

    g.font = graphicsState.font

    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetricsAwtHint(graphicsState.fractionalMetrics))
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, toAwtHint(graphicsState.textAliasing))

    val composite = graphicsState.composite
    // An XOR stub is applied through setXORMode with its color; any other composite is set
    // directly.
    if (composite is XorCompositeStub) {
      g.setXORMode(composite.color)
    }
    else {
      g.composite = composite
    }
    g.stroke = graphicsState.stroke

    // Set last because setting a color also resets the paint in Graphics2D, so the paint from
    // state wins over foregroundColor.
    g.paint = graphicsState.paint
  }

  // see ::queueRecreateBitmap
  private inner class BitmapUpdate : Update(Any()) {
    override fun run() {
      doRecreateBitmap()
    }

    /**
     * Each instance has its own identity object, so merging relies only on this: any queued
     * BitmapUpdate absorbs another.
     */
    override fun canEat(update: Update): Boolean = update is BitmapUpdate
  }

  private fun drawLxShape(cmd: LxDrawShapeCommand, g: Graphics2D) {
    g.draw(cmd.shape.fromLx())
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, g: Graphics2D) {
    g.fill(cmd.shape.fromLx())
  }

  /**
   * Shape glyphs are filled with the current paint. Text glyphs are laid out with the command's
   * own font, given a fallback for its characters, and honor the command's RTL flag rather than
   * g.font. Other glyph command subtypes draw nothing here.
   */
  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, g: Graphics2D) {
    when (cmd) {
      is LxDrawGlyphShapeCommand -> {
        g.fill(cmd.shape.fromLx())
      }

      is LxDrawGlyphTextCommand -> {
        val service = FontLayoutService.getInstance()
        val frc = g.fontRenderContext
        val text = cmd.text
        val chars = text.toCharArray()
        val font = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), chars)
        val glyphVector = service.layoutGlyphVector(font, frc, chars, 0, chars.size, cmd.isRtl)
        g.drawGlyphVector(glyphVector, cmd.x, cmd.y)
      }
    }
  }

  /**
   * The copy happens in user space, so the current transform and clip apply to it.
   */
  private fun copyLxArea(cmd: LxCopyAreaCommand, g: Graphics2D) {
    val src = cmd.source
    g.copyArea(src.x, src.y, src.width, src.height, cmd.dx, cmd.dy)
  }

  /**
   * A setting value comes back from a reflectively found static method. One decoded constant
   * selects stretching on both axes (true), another selects shrink-only (false), and any other
   * value, including null, draws the text unscaled.
   */
  private fun drawLxText(cmd: LxDrawTextCommand, g: Graphics2D) {
    withFontFallback(g, cmd.text) {
      val stringKey = 115435722473466L
      val lookupArguments = h3.a(decryptString(-113506620 - 48079, 113506620 + 57349, stringKey),
                                 decryptString(-113506620 - 48080, 113506620 + 37665, stringKey))
      val lookupMethod = h3.d(9104448254778351601L, stringKey)
      val stretchSetting = try {
        lookupMethod.invoke(null, *lookupArguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Rethrows the exception raised inside the looked-up method, not the reflective wrapper.
        throw e.targetException
      }
      // null means the text is drawn without any scaling
      val shouldStretch = when (stretchSetting) {
        decryptString(-113506620 - 48077, -113637690 + 64877, stringKey) -> true
        decryptString(-113506620 - 48078, -113506620 - 48107, stringKey) -> false
        else -> null
      }

      val bounds = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)

      // The stretch variant is used here only to test for a mismatch. If metrics already fit, the
      // text is drawn plainly; otherwise the scale is computed again in the chosen mode.
      if (shouldStretch == null || adjustTextTransform(g, cmd.text, bounds, true) == null) {
        g.drawString(cmd.text, cmd.x, cmd.y)
        return@withFontFallback
      }

      // The session is present only in some runs; when present, it hears about each mis-sized text
      // draw.
      val session = ThinClientUnattendedHostControlHost.getInstance().session.value
      session?.onMisSizedTextRendering(g)
      // The per-character path is taken for monospaced fonts whose first character's metrics are
      // not synced; it gives each character an equal cell.
      if (incorrectMetricsExpected(cmd.text) && FontInfo.isMonospaced(g.font)) {
        drawMonospacedTextWithTransform(g, cmd.text, bounds)
      }
      else {
        drawTextWithTransform(g, cmd.text, bounds, shouldStretch)
      }
    }
  }

  /**
   * Decided from the first character only, so the text must not be empty.
   */
  private fun incorrectMetricsExpected(text: String): Boolean =
    !metricsAreSyncedFor(text[0])

  /**
   * canDisplayUpTo returns -1 when the font covers every character, and then the current font is
   * kept. Otherwise a fallback font is used for this one draw and the original font is set back
   * afterwards.
   */
  private fun withFontFallback(g: Graphics2D, text: String, drawCommand: () -> Unit) {
    val font = g.font
    if (font.canDisplayUpTo(text) == -1) {
      drawCommand()
      return
    }
    val fontWithFallback = com.intellij.util.ui.UIUtil.getFontWithFallback(font)
    g.font = fontWithFallback
    drawCommand()
    g.font = font
  }

  /**
   * Example: bounds of width 40 and text "abcd" give cells of width 10 at x, x+10, x+20 and x+30.
   * Each character is stretched on both axes to fill its cell.
   */
  private fun drawMonospacedTextWithTransform(g: Graphics2D, text: String, bounds: Rectangle2D) {
    var currentX = bounds.x
    val widthPerChar = bounds.width / text.length
    for (char in text) {
      val charBounds = Rectangle2D.Double(currentX, bounds.y, widthPerChar, bounds.height)

      drawTextWithTransform(g, char.toString(), charBounds, true)

      currentX += widthPerChar
    }
  }

  /**
   * The scaled draw uses a copy that is translated to the bounds origin and then scaled, so the
   * scale does not move the starting point, and g's own transform is left unchanged.
   */
  private fun drawTextWithTransform(g: Graphics2D, text: String, bounds: Rectangle2D, shouldStretchOnYAxis: Boolean) {
    val stringKey = 130376928039113L
    adjustTextTransform(g, text, bounds, shouldStretchOnYAxis)?.let { (xScale, yScale) ->
      if (logger.isDebugEnabled) logger.debug(decryptString(-1099153020 - 39832, 1099153020 + 35854, stringKey) + text +
                                              decryptString(-1099153020 - 39831, -1099153020 - 27301, stringKey) + g.font, null)
      val gCopy = g.create() as Graphics2D
      gCopy.translate(bounds.x, bounds.y)
      gCopy.scale(xScale, yScale)
      gCopy.drawString(text, 0, 0)
      gCopy.dispose()
      return
    }

    // With no scale needed, the text is drawn unscaled at the bounds origin.
    g.drawString(text, bounds.x.toFloat(), bounds.y.toFloat())
  }

  /**
   * Returns the scale to apply so that [text] fits the requested [bounds], or null when no scaling is needed or possible.
   */
  private fun adjustTextTransform(
    g: Graphics2D,
    text: String,
    bounds: Rectangle2D,
    shouldStretchOnYAxis: Boolean
  ): Pair<Double, Double>? {
    // Compares the platform's string bounds with the requested bounds. Width may differ by up to
    // 0.3 and height by up to 0.1 before any scaling is returned. Example: platform 102.4 by 15
    // against requested 100 by 15 gives a width difference of 2.4, so stretching returns
    // (0.9765625, 1.0).
    val stringKey = 58153757445497L
    val platformGlyphMetrics = g.fontMetrics
    val platformBounds = platformGlyphMetrics.getStringBounds(text, g)

    val platformStringWidth = platformBounds.width
    val platformStringHeight = platformBounds.height

    val requestedStringWidth = bounds.width
    val requestedStringHeight = bounds.height

    val platformStringWidthMinusRequested = platformStringWidth - requestedStringWidth
    val platformStringHeightMinusRequested = platformStringHeight - requestedStringHeight

    val metricsAreAlignedWithTheirRespectedShapes =
      abs(platformStringWidthMinusRequested) <= 0.3 && abs(platformStringHeightMinusRequested) <= 0.1

    fun logError() {
        logger.error(
          decryptString(-99744270 + 12881, -99744270 + 13126, stringKey) + platformStringWidth +
          decryptString(-99744270 + 12878, 99744270 - 29823, stringKey) + platformStringHeight +
          decryptString(-99744270 + 12879, 99744270 - 21651, stringKey) + text +
          decryptString(-99744270 + 12884, -99744270 + 26172, stringKey) + platformGlyphMetrics.font +
          decryptString(-99744270 + 12885, 99744270 - 2822, stringKey) + platformGlyphMetrics.fontRenderContext.transform
        )
    }

    if (metricsAreAlignedWithTheirRespectedShapes) {
      return null
    } else {
      // The checks run in this order: a negative width, or a height of zero or less, is an error.
      // A zero width with a positive height is only logged at debug level. Each of these returns
      // null.
      if (platformStringWidth < 0.0) {
        logError()
        return null
      } else if (platformStringHeight <= 0.0) {
        logError()

        return null
      } else if (platformStringWidth == 0.0) {
        if (logger.isDebugEnabled) logger.debug(decryptString(-99744270 + 12882, 99744270 - 23404, stringKey) + text, null)

        return null
      } else {
        val lookupArguments = h3.a(decryptString(-99744270 + 12883, -99744270 + 7258, stringKey),
                                   decryptString(-99744270 + 12888, 99744270 - 4859, stringKey))
        val lookupMethod = h3.d(926091621329038706L, stringKey)
        val loggingSetting = try {
          lookupMethod.invoke(null, *lookupArguments) as String?
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        // parseBoolean yields false for null and for anything other than "true" in any letter
        // case.
        val shouldLogMetricsMismatches = java.lang.Boolean.parseBoolean(loggingSetting)

        if (shouldLogMetricsMismatches) {
          // Reads the font name from the shared state, which can differ from g.font while
          // withFontFallback has switched to a fallback font.
          val fontName = state.font?.name
          logger.warn(
            decryptString(-99744270 + 12889, 99744270 - 24986, stringKey) + text +
            decryptString(-99744270 + 12886, 99744270 - 23555, stringKey) + fontName +
            decryptString(-99744270 + 12887, -99744270 + 11410, stringKey) + platformStringWidthMinusRequested +
            decryptString(-99744270 + 12892, 99744270 - 9807, stringKey) + platformStringHeightMinusRequested +
            decryptString(-99744270 + 12893, 99744270 - 30842, stringKey) + requestedStringWidth +
            decryptString(-99744270 + 12892, 99744270 - 9807, stringKey) + requestedStringHeight +
            decryptString(-99744270 + 12890, -99744270 + 24780, stringKey) + platformStringWidth +
            decryptString(-99744270 + 12892, 99744270 - 9807, stringKey) + platformStringHeight
          )
        }

        if (shouldStretchOnYAxis) {
          // Scales to exactly the requested size on both axes, which may enlarge the text as well
          // as shrink it.
          return Pair(requestedStringWidth / platformStringWidth, requestedStringHeight / platformStringHeight)
        } else {
          // Only shrink, and only when the platform text is larger than requested on some axis
          return if (platformStringWidthMinusRequested > 0.0 || platformStringHeightMinusRequested > 0.0) {
            // Example: platform 110 by 14 against requested 100 by 15 gives (0.909…, 1.0); the
            // height factor 15/14 is capped at 1.0. If the platform is smaller on both axes, null
            // is returned and the text is drawn unscaled.
            Pair((requestedStringWidth / platformStringWidth).coerceAtMost(1.0), (requestedStringHeight / platformStringHeight).coerceAtMost(1.0))
          } else {
            null
          }
        }
      }
    }
  }

  /**
   * Images not found in the cache are skipped silently. The command's transform is applied to a
   * copy so that g is left unchanged.
   */
  private fun drawLxImage(cmd: LxDrawImageCommand, g: Graphics2D) {
    val image = cmd.image.fromLx() ?: return
    val graphics = g.create() as Graphics2D
    graphics.transform(cmd.transform.fromLx())
    UIUtil.drawImage(graphics, image, cmd.dst.fromLx(), null, null)
    graphics.dispose()
  }

  /**
   * Cache lookups are keyed by this panel's luxId.
   */
  private fun LxImage.fromLx(): BufferedImage? = luxService.imageCache.getCachedImage(component.luxId, this)

  /**
   * Paints the current buffer into g, then notifies listeners.
   */
  fun draw(g: Graphics2D) {
    if (noDrawCommandReceivedYet) return

    bufferManager.draw(g)

    for (listener in listeners) {
      listener.afterBitmapBufferDrawn(g)
    }
  }

  /**
   * The transform is updated in place with setTransform. A paint that converts to null returns
   * early and keeps the previous paint. A null clip shape clears the user clip. Unknown change
   * types throw, which ends the rest of the batch.
   */
  private fun applyChange(graphicsState: LuxGraphicsState, change: LxStateChange) {
    when (change) {
      is LxTransformStateChange -> graphicsState.transform.setTransform(change.transform.fromLx())
      is LxClipStateChange -> graphicsState.userClip = change.shape?.fromLx()
      is LxBackgroundColorStateChange -> graphicsState.backgroundColor = change.color.toColor()
      is LxPaintStateChange -> graphicsState.paint = change.paint.fromLx() ?: return
      is LxStrokeStateChange -> graphicsState.stroke = change.strokeShape.fromLx()
      is LxCompositeStateChange -> graphicsState.composite = change.fromLx()
      is LxFontStateChange -> graphicsState.font = change.font.fromLx()
      is LxAliasingStateChange -> {
        graphicsState.fractionalMetrics = change.fractionalMetrics
        graphicsState.textAliasing = change.textAliasing
      }

      else -> throw IllegalStateException(decryptString(462152820 - 23831, 462152820 - 19893, 6318359032406L) + change)
    }
  }

  /**
   * cycleMode and colorSpace are used as ordinals into the AWT enums, so a value outside their
   * ranges throws. A texture paint whose image is not cached converts to null.
   */
  private fun LxPaint.fromLx(): Paint? = when (this) {
    is LxColorPaint -> color.toColor()

    is LxGradientPaint -> GradientPaint(point1.fromLxDouble(), color1.toColor(), point2.fromLxDouble(), color2.toColor(), isCyclic)

    is LxRadialGradientPaint -> {
      val centerPointFromLx: Point2D = centerPoint.fromLxDouble()
      val radiusFromLx: Float = radius
      val focusPointFromLx: Point2D = focusPoint.fromLxDouble()
      val fractionsFromLx: FloatArray = fractions
      val colorsFromLx: Array<Color> = colors.map(AbstractColor::toColor).toTypedArray()
      val cycleMethodFromLx: MultipleGradientPaint.CycleMethod = MultipleGradientPaint.CycleMethod.entries[cycleMode]
      val colorSpaceFromLx: MultipleGradientPaint.ColorSpaceType = MultipleGradientPaint.ColorSpaceType.entries[colorSpace]
      val transformFromLx: AffineTransform? = transform.fromLx()

      RadialGradientPaint(centerPointFromLx, radiusFromLx, focusPointFromLx, fractionsFromLx, colorsFromLx, cycleMethodFromLx,
                          colorSpaceFromLx, transformFromLx)
    }

    is LxLinearGradientPaint -> {
      val startPointFromLx: Point2D = startPoint.fromLxDouble()
      val endPointFromLx: Point2D = endPoint.fromLxDouble()
      val fractionsFromLx: FloatArray = fractions
      val colorsFromLx = colors.map(AbstractColor::toColor).toTypedArray()
      val cycleMethodFromLx = MultipleGradientPaint.CycleMethod.entries[cycleMode]
      val colorSpaceFromLx: MultipleGradientPaint.ColorSpaceType = MultipleGradientPaint.ColorSpaceType.entries[colorSpace]
      val transformFromLx: AffineTransform? = transform.fromLx()

      LinearGradientPaint(startPointFromLx, endPointFromLx, fractionsFromLx, colorsFromLx, cycleMethodFromLx, colorSpaceFromLx,
                          transformFromLx)
    }

    is LxTexturePaint -> {
      // HiDPI images are unwrapped to their buffered delegate when there is one
      val image = (image.fromLx() ?: return null).let {
        when (it) {
          is HiDPIImage -> (it.delegate as? BufferedImage) ?: it
          is BufferedImage -> it
          else -> it
        }
      }
      // The anchor rectangle sets where one tile of the texture is placed, and its size.
      val anchor = anchor
      TexturePaint(image, Rectangle2D.Double(anchor.x, anchor.y, anchor.width, anchor.height))
    }

    else -> throw IllegalStateException(decryptString(1241757180 + 3471, 1241757180 + 5732, 29919983957633L) + this)
  }

  /**
   * Taken straight from the buffer manager.
   */
  fun getBitmapSizeInBytes(): Long {
    return bufferManager.getBufferSizeInBytes()
  }

  companion object {
    // Encoded string constants of the renderer instances, decoded on first use by decryptString
    private val rendererStrings: Array<String?> = arrayOfNulls<String>(40).also { strings ->
      val next = unpackStrings(strings, 0, "", 8, 20, intArrayOf(103, 6, 69, 126, 25, 70, 125))
      unpackStrings(strings, next, "", 4, 48, intArrayOf(103, 6, 69, 126, 25, 70, 125))
    }
    /**
     * One decoded-string slot per packed entry, filled on first use.
     */
    private val rendererStringCache = arrayOfNulls<String>(40)
    /**
     * Indexed by the low byte of a packed string's first character, so all 256 positions can be
     * reached.
     */
    private val rendererStringShifts = intArrayOf(
      171, 104, 77, 233, 119, 41, 131, 168, 154, 30, 38, 81, 152, 72, 9, 21,
      107, 186, 56, 136, 211, 20, 164, 108, 130, 142, 17, 43, 209, 143, 141, 4,
      85, 208, 167, 112, 158, 93, 221, 137, 24, 166, 224, 244, 111, 118, 165, 217,
      27, 231, 227, 153, 1, 180, 89, 190, 60, 191, 96, 200, 67, 215, 145, 213,
      34, 206, 138, 238, 79, 149, 12, 253, 162, 109, 255, 196, 80, 59, 76, 55,
      203, 189, 177, 116, 78, 110, 42, 62, 229, 201, 163, 181, 8, 148, 3, 83,
      58, 160, 239, 19, 179, 97, 198, 106, 220, 185, 87, 16, 147, 188, 69, 248,
      32, 29, 129, 52, 91, 6, 70, 247, 86, 113, 241, 237, 146, 192, 199, 15,
      249, 94, 133, 197, 235, 150, 47, 156, 212, 123, 90, 14, 126, 13, 187, 157,
      226, 251, 105, 161, 40, 195, 74, 66, 202, 28, 134, 25, 100, 51, 139, 144,
      193, 26, 65, 39, 35, 0, 18, 120, 99, 222, 88, 207, 225, 245, 204, 122,
      121, 125, 182, 173, 33, 214, 184, 46, 210, 124, 73, 84, 5, 45, 31, 82,
      172, 178, 223, 114, 7, 232, 175, 242, 132, 44, 92, 50, 230, 128, 49, 57,
      183, 53, 11, 95, 36, 48, 151, 140, 2, 63, 174, 117, 254, 159, 68, 176,
      228, 10, 205, 75, 37, 243, 169, 127, 98, 236, 218, 155, 216, 22, 23, 234,
      115, 61, 103, 194, 250, 101, 71, 240, 102, 170, 135, 252, 54, 246, 219, 64
    )

    // Encoded string constants of the companion, decoded on first use by decryptCompanionString
    private val companionStrings: Array<String?> = arrayOfNulls<String>(2).also { strings ->
      unpackStrings(strings, 0, "", 65, 46, intArrayOf(124, 50, 86, 84, 116, 85, 30))
    }
    /**
     * Slots for the two companion strings, filled on first use.
     */
    private val companionStringCache = arrayOfNulls<String>(2)
    private val companionStringShifts = intArrayOf(
      13, 123, 11, 181, 204, 42, 86, 209, 127, 191, 185, 199, 255, 226, 239, 77,
      142, 62, 164, 136, 56, 79, 117, 76, 139, 244, 92, 222, 21, 51, 249, 149,
      99, 250, 65, 174, 197, 212, 78, 170, 165, 110, 98, 33, 207, 97, 59, 45,
      237, 169, 201, 101, 232, 64, 53, 182, 221, 47, 178, 49, 68, 41, 200, 196,
      69, 188, 183, 179, 225, 227, 103, 46, 172, 50, 228, 235, 52, 20, 157, 129,
      211, 71, 138, 140, 27, 104, 162, 9, 121, 246, 130, 156, 28, 35, 158, 70,
      251, 1, 82, 198, 224, 81, 6, 12, 154, 106, 37, 5, 205, 176, 173, 91,
      74, 90, 72, 166, 143, 17, 150, 43, 184, 126, 39, 145, 124, 75, 23, 34,
      133, 2, 16, 89, 132, 22, 193, 93, 159, 219, 231, 73, 116, 128, 236, 18,
      214, 242, 252, 102, 210, 160, 108, 218, 31, 120, 134, 168, 203, 3, 87, 15,
      7, 240, 177, 254, 208, 38, 94, 135, 153, 220, 25, 186, 195, 114, 32, 194,
      230, 131, 80, 171, 253, 0, 155, 202, 243, 48, 111, 238, 96, 107, 85, 175,
      63, 54, 84, 105, 67, 83, 14, 148, 146, 192, 137, 58, 206, 36, 125, 30,
      44, 4, 115, 144, 234, 215, 213, 223, 152, 29, 119, 241, 163, 112, 100, 189,
      8, 19, 233, 95, 88, 216, 40, 57, 109, 167, 24, 66, 229, 141, 245, 122,
      187, 190, 26, 217, 113, 180, 161, 247, 10, 147, 55, 151, 61, 60, 118, 248
    )

    /**
     * Looked up on every access, not stored.
     */
    private val luxService: LuxClientService
      get() = LuxClientService.getInstance()

    /**
     * On Windows the default screen configuration must report accelerated images; after that, and
     * on other systems, a registry flag alone decides.
     */
    private fun useVolatileBuffer(): Boolean {
      if (SystemInfo.isWindows) {
        val accelerated = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice
          .defaultConfiguration.imageCapabilities.isAccelerated
        if (logger.isDebugEnabled) logger.debug(decryptCompanionString(-387180780 - 49525, -387180780 - 53595, 304555443069L) + accelerated, null)
        if (!accelerated) return false
      }
      return Registry.`is`(decryptCompanionString(-387180780 - 49526, 387180780 + 56673, 304555443069L))
    }

    // Splits the packed data into length-prefixed segments and unmasks each of them into the target array
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, mask: Int, key: IntArray): Int {
      var index = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor key[i % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return index
        length = packed[offset].code
        offset++
      }
    }

    /**
     * methodKey is cut to Int. The slot index is id xor methodKey xor 0x352b, kept to its low 16
     * bits.
     */
    private fun decryptString(id: Int, seed: Int, methodKey: Long): String =
      decodeString(rendererStrings, rendererStringCache, rendererStringShifts, 0x352b, id, seed, methodKey.toInt())

    private fun decryptCompanionString(id: Int, seed: Int, methodKey: Long): String =
      decodeString(companionStrings, companionStringCache, companionStringShifts, 0x16e2, id, seed, methodKey.toInt())

    /**
     * Returns the cached result when there is one. Otherwise two rolling keys, one for even
     * positions and one for odd, start from the low and second bytes of seed xor methodKey, each
     * reduced by a shift taken from the table and wrapped into 0..255. Example: a low byte of 16
     * with a shift of 20 gives -4, which becomes 252.
     */
    private fun decodeString(packed: Array<String?>, cache: Array<String?>, shifts: IntArray, salt: Int,
                             id: Int, seed: Int, methodKey: Int): String {
      val index = (id xor methodKey xor salt) and 0xffff
      cache[index]?.let { return it }
      val chars = packed[index]!!.toCharArray()
      val shift = shifts[chars[0].code and 0xff]
      val mixedSeed = seed xor methodKey
      var evenKey = (mixedSeed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixedSeed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, the key is rotated right by 3 within one byte and XORed with the
          // character just decoded, so every output depends on the characters decoded before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      cache[index] = decoded
      return decoded
    }
  }
}
