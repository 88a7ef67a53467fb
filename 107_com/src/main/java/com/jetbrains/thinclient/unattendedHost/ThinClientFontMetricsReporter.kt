/*
 * Captures per-character advance widths for a fixed set of fonts, styles, sizes, monitor scales
 * and text-rendering hints, and publishes them on a remote control session. initialize wires
 * display, look-and-feel, color-scheme and registry changes to a full recomputation by
 * getTextRenderingProperties, which is only sent while a registry flag is on.
 * onMisSizedTextRendering collects keys of fonts drawn with parameters not yet reported, batches
 * them until a later event-queue turn, and sendMetricsIfNotYet captures and fires only keys absent
 * from sentMetricsKeys. String constants come from the companion's tables and are cached after
 * first decoding.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.FontPreferences
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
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
import kotlin.math.roundToInt
import sun.java2d.SunGraphicsEnvironment

class ThinClientFontMetricsReporter: ThinClientFontMetricsReporterBase {
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Reactive list of distinct, sorted horizontal scales of all screens; initialize advises it, so
   * assigning a new list here leads into updateFontMetrics.
   */
  private val monitorScales = Property<List<Double>>(emptyList())
  /**
   * Keys the remote side already has: replaced on every full send and extended by
   * sendMetricsIfNotYet, so the same key is never captured twice between full sends.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys queued since the last flush; an empty set means no flush is pending on the event queue.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Only scaleX is read, so a uniform scale per device is assumed; screens at 2.0, 1.0 and 2.0
   * yield [1.0, 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  /**
   * Scales the UI size by 1.1 and rounds to a whole size: 13 gives 14.3, stored as 14; 12 gives
   * 13.2, stored as 13.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    val offset = 1.1f
    return (baseUiFontSize * offset).roundToInt().toFloat()
  }

  /**
   * Six (size, style) pairs derived from one base size; for 13 they are (14, PLAIN), (13, BOLD),
   * (13, PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN).
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> =
    listOf(
      Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
      Pair(baseUiFontSize, Font.BOLD),
      Pair(baseUiFontSize, Font.PLAIN),
      Pair(baseUiFontSize - 1, Font.PLAIN),
      Pair(baseUiFontSize - 2, Font.PLAIN),
      Pair(baseUiFontSize - 4, Font.PLAIN)
    )

  /**
   * Measures one font under one transform and hint pair: the 128 code points 0..127 plus one CJK
   * ideogram and one Hangul syllable, returned with a key holding the scale and the hints
   * converted to the session's model types.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any
  ): FontMetrics {
    val renderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, renderContext)
    val cp0 = 0
    val cp127 = 127
    // Index in the resulting array equals the code point, so the array always has 128 entries.
    val ascii = (cp0..cp127).map { i -> fontMetricsAccessor.codePointWidth(fontMetrics, i) }.toFloatArray()
    // Only editor fonts go through fallback, so the CJK advances for them come from whatever font
    // supplies those glyphs; other kinds are measured with the font as given.
    val fontForCjk = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val cjkMetrics = fontMetricsAccessor.getMetrics(fontForCjk, renderContext)
    val cjkIdeogram = '\u4E00'
    val cjkHangul = '\uAC00'
    val cjkIdeogramAdvance = fontMetricsAccessor.codePointWidth(cjkMetrics, cjkIdeogram.code)
    val cjkHangulAdvance = fontMetricsAccessor.codePointWidth(cjkMetrics, cjkHangul.code)

    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint)
      ),
      CharacterAdvances(ascii, cjkIdeogramAdvance, cjkHangulAdvance)
    )
  }

  /**
   * Reads the current antialiasing and fractional-metrics hints for the UI and editor scopes, then
   * builds metrics for three font kinds; each kind is measured only when its current font matches
   * one fixed family name, otherwise its list is empty. The !! requires getKeyForCurrentScope to
   * return a key for both scopes.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Salt shared by every decryptString call in this method.
    val stringSeed = 41695299962270L.toInt()
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)!!
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)!!
    val editorFMHint = UISettings.editorFractionalMetricsHint
    // Snapshot of the scales; an empty list makes the local captureMetrics return nothing for
    // every font.
    val monitorScales = monitorScales.value

    logger.info(decryptString(-242479500 - 45139, 242479500 + 56616, stringSeed) + textAntiAliasingHintToLx(uiAAHint) +
                decryptString(-242479500 - 45134, 242479500 + 47202, stringSeed) + fractionalMetricsEnabled(uiFMHint) +
                decryptString(-242479500 - 45133, 242610570 - 63799, stringSeed) + textAntiAliasingHintToLx(editorAAHint) +
                decryptString(-242479500 - 45136, 242479500 + 47954, stringSeed) + fractionalMetricsEnabled(editorFMHint) +
                decryptString(-242479500 - 45135, -242479500 - 38410, stringSeed) + monitorScales)

    // Local overload that shadows the member one and loops over the snapshot scales. Each scale
    // yields the font's own-scope hints first, then up to two cross combinations, so the result
    // has between one and three entries per scale.
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      val metrics = mutableListOf<FontMetrics>()
      for (monitorScale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        metrics.add(
          captureMetrics(
            fontType, font, fontStyle, fontSize, transform,
            antialiasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint,
            fractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint))
        // extra variants are captured only where the UI and editor hints differ
        if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
            (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
          // Example: a UI font with differing fractional-metrics hints gives (uiAA, uiFM) and
          // (uiAA, editorFM); an editor font where only fractional metrics differ gives (editorAA,
          // editorFM) and (editorAA, uiFM), since uiAA equals editorAA there. Monospaced fonts
          // never reach this branch.
          metrics.add(
            captureMetrics(
              fontType, font, fontStyle, fontSize, transform,
              antialiasingHint = uiAAHint,
              fractionalMetricsHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint))
        }
        // Only when both hints differ does an editor font get a third entry, so it ends with
        // (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM).
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          metrics.add(
            captureMetrics(
              fontType, font, fontStyle, fontSize, transform,
              antialiasingHint = uiAAHint,
              fractionalMetricsHint = editorFMHint))
        }
      }
      return metrics
    }

    // The UI font's size2D is the base for every UI variant and for two of the editor sizes below.
    val defaultUiFont = UIManager.getFont(decryptString(-242479500 - 45130, 242479500 + 57127, stringSeed))
    val defaultUiFontSize = defaultUiFont.size2D
    val uiFontMetrics: List<FontMetrics> =
      if (defaultUiFont.name == decryptString(-242479500 - 45129, -242479500 - 61703, stringSeed)) {
        // Each of the six variants is measured at every scale and hint combination; with two
        // scales and equal hints that is 12 entries.
        val typicalVariants = typicallyUsedFontVariants(defaultUiFontSize)
        typicalVariants.flatMap { (fontSize, fontStyle) ->
          val uiFont = defaultUiFont.deriveFont(fontStyle, fontSize)
          captureMetrics(FontType.UI, uiFont, fontStyle, fontSize)
        }.also {
          // Logs the distinct sizes that were actually captured, read back from the keys.
          logger.info(decryptString(-242479500 - 45132, 242479500 + 53323, stringSeed) + defaultUiFont.name +
                      decryptString(-242479500 - 45131, -242479500 - 49693, stringSeed) + it.map { it.key.fontSize }.distinct())
        }
      } else {
        // Any other UI font family is not reported at all.
        logger.info(decryptString(-242479500 - 45126, -242610570 + 62262, stringSeed))
        listOf()
      }

    val editorFontPreferences: FontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    val editorFontMetrics: List<FontMetrics> =
      if (editorFontFamily == decryptString(-242479500 - 45127, -242479500 - 60221, stringSeed)) {
        val editorFontSize = editorFontPreferences.getSize2D(editorFontFamily)
        // A set, so coinciding sizes collapse: editor 13, UI 13 and AI size 14 give {13, 14}.
        val editorFontSizes = setOf<Float>(editorFontSize, defaultUiFontSize, aiPanelDefaultFontSize(defaultUiFontSize))
        val regularFontSubFamily = editorFontPreferences.regularSubFamily
        val boldFontSubFamily = editorFontPreferences.boldSubFamily

        // The range 0..3 covers PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size is measured in
        // four styles at every scale and hint combination.
        editorFontSizes.flatMap { baseFontSize: Float ->
          (Font.PLAIN..Font.BOLD + Font.ITALIC).flatMap { fontStyle: Int ->
            val font = FontFamilyService.getFont(editorFontFamily, regularFontSubFamily, boldFontSubFamily, fontStyle, baseFontSize)
            captureMetrics(FontType.Editor, font, fontStyle, baseFontSize)
          }
        }.also {
          logger.info(decryptString(-242479500 - 45121, -242479500 - 44217, stringSeed) + editorFontFamily +
                      decryptString(-242479500 - 45124, -242479500 - 43666, stringSeed) + editorFontSizes)
        }
      } else {
        logger.info(decryptString(-242479500 - 45123, -242479500 - 39612, stringSeed))
        listOf()
      }

    val monospacedFont = UIManager.getFont(decryptString(-242479500 - 45118, 242479500 + 50500, stringSeed))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontMetrics: List<FontMetrics> =
      if (monospacedFont.name == decryptString(-242479500 - 45117, 242479500 + 48792, stringSeed)) {
        // Monospaced is measured only once, plain style at its own size, with UI hints.
        val metrics = captureMetrics(FontType.Monospaced, monospacedFont, 0, monospacedFontSize)
        logger.info(decryptString(-242479500 - 45120, 242479500 + 61361, stringSeed) + monospacedFontSize)
        metrics
      } else {
        logger.info(decryptString(-242479500 - 45119, 242479500 + 62647, stringSeed))
        listOf()
      }

    // The combined list keeps the UI, editor, monospaced order; the four hint values are sent
    // alongside it.
    return RemoteTextRenderingProperties(
      textAntiAliasingHintToLx(uiAAHint),
      fractionalMetricsEnabled(uiFMHint),
      textAntiAliasingHintToLx(editorAAHint),
      fractionalMetricsEnabled(editorFMHint),
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  /**
   * updateMonitorScales runs before advise, so the first recomputation sees real scales instead of
   * the empty initial list.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringSeed = 24040634107041L.toInt()

    // Does nothing unless the registry flag is on (default false). When on, it replaces the
    // session's properties and resets sentMetricsKeys to exactly the sent keys, so keys delivered
    // only by earlier on-demand sends can be captured again.
    fun updateFontMetrics() {
      if (Registry.`is`(decryptString(-713282940 - 55102, 713414010 - 65104, 108704908904656L.toInt()), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)

        // Remember all supported metrics keys so that we recognize them in onMisSizedTextRendering
        sentMetricsKeys.clear()
        for (metric in textRenderingProperties.fontMetrics)
          sentMetricsKeys += metric.key
      }
    }

    // Ends with the lifetime; it owns the message-bus connection and both registry listeners.
    val disposable = lifetime.createNestedDisposable()
    // Display changes only recompute scales on the Swing event thread; recomputing metrics follows
    // through the advise below.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }
    // Look-and-feel and color-scheme changes can change fonts or hints, so each triggers a full
    // recomputation.
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { _ -> updateFontMetrics() })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { _ -> updateFontMetrics() })
    // Changes to either registry value recompute on the event thread.
    Registry.get(decryptString(1702206090 - 64393, -1702206090 + 43562, stringSeed)).addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics() }
      }
    }, disposable)
    Registry.get(decryptString(1702206090 - 64394, 1702206090 - 65348, stringSeed)).addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics() }
      }
    }, disposable)
  }

  /**
   * Runs only while a registry flag is on and only for fonts whose family matches one of three
   * fixed names. It builds a key from the Graphics2D state, where the scale comes from the
   * device's default transform rather than the Graphics2D's own transform, and queues it for a
   * batched send.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringSeed = 95229501749709L.toInt()
    if (!Registry.`is`(decryptString(1486858080 + 15118, 1486858080 - 6484, stringSeed), false))
      return

    val font = g.font
    val fontType = when (font.family) {
      decryptString(1486858080 + 15089, -1486858080 + 3296, stringSeed) -> FontType.UI
      decryptString(1486858080 + 15091, -1486858080 + 7098, stringSeed) -> FontType.Editor
      decryptString(1486858080 + 15088, 1486858080 + 10382, stringSeed) -> FontType.Monospaced
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val antialias = textAntiAliasingHintToLx(antialiasHint)
    val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint)
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antialias, fractionalMetrics)

    // Read before adding: an empty set means no flush is queued yet. Keys A, B, A in one turn: A
    // queues the flush, B joins it, the second A returns at the duplicate check, and the flush
    // sends A and B.
    val rescheduleFlush = scheduledMetricsKeys.isEmpty()
    if (!scheduledMetricsKeys.add(key))
      return
    if (rescheduleFlush) {
      SwingUtilities.invokeLater {
        // The set is passed, not copied, and cleared only after sending, so the next key starts a
        // new flush.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * For each key not yet sent, rebuilds the font from current settings, captures it at the key's
   * exact scale and hints, and fires all new metrics in one event.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringSeed = 134076448516323L.toInt()
    val metrics = mutableListOf<FontMetrics>()

    for (key in keys) {
      // add marks the key sent before capture; a key already present is only logged at debug
      // level.
      if (!sentMetricsKeys.add(key)) {
        logger.debug {
          decryptString(454419690 + 36493, -454419690 - 19936, stringSeed) + key +
          decryptString(454419690 + 36492, 454419690 + 21137, stringSeed)
        }
        continue
      }

      // UI and monospaced fonts are re-derived from the current UIManager fonts; the editor font
      // uses a fixed family with the current sub-families.
      val font = when (key.fontType) {
        FontType.UI -> UIManager.getFont(decryptString(454419690 + 36496, -454419690 - 12194, stringSeed)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val editorFontPreferences: FontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(decryptString(454419690 + 36499, -454419690 - 13730, stringSeed), editorFontPreferences.regularSubFamily, editorFontPreferences.boldSubFamily, key.style, key.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decryptString(454419690 + 36495, 454419690 + 35037, stringSeed)).deriveFont(key.style, key.fontSize)
      }
      val transform = AffineTransform.getScaleInstance(key.monitorScale, key.monitorScale)
      // Converts the key's stored hints back to AWT values so the capture matches the reported
      // rendering.
      val antialiasingHint = key.antiAliasing.toAwtHint()
      val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
      metrics += captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)
      logger.info(decryptString(454419690 + 36494, -454419690 - 12776, stringSeed) + key)
    }

    // No event fires when every key was already sent.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  companion object {
    // per-position masks applied while unpacking the encoded string table
    private val SEGMENT_MASKS = intArrayOf(71, 27, 42, 86, 122, 25, 28)

    // substitution table selected by the first character of an encoded string
    private val KEY_SHIFTS = intArrayOf(
      128, 194, 72, 250, 160, 176, 151, 165, 111, 217,
      3, 208, 113, 85, 95, 193, 99, 254, 171, 30,
      224, 203, 98, 82, 47, 55, 230, 129, 63, 81,
      221, 117, 33, 147, 35, 71, 54, 17, 240, 169,
      53, 196, 101, 70, 48, 86, 41, 205, 114, 152,
      149, 22, 200, 14, 168, 136, 127, 61, 218, 18,
      89, 49, 175, 190, 74, 4, 126, 143, 76, 220,
      124, 164, 201, 23, 138, 110, 214, 100, 246, 2,
      210, 7, 153, 195, 215, 209, 8, 43, 15, 27,
      25, 242, 116, 213, 202, 132, 109, 60, 42, 24,
      180, 103, 228, 29, 247, 192, 91, 148, 189, 141,
      234, 69, 241, 11, 12, 139, 248, 28, 56, 104,
      135, 161, 46, 131, 21, 227, 13, 249, 204, 134,
      157, 233, 212, 133, 97, 206, 173, 34, 26, 235,
      172, 222, 177, 83, 123, 67, 57, 158, 52, 186,
      188, 40, 236, 73, 50, 119, 39, 211, 197, 19,
      145, 179, 238, 184, 115, 198, 245, 51, 231, 32,
      159, 90, 80, 166, 44, 120, 108, 68, 243, 122,
      253, 170, 244, 77, 20, 219, 9, 88, 31, 58,
      252, 62, 107, 239, 84, 37, 93, 226, 223, 185,
      178, 255, 207, 92, 65, 106, 16, 144, 140, 146,
      59, 155, 64, 187, 181, 237, 6, 1, 191, 118,
      229, 182, 5, 154, 0, 96, 75, 38, 102, 125,
      199, 216, 36, 225, 45, 162, 78, 156, 150, 183,
      66, 167, 130, 87, 251, 163, 142, 121, 112, 137,
      10, 94, 174, 232, 79, 105
    )

    /**
     * Both arrays have 45 slots indexed alike: encodedStrings is filled during class
     * initialization, decodedStrings lazily on first use.
     */
    private val encodedStrings = arrayOfNulls<String>(45)
    private val decodedStrings = arrayOfNulls<String>(45)

    /**
     * The second run starts at the index returned by the first, so the two runs fill consecutive
     * slots.
     */
    init {
      val count = unpackStrings("", 70, 122, 0)
      unpackStrings("", 2, 11, count)
    }

    // Splits a packed string into length-prefixed segments, unmasks each one and stores it from index start on.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      // The first segment's length is given; each later segment is preceded by one character whose
      // code is its length. Every character is XORed with key xor SEGMENT_MASKS[j % 7], and the
      // returned value is the next free index, e.g. two segments stored from start give start + 2.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length)
          return count
        length = packed[offset].code
        offset++
      }
    }

    // Decodes (and caches) the string constant selected by id and salt.
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The low 16 bits of the XORed inputs must land in 0..44, the array bounds.
      val index = (id xor salt xor 0x5bbc) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character's low byte selects the shift applied to both keys.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Two 8-bit keys come from the low and second bytes of seed xor salt minus the shift,
      // wrapped into 0..255: a low byte of 10 with shift 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys; after each character the key is rotated right by
      // 3 within 8 bits and XORed with the decoded character, so decoding must run left to right.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Cached so later calls with the same index return the stored string without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
