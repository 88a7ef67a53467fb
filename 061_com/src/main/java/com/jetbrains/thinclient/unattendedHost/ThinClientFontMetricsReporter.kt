/*
 * Measures font metrics for the UI, editor and monospaced fonts and publishes them to a remote
 * control session, so the other side can size text the same way. The metrics are the advances of
 * code points 0 to 127 plus one CJK and one Hangul width, taken at each distinct monitor scale and
 * under the antialiasing and fractional-metrics hints in use. initialize routes display,
 * look-and-feel, color-scheme and registry changes into updateFontMetrics, which rebuilds the full
 * set and resets sentMetricsKeys. onMisSizedTextRendering batches unknown keys for one later EDT
 * turn, and sendMetricsIfNotYet then measures and fires only keys not yet sent. The companion
 * decodes the string constants on first use and caches them.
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
 * The two key sets are plain mutable sets with no locking, so every reader and writer of them is
 * expected to run on the same thread.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Every measurement goes through this accessor: it gives metrics for a font under a
   * FontRenderContext and the width of a single code point in them.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  /**
   * The cast throws ClassCastException at construction if the local environment is not a
   * SunGraphicsEnvironment.
   */
  private val graphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Holds the distinct, sorted horizontal scales of all screens; initialize subscribes to it, so a
   * new list triggers a full resend.
   */
  private val monitorScales = Property<List<Double>>(emptyList())

  /**
   * Keys whose metrics the session already has. A full update replaces the set, and on-demand
   * sends extend it, so no key is measured twice between full updates.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Keys reported by onMisSizedTextRendering and waiting for the pending flush; an empty set means
   * no flush is scheduled.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // The Long is truncated to its low 32 bits and used as the salt for every decryptString call
    // in this method.
    val stringKey = 131930228455476L.toInt()
    // Tied to the lifetime, so the message bus connection and both registry listeners are removed
    // when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()

    // Display changes may arrive off the EDT, so the scales are re-read on the EDT before the
    // property is set.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Scales are read before subscribing, so the subscription starts from the real screen list
    // rather than the empty initial one.
    updateMonitorScales()
    // For example, plugging a 2.0 monitor in next to a 1.0 one changes the list from [1.0] to
    // [1.0, 2.0] and resends everything.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // A look-and-feel change can replace the UI fonts and a color-scheme change can replace the
    // editor font, so both rebuild the metrics.
    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }

    // A change to either of these two registry values reschedules a full rebuild on the EDT.
    Registry.get(decryptString(1718023331, -1718004138, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
    Registry.get(decryptString(1718023330, -1718011473, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    // The flag defaults to false. While it is off, nothing is sent and sentMetricsKeys keeps its
    // old contents.
    if (Registry.`is`(decryptString(1933625922, 1933618231, 17435205879523L.toInt()), false)) {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)
      // The set is cleared first, so keys from an older font or scale list no longer count as sent
      // and will be measured again if requested.
      sentMetricsKeys.clear()
      textRenderingProperties.fontMetrics.forEach {
        sentMetricsKeys.add(it.key)
      }
    }
  }

  private fun updateMonitorScales() {
    // Uses scaleX of each screen's default transform. Screens at 1.5, 1.0 and 1.5 give [1.0, 1.5];
    // with no screens the list is empty and no metrics are captured.
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Scales the base size by 1.1 and rounds to a whole size: 13 becomes 14.3 and then 14, and 12
    // becomes 13.2 and then 13.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    // For base 13 this gives (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and
    // (9, PLAIN).
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN, baseUiFontSize - 1 to Font.PLAIN, baseUiFontSize - 2 to Font.PLAIN, baseUiFontSize - 4 to Font.PLAIN
    )
  }

  /**
   * For each scale, adds one entry using the hints that match fontType, then up to two extra hint
   * combinations. The result is grouped by scale, with one to three entries per scale.
   */
  private fun captureMetricsForScales(
    monitorScales: List<Double>,
    editorAALookUp: Any?,
    uiAALookUp: Any?,
    editorFracMetricsLookUp: Any,
    uiFracMetricsLookUp: Any,
    fontType: FontType,
    fontForMetrics: Font,
    style: Int,
    size2D: Float,
  ): List<FontMetrics> {
    val list = mutableListOf<FontMetrics>()
    monitorScales.forEach { monitorScale ->
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      // Editor fonts use the editor hints; UI and Monospaced fonts use the UI hints.
      val antialiasingHint = if (fontType == FontType.Editor) editorAALookUp else uiAALookUp
      val fractionalMetricsHint = if (fontType == FontType.Editor) editorFracMetricsLookUp else uiFracMetricsLookUp

      // The `!!` throws NullPointerException if the chosen antialiasing lookup is null.
      val metrics = captureMetrics(
        fontType,
        fontForMetrics,
        style,
        size2D,
        transform,
        antialiasingHint!!,
        fractionalMetricsHint,
      )
      list.add(metrics)

      // Additional variant with the UI antialiasing hint when UI and editor hints differ
      if (fontType != FontType.Monospaced && editorFracMetricsLookUp != uiFracMetricsLookUp ||
          fontType == FontType.Editor && editorAALookUp != uiAALookUp) {
        // Runs for a non-monospaced font whose fractional hints differ, or for an editor font
        // whose antialiasing hints differ. An editor font then gets UI antialiasing with UI
        // fractional metrics. A UI font keeps its own antialiasing but switches to the editor
        // fractional hint.
        val ideaLabelMetrics = captureMetrics(
          fontType,
          fontForMetrics,
          style,
          size2D,
          transform,
          uiAALookUp!!,
          if (fontType == FontType.Editor) uiFracMetricsLookUp else editorFracMetricsLookUp,
        )
        list.add(ideaLabelMetrics)
      }

      // Editor fonts with both hints differing also get the UI antialiasing / editor fractional metrics pair
      if (fontType == FontType.Editor && editorAALookUp != uiAALookUp && editorFracMetricsLookUp != uiFracMetricsLookUp) {
        // With both hints differing, an editor font ends up with three of the four combinations:
        // (editor AA, editor FM), (UI AA, UI FM) and (UI AA, editor FM). The pair (editor AA, UI
        // FM) is never captured.
        list.add(captureMetrics(
          fontType,
          fontForMetrics,
          style,
          size2D,
          transform,
          uiAALookUp!!,
          editorFracMetricsLookUp,
        ))
      }
    }
    return list
  }

  private fun captureMetrics(
    fontType: FontType,
    fontForMetrics: Font,
    style: Int,
    size2D: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // The scale transform and the two hints go into one FontRenderContext, so the widths reflect
    // both the monitor scale and the rendering mode.
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(fontForMetrics, fontRenderContext)

    // Gives 128 widths indexed by code point; advances[65] is the width of 'A'.
    val advances = (0..127).map {
      fontMetricsAccessor.codePointWidth(metrics, it)
    }.toFloatArray()

    // Editor fonts are wrapped with a fallback before the two wide glyphs are measured; other font
    // types are measured as they are.
    val fontForLatinMetrics = if (fontType == FontType.Editor) {
      // Editor fonts are measured together with their fallback font
      UIUtil.getFontWithFallback(fontForMetrics)
    } else {
      fontForMetrics
    }
    val latinMetrics = fontMetricsAccessor.getMetrics(fontForLatinMetrics, fontRenderContext)

    // This key uses the same fields that onMisSizedTextRendering builds from a Graphics2D, so
    // matching settings on both paths produce equal keys.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        style,
        size2D,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(
        advances,
        fontMetricsAccessor.codePointWidth(latinMetrics, 0x4E00), // CJK ideograph U+4E00
        fontMetricsAccessor.codePointWidth(latinMetrics, 0xAC00), // Hangul syllable U+AC00
      ),
    )
  }

  /**
   * Reads the UI and editor hints, logs them, and measures each of the three font groups only when
   * the current font matches the expected name. The groups are joined in UI, editor, monospaced
   * order.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 36209449720043L.toInt()
    // The false-scope lookup is used as the UI hint and the true-scope lookup as the editor hint
    // throughout the rest of this method.
    val antialiasingLookUp = AntialiasingType.getKeyForCurrentScope(false)
    val fractionalMetricsLookUp = AppUIUtil.getAdjustedFractionalMetricsValue()

    val editorAALookUp = AntialiasingType.getKeyForCurrentScope(true)
    val editorFracMetricsLookUp = UISettings.getEditorFractionalMetricsHint()

    // All three font groups are measured against this one snapshot of the scales.
    val monitorScales = this.monitorScales.value

    // The `!!` throws here if the UI antialiasing lookup is null, before any fonts are measured.
    val textAntialiasingMode = textAntiAliasingHintToLx(antialiasingLookUp!!)
    logger.info(decryptString(-1419553693, 1419570049, stringKey) + textAntialiasingMode +
                decryptString(-1419553692, 1419545943, stringKey) + fractionalMetricsEnabled(fractionalMetricsLookUp) +
                decryptString(-1419553691, 1419548518, stringKey)
                + textAntiAliasingHintToLx(editorAALookUp!!) +
                decryptString(-1419553690, -1419542720, stringKey) + fractionalMetricsEnabled(editorFracMetricsLookUp) +
                decryptString(-1419553689, 1419564225, stringKey) + monitorScales)

    val uiFont = UIManager.getFont(decryptString(-1419553688, -1419549614, stringKey))
    // Metrics are only produced when the UI font's name matches; otherwise the group is empty and
    // a log line records that.
    val uiFontAndMetrics = if (uiFont.name == decryptString(-1419553687, -1419552751, stringKey)) {
      // Each of the six size and style variants expands to its per-scale entries.
      val metricsForTypes = typicallyUsedFontVariants(uiFont.size2D).flatMap {
        val (size2D, style) = it
        val fontForMetrics = uiFont.deriveFont(style, size2D)
        captureMetricsForScales(monitorScales,
                                editorAALookUp,
                                antialiasingLookUp,
                                editorFracMetricsLookUp,
                                fractionalMetricsLookUp,
                                FontType.UI,
                                fontForMetrics,
                                style,
                                size2D)
      }
      // The distinct sizes are collected only for the log line.
      val sizes = metricsForTypes.map {
        it.key.fontSize
      }.distinct()
      logger.info(decryptString(-1419553686, -1419547605, stringKey) + uiFont.name +
                  decryptString(-1419553685, -1419559856, stringKey) + sizes)
      metricsForTypes
    }
    else {
      logger.info(decryptString(-1419553684, 1419553606, stringKey))
      emptyList()
    }

    val editorPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorPreferences.fontFamily
    val editorFontAndMetrics = if (editorFontFamily == decryptString(-1419553681, 1419557538, stringKey)) {
      // The set drops duplicate sizes: editor 13, UI 13 and AI-panel 14 give {13.0, 14.0}.
      val importantFontSizes = listOf(editorPreferences.getSize2D(editorFontFamily), uiFont.size2D,
                                      aiPanelDefaultFontSize(uiFont.size2D)).toSet()
      // The style range runs from 0 to 3 (plain, bold, italic, bold-italic). So two sizes, four
      // styles and two scales give 16 base entries plus any hint variants.
      val metricsForTypes = importantFontSizes.flatMap { size2D ->
        (Font.PLAIN..Font.BOLD + Font.ITALIC).flatMap { style ->
          val fontForMetrics = FontFamilyService.getFont(
            editorFontFamily,
            editorPreferences.regularSubFamily,
            editorPreferences.boldSubFamily,
            style,
            size2D
          )
          captureMetricsForScales(
            monitorScales,
            editorAALookUp,
            antialiasingLookUp,
            editorFracMetricsLookUp,
            fractionalMetricsLookUp,
            FontType.Editor,
            fontForMetrics,
            style,
            size2D
          )
        }
      }
      logger.info(decryptString(-1419553679, 1419564013, stringKey) + editorFontFamily +
                  decryptString(-1419553678, 1419553548, stringKey) + importantFontSizes)
      metricsForTypes
    }
    else {
      logger.info(decryptString(-1419553677, -1419556241, stringKey))
      emptyList()
    }

    // The monospaced group is a single plain style at the font's own size, measured across all
    // scales.
    val font = UIManager.getFont(decryptString(-1419553676, 1419553655, stringKey))
    val size = font.size2D
    val monospacedFontAndMetrics = if (font.name == decryptString(-1419553675, -1419566262, stringKey)) {
      val metrics = captureMetricsForScales(
        monitorScales,
        editorAALookUp,
        antialiasingLookUp,
        editorFracMetricsLookUp,
        fractionalMetricsLookUp,
        FontType.Monospaced,
        font,
        Font.PLAIN,
        size,
      )
      logger.info(decryptString(-1419553674, 1419548208, stringKey) + size)
      metrics
    }
    else {
      logger.info(decryptString(-1419553673, 1419543844, stringKey))
      emptyList()
    }

    // The two global hint settings sent here come from the same lookups that were used for the
    // measurements.
    return RemoteTextRenderingProperties(
      textAntialiasingMode,
      fractionalMetricsEnabled(fractionalMetricsLookUp),
      textAntiAliasingHintToLx(editorAALookUp),
      fractionalMetricsEnabled(editorFracMetricsLookUp),
      uiFontAndMetrics + editorFontAndMetrics + monospacedFontAndMetrics
    )
  }

  /**
   * Gated by its own registry flag, which defaults to false. Text in a font family that matches
   * none of the three names is ignored. For the rest, a key is built from the graphics state and
   * queued.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 239193911935L.toInt()
    if (!Registry.`is`(decryptString(-1324253461, -1324278119, stringKey), false)) return

    val usedFont = g.font
    val fontType = when (usedFont.family) {
      decryptString(-1324253484, -1324285129, stringKey) -> FontType.UI
      decryptString(-1324253483, -1324266902, stringKey) -> FontType.Monospaced
      decryptString(-1324253482, 1324274340, stringKey) -> FontType.Editor
      else -> return
    }
    // The scale comes from the device configuration's default transform, not from g's current
    // transform, which matches how keys are made in captureMetricsForScales.
    val fontRenderingProps = FontMetricsKey(fontType,
                                            usedFont.style,
                                            usedFont.size2D,
                                            g.getDeviceConfiguration().defaultTransform.scaleX.toFloat(),
                                            textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
                                            fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)))

    // Emptiness is checked before adding. The first new key schedules one flush, later keys in the
    // same turn only join the batch, and a duplicate key changes nothing.
    val isFirstTextRenderingEvent = scheduledMetricsKeys.isEmpty()
    if (scheduledMetricsKeys.add(fontRenderingProps)) {
      if (isFirstTextRenderingEvent) {
        // The flush reads the live set and then clears it, so the next event after the flush
        // starts a new batch.
        SwingUtilities.invokeLater {
          sendMetricsIfNotYet(session, scheduledMetricsKeys)
          scheduledMetricsKeys.clear()
        }
      }
    }
  }

  /**
   * Measures each key not yet in sentMetricsKeys with a font rebuilt from the key, and fires the
   * new metrics together as one additionalFontMetrics event.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, fontMetricsKeys: Collection<FontMetricsKey>) {
    val stringKey = 13184214165076L.toInt()
    val list = mutableListOf<FontMetrics>()
    fontMetricsKeys.forEach { key ->
      if (!sentMetricsKeys.add(key)) {
        logger.debug {
          decryptString(-1335432457, 1335458314, stringKey) + key + decryptString(-1335432458, 1335430946, stringKey)
        }
        return@forEach
      }
      val font = when (key.fontType) {
        // UI and Monospaced fonts are derived from UIManager fonts at the key's style and size.
        // Editor fonts use the current scheme's subfamilies.
        FontType.UI -> UIManager.getFont(decryptString(-1335432454, 1335448637, stringKey)).deriveFont(key.style, key.fontSize)
        FontType.Monospaced -> UIManager.getFont(decryptString(-1335432455, 1335452721, stringKey)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val editorFonts = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(decryptString(-1335432451, 1335445135, stringKey), editorFonts.regularSubFamily, editorFonts.boldSubFamily, key.style, key.fontSize)
        }
      }

      // The key stores the scale as a float, so the transform is rebuilt from that value widened
      // back to double.
      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
      val antialiasingHint = toAwtHint(key.antiAliasing)
      val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
      list.add(captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint))
      logger.info(decryptString(-1335432456, 1335429009, stringKey) + key)
    }

    // When every key was already sent, no event is fired.
    if (list.isNotEmpty()) {
      session.additionalFontMetrics.fire(list)
    }
  }

  companion object {
    /**
     * The table is filled once when the class is initialised. decryptString later decodes single
     * entries from it and keeps the results in decryptedStrings.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(45)

    // Splits the packed blocks into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      // There are 45 slots; each chunk is written to the next free slot.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 'F'.code
      var mask = 79
      // Starting one before the data means the first chunk has no length character in front of it
      // and uses the initial chunkLength.
      var position = -1
      var lastBlock = false
      while (true) {
        position++
        val chunk = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chunk.indices) {
          // Each character is XORed with the block mask combined with a per-position mask that
          // repeats every 7 characters.
          chunk[j] = (chunk[j].code xor (mask xor chunkMask(j % 7))).toChar()
        }
        strings[count++] = String(chunk).intern()
        position += chunkLength
        // While data remains, the character at position gives the next chunk's length and is
        // skipped by the next position++.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // Exactly two blocks are read; the second uses its own mask and starting chunk length.
        if (lastBlock) break
        // second packed block
        packed = ""
        packedLength = packed.length
        chunkLength = 2
        position = -1
        mask = 119
        lastBlock = true
      }
      return strings
    }

    /**
     * Indexed by position modulo 7, so chunk positions 0 and 7 get the same mask.
     */
    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 32; 1 -> 26; 2 -> 8; 3 -> 70; 4 -> 126; 5 -> 74
      else -> 29
    }

    /**
     * Maps the low byte of an entry's first character to the offset that is subtracted from both
     * running keys in decryptString.
     */
    private fun firstCharOffset(code: Int): Int = when (code) {
      0 -> 123; 1 -> 176; 2 -> 225; 3 -> 7; 4 -> 210; 5 -> 227; 6 -> 78; 7 -> 174; 8 -> 205; 9 -> 162
      10 -> 66; 11 -> 128; 12 -> 75; 13 -> 9; 14 -> 246; 15 -> 136; 16 -> 112; 17 -> 12; 18 -> 101; 19 -> 140
      20 -> 230; 21 -> 34; 22 -> 237; 23 -> 61; 24 -> 130; 25 -> 137; 26 -> 158; 27 -> 255; 28 -> 48; 29 -> 253
      30 -> 1; 31 -> 54; 32 -> 94; 33 -> 103; 34 -> 155; 35 -> 83; 36 -> 148; 37 -> 39; 38 -> 95; 39 -> 51
      40 -> 203; 41 -> 68; 42 -> 125; 43 -> 121; 44 -> 251; 45 -> 209; 46 -> 187; 47 -> 233; 48 -> 247; 49 -> 254
      50 -> 38; 51 -> 241; 52 -> 16; 53 -> 126; 54 -> 104; 55 -> 146; 56 -> 14; 57 -> 186; 58 -> 102; 59 -> 97
      60 -> 171; 61 -> 221; 62 -> 50; 63 -> 47; 64 -> 152; 65 -> 160; 66 -> 114; 67 -> 62; 68 -> 127; 69 -> 56
      70 -> 23; 71 -> 84; 72 -> 58; 73 -> 72; 74 -> 80; 75 -> 228; 76 -> 216; 77 -> 181; 78 -> 149; 79 -> 55
      80 -> 65; 81 -> 6; 82 -> 86; 83 -> 243; 84 -> 41; 85 -> 188; 86 -> 91; 87 -> 107; 88 -> 44; 89 -> 87
      90 -> 226; 91 -> 185; 92 -> 139; 93 -> 10; 94 -> 219; 95 -> 3; 96 -> 119; 97 -> 213; 98 -> 92; 99 -> 133
      100 -> 145; 101 -> 172; 102 -> 0; 103 -> 173; 104 -> 134; 105 -> 13; 106 -> 53; 107 -> 245; 108 -> 229; 109 -> 192
      110 -> 96; 111 -> 153; 112 -> 69; 113 -> 204; 114 -> 29; 115 -> 220; 116 -> 8; 117 -> 11; 118 -> 249; 119 -> 189
      120 -> 143; 121 -> 244; 122 -> 25; 123 -> 190; 124 -> 108; 125 -> 217; 126 -> 135; 127 -> 33; 128 -> 151; 129 -> 207
      130 -> 170; 131 -> 89; 132 -> 27; 133 -> 194; 134 -> 52; 135 -> 122; 136 -> 31; 137 -> 24; 138 -> 161; 139 -> 70
      140 -> 43; 141 -> 77; 142 -> 71; 143 -> 28; 144 -> 79; 145 -> 64; 146 -> 113; 147 -> 234; 148 -> 232; 149 -> 168
      150 -> 154; 151 -> 131; 152 -> 99; 153 -> 250; 154 -> 222; 155 -> 238; 156 -> 120; 157 -> 37; 158 -> 144; 159 -> 214
      160 -> 201; 161 -> 30; 162 -> 63; 163 -> 193; 164 -> 90; 165 -> 115; 166 -> 159; 167 -> 15; 168 -> 167; 169 -> 165
      170 -> 100; 171 -> 4; 172 -> 46; 173 -> 81; 174 -> 132; 175 -> 223; 176 -> 17; 177 -> 218; 178 -> 60; 179 -> 184
      180 -> 182; 181 -> 164; 182 -> 82; 183 -> 93; 184 -> 138; 185 -> 32; 186 -> 147; 187 -> 73; 188 -> 224; 189 -> 116
      190 -> 242; 191 -> 175; 192 -> 111; 193 -> 57; 194 -> 166; 195 -> 179; 196 -> 163; 197 -> 208; 198 -> 248; 199 -> 180
      200 -> 197; 201 -> 36; 202 -> 212; 203 -> 42; 204 -> 178; 205 -> 40; 206 -> 26; 207 -> 110; 208 -> 18; 209 -> 74
      210 -> 85; 211 -> 76; 212 -> 169; 213 -> 240; 214 -> 150; 215 -> 20; 216 -> 211; 217 -> 200; 218 -> 156; 219 -> 183
      220 -> 236; 221 -> 235; 222 -> 5; 223 -> 206; 224 -> 142; 225 -> 22; 226 -> 59; 227 -> 21; 228 -> 105; 229 -> 67
      230 -> 195; 231 -> 239; 232 -> 141; 233 -> 49; 234 -> 2; 235 -> 88; 236 -> 157; 237 -> 124; 238 -> 252; 239 -> 198
      240 -> 45; 241 -> 215; 242 -> 196; 243 -> 117; 244 -> 191; 245 -> 35; 246 -> 202; 247 -> 199; 248 -> 109; 249 -> 106
      250 -> 118; 251 -> 19; 252 -> 177; 253 -> 231; 254 -> 129
      else -> 98
    }

    // Decodes the selected string once and caches it
    private fun decryptString(selector: Int, keySeed: Int, salt: Int): String {
      // XOR of selector, salt and a constant, kept to 16 bits. The result must fall below 45 or
      // the array access throws.
      val index = (selector xor salt xor 0xc8b) and 0xffff
      // A cached entry is returned without decoding it again, so repeated calls give the same
      // interned string.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = firstCharOffset(chars[0].code and 0xff)
      val mixed = keySeed xor salt
      // The low byte and the second byte of keySeed xor salt, each reduced by offset, become the
      // starting keys, wrapped into 0 to 255. For example, a low byte of 10 with offset 30 gives
      // -20, which becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // 3 within 8 bits and XORed with the decoded character, so key 1 becomes 32 before that XOR.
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
      // Stored at index, so later calls with the same selector and salt hit the cache.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
