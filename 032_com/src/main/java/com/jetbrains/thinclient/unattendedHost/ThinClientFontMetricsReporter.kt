/*
 * Measures character advances (the first 128 code points plus one CJK and one Hangul sample) for
 * UI, editor and monospaced fonts and pushes them to a remote control session. initialize wires
 * display, look-and-feel, color-scheme and registry listeners to updateFontMetrics, which builds
 * RemoteTextRenderingProperties through getTextRenderingProperties and collectMetrics, then
 * records the sent keys in sentMetricsKeys. onMisSizedTextRendering gathers keys for fonts painted
 * with other parameters into scheduledMetricsKeys and hands them to sendMetricsIfNotYet in one
 * later event-queue pass. sendMetricsIfNotYet skips any key already in sentMetricsKeys. Log text,
 * font names and registry keys come from decodeString, which decodes lazily and caches.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.FontMetricsAccessor
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import kotlin.math.roundToInt
import sun.java2d.SunGraphicsEnvironment

/**
 * Implements the two base hooks: initialize subscribes to changes, and onMisSizedTextRendering
 * requests extra metrics on demand.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  companion object {
    /**
     * encodedStrings is built once when the companion loads; decodedStrings is a cache of the same
     * size, filled slot by slot by decodeString.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls<String>(encodedStrings.size)

    // Unpacks the string table: two packed parts of length-prefixed chunks, each part masked with its own key
    private fun unpackStrings(): Array<String?> {
      // The table has 45 slots, and count is the next free slot; slots never reached stay null.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var packed = ""
      // The first part starts with mask 87 and a first chunk of 70 characters; the second part
      // switches to mask 88 and a first chunk of 2.
      var mask = 87
      var lastPart = false
      var chunkLength = 70
      var pos = 0
      while (true) {
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the part mask combined with a per-position value that
          // repeats every 7 characters.
          val charMask = when (index % 7) {
            0 -> 12
            1 -> 76
            2 -> 112
            3 -> 76
            4 -> 35
            5 -> 122
            else -> 50
          }
          chars[index] = (chars[index].code xor (mask xor charMask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        pos += chunkLength
        // After a chunk, the next character holds the following chunk's length and is skipped, so
        // chunks and length markers alternate.
        if (pos < packed.length) {
          chunkLength = packed[pos].code
          pos++
        }
        else if (!lastPart) {
          packed = ""
          mask = 88
          lastPart = true
          chunkLength = 2
          pos = 0
        }
        else {
          return strings
        }
      }
    }

    /**
     * Maps the low byte of an entry's first character to an offset, which decodeString subtracts
     * from both key bytes.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 33
      1 -> 102
      2 -> 199
      3 -> 85
      4 -> 130
      5 -> 141
      6 -> 169
      7 -> 188
      8 -> 252
      9 -> 107
      10 -> 184
      11 -> 181
      12 -> 173
      13 -> 80
      14 -> 57
      15 -> 73
      16 -> 135
      17 -> 147
      18 -> 145
      19 -> 189
      20 -> 113
      21 -> 255
      22 -> 216
      23 -> 234
      24 -> 61
      25 -> 120
      26 -> 76
      27 -> 215
      28 -> 84
      29 -> 78
      30 -> 74
      31 -> 66
      32 -> 244
      33 -> 148
      34 -> 150
      35 -> 225
      36 -> 60
      37 -> 182
      38 -> 23
      39 -> 43
      40 -> 41
      41 -> 110
      42 -> 38
      43 -> 45
      44 -> 133
      45 -> 159
      46 -> 197
      47 -> 192
      48 -> 25
      49 -> 166
      50 -> 5
      51 -> 154
      52 -> 168
      53 -> 227
      54 -> 93
      55 -> 96
      56 -> 186
      57 -> 195
      58 -> 51
      59 -> 214
      60 -> 193
      61 -> 180
      62 -> 238
      63 -> 86
      64 -> 152
      65 -> 229
      66 -> 29
      67 -> 39
      68 -> 236
      69 -> 203
      70 -> 208
      71 -> 104
      72 -> 149
      73 -> 243
      74 -> 232
      75 -> 146
      76 -> 117
      77 -> 1
      78 -> 88
      79 -> 224
      80 -> 183
      81 -> 241
      82 -> 153
      83 -> 98
      84 -> 201
      85 -> 134
      86 -> 99
      87 -> 217
      88 -> 8
      89 -> 65
      90 -> 58
      91 -> 219
      92 -> 46
      93 -> 139
      94 -> 55
      95 -> 209
      96 -> 190
      97 -> 137
      98 -> 156
      99 -> 50
      100 -> 142
      101 -> 242
      102 -> 91
      103 -> 12
      104 -> 239
      105 -> 178
      106 -> 191
      107 -> 11
      108 -> 204
      109 -> 251
      110 -> 9
      111 -> 115
      112 -> 162
      113 -> 4
      114 -> 177
      115 -> 174
      116 -> 82
      117 -> 172
      118 -> 40
      119 -> 36
      120 -> 32
      121 -> 21
      122 -> 17
      123 -> 92
      124 -> 250
      125 -> 157
      126 -> 176
      127 -> 233
      128 -> 7
      129 -> 52
      130 -> 207
      131 -> 122
      132 -> 205
      133 -> 235
      134 -> 198
      135 -> 28
      136 -> 223
      137 -> 95
      138 -> 77
      139 -> 10
      140 -> 108
      141 -> 127
      142 -> 248
      143 -> 136
      144 -> 116
      145 -> 230
      146 -> 44
      147 -> 22
      148 -> 67
      149 -> 221
      150 -> 90
      151 -> 187
      152 -> 220
      153 -> 31
      154 -> 202
      155 -> 30
      156 -> 114
      157 -> 101
      158 -> 75
      159 -> 185
      160 -> 237
      161 -> 54
      162 -> 131
      163 -> 218
      164 -> 87
      165 -> 97
      166 -> 35
      167 -> 103
      168 -> 246
      169 -> 64
      170 -> 49
      171 -> 18
      172 -> 79
      173 -> 72
      174 -> 140
      175 -> 26
      176 -> 155
      177 -> 171
      178 -> 249
      179 -> 53
      180 -> 89
      181 -> 125
      182 -> 111
      183 -> 6
      184 -> 254
      185 -> 165
      186 -> 160
      187 -> 245
      188 -> 13
      189 -> 56
      190 -> 0
      191 -> 164
      192 -> 105
      193 -> 62
      194 -> 226
      195 -> 71
      196 -> 196
      197 -> 83
      198 -> 81
      199 -> 179
      200 -> 124
      201 -> 151
      202 -> 228
      203 -> 16
      204 -> 63
      205 -> 100
      206 -> 161
      207 -> 143
      208 -> 106
      209 -> 109
      210 -> 27
      211 -> 20
      212 -> 231
      213 -> 200
      214 -> 70
      215 -> 158
      216 -> 3
      217 -> 170
      218 -> 126
      219 -> 69
      220 -> 194
      221 -> 138
      222 -> 34
      223 -> 15
      224 -> 59
      225 -> 163
      226 -> 94
      227 -> 206
      228 -> 118
      229 -> 213
      230 -> 211
      231 -> 2
      232 -> 123
      233 -> 112
      234 -> 37
      235 -> 247
      236 -> 24
      237 -> 175
      238 -> 48
      239 -> 19
      240 -> 119
      241 -> 14
      242 -> 129
      243 -> 47
      244 -> 42
      245 -> 132
      246 -> 253
      247 -> 167
      248 -> 240
      249 -> 68
      250 -> 222
      251 -> 128
      252 -> 210
      253 -> 121
      254 -> 212
      else -> 144
    }

    private fun decodeString(
      numKey: Int,
      datKey: Int,
      tabKey: Int
    ): String {
      // Only the low 16 bits of (numKey xor tabKey xor 15325) are used as the table index, so
      // callers pass arithmetic expressions that reduce to a small index.
      val key: Int = ((numKey xor tabKey) xor 15325) and 65535
      // Each entry is decoded at most once; later calls return the interned cached string.
      if (decodedStrings[key] == null) {
        val original: CharArray = encodedStrings[key]!!.toCharArray()
        val r: Int = keyOffset(original[0].code and 255)
        // k1 comes from the low byte and k2 from the high byte of datKey xor tabKey, both shifted
        // down by r and wrapped into 0..255; for example a low byte of 10 with r = 30 gives -20 +
        // 256 = 236.
        var k1: Int = ((datKey xor tabKey) and 255) - r
        if (k1 < 0) k1 += 256
        var k2: Int = (((datKey xor tabKey) and 65535) ushr 8) - r
        if (k2 < 0) k2 += 256
        var i: Int = 0
        while (i < original.size) {
          // Even positions use k1 and odd positions use k2. After each step the key is rotated
          // right by 3 within 8 bits and XORed with the character just produced, so every output
          // depends on all earlier characters of the same parity.
          if (i % 2 == 0) {
            original[i] = (original[i].code xor k1).toChar()
            k1 = (((k1 ushr 3) or (k1 shl 5)) xor original[i].code) and 255
          } else {
            original[i] = (original[i].code xor k2).toChar()
            k2 = (((k2 ushr 3) or (k2 shl 5)) xor original[i].code) and 255
          }
          ++i
        }
        decodedStrings[key] = String(original).intern()
      }
      return decodedStrings[key]!!
    }
  }

  /**
   * Supplies FontRenderContext-based metrics and per-code-point advance widths that the standard
   * AWT API does not expose.
   */
  private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * The cast throws ClassCastException if the local graphics environment is not a
   * SunGraphicsEnvironment.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Observers attached in initialize run updateFontMetrics when this list changes.
   */
  private val monitorScales = Property(emptyList<Double>())

  // For main font metrics reported through textRenderingProperties.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  // For getting metrics on demand (when the text rendering look differs from IDE's own).
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Collects the distinct horizontal scale factors of all screens in ascending order; for example,
   * screens at 1.0, 2.0 and 1.0 give [1.0, 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  /** Matches the font size used by the AI Assistant panel by default. */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  /**
   * Six size/style pairs derived from the UI size; a base size of 13 gives 14 plain (13 × 1.1 =
   * 14.3, rounded), 13 bold, and 13, 12, 11 and 9 plain.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> =
    listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      (baseUiFontSize - 1F) to Font.PLAIN,
      (baseUiFontSize - 2F) to Font.PLAIN,
      (baseUiFontSize - 4F) to Font.PLAIN,
    )


  /**
   * Builds a render context from the transform and both hints, then measures with it. The key
   * stores scaleX as a float, so it matches keys built from a Graphics2D device transform.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    val metrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Produces 128 widths, indexed by code point.
    val fontAscii = (0 .. 127).map { fontMetricsAccessor.codePointWidth(metrics, it) }.toFloatArray()

    // The CJK and Hangul samples are measured on a fallback font only for editor fonts; UI and
    // monospaced fonts are measured as they are.
    val nonLatinFont = if (fontType == FontType.Editor)
      UIUtil.getFontWithFallback(font)   // Will substitute a font that supports CJK
    else
      font
    val nonLatinFontMetrics = fontMetricsAccessor.getMetrics(nonLatinFont, fontRenderContext)

    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(
        fontAscii,
        fontMetricsAccessor.codePointWidth(nonLatinFontMetrics, '一'.code), // CJK ideograph
        fontMetricsAccessor.codePointWidth(nonLatinFontMetrics, '가'.code), // Hangul syllable
      )
    )
  }

  /**
   * Reads the current UI and editor antialiasing and fractional-metrics settings, logs them with
   * the screen scales, and gathers three metric lists. Each list is empty when its font does not
   * match the expected name or family.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Truncating the Long literal to Int keeps its low 32 bits, which serve as tabKey for every
    // decodeString call in this method.
    val stringKey = 122517881600895L.toInt()

    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.adjustedFractionalMetricsValue
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.editorFractionalMetricsHint
    val scales = monitorScales.value

    // The !! operators make this method throw if either antialiasing key for the current scope is
    // null.
    logger.info(decodeString(-355461840 - 38031, -355461840 - 37426, stringKey) + textAntiAliasingHintToLx(uiAA!!) +
                decodeString(-355461840 - 38026, -355461840 - 13924, stringKey) + fractionalMetricsEnabled(uiFM) +
                decodeString(-355461840 - 38025, -355461840 - 21468, stringKey) + textAntiAliasingHintToLx(editorAA!!) +
                decodeString(-355461840 - 38028, 355461840 + 33089, stringKey) + fractionalMetricsEnabled(editorFM) +
                decodeString(-355461840 - 38027, -355461840 - 30079, stringKey) + scales)

    // The UI font is read from UIManager. Its metrics are collected only when its name equals one
    // fixed decoded name; otherwise only a log line is written.
    val uiFont = UIManager.getFont(decodeString(-355461840 - 38022, -355461840 - 34707, stringKey))

    val baseFontMetrics: List<FontMetrics> = if (uiFont.name != decodeString(-355461840 - 38021, 355461840 + 7456, stringKey)) {
      logger.info(decodeString(-355461840 - 38018, 355461840 + 5636, stringKey))
      listOf()
    }
    else {
      buildList {
        typicallyUsedFontVariants(uiFont.size2D).forEach { (size, style) ->
          val font = uiFont.deriveFont(style, size)
          // Each variant contributes one to three entries per screen scale, as decided by
          // collectMetrics.
          addAll(collectMetrics(scales, editorAA, uiAA, editorFM, uiFM, FontType.UI, font!!, style, size))
        }
      }.also { allMetrics ->
        logger.info(decodeString(-355461840 - 38024, 355461840 + 13687, stringKey) + uiFont.name + decodeString(-355461840 - 38023, 355461840 + 22760, stringKey)
                    + allMetrics.map { it.key.fontSize }.distinct())
      }
    }

    val editorColorsScheme = EditorColorsManager.getInstance().globalScheme
    val editorFont = editorColorsScheme.fontPreferences
    val editorFontFamily = editorFont.fontFamily

    // Editor metrics are collected only for one decoded family name. toSet removes repeated sizes,
    // so an editor size of 13 with a UI size of 13 gives the sizes {13, 14}.
    val editorMetrics: List<FontMetrics> = if (editorFontFamily == decodeString(-355461840 - 38019, -355461840 - 33449, stringKey)) {
      val distinctSizes = arrayOf(
        editorFont.getSize2D(editorFontFamily),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D),
      ).toSet()
      val regularSubFamily = editorFont.regularSubFamily
      val boldSubFamily = editorFont.boldSubFamily

      buildList {
        distinctSizes.forEach { size ->
          for (style in (0 .. 3)) {  // All possible combinations of text styles (0: plain, 1: bold, 2: italic, 3: bold + italic)
            val font = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, style, size)
            addAll(collectMetrics(scales, editorAA, uiAA, editorFM, uiFM, FontType.Editor, font, style, size))
          }
        }
      }.also { allMetrics ->
        logger.info(decodeString(-355461840 - 38013, -355461840 - 10935, stringKey) + editorFontFamily +
                    decodeString(-355461840 - 38016, -355461840 - 38097, stringKey) + distinctSizes)
      }
    }
    else {
      logger.info(decodeString(-355461840 - 38015, 355461840 + 17005, stringKey))
      listOf()
    }

    // The monospaced font is measured only in plain style at its own size; FontType.Monospaced
    // makes collectMetrics return exactly one entry per scale.
    val monospacedFont = UIManager.getFont(decodeString(-355461840 - 38010, -355461840 - 16097, stringKey))
    val monospacedFontSize = monospacedFont.size2D

    val monospacedMetrics: List<FontMetrics> = if (monospacedFont.name == decodeString(-355461840 - 38009, 355461840 + 32450, stringKey)) {
      collectMetrics(scales, editorAA, uiAA, editorFM, uiFM, FontType.Monospaced, monospacedFont!!, 0, monospacedFontSize).also {
        logger.info(decodeString(-355461840 - 38012, -355461840 - 13095, stringKey) + monospacedFontSize)
      }
    }
    else {
      logger.info(decodeString(-355461840 - 38011, 355461840 + 9960, stringKey))
      listOf()
    }

    // The UI and editor hints are converted to protocol values, and the metrics are concatenated
    // in UI, editor, monospaced order.
    return RemoteTextRenderingProperties(
        textAntiAliasingHintToLx(uiAA),
        fractionalMetricsEnabled(uiFM),
        textAntiAliasingHintToLx(editorAA),
        fractionalMetricsEnabled(editorFM),
        baseFontMetrics + editorMetrics + monospacedMetrics,
      )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 49730248568742L.toInt()
    // The nested disposable ends with the lifetime and owns the message-bus connection and both
    // registry listeners.
    val nested = lifetime.createNestedDisposable()

    // A display change recomputes the scales on the event thread, and the monitorScales observer
    // then rebuilds the metrics.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }

    // Fills the scale list from the current screens before the observer below is attached.
    updateMonitorScales()

    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Look-and-feel and global color-scheme changes rebuild all metrics.
    ApplicationManager.getApplication().messageBus.connect(nested).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    }

    // A change to either registry value is moved to the event thread before rebuilding the
    // metrics.
    Registry.get(decodeString(-1177795020 + 36403, -1177795020 + 16838, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, nested)

    Registry.get(decodeString(-1177795020 + 36402, -1177795020 + 33639, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, nested)
  }

  /**
   * Does nothing unless a registry flag, default false, is on. Fonts whose family is not one of
   * three decoded names are ignored.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 77861089581197L.toInt()
    if (!Registry.`is`(decodeString(1922403690 + 38373, -1922403690 - 50154, stringKey), false)) return

    val font: Font = g.getFont()
    val fontType = when (font.family) {
      decodeString(1922403690 + 38406, -1922403690 - 36146, stringKey) -> FontType.UI
      decodeString(1922403690 + 38408, -1922403690 - 55827, stringKey) -> FontType.Editor
      decodeString(1922403690 + 38407, 1922403690 + 45067, stringKey) -> FontType.Monospaced
      else -> return
    }

    // Built from the painted font, the device scale and the graphics hints, so it compares equal
    // to keys made by captureMetrics for the same parameters.
    val key = FontMetricsKey(
      fontType,
      font.style,
      font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)),
    )

    // The empty check must come before add. Only the add that turns an empty set non-empty queues
    // the pass, and repeated keys return early. For example, three new keys during one paint lead
    // to a single invokeLater that sends all three.
    val firstScheduledKey = scheduledMetricsKeys.isEmpty()

    if (!scheduledMetricsKeys.add(key)) return
    if (firstScheduledKey) {
      SwingUtilities.invokeLater {
        // Sends all keys scheduled until this runs at once
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        // Clearing after the send lets the next new key queue a fresh pass.
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Skips keys already in sentMetricsKeys, rebuilds the font and render parameters from each
   * remaining key, and fires all new metrics in one event.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 91215949514107L.toInt()

    val newMetrics = mutableListOf<FontMetrics>()

    for (key in keys) {
      // Skip keys whose metrics were already sent
      if (!sentMetricsKeys.add(key)) {
        logger.debug { decodeString(-565960260 + 56530, 565960260 - 36779, stringKey) + key + decodeString(-565960260 + 56531, 565960260 - 54326, stringKey) }
        continue
      }

      // Copying the font properties that matter
      val font = when (key.fontType) {
        // UI and monospaced fonts are derived from the UIManager fonts with the key's style and
        // size. Editor fonts come from FontFamilyService with a decoded family and the current
        // scheme's subfamilies.
        FontType.UI -> UIManager.getFont(decodeString(-565960260 + 56519, 565960260 - 53847, stringKey)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.let { fontPreferences ->
          FontFamilyService.getFont(decodeString(-565960260 + 56520, 565960260 - 39119, stringKey), fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decodeString(-565960260 + 56516, -565960260 + 29931, stringKey)).deriveFont(key.style, key.fontSize)
      }

      // The key's scale becomes a uniform transform, and its protocol values are converted back
      // into AWT hints, reversing what captureMetrics recorded.
      val scale = key.monitorScale.toDouble()
      val transform = AffineTransform.getScaleInstance(scale, scale)

      val antialiasingHint = toAwtHint(key.antiAliasing)
      val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)

      newMetrics.add(captureMetrics(key.fontType, font!!, key.style, key.fontSize, transform!!, antialiasingHint, fractionalMetricsHint).also {
        logger.info(decodeString(-565960260 + 56517, 565960260 - 31272, stringKey) + key)
      })
    }

    // If every key had already been sent, nothing is fired.
    if (newMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(newMetrics)
    }
  }

  /**
   * Returns a [FontMetrics] instance for each possible combination of Font Renderer parameters (per each detected monitor scale).
   */
  private fun collectMetrics(
    monitorScales: List<Double>,
    editorAA: Any?,
    uiAA: Any?,
    editorFM: Any,
    uiFM: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float
  ): List<FontMetrics> = buildList {
    // For each scale, the first capture uses the font type's own hints: editor hints for editor
    // fonts and UI hints for the other types.
    monitorScales.forEach { scale ->
      val transform = AffineTransform.getScaleInstance(scale, scale)!!

      val aaHint = if (fontType == FontType.Editor) editorAA else uiAA
      val fmHint = if (fontType == FontType.Editor) editorFM else uiFM

      add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint!!, fmHint))

      // Monospaced fonts always yield one entry per scale, and UI fonts do too when the two
      // fractional-metrics settings are equal. UI fonts with differing settings get a second entry
      // with uiAA and editorFM. Editor fonts yield one entry when both hints match, otherwise a
      // second entry with uiAA and uiFM.
      if (fontType == FontType.Monospaced || editorFM == uiFM && (fontType != FontType.Editor || (editorAA == uiAA))) {
        return@forEach  // same value, no need to add it twice
      }
      // Also capture with the UI antialiasing hint and the other fractional metrics setting
      add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA!!, if (fontType == FontType.Editor) uiFM else editorFM))
      // When both editor hints differ from the UI hints, a third editor entry covers uiAA with
      // editorFM, so all combinations are captured.
      if (fontType == FontType.Editor && (editorAA != uiAA) && (editorFM != uiFM)) {
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA, editorFM))
      }
    }
  }

  /**
   * Does nothing unless a registry flag, default false, is on. Otherwise it sends the full
   * properties to the session.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 131710989696973L.toInt()
    if (!Registry.`is`(decodeString(1522640190 - 57604, 1522509120 + 59101, stringKey), false)) return

    val textRenderingProps = getTextRenderingProperties()

    session.textRenderingProperties.set(textRenderingProps)

    // Remember the keys already sent with the text rendering properties
    sentMetricsKeys.clear()
    // The set is cleared before refilling. Keys sent earlier on demand but missing from this batch
    // can therefore be sent again by sendMetricsIfNotYet.
    textRenderingProps.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
  }
}
