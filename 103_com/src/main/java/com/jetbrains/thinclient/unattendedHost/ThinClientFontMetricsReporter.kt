/*
 * Measures text advance widths for chosen UI, editor and monospaced font variants at every
 * distinct monitor scale and publishes them, with the anti-aliasing and fractional-metrics
 * settings, to a remote control session. initialize wires display, look-and-feel, editor color
 * scheme and two registry listeners that all lead to updateFontMetrics, which rebuilds the whole
 * set through getTextRenderingProperties and captureScaledMetrics. Separately,
 * onMisSizedTextRendering queues keys of fonts drawn with unexpected metrics, and one deferred EDT
 * task hands the batch to sendMetricsIfNotYet, which measures and fires only keys not yet sent.
 * sentMetricsKeys is shared by both paths, and the next full update resets it. Font names,
 * registry keys and log texts come from a companion table of stored strings that are decoded on
 * first use and cached.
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

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Gives both the font metrics for a font and render context, and the per-code-point advance
   * widths read in captureMetrics.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Starts empty, so captureScaledMetrics yields no metrics until updateMonitorScales has run;
   * each new value is observed in initialize and triggers a full metrics update.
   */
  private val monitorScales = Property(emptyList<Double>())

  /**
   * Screens with scales 2.0, 1.0 and 2.0 give [1.0, 2.0], so metrics are measured once per
   * distinct scale rather than once per screen.
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }
  
  /**
   * These are the font sizes usually used in AI Panel.
   * 10% more than the default one
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()
  
  /**
   * List of UI fonts size + style we are interested in.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
    Pair(baseUiFontSize, Font.BOLD),
    Pair(baseUiFontSize, Font.PLAIN),
    Pair(baseUiFontSize - 1, Font.PLAIN),
    Pair(baseUiFontSize - 2, Font.PLAIN),
    Pair(baseUiFontSize - 4, Font.PLAIN),
  )

  /**
   * The style and size are copied into the key as passed, so callers must hand in a font already
   * derived with that same style and size.
   */
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any): FontMetrics {
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val swingMetrics = fontMetricsAccessor.getMetrics(font, frc)
    // Holds 128 widths whose index equals the code point, covering the ASCII range only.
    val codepoints = (0..127).map { fontMetricsAccessor.codePointWidth(swingMetrics, it) }.toFloatArray()

    // Editor fonts are measured through their fallback font for the CJK and Hangul advances.
    val fallbackFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    // For UI and monospaced fonts this measures the same font again, so the two sample advances
    // come from the font itself.
    val fallbackSwingMetrics = fontMetricsAccessor.getMetrics(fallbackFont, frc)
    // A single width each for U+4E00 and U+AC00 is taken, rather than one per character of those
    // scripts.
    val cjkCodepoints = fontMetricsAccessor.codePointWidth(fallbackSwingMetrics, 0x4E00)
    val koreanCodepoints = fontMetricsAccessor.codePointWidth(fallbackSwingMetrics, 0xAC00)

    // Only scaleX is kept from the transform; every transform built in this class is a uniform
    // scale, so scaleY carries no extra information.
    return FontMetrics(FontMetricsKey(fontType, fontStyle, fontSize, transform.scaleX.toFloat(), textAntiAliasingHintToLx(antialiasingHint), fractionalMetricsEnabled(fractionalMetricsHint)), CharacterAdvances(codepoints, cjkCodepoints, koreanCodepoints))
  }

  /**
   * Collects the current anti-aliasing and fractional metrics settings and, for each monitor scale,
   * the font metrics of the UI, editor and monospaced fonts.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // This key is combined with each index and seed pair in decodeString, so it selects which
    // stored strings this method reads.
    val stringKey = 140307536360375L.toInt()
    // false asks for the general scope and true, below, for the editor scope; the !! on both
    // results throws if no key is returned.
    val generalEditorAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val generalEditorFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint
    // Read once, so the UI, editor and monospaced groups are all measured against the same list of
    // scales.
    val scales = monitorScales.value
    val generalAntiAliasing = textAntiAliasingHintToLx(generalEditorAAHint!!)
    val generalFractionalMetrics = fractionalMetricsEnabled(generalEditorFMHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAAHint!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFMHint)
    logger.info(decodeString(455270734, 455266007, stringKey) + generalAntiAliasing +
                decodeString(455270729, -455247155, stringKey) + generalFractionalMetrics +
                decodeString(455270728, 455252912, stringKey) + editorAntiAliasing +
                decodeString(455270731, -455266071, stringKey) + editorFractionalMetrics +
                decodeString(455270730, -455265842, stringKey) + scales)

    // Metrics are captured only when this font's name equals a stored expected name; any other UI
    // font yields an empty list and a log line.
    val ui = UIManager.getFont(decodeString(455270725, 455268495, stringKey))
    val uiFontMetrics = if (ui.name == decodeString(455270724, -455265887, stringKey)) {
      // With a base size of 13 the variants are 14 plain (13 × 1.1 = 14.3 rounds to 14), 13 bold,
      // and 13, 12, 11 and 9 plain, each then measured at every scale.
      val metrics = typicallyUsedFontVariants(ui.size2D).flatMap {
        val font = ui.deriveFont(it.second, it.first)
        captureScaledMetrics(
          scales, editorAAHint, generalEditorAAHint, editorFMHint, generalEditorFMHint, FontType.UI,
          font, it.second, it.first
        )
      }
      logger.info(decodeString(455270727, -455254395, stringKey) + ui.name +
                  decodeString(455270726, 455246628, stringKey) + metrics.map { it.key.fontSize }.distinct())
      metrics
    } else {
      logger.info(decodeString(455270721, 455254501, stringKey))
      emptyList()
    }

    val editorPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFamily = editorPreferences.fontFamily
    // As with the UI font, only one stored family name is measured; other editor families
    // contribute nothing.
    val editorFontMetrics = if (editorFamily == decodeString(455270722, -455278245, stringKey)) {
      // The set drops duplicate sizes: editor size 13, UI size 13 and panel size 14 give just {13,
      // 14}.
      val fontSizes = setOf(
        editorPreferences.getSize2D(editorFamily),
        ui.size2D,
        aiPanelDefaultFontSize(ui.size2D)
      )

      val regularSubFamily = editorPreferences.regularSubFamily
      val boldSubFamily = editorPreferences.boldSubFamily

      // Styles 0 to 3 are Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size gives four fonts
      // built from the current regular and bold sub-families.
      val metrics = fontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(editorFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          captureScaledMetrics(
            scales, editorAAHint, generalEditorAAHint, editorFMHint, generalEditorFMHint, FontType.Editor,
            font, fontStyle, fontSize
          )
        }
      }
      logger.info(decodeString(455270748, -455255843, stringKey) + editorFamily +
                  decodeString(455270751, 455267992, stringKey) + fontSizes)
      metrics
    } else {
      logger.info(decodeString(455270750, -455251362, stringKey))
      emptyList()
    }

    val mono = UIManager.getFont(decodeString(455270745, -455265646, stringKey))
    val monoFontSize = mono.size2D
    // Only the plain style at the font's own size is measured, once per scale.
    val monoFontMetrics = if (mono.name == decodeString(455270744, -455256116, stringKey)) {
      val metrics = captureScaledMetrics(
        scales, editorAAHint, generalEditorAAHint, editorFMHint, generalEditorFMHint, FontType.Monospaced,
        mono, 0, monoFontSize
      )
      logger.info(decodeString(455270747, 455265092, stringKey) + monoFontSize)
      metrics
    } else {
      logger.info(decodeString(455270746, -455251121, stringKey))
      emptyList()
    }

    // The metric lists are joined in UI, editor, monospaced order.
    return RemoteTextRenderingProperties(generalAntiAliasing,
                                         generalFractionalMetrics,
                                         editorAntiAliasing,
                                         editorFractionalMetrics,
                                         uiFontMetrics + editorFontMetrics + monoFontMetrics)
  }

  /**
   * Every listener is bound to the lifetime or to a disposable nested in it, so all of them stop
   * when the session lifetime ends.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 42382958304998L.toInt()
    val disposable = lifetime.createNestedDisposable()

    // A display change only refreshes monitorScales; the metrics update itself follows from the
    // advise on that property.
    addDisplayChangeListener(lifetime) {
      // Screen devices are re-read on the EDT.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Filled before the advise below is attached, so the scales are in place before any update can
    // run.
    updateMonitorScales()

    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val messageBus = ApplicationManager.getApplication().messageBus
    val busConnection = messageBus.connect(disposable)
    // A look-and-feel or editor color scheme change can alter fonts or hints, so each one rebuilds
    // the full metrics set.
    busConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    busConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })

    // Both registry listeners post the update to the EDT, the same thread the bus listeners and
    // the display path run it on.
    Registry.get(decodeString(-221033472, -221034753, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
    Registry.get(decodeString(-221033471, -221033897, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
  }

  /**
   * After the drawing pipeline decides font metrics are wrong, sends the correct metrics.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys gathered since the last flush; being non-empty means a flush task is already queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 22452084796501L.toInt()
    // The whole reporting path is switched off unless the registry flag is set.
    if (!Registry.`is`(decodeString(2004238000, 2004228134, stringKey), false)) return

    val font = g.font
    // Only the three stored family names map to a font type; text in any other family returns
    // without queueing anything.
    val fontType = when (font.family) {
      decodeString(2004237967, 2004227419, stringKey) -> FontType.UI
      decodeString(2004237965, -2004230460, stringKey) -> FontType.Editor
      decodeString(2004237966, 2004233064, stringKey) -> FontType.Monospaced
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The scale comes from the device's default transform, not from the graphics' current
    // transform, matching how monitorScales is built.
    val scaleX = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val aaHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val aa = textAntiAliasingHintToLx(aaHint)
    val fmHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fmEnabled = fractionalMetricsEnabled(fmHint)
    // Built from the same fields as in captureMetrics, so set lookups against already sent keys
    // match.
    val key = FontMetricsKey(fontType, fontStyle, fontSize, scaleX, aa, fmEnabled)
    // Only the first key of a batch schedules the sending.
    val nothingScheduled = scheduledMetricsKeys.isEmpty()
    // add returns false for a duplicate. If key A arrives with the set empty, a flush is queued;
    // key B arriving before it runs is only added, and both are sent in one batch.
    if (scheduledMetricsKeys.add(key) && nothingScheduled) {
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        // Cleared after sending, so the next reported key queues a fresh flush.
        scheduledMetricsKeys.clear()
      }
    }
  }

  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 8268601807005L.toInt()
    val toSend = keys.mapNotNull {
      // A key is marked as sent before it is measured; keys already published by a full update or
      // an earlier batch go to the else branch.
      if (sentMetricsKeys.add(it)) {
        val font = when (it.fontType) {
          FontType.UI -> UIManager.getFont(decodeString(-789773758, 789769345, stringKey)).deriveFont(it.style, it.fontSize)
          FontType.Editor -> {
            val editorPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            val regularSubFamily = editorPreferences.regularSubFamily
            val boldSubFamily = editorPreferences.boldSubFamily
            // The family comes from a stored name rather than from the current preferences, while
            // the sub-families do come from the preferences.
            FontFamilyService.getFont(decodeString(-789773755, 789766668, stringKey), regularSubFamily, boldSubFamily, it.style, it.fontSize)
          }
          FontType.Monospaced -> UIManager.getFont(decodeString(-789773759, -789765058, stringKey)).deriveFont(it.style, it.fontSize)
        }
        // The key keeps only one scale, so the transform is rebuilt as a uniform scale, as in
        // captureScaledMetrics.
        val scale = it.monitorScale.toDouble()
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val aaHint = it.antiAliasing.toAwtHint()
        val fmHint = it.fractionalMetrics.fractionalMetricsAwtHint()
        val metric = captureMetrics(it.fontType, font, it.style, it.fontSize, transform, aaHint, fmHint)
        logger.info(decodeString(-789773760, 789761070, stringKey) + it)
        metric
      }
      else {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(-789773745, 789749940, stringKey) + it + decodeString(-789773746, -789747644, stringKey), null)
        }
        null
      }
    }
    // An all-duplicate batch fires nothing.
    if (toSend.isNotEmpty()) {
      session.additionalFontMetrics.fire(toSend)
    }
  }

  /**
   * Per scale this always measures with the font type's own hints, editor hints for Editor and
   * general hints otherwise, and adds extra hint combinations: UI gets (UI AA, editor FM) when the
   * fractional-metrics hints differ; Editor gets (UI AA, UI FM) when either hint differs, plus (UI
   * AA, editor FM) when both differ; Monospaced never gets extras. Two scales with an editor font
   * whose hints both differ give six metrics.
   */
  private fun captureScaledMetrics(
    scales: List<Double>,
    editorAAHint: Any,
    uiAAHint: Any,
    editorFMHint: Any,
    uiFMHint: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> {
    val metrics = mutableListOf<FontMetrics>()
    scales.forEach { scale ->
      val transform = AffineTransform.getScaleInstance(scale, scale)

      val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      metrics.add(captureMetrics(fontType, font, fontStyle, fontSize,transform, aaHint, fmHint))

      // Also capture the variants that combine the UI anti-aliasing hint with the other fractional metrics hint.
      if (fontType != FontType.Monospaced && editorFMHint != uiFMHint) {
        if (fontType == FontType.Editor) {
          metrics.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, uiFMHint))
        }
        else {
          metrics.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint))
        }
      }
      else if (fontType == FontType.Editor && editorAAHint != uiAAHint) {
        metrics.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, uiFMHint))
      }
      if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
        metrics.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint))
      }
    }
    return metrics
  }

  /**
   * With the registry flag off nothing is published and sentMetricsKeys stays as it was.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 138327995523388L.toInt()
    if (Registry.`is`(decodeString(16184300, 16177840, stringKey), false)) {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)
      // Reset to exactly the keys just published, so later reports skip these and any key from an
      // older set can be sent again.
      sentMetricsKeys.clear()
      textRenderingProperties.fontMetrics.forEach {
        sentMetricsKeys.add(it.key)
      }
    }
  }

  companion object {
    /**
     * Cycled by character position (i % 7) to unmask each chunk in unpackStrings.
     */
    private val chunkMasks = intArrayOf(31, 1, 91, 48, 10, 57, 105)

    /**
     * 256 entries, indexed by the low byte of a stored string's first character in decodeString.
     */
    private val slotShifts = intArrayOf(
      187, 24, 218, 32, 170, 121, 0, 44, 181, 103,
      211, 244, 180, 168, 126, 158, 68, 203, 199, 209,
      12, 26, 248, 110, 138, 249, 23, 175, 251, 216,
      29, 161, 174, 210, 217, 148, 81, 127, 64, 113,
      255, 254, 153, 20, 154, 133, 125, 142, 108, 188,
      190, 122, 145, 106, 242, 191, 247, 232, 238, 193,
      224, 13, 22, 91, 140, 124, 225, 49, 89, 4,
      204, 75, 63, 179, 92, 109, 60, 55, 239, 197,
      99, 144, 30, 54, 164, 85, 212, 171, 18, 132,
      128, 227, 98, 9, 205, 36, 196, 130, 40, 105,
      152, 74, 15, 107, 90, 57, 93, 37, 208, 202,
      157, 102, 136, 14, 173, 149, 1, 6, 237, 43,
      62, 71, 182, 8, 169, 252, 253, 246, 178, 88,
      226, 214, 67, 194, 223, 220, 230, 72, 141, 21,
      94, 52, 77, 119, 78, 83, 198, 221, 189, 245,
      34, 207, 73, 70, 46, 233, 61, 156, 219, 177,
      112, 201, 114, 59, 243, 7, 176, 234, 250, 100,
      82, 11, 42, 111, 48, 39, 195, 104, 150, 166,
      33, 228, 200, 101, 151, 65, 184, 95, 45, 16,
      165, 69, 236, 139, 183, 5, 120, 229, 241, 135,
      213, 41, 235, 84, 17, 10, 87, 115, 159, 116,
      56, 134, 28, 155, 192, 38, 66, 50, 137, 35,
      146, 143, 129, 163, 123, 172, 160, 222, 231, 80,
      147, 3, 53, 19, 47, 206, 117, 215, 58, 167,
      96, 79, 86, 27, 131, 2, 118, 185, 76, 186,
      97, 51, 31, 25, 162, 240,
    )

    /**
     * Both arrays have 45 slots; a decoded string is cached in the slot it was read from.
     */
    private val encodedStrings = arrayOfNulls<String>(45)
    private val decodedStrings = arrayOfNulls<String>(45)

    init {
      val count = unpackStrings("", 'F'.code, 79, 0)
      // The second block is stored right after the first, starting at the index the first call
      // returned.
      unpackStrings("", 2, 9, count)
    }

    // Splits a block of length-prefixed chunks into encodedStrings, unmasking each chunk.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each character is unmasked with the block key combined with the mask for its position.
          chars[i] = (chars[i].code xor (key xor chunkMasks[i % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return index
        // Every chunk after the first is preceded by one character holding its length; the first
        // length is passed in.
        length = data[offset].code
        offset++
      }
    }

    // Decodes one stored string on first use and caches it.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index, key and a constant combined, and must fall within 0
      // to 44.
      val slot = (index xor key xor 0xffffd2fa.toInt()) and 0xffff
      var decoded = decodedStrings[slot]
      if (decoded == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = slotShifts[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even and odd masks start from the low and second bytes of seed xor key, minus the
        // shift, wrapped into 0 to 255.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // The mask is rotated right by 3 within 8 bits and mixed with the character just
            // decoded, so characters of each parity must be decoded in order.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Once cached, a slot returns the same string on every later call, whatever seed is
        // passed.
        decoded = String(chars).intern()
        decodedStrings[slot] = decoded
      }
      return decoded
    }
  }

}
