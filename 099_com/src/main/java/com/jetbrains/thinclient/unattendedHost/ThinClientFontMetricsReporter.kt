/*
 * Measures character advance widths of the host's UI, editor and monospaced fonts for each monitor
 * scale and text-rendering hint combination, and publishes them to a remote control session.
 * initialize connects display, look-and-feel, color scheme and registry changes to
 * updateFontMetrics, which rebuilds the whole set through getTextRenderingProperties and records
 * each sent key in sentMetricsKeys. Separately, onMisSizedTextRendering collects keys for text
 * drawn under metrics that were not sent, batches them in scheduledMetricsKeys and flushes them on
 * the EDT through sendMetricsIfNotYet, which skips keys already in sentMetricsKeys. UI-default
 * keys, font names, registry keys and log text all come from decryptString in the companion
 * object.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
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

/**
 * Captures font metrics of this host and sends them to the remote control session.
 */
class ThinClientFontMetricsReporter: ThinClientFontMetricsReporterBase {
  /**
   * Runtime accessor that yields font metrics for a render context and per-code-point advance
   * widths; captureMetrics depends on it for every measurement.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Distinct horizontal scale factors of all screens, sorted ascending; initialize advises it so
   * that each new value triggers a full metrics update.
   */
  private val monitorScales = Property<List<Double>>(emptyList())
  /**
   * Keys whose metrics the session already holds; updateFontMetrics resets it to the full
   * published set, and sendMetricsIfNotYet adds to it.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys reported since the last flush; a non-empty set means a flush is already queued on the
   * EDT.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Uses the scaleX of each screen's default transform, so screens at 1.0, 2.0 and 1.0 give [1.0,
   * 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value =
      graphicsEnvironment.screenDevices
        .map { it.defaultConfiguration.defaultTransform.scaleX }
        .distinct()
        .sorted()
  }

  /**
   * Rounds to a whole size, e.g. 13 * 1.1 = 14.3 gives 14, and 12 * 1.1 = 13.2 gives 13.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  /**
   * For a base size of 13 this yields (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11,
   * PLAIN) and (9, PLAIN); each pair is measured once per monitor scale.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) =
    listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      (baseUiFontSize - 1) to Font.PLAIN,
      (baseUiFontSize - 2) to Font.PLAIN,
      (baseUiFontSize - 4) to Font.PLAIN,
    )

  /**
   * Builds one render context from the transform and both hints and measures code points 0 to 127
   * with the font itself. Two CJK widths are taken from the font with fallback for editor fonts
   * and from the plain font otherwise. The key stores the scale and hints in their converted form
   * so they can be matched against keys built from a Graphics2D later.
   */
  private fun captureMetrics(
    fontType: FontType, font: Font, style: Int, size: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any
  ): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val baseFontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Array index equals the code point, so entry 65 holds the advance of 'A'.
    val basicAdvances = FloatArray(128) { fontMetricsAccessor.codePointWidth(baseFontMetrics, it) }

    val fontForFallbackMetrics =
      if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font)
      else font

    val fontFallbackMetrics = fontMetricsAccessor.getMetrics(fontForFallbackMetrics, fontRenderContext)

    // U+4E00 is the first CJK unified ideograph and U+AC00 the first Hangul syllable; each stands
    // as a sample width for its range.
    val cjkIdeographic = fontMetricsAccessor.codePointWidth(fontFallbackMetrics, 0x4E00)
    val cjkFullWidth = fontMetricsAccessor.codePointWidth(fontFallbackMetrics, 0xAC00)

    val advances = CharacterAdvances(basicAdvances, cjkIdeographic, cjkFullWidth)
    val key = FontMetricsKey(
      fontType, style, size, transform.scaleX.toFloat(),
      textAntiAliasingHintToLx(antialiasingHint), fractionalMetricsEnabled(fractionalMetricsHint)
    )
    return FontMetrics(key, advances)
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 79928447084391L.toInt()
    val editorAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    val uiAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()

    val monitorScales = monitorScales.value
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAntiAliasingHint)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
    val uiAntiAliasing = textAntiAliasingHintToLx(uiAntiAliasingHint)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)

    logger.info(decryptString(-894290610 - -6464, 894290610 + 11556, stringKey) + uiAntiAliasing +
                decryptString(-894290610 - -6459, -894290610 - 2397, stringKey) + uiFractionalMetrics +
                decryptString(-894290610 - -6458, 894290610 - 14389, stringKey) + editorAntiAliasing +
                decryptString(-894290610 - -6461, 894290610 - 12980, stringKey) + editorFractionalMetrics +
                decryptString(-894290610 - -6460, -894290610 - -437, stringKey) + monitorScales)

    // Captures metrics for every monitor scale, plus variants with the other hints where editor and UI hints differ
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      val result = mutableListOf<FontMetrics>()
      for (scale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val antialiasingHint = if (fontType == FontType.Editor) editorAntiAliasingHint else uiAntiAliasingHint
        val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
        // The this qualifier picks the seven-argument member, not this four-argument local
        // function.
        result += this.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint)

        // A UI font whose editor and UI fractional hints differ also gets a copy with UI
        // antialiasing and the editor fractional hint. An editor font whose hints differ in either
        // respect also gets a copy with both UI hints.
        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
            (fontType == FontType.Editor && editorAntiAliasingHint != uiAntiAliasingHint)) {
          result += this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntiAliasingHint,
                                        if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint)
        }

        // Only editor fonts with both hints differing get this third entry, so they give three
        // entries per scale: two scales make six per font variant. Monospaced fonts always get
        // one.
        if (fontType == FontType.Editor && editorAntiAliasingHint != uiAntiAliasingHint &&
            editorFractionalMetricsHint != uiFractionalMetricsHint) {
          result += this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntiAliasingHint, editorFractionalMetricsHint)
        }
      }
      return result
    }

    // Collect font metrics for UI font.
    val uiFont = UIManager.getFont(decryptString(-894290610 - -6455, -894290610 - -17393, stringKey))
    // Metrics are captured only when the UI font's name equals a fixed name from the string table;
    // any other font logs a message and contributes an empty list.
    val uiFontMetrics = if (uiFont.getName() == decryptString(-894290610 - -6454, -894290610 - 1327, stringKey)) {
      val baseUiFontSize = uiFont.size2D
      // Each variant is derived from the UI default font with its own style and size, then
      // measured at every scale.
      typicallyUsedFontVariants(baseUiFontSize).flatMap {
        (size, style) ->
        val font = uiFont.deriveFont(style, size)
        captureMetrics(FontType.UI, font, style, size)
      }.also {
        logger.info(decryptString(-894290610 - -6457, 894290610 - 1990, stringKey) + uiFont.getName() +
                    decryptString(-894290610 - -6456, -894290610 - -2947, stringKey) + it.map { it.key.fontSize }.distinct())
      }
    }
    else {
      logger.info(decryptString(-894290610 - -6451, -894290610 - 9200, stringKey))
      emptyList()
    }

    // Collect font metrics for editor font.
    val editorFontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFamily = editorFontPrefs.fontFamily
    val editorFontMetrics = if (editorFamily == decryptString(-894290610 - -6452, 894290610 - 14528, stringKey)) {
      // The set removes duplicate sizes: editor 13, UI 13 and panel size 14 leave {13, 14}.
      val editorFontSizes = setOf(editorFontPrefs.getSize2D(editorFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
      val regularSubFamily = editorFontPrefs.regularSubFamily
      val boldSubFamily = editorFontPrefs.boldSubFamily

      // Styles 0 to 3 are the AWT values PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size is
      // measured in all four.
      editorFontSizes.flatMap { size ->
        IntRange(0, 3).flatMap { style ->
          val font = FontFamilyService.getFont(editorFamily, regularSubFamily, boldSubFamily, style, size)
          captureMetrics(FontType.Editor, font, style, size)
        }
      }.also {
        logger.info(decryptString(-894290610 - -6478, 894290610 - 10578, stringKey) + editorFamily +
                    decryptString(-894290610 - -6481, 894290610 + 5419, stringKey) + editorFontSizes)
      }
    }
    else {
      logger.info(decryptString(-894290610 - -6480, -894290610 - 7490, stringKey))
      emptyList()
    }

    // Collect font metrics for monospaced font.
    val monospacedFont = UIManager.getFont(decryptString(-894290610 - -6475, -894290610 - -7789, stringKey))
    // Same name gate as for the UI font; a match is measured only in plain style at its default
    // size.
    val monospacedFontMetrics = if (monospacedFont.getName() == decryptString(-894290610 - -6474, 894290610 + 13417, stringKey)) {
      val monospacedFontSize = monospacedFont.size2D
      captureMetrics(FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize).also {
        logger.info(decryptString(-894290610 - -6477, 894290610 + 256, stringKey) + monospacedFontSize)
      }
    }
    else {
      logger.info(decryptString(-894290610 - -6476, -894290610 - 2472, stringKey))
      emptyList()
    }

    // Font metrics are concatenated in the order UI, editor, monospaced, together with the four
    // converted hint flags.
    return RemoteTextRenderingProperties(
      uiAntiAliasing, uiFractionalMetrics, editorAntiAliasing, editorFractionalMetrics,
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  /**
   * Registers every trigger for a full update. The nested disposable binds the message-bus
   * connection and both registry listeners to the lifetime, so they are released when it ends.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 62832856411776L.toInt()
    val disposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      // Display-change notifications are moved onto the EDT before monitorScales is written.
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }

    // Filled before advising so that monitorScales holds the current screens and not the empty
    // initial list.
    updateMonitorScales()

    monitorScales.advise(lifetime) { updateFontMetrics(session) }

    val messageBusConnection = ApplicationManager.getApplication().messageBus.connect(disposable)

    messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })

    // Recompute the metrics when the related registry values change.
    Registry.get(decryptString(1779844982, -1779852383, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)

    Registry.get(decryptString(1779844983, 1779846835, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  /**
   * Reacts to text drawn under a metrics combination the session may lack. It returns at once
   * unless a registry flag is on, and ignores font families other than the three fixed names.
   * Otherwise it builds a key from the Graphics2D font, device scale and rendering hints, then
   * queues that key for sending.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 70174744858772L.toInt()
    if (!Registry.`is`(decryptString(-725796511, 725781574, stringKey), false)) {
      return
    }

    val font = g.font
    val fontType = when (font.family) {
      decryptString(-725796514, -725801038, stringKey) -> FontType.UI
      decryptString(-725796516, 725786068, stringKey) -> FontType.Editor
      decryptString(-725796513, 725784681, stringKey) -> FontType.Monospaced
      else -> return
    }

    // The device configuration's default transform supplies the monitor scale, matching how
    // updateMonitorScales reads screens.
    val transform = g.deviceConfiguration.defaultTransform
    val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)

    val key = FontMetricsKey(
      fontType, font.style, font.size2D, transform.scaleX.toFloat(),
      textAntiAliasingHintToLx(antialiasingHint), fractionalMetricsEnabled(fractionalMetricsHint)
    )

    // Read before add, so only the first new key after a flush schedules invokeLater; later keys
    // join the pending batch.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    // A key that is already pending is dropped, so repeated draws of the same text queue nothing
    // more.
    if (!scheduledMetricsKeys.add(key)) {
      return
    }

    if (wasEmpty) {
      // Send all keys collected until then in one batch later on the EDT
      SwingUtilities.invokeLater {
        // Sends first, then clears, so any key queued before this runnable runs is part of the
        // same batch.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * For each key not yet sent, rebuilds the font from the key and the current defaults, then
   * measures it with the key's scale and its hints converted back to AWT values. A key is marked
   * as sent before it is measured, so a later request for it is skipped even if this capture
   * fails.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 19916683918261L.toInt()
    val metrics = mutableListOf<FontMetrics>()
    keys.forEach { key ->
      if (!sentMetricsKeys.add(key)) {
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(920572535, -920566907, stringKey) + key + decryptString(920572534, -920577660, stringKey))
        }
        return@forEach
      }

      val font = when (key.fontType) {
        // UI and monospaced fonts are derived from UI defaults; the editor font comes from a fixed
        // family name plus the current scheme's subfamilies.
        FontType.UI -> UIManager.getFont(decryptString(920572538, 920554675, stringKey)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(decryptString(920572541, -920553739, stringKey), fontPrefs.regularSubFamily, fontPrefs.boldSubFamily, key.style, key.fontSize)
        }

        FontType.Monospaced -> UIManager.getFont(decryptString(920572537, 920578306, stringKey)).deriveFont(key.style, key.fontSize)
      }

      val monitorScale = key.monitorScale.toDouble()
      metrics += captureMetrics(key.fontType, font, key.style, key.fontSize, AffineTransform.getScaleInstance(monitorScale, monitorScale), toAwtHint(key.antiAliasing), fractionalMetricsAwtHint(key.fractionalMetrics)).also {
        logger.info(decryptString(920572536, -920582782, stringKey) + key)
      }
    }

    // Fires only when at least one new key was measured, so a batch made only of known keys sends
    // nothing.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  /**
   * When the registry flag is on, replaces the session's text-rendering properties with a fresh
   * full capture.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 50446222546841L.toInt()
    if (Registry.`is`(decryptString(1831648857, -1831646507, stringKey), false)) {
      val props = getTextRenderingProperties()
      session.textRenderingProperties.set(props)
      // Cleared before being refilled so that keys tied to old settings, such as a removed monitor
      // scale, can be requested again and are not treated as sent.
      sentMetricsKeys.clear()

      props.fontMetrics.forEach {
        sentMetricsKeys += it.key
      }
    }
  }

  companion object {
    /**
     * Table filled once in init; decryptString reads entries from it by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache of decoded entries, 45 slots, each filled on first access.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: chunks of the first part are masked with 28, chunks of the second part with 13
    init {
      // Reads the packed data in chunks and stores each decoded chunk in the next slot, then
      // switches once from the first part to the second part, using a different chunk key.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = 'F'.code
      var position = -1
      var chunkKey = 28
      var secondPart = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Positions within a chunk cycle through seven masks by index modulo 7.
          val mask = when (i % 7) {
            0 -> 35
            1 -> 34
            2 -> 51
            3 -> 121
            4 -> 92
            5 -> 108
            else -> 70
          }
          // Each character is combined with the chunk key XOR the positional mask.
          chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          // The length of the next chunk is the character right after the current chunk.
          chunkLength = packed[position].code
          continue
        }
        if (secondPart) {
          break
        }
        packed = ""
        packedLength = "".length
        // The second part starts with its own initial chunk length and key; after it ends, the
        // loop stops.
        chunkLength = 2
        position = -1
        chunkKey = 13
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(slotCode: Int, keyCode: Int, methodKey: Int): String {
      // Both codes are mixed with the per-method key and a constant, keeping the low 16 bits as
      // the slot index.
      val slot = (slotCode xor methodKey xor 0x69ea) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a shift from a fixed table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 41; 1 -> 95; 2 -> 192; 3 -> 210; 4 -> 97; 5 -> 17; 6 -> 203; 7 -> 250; 8 -> 151; 9 -> 166
          10 -> 149; 11 -> 168; 12 -> 64; 13 -> 161; 14 -> 239; 15 -> 67; 16 -> 120; 17 -> 193; 18 -> 225; 19 -> 181
          20 -> 139; 21 -> 30; 22 -> 241; 23 -> 179; 24 -> 94; 25 -> 18; 26 -> 248; 27 -> 143; 28 -> 238; 29 -> 48
          30 -> 118; 31 -> 244; 32 -> 209; 33 -> 126; 34 -> 197; 35 -> 188; 36 -> 167; 37 -> 38; 38 -> 249; 39 -> 218
          40 -> 162; 41 -> 98; 42 -> 128; 43 -> 131; 44 -> 235; 45 -> 160; 46 -> 240; 47 -> 75; 48 -> 80; 49 -> 134
          50 -> 176; 51 -> 140; 52 -> 52; 53 -> 230; 54 -> 76; 55 -> 199; 56 -> 66; 57 -> 45; 58 -> 96; 59 -> 196
          60 -> 32; 61 -> 26; 62 -> 44; 63 -> 12; 64 -> 111; 65 -> 36; 66 -> 175; 67 -> 117; 68 -> 206; 69 -> 24
          70 -> 109; 71 -> 231; 72 -> 62; 73 -> 207; 74 -> 217; 75 -> 152; 76 -> 3; 77 -> 204; 78 -> 22; 79 -> 108
          80 -> 101; 81 -> 222; 82 -> 163; 83 -> 198; 84 -> 213; 85 -> 156; 86 -> 83; 87 -> 227; 88 -> 10; 89 -> 211
          90 -> 71; 91 -> 59; 92 -> 127; 93 -> 251; 94 -> 115; 95 -> 171; 96 -> 144; 97 -> 255; 98 -> 194; 99 -> 229
          100 -> 104; 101 -> 183; 102 -> 174; 103 -> 70; 104 -> 51; 105 -> 2; 106 -> 102; 107 -> 103; 108 -> 72; 109 -> 136
          110 -> 93; 111 -> 21; 112 -> 138; 113 -> 87; 114 -> 246; 115 -> 54; 116 -> 189; 117 -> 178; 118 -> 173; 119 -> 254
          120 -> 9; 121 -> 13; 122 -> 43; 123 -> 232; 124 -> 35; 125 -> 33; 126 -> 215; 127 -> 0; 128 -> 253; 129 -> 148
          130 -> 63; 131 -> 145; 132 -> 78; 133 -> 164; 134 -> 135; 135 -> 86; 136 -> 201; 137 -> 91; 138 -> 157; 139 -> 165
          140 -> 8; 141 -> 34; 142 -> 147; 143 -> 186; 144 -> 14; 145 -> 40; 146 -> 123; 147 -> 16; 148 -> 58; 149 -> 19
          150 -> 100; 151 -> 29; 152 -> 50; 153 -> 159; 154 -> 23; 155 -> 129; 156 -> 252; 157 -> 154; 158 -> 190; 159 -> 180
          160 -> 69; 161 -> 247; 162 -> 5; 163 -> 170; 164 -> 53; 165 -> 25; 166 -> 20; 167 -> 82; 168 -> 228; 169 -> 15
          170 -> 132; 171 -> 172; 172 -> 122; 173 -> 60; 174 -> 28; 175 -> 49; 176 -> 202; 177 -> 77; 178 -> 216; 179 -> 177
          180 -> 155; 181 -> 184; 182 -> 185; 183 -> 114; 184 -> 90; 185 -> 245; 186 -> 121; 187 -> 237; 188 -> 6; 189 -> 37
          190 -> 27; 191 -> 79; 192 -> 11; 193 -> 153; 194 -> 113; 195 -> 212; 196 -> 55; 197 -> 106; 198 -> 224; 199 -> 191
          200 -> 68; 201 -> 130; 202 -> 182; 203 -> 56; 204 -> 1; 205 -> 158; 206 -> 99; 207 -> 73; 208 -> 61; 209 -> 125
          210 -> 133; 211 -> 89; 212 -> 234; 213 -> 220; 214 -> 205; 215 -> 150; 216 -> 85; 217 -> 195; 218 -> 107; 219 -> 7
          220 -> 92; 221 -> 42; 222 -> 112; 223 -> 226; 224 -> 84; 225 -> 124; 226 -> 81; 227 -> 46; 228 -> 146; 229 -> 65
          230 -> 39; 231 -> 169; 232 -> 208; 233 -> 47; 234 -> 4; 235 -> 221; 236 -> 142; 237 -> 242; 238 -> 31; 239 -> 236
          240 -> 219; 241 -> 105; 242 -> 119; 243 -> 88; 244 -> 200; 245 -> 223; 246 -> 187; 247 -> 116; 248 -> 137; 249 -> 243
          250 -> 214; 251 -> 233; 252 -> 110; 253 -> 57; 254 -> 74; else -> 141
        }
        // The low and high bytes of keyCode XOR methodKey, each reduced by the shift and wrapped
        // into 0 to 255, seed separate running keys for even and odd positions; for example a low
        // byte of 10 with a shift of 41 gives -31 + 256 = 225.
        val mixedKey = keyCode xor methodKey
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character is decoded, its chain key is rotated right by 3 within 8 bits and
        // mixed with that character, so each output depends on all earlier characters at the same
        // parity.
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
        // Stored interned, so later calls for the same slot return the cached string without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
