/*
 * Publishes text-rendering settings and precomputed font metrics to a remote control session, and
 * later adds metrics the session turns out to need. initialize hooks display, look-and-feel,
 * color-scheme and registry changes so that updateFontMetrics rebuilds the whole set through
 * getTextRenderingProperties. That method measures UI, editor and monospaced fonts at every
 * distinct monitor scale via captureScaledMetrics and captureMetrics, and the keys it publishes
 * are remembered in sentMetricsKeys. When a draw reports mis-sized text, onMisSizedTextRendering
 * batches the key of that graphics state, and one posted Swing task hands the batch to
 * sendMetricsIfNotYet, which measures and fires only keys not sent before.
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
import sun.java2d.SunGraphicsEnvironment
import kotlin.math.roundToInt

private val logger = logger<ThinClientFontMetricsReporter>()

/**
 * Keeps the per-session caches in fields, so one instance serves one session.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Gives both the font metrics for a render context and the advance width of single code points;
  // each measurement in this class goes through it.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast throws ClassCastException if the local graphics environment is not a
  // SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // Sorted distinct horizontal scales of all screens; it starts empty, and initialize advises it
  // so that a new list triggers a full metrics rebuild.
  private val monitorScales = Property<List<Double>>(emptyList())
  // Keys whose metrics the session already holds, either from the last full publish or from an
  // additional send; it is reset on each full publish.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys collected while one send task is pending; it is non-empty exactly from the first
  // scheduled key until that task clears it.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Reads scaleX of each screen's default transform, then drops duplicates and sorts, so screens
  // at 2.0, 1.0 and 2.0 give [1.0, 2.0].
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct().sorted()
  }

  // Scales the base size by 1.1 and rounds half up to a whole size: 13f gives 14.3, then 14f; 12f
  // gives 13.2, then 13f.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float =
    (baseUiFontSize * 1.1f).roundToInt().toFloat()

  /**
   * Returns the (fontSize, fontStyle) variants to capture metrics for, derived from the given base UI font size.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
    Pair(baseUiFontSize, Font.BOLD),
    Pair(baseUiFontSize, Font.PLAIN),
    Pair(baseUiFontSize - 1f, Font.PLAIN),
    Pair(baseUiFontSize - 2f, Font.PLAIN),
    Pair(baseUiFontSize - 4f, Font.PLAIN),
  )

  // Builds one FontMetrics entry whose key records the type, style, size, horizontal scale and
  // both hints in their session form, so the receiver can match it against its own drawing state.
  private fun captureMetrics(
    fontType: FontType, font: Font, fontStyle: Int, fontSize: Float,
    transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any?,
  ): FontMetrics {
    // The transform carries the monitor scale, so the widths are measured in device space for that
    // scale.
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Advance widths of the 128 ASCII code points 0 through 127, measured with the font as given.
    val asciiCharacterAdvances = (0..127).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()
    // Only editor fonts are wrapped with a fallback, so the CJK advances below are measured from a
    // fallback font when the editor font lacks those glyphs.
    val effectiveFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val effectiveFontMetrics = fontMetricsAccessor.getMetrics(effectiveFont, fontRenderContext)
    // U+4E00 is the first CJK unified ideograph and U+AC00 the first Hangul syllable; each is
    // taken as one width for its script.
    val hanCharacterAdvance = fontMetricsAccessor.codePointWidth(effectiveFontMetrics, 0x4E00)
    val hangulCharacterAdvance = fontMetricsAccessor.codePointWidth(effectiveFontMetrics, 0xAC00)
    // Only scaleX goes into the key, which fits the uniform scale transforms built by the callers.
    return FontMetrics(FontMetricsKey(
      fontType, fontStyle, fontSize, transform.scaleX.toFloat(),
      antialiasingHint.textAntiAliasingHintToLx(),
      fractionalMetricsHint.fractionalMetricsEnabled()),
      CharacterAdvances(
        asciiCharacterAdvances,
        hanCharacterAdvance,
        hangulCharacterAdvance,
      )
    )
  }

  // Reads the current antialiasing and fractional-metrics hints for UI and editor, then gathers
  // metrics for three font groups. Each group is measured only when the current font name or
  // family equals an entry of the string table; otherwise it contributes an empty list and a log
  // line. The result joins the lists in UI, editor, monospaced order with the four rendering
  // flags.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // toInt keeps only the low 32 bits of the literal; this value is the key passed to each
    // decryptString call in the method.
    val stringKey = 84110750417069L.toInt()
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    // Read once, so every group below is measured against the same scale list even if the property
    // changes during the run.
    val monitorScales = this.monitorScales.value
    val uiAntialiasingMode = uiAntialiasingHint.textAntiAliasingHintToLx()
    val uiFractionalMetricsEnabled = uiFractionalMetricsHint.fractionalMetricsEnabled()
    val editorAntialiasingMode = editorAntialiasingHint.textAntiAliasingHintToLx()
    val editorFractionalMetricsEnabled = editorFractionalMetricsHint.fractionalMetricsEnabled()
    logger.info(
      decryptString(1889111910 - 7258, 1889111910 - 29369, stringKey) + uiAntialiasingMode +
      decryptString(1889111910 - 7259, 1889111910 - 18168, stringKey) + uiFractionalMetricsEnabled +
      decryptString(1889111910 - 7260, -1889111910 - -10154, stringKey) + editorAntialiasingMode +
      decryptString(1889111910 - 7261, -1889111910 - -24471, stringKey) + editorFractionalMetricsEnabled +
      decryptString(1889111910 - 7262, -1889111910 - -6051, stringKey) + monitorScales
    )

    // UI font in its typically used size and style variants
    val uiFont = UIManager.getFont(decryptString(1889111910 - 7263, 1889111910 - 27347, stringKey))
    val uiFontMetrics = if (uiFont.name == decryptString(1889111910 - 7264, -1889111910 - -14175, stringKey)) {
      // Six variants, each measured at every scale with one or two hint combinations, so two
      // scales with differing fractional-metrics hints give 6 × 2 × 2 = 24 entries.
      val variantMetrics = typicallyUsedFontVariants(uiFont.size2D).flatMap { (size, fontStyle) ->
        val font = uiFont.deriveFont(fontStyle, size)
        captureScaledMetrics(monitorScales, this, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.UI, font, fontStyle, size)
      }
      // Sizes taken from the produced keys, distinct, so the log lists each size once.
      val variantSizes = variantMetrics.map { it.key.fontSize }.distinct()
      logger.info(decryptString(1889111910 - 7265, -1889111910 - -(-30148).toChar().code, stringKey) + uiFont.name +
                  decryptString(1889111910 - 7266, 1889111910 - 26633, stringKey) + variantSizes)
      variantMetrics
    }
    else {
      logger.info(decryptString(1889111910 - 7267, -1889111910 - -(-29776).toChar().code, stringKey))
      emptyList()
    }

    // editor font in every style for each candidate size
    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    val editorFontMetrics = if (editorFontFamily == decryptString(1889111910 - 7270, -1889111910 - -23785, stringKey)) {
      // A set drops equal sizes: an editor size of 13 with a UI size of 13 leaves {13, 14}, since
      // the adjusted size of 13 is 14.
      val candidateEditorFontSizes = setOf(
        editorFontPreferences.getSize2D(editorFontFamily),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D),
      )
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily
      // The style range 0 through 3 covers plain, bold, italic and bold italic, so each candidate
      // size gives four variants.
      val editorFontVariantsToPrecompute = candidateEditorFontSizes.flatMap { size ->
        (Font.PLAIN..(Font.BOLD or Font.ITALIC)).map { fontStyle -> Pair(size, fontStyle) }
      }
      val metricsResult = editorFontVariantsToPrecompute.flatMap { (size, fontStyle) ->
        val font = FontFamilyService.getFont(
          editorFontFamily,
          regularSubFamily, boldSubFamily, fontStyle, size)
        captureScaledMetrics(
          monitorScales, this, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Editor, font, fontStyle, size)

      }

      logger.info(decryptString(1889111910 - 7240, 1889111910 - 5982, stringKey) + editorFontFamily +
                  decryptString(1889111910 - 7241, -1889111910 - -16475, stringKey) + candidateEditorFontSizes)
      metricsResult
    }
    else {
      logger.info(decryptString(1889111910 - 7242, 1889111910 - 9013, stringKey))
      emptyList()
    }

    // monospaced font in its plain style
    val monoFont = UIManager.getFont(decryptString(1889111910 - 7243, -1889111910 - -23739, stringKey))
    val monoSize = monoFont.size2D
    // The monospaced font is measured only in its own size and plain style.
    val monoFontMetrics = if (monoFont.name == decryptString(1889111910 - 7244, -1889111910 - -31852, stringKey)) {
      val metricsResult = captureScaledMetrics(monitorScales, this, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Monospaced, monoFont, Font.PLAIN, monoSize)

      logger.info(decryptString(1889111910 - 7245, 1889111910 - 20612, stringKey) + monoSize)
      metricsResult
    }
    else {
      logger.info(decryptString(1889111910 - 7246, -1889111910 - -(-30973).toChar().code, stringKey))
      emptyList()
    }

    return RemoteTextRenderingProperties(
      uiAntialiasingMode, uiFractionalMetricsEnabled,
      editorAntialiasingMode, editorFractionalMetricsEnabled,
      uiFontMetrics + editorFontMetrics + monoFontMetrics,
    )
  }

  // Registers every trigger that republishes metrics; each registration is tied to lifetime or to
  // a disposable nested in it, so all end with the session.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 78521420442878L.toInt()
    val serviceDisposable = lifetime.createNestedDisposable()
    // Display changes may arrive off the event thread, so the scale refresh is moved onto it.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded(this@ThinClientFontMetricsReporter::updateMonitorScales)
    }
    // Fills the scales before advising, so the handler sees the real screen list.
    updateMonitorScales()
    // Any new scale list republishes all metrics, since each entry is keyed by scale.
    monitorScales.advise(lifetime) { _ -> updateFontMetrics(session) }

    // Look-and-feel and color-scheme changes can alter the UI or editor fonts and hints, so either
    // one rebuilds the set.
    ApplicationManager.getApplication().messageBus.connect(serviceDisposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener{ updateFontMetrics(session) })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener{ updateFontMetrics(session) })
    }
    // Changes to these two registry values are handled on the event thread through invokeOnEdt.
    Registry.get(decryptString(-828362400 - -28128, -828362400 - -(-26111).toChar().code, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt{ updateFontMetrics(session) }
      }
    }, serviceDisposable)
    Registry.get(decryptString(-828362400 - -28129, -828362400 - -27751, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt{ updateFontMetrics(session) }
      }
    }, serviceDisposable)
  }

  // Does nothing unless a registry flag is set, which defaults to false. Maps the drawn font
  // family to a font type and returns for any other family, then builds a key from the font and
  // the graphics state. The key joins the pending batch, and the first key into an empty batch
  // posts the task that sends it.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 103906030959264L.toInt()
    if (!Registry.`is`(decryptString(2112848400 - 14579, -2112848400 - -32529, stringKey), false)) return
    val font = g.font
    val fontType = when (font.family) {
      decryptString(2112848400 - 14576, -2112848400 - -(-32592).toChar().code, stringKey) -> FontType.Editor
      decryptString(2112848400 - 14573, 2112848400 - 5923, stringKey) -> FontType.Monospaced
      decryptString(2112848400 - 14574, 2112848400 - 11230, stringKey) -> FontType.UI
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // Takes the device's default transform, not the graphics transform, so the key's scale matches
    // the monitor scales used when publishing.
    val transform = g.deviceConfiguration.defaultTransform
    val monitorScale = transform.scaleX.toFloat()
    val antialiasingMode = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fractionalMetricsEnabled = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antialiasingMode, fractionalMetricsEnabled)

    // Only the first newly scheduled key posts the send; later keys are picked up by the same pending run.
    @Suppress("LocalVariableName") val first_  = scheduledMetricsKeys.isEmpty()
    // A key already in the pending batch adds nothing and posts no second task.
    val success = scheduledMetricsKeys.add(key)
    if (!success) return
    if (first_) {
      SwingUtilities.invokeLater {
        // Runs after the current event, so every key added up to then goes out in one fire;
        // clearing afterwards lets the next key post a new task.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // For each key, adding it to sentMetricsKeys doubles as the check: false means the session
  // already has it, so it is only logged at debug level. Otherwise the font is rebuilt from the
  // key alone and measured with a uniform scale and hints turned back into AWT form. Everything
  // new is sent in one fire, and nothing is fired when all keys were already sent.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, monitoredKeys: Collection<FontMetricsKey>) {
    val stringKey = 72631147067015L.toInt()
    val sentMetrics = mutableListOf<FontMetrics>()
    monitoredKeys.forEach { key ->
      val alreadySent = !sentMetricsKeys.add(key)
      if (alreadySent) {
        logger.debug { decryptString(1044890040 - 15531, 1044890040 + 11489, stringKey) + key + decryptString(1044890040 - 15532, -1044890040 - -1738, stringKey) }
      } else {
        val font = when (key.fontType) {
          // UI and monospaced fonts are derived from the current look-and-feel font with the key's
          // style and size.
          FontType.UI -> UIManager.getFont(decryptString(1044890040 - 15544, -1044890040 - -15615, stringKey)).deriveFont(key.style, key.fontSize)

          FontType.Editor -> {
            val preferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            // The family comes from the string table, while the subfamilies come from the global
            // scheme's preferences at send time.
            FontFamilyService.getFont(
              decryptString(1044890040 - 15537, -1044890040 - 3009, stringKey),
              preferences.regularSubFamily,
              preferences.boldSubFamily,
              key.style, key.fontSize)
          }

          FontType.Monospaced -> UIManager.getFont(decryptString(1044890040 - 15541, -1044890040 - 4145, stringKey)).deriveFont(key.style, key.fontSize)
        }
        val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
        val antialiasingHint = key.antiAliasing.toAwtHint()
        val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
        val captured = captureMetrics(
          key.fontType, font, key.style, key.fontSize,
          transform, antialiasingHint, fractionalMetricsHint,
        )
        logger.info(decryptString(1044890040 - 15542, -1044890040 - 15076, stringKey) + key)
        sentMetrics += captured
      }
    }
    if (sentMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(sentMetrics)
    }
  }

  /**
   * Captures metrics for the given font across every monitor scale,
   * using the appropriate antialias/fractional-metrics hint
   * depending on the font type (editor vs other).
   */
  private fun captureScaledMetrics(
    scales: List<Number>,
    this0: ThinClientFontMetricsReporter,
    editorAAHint: Any?,
    uiAAHint: Any?,
    editorFMHint: Any?,
    uiFMHint: Any?,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> {
    val metrics = mutableListOf<FontMetrics>()
    scales.forEach { scale ->
      val transform = AffineTransform.getScaleInstance(scale.toDouble(), scale.toDouble())
      val antialiasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val fractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      metrics += this0.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint!!, fractionalMetricsHint)
      // extra variant with the UI antialiasing hint and the other font type's fractional metrics hint
      if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAAHint != uiAAHint) {
        val alternativeFractionalMetrics = if (fontType == FontType.Editor) uiFMHint else editorFMHint
        metrics += this0.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, alternativeFractionalMetrics)
      }
      // editor font differing from UI in both hints: also the UI antialiasing hint with the editor fractional metrics hint
      if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
        metrics += this0.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint)
      }
    }
    return metrics
  }

  // Does nothing unless its registry flag is set, which defaults to false. Publishes a freshly
  // built set as the session's properties.
  private fun updateFontMetrics(session: RemoteControlSession) {
    if (!Registry.`is`(decryptString(422569680 - 3707, -422569680 - -3351, 140586741935069L.toInt()), false)) return

    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)

    // Reset after publishing, so sentMetricsKeys holds just the keys of the new set, and keys only
    // sent as additions before must be sent again.
    sentMetricsKeys.clear()
    textRenderingProperties.fontMetrics.forEach { sentMetricsKeys += it.key }
  }

  private companion object {
    /**
     * 45 slots each; decoded strings are cached by the same index as their encoded entries.
     */
    private val encodedStrings = arrayOfNulls<String>(45)
    private val decodedStrings = arrayOfNulls<String>(45)

    init {
      // the string table is stored as length-prefixed chunks, each masked with a per-part key
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 'F'.code
      var offset = -1
      var xorKey = 33
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles with period seven over the character position and is combined with the
          // key of the current part.
          val mask = when (j % 7) {
            0 -> 27
            1 -> 78
            2 -> 51
            3 -> 40
            4 -> 31
            5 -> 34
            else -> 29
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        encodedStrings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // The second part uses its own key and a chunk length of 2, and the loop ends once that
        // part is done.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        offset = -1
        xorKey = 115
        secondPart = true
      }
    }

    /**
     * Decodes an entry of the string table selected by [id] and [key], caching the result.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of the mixed value select the slot, so a combination outside 0 to 44
      // throws out of bounds.
      val index = (id xor key xor 0xfffff3a2.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character picks a shift that is subtracted from both
        // starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 47; 1 -> 233; 2 -> 114; 3 -> 57; 4 -> 109; 5 -> 77; 6 -> 107; 7 -> 156
          8 -> 159; 9 -> 2; 10 -> 75; 11 -> 94; 12 -> 153; 13 -> 128; 14 -> 11; 15 -> 48
          16 -> 26; 17 -> 71; 18 -> 168; 19 -> 167; 20 -> 104; 21 -> 78; 22 -> 96; 23 -> 115
          24 -> 137; 25 -> 241; 26 -> 252; 27 -> 10; 28 -> 105; 29 -> 142; 30 -> 255; 31 -> 206
          32 -> 229; 33 -> 63; 34 -> 95; 35 -> 239; 36 -> 147; 37 -> 88; 38 -> 113; 39 -> 140
          40 -> 100; 41 -> 234; 42 -> 112; 43 -> 110; 44 -> 149; 45 -> 52; 46 -> 43; 47 -> 227
          48 -> 40; 49 -> 207; 50 -> 5; 51 -> 176; 52 -> 202; 53 -> 32; 54 -> 187; 55 -> 225
          56 -> 215; 57 -> 201; 58 -> 102; 59 -> 13; 60 -> 58; 61 -> 226; 62 -> 136; 63 -> 173
          64 -> 85; 65 -> 90; 66 -> 14; 67 -> 65; 68 -> 194; 69 -> 220; 70 -> 27; 71 -> 244
          72 -> 212; 73 -> 161; 74 -> 184; 75 -> 82; 76 -> 50; 77 -> 158; 78 -> 130; 79 -> 83
          80 -> 20; 81 -> 237; 82 -> 211; 83 -> 111; 84 -> 240; 85 -> 93; 86 -> 230; 87 -> 222
          88 -> 235; 89 -> 146; 90 -> 188; 91 -> 236; 92 -> 19; 93 -> 122; 94 -> 120; 95 -> 247
          96 -> 70; 97 -> 169; 98 -> 45; 99 -> 37; 100 -> 101; 101 -> 72; 102 -> 163; 103 -> 62
          104 -> 243; 105 -> 49; 106 -> 152; 107 -> 81; 108 -> 123; 109 -> 35; 110 -> 179; 111 -> 193
          112 -> 245; 113 -> 213; 114 -> 251; 115 -> 216; 116 -> 34; 117 -> 232; 118 -> 69; 119 -> 23
          120 -> 44; 121 -> 186; 122 -> 118; 123 -> 12; 124 -> 103; 125 -> 249; 126 -> 196; 127 -> 209
          128 -> 30; 129 -> 125; 130 -> 160; 131 -> 143; 132 -> 178; 133 -> 132; 134 -> 42; 135 -> 108
          136 -> 16; 137 -> 84; 138 -> 41; 139 -> 121; 140 -> 89; 141 -> 135; 142 -> 92; 143 -> 150
          144 -> 31; 145 -> 117; 146 -> 144; 147 -> 21; 148 -> 6; 149 -> 198; 150 -> 253; 151 -> 131
          152 -> 204; 153 -> 46; 154 -> 66; 155 -> 24; 156 -> 177; 157 -> 87; 158 -> 129; 159 -> 217
          160 -> 51; 161 -> 182; 162 -> 25; 163 -> 203; 164 -> 99; 165 -> 7; 166 -> 39; 167 -> 172
          168 -> 246; 169 -> 53; 170 -> 180; 171 -> 76; 172 -> 86; 173 -> 197; 174 -> 221; 175 -> 191
          176 -> 60; 177 -> 214; 178 -> 0; 179 -> 200; 180 -> 181; 181 -> 38; 182 -> 175; 183 -> 106
          184 -> 170; 185 -> 80; 186 -> 164; 187 -> 134; 188 -> 97; 189 -> 185; 190 -> 22; 191 -> 228
          192 -> 208; 193 -> 3; 194 -> 124; 195 -> 139; 196 -> 54; 197 -> 166; 198 -> 126; 199 -> 64
          200 -> 33; 201 -> 9; 202 -> 189; 203 -> 56; 204 -> 210; 205 -> 165; 206 -> 242; 207 -> 15
          208 -> 174; 209 -> 74; 210 -> 162; 211 -> 29; 212 -> 18; 213 -> 138; 214 -> 68; 215 -> 79
          216 -> 55; 217 -> 119; 218 -> 91; 219 -> 254; 220 -> 133; 221 -> 205; 222 -> 17; 223 -> 238
          224 -> 28; 225 -> 61; 226 -> 224; 227 -> 250; 228 -> 248; 229 -> 192; 230 -> 59; 231 -> 183
          232 -> 67; 233 -> 148; 234 -> 116; 235 -> 151; 236 -> 154; 237 -> 4; 238 -> 73; 239 -> 36
          240 -> 1; 241 -> 145; 242 -> 8; 243 -> 195; 244 -> 155; 245 -> 157; 246 -> 199; 247 -> 223
          248 -> 141; 249 -> 219; 250 -> 127; 251 -> 231; 252 -> 171; 253 -> 98; 254 -> 218
          else -> 190
        }
        val mixed = seed xor key
        // The starting keys are the low and second bytes of seed xor key, minus the shift and
        // wrapped into 0 to 255: with a low byte of 10 and a shift of 47, 10 − 47 = −37 becomes
        // 219.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character the key is
        // rotated right by 3 within eight bits and xored with the decoded character; for a key of
        // 16 and a decoded 'A' (65), 2 | 512 = 514, and 514 xor 65 = 579 gives 67 after masking.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return this string without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
