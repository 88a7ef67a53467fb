/*
 * Replays remote drawing commands onto a local off-screen buffer and paints that buffer into the
 * panel. Batches arrive through the model's drawOperations signal. A batch that arrives before a
 * buffer exists is stashed in drawOperationsBuffer and replayed once when doRecreateBitmap first
 * succeeds. Otherwise processDrawOperations runs the batch, either on the calling thread or
 * deferred with invokeLater, depending on a registry flag. Each operation first updates the
 * long-lived LuxGraphicsState through applyChange, then applyToGraphics copies that state into the
 * Graphics2D, then drawCommand dispatches on the command type. Strings used for registry keys and
 * log text come from two packed tables, decoded on first use and cached.
 */
package com.jetbrains.thinclient.lux.rendering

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
import com.jetbrains.codeWithMe.model.ReflectiveCalls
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
import java.awt.FontMetrics
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.LinearGradientPaint
import java.awt.MultipleGradientPaint
import java.awt.Paint
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.TexturePaint
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities
import kotlin.math.abs

/**
 * The lifetime stops the subscription to the model and disposes the buffer manager. The component
 * is handed to the buffer manager and is repainted once after each successfully replayed batch.
 */
class LuxRenderer(val lifetime: Lifetime, val component: LuxFrontendPanel, model: LxGraphics) {
  companion object {
    /**
     * Seven-entry masks, applied cyclically as mask[i % 7] by unpackStrings.
     */
    private val RENDERER_MASK = intArrayOf(102, 34, 122, 47, 57, 40, 23)
    private val COMPANION_MASK = intArrayOf(69, 32, 93, 56, 3, 28, 100)

    /**
     * Has 256 entries, so any low byte of a character selects one; decodeString uses it to derive
     * its starting key shift.
     */
    private val RENDERER_SUBSTITUTION = intArrayOf(
      118, 155, 253, 55, 8, 245, 49, 73, 94, 71,
      32, 5, 84, 221, 128, 238, 78, 247, 132, 181,
      174, 113, 182, 27, 195, 203, 151, 142, 3, 237,
      26, 102, 213, 37, 90, 157, 160, 178, 205, 4,
      198, 202, 162, 139, 165, 19, 207, 172, 159, 42,
      241, 20, 183, 187, 29, 148, 74, 69, 24, 48,
      68, 64, 7, 133, 61, 35, 219, 16, 44, 163,
      127, 110, 217, 82, 85, 244, 31, 67, 47, 226,
      38, 1, 176, 108, 138, 149, 126, 190, 169, 158,
      252, 14, 255, 95, 54, 143, 189, 246, 121, 122,
      185, 119, 135, 112, 86, 131, 97, 0, 72, 154,
      197, 196, 25, 83, 59, 66, 234, 201, 229, 58,
      211, 70, 33, 93, 80, 6, 204, 123, 13, 235,
      53, 56, 228, 45, 161, 10, 116, 180, 124, 191,
      92, 106, 39, 230, 215, 194, 18, 249, 9, 167,
      227, 223, 96, 236, 140, 145, 239, 199, 232, 105,
      164, 40, 134, 168, 188, 208, 22, 101, 240, 77,
      225, 52, 173, 231, 88, 175, 98, 156, 91, 114,
      115, 210, 150, 147, 153, 200, 11, 222, 79, 34,
      81, 152, 186, 242, 146, 41, 179, 251, 243, 233,
      15, 220, 2, 51, 166, 89, 144, 177, 193, 192,
      129, 218, 224, 216, 12, 36, 63, 62, 214, 248,
      254, 206, 171, 103, 57, 141, 17, 136, 184, 107,
      87, 209, 104, 46, 125, 117, 50, 109, 28, 23,
      130, 43, 60, 212, 250, 75, 137, 100, 170, 99,
      120, 30, 21, 76, 111, 65
    )

    private val COMPANION_SUBSTITUTION = intArrayOf(
      146, 16, 106, 90, 58, 206, 195, 185, 166, 204,
      168, 217, 109, 11, 244, 232, 234, 158, 69, 68,
      63, 4, 92, 34, 144, 60, 228, 237, 32, 70,
      221, 64, 62, 161, 94, 91, 100, 118, 103, 26,
      203, 247, 51, 137, 241, 82, 6, 81, 128, 242,
      74, 77, 251, 240, 45, 9, 253, 209, 59, 80,
      248, 151, 28, 149, 8, 66, 18, 220, 249, 115,
      15, 67, 127, 33, 114, 99, 246, 27, 231, 14,
      173, 194, 145, 222, 200, 225, 159, 136, 83, 211,
      165, 160, 10, 47, 2, 61, 104, 216, 72, 154,
      197, 186, 46, 138, 22, 170, 122, 102, 254, 132,
      76, 226, 40, 126, 255, 148, 202, 24, 97, 111,
      86, 113, 119, 133, 243, 155, 192, 29, 163, 42,
      129, 110, 167, 227, 184, 183, 193, 252, 48, 35,
      53, 131, 39, 207, 125, 84, 12, 20, 233, 143,
      172, 21, 123, 189, 150, 7, 219, 153, 36, 180,
      87, 190, 141, 139, 245, 107, 50, 79, 213, 108,
      5, 17, 56, 23, 3, 212, 187, 30, 174, 88,
      31, 205, 147, 93, 218, 230, 224, 178, 164, 130,
      121, 157, 177, 116, 1, 38, 101, 57, 196, 73,
      117, 98, 55, 235, 124, 75, 25, 65, 176, 43,
      169, 223, 96, 49, 199, 179, 13, 71, 134, 201,
      156, 105, 236, 238, 208, 89, 191, 95, 239, 188,
      44, 198, 120, 112, 135, 229, 152, 175, 181, 210,
      37, 0, 250, 142, 85, 52, 162, 140, 171, 41,
      54, 19, 78, 214, 182, 215
    )

    /**
     * The two unpack calls append into one list in order, so a slot index spans both groups. The
     * slot count of the second group depends on where the first one ends.
     */
    private val rendererStrings: Array<String> = ArrayList<String>().also {
      unpackStrings("", 8, 1, RENDERER_MASK, it)
      unpackStrings("", 4, 127, RENDERER_MASK, it)
    }.toTypedArray()
    private val rendererStringCache = arrayOfNulls<String>(40)

    private val companionStrings: Array<String> = ArrayList<String>().also {
      unpackStrings("", 65, 108, COMPANION_MASK, it)
    }.toTypedArray()
    private val companionStringCache = arrayOfNulls<String>(2)

    // Splits a packed blob into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, mask: IntArray, into: MutableList<String>) {
      // The first chunk's length is given, and every later chunk is preceded by one character
      // whose code is its length. Each character is XORed with seed xor mask[i % 7], so character
      // 9 of a chunk uses mask[2]. The loop stops once start reaches the end of the packed text.
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (seed xor mask[i % 7])).toChar()
        }
        into.add(String(chars).intern())
        start += length
        if (start >= packed.length) return
        length = packed[start].code
        start++
      }
    }

    // Second decoding stage; each decoded slot is cached.
    private fun decodeString(table: Array<String>, cache: Array<String?>, substitution: IntArray, slot: Int, key: Int): String {
      // A cache hit skips decoding entirely, so each slot is decoded at most once per process.
      cache[slot]?.let { return it }
      val chars = table[slot].toCharArray()
      // The first encoded character's low byte picks a shift. Even positions start from the key's
      // low byte minus the shift, and odd positions from its second byte minus the shift, both
      // wrapped into 0..255. For example, a low byte of 10 with a shift of 20 gives -10, which
      // wraps to 246.
      val shift = substitution[chars[0].code and 0xff]
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the just-decoded character, so each
          // position depends on the previous plaintext character of the same parity. For example,
          // a key of 8 rotates to 1 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      cache[slot] = decoded
      return decoded
    }

    /**
     * Slot and key are both masked with the caller's seed, so the same id and key with a different
     * seed select a different slot.
     */
    private fun rendererString(id: Int, key: Int, seed: Int): String =
      decodeString(rendererStrings, rendererStringCache, RENDERER_SUBSTITUTION, (id xor seed xor 0x3cb) and 0xffff, key xor seed)

    private fun companionString(id: Int, key: Int, seed: Int): String =
      decodeString(companionStrings, companionStringCache, COMPANION_SUBSTITUTION, (id xor seed xor 0xbb3d) and 0xffff, key xor seed)

    /**
     * On Windows, a non-accelerated default screen device rules out the volatile buffer regardless
     * of the registry. On other systems, only the registry flag decides.
     */
    private fun useVolatileBuffer(): Boolean {
      if (SystemInfo.isWindows) {
        val device = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice
        val accelerated = device.defaultConfiguration.imageCapabilities.isAccelerated
        if (logger.isDebugEnabled) {
          logger.debug(companionString(1798274799, -1798266498, 132562367333842L.toInt()) + accelerated)
        }
        if (!accelerated) {
          return false
        }
      }
      return Registry.`is`(companionString(1798274798, 1798261050, 132562367333842L.toInt()))
    }

    private fun getLuxService() = LuxClientService.getInstance()
  }

  /**
   * Chosen once per renderer, so a later change of the registry flag or of acceleration does not
   * switch the implementation.
   */
  private val bufferManager: LuxBufferManager = if (useVolatileBuffer()) {
    LuxVolatileImageBufferManager(component)
  } else {
    LuxBufferedImageBufferManager(component)
  }

  /**
   * Persists across batches: state changes accumulate and are reset only by an
   * LxClearStateCommand. The order of the received changes therefore matters.
   */
  private val state = LuxGraphicsState()

  private val statistics = LuxRendererStatistics()

  /**
   * Holds batches received while no buffer exists, concatenated in arrival order. It is replayed
   * and cleared by doRecreateBitmap.
   */
  private val drawOperationsBuffer = mutableListOf<LxDrawOperation>()

  /**
   * Notified in list order after each applied operation, after each successful buffer creation and
   * after each paint of the buffer.
   */
  val listeners = mutableListOf<LuxRendererListener>()

  /**
   * Owns the registry listener and the merging queue, so both go away when the lifetime
   * terminates.
   */
  private val disposable = lifetime.createNestedDisposable(rendererString(-305741049, -305750667, 88965646827727L.toInt()))

  private val updateBitmapTimespan = Registry.get(rendererString(-305741056, -305735744, 88965646827727L.toInt()))
  /**
   * The merge delay is taken from the registry value. The listener in init keeps it current.
   */
  private val updateBitmapQueue = MergingUpdateQueue(rendererString(-305741055, -305729038, 88965646827727L.toInt()), updateBitmapTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT, disposable)

  /**
   * Stays true until the first non-empty batch arrives. Until then, draw paints nothing, even if a
   * buffer already exists.
   */
  private var noDrawCommandReceivedYet: Boolean = true

  init {
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.mergingTimeSpan = value.asInteger()
      }
    }, disposable)

    model.drawOperations.advise(lifetime) {
        // Empty batches are dropped before they can mark the renderer as having received drawing.
        if (it.isEmpty()) return@advise

        noDrawCommandReceivedYet = false

        // Without a buffer there is nothing to draw into, so the batch is kept for replay after
        // the buffer is created.
        if (!bufferManager.hasBuffer()) {
          drawOperationsBuffer.addAll(it)
        }
        else {
          // When the flag is on, the batch runs later on the event dispatch thread. Otherwise it
          // is drawn immediately on the thread that delivered it.
          if (Registry.`is`(rendererString(844724131, 844696962, 120371598160971L.toInt()))) {
            SwingUtilities.invokeLater {
              processDrawOperations(it)
            }
          }
          else {
            processDrawOperations(it)
          }
        }
      }

    lifetime.onTermination {
      bufferManager.dispose()
    }
  }

  /**
   * With an existing buffer, recreation is coalesced through the queue. Without one, it happens at
   * once, so stashed batches can be replayed without delay.
   */
  fun updateRenderer() {
    if (bufferManager.hasBuffer()) {
      queueRecreateBitmap()
    }
    else {
      doRecreateBitmap()
    }
  }

  private fun queueRecreateBitmap() {
    // A merge span of 0 means no delay, so the buffer is rebuilt synchronously instead of being
    // queued.
    if (updateBitmapTimespan.asInteger() == 0) {
      doRecreateBitmap()
    }
    else {
      updateBitmapQueue.queue(BitmapUpdate())
    }
  }

  private fun doRecreateBitmap() {
    // Must be read before recreateBuffer, which creates the buffer. Replay happens only when this
    // call is the one that created it.
    val needToProcessBuffer = !bufferManager.hasBuffer()
    if (bufferManager.recreateBuffer()) {
      // If recreateBuffer returns false, neither the stash nor the listeners are touched, so the
      // stashed batches wait for the next successful attempt.
      if (needToProcessBuffer && drawOperationsBuffer.isNotEmpty()) {
        processDrawOperations(drawOperationsBuffer)
        // Cleared after replay so the same operations are never drawn twice.
        drawOperationsBuffer.clear()
      }
      listeners.forEach { it.afterBitmapBufferCreated() }
    }
  }

  private fun getGraphics(): Graphics2D {
    // A missing graphics aborts with an error. Antialiasing is then forced on after the UI
    // settings are applied, overriding what those settings chose for that key.
    val graphics = bufferManager.createGraphics() ?: error(rendererString(793121956, -793149120, 129137574811497L.toInt()))
    UISettings.setupAntialiasing(graphics)
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    return graphics
  }

  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    if (logger.isTraceEnabled) logger.trace(rendererString(-775372216, 775380896, 90511365423492L.toInt()) + operations.size + rendererString(-775372217, 775371944, 90511365423492L.toInt()))

    // Runs any pending buffer recreation first, so this batch lands on the buffer that will
    // actually be shown rather than on one about to be replaced.
    updateBitmapQueue.flush()

    // One graphics object per batch, disposed in finally even when a command throws. Statistics
    // and repaint happen only when every operation succeeded.
    val graphics = getGraphics()
    try {
      operations.forEachIndexed { index, cmd ->
        // 1. Apply the state; the clip is reapplied for the first operation and after clip or transform changes
        var updateClip = index == 0
        cmd.stateChanges.forEach { change ->
          applyChange(state, change)
          // The clip flag accumulates over a single operation's changes. With three operations
          // where only the third carries a transform change, the clip is set for the first and
          // third but not for the second.
          updateClip = updateClip || change is LxClipStateChange || change is LxTransformStateChange
        }
        // Everything but the clip is rewritten for every operation, so state set by an earlier
        // command never leaks through except via LxGraphicsState itself.
        applyToGraphics(state, graphics, updateClip)

        // 2. Invoke the command
        drawCommand(cmd.command, graphics)

        listeners.forEach { it.afterDrawOperationAppliedOnBuffer(cmd) }
      }
      statistics.gatherStatistics(operations)
      component.repaint()
    }
    finally {
      graphics.dispose()
    }
  }

  private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) {
    // LxClearStateCommand draws nothing; the reset state takes effect at the next operation's
    // applyToGraphics. An unknown command is only logged, and the rest of the batch continues.
    when (cmd) {
      is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
      is LxFillShapeCommand -> fillLxShape(cmd, graphics)
      is LxDrawImageCommand -> drawLxImage(cmd, graphics)
      is LxDrawTextCommand -> drawLxText(cmd, graphics)
      is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
      is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
      is LxClearStateCommand -> state.clear()
      else -> logger.error(rendererString(341924717, 341914479, 76455054760111L.toInt()) + cmd)
    }
  }

  private fun applyToGraphics(gs: LuxGraphicsState, graphics: Graphics2D, updateClip: Boolean) {
    graphics.color = gs.foregroundColor
    graphics.background = gs.backgroundColor
    // The transform is set before the clip, because the clip computation below depends on the
    // active transform.
    graphics.transform = gs.transform

    // The user clip is mapped through the inverse of the current transform before it is set.
    if (updateClip) {
      // Java2D reads the clip shape in user space and maps it through the current transform.
      // Pre-mapping it through the inverse makes the effective clip equal the stored clip in
      // device space. A singular transform makes createInverse throw, which aborts the batch.
      graphics.clip = LuxTransform.transformShape(gs.userClip, gs.transform.createInverse())
    }

    graphics.font = gs.font
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, fractionalMetricsAwtHint(gs.fractionalMetrics))
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, gs.textAliasing.toAwtHint())
    val composite = gs.composite
    // The XOR composite is represented by a stub carrying a color, so it is applied through
    // setXORMode instead of being set as a composite.
    if (composite is XorCompositeStub) {
      graphics.setXORMode(composite.color)
    }
    else {
      graphics.composite = composite
    }
    graphics.stroke = gs.stroke
    // Setting the color above also sets the paint, so assigning the paint last makes the stored
    // paint the one that fills shapes.
    graphics.paint = gs.paint
  }

  /**
   * Every instance has its own identity, but canEat accepts any other BitmapUpdate. Any number of
   * queued requests therefore collapse into one recreation.
   */
  private inner class BitmapUpdate : Update(Any()) {
    override fun run() {
      doRecreateBitmap()
    }

    override fun canEat(update: Update): Boolean {
      if (update is BitmapUpdate) return true
      return false
    }
  }

  private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
    graphics.draw(cmd.shape.fromLx())
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
    graphics.fill(cmd.shape.fromLx())
  }

  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
    // Shape glyphs are filled with the current paint. Text glyphs are laid out with a fallback
    // font if needed and the command's right-to-left flag, then drawn at the command's position.
    // Other glyph subtypes draw nothing.
    when (cmd) {
      is LxDrawGlyphShapeCommand -> graphics.fill(cmd.shape.fromLx())
      is LxDrawGlyphTextCommand -> {
        val layoutService = FontLayoutService.getInstance()
        val frc = graphics.fontRenderContext
        val chars = cmd.text.toCharArray()
        val font = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), chars)
        val gv = layoutService.layoutGlyphVector(font, frc, chars, 0, chars.size, cmd.isRtl)
        graphics.drawGlyphVector(gv, cmd.x, cmd.y)
      }
    }
  }

  private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
    val src = cmd.source
    graphics.copyArea(src.x, src.y, src.width, src.height, cmd.dx, cmd.dy)
  }

  // Draws the text into the target area; when the measured metrics differ, it is rescaled to fit.
  private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) {
    withFontFallback(graphics, cmd.text) {
      val seed = 83350141706950L.toInt()
      // Resolves and invokes a static method with two packed arguments. An exception thrown inside
      // the target is unwrapped and rethrown as is.
      val arguments = ReflectiveCalls.packArguments(rendererString(2006360361, 2006356470, seed), rendererString(2006360360, 2006362904, seed))
      val method = ReflectiveCalls.resolveMethod(-6680947767798826741L, 83350141706950L)
      val configuredValue = try {
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // Only two specific configured values enable fitting, with or without stretching. Any other
      // value, including null, yields null.
      val shouldStretch: Boolean? = when (configuredValue) {
        rendererString(2006360363, 2006374628, seed) -> true
        rendererString(2006360362, -2006367016, seed) -> false
        else -> null
      }
      val targetArea = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)

      // Falls back to a plain draw when fitting is not configured or when the measured size is
      // within tolerance of the target. The tolerance check always uses stretch mode here.
      if (shouldStretch == null || adjustTextTransform(graphics, cmd.text, targetArea, true) == null) {
        graphics.drawString(cmd.text, cmd.x, cmd.y)
        return@withFontFallback
      }
      // The session may be null. It is told about mis-sized text only when the measured and target
      // sizes differ beyond tolerance.
      val list = ThinClientUnattendedHostControlHost.getInstance().session.value
      list?.onMisSizedTextRendering(graphics)
      // Monospaced text whose first character is not covered by synced metrics is fitted cell by
      // cell instead of as one block.
      if (incorrectMetricsExpected(cmd.text) && FontInfo.isMonospaced(graphics.font)) {
        drawMonospacedTextWithTransform(graphics, cmd.text, targetArea)
        return@withFontFallback
      }
      drawTextWithTransform(graphics, cmd.text, targetArea, shouldStretch)
    }
  }

  /**
   * Only the first character is checked, and the result is taken to represent the whole string.
   */
  private fun incorrectMetricsExpected(text: String): Boolean = !metricsAreSyncedFor(text[0])

  /**
   * canDisplayUpTo returns -1 when the font can show every character. Otherwise a fallback font is
   * used for the draw and the original font is restored afterwards.
   */
  private fun withFontFallback(graphics: Graphics2D, text: String, drawCommand: () -> Unit) {
    val font = graphics.font
    if (font.canDisplayUpTo(text) == -1) {
      drawCommand()
      return
    }
    val fallbackFont = UIUtil.getFontWithFallback(graphics.font)
    graphics.font = fallbackFont
    drawCommand()
    graphics.font = font
  }

  /**
   * Splits the target into equal cells, one per character. For example, a 30-unit-wide target for
   * "abc" gives cells at x, x+10 and x+20, and each character is stretched to fill its cell.
   */
  private fun drawMonospacedTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D) {
    var x = targetArea.x
    val w = targetArea.width / text.length

    for (ch in text) {
      val charTargetArea = Rectangle2D.Double(x, targetArea.y, w, targetArea.height)
      drawTextWithTransform(graphics, ch.toString(), charTargetArea, true)
      x += w
    }
  }

  /**
   * Scaling is applied to a copy, so the caller's transform stays as it was. The text is
   * translated to the target origin and drawn at 0,0, which puts its baseline at the target's y.
   */
  private fun drawTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean) {
    val tr = adjustTextTransform(graphics, text, targetArea, shouldStretch)
    if (tr != null) {
      val seed = 93487831021692L.toInt()
      logger.debug(rendererString(-722109511, -722136795, seed) + text + rendererString(-722109512, 722119876, seed) + graphics.font)
      val copy = graphics.create() as Graphics2D
      copy.translate(targetArea.x, targetArea.y)
      copy.scale(tr.first, tr.second)
      copy.drawString(text, 0, 0)
      copy.dispose()
      return
    }
    graphics.drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
  }

  /**
   * Returns x and y scale factors, or null to draw unscaled. In stretch mode, a measured 52 by 14
   * against a 50 by 14 target gives about 0.96 and 1.0. In shrink mode, oversized text gets the
   * same result, while text measuring 48 against 50 returns null because shrink mode never
   * enlarges.
   */
  private fun adjustTextTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean): Pair<Double, Double>? {
    val seed = 95630889782592L.toInt()
    val fontMetrics: FontMetrics = graphics.fontMetrics
    val measuredBounds = fontMetrics.getStringBounds(text, graphics)
    val sourceToWidth = measuredBounds.width
    val sourceToHeight = measuredBounds.height
    val targetToWidth = targetArea.width
    val targetToHeight = targetArea.height
    val xDiff = sourceToWidth - targetToWidth
    val yDiff = sourceToHeight - targetToHeight

    val widthDiff = 0.3
    val heightDiff = 0.1
    // Widths within 0.3 and heights within 0.1 count as matching. This check runs before the
    // sanity checks, so a zero-sized string against a zero-sized target returns null silently.
    if (abs(xDiff) <= widthDiff && abs(yDiff) <= heightDiff) {
      return null
    }
    // A negative width or a non-positive height is logged as an error. A zero width with a
    // positive height is only logged at debug level. Both return null, so the text is drawn
    // unscaled.
    if (sourceToWidth < 0.0 || sourceToHeight <= 0.0) {
      logger.error(rendererString(-852029798, 852007118, seed) + sourceToWidth + rendererString(-852029799, 852007136, seed) + sourceToHeight + rendererString(-852029800, -852027403, seed) + text + rendererString(-852029793, 852016873, seed) + fontMetrics.font + rendererString(-852029794, -852012212, seed) + fontMetrics.fontRenderContext.transform)
      return null
    }
    if (sourceToWidth == 0.0) {
      if (logger.isDebugEnabled) {
        logger.debug(rendererString(-852029795, -852014553, seed) + text)
      }
      return null
    }

    val arguments = ReflectiveCalls.packArguments(rendererString(-852029796, -852032921, seed), rendererString(-852029805, 852002409, seed))
    val method = ReflectiveCalls.resolveMethod(922846844219348621L, 95630889782592L)
    val configuredValue = try {
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // parseBoolean treats null and any value other than a case-insensitive true as false, so the
    // detailed warning appears only when the lookup explicitly returns true.
    if (java.lang.Boolean.parseBoolean(configuredValue)) {
      val fontName = state.font?.name
      logger.warn(rendererString(-852029806, -852001418, seed) + text
                  + rendererString(-852029807, 852012610, seed) + fontName
                  + rendererString(-852029808, 852023539, seed) + xDiff
                  + rendererString(-852029801, -852014667, seed) + yDiff
                  + rendererString(-852029802, -852023375, seed) + targetToWidth
                  + rendererString(-852029801, -852014667, seed) + targetToHeight
                  + rendererString(-852029803, -852033367, seed) + sourceToWidth
                  + rendererString(-852029801, -852014667, seed) + sourceToHeight)
    }

    if (shouldStretch) {
      return Pair(targetToWidth / sourceToWidth, targetToHeight / sourceToHeight)
    }
    if (xDiff > 0.0 || yDiff > 0.0) {
      val adjustedTo = targetToWidth / sourceToWidth
      val adjustedToHeight = targetToHeight / sourceToHeight
      return Pair(adjustedTo.coerceAtMost(1.0), adjustedToHeight.coerceAtMost(1.0))
    }
    return null
  }

  private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
    // Images missing from the cache are skipped. The image's own transform is applied to a copy,
    // leaving the batch graphics unchanged.
    val img = cmd.image.fromLx() ?: return
    val copy = graphics.create() as Graphics2D
    copy.transform(cmd.transform.fromLx())
    UIUtil.drawImage(copy, img, cmd.dst.fromLx(), null, null)
    copy.dispose()
  }

  private fun LxImage.fromLx(): BufferedImage? {
    // Resolves the image through the client service's shared cache. Null means the image is not
    // cached.
    return getLuxService().imageCache.getCachedImage(this)
  }

  fun draw(g: Graphics2D) {
    // Paints the whole buffer onto the given graphics, skipping the paint until any drawing has
    // arrived.
    if (noDrawCommandReceivedYet) return

    bufferManager.draw(g)
    listeners.forEach { it.afterBitmapBufferDrawn(g) }
  }

  private fun applyChange(gs: LuxGraphicsState, change: LxStateChange) {
    // Mutates the shared state in place. The transform is updated with setTransform rather than
    // replaced. A null clip shape clears the clip. A paint that cannot be converted leaves the
    // previous paint untouched. An unknown change type throws, aborting the rest of the batch.
    when (change) {
      is LxTransformStateChange -> gs.transform.setTransform(change.transform.fromLx())
      is LxClipStateChange -> gs.userClip = change.shape?.fromLx()
      is LxBackgroundColorStateChange -> gs.backgroundColor = change.color.toColor()
      is LxPaintStateChange -> gs.paint = change.paint.fromLx() ?: return
      is LxStrokeStateChange -> gs.stroke = change.strokeShape.fromLx()
      is LxCompositeStateChange -> gs.composite = change.fromLx()
      is LxFontStateChange -> gs.font = change.font.fromLx()
      is LxAliasingStateChange -> {
        gs.fractionalMetrics = change.fractionalMetrics
        gs.textAliasing = change.textAliasing
      }
      else -> error(rendererString(128402275, 128399470, 93733494669448L.toInt()) + change)
    }
  }

  /**
   * The cycle and color-space codes are used as enum ordinals, so an out-of-range code throws. A
   * texture whose image is not cached yields null. A HiDPI image is unwrapped to its delegate only
   * when that delegate is a BufferedImage.
   */
  private fun LxPaint.fromLx(): Paint? = when (this) {
    is LxColorPaint -> color.toColor()
    is LxGradientPaint -> GradientPaint(point1.fromLxDouble(), color1.toColor(), point2.fromLxDouble(), color2.toColor(), isCyclic)
    is LxRadialGradientPaint -> {
      val centerPoint = centerPoint.fromLxDouble()
      val radius = radius
      val focusPoint = focusPoint.fromLxDouble()
      val fractions = fractions
      val colors = colors.map { it.toColor() }.toTypedArray()
      val cycleMethod = MultipleGradientPaint.CycleMethod.entries[cycleMode]
      val colorSpace = MultipleGradientPaint.ColorSpaceType.entries[colorSpace]
      RadialGradientPaint(centerPoint, radius, focusPoint, fractions, colors, cycleMethod, colorSpace, transform.fromLx())
    }
    is LxLinearGradientPaint -> {
      val startPoint = startPoint.fromLxDouble()
      val endPoint = endPoint.fromLxDouble()
      val fractions = fractions
      val colors = colors.map { it.toColor() }.toTypedArray()
      val cycleMethod = MultipleGradientPaint.CycleMethod.entries[cycleMode]
      val colorSpace = MultipleGradientPaint.ColorSpaceType.entries[colorSpace]
      LinearGradientPaint(startPoint, endPoint, fractions, colors, cycleMethod, colorSpace, transform.fromLx())
    }
    is LxTexturePaint -> {
      val image = image.fromLx() ?: return null
      val texture = (image as? HiDPIImage)?.delegate as? BufferedImage ?: image
      val anchor = anchor
      TexturePaint(texture, Rectangle2D.Double(anchor.x, anchor.y, anchor.width, anchor.height))
    }
    else -> {
      error(rendererString(-317313773, -317318855, 112124098916089L.toInt()) + this)
    }
  }

  /**
   * Delegates to the buffer manager, so the size reflects the buffer implementation chosen at
   * construction.
   */
  fun getBitmapSizeInBytes(): Long {
    return bufferManager.getBufferSizeInBytes()
  }
}
