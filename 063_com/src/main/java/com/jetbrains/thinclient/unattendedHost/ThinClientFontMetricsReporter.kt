/*
 * Measures the character advance widths of the UI, editor and monospaced fonts under the current
 * antialiasing, fractional-metrics and monitor-scale settings, and publishes them to a remote
 * control session. initialize wires display, look-and-feel, color scheme and registry changes to
 * updateFontMetrics. That method rebuilds the full RemoteTextRenderingProperties through
 * getTextRenderingProperties and collectMetrics, then records the sent keys in sentMetricsKeys.
 * When text is drawn with metrics that were never sent, onMisSizedTextRendering queues its key in
 * scheduledMetricsKeys. One later event-queue task then sends only the missing entries through
 * sendMetricsIfNotYet. The two key sets are shared, unsynchronized mutable state.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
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

private val logger = logger<ThinClientFontMetricsReporter>()

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Supplies the FontMetrics objects and per-code-point widths that captureMetrics measures with.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  private val graphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // Sorted, distinct horizontal scale factors of all screen devices. For example, monitors at 2.0,
  // 1.0 and 1.0 give [1.0, 2.0]. initialize observes this property, so every new value triggers a
  // full resend.
  private val monitorScales = Property<List<Double>>(emptyList())
  // Keys of metrics the session already holds. updateFontMetrics replaces its contents, and
  // sendMetricsIfNotYet extends it, so each key is measured at most once between full updates.
  private val sentMetricsKeys = linkedSetOf<FontMetricsKey>()
  // Keys requested since the last queued send. An empty set means no send task is pending.
  private val scheduledMetricsKeys = linkedSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Only scaleX of each default transform is read, so a vertical scale that differs is not
    // reflected.
    monitorScales.value =
      graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * The default editor font size of the AI panel is 10% larger than the base UI font size, rounded.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // For example, a base size of 13 gives 13 * 1.1 = 14.3, which rounds to 14.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * The list of font size and style combinations for UI text rendering that are typically used.
   *
   * Includes:
   * * 10% larger than the base UI font size: the AI panel font size.
   * * Same as the base UI font size in bold.
   * * Same as the base UI font size.
   * * A few smaller sizes.
   */
  @Suppress("MagicNumber")
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize -  1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN,
  )

  // Builds one FontRenderContext from the transform and both hints, then measures code points
  // 0..127 with the font itself. It probes CJK and Hangul widths with a fallback-aware font for
  // editor fonts. The key stores the requested fontSize rather than font.size2D, plus the scale as
  // a float.
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform,  antialiasingHint: Any, fractionalMetricsHint: Any): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Gives 128 advances, where the array index is the code point.
    val latinScriptAdvances = (0..127).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()
    val adjustedFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val adjustedFontMetrics = fontMetricsAccessor.getMetrics(adjustedFont, fontRenderContext)
    // U+4E00 and U+AC00 are the first CJK unified ideograph and the first Hangul syllable. Their
    // widths stand for the whole CJK and Korean ranges.
    val cjkAdvance = fontMetricsAccessor.codePointWidth(adjustedFontMetrics, 0x4E00)
    val koreanAdvance = fontMetricsAccessor.codePointWidth(adjustedFontMetrics, 0xAC00)
    val fontMetricsKey = FontMetricsKey(
      fontType,
      fontStyle,
      fontSize,
      transform.scaleX.toFloat(),
      textAntiAliasingHintToLx(antialiasingHint),
      fractionalMetricsEnabled(fractionalMetricsHint)
    )
    return FontMetrics(fontMetricsKey, CharacterAdvances(latinScriptAdvances, cjkAdvance, koreanAdvance))
  }

  // Reads the current UI and editor hints, then builds three metric lists. Each list is filled
  // only when the font name or family equals an expected value and is empty otherwise. The result
  // concatenates them as UI, editor, monospaced.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Salt passed to every decryptString call in this method. Each call's first two arguments
    // select the slot and the decoding key.
    val stringKey = 67876880754720L.toInt()
    // The false and true arguments select UI and editor scope. The `!!` in the log line below
    // throws if either key is null.
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()
    // A single snapshot, so all three lists use the same set of scales.
    val monitorScales = monitorScales.value
    logger.info("${decryptString(-782356830 - 42079, 782356830 + 24313, stringKey)}${textAntiAliasingHintToLx(uiAntialiasingHint!!)}${decryptString(-782356830 - 42078, 782356830 + 22455, stringKey)}${fractionalMetricsEnabled(uiFractionalMetricsHint)}${decryptString(-782356830 - 42077, -782356830 - 33042, stringKey)}${textAntiAliasingHintToLx(editorAntialiasingHint!!)}${decryptString(-782356830 - 42076, -782356830 - 18103, stringKey)}${fractionalMetricsEnabled(editorFractionalMetricsHint)}${decryptString(-782356830 - 42075, 782356830 + 41945, stringKey)}$monitorScales")

    val uiFont = UIManager.getFont(decryptString(-782356830 - 42074, -782356830 - 38261, stringKey))
    val typicalUiMetrics = if (uiFont.name == decryptString(-782356830 - 42073, 782356830 + 41575, stringKey)) {
      // With a base size of 13, the variants are 14 plain, 13 bold, 13 plain, 12, 11 and 9 plain.
      // Each is multiplied by the scales and any extra hint combinations.
      val metrics = typicallyUsedFontVariants(uiFont.size2D).flatMap { (fontSize, fontStyle) ->
        val font = uiFont.deriveFont(fontStyle, fontSize)
        collectMetrics(monitorScales, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.UI, font, fontStyle, fontSize)
      }
      logger.info("${decryptString(-782356830 - 42072, 782356830 + 29717, stringKey)}${uiFont.name}${decryptString(-782356830 - 42071, -782356830 - 13396, stringKey)}${metrics.map { it.key.fontSize }.distinct()}")
      metrics
    } else {
      logger.info(decryptString(-782356830 - 42070, -782356830 - 25264, stringKey))
      emptyList()
    }

    val editorPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorPrefs.fontFamily
    val editorMetrics = if (editorFontFamily == decryptString(-782356830 - 42067, 782356830 + 26997, stringKey)) {
      // The set removes repeats. An editor size of 13 with a UI size of 13 gives {13, 14}.
      val editorFontSizes = setOf(editorPrefs.getSize2D(editorFontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
      // Styles 0 through 3 are plain, bold, italic and bold-italic, so each size yields four
      // fonts.
      val metrics = editorFontSizes.flatMap { fontSize ->
        (Font.PLAIN..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(editorFontFamily, editorPrefs.regularSubFamily, editorPrefs.boldSubFamily, fontStyle, fontSize)
          collectMetrics(monitorScales, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Editor, font, fontStyle, fontSize)
        }
      }
      logger.info("${decryptString(-782356830 - 42065, 782356830 + 33790, stringKey)}$editorFontFamily${decryptString(-782356830 - 42064, -782356830 - 28431, stringKey)}$editorFontSizes")
      metrics
    } else {
      logger.info(decryptString(-782356830 - 42063, -782356830 - 26470, stringKey))
      emptyList()
    }

    val monoFont = UIManager.getFont(decryptString(-782356830 - 42062, -782356830 - 43155, stringKey))
    val monospacedMetrics = if (monoFont.name == decryptString(-782356830 - 42061, 782356830 + 22842, stringKey)) {
      // Only one variant is measured here: the monospaced font's own size in plain style.
      val metrics = collectMetrics(monitorScales, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Monospaced, monoFont, Font.PLAIN, monoFont.size2D)
      logger.info("${decryptString(-782356830 - 42060, 782356830 + 15267, stringKey)}${monoFont.size2D}")
      metrics
    } else {
      logger.info(decryptString(-782356830 - 42059, -782356830 - 15180, stringKey))
      emptyList()
    }

    // The mode fields come from the same hints used to capture the metrics, so the remote side can
    // match them to keys.
    return RemoteTextRenderingProperties(
      uiAntialiasingMode = textAntiAliasingHintToLx(uiAntialiasingHint),
      uiFractionalMetricsEnabled = fractionalMetricsEnabled(uiFractionalMetricsHint),
      editorAntialiasingMode = textAntiAliasingHintToLx(editorAntialiasingHint),
      editorFractionalMetricsEnabled = fractionalMetricsEnabled(editorFractionalMetricsHint),
      fontMetrics = typicalUiMetrics + editorMetrics + monospacedMetrics
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 74715609648494L.toInt()
    // Tying both the message bus connection and the registry listeners to this disposable removes
    // them when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()
    addDisplayChangeListener(lifetime) {
      // Display changes are marshalled onto the event dispatch thread before the scales are
      // recomputed.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Scales are filled before subscribing, so the observed list reflects the real screens rather
    // than the empty initial value.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Set up listeners on everything that may affect the text rendering metrics.
    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }
    // Both registry listeners hop to the EDT before calling updateFontMetrics.
    Registry.get(decryptString(358607520 - 31630, -358607520 + 36148, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
    Registry.get(decryptString(358607520 - 31629, -358607520 + 42293, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
  }

  // Gated by a registry flag that defaults to false. Only the three known families map to a
  // FontType, and other fonts return silently. The key is built from the graphics state, then
  // batched.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 32417778346458L.toInt()
    if (!Registry.`is`(decryptString(-634772010 - 39473, 634772010 + 14903, stringKey), false)) {
      return
    }

    val font = g.font
    val fontType = when (font.family) {
      decryptString(-634772010 - 39486, 634772010 + 25596, stringKey) -> FontType.Editor
      decryptString(-634772010 - 39484, -634772010 - 23878, stringKey) -> FontType.UI
      decryptString(-634772010 - 39483, -634772010 - 21376, stringKey) -> FontType.Monospaced
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The scale comes from the device configuration, not from the graphics object's current
    // transform.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val textAntiAliasingMode = textAntiAliasingHintToLx(antialiasingHint)
    val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fractionalMetricsEnabled = fractionalMetricsEnabled(fractionalMetricsHint)
    val metricsKey = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, textAntiAliasingMode, fractionalMetricsEnabled)
    // This must be read before the add below, because the first key of a batch is the one that
    // schedules the send.
    val needToSend = scheduledMetricsKeys.isEmpty()
    // A key already queued returns early. For example, draws with keys A, B and A before the task
    // runs give {A, B} and a single send.
    if (!scheduledMetricsKeys.add(metricsKey)) return
    if (needToSend) SwingUtilities.invokeLater {
      // Clearing after the send lets the next requested key start a new batch.
      sendMetricsIfNotYet(session, scheduledMetricsKeys)
      scheduledMetricsKeys.clear()
    }
  }

  // Skips keys already in sentMetricsKeys and rebuilds a font for each remaining key. UI and
  // monospaced fonts are derived from UIManager fonts, and editor fonts come from
  // FontFamilyService with the scheme's subfamilies. Each is measured with a uniform scale and
  // hints restored from the key.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 10303285571739L.toInt()
    val metrics = buildList {
      for (key in keys) {
        // The key is marked as sent before it is measured, so a repeated key is measured only
        // once.
        if (!sentMetricsKeys.add(key)) {
          logger.debug { "${decryptString(-341044140 + 65151, 340913070 + 64025, stringKey)}$key${decryptString(-341044140 + 65150, -340913070 - 37981, stringKey)}" }
          continue
        }
        val testFont = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(-341044140 + 65162, -340913070 - 39238, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decryptString(-341044140 + 65157, 340913070 + 48057, stringKey), fontPreferences.regularSubFamily,
              fontPreferences.boldSubFamily, key.style, key.fontSize
            )
          }
          FontType.Monospaced -> UIManager.getFont(decryptString(-341044140 + 65161, -340913070 - 39372, stringKey)).deriveFont(key.style, key.fontSize)
        }
        val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
        val antialiasingHint = key.antiAliasing.toAwtHint()
        val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()
        val metric = captureMetrics(key.fontType, testFont, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)
        logger.info("${decryptString(-341044140 + 65160, 341044140 - 64007, stringKey)}$key")
        add(metric)
      }
    }
    // If every key was already sent, no event is fired.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  /**
   * Captures the metrics for every monitor scale, adding extra variants where the UI and editor hints differ.
   */
  private fun collectMetrics(
    monitorScales: List<Double>,
    editorAntialiasingHint: Any?,
    uiAntialiasingHint: Any?,
    editorFractionalMetricsHint: Any,
    uiFractionalMetricsHint: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float
  ): List<FontMetrics> {
    // For each scale, one capture uses the hints for the font type. Editor fonts use editor hints,
    // while UI and monospaced fonts use UI hints. Extra captures cover the other scope's hint
    // combinations that the remote side may render with.
    return buildList {
      for (monitorScale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        val antialiasingHint = if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint
        val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint!!, fractionalMetricsHint))
        // A second capture happens when fractional hints differ for UI or editor fonts, or when an
        // editor font's antialiasing differs. It always uses the UI antialiasing hint. For
        // example, a UI font whose fractional hints differ yields UI antialiasing with UI FM, then
        // UI antialiasing with editor FM.
        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
            (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint)) {
          val anotherFractionalMetricsHint = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint!!, anotherFractionalMetricsHint))
        }
        // An editor font whose antialiasing and fractional hints both differ also gets UI
        // antialiasing with editor FM. That is three captures per scale, while monospaced fonts
        // always get one.
        if (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint &&
            editorFractionalMetricsHint != uiFractionalMetricsHint) {
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint!!, editorFractionalMetricsHint))
        }
      }
    }
  }

  /**
   * Sends the current text rendering properties and remembers the keys of the metrics sent with them.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    // While this registry flag is off, nothing is sent and sentMetricsKeys keeps its contents.
    if (!Registry.`is`(decryptString(530178150 + 30830, 530178150 + 20436, 76489602792094L.toInt()), false)) return

    val properties = getTextRenderingProperties()
    session.textRenderingProperties.set(properties)

    // Resetting to exactly the keys just sent means keys added earlier on demand become eligible
    // again.
    sentMetricsKeys.clear()
    for (metrics in properties.fontMetrics) sentMetricsKeys.add(metrics.key)
  }

  // Runtime decoding of the string constants used by this class.
  companion object {
    /**
     * Seven values cycled by index % 7 while segments are decoded in init.
     */
    private val SEGMENT_KEYS = intArrayOf(88, 118, 105, 113, 13, 67, 47)

    /**
     * A 256-entry table, indexed by the low byte of a string's first char, that gives the shift
     * subtracted from both starting keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      5, 54, 123, 124, 146, 171, 11, 24, 104, 2,
      125, 162, 31, 119, 85, 36, 165, 197, 175, 234,
      76, 77, 134, 103, 253, 229, 154, 200, 33, 126,
      204, 86, 235, 135, 252, 94, 168, 46, 140, 45,
      188, 70, 242, 238, 82, 107, 223, 241, 106, 105,
      129, 250, 67, 132, 42, 167, 199, 83, 118, 117,
      95, 193, 65, 176, 136, 177, 34, 216, 43, 84,
      240, 15, 208, 186, 112, 59, 47, 26, 179, 10,
      180, 226, 206, 239, 93, 144, 30, 8, 61, 198,
      38, 69, 194, 192, 237, 52, 203, 97, 157, 81,
      169, 92, 248, 191, 230, 44, 141, 1, 35, 14,
      6, 196, 57, 80, 224, 246, 159, 121, 128, 21,
      40, 244, 172, 209, 255, 27, 147, 64, 23, 28,
      189, 251, 20, 227, 58, 205, 202, 183, 138, 25,
      247, 158, 96, 156, 111, 173, 78, 56, 155, 37,
      66, 120, 142, 87, 225, 133, 137, 220, 245, 215,
      114, 115, 219, 131, 108, 163, 16, 74, 150, 0,
      55, 236, 213, 211, 164, 110, 190, 122, 68, 32,
      88, 217, 3, 207, 63, 127, 39, 130, 243, 178,
      228, 139, 254, 100, 12, 148, 60, 233, 231, 89,
      29, 62, 210, 91, 145, 161, 48, 22, 99, 170,
      184, 181, 151, 116, 182, 90, 102, 166, 49, 19,
      160, 221, 201, 53, 98, 72, 13, 249, 71, 79,
      17, 109, 218, 18, 185, 41, 212, 214, 187, 222,
      149, 7, 9, 51, 195, 75, 174, 152, 113, 4,
      101, 73, 153, 232, 143, 50
    )

    /**
     * init fills this, and decryptString reads it by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A lazily filled cache with one entry per slot. Each string is decoded only once.
     */
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var length = data.length
      var segmentLength = 'F'.code
      var segmentKey = 25
      var offset = -1
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the segment key combined with the cycling SEGMENT_KEYS entry.
          chars[index] = (chars[index].code xor (segmentKey xor SEGMENT_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        if (offset < length) {
          // The char following a segment holds the next segment's length.
          segmentLength = data[offset].code
          continue
        }
        if (lastPart) break
        data = ""
        length = data.length
        segmentLength = 2
        offset = -1
        segmentKey = 49
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot is index XOR salt XOR 0x2260, masked to 16 bits.
      val slot = (index xor salt xor 0x2260) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        // Even and odd positions start from the low and high bytes of seed XOR salt, each reduced
        // by the table shift and wrapped into 0..255.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each char, its key is rotated right by three bits within a byte and XORed with
            // the decoded char. Each position therefore depends on earlier decoded chars of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The cache write is unsynchronized, so concurrent first calls may both decode the same
        // slot.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
