/*
 * Measures glyph advances of the UI, editor and monospaced fonts under the local antialiasing and
 * fractional-metrics hints, once for each distinct monitor scale, and publishes them on a remote
 * control session. initialize connects display, look-and-feel, color-scheme and registry changes
 * to updateFontMetrics, which rebuilds the full property set through getTextRenderingProperties
 * and records the sent keys in sentMetricsKeys. onMisSizedTextRendering gathers keys for text
 * drawn with uncovered settings into scheduledMetricsKeys until the next event-queue turn.
 * sendMetricsIfNotYet then captures and fires only keys missing from sentMetricsKeys. Literal
 * strings for logs, registry keys, UIManager keys and font-name checks are resolved through
 * decryptString.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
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
import sun.java2d.SunGraphicsEnvironment

/**
 * One logger for the file; it is keyed to the reporter class.
 */
private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Holds mutable state for one reporter: the monitor-scale property, the keys already sent and the
 * keys waiting for a batched send.
 */
internal class ThinClientFontMetricsReporter {
  companion object {
    // Strings are kept encoded and decoded on first use.
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings with the same 45 slots; a slot stays null until
     * decryptString first resolves it.
     */
    private val decryptedStrings: Array<String?>

    /**
     * The second unpack call writes from the index returned by the first, so both packed sources
     * fill one shared array.
     */
    init {
      val strings = arrayOfNulls<String>(45)
      val count = unpackStrings("", 'F'.code, 74, strings, 0)
      unpackStrings("", 2, 127, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Splits length-prefixed chunks out of the packed text and unmasks each of them.
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Writing starts at start, so a later call appends after an earlier one.
      var count = start
      var position = 0
      // The caller supplies only the first chunk length; each later length is the code of the
      // single char placed just before its chunk.
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The mix value cycles through seven constants by position, so position 9 uses 9 % 7 =
          // 2. XOR with mask xor mix reverses itself, so the same step both masks and unmasks.
          val mix = when (j % 7) {
            0 -> 17
            1 -> 9
            2 -> 70
            3 -> 110
            4 -> 4
            5 -> 30
            else -> 122
          }
          chars[j] = (chars[j].code xor (mask xor mix)).toChar()
        }
        // Interned so that equal unpacked strings share one instance.
        target[count++] = String(chars).intern()
        position += length
        // Returns the next free index once the read position reaches or passes the end of the
        // packed text.
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
        position++
      }
    }

    /**
     * The slot is index xor key xor 0x7927, cut to 16 bits, and must land in 0..44. Each slot is
     * decoded once and then served from decryptedStrings.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x7927) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from a fixed table. Values not
        // listed, which can only be 255, take the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 93; 1 -> 112; 2 -> 1; 3 -> 174; 4 -> 126; 5 -> 49; 6 -> 54; 7 -> 164
          8 -> 252; 9 -> 185; 10 -> 169; 11 -> 197; 12 -> 130; 13 -> 235; 14 -> 32; 15 -> 136
          16 -> 60; 17 -> 23; 18 -> 201; 19 -> 240; 20 -> 255; 21 -> 245; 22 -> 202; 23 -> 216
          24 -> 50; 25 -> 249; 26 -> 195; 27 -> 150; 28 -> 89; 29 -> 205; 30 -> 168; 31 -> 238
          32 -> 46; 33 -> 237; 34 -> 87; 35 -> 178; 36 -> 158; 37 -> 41; 38 -> 88; 39 -> 186
          40 -> 157; 41 -> 131; 42 -> 124; 43 -> 154; 44 -> 22; 45 -> 192; 46 -> 79; 47 -> 30
          48 -> 152; 49 -> 82; 50 -> 11; 51 -> 123; 52 -> 63; 53 -> 184; 54 -> 3; 55 -> 213
          56 -> 103; 57 -> 129; 58 -> 248; 59 -> 73; 60 -> 9; 61 -> 141; 62 -> 220; 63 -> 29
          64 -> 145; 65 -> 81; 66 -> 83; 67 -> 118; 68 -> 33; 69 -> 247; 70 -> 230; 71 -> 243
          72 -> 253; 73 -> 75; 74 -> 119; 75 -> 113; 76 -> 13; 77 -> 214; 78 -> 105; 79 -> 242
          80 -> 25; 81 -> 203; 82 -> 221; 83 -> 134; 84 -> 155; 85 -> 31; 86 -> 69; 87 -> 44
          88 -> 180; 89 -> 45; 90 -> 56; 91 -> 246; 92 -> 228; 93 -> 133; 94 -> 24; 95 -> 148
          96 -> 236; 97 -> 91; 98 -> 176; 99 -> 34; 100 -> 65; 101 -> 102; 102 -> 217; 103 -> 144
          104 -> 200; 105 -> 71; 106 -> 47; 107 -> 95; 108 -> 4; 109 -> 14; 110 -> 196; 111 -> 177
          112 -> 229; 113 -> 212; 114 -> 62; 115 -> 135; 116 -> 179; 117 -> 27; 118 -> 138; 119 -> 115
          120 -> 182; 121 -> 241; 122 -> 21; 123 -> 90; 124 -> 74; 125 -> 215; 126 -> 117; 127 -> 165
          128 -> 5; 129 -> 51; 130 -> 140; 131 -> 20; 132 -> 38; 133 -> 70; 134 -> 77; 135 -> 86
          136 -> 120; 137 -> 18; 138 -> 125; 139 -> 251; 140 -> 57; 141 -> 94; 142 -> 37; 143 -> 36
          144 -> 16; 145 -> 191; 146 -> 61; 147 -> 161; 148 -> 7; 149 -> 6; 150 -> 162; 151 -> 10
          152 -> 156; 153 -> 218; 154 -> 28; 155 -> 137; 156 -> 207; 157 -> 85; 158 -> 101; 159 -> 15
          160 -> 233; 161 -> 80; 162 -> 26; 163 -> 199; 164 -> 127; 165 -> 100; 166 -> 59; 167 -> 181
          168 -> 224; 169 -> 114; 170 -> 172; 171 -> 170; 172 -> 68; 173 -> 160; 174 -> 17; 175 -> 226
          176 -> 153; 177 -> 66; 178 -> 208; 179 -> 194; 180 -> 159; 181 -> 206; 182 -> 96; 183 -> 72
          184 -> 8; 185 -> 78; 186 -> 55; 187 -> 2; 188 -> 225; 189 -> 58; 190 -> 122; 191 -> 222
          192 -> 84; 193 -> 166; 194 -> 223; 195 -> 232; 196 -> 35; 197 -> 183; 198 -> 146; 199 -> 219
          200 -> 209; 201 -> 110; 202 -> 175; 203 -> 198; 204 -> 128; 205 -> 52; 206 -> 19; 207 -> 149
          208 -> 250; 209 -> 211; 210 -> 40; 211 -> 139; 212 -> 254; 213 -> 143; 214 -> 99; 215 -> 151
          216 -> 116; 217 -> 204; 218 -> 0; 219 -> 171; 220 -> 98; 221 -> 107; 222 -> 190; 223 -> 121
          224 -> 193; 225 -> 53; 226 -> 244; 227 -> 142; 228 -> 64; 229 -> 239; 230 -> 189; 231 -> 132
          232 -> 42; 233 -> 92; 234 -> 106; 235 -> 163; 236 -> 104; 237 -> 48; 238 -> 76; 239 -> 187
          240 -> 231; 241 -> 39; 242 -> 234; 243 -> 109; 244 -> 97; 245 -> 210; 246 -> 67; 247 -> 12
          248 -> 108; 249 -> 173; 250 -> 188; 251 -> 147; 252 -> 111; 253 -> 167; 254 -> 43
          else -> 227
        }
        // Two 8-bit starting keys come from the low byte and the next byte of seed xor key, each
        // reduced by the offset and wrapped into 0..255. For example, 20 - 50 = -30 becomes 226.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char is decoded, its key is
        // rotated right by 3 within 8 bits and XORed with that decoded char, so each char depends
        // on every earlier char of the same parity. For example, key 0x01 rotates to 0x20.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      // Returns the cached value, including on calls after the first.
      return decryptedStrings[slot]!!
    }
  }

  // The JBR accessor supplies both the metrics objects and the per-code-point widths used by
  // captureMetrics.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  // The cast throws ClassCastException unless the platform graphics environment is a
  // SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // Reactive list of distinct, ascending monitor scales. initialize advises it so that each new
  // value triggers a full metrics update.
  private val monitorScales = Property<List<Double>>(emptyList())

  private fun updateMonitorScales() {
    // Only the horizontal scale of each screen's default transform counts. Screens at 2.0, 1.0 and
    // 2.0 give [1.0, 2.0], and no screens give an empty list, which produces no metrics.
    monitorScales.value = graphicsEnvironment.screenDevices.map {
      it.defaultConfiguration.defaultTransform.scaleX
    }.distinct().sorted()
  }

  // Rounds 110% of the base size to a whole number, so 13 gives 14.3 and then 14.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = Math.round(baseUiFontSize * 1.1f).toFloat()

  // Six size/style pairs. A base of 13 gives (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN),
  // (11, PLAIN) and (9, PLAIN).
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )
  }

  // Builds a render context from the transform and hints. It records the advance of code points
  // 0..127 as a 128-entry array, plus the advances of U+4E00 and U+AC00, under a key that keeps
  // only the horizontal scale.
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    val standardMetrics = (0..127).map {
      fontMetricsAccessor.codePointWidth(fontMetrics, it)
    }.toFloatArray()
    // Only the editor font is measured for ideographs through UIUtil's fallback font. The other
    // types measure the font itself.
    val ideographicMetricsFont = if (fontType == FontType.Editor) {
      // The editor font may need a fallback font for ideographic characters.
      UIUtil.getFontWithFallback(font)
    }
    else {
      font
    }
    val ideographicMetricsFontMetrics = fontMetricsAccessor.getMetrics(ideographicMetricsFont, fontRenderContext)
    // U+4E00 is the first CJK Unified Ideograph and U+AC00 the first precomposed Hangul syllable;
    // each is measured once.
    val cjkIdeograph = fontMetricsAccessor.codePointWidth(ideographicMetricsFontMetrics, 0x4E00)
    val korean = fontMetricsAccessor.codePointWidth(ideographicMetricsFontMetrics, 0xAC00)
    // All callers build the transform with getScaleInstance(s, s), so scaleX alone identifies it.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint)
      ),
      CharacterAdvances(
        standardMetrics,
        cjkIdeograph = cjkIdeograph,
        korean = korean
      )
    )
  }

  // Keys already delivered to the session. A full update replaces the whole set, and on-demand
  // sends add to it, so each key goes out at most once between full updates.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Reads the hints for the UI scope (false) and the editor scope (true). Long.toInt keeps only
  // the low 32 bits of the literal.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 129281654554820L.toInt()
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()
    // A local snapshot, so every capture in this call uses the same scale list.
    val monitorScales = monitorScales.value

    val uiAntiAliasing = textAntiAliasingHintToLx(uiAntialiasingHint)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAntialiasingHint)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
    logger.info(
      decryptString(-1155991072, -1156004143, stringKey) + uiAntiAliasing +
      decryptString(-1155991065, 1156018615, stringKey) + uiFractionalMetrics +
      decryptString(-1155991066, -1156005899, stringKey) + editorAntiAliasing +
      decryptString(-1155991067, 1156016063, stringKey) + editorFractionalMetrics +
      decryptString(-1155991068, -1156019049, stringKey) + monitorScales)

    // Metrics of the UI font in its typical variants.
    val uiFont = UIManager.getFont(decryptString(-1155991061, -1156018508, stringKey))
    // Assigned in both branches below.
    val uiFontMetrics: List<FontMetrics>
    // UI metrics are captured only when the UI font name equals the expected string; otherwise the
    // list stays empty and the skip is logged.
    if (uiFont.name == decryptString(-1155991062, 1155992636, stringKey)) {
      val typicalFonts = typicallyUsedFontVariants(uiFont.size2D)
      // Each of the six variants yields one to three metrics per scale. With two scales and
      // matching hints that is 6 × 2 = 12.
      uiFontMetrics = typicalFonts.flatMap { (size, style) ->
        val font = uiFont.deriveFont(style, size)
        captureMetricsForScales(monitorScales, this, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.UI, font, style, size)
      }
      // Logs the distinct sizes captured, not each metric.
      logger.info(decryptString(-1155991063, -1156001830, stringKey) + uiFont.name +
                  decryptString(-1155991064, 1155995959, stringKey) + uiFontMetrics.map { it.key.fontSize }.distinct())
    }
    else {
      logger.info(decryptString(-1155991057, 1156010044, stringKey))
      uiFontMetrics = emptyList()
    }

    // Metrics of the editor font in all styles.
    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontMetrics: List<FontMetrics>
    val familyName = fontPreferences.fontFamily
    // Editor metrics follow the same gate, based on the scheme's font family.
    if (familyName == decryptString(-1155991060, 1156004527, stringKey)) {
      // The set removes equal sizes, so editor 13, UI 13 and AI 14 give {13, 14}.
      val sizes = setOf(
        fontPreferences.getSize2D(familyName),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D),
      )
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily
      // Styles PLAIN through BOLD or ITALIC are 0..3, which covers all four style combinations for
      // every size.
      editorFontMetrics = sizes.flatMap { size ->
        (Font.PLAIN..(Font.BOLD or Font.ITALIC)).flatMap { style ->
          val font = FontFamilyService.getFont(familyName, regularSubFamily, boldSubFamily, style, size)
          captureMetricsForScales(monitorScales, this, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Editor, font, style, size)
        }
      }
      logger.info(decryptString(-1155991054, 1156015138, stringKey) + familyName +
                  decryptString(-1155991055, -1156018008, stringKey) + sizes)
    }
    else {
      logger.info(decryptString(-1155991056, -1155991779, stringKey))
      editorFontMetrics = emptyList()
    }

    // Metrics of the monospaced font in its plain style.
    val monospacedFont = UIManager.getFont(decryptString(-1155991049, -1156017419, stringKey))
    // Only the plain style at the font's own size is captured.
    val monospacedFontMetrics: List<FontMetrics>
    val monospacedFontSize = monospacedFont.size2D
    // The same name gate as the UI font, applied to the monospaced font.
    if (monospacedFont.name == decryptString(-1155991050, -1155993722, stringKey)) {
      monospacedFontMetrics = captureMetricsForScales(monitorScales, this, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint,
                                                      FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize)
      logger.info(decryptString(-1155991051, -1155993137, stringKey) + monospacedFontSize)
    }
    else {
      logger.info(decryptString(-1155991052, 1156005844, stringKey))
      monospacedFontMetrics = emptyList()
    }

    // The three lists are joined in the order UI, editor, monospaced.
    return RemoteTextRenderingProperties(
      uiAntiAliasing = uiAntiAliasing,
      uiFractionalMetrics = uiFractionalMetrics,
      editorAntiAliasing = editorAntiAliasing,
      editorFractionalMetrics = editorFractionalMetrics,
      fontMetrics = uiFontMetrics + editorFontMetrics + monospacedFontMetrics,
    )
  }

  // Every call site shown passes this as reporter. The first capture uses the hint pair belonging
  // to the font type: editor hints for Editor, UI hints for UI and Monospaced.
  private fun captureMetricsForScales(monitorScales: List<Double>, reporter: ThinClientFontMetricsReporter, editorAALHint: Any?, uiAALHint: Any?,
                                      editorFMHint: Any, uiFMHint: Any, fontType: FontType,
                                      font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
    return monitorScales.flatMap { scale ->
      val transform = AffineTransform.getScaleInstance(scale, scale)
      val editorAndFallbackMetrics = mutableListOf<FontMetrics>()
      val aaHint = if (fontType == FontType.Editor) editorAALHint else uiAALHint
      val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      // The chosen antialiasing hint must be non-null, because !! throws otherwise.
      editorAndFallbackMetrics += reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint!!, fmHint)
      // Also capture the variants rendered with the other set of hints where the sets differ.
      if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAALHint != uiAALHint) {
        val additionalFMHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint
        editorAndFallbackMetrics += reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAALHint!!, additionalFMHint)
      }
      // For Editor when both hints differ, this adds a third capture, (UI AA, editor FM), for
      // three per scale in total.
      if (fontType == FontType.Editor && editorAALHint != uiAALHint && editorFMHint != uiFMHint) {
        editorAndFallbackMetrics += reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAALHint!!, editorFMHint)
      }
      editorAndFallbackMetrics
    }
  }

  // Does nothing unless the registry flag is on; its default is false.
  private fun updateFontMetrics(session: RemoteControlSession) {
    if (Registry.`is`(decryptString(1583737292, 1583719150, 63227797278913L.toInt()), false)) {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)

      // Cleared first, so keys from earlier settings cannot stop a later on-demand send.
      sentMetricsKeys.clear()
      sentMetricsKeys += textRenderingProperties.fontMetrics.map { it.key }
    }
  }

  /**
   * Register advisors on the [session] sending text rendering properties when they are changed locally.
   */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 96653040689332L.toInt()
    // Ends with the lifetime; it owns the message-bus connection and both registry listeners.
    val disposable = lifetime.createNestedDisposable()

    // Display changes are moved to the Swing thread before the scales are re-read.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }

    // Filled in before advising, so the handler works with the real monitor list.
    updateMonitorScales()

    // Each new scale list leads to a full recapture and resend.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Look-and-feel and color-scheme changes also trigger a full update.
    val connection = application.messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })

    // Changes to either of two registry values trigger a full update as well.
    Registry.get(decryptString(-903325297, 903329510, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
    Registry.get(decryptString(-903325298, -903334820, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
  }

  // Keys collected since the last flush was scheduled. An empty set means no flush is pending.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Invoked with the graphics context that drew mis-sized text. It requests metrics for that exact
  // font and hint combination.
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 117478511623962L.toInt()
    if (!Registry.`is`(decryptString(-1728821726, 1728819407, stringKey), false)) {
      // Disabled unless switched on in the registry.
      return
    }
    val font = g.font
    // The family is matched against three strings; any other family returns without doing
    // anything.
    val fontType = when (font.family) {
      decryptString(-1728821729, -1728814429, stringKey) -> FontType.Editor
      decryptString(-1728821731, 1728826229, stringKey) -> FontType.UI
      decryptString(-1728821732, 1728823198, stringKey) -> FontType.Monospaced
      else -> return
    }
    // The scale comes from the device's default transform, not from the transform of g.
    val key = FontMetricsKey(
      fontType,
      font.style,
      font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    )
    // Checked before add, so only the first key of a batch schedules a flush.
    val shouldSchedule = scheduledMetricsKeys.isEmpty()
    // A key already in the pending batch is ignored.
    if (!scheduledMetricsKeys.add(key)) {
      return
    }
    if (shouldSchedule) {
      // Runs on a later event-queue turn and sends the whole collected set. Clearing the set
      // afterwards lets the next key schedule a new flush.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // sentMetricsKeys.add both tests and records each key, so a key already sent is skipped with a
  // debug log.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 52794970017430L.toInt()
    val metrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      if (!sentMetricsKeys.add(key)) {
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(1232041881, 1232029366, stringKey) + key + decryptString(1232041880, 1232028262, stringKey))
        }
        continue
      }

      // Rebuilds the font from the key. The editor font comes from FontFamilyService with the
      // current scheme's subfamilies; the UI and monospaced fonts are derived from UIManager fonts
      // at the key's style and size.
      val font: Font = when (key.fontType) {
        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.getFontPreferences()
          FontFamilyService.getFont(decryptString(1232041875, 1232032559, stringKey), fontPreferences.getRegularSubFamily(), fontPreferences.getBoldSubFamily(), key.style, key.fontSize)
        }
        FontType.UI -> {
          UIManager.getFont(decryptString(1232041876, 1232014864, stringKey)).deriveFont(key.style, key.fontSize)
        }
        FontType.Monospaced -> {
          UIManager.getFont(decryptString(1232041879, -1232031137, stringKey)).deriveFont(key.style, key.fontSize)
        }
      }
      // The key keeps a single scale, so a uniform transform is rebuilt from it.
      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
      // The key's antialiasing and fractional-metrics values are turned back into AWT hint
      // objects.
      val fontMetrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, key.antiAliasing.toAwtHint(), key.fractionalMetrics.fractionalMetricsAwtHint())
      logger.info(decryptString(1232041878, 1232011732, stringKey) + key)
      metrics += fontMetrics
    }

    // Nothing is fired when every key was already sent.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }
}
