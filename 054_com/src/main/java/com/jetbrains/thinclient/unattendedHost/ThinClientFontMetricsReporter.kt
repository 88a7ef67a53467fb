/*
 * Measures glyph advances on the host for UI, editor and monospaced fonts, under the current
 * antialiasing and fractional-metrics hints and at every distinct monitor scale, and publishes
 * them to a remote control session. initialize hooks display, look-and-feel, color-scheme and
 * registry changes to updateFontMetrics, which rebuilds the full set, sets it on
 * session.textRenderingProperties and records which keys were sent. onMisSizedTextRendering covers
 * combinations met later while painting: it batches keys in scheduledMetricsKeys, and one queued
 * EDT task measures only keys absent from sentMetricsKeys and fires them on additionalFontMetrics.
 * Literal strings for logging, UIManager lookups, font-name checks and registry keys come from the
 * companion's decoded string table.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.debug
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
import java.awt.GraphicsDevice
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import sun.java2d.SunGraphicsEnvironment

@Suppress("UnstableApiUsage", "SpellCheckingInspection")
internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies getMetrics and codePointWidth, the only measuring calls captureMetrics makes.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Distinct, sorted horizontal scale factors of all screens; a change of value notifies the
   * subscriber registered in initialize, which triggers a full metrics update.
   */
  private val monitorScales = Property<List<Double>>(emptyList())
  /**
   * Keys whose metrics the session already holds; replaced on each full update and grown by
   * sendMetricsIfNotYet, so a key is measured at most once between full updates.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys collected by onMisSizedTextRendering for the pending EDT task; an empty set means no task
   * is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Takes the X scale of each screen's default transform; screens at 2.0, 1.0 and 2.0 give [1.0,
   * 2.0].
   */
  private fun updateMonitorScales() {
    val monitors: Array<GraphicsDevice> = graphicsEnvironment.screenDevices

    val scales = monitors
      .map { it.defaultConfiguration.defaultTransform.scaleX }

    monitorScales.value = scales.distinct().sorted()
  }

  /**
   * Rounds to a whole size: base 13 gives 14.3, stored as 14.0; base 12 gives 13.2, stored as
   * 13.0.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return Math.round(baseUiFontSize * 1.1f).toFloat()
  }

  /**
   * Pairs of (size, AWT style) pre-measured for the UI font; with base 13 this is (14, PLAIN),
   * (13, BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN), (9, PLAIN).
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),

      Pair(baseUiFontSize, Font.BOLD),
      Pair(baseUiFontSize, Font.PLAIN),

      Pair(baseUiFontSize - 1, Font.PLAIN),
      Pair(baseUiFontSize - 2, Font.PLAIN),
      Pair(baseUiFontSize - 4, Font.PLAIN),
    )
  }

  /**
   * Builds one FontRenderContext from the transform and both hints and measures with it; the key
   * stores transform.scaleX, so it equals a key built in onMisSizedTextRendering from a device at
   * the same scale.
   */
  private fun captureMetrics(
    fontType: FontType,
    f: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    val ctx = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(f, ctx)
    // Index i holds the advance of code point i, control characters included, giving exactly 128
    // entries.
    val asciiCharWidths = (0 until 128)
      .map { fontMetricsAccessor.codePointWidth(metrics, it) }
      .toFloatArray()

    // Only editor fonts are measured with the fallback font for glyphs they lack
    val metricsToBeUsedForDrawing = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(f) else f
    val nonAsciiMetrics = fontMetricsAccessor.getMetrics(metricsToBeUsedForDrawing, ctx)

    // Widths of a CJK ideograph and a Hangul syllable
    val fallbackFontWideCharWidth = fontMetricsAccessor.codePointWidth(nonAsciiMetrics, '一'.code)
    val fallbackFontWideHangulWidth = fontMetricsAccessor.codePointWidth(nonAsciiMetrics, '가'.code)

    // Hints are turned into model values with the same two conversions used in
    // onMisSizedTextRendering, so keys for equal settings compare equal.
    return FontMetrics(
      FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      CharacterAdvances(
        asciiCharWidths,
        fallbackFontWideCharWidth,
        fallbackFontWideHangulWidth,
      )
    )
  }

  /**
   * Reads both hint pairs once and measures three font groups; each group is measured only when
   * the font's name or family equals a fixed table string, otherwise it is logged and contributes
   * an empty list.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 99333101011827L.toInt()
    // The boolean picks the scope: false for UI, true for editor; a null result makes the !! below
    // throw.
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint
    val monitorScales = this.monitorScales.value
    val uiAntialiasing = uiAAHint!!.textAntiAliasingHintToLx()
    val uiFractionalMetrics = uiFMHint.fractionalMetricsEnabled()
    val editorAntialiasing = editorAAHint!!.textAntiAliasingHintToLx()
    val editorFractionalMetrics = editorFMHint.fractionalMetricsEnabled()

    logger.info(decryptString(902548020 + (-16545).toChar().code, 902548020 + (-16).toChar().code, stringKey) + uiAntialiasing +
                decryptString(902548020 + (-16544).toChar().code, 902548020 + (-18825).toChar().code, stringKey) + uiFractionalMetrics +
                decryptString(902548020 + (-16543).toChar().code, -902679090 - -(-7055).toChar().code, stringKey) + editorAntialiasing +
                decryptString(902548020 + (-16542).toChar().code, 902548020 + (-16939).toChar().code, stringKey) + editorFractionalMetrics +
                decryptString(902548020 + (-16541).toChar().code, -902548020 + -(-13149).toChar().code, stringKey) + monitorScales)

    val defaultUiFont = UIManager.getFont(decryptString(902548020 + (-16540).toChar().code, 902548020 + (-5809).toChar().code, stringKey))
    // Each variant is measured at every monitor scale and for each needed hint combination, so the
    // list grows with the number of screens' distinct scales.
    val typicallyUsedUiFontMetrics: List<FontMetrics> = run {
      if (defaultUiFont.name == decryptString(902548020 + (-16539).toChar().code, -902679090 - -(-13363).toChar().code, stringKey)) {
        val defaultBaseFontSize = defaultUiFont.size2D
        val fontsToCapture = typicallyUsedFontVariants(defaultBaseFontSize)
        val capturedMetrics = fontsToCapture.flatMap { (fontSize, fontStyle) ->
          val font = defaultUiFont.deriveFont(fontStyle, fontSize)
          captureTextRenderingMetrics(monitorScales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.UI, font, fontStyle, fontSize)
        }
        // Sizes are collected only for the log line; duplicates from several scales and hint pairs
        // collapse.
        val requestedSizes = capturedMetrics.map { it.key.fontSize }.distinct()
        logger.info(decryptString(902548020 + (-16538).toChar().code, 902679090 - (-1430).toChar().code, stringKey) + defaultUiFont.name +
                    decryptString(902548020 + (-16537).toChar().code, -902548020 + -(-4748).toChar().code, stringKey) + requestedSizes)
        capturedMetrics
      }
      else {
        logger.info(decryptString(902548020 + (-16536).toChar().code, 902679090 - (-1087).toChar().code, stringKey))
        emptyList()
      }
    }

    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = fontPreferences.fontFamily
    val editorFontMetrics: List<FontMetrics> = run {
      if (editorFontFamily == decryptString(902548020 + (-16533).toChar().code, 902548020 + (-18301).toChar().code, stringKey)) {
        // A set, so equal sizes collapse: editor 13, UI 13 and AI panel 14 give {13, 14}.
        val relevantFontSizes = setOf(
          fontPreferences.getSize2D(editorFontFamily),
          defaultUiFont.size2D,
          aiPanelDefaultFontSize(defaultUiFont.size2D),
        )
        val regularSubFamily = fontPreferences.regularSubFamily
        val boldSubFamily = fontPreferences.boldSubFamily

        // Every size is measured in styles 0 to 3, so two sizes yield eight fonts before scales
        // and hints multiply them.
        val capturedMetrics = relevantFontSizes.flatMap { fontSize ->
          // Styles 0..3: plain, bold, italic, bold italic
          (0..3).flatMap { fontStyle ->
            val font = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
            captureTextRenderingMetrics(monitorScales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Editor, font, fontStyle, fontSize)
          }
        }
        logger.info(decryptString(902548020 + (-16563).toChar().code, -902679090 - -(-11159).toChar().code, stringKey) + editorFontFamily +
                    decryptString(902548020 + (-16562).toChar().code, 902548020 + (-6024).toChar().code, stringKey) + relevantFontSizes)
        capturedMetrics
      }
      else {
        logger.info(decryptString(902548020 + (-16561).toChar().code, 902548020 + (-7453).toChar().code, stringKey))
        emptyList()
      }
    }
    // The monospaced font is measured once, plain style, at its own UIManager size.
    val monospacedFont = UIManager.getFont(decryptString(902548020 + (-16560).toChar().code, -902548020 + -(-13725).toChar().code, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontMetrics = run {
      if (monospacedFont.name == decryptString(902548020 + (-16559).toChar().code, 902679090 - (-6174).toChar().code, stringKey)) {
        val capturedMetrics = captureTextRenderingMetrics(monitorScales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize)
        logger.info(decryptString(902548020 + (-16558).toChar().code, 902679090 - (-12142).toChar().code, stringKey) + monospacedFontSize)
        capturedMetrics
      } else {
        logger.info(decryptString(902548020 + (-16557).toChar().code, 902548020 + (-1719).toChar().code, stringKey))
        emptyList()
      }
    }
    // Metrics are concatenated UI first, then editor, then monospaced; any group may be empty.
    return RemoteTextRenderingProperties(
      uiAntialiasingHint = uiAntialiasing,
      isUiFractionalMetricsUsed = uiFractionalMetrics,
      editorAntialiasingHint = editorAntialiasing,
      isEditorFractionalMetricsUsed = editorFractionalMetrics,
      fontMetrics = typicallyUsedUiFontMetrics + editorFontMetrics + monospacedFontMetrics,
    )
  }

  /**
   * Registers all triggers for a full update; listeners bound to lifetime or its nested disposable
   * stop when the lifetime ends.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 75770332635058L.toInt()
    // Owns the message bus connection and both registry listeners, ending with lifetime.
    val disposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      // Display changes may arrive off the EDT; scale reading is moved onto it.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }

    // Scales are read before advising, so the subscriber works on real scales instead of the
    // initial empty list.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }
    // Look-and-feel and color-scheme changes can replace UI or editor fonts, so each forces a full
    // recompute.
    application.messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }
    // A change to either of these registry values recomputes everything; they are looked up by
    // table strings.
    Registry.get(decryptString(1480435650 - (-28043).toChar().code, -1480435650 - -(-22724).toChar().code, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
    Registry.get(decryptString(1480435650 - (-28042).toChar().code, -1480435650 - -(-26165).toChar().code, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
  }

  /**
   * Returns at once unless a registry flag, default false, is set; fonts whose family matches none
   * of three table strings are ignored.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 95907485337772L.toInt()
    if (!Registry.`is`(decryptString(-865586280 + -(-20152).toChar().code, -865586280 + -(-25643).toChar().code, stringKey), false)) return
    val f: Font = g.font
    val fontType = when (f.family) {
      decryptString(-865586280 + -(-20183).toChar().code, -865586280 - 14381, stringKey) -> FontType.UI
      decryptString(-865586280 + -(-20182).toChar().code, -865586280 - 26787, stringKey) -> FontType.Monospaced
      decryptString(-865586280 + -(-20181).toChar().code, -865586280 + -(-21284).toChar().code, stringKey) -> FontType.Editor
      else -> return
    }
    val fontStyle = f.style
    val fontSize = f.size2D
    // Scale comes from the device's default transform, the same source updateMonitorScales uses.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
      .textAntiAliasingHintToLx()
    val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
      .fractionalMetricsEnabled()
    val key = FontMetricsKey(
      fontType = fontType,
      style = fontStyle,
      fontSize = fontSize,
      monitorScale = monitorScale,
      antiAliasing = antiAliasing,
      fractionalMetrics = fractionalMetrics
    )
    // Read before add: only the key that starts an empty batch queues a task. Keys A, B, A
    // arriving before it runs queue one task; the second A returns at the add.
    val shouldScheduleEDT = scheduledMetricsKeys.isEmpty()
    if (!scheduledMetricsKeys.add(key)) return // already scheduled
    if (shouldScheduleEDT) {
      // The task hands over the live set and then clears it, which reopens batching for the next
      // key.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Skips keys already sent, rebuilds the font for each new key from its type, style and size, and
   * measures it with the key's own scale and hints; nothing fires when every key was already sent.
   */
  private fun sendMetricsIfNotYet(
    session: RemoteControlSession,
    keys: MutableCollection<FontMetricsKey>,
  ) {
    val stringKey = 64139334989697L.toInt()
    val newlyCapturedMetrics = ArrayList<FontMetrics>()
    for (key in keys) {
      if (!sentMetricsKeys.add(key)) {
        logger.debug {
          decryptString(1706662470 - (-25348).toChar().code, 1706662470 - (-6058).toChar().code, stringKey) + key +
          decryptString(1706662470 - (-25349).toChar().code, -1706662470 - -(-18083).toChar().code, stringKey)
        }
        continue
      }
      val fontMonitorScale = key.monitorScale
      val fontType = key.fontType
      val fontStyle = key.style
      val fontSize = key.fontSize
      // A uniform scale transform, matching the scaleX the key recorded.
      val transform: AffineTransform = AffineTransform.getScaleInstance(fontMonitorScale.toDouble(), fontMonitorScale.toDouble())
      val font = when (fontType) {
        FontType.UI -> {
          // !! throws if UIManager has no font under this key.
          val newFont = UIManager.getFont(decryptString(1706662470 - (-25345).toChar().code, 1706662470 - (-19999).toChar().code, stringKey))!!
          newFont.deriveFont(fontStyle, fontSize)
        }
        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          // Family comes from a table string, while sub-families come from the global scheme.
          val editorFontFamily = decryptString(1706662470 - (-25338).toChar().code, 1706662470 - (-24395).toChar().code, stringKey)
          val regularSubFamily = fontPreferences.regularSubFamily
          val boldSubFamily = fontPreferences.boldSubFamily
          val newFont = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          newFont
        }
        FontType.Monospaced -> {
          val newFont = UIManager.getFont(decryptString(1706662470 - (-25342).toChar().code, -1706662470 - -(-11678).toChar().code, stringKey))!!
          newFont.deriveFont(fontStyle, fontSize)
        }
      }
      val antialiasingHint = key.antiAliasing.toAwtHint()
      val fractionalMetrics = key.fractionalMetrics.fractionalMetricsAwtHint()
      val metrics = captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetrics)
      logger.info(decryptString(1706662470 - (-25343).toChar().code, -1706662470 - -(-11044).toChar().code, stringKey) + key)
      newlyCapturedMetrics.add(metrics)
    }
    if (newlyCapturedMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(newlyCapturedMetrics)
    }
  }

  /**
   * Measures one font at each scale, first with its primary hint pair, then with extra pairs; an
   * empty scale list yields an empty result.
   */
  private fun captureTextRenderingMetrics(
    supportedMonitorScales: List<Double>,
    editorAAHint: Any?,
    uiAAHint: Any?,
    editorFMHint: Any,
    uiFMHint: Any,
    fontType: FontType,
    localFont: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> {
    val capturedMetrics = ArrayList<FontMetrics>()
    supportedMonitorScales.forEach { monitorScale ->
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      // Editor fonts take editor hints first; UI and monospaced fonts take UI hints.
      val primaryAA = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val primaryFM = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      val uiFontFmDiffersFromEditorFont = editorFMHint != uiFMHint
      capturedMetrics.add(captureMetrics(fontType, localFont, fontStyle, fontSize, transform, primaryAA!!, primaryFM))
      // At most one branch runs, the first whose condition holds. Monospaced fonts never add a
      // second pair: one result per scale.
      when {
        (fontType != FontType.Monospaced && uiFontFmDiffersFromEditorFont) -> {
          val secondaryFM = if (fontType == FontType.Editor) uiFMHint else editorFMHint
          capturedMetrics.add(captureMetrics(fontType, localFont, fontStyle, fontSize, transform, uiAAHint!!, secondaryFM))
        }
        (fontType == FontType.Editor && editorAAHint != uiAAHint) -> {
          capturedMetrics.add(captureMetrics(fontType, localFont, fontStyle, fontSize, transform, uiAAHint!!, primaryFM))
        }
      }
      // Editor font with both hints differing: the branch above gave (uiAA, uiFM), this adds
      // (uiAA, editorFM), three per scale.
      if (fontType == FontType.Editor && editorAAHint != uiAAHint && uiFontFmDiffersFromEditorFont) {
        capturedMetrics.add(captureMetrics(fontType, localFont, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint))
      }
    }
    return capturedMetrics
  }

  /**
   * Returns unless a registry flag, default false, is set; otherwise replaces the session property
   * and resets sentMetricsKeys to exactly the keys just sent, so earlier on-demand keys are
   * measured again if requested.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 84162368761084L.toInt()
    if (!Registry.`is`(decryptString(1810338840 + (-28131).toChar().code, 1810338840 + (-31830).toChar().code, stringKey), false)) return
    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)
    sentMetricsKeys.clear()
    for (metrics in textRenderingProperties.fontMetrics) {
      sentMetricsKeys.add(metrics.key)
    }
  }

  private companion object {
    /**
     * Cycled by index mod 7 in xorDecode.
     */
    private val stringTableMasks = intArrayOf(77, 116, 108, 79, 86, 76, 99)

    /**
     * Indexed by the low byte of an entry's first character, so it must have an entry for each
     * value 0 to 255.
     */
    private val keyPermutation = intArrayOf(
      61, 87, 22, 120, 41, 185, 13, 7, 218, 75,
      10, 177, 178, 117, 72, 225, 106, 80, 157, 148,
      236, 242, 241, 240, 206, 27, 70, 128, 95, 63,
      73, 65, 198, 216, 113, 247, 123, 21, 59, 143,
      210, 52, 50, 201, 92, 169, 255, 35, 231, 138,
      181, 96, 144, 31, 184, 134, 248, 86, 131, 49,
      214, 196, 234, 109, 9, 107, 44, 176, 232, 188,
      237, 130, 129, 94, 54, 251, 127, 100, 5, 53,
      60, 161, 172, 19, 168, 110, 179, 121, 191, 93,
      78, 79, 51, 217, 151, 203, 209, 229, 245, 56,
      118, 97, 76, 211, 12, 150, 153, 249, 30, 164,
      224, 119, 195, 16, 99, 197, 48, 165, 253, 221,
      33, 136, 32, 222, 8, 0, 45, 137, 34, 183,
      149, 213, 250, 171, 26, 66, 1, 82, 173, 167,
      186, 180, 238, 23, 84, 132, 112, 208, 162, 122,
      219, 2, 252, 69, 68, 14, 155, 62, 205, 67,
      11, 6, 140, 43, 108, 83, 105, 220, 202, 135,
      189, 254, 244, 104, 89, 159, 114, 116, 228, 133,
      115, 212, 243, 226, 193, 101, 39, 18, 57, 42,
      91, 146, 126, 3, 98, 46, 215, 55, 192, 36,
      182, 90, 38, 194, 200, 207, 230, 102, 166, 227,
      170, 37, 156, 29, 40, 124, 223, 239, 85, 204,
      139, 187, 145, 64, 147, 71, 20, 74, 142, 15,
      235, 154, 81, 47, 88, 111, 125, 77, 233, 152,
      141, 58, 174, 4, 190, 160, 24, 175, 246, 17,
      28, 163, 103, 158, 199, 25,
    )

    /**
     * Raw table entries, and per-slot cache of decoded results; both hold 45 slots.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the string table used by decryptString
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 'F'.code
      var offset = -1
      var xorKey = 49
      var secondBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        strings[count++] = xorDecode(chars, xorKey, stringTableMasks)
        offset += segmentLength
        if (offset < dataLength) {
          segmentLength = data[offset].code
          continue
        }
        if (secondBlock) break
        data = ""
        dataLength = data.length
        segmentLength = 2
        offset = -1
        xorKey = 101
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * Decodes in place: each character is xored with key xor masks[index % 7]; the body runs once
     * before the check, so the array must not be empty.
     */
    private fun xorDecode(chars: CharArray, key: Int, masks: IntArray): String {
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table once and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Mixes index and key with a fixed constant and keeps the low 16 bits; the result must fall
      // within 0 to 44 or the array access throws.
      val slot = (index xor key xor 0xffffcae3.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first raw character picks a base that offsets both starting keys.
        val base = keyPermutation[chars[0].code and 0xff]
        val mixed = seed xor key
        // Negative results wrap by adding 256: low byte 10 with base 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and xors in the decoded character: 236
            // rotates to 157 before the xor. Even and odd positions chain separately.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached and interned, so later calls for the slot return the same instance without
        // decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
