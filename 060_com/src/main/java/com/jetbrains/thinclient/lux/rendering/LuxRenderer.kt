/*
 * Replays draw operations received from the model into an off-screen buffer and paints that buffer
 * onto the panel. Each batch from model.drawOperations is first folded into a shared
 * LuxGraphicsState, which is pushed onto a fresh Graphics2D before the drawing command runs.
 * Batches that arrive before any buffer exists are held back and replayed once updateRenderer
 * creates the first buffer. Later buffer recreations are merged through a MergingUpdateQueue whose
 * span comes from a registry value. The companion decodes the text used for registry keys, log
 * messages and reflective arguments from index-addressed tables on first use and caches the
 * result.
 */
package com.jetbrains.thinclient.lux.rendering

import com.intellij.ide.assets.reflection.ReflectionHelper
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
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
import java.awt.RadialGradientPaint
import java.awt.RenderingHints
import java.awt.TexturePaint
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.lang.reflect.InvocationTargetException
import javax.swing.SwingUtilities
import kotlin.math.abs

private val logger = Logger.getInstance(LuxRenderer::class.java)

/**
 * Owns one buffer for its panel for the whole lifetime; every buffer access happens through
 * processDrawOperations, doRecreateBitmap or draw, and the buffer is disposed when the lifetime
 * terminates.
 */
class LuxRenderer(
  val lifetime: Lifetime,
  val component: LuxFrontendPanel,
  model: LxGraphics,
) {
  // Chosen once at construction and never switched, so a change to the registry flag or the
  // acceleration read by useVolatileBuffer affects only renderers created later.
  private val bufferManager: LuxBufferManager = if (useVolatileBuffer()) LuxVolatileImageBufferManager(component) else LuxBufferedImageBufferManager(component)
  // Holds the graphics state across batches, because each operation carries only the changes since
  // the previous one, not the full state.
  private val state = LuxGraphicsState()
  private val statistics = LuxRendererStatistics()

  // Operations received while there is no buffer yet; they are replayed and cleared by the first
  // doRecreateBitmap that succeeds.
  private val drawOperationsBuffer = mutableListOf<LxDrawOperation>()
  // Notified for each operation drawn, after each buffer creation and after each paint of the
  // buffer, in list order.
  val listeners = mutableListOf<LuxRendererListener>()

  // Child of the lifetime that owns both the registry listener and the merging queue, so both go
  // away when the renderer's lifetime ends.
  private val disposable = lifetime.createNestedDisposable(decryptString(1495639770 + 16065, -1495639770 - 12139, 73506869639632L.toInt()))
  private val updateBitmapTimespan = Registry.get(decryptString(1495639770 + 16066, -1495639770 - 1352, 73506869639632L.toInt()))
  // The merging span is read once here in milliseconds; the listener in init keeps it in step with
  // later registry edits.
  private val updateBitmapQueue = MergingUpdateQueue(decryptString(1495639770 + 16067, -1495639770 - -6314, 73506869639632L.toInt()), updateBitmapTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT, disposable)

  // Becomes false on the first non-empty batch and never goes back, which keeps draw from showing
  // an unfilled buffer.
  private var noDrawCommandReceivedYet: Boolean = true

  init {
    updateBitmapTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateBitmapQueue.setMergingTimeSpan(value.asInteger())
      }
    }, disposable)

    // Empty batches are dropped before they can flip noDrawCommandReceivedYet, so an empty batch
    // on its own never makes the panel start drawing.
    model.drawOperations.advise(lifetime) { operations ->
      if (operations.isEmpty()) {
        return@advise
      }

      noDrawCommandReceivedYet = false
      // Without a buffer nothing can be drawn, so the batch is kept in order and replayed by
      // doRecreateBitmap.
      if (!bufferManager.hasBuffer()) {
        drawOperationsBuffer.addAll(operations)
        return@advise
      }

      // When this registry flag is on, the batch is posted to the Swing event queue; invokeLater
      // runs tasks in FIFO order, so batches still reach the buffer in arrival order.
      if (Registry.`is`(decryptString(1362079440 - 30523, 1362079440 - 16097, 114051494489086L.toInt()))) {
        SwingUtilities.invokeLater {
          processDrawOperations(operations)
        }
      }
      else {
        processDrawOperations(operations)
      }
    }

    // Frees the buffer and drops the image cache entries stored under this panel's luxId, so
    // cached images do not outlive the renderer.
    lifetime.onTermination {
      bufferManager.dispose()
      luxService.imageCache.clear(component.luxId)
    }
  }

  // The first call creates the buffer at once so the held-back operations can be replayed; later
  // calls go through the merging queue so bursts of requests cause a single recreation.
  fun updateRenderer() {
    if (!bufferManager.hasBuffer()) {
      doRecreateBitmap()
    }
    else {
      queueRecreateBitmap()
    }
  }

  private fun queueRecreateBitmap() {
    // A span of 0 turns merging off and recreates synchronously.
    if (updateBitmapTimespan.asInteger() == 0) {
      doRecreateBitmap()
    }
    else {
      updateBitmapQueue.queue(BitmapUpdate())
    }
  }

  // Returns early without notifying listeners or requesting a repaint when recreateBuffer reports
  // failure; pending operations then stay held back for the next attempt.
  private fun doRecreateBitmap() {
    val hadBuffer = bufferManager.hasBuffer()
    if (!bufferManager.recreateBuffer()) {
      return
    }

    // initialize bitmap from all the operations
    if (!hadBuffer && drawOperationsBuffer.isNotEmpty()) {
      processDrawOperations(drawOperationsBuffer)
      drawOperationsBuffer.clear()
    }

    listeners.forEach { it.afterBitmapBufferCreated() }

    // Fired after the listeners have seen the new buffer.
    component.model.requestRepaint.start(lifetime, Unit)
  }

  // Each read creates a new Graphics2D on the current buffer, which the caller must dispose; a
  // missing buffer raises an IllegalStateException through error.
  private val graphics: Graphics2D
    get() {
      val graphics = bufferManager.createGraphics() ?: error(decryptString(1404152910 - (-21169).toChar().code, 1404152910 - (-512).toChar().code, 122538307838641L.toInt()))
      UISettings.setupAntialiasing(graphics)
      // Set after setupAntialiasing so shapes are always antialiased whatever the UI settings
      // chose.
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      return graphics
    }


  companion object {
    /**
     * Looked up on every access, so no service reference is held by the companion.
     */
    private val luxService: LuxClientService
      get() = LuxClientService.getInstance()

    // encoded string tables, unpacked once and decoded on first use
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also {
      // The first call fills slots from index 0 and returns the next free index, where the second
      // call continues filling the same table.
      val next = unpackStrings(it, 0, "", 8, 101, ::stringMask)
      unpackStrings(it, next, "", 4, 57, ::stringMask)
    }
    private val decodedStrings = arrayOfNulls<String>(40)

    private val encodedCompanionStrings: Array<String?> = arrayOfNulls<String>(2).also {
      unpackStrings(it, 0, "", 65, 29, ::companionStringMask)
    }
    private val decodedCompanionStrings = arrayOfNulls<String>(2)

    /**
     * Off Windows only the registry flag decides; on Windows an unaccelerated default screen
     * configuration returns false before the flag is read.
     */
    private fun useVolatileBuffer(): Boolean {
      // on Windows the volatile buffer is used only when the image is accelerated
      if (SystemInfo.isWindows) {
        val capabilities = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.imageCapabilities
        val accelerated = capabilities.isAccelerated
        logger.debug { decryptCompanionString(-850906440 - -(-5354).toChar().code, 850775370 + (-8432).toChar().code, 129717453107389L.toInt()) + accelerated }
        if (!accelerated) return false
      }
      return Registry.`is`(decryptCompanionString(-850906440 - -(-5353).toChar().code, -850775370 + -(-15027).toChar().code, 129717453107389L.toInt()))
    }

    /**
     * Walks data as a run of segments: the first is firstLength chars long, and each later segment
     * is preceded by one char whose code is its length. Each char is XORed with key xor
     * mask(position), where position restarts at 0 in every segment, and the interned result fills
     * the next slot; the returned value is the index after the last slot written.
     */
    private fun unpackStrings(target: Array<String?>, start: Int, data: String, firstLength: Int, key: Int, mask: (Int) -> Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (key xor mask(position))).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return index
        }
        length = data[offset].code
        offset++
      }
    }

    /**
     * The slot comes from id xor seed xor a fixed constant and the key from salt xor seed; decrypt
     * keeps only the low 16 bits of the slot and the low 16 bits of the key.
     */
    private fun decryptString(id: Int, salt: Int, seed: Int): String =
      decrypt(encodedStrings, decodedStrings, id xor seed xor 0xffff9c48.toInt(), salt xor seed, ::stringShift)

    private fun decryptCompanionString(id: Int, salt: Int, seed: Int): String =
      decrypt(encodedCompanionStrings, decodedCompanionStrings, id xor seed xor 0xffffad73.toInt(), salt xor seed, ::companionStringShift)

    /**
     * Returns the cached string when the slot has been decoded before, otherwise decodes once and
     * caches. Both keys start from one key byte minus an offset taken from the first char's low
     * byte, wrapped into 0..255; for example a key byte of 16 with an offset of 20 gives -4 + 256
     * = 252. Even and odd positions use separate running keys.
     */
    private fun decrypt(encoded: Array<String?>, decoded: Array<String?>, slot: Int, key: Int, shift: (Int) -> Int): String {
      val index = slot and 0xffff
      decoded[index]?.let { return it }

      val chars = encoded[index]!!.toCharArray()
      val offset = shift(chars[0].code and 0xff)
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each char, the key is rotated right by 3 within eight bits and XORed with the
          // char just decoded, so every output char depends on all the earlier ones at the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decoded[index] = result
      return result
    }

    /**
     * Repeats every 7 positions, so unpackStrings applies a position-dependent mask with period 7.
     */
    private fun stringMask(position: Int): Int = when (position % 7) {
      0 -> 91; 1 -> 119; 2 -> 125; 3 -> 119; 4 -> 57; 5 -> 96
      else -> 38
    }

    private fun companionStringMask(position: Int): Int = when (position % 7) {
      0 -> 118; 1 -> 77; 2 -> 101; 3 -> 112; 4 -> 25; 5 -> 56
      else -> 39
    }

    /**
     * Maps the first char's low byte (0..255) to the offset that decrypt subtracts from both key
     * bytes; input 255 falls to the else branch.
     */
    private fun stringShift(first: Int): Int = when (first) {
      0 -> 103; 1 -> 7; 2 -> 200; 3 -> 246; 4 -> 130; 5 -> 38; 6 -> 75; 7 -> 111
      8 -> 233; 9 -> 202; 10 -> 118; 11 -> 90; 12 -> 117; 13 -> 164; 14 -> 22; 15 -> 253
      16 -> 84; 17 -> 91; 18 -> 61; 19 -> 129; 20 -> 221; 21 -> 187; 22 -> 19; 23 -> 227
      24 -> 209; 25 -> 28; 26 -> 170; 27 -> 239; 28 -> 134; 29 -> 161; 30 -> 56; 31 -> 248
      32 -> 15; 33 -> 82; 34 -> 207; 35 -> 45; 36 -> 37; 37 -> 67; 38 -> 32; 39 -> 155
      40 -> 94; 41 -> 213; 42 -> 10; 43 -> 220; 44 -> 238; 45 -> 26; 46 -> 62; 47 -> 40
      48 -> 48; 49 -> 68; 50 -> 158; 51 -> 188; 52 -> 154; 53 -> 114; 54 -> 97; 55 -> 98
      56 -> 109; 57 -> 140; 58 -> 165; 59 -> 127; 60 -> 11; 61 -> 157; 62 -> 3; 63 -> 178
      64 -> 142; 65 -> 243; 66 -> 123; 67 -> 115; 68 -> 141; 69 -> 204; 70 -> 236; 71 -> 95
      72 -> 156; 73 -> 21; 74 -> 85; 75 -> 122; 76 -> 222; 77 -> 171; 78 -> 113; 79 -> 121
      80 -> 24; 81 -> 252; 82 -> 195; 83 -> 66; 84 -> 25; 85 -> 65; 86 -> 210; 87 -> 1
      88 -> 219; 89 -> 179; 90 -> 39; 91 -> 244; 92 -> 9; 93 -> 167; 94 -> 169; 95 -> 112
      96 -> 151; 97 -> 228; 98 -> 77; 99 -> 104; 100 -> 162; 101 -> 8; 102 -> 184; 103 -> 53
      104 -> 136; 105 -> 86; 106 -> 6; 107 -> 73; 108 -> 201; 109 -> 133; 110 -> 93; 111 -> 214
      112 -> 217; 113 -> 241; 114 -> 5; 115 -> 190; 116 -> 74; 117 -> 92; 118 -> 205; 119 -> 208
      120 -> 2; 121 -> 107; 122 -> 176; 123 -> 198; 124 -> 58; 125 -> 18; 126 -> 231; 127 -> 126
      128 -> 83; 129 -> 17; 130 -> 203; 131 -> 81; 132 -> 193; 133 -> 33; 134 -> 196; 135 -> 99
      136 -> 13; 137 -> 132; 138 -> 108; 139 -> 166; 140 -> 20; 141 -> 0; 142 -> 128; 143 -> 180
      144 -> 191; 145 -> 50; 146 -> 194; 147 -> 60; 148 -> 27; 149 -> 102; 150 -> 149; 151 -> 135
      152 -> 43; 153 -> 163; 154 -> 76; 155 -> 70; 156 -> 247; 157 -> 245; 158 -> 234; 159 -> 36
      160 -> 197; 161 -> 14; 162 -> 71; 163 -> 46; 164 -> 150; 165 -> 229; 166 -> 232; 167 -> 251
      168 -> 250; 169 -> 225; 170 -> 105; 171 -> 30; 172 -> 119; 173 -> 110; 174 -> 79; 175 -> 96
      176 -> 29; 177 -> 49; 178 -> 226; 179 -> 89; 180 -> 224; 181 -> 254; 182 -> 52; 183 -> 206
      184 -> 55; 185 -> 160; 186 -> 101; 187 -> 31; 188 -> 4; 189 -> 144; 190 -> 47; 191 -> 23
      192 -> 125; 193 -> 182; 194 -> 147; 195 -> 211; 196 -> 57; 197 -> 237; 198 -> 148; 199 -> 223
      200 -> 192; 201 -> 181; 202 -> 120; 203 -> 59; 204 -> 100; 205 -> 72; 206 -> 41; 207 -> 34
      208 -> 199; 209 -> 159; 210 -> 16; 211 -> 138; 212 -> 249; 213 -> 216; 214 -> 80; 215 -> 242
      216 -> 88; 217 -> 63; 218 -> 139; 219 -> 152; 220 -> 64; 221 -> 189; 222 -> 143; 223 -> 218
      224 -> 215; 225 -> 235; 226 -> 116; 227 -> 186; 228 -> 177; 229 -> 44; 230 -> 12; 231 -> 78
      232 -> 69; 233 -> 131; 234 -> 212; 235 -> 145; 236 -> 51; 237 -> 42; 238 -> 173; 239 -> 240
      240 -> 185; 241 -> 174; 242 -> 137; 243 -> 230; 244 -> 168; 245 -> 87; 246 -> 183; 247 -> 146
      248 -> 124; 249 -> 54; 250 -> 153; 251 -> 35; 252 -> 255; 253 -> 106; 254 -> 172
      else -> 175
    }

    /**
     * Same role as stringShift, used only for the companion's own table.
     */
    private fun companionStringShift(first: Int): Int = when (first) {
      0 -> 193; 1 -> 222; 2 -> 32; 3 -> 194; 4 -> 160; 5 -> 158; 6 -> 247; 7 -> 205
      8 -> 22; 9 -> 133; 10 -> 179; 11 -> 155; 12 -> 232; 13 -> 60; 14 -> 124; 15 -> 115
      16 -> 39; 17 -> 173; 18 -> 46; 19 -> 148; 20 -> 220; 21 -> 29; 22 -> 146; 23 -> 203
      24 -> 113; 25 -> 45; 26 -> 245; 27 -> 52; 28 -> 192; 29 -> 127; 30 -> 116; 31 -> 157
      32 -> 100; 33 -> 13; 34 -> 191; 35 -> 190; 36 -> 242; 37 -> 108; 38 -> 206; 39 -> 136
      40 -> 110; 41 -> 152; 42 -> 180; 43 -> 221; 44 -> 8; 45 -> 84; 46 -> 207; 47 -> 64
      48 -> 85; 49 -> 54; 50 -> 175; 51 -> 109; 52 -> 114; 53 -> 164; 54 -> 254; 55 -> 128
      56 -> 235; 57 -> 82; 58 -> 140; 59 -> 196; 60 -> 145; 61 -> 2; 62 -> 51; 63 -> 126
      64 -> 101; 65 -> 37; 66 -> 36; 67 -> 81; 68 -> 131; 69 -> 90; 70 -> 125; 71 -> 88
      72 -> 121; 73 -> 185; 74 -> 102; 75 -> 67; 76 -> 74; 77 -> 226; 78 -> 31; 79 -> 208
      80 -> 176; 81 -> 137; 82 -> 107; 83 -> 147; 84 -> 57; 85 -> 58; 86 -> 233; 87 -> 237
      88 -> 144; 89 -> 68; 90 -> 198; 91 -> 65; 92 -> 238; 93 -> 178; 94 -> 19; 95 -> 25
      96 -> 150; 97 -> 18; 98 -> 130; 99 -> 14; 100 -> 135; 101 -> 236; 102 -> 99; 103 -> 244
      104 -> 12; 105 -> 229; 106 -> 159; 107 -> 170; 108 -> 214; 109 -> 89; 110 -> 202; 111 -> 215
      112 -> 30; 113 -> 0; 114 -> 182; 115 -> 240; 116 -> 224; 117 -> 27; 118 -> 91; 119 -> 172
      120 -> 231; 121 -> 165; 122 -> 197; 123 -> 7; 124 -> 188; 125 -> 15; 126 -> 177; 127 -> 169
      128 -> 5; 129 -> 209; 130 -> 123; 131 -> 38; 132 -> 216; 133 -> 76; 134 -> 156; 135 -> 47
      136 -> 11; 137 -> 183; 138 -> 138; 139 -> 95; 140 -> 132; 141 -> 103; 142 -> 201; 143 -> 234
      144 -> 139; 145 -> 104; 146 -> 28; 147 -> 9; 148 -> 230; 149 -> 122; 150 -> 218; 151 -> 71
      152 -> 248; 153 -> 210; 154 -> 106; 155 -> 4; 156 -> 227; 157 -> 213; 158 -> 149; 159 -> 61
      160 -> 70; 161 -> 187; 162 -> 168; 163 -> 171; 164 -> 87; 165 -> 219; 166 -> 243; 167 -> 255
      168 -> 92; 169 -> 93; 170 -> 41; 171 -> 141; 172 -> 186; 173 -> 1; 174 -> 80; 175 -> 53
      176 -> 241; 177 -> 97; 178 -> 251; 179 -> 217; 180 -> 153; 181 -> 21; 182 -> 96; 183 -> 63
      184 -> 94; 185 -> 50; 186 -> 239; 187 -> 120; 188 -> 72; 189 -> 199; 190 -> 163; 191 -> 154
      192 -> 142; 193 -> 75; 194 -> 189; 195 -> 105; 196 -> 6; 197 -> 184; 198 -> 44; 199 -> 59
      200 -> 49; 201 -> 26; 202 -> 16; 203 -> 211; 204 -> 112; 205 -> 55; 206 -> 129; 207 -> 195
      208 -> 223; 209 -> 23; 210 -> 174; 211 -> 161; 212 -> 40; 213 -> 77; 214 -> 225; 215 -> 33
      216 -> 34; 217 -> 151; 218 -> 35; 219 -> 119; 220 -> 166; 221 -> 246; 222 -> 118; 223 -> 3
      224 -> 48; 225 -> 212; 226 -> 24; 227 -> 111; 228 -> 143; 229 -> 86; 230 -> 200; 231 -> 79
      232 -> 228; 233 -> 252; 234 -> 62; 235 -> 253; 236 -> 98; 237 -> 10; 238 -> 134; 239 -> 162
      240 -> 117; 241 -> 43; 242 -> 250; 243 -> 83; 244 -> 204; 245 -> 181; 246 -> 78; 247 -> 249
      248 -> 167; 249 -> 17; 250 -> 73; 251 -> 20; 252 -> 42; 253 -> 66; 254 -> 69
      else -> 56
    }
  }

  // Shares one Graphics2D across the whole batch and keeps state across batches; for each
  // operation, state changes are applied first, then the state is pushed to the graphics, then the
  // command is drawn and listeners are told.
  private fun processDrawOperations(operations: List<LxDrawOperation>) {
    logger.trace { decryptString(531226710 - 22993, 531226710 - 24087, 54884855847626L.toInt()) + operations.size + decryptString(531226710 - 22988, -531226710 - -11329, 54884855847626L.toInt()) }
    // Any merged bitmap recreation that is still pending runs now, so the batch is drawn into the
    // current buffer and not into one about to be replaced.
    updateBitmapQueue.flush()
    val graphics = graphics
    try {
      operations.forEachIndexed { index: Int, op: LxDrawOperation ->
        // the clip is always applied for the first operation of a batch
        var isClipOutdated = index == 0

        // A clip or transform change makes the clip stale, because the clip set on the graphics
        // depends on both.
        op.stateChanges.forEach {
          applyChange(state, it)
          if (it is LxClipStateChange || it is LxTransformStateChange) {
            isClipOutdated = true
          }
        }
        // The clip is reset only when needed, since setting it is the one step that needs an
        // inverse transform; colors, font, hints, composite, stroke and paint are set for every
        // operation.
        applyToGraphics(state, graphics, isClipOutdated)

        drawCommand(op.command, graphics)
        listeners.forEach { it.afterDrawOperationAppliedOnBuffer(op) }
      }

      // Statistics and the Swing repaint are done once per batch, not per operation; an exception
      // from an unknown state change or paint skips both.
      statistics.gatherStatistics(operations)
      component.repaint()
    }
    finally {
      // Releases the graphics even when a state change throws partway through the batch.
      graphics.dispose()
    }
  }

  // A clear command resets only the shared state; the graphics picks up the reset values at the
  // next operation's applyToGraphics. Unknown commands are logged and the batch goes on.
  private fun drawCommand(cmd: LxDrawCommand, graphics: Graphics2D) =
    when (cmd) {
        is LxDrawShapeCommand -> drawLxShape(cmd, graphics)
        is LxFillShapeCommand -> fillLxShape(cmd, graphics)
        is LxDrawImageCommand -> drawLxImage(cmd, graphics)
        is LxDrawTextCommand -> drawLxText(cmd, graphics)
        is LxDrawGlyphCommand -> drawLxGlyph(cmd, graphics)
        is LxCopyAreaCommand -> copyLxArea(cmd, graphics)
        is LxClearStateCommand -> state.clear()

        else -> logger.error(decryptString(-191231130 + -(-27109).toChar().code, 191231130 + (-14598).toChar().code, 122179125963018L.toInt()) + cmd)
      }

  // A paint that converts to null, which happens only when a texture image is missing from the
  // cache, leaves the previous paint in place; a clip change with a null shape removes the user
  // clip. Unknown change types throw and abort the rest of the batch.
  private fun applyChange(graphicsState: LuxGraphicsState, change: LxStateChange) {
    when (change) {
      is LxTransformStateChange -> graphicsState.transform.setTransform(change.transform.fromLx())
      is LxClipStateChange -> graphicsState.userClip = change.shape?.fromLx()
      is LxBackgroundColorStateChange -> graphicsState.backgroundColor = change.color.toColor()
      is LxPaintStateChange -> graphicsState.paint = fromLx(change.paint) ?: return
      is LxStrokeStateChange -> graphicsState.stroke = change.strokeShape.fromLx()
      is LxCompositeStateChange -> graphicsState.composite = change.fromLx()
      is LxFontStateChange -> graphicsState.font = change.font.fromLx()
      is LxAliasingStateChange -> {
        // Both text flags arrive in one change and are pushed to the graphics as rendering hints
        // in applyToGraphics.
        graphicsState.fractionalMetrics = change.fractionalMetrics
        graphicsState.textAliasing = change.textAliasing
      }

      else -> error(decryptString(1178450370 + (-3228).toChar().code, 1178450370 + (-2394).toChar().code, 93869626700110L.toInt()) + change)
    }
  }

  // Order matters: the transform is set before the clip, because setClip reads its shape in the
  // user space of the current transform.
  private fun applyToGraphics(graphicsState: LuxGraphicsState, graphics: Graphics2D, updateClip: Boolean) {
    graphics.color = graphicsState.foregroundColor
    graphics.background = graphicsState.backgroundColor

    graphics.transform = graphicsState.transform

    if (updateClip) {
      // Mapping the user clip through the inverse transform cancels the transform that Graphics2D
      // applies to the shape passed to setClip; createInverse throws
      // NoninvertibleTransformException for a singular transform.
      graphics.clip = LuxTransform.transformShape(graphicsState.userClip, graphicsState.transform.createInverse())
    }
    graphics.font = graphicsState.font

    //bind hints:
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, graphicsState.fractionalMetrics.fractionalMetricsAwtHint())
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, graphicsState.textAliasing.toAwtHint())

    // bind everything
    val composite = graphicsState.composite
    // The XOR stub is not a real Composite, so it is turned into XOR mode with its color instead
    // of being set directly.
    if (composite is XorCompositeStub) {
      graphics.setXORMode(composite.color)
    }
    else {
      graphics.composite = composite
    }
    graphics.stroke = graphicsState.stroke
    // Set last on purpose: setting color also sets the paint in Graphics2D, so only this line
    // decides what gradient or texture paint is used.
    graphics.paint = graphicsState.paint
  }

  // Each instance has its own identity object, so merging rests on canEat alone: any queued
  // BitmapUpdate absorbs another, and a burst collapses into one doRecreateBitmap.
  private inner class BitmapUpdate : Update(Any()) {
    override fun run() {
      doRecreateBitmap()
    }

    override fun canEat(update: Update): Boolean {
      return update is BitmapUpdate
    }
  }

  // Outlined with the current stroke and paint already pushed by applyToGraphics.
  private fun drawLxShape(cmd: LxDrawShapeCommand, graphics: Graphics2D) {
    graphics.draw(cmd.shape.fromLx())
  }

  private fun fillLxShape(cmd: LxFillShapeCommand, graphics: Graphics2D) {
    graphics.fill(cmd.shape.fromLx())
  }

  // Shape glyphs are filled with the current paint; text glyphs are laid out with a fallback font
  // and the command's right-to-left flag. Any other glyph command draws nothing.
  private fun drawLxGlyph(cmd: LxDrawGlyphCommand, graphics: Graphics2D) {
    if (cmd is LxDrawGlyphShapeCommand) {
      graphics.fill(cmd.shape.fromLx())
    }
    else if (cmd is LxDrawGlyphTextCommand) {
      val frc = graphics.fontRenderContext
      val chars = cmd.text.toCharArray()

      // Swaps in a fallback font only when the command's font cannot display these chars.
      val fontWithFallback = UIUtil.getFontWithFallbackIfNeeded(cmd.font.fromLx(), chars)
      val glyphVector = FontLayoutService.getInstance().layoutGlyphVector(fontWithFallback, frc, chars, 0, chars.size, cmd.isRtl)

      graphics.drawGlyphVector(glyphVector, cmd.x, cmd.y)
    }
  }

  // Copies the source rectangle by dx, dy within the same buffer using the graphics' current
  // transform and clip.
  private fun copyLxArea(cmd: LxCopyAreaCommand, graphics: Graphics2D) {
    with(cmd.source) {
      graphics.copyArea(x, y, width, height, cmd.dx, cmd.dy)
    }
  }

  // Draws at the command's position unless the text mode read through reflection asks for fitting
  // and the measured text is off from the target area by more than the tolerance in
  // adjustTextTransform.
  private fun drawLxText(cmd: LxDrawTextCommand, graphics: Graphics2D) {
    withFontFallback(graphics, cmd.text) {
      val stringSeed = 26629237227257L.toInt()
      // The method is resolved from two numeric identifiers and invoked statically with the packed
      // arguments; its String result selects the text mode.
      val arguments = ReflectionHelper.packArguments(decryptString(-440001990 - -2139, -440001990 - -20277, stringSeed),
                                                     decryptString(-440001990 - -2138, 440001990 - 13744, stringSeed))
      val method = ReflectionHelper.resolveMethod(-4657857679747653379L, 26629237227257L)
      val textMode = try {
        method.invoke(null, *arguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Rethrows the called method's own exception instead of the reflective wrapper.
        throw e.targetException
      }
      // an unknown mode disables the adjustment of the text to the target area
      val shouldStretch: Boolean? = when (textMode) {
        decryptString(-440001990 - -2141, 440001990 + 2278, stringSeed) -> true
        decryptString(-440001990 - -2140, 440001990 - 24730, stringSeed) -> false
        else -> null
      }

      val targetRect = Rectangle2D.Float(cmd.x, cmd.y, cmd.width, cmd.height)
      // This probe uses stretch mode, so it returns null only when the size is within tolerance or
      // the metrics are unusable; in both cases the text is drawn as is.
      if (shouldStretch == null || adjustTextTransform(graphics, cmd.text, targetRect, true) == null) {
        graphics.drawString(cmd.text, cmd.x, cmd.y)
        return@withFontFallback
      }

      // Done only when text is actually about to be resized, and only when a session is present.
      ThinClientUnattendedHostControlHost.getInstance().session.value?.onMisSizedTextRendering(graphics)

      // When metrics are not synced for the first char and the font is monospaced, each char gets
      // an equal cell instead of scaling the whole string.
      if (incorrectMetricsExpected(cmd.text) && FontInfo.isMonospaced(graphics.font)) {
        drawMonospacedTextWithTransform(graphics, cmd.text, targetRect)
      }
      else {
        drawTextWithTransform(graphics, cmd.text, targetRect, shouldStretch)
      }
    }
  }

  // Reads text[0], so the text must not be empty.
  private fun incorrectMetricsExpected(text: String): Boolean = !metricsAreSyncedFor(text[0])

  // canDisplayUpTo returns -1 when the font can show every char; only otherwise is the fallback
  // font swapped in for the draw and the original put back afterwards.
  private fun withFontFallback(graphics: Graphics2D, text: String, drawCommand: () -> Unit) {
    val currentFont = graphics.font
    if (currentFont.canDisplayUpTo(text) == -1) {
      drawCommand()
      return
    }

    val fontWithFallback = UIUtil.getFontWithFallback(currentFont)
    graphics.font = fontWithFallback
    drawCommand()
    graphics.font = currentFont //  restore the original font
  }

  private fun drawMonospacedTextWithTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D) {
    var charStartX = targetArea.x
    // Splits the width evenly; for example a 90-pixel target with 3 chars gives 30-pixel cells
    // starting at x, x+30 and x+60, each stretched to fill its cell.
    val charWidth = targetArea.width / text.length

    for (char in text) {
      val charArea = Rectangle2D.Double(charStartX, targetArea.y, charWidth, targetArea.height)
      drawTextWithTransform(graphics, char.toString(), charArea, true)
      charStartX += charWidth
    }
  }

  // Calls adjustTextTransform again with the requested mode, so a no-stretch request may still
  // draw unscaled when the text already fits.
  private fun drawTextWithTransform(
    graphics: Graphics2D,
    text: String,
    targetArea: Rectangle2D,
    shouldStretch: Boolean,
  ) {
    val stringSeed = 46139933917767L.toInt()
    val adjustment = adjustTextTransform(graphics, text, targetArea, shouldStretch)
    if (adjustment != null) {
      logger.debug { decryptString(899664480 + (-11359).toChar().code, -899664480 + -(-7757).toChar().code, stringSeed) + text + decryptString(899664480 + (-11360).toChar().code, -899795550 - -(-9785).toChar().code, stringSeed) + graphics.font }
      // Scaling a copy keeps the shared graphics' transform intact for the following operations.
      with(graphics.create() as Graphics2D) {
        // Translating first and drawing at 0,0 keeps the baseline origin fixed at the target point
        // while the scale applies around it.
        translate(targetArea.x.toDouble(), targetArea.y.toDouble())
        scale(adjustment.first, adjustment.second)
        drawString(text, 0, 0)
        dispose()
      }
    }
    else {
      graphics.drawString(text, targetArea.x.toFloat(), targetArea.y.toFloat())
    }
  }

  // Returns x and y scale factors, or null when no scaling should happen. For example, measured
  // 100x20 against a 90x20 target gives dw = 10; with stretch the result is 0.9 and 1.0, without
  // stretch min(0.9, 1.0) and min(1.0, 1.0), the same here.
  private fun adjustTextTransform(graphics: Graphics2D, text: String, targetArea: Rectangle2D, shouldStretch: Boolean): Pair<Double, Double>? {
    val stringSeed = 64722640287452L.toInt()
    val metrics = graphics.getFontMetrics()
    val stringBounds = metrics.getStringBounds(text, graphics)
    val actualWidth = stringBounds.width
    val actualHeight = stringBounds.height

    val desiredWidth = targetArea.width
    val desiredHeight = targetArea.height

    val dw = actualWidth - desiredWidth
    val dh = actualHeight - desiredHeight

    // Tolerance: for example 100.2 measured against 100 wanted gives dw = 0.2 ≤ 0.3 and, with dh ≤
    // 0.1, no transform.
    if (abs(dw) <= 0.3 && abs(dh) <= 0.1) {
      return null
    }

    // Negative width or non-positive height cannot yield a usable ratio, so it is logged as an
    // error and the text is drawn unscaled.
    if (actualWidth < 0.0 || actualHeight <= 0.0) {
      logger.error(
        decryptString(-1778095620 - 16247, 1778095620 + 11454, stringSeed) + actualWidth +
        decryptString(-1778095620 - 16246, 1778095620 + 13466, stringSeed) + actualHeight +
        decryptString(-1778095620 - 16245, 1778095620 + 3262, stringSeed) + text +
        decryptString(-1778095620 - 16252, -1778095620 - -1481, stringSeed) + metrics.font +
        decryptString(-1778095620 - 16251, 1778095620 + 22186, stringSeed) + metrics.fontRenderContext.transform
      )
      return null
    }

    // A zero width would divide by zero below, so this case is only logged at debug level and
    // skipped.
    if (actualWidth == 0.0) {
      logger.debug { decryptString(-1778095620 - 16250, -1778095620 - -4189, stringSeed) + text }
      return null
    }

    val arguments = ReflectionHelper.packArguments(decryptString(-1778095620 - 16249, -1778095620 - 26289, stringSeed),
                                                   decryptString(-1778095620 - 16240, -1778095620 - -1769, stringSeed))
    val method = ReflectionHelper.resolveMethod(-5224503243361294120L, 64722640287452L)
    val reportFlag = try {
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // The mismatch report is logged only when the reflective call returns a string that
    // parseBoolean reads as true; null or any other value counts as false.
    if (java.lang.Boolean.parseBoolean(reportFlag)) {
      logger.warn(
        decryptString(-1778095620 - 16239, -1778095620 - 8361, stringSeed) + text +
        decryptString(-1778095620 - 16238, -1778095620 - 16667, stringSeed) + state.font?.name +
        decryptString(-1778095620 - 16237, 1778095620 + 10575, stringSeed) + dw +
        decryptString(-1778095620 - 16244, -1778095620 - 6512, stringSeed) + dh +
        decryptString(-1778095620 - 16243, -1778095620 - 23018, stringSeed) + desiredWidth +
        decryptString(-1778095620 - 16244, -1778095620 - 6512, stringSeed) + desiredHeight +
        decryptString(-1778095620 - 16242, 1778095620 + 1935, stringSeed) + actualWidth +
        decryptString(-1778095620 - 16244, -1778095620 - 6512, stringSeed) + actualHeight
      )
    }

    // Stretch mode fits both axes exactly, growing or shrinking, for example 0.9 for 100 measured
    // against 90 wanted, or 1.1 for 100 against 110.
    val newScaleX = if (shouldStretch) {
      desiredWidth / actualWidth
    }
    else if (dw > 0 || dh > 0) {
      minOf(desiredWidth / actualWidth, 1.0) // never scale up
    }
    else {
      // Without stretch, text that is no larger than the target on both axes is left alone, for
      // example 80 wide against 90 with equal height.
      return null // No transform needed, text fits within target area
    }

    // The y factor follows the same rule as x, so a text too wide but not too tall keeps a y scale
    // of 1.0 without stretch.
    val newScaleY = if (shouldStretch) {
      desiredHeight / actualHeight
    }
    else if (dw > 0 || dh > 0) {
      minOf(desiredHeight / actualHeight, 1.0)
    }
    else {
      return null // No transform needed, text fits within target area
    }

    return Pair(newScaleX, newScaleY)
  }

  // A missing cached image skips the command; the command's own transform is applied on a copy so
  // it does not build up on the shared graphics.
  private fun drawLxImage(cmd: LxDrawImageCommand, graphics: Graphics2D) {
    val image = cmd.image.fromLx() ?: return

    val g = graphics.create() as Graphics2D
    g.transform(cmd.transform.fromLx())
    UIUtil.drawImage(g, image, cmd.dst.fromLx(), null, null)
    g.dispose()
  }

  // Images come from the client-wide cache keyed by this panel's luxId; a miss returns null.
  private fun LxImage.fromLx(): BufferedImage? {
    return luxService.imageCache.getCachedImage(component.luxId, this)
  }

  // Called from the panel's painting; it copies the current buffer onto the target graphics, then
  // lets listeners draw on top of it.
  fun draw(g: Graphics2D) {
    // nothing is drawn until the first draw command arrives
    if (noDrawCommandReceivedYet) return

    bufferManager.draw(g)
    listeners.forEach { it.afterBitmapBufferDrawn(g) }
  }

  // Only a texture whose image is missing returns null; unknown paint types throw. Gradient cycle
  // and color-space values are ordinals into the AWT enums, for example cycleMode 0 is NO_CYCLE
  // and 2 is REPEAT, and an out-of-range ordinal throws.
  private fun fromLx(paint: LxPaint): java.awt.Paint? {
    when (paint) {
      is LxColorPaint -> return paint.color.toColor()
      is LxTexturePaint -> {
        val img = paint.image.fromLx() ?: return null
        // a HiDPI image is replaced by its delegate when that is a BufferedImage
        val delegate = (img as? HiDPIImage)?.delegate
        // Falls back to the cached image itself when it is not HiDPI or its delegate is not a
        // BufferedImage.
        val bufferedImage = (delegate as? BufferedImage) ?: img
        val anchor = paint.anchor
        // The anchor rectangle fixes where one tile of the texture lies in user space, and so how
        // the image repeats.
        val rect2D = Rectangle2D.Double(anchor.x, anchor.y, anchor.width, anchor.height)
        return TexturePaint(bufferedImage, rect2D)
      }

      is LxLinearGradientPaint ->
        return LinearGradientPaint(
          paint.startPoint.fromLxDouble(),
          paint.endPoint.fromLxDouble(),
          paint.fractions,
          paint.colors.map { it.toColor() }.toTypedArray(),
          MultipleGradientPaint.CycleMethod.entries[paint.cycleMode],
          MultipleGradientPaint.ColorSpaceType.entries[paint.colorSpace],
          paint.transform.fromLx()
        )

      is LxGradientPaint ->
        return GradientPaint(
          paint.point1.fromLxDouble(),
          paint.color1.toColor(),
          paint.point2.fromLxDouble(),
          paint.color2.toColor(),
          paint.isCyclic
        )

      is LxRadialGradientPaint ->
        return RadialGradientPaint(
          paint.centerPoint.fromLxDouble(),
          paint.radius,
          paint.focusPoint.fromLxDouble(),
          paint.fractions,
          paint.colors.map { it.toColor() }.toTypedArray(),
          MultipleGradientPaint.CycleMethod.entries[paint.cycleMode],
          MultipleGradientPaint.ColorSpaceType.entries[paint.colorSpace],
          paint.transform.fromLx()
        )

      else -> error(decryptString(605412330 - (-22758).toChar().code, -605412330 - -(-27577).toChar().code, 130828393425081L.toInt()) + paint)
    }
  }

  // Reported by the buffer manager for whichever buffer kind was chosen at construction.
  val bitmapSizeInBytes: Long
    get() = bufferManager.getBufferSizeInBytes()
}
