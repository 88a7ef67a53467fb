/*
 * Measures font character advances for UI, editor and monospaced fonts at each distinct monitor
 * scale, under the current anti-aliasing and fractional-metrics hints, and publishes them on a
 * RemoteControlSession. initialize subscribes to display, look-and-feel, color-scheme and two
 * registry changes, and all of them lead to updateFontMetrics, which sends a full
 * RemoteTextRenderingProperties snapshot and records its keys in sentMetricsKeys. Later,
 * onMisSizedTextRendering batches keys for fonts drawn with other settings, and
 * sendMetricsIfNotYet measures and fires only keys not yet sent. Font names, registry keys and log
 * text come from a string table in the companion object that is decoded lazily.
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
 * Holds per-instance state in plain mutable sets with no locking, shared between the snapshot path
 * and the per-key path.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * JetBrains Runtime accessor that turns a Font plus FontRenderContext into metrics and reports
   * per-code-point widths.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * Used only to list the screen devices when scales are recomputed.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Reactive list of distinct, sorted monitor scales; initialize subscribes to it so that a new
   * value triggers a full metrics refresh.
   */
  private val monitorScales = Property(listOf<Double>())
  /**
   * Keys the client already has: replaced wholesale by updateFontMetrics and extended one key at a
   * time by sendMetricsIfNotYet.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys collected for the pending invokeLater batch; an empty set means no batch is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Reads scaleX of each device's default transform, e.g. screens at 2.0, 1.0 and 2.0 give [1.0,
   * 2.0].
   */
  private fun updateMonitorScales() {
    val devices = graphicsEnvironment.screenDevices
    val scales = devices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
    monitorScales.value = scales
  }

  /**
   * Rounds 110% of the base size to a whole point, e.g. 13f gives 14.3 and then 14f, and 12f gives
   * 13.2 and then 13f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Size and style pairs measured for the UI font; with base 13f this yields (14, PLAIN), (13,
   * BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN).
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN), // a) used in the AI panel
    Pair(baseUiFontSize, Font.BOLD),
    Pair(baseUiFontSize, Font.PLAIN),
    Pair(baseUiFontSize - 1, Font.PLAIN),
    Pair(baseUiFontSize - 2, Font.PLAIN),
    Pair(baseUiFontSize - 4, Font.PLAIN),
  )

  /**
   * Builds one FontMetrics record: the widths of the 128 ASCII code points in the given font, one
   * CJK and one Hangul advance, and a key made from the same inputs, so a key always describes the
   * exact context it was measured in.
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
    // The array index equals the code point, so latinAdvances[65] is the width of 'A'.
    val latinAdvances = (0..127).map { fontMetricsAccessor.codePointWidth(metrics, it) }.toFloatArray()
    // Only editor fonts go through UIUtil.getFontWithFallback for the CJK and Hangul probes; UI
    // and monospaced fonts are probed with the font itself.
    val fallbackFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fallbackMetrics = fontMetricsAccessor.getMetrics(fallbackFont, fontRenderContext)
    val chineseFontAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 0x4e00)
    val koreanFontAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 0xac00)
    // monitorScale is taken from the transform's scaleX, which matches the scale that
    // captureMetricsForScales passed in.
    return FontMetrics(
      key = FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      characterAdvances = CharacterAdvances(
        latinAdvances = latinAdvances,
        chineseFontAdvance = chineseFontAdvance,
        koreanFontAdvance = koreanFontAdvance,
      )
    )
  }

  /**
   * For each scale, first measures the font with its own type's hints, then adds variants where
   * editor and UI settings differ. For example, Editor with both AA and FM differing gives three
   * entries per scale: (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM). UI with only FM
   * differing gives (uiAA, uiFM) and (uiAA, editorFM). Monospaced always gives one entry per
   * scale.
   */
  private fun captureMetricsForScales(
    scales: List<Double>,
    editorAA: Any?,
    uiAA: Any?,
    editorFM: Any,
    uiFM: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> = buildList {
    // Each scale becomes a uniform scale transform, so 1.5 measures as if drawn at 150%.
    scales.forEach { monitorScale ->
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)

      add(captureMetrics(
        fontType = fontType,
        font = font,
        fontStyle = fontStyle,
        fontSize = fontSize,
        transform = transform,
        antialiasingHint = (if (fontType == FontType.Editor) editorAA else uiAA)!!,
        fractionalMetricsHint = if (fontType == FontType.Editor) editorFM else uiFM,
      )
      )

      // A fractional-metrics difference matters for UI and Editor but not Monospaced, while an
      // anti-aliasing difference matters only for Editor.
      val fractionalMetricsConfigurationExists = fontType != FontType.Monospaced && editorFM != uiFM
      val antiAliasingConfigurationExists = fontType == FontType.Editor && editorAA != uiAA
      if (fractionalMetricsConfigurationExists || antiAliasingConfigurationExists) {
        // The extra entry uses UI anti-aliasing and the other type's FM hint, so Editor gets
        // (uiAA, uiFM) and UI gets (uiAA, editorFM).
        add(captureMetrics(
          fontType = fontType,
          font = font,
          fontStyle = fontStyle,
          fontSize = fontSize,
          transform = transform,
          antialiasingHint = uiAA!!,
          fractionalMetricsHint = if (fontType == FontType.Editor) uiFM else editorFM,
        )
        )
      }
      // Only when both settings differ does Editor need the mixed (uiAA, editorFM) combination
      // that the two entries above do not cover.
      if (fontType == FontType.Editor && editorAA != uiAA && editorFM != uiFM) {
        add(captureMetrics(
          fontType = fontType,
          font = font,
          fontStyle = fontStyle,
          fontSize = fontSize,
          transform = transform,
          antialiasingHint = uiAA!!,
          fractionalMetricsHint = editorFM,
        )
        )
      }
    }
  }

  /**
   * Reads the UI and editor hints, logs them and measures three font groups; a group is empty when
   * the current font's name differs from the name expected for it. The flattened lists form one
   * snapshot together with the four rendering flags.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Truncates the Long to its low 32 bits; every decryptString call in this method passes it to
    // locate and decode its table entry.
    val stringKey = 21845660962799L.toInt()
    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.getEditorFractionalMetricsHint()
    // One snapshot of the scales is read so that all three groups are measured at the same set.
    val scales = monitorScales.value
    val uiAntiAliasing = uiAA.textAntiAliasingHintToLx()
    val uiFractionalMetrics = uiFM.fractionalMetricsEnabled()
    val codeAntiAliasing = editorAA.textAntiAliasingHintToLx()
    val codeFractionalMetrics = editorFM.fractionalMetricsEnabled()

    logger.info(decryptString(-1457297556, 1457294513, stringKey) + uiAntiAliasing +
                decryptString(-1457297557, -1457291764, stringKey) + uiFractionalMetrics +
                decryptString(-1457297558, 1457310300, stringKey) + codeAntiAliasing +
                decryptString(-1457297559, 1457314533, stringKey) + codeFractionalMetrics +
                decryptString(-1457297560, 1457318335, stringKey) + scales)

    // The UI font is looked up in UIManager under a key from the string table; its size2D also
    // feeds the editor size set below.
    val uiFont = UIManager.getFont(decryptString(-1457297561, -1457309430, stringKey))
    val uiFontUpdatedFontMetrics = when {
      uiFont.name != decryptString(-1457297562, -1457293017, stringKey) -> {
        logger.info(decryptString(-1457297565, 1457298902, stringKey))
        emptyList<FontMetrics>()
      }
      else -> {
        // Six variants, each at every scale and with one or two hint combinations.
        val typicallyUsedFontVariants = typicallyUsedFontVariants(uiFont.size2D)
        buildList {
          typicallyUsedFontVariants.forEach { (fontSize, fontStyle) ->
            val font = uiFont.deriveFont(fontStyle, fontSize)
            addAll(captureMetricsForScales(scales, editorAA, uiAA, editorFM, uiFM, FontType.UI, font, fontStyle, fontSize))
          }
        }.also {
          logger.info(decryptString(-1457297563, 1457318002, stringKey) + uiFont.name +
                      decryptString(-1457297564, -1457296112, stringKey) + it.map { it.key.fontSize }.distinct())
        }
      }
    }

    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val colorSchemeFontName = editorFontPreferences.fontFamily
    val editorPreviewFontUpdatedFontMetrics = when {
      colorSchemeFontName != decryptString(-1457297568, -1457310920, stringKey) -> {
        logger.info(decryptString(-1457297540, 1457297202, stringKey))
        emptyList<FontMetrics>()
      }
      else -> {
        // The set removes duplicates, e.g. editor 13, UI 13 and AI panel 14 give {13, 14}.
        val editorPreviewFontSizes = listOf(editorFontPreferences.getSize2D(colorSchemeFontName), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D)).toSet()
        val editorAttributeRegular = editorFontPreferences.regularSubFamily
        val editorAttributeBold = editorFontPreferences.boldSubFamily
        buildList {
          editorPreviewFontSizes.forEach { fontSize ->
            for (fontStyle in 0..3) {
              // FontFamilyService resolves the style against the scheme's regular and bold
              // subfamilies, not through deriveFont.
              val font = FontFamilyService.getFont(colorSchemeFontName, editorAttributeRegular, editorAttributeBold, fontStyle, fontSize)
              addAll(captureMetricsForScales(scales, editorAA, uiAA, editorFM, uiFM, FontType.Editor, font, fontStyle, fontSize))
            }
          }
        }.also {
          logger.info(decryptString(-1457297538, 1457294033, stringKey) + colorSchemeFontName +
                      decryptString(-1457297539, -1457323832, stringKey) + editorPreviewFontSizes)
        }
      }
    }

    val monospacedFont = UIManager.getFont(decryptString(-1457297541, -1457308380, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontUpdatedFontMetrics = when {
      monospacedFont.name != decryptString(-1457297542, 1457300903, stringKey) -> {
        logger.info(decryptString(-1457297544, 1457311077, stringKey))
        emptyList<FontMetrics>()
      }
      else -> {
        // Monospaced is measured only in PLAIN at its own UIManager size.
        val additionalFontStyle = Font.PLAIN
        // With FontType.Monospaced, captureMetricsForScales adds exactly one entry per scale.
        captureMetricsForScales(scales, editorAA, uiAA, editorFM, uiFM, FontType.Monospaced, monospacedFont, additionalFontStyle, monospacedFontSize).also {
          logger.info(decryptString(-1457297543, -1457315463, stringKey) + monospacedFontSize)
        }
      }
    }

    // The keys of this combined list are what updateFontMetrics marks as already sent.
    return RemoteTextRenderingProperties(
      uiAntiAliasing = uiAntiAliasing,
      uiFractionalMetrics = uiFractionalMetrics,
      codeAntiAliasing = codeAntiAliasing,
      codeFractionalMetrics = codeFractionalMetrics,
      fontMetrics = uiFontUpdatedFontMetrics +
                    editorPreviewFontUpdatedFontMetrics +
                    monospacedFontUpdatedFontMetrics
    )
  }

  /**
   * Wires every refresh trigger to the session's lifetime; each trigger runs updateFontMetrics
   * again rather than patching the snapshot.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 20540011545079L.toInt()
    // The message-bus connection and both registry listeners are tied to this disposable, so they
    // are removed when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()
    addDisplayChangeListener(lifetime) {
      // A display change may arrive off the event thread; the scale update is moved onto it.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Filling the scales before advise means that any handler run sees the actual screens instead
    // of the empty initial list.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }
    // Look-and-feel and color-scheme changes can swap fonts or hints, so both recompute the full
    // snapshot.
    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
      // Changes to this registry value are posted to the event thread before recomputing.
      Registry.get(decryptString(-1477940885, -1477961678, stringKey)).addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt {
            updateFontMetrics(session)
          }
        }
      }, disposable)
      // A second registry value is handled the same way as the one above.
      Registry.get(decryptString(-1477940886, -1477952007, stringKey)).addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt {
            updateFontMetrics(session)
          }
        }
      }, disposable)
    }
  }

  /**
   * Queues the key of a font that was just drawn with a Graphics2D state that may lack metrics. It
   * is gated by a registry flag that defaults to false. Several reports in one event-loop pass
   * share a single invokeLater, so three distinct keys reported together lead to one send with
   * three keys.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 77535017325196L.toInt()
    val sendingAllowed = Registry.`is`(decryptString(2027272723, -2027286703, stringKey), false)
    if (!sendingAllowed) {
      return
    }

    // only fonts of the three known families are reported
    val fontType = when ((g.font).family) {
      decryptString(2027272750, 2027260773, stringKey) -> FontType.Editor
      decryptString(2027272749, -2027284510, stringKey) -> FontType.Monospaced
      decryptString(2027272748, -2027259638, stringKey) -> FontType.UI
      else -> return
    }
    val fontStyle = g.font.style
    val fontSize = g.font.size2D
    // The scale comes from the device configuration's default transform, not from g's current
    // transform, matching how updateMonitorScales reads scales.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = (g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)).textAntiAliasingHintToLx()
    val fractionalMetrics = (g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)).fractionalMetricsEnabled()
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antiAliasing, fractionalMetrics)
    val nothingScheduled = scheduledMetricsKeys.isEmpty()
    // A repeated key makes add return false, so nothing new is scheduled; only the first new key
    // added to an empty set posts the batch.
    if (scheduledMetricsKeys.add(key) && nothingScheduled) {
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        // Clearing after sending returns the set to its "nothing scheduled" state, so the next
        // report starts a new batch.
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Rebuilds each unsent key's font, transform and hints from the key alone, measures it through
   * captureMetrics and fires all new records in one event. Editor fonts resolve through a family
   * name from the string table together with the global scheme's subfamilies.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 136537161997198L.toInt()
    val result = mutableListOf<FontMetrics>()
    keys.forEach { key ->
      if (sentMetricsKeys.add(key)) {
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(-151653589, -151676624, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decryptString(-151653588, -151666073, stringKey),
              editorFontPreferences.regularSubFamily,
              editorFontPreferences.boldSubFamily,
              key.style,
              key.fontSize
            )
          }
          FontType.Monospaced -> UIManager.getFont(decryptString(-151653592, -151667332, stringKey)).deriveFont(key.style, key.fontSize)
        }
        // The stored float scale is widened back to double for the transform, so the key rebuilt
        // in captureMetrics carries the same scale.
        val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
        val aaHint = key.antiAliasing.toAwtHint()
        val fmHint = key.fractionalMetrics.fractionalMetricsAwtHint()

        val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, aaHint, fmHint)

        logger.info(decryptString(-151653591, 151657135, stringKey) + key)
        result += metrics
      }
      else {
        // Already-sent keys are logged only at debug level and produce no metrics.
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(-151653594, -151651591, stringKey) + key +
                       decryptString(-151653593, -151657915, stringKey), null)
        }
      }
    }

    // Nothing is fired when every key was already sent.
    if (result.isNotEmpty()) {
      session.additionalFontMetrics.fire(result)
    }
  }

  /**
   * Gated by a registry flag that defaults to false; when off, nothing is sent and sentMetricsKeys
   * keeps its contents.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 134094323981316L.toInt()
    val enabledInIdea = Registry.`is`(decryptString(-1150028626, 1150030488, stringKey), false)
    if (enabledInIdea) {
      val renderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(renderingProperties)
      // The key set is replaced rather than merged, so keys sent one at a time before this refresh
      // can be sent again if reported later.
      sentMetricsKeys.clear()
      renderingProperties.fontMetrics.forEach { sentMetricsKeys += it.key }
    }
  }

  /**
   * Holds a 45-entry string table: encodedStrings is filled once at class init, and decodedStrings
   * caches each entry after its first decode.
   */
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(45)
      // The second call continues filling at index count, after the entries from the first call.
      val count = unpackStrings("", 70, 49, strings, 0)
      unpackStrings("", 2, 90, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    // Splits a packed string into length-prefixed segments (the first length is given) and decodes each one.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = -1
      // Each pass reads one segment, e.g. length 3 at offset 0 uses chars 0..2; the char at offset
      // 3 gives the next length, and the next segment starts at offset 4.
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          // Each char is XORed with the call's key combined with a mask chosen by its position
          // within the segment.
          chars[position] = (chars[position].code xor (key xor segmentMask(position))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
      }
    }

    /**
     * The mask repeats every 7 positions, so positions 0, 7 and 14 share one value.
     */
    private fun segmentMask(position: Int): Int = when (position % 7) {
      0 -> 100
      1 -> 12
      2 -> 29
      3 -> 72
      4 -> 67
      5 -> 42
      else -> 112
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, and that slot must be below 45 or the array access
      // throws.
      val slot = (index xor key xor 0xffffe880.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char's low byte picks an offset that is subtracted from each of the two key
        // bytes taken from seed xor key, wrapping negatives, e.g. 10 - 30 = -20 becomes 236.
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within 8 bits and XORed with the just-decoded char, so chars must be decoded in order.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Caching the interned result means later calls for this slot skip decoding and return the
        // same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte to a key offset; because the argument is masked with 0xff, only 255 reaches the
     * else branch.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 222; 1 -> 131; 2 -> 177; 3 -> 51; 4 -> 203; 5 -> 132; 6 -> 61; 7 -> 75
      8 -> 91; 9 -> 182; 10 -> 162; 11 -> 25; 12 -> 217; 13 -> 251; 14 -> 97; 15 -> 247
      16 -> 57; 17 -> 138; 18 -> 186; 19 -> 23; 20 -> 53; 21 -> 109; 22 -> 214; 23 -> 176
      24 -> 183; 25 -> 226; 26 -> 93; 27 -> 249; 28 -> 127; 29 -> 8; 30 -> 35; 31 -> 181
      32 -> 26; 33 -> 253; 34 -> 179; 35 -> 5; 36 -> 104; 37 -> 209; 38 -> 30; 39 -> 114
      40 -> 39; 41 -> 208; 42 -> 207; 43 -> 149; 44 -> 216; 45 -> 31; 46 -> 223; 47 -> 86
      48 -> 17; 49 -> 120; 50 -> 221; 51 -> 206; 52 -> 136; 53 -> 15; 54 -> 187; 55 -> 90
      56 -> 101; 57 -> 236; 58 -> 122; 59 -> 212; 60 -> 123; 61 -> 84; 62 -> 185; 63 -> 47
      64 -> 36; 65 -> 98; 66 -> 161; 67 -> 146; 68 -> 1; 69 -> 43; 70 -> 224; 71 -> 50
      72 -> 88; 73 -> 99; 74 -> 13; 75 -> 94; 76 -> 157; 77 -> 228; 78 -> 54; 79 -> 29
      80 -> 137; 81 -> 170; 82 -> 213; 83 -> 164; 84 -> 133; 85 -> 108; 86 -> 67; 87 -> 62
      88 -> 198; 89 -> 142; 90 -> 10; 91 -> 200; 92 -> 111; 93 -> 219; 94 -> 241; 95 -> 220
      96 -> 16; 97 -> 42; 98 -> 32; 99 -> 40; 100 -> 56; 101 -> 201; 102 -> 175; 103 -> 87
      104 -> 230; 105 -> 33; 106 -> 156; 107 -> 168; 108 -> 234; 109 -> 242; 110 -> 246; 111 -> 116
      112 -> 191; 113 -> 89; 114 -> 237; 115 -> 255; 116 -> 243; 117 -> 205; 118 -> 63; 119 -> 147
      120 -> 250; 121 -> 19; 122 -> 110; 123 -> 117; 124 -> 163; 125 -> 82; 126 -> 154; 127 -> 169
      128 -> 79; 129 -> 171; 130 -> 72; 131 -> 180; 132 -> 229; 133 -> 100; 134 -> 184; 135 -> 235
      136 -> 240; 137 -> 143; 138 -> 74; 139 -> 80; 140 -> 3; 141 -> 18; 142 -> 58; 143 -> 4
      144 -> 34; 145 -> 225; 146 -> 81; 147 -> 121; 148 -> 151; 149 -> 45; 150 -> 66; 151 -> 22
      152 -> 135; 153 -> 244; 154 -> 14; 155 -> 195; 156 -> 55; 157 -> 41; 158 -> 83; 159 -> 172
      160 -> 190; 161 -> 238; 162 -> 113; 163 -> 0; 164 -> 194; 165 -> 70; 166 -> 218; 167 -> 192
      168 -> 106; 169 -> 158; 170 -> 27; 171 -> 125; 172 -> 150; 173 -> 92; 174 -> 37; 175 -> 2
      176 -> 64; 177 -> 78; 178 -> 167; 179 -> 245; 180 -> 165; 181 -> 159; 182 -> 46; 183 -> 130
      184 -> 128; 185 -> 248; 186 -> 102; 187 -> 134; 188 -> 73; 189 -> 71; 190 -> 174; 191 -> 155
      192 -> 173; 193 -> 178; 194 -> 141; 195 -> 145; 196 -> 153; 197 -> 105; 198 -> 140; 199 -> 20
      200 -> 38; 201 -> 21; 202 -> 193; 203 -> 9; 204 -> 85; 205 -> 12; 206 -> 144; 207 -> 166
      208 -> 139; 209 -> 215; 210 -> 204; 211 -> 115; 212 -> 24; 213 -> 107; 214 -> 210; 215 -> 44
      216 -> 189; 217 -> 126; 218 -> 232; 219 -> 60; 220 -> 239; 221 -> 202; 222 -> 6; 223 -> 69
      224 -> 118; 225 -> 199; 226 -> 233; 227 -> 59; 228 -> 112; 229 -> 196; 230 -> 76; 231 -> 103
      232 -> 252; 233 -> 65; 234 -> 148; 235 -> 68; 236 -> 95; 237 -> 52; 238 -> 11; 239 -> 188
      240 -> 48; 241 -> 227; 242 -> 124; 243 -> 129; 244 -> 197; 245 -> 231; 246 -> 211; 247 -> 160
      248 -> 119; 249 -> 7; 250 -> 254; 251 -> 96; 252 -> 28; 253 -> 77; 254 -> 49
      else -> 152
    }
  }
}
