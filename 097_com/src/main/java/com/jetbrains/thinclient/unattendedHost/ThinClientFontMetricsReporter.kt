/*
 * Reports how fonts render on this machine to a remote control session, so the other side can lay
 * out text with matching glyph widths. initialize reads the monitor scales and registers listeners
 * for display, look-and-feel, colour scheme and registry changes. Each listener runs
 * updateFontMetrics, which builds a full RemoteTextRenderingProperties from
 * getTextRenderingProperties and records the sent keys in sentMetricsKeys. onMisSizedTextRendering
 * gathers keys seen during painting into scheduledMetricsKeys and sends them in one later batch
 * through sendMetricsIfNotYet. captureMetricsForScales and captureMetrics do the measuring for
 * both paths.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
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
 * File-level logger shared by every method of the reporter.
 */
private val logger = logger<ThinClientFontMetricsReporter>()

/**
 * Keeps per-instance state (monitor scales and the sent and scheduled key sets), so one instance
 * should serve one session for the lifetime given to initialize.
 */
internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {

  // JBR accessor used for every glyph-width measurement in captureMetrics.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  // The cast fails at construction if the local environment is not a SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Distinct, ascending scale factors of all attached screens; it starts empty until
  // updateMonitorScales runs.
  private val monitorScales = Property<List<Double>>(emptyList())

  // Reads each screen's default transform, so a display change must call this again to keep the
  // reported scales current.
  private fun updateMonitorScales() {
    val scales = graphicsEnvironment.screenDevices.map { device ->
      device.defaultConfiguration.defaultTransform.scaleX
    }
    // For example, screens at 2.0, 1.0 and 2.0 give [1.0, 2.0], so each scale is measured once and
    // in a stable order.
    monitorScales.value = scales.distinct().sorted()
  }

  // Rounds to a whole size: a base of 13 gives 13 × 1.1 = 14.3, which becomes 14.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    val chatFontSizeMultiplier = 1.1f
    // roundToInt rounds half up, so a base of 15 gives 16.5, which becomes 17.
    return (baseUiFontSize * chatFontSizeMultiplier).roundToInt().toFloat()
  }

  /**
   * Shortlist of UI font-size / style combinations known to be used typically.
   *
   * Each pair is `(fontSize, fontStyle)` where style `0` is plain and `1` is bold.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    (baseUiFontSize - 1f) to Font.PLAIN,
    (baseUiFontSize - 2f) to Font.PLAIN,
    (baseUiFontSize - 4f) to Font.PLAIN,
  )

  /**
   * Captures font metrics table using JBR [FontMetricsAccessor].
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    textAAHint: Any,
    textFMHint: Any,
  ): FontMetrics {
    // The same transform and hints feed every measurement below, so all advances in one
    // FontMetrics share its key.
    val frc = FontRenderContext(transform, textAAHint, textFMHint)
    val metrics = fontMetricsAccessor.getMetrics(font, frc)
    // Code points 0 to 127 give 128 advances, indexed by code point.
    val latinCharacters = 0..127
    val latinCharacterAdvances = latinCharacters
      .map { codePoint -> fontMetricsAccessor.codePointWidth(metrics, codePoint) }
      .toFloatArray()
    // Wide glyphs of Editor fonts are measured on the font with fallback
    val fontLikeInEditor = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    // For non-Editor fonts this repeats the lookup on the same font, so the wide-glyph widths come
    // from the primary font.
    val metricsLikeInEditor = fontMetricsAccessor.getMetrics(fontLikeInEditor, frc)
    // U+4E00 is the first CJK unified ideograph and U+AC00 the first Hangul syllable; each stands
    // for its whole script as one width.
    val cjkCodePoint = 0x4E00
    val cjkCodePointAdvanceLikeInEditor = fontMetricsAccessor.codePointWidth(metricsLikeInEditor, cjkCodePoint)
    val hangulCodePoint = 0xAC00
    val hangulCodePointAdvanceLikeInEditor = fontMetricsAccessor.codePointWidth(metricsLikeInEditor, hangulCodePoint)
    // The key takes its scale from the X scale only, so non-uniform transforms are reported by
    // their horizontal factor.
    return FontMetrics(
      key = FontMetricsKey(
        fontType,
        style = fontStyle,
        fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = textAAHint.textAntiAliasingHintToLx(),
        fractionalMetrics = textFMHint.fractionalMetricsEnabled(),
      ),
      CharacterAdvances(
        latinCharacterAdvances,
        cjkCodePointAdvanceLikeInEditor,
        hangulCodePointAdvanceLikeInEditor,
      ),
    )
  }

  // Builds the full report: the global UI and editor hints, then metrics for up to three font
  // kinds across every known monitor scale.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // toInt keeps only the low 32 bits of the literal; the result is the seed passed to every
    // decryptString call in this method.
    val stringSeed = 60768814798498L.toInt()
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.getEditorFractionalMetricsHint()
    val monitorScales = monitorScales.value
    // The !! throws if no anti-aliasing key exists for the current scope, which aborts the whole
    // report.
    val uiAntiAliasing = uiAAHint!!.textAntiAliasingHintToLx()
    val uiFractionalMetrics = uiFMHint.fractionalMetricsEnabled()
    val editorAntiAliasing = editorAAHint!!.textAntiAliasingHintToLx()
    val editorFractionalMetrics = editorFMHint.fractionalMetricsEnabled()

    logger.info(
      "${decryptString(-677500830 - -32705, -677500830 - -(-14787).toChar().code, stringSeed)}$uiAntiAliasing" +
      "${decryptString(-677500830 - -32706, -677500830 - -(-16179).toChar().code, stringSeed)}$uiFractionalMetrics" +
      "${decryptString(-677500830 - -32707, 677500830 - (-11002).toChar().code, stringSeed)}$editorAntiAliasing" +
      "${decryptString(-677500830 - -32708, -677500830 - -(-13988).toChar().code, stringSeed)}$editorFractionalMetrics" +
      "${decryptString(-677500830 - -32709, 677500830 - (-27457).toChar().code, stringSeed)}$monitorScales"
    )

    // Capture UI fonts (proportional)
    val uiAutoFont = UIManager.getFont(decryptString(-677500830 - -32710, -677500830 - -(-27635).toChar().code, stringSeed))
    // UI metrics are captured only when the default UI font has the expected name; otherwise the
    // UI part of the report stays empty.
    val uiFont = if (uiAutoFont.name == decryptString(-677500830 - -32711, -677500830 - -(-29750).toChar().code, stringSeed)) {
      // With a base size of 13 the variants are 14 plain, 13 bold, and 13, 12, 11 and 9 plain,
      // each measured at every monitor scale.
      val fontMetrics = typicallyUsedFontVariants(uiAutoFont.size2D).flatMap { (fontSize, fontStyle) ->
        val font = uiAutoFont.deriveFont(fontStyle, fontSize)
        // The named argument comes first, and the rest are passed in order; the editor hints
        // precede the UI hints here as in the parameter list.
        captureMetricsForScales(
          monitorScales = monitorScales,
          editorAAHint, uiAAHint,
          editorFMHint, uiFMHint,
          FontType.UI,
          font, fontStyle, fontSize
        )
      }
      logger.info(
        "${decryptString(-677500830 - -32712, 677500830 - (-21184).toChar().code, stringSeed)}${uiAutoFont.name}" +
        "${decryptString(-677500830 - -32713, 677500830 - (-16212).toChar().code, stringSeed)}${fontMetrics.map { it.key.fontSize }.distinct()}"
      )
      // This is the value of the if branch and becomes uiFont.
      fontMetrics
    } else {
      logger.info(decryptString(-677500830 - -32714, -677500830 - -24969, stringSeed))
      emptyList()
    }

    // Capture Editor fonts (monospace)
    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorAutoFont = fontPreferences
    val fontFamily = editorAutoFont.fontFamily
    // Editor metrics are captured only for one expected family; any other configured family yields
    // no Editor entries.
    val editorFont = if (fontFamily == decryptString(-677500830 - -32717, 677500830 - 29429, stringSeed)) {
      // The set drops duplicate sizes, so an editor size equal to the UI size is measured once; at
      // most three sizes remain.
      val renderedSizes = setOf(editorAutoFont.getSize2D(fontFamily), uiAutoFont.size2D, aiPanelDefaultFontSize(uiAutoFont.size2D))
      val regular = editorAutoFont.regularSubFamily
      val bold = editorAutoFont.boldSubFamily
      // Styles 0 to 3 include 3, which is bold plus italic, so each size produces four fonts.
      val fontMetrics = renderedSizes.flatMap { fontSize ->
        // Font style as int: 0 = PLAIN, 1 = BOLD, 2 = ITALIC
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(fontFamily, regular, bold, fontStyle, fontSize)
          captureMetricsForScales(
            monitorScales = monitorScales,
            editorAAHint, uiAAHint,
            editorFMHint, uiFMHint,
            FontType.Editor,
            font, fontStyle, fontSize
          )
        }
      }
      // Logs the family and the sizes actually measured after duplicates were removed.
      logger.info(
        "${decryptString(-677500830 - -32719, 677500830 - 30167, stringSeed)}$fontFamily" +
        "${decryptString(-677500830 - -32720, -677500830 - -(-14063).toChar().code, stringSeed)}$renderedSizes"
      )
      fontMetrics
    } else {
      logger.info(decryptString(-677500830 - -32721, -677500830 - -(-20084).toChar().code, stringSeed))
      emptyList()
    }

    // Capture monospace font
    val monospaceFont = UIManager.getFont(decryptString(-677500830 - -32722, -677500830 - -26927, stringSeed))
    // The monospace font is measured only at its own size and plain style.
    val monospaceFontSize = monospaceFont.size2D
    // As with the other kinds, a name mismatch gives an empty list rather than an error.
    val monospaceFontMetrics = if (monospaceFont.name == decryptString(-677500830 - -32723, 677500830 - 27252, stringSeed)) {
      val fontMetrics = captureMetricsForScales(
        monitorScales = monitorScales,
        editorAAHint, uiAAHint,
        editorFMHint, uiFMHint,
        FontType.Monospaced,
        monospaceFont, Font.PLAIN, monospaceFontSize
      )
      logger.info("${decryptString(-677500830 - -32724, 677500830 - 31317, stringSeed)}$monospaceFontSize")
      fontMetrics
    } else {
      logger.info(decryptString(-677500830 - -32725, 677500830 - 26285, stringSeed))
      emptyList()
    }

    // Concatenates the three lists in UI, Editor, Monospaced order; any of them may be empty.
    return RemoteTextRenderingProperties(
      uiAntiAliasing,
      uiFractionalMetrics,
      editorAntiAliasing,
      editorFractionalMetrics,
      fontMetrics = uiFont + editorFont + monospaceFontMetrics
    )
  }

  // Sets up listeners and sends nothing itself unless a monitor scale update triggers
  // updateFontMetrics.
  override fun initialize(
    lifetime: Lifetime,
    session: RemoteControlSession,
  ) {
    val stringSeed = 21930390922414L.toInt()
    // Subscriptions and registry listeners below are tied to this disposable, so they end with the
    // lifetime.
    val disposable = lifetime.createNestedDisposable()
    // Display changes may arrive off the EDT, so the scale refresh is moved onto it.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    // Fills the scales once before the advice below is attached.
    updateMonitorScales()

    // Each new scale list leads to a full report, so a display change refreshes metrics without a
    // separate call.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Look-and-feel and colour scheme changes can alter fonts and hints, so each one rebuilds the
    // report.
    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }
    // Each registry listener moves the rebuild onto the EDT, where the font and hint lookups run.
    Registry.get(decryptString(287960790 - (-11098).toChar().code, -287960790 - -(-15090).toChar().code, stringSeed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
    // A second registry key gets the same treatment, so either flag change causes a full report.
    Registry.get(decryptString(287960790 - (-11099).toChar().code, 287960790 - (-9392).toChar().code, stringSeed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  /**
   * Captures font metrics from the actual rendered Graphics2D.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringSeed = 106116716392020L.toInt()
    // Without the registry flag set, mis-sized text is ignored and nothing is recorded.
    if (!Registry.`is`(decryptString(959432400 - 30215, -959432400 - -25933, stringSeed), false)) return
    val f = g.font
    // Only three known families map to a FontType; any other family returns without recording.
    val type = when (f.family) {
      decryptString(959432400 - 30170, 959432400 - (-19934).toChar().code, stringSeed) -> FontType.UI
      decryptString(959432400 - 30172, -959432400 - -(-28937).toChar().code, stringSeed) -> FontType.Editor
      decryptString(959432400 - 30169, 959432400 - 23862, stringSeed) -> FontType.Monospaced
      else -> return
    }
    // The key mirrors what was painted: the Graphics font's style and size, its device scale and
    // its current text hints.
    val metricsKey = FontMetricsKey(
      type,
      f.style,
      f.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled(),
    )

    // Checked before the add, so only the first key of a batch schedules a send; later keys join
    // the pending batch.
    val sendNow = scheduledMetricsKeys.isEmpty()

    // A key already waiting is not recorded twice.
    if (!scheduledMetricsKeys.add(metricsKey)) return // Already scheduled

    // For example, three new keys painted in one frame give one invokeLater and one fire carrying
    // up to three metrics.
    if (sendNow) {
      // Invoke later, to send the keys collected until then
      SwingUtilities.invokeLater {
        // The set is passed directly and cleared afterwards, so keys added during the send are
        // cleared with the rest.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Stores what font_type + style + size + monitor_scale were already sent to frontend
   * Cleared and refilled when the text rendering properties are reported anew
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Stores keys which were captured on screen and are not yet reported to frontend
   * Cleared after they are sent
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Captures [keys] and sends them to front end if [sentMetricsKeys] does not contain them.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringSeed = 26711053709803L.toInt()
    // Capture actual fonts used by requested keys
    val result = mutableListOf<FontMetrics>()
    for (key in keys) {
      // add returns false for a key already present, which gives duplicate skipping and recording
      // in one call.
      if (!sentMetricsKeys.add(key)) { // Already sent
        if (logger.isDebugEnabled) logger.debug(
          "${decryptString(652073250 + 13855, 652073250 + 11531, stringSeed)}$key${decryptString(652073250 + 13854, -652073250 - 22484, stringSeed)}",
          null
        )
        continue
      }
      // The when has a branch for each FontType, and each rebuilds the font from current settings
      // with the key's style and size.
      val font = when (key.fontType) {
        FontType.UI -> {
          val parentFont = UIManager.getFont(decryptString(652073250 + 13866, 652073250 + 23528, stringSeed))
          parentFont.deriveFont(key.style, key.fontSize)
        }

        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          // The family comes from a fixed name, while the sub-families follow the current scheme's
          // preferences.
          FontFamilyService.getFont(
            decryptString(652073250 + 13865, -652073250 + -(-28858).toChar().code, stringSeed),
            fontPreferences.regularSubFamily,
            fontPreferences.boldSubFamily,
            key.style,
            key.fontSize
          )
        }

        FontType.Monospaced -> {
          val parentFont = UIManager.getFont(decryptString(652073250 + 13869, 652073250 + 31842, stringSeed))
          parentFont.deriveFont(key.style, key.fontSize)
        }
      }

      // Rebuilds the transform and AWT hints from the key, so the measurement matches the painted
      // conditions.
      val monitorScale = key.monitorScale.toDouble()
      val affineTransform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      val textAAHint = key.antiAliasing.toAwtHint()
      val textFMHint = key.fractionalMetrics.fractionalMetricsAwtHint()
      // captureMetrics builds a fresh key from these values.
      val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize, affineTransform, textAAHint, textFMHint)
      logger.info("${decryptString(652073250 + 13868, -652073250 + -(-25372).toChar().code, stringSeed)}$key")
      result.add(metrics)
    }
    // Nothing is fired when every key had already been sent.
    if (result.isNotEmpty()) {
      session.additionalFontMetrics.fire(result)
    }
  }

  // Each scale gives one to three FontMetrics, depending on how the editor and UI hints differ.
  private fun captureMetricsForScales(
    monitorScales: List<Double>,
    editorAAHint: Any,
    uiAAHint: Any,
    editorFMHint: Any,
    uiFMHint: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> = monitorScales.flatMap { scale ->
    val affineTransform = AffineTransform.getScaleInstance(scale, scale)
    // Editor fonts use editor hints and every other kind uses UI hints for the first capture.
    val textAAHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
    val textFMHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
    val captured = mutableListOf(
      captureMetrics(fontType, font, fontStyle, fontSize, affineTransform, textAAHint, textFMHint)
    )
    // UI with different FM hints gets a second capture using the editor FM hint; Editor gets one
    // when FM or AA differ; Monospaced never gets one.
    val shouldAddSecondHint =
      (fontType != FontType.Monospaced && editorFMHint != uiFMHint) || (fontType == FontType.Editor && editorAAHint != uiAAHint)

    if (shouldAddSecondHint) {
      // Second capture for detected different FM and/or AA hint
      captured += captureMetrics(fontType, font, fontStyle, fontSize, affineTransform, uiAAHint, if (fontType == FontType.Editor) uiFMHint else editorFMHint)
    }
    // For example, an Editor font with both hints differing gives three captures per scale:
    // editor/editor, UI/UI and UI AA with editor FM.
    if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
      // Editor font with both hints different: UI AA hint combined with Editor FM hint
      captured += captureMetrics(fontType, font, fontStyle, fontSize, affineTransform, uiAAHint, editorFMHint)
    }
    captured
  }

  // Does nothing unless the registry flag is on; otherwise it publishes a full report and resets
  // the sent keys.
  private fun updateFontMetrics(session: RemoteControlSession) {
    if (Registry.`is`(decryptString(-1704696420 - 13951, 1704696420 + 15857, 25763804090805L.toInt()), false)) {
      val properties = getTextRenderingProperties()
      // Setting the property replaces the previous report, so the sent-key set is rebuilt to match
      // it.
      session.textRenderingProperties.set(properties)
      sentMetricsKeys.clear()
      // Every key in the new report counts as sent, so later mis-sized painting with these keys is
      // skipped.
      properties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
    }
  }

  private companion object {
    /** Encoded string constants, decoded on first use by [decryptString]. */
    private val encryptedStrings: Array<String?>
    /**
     * Cache filled slot by slot on first use; a slot stays null until decryptString decodes it.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Seven masks, chosen by position modulo 7, are combined with each pack's key.
     */
    private val PACKED_STRING_MASKS = intArrayOf(126, 16, 63, 86, 42, 36, 95)

    /**
     * Splits each packed source into length-prefixed segments and stores each segment, once
     * transformed, in order.
     */
    init {
      // 45 slots, the range decryptString indexes into.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      // Each triple gives the source, its xor key and, as a char code, the length of the first
      // segment.
      for ((packed, packKey, firstLength) in listOf(Triple("", 107, 'F'), Triple("", 105, '\u0002'))) {
        var length = firstLength.code
        var offset = -1
        while (true) {
          // Starting at -1 moves the first read to 0; on later loops it steps past the length char
          // just read.
          offset++
          val chars = packed.substring(offset, offset + length).toCharArray()
          for (index in chars.indices) {
            // Each char is xored with the pack key combined with the mask for its position.
            chars[index] = (chars[index].code xor (packKey xor PACKED_STRING_MASKS[index % 7])).toChar()
          }
          // Interned, so equal strings share one instance.
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= packed.length) break
          // The char right after a segment holds the next segment's length as its code.
          length = packed[offset].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * 256 entries, indexed by the low byte of a stored string's first char.
     */
    private val STRING_KEY_SHIFTS = intArrayOf(
      114, 57, 172, 32, 23, 42, 105, 245, 239, 100,
      111, 8, 151, 146, 71, 158, 9, 20, 80, 135,
      212, 3, 225, 107, 61, 120, 228, 139, 191, 93,
      173, 136, 213, 240, 18, 247, 223, 33, 60, 52,
      162, 163, 92, 171, 88, 51, 22, 47, 113, 83,
      63, 195, 5, 69, 209, 138, 101, 235, 189, 226,
      131, 134, 141, 145, 229, 203, 112, 45, 66, 90,
      130, 237, 157, 65, 129, 176, 2, 168, 55, 68,
      194, 84, 44, 36, 238, 81, 102, 6, 11, 121,
      199, 183, 14, 208, 30, 94, 192, 220, 37, 29,
      4, 181, 97, 1, 169, 156, 248, 21, 62, 126,
      175, 43, 116, 219, 87, 206, 59, 200, 167, 133,
      144, 154, 96, 16, 190, 86, 207, 118, 215, 253,
      19, 91, 67, 177, 233, 214, 187, 119, 109, 137,
      148, 210, 244, 211, 205, 15, 201, 78, 217, 75,
      49, 250, 56, 166, 108, 58, 35, 28, 255, 227,
      106, 95, 179, 149, 70, 12, 115, 230, 164, 98,
      24, 142, 197, 54, 252, 125, 72, 128, 221, 150,
      224, 188, 132, 198, 127, 202, 196, 25, 143, 249,
      184, 122, 41, 104, 152, 89, 155, 77, 99, 165,
      64, 27, 13, 204, 7, 10, 110, 246, 79, 26,
      76, 161, 39, 140, 236, 216, 232, 50, 174, 34,
      53, 254, 218, 85, 242, 241, 185, 74, 31, 147,
      103, 48, 182, 73, 117, 124, 251, 123, 231, 38,
      82, 0, 186, 243, 180, 222, 193, 46, 40, 159,
      170, 234, 160, 153, 178, 17,
    )

    /** Decodes the string constant selected by [index] and [seed], caching the result. */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The low 16 bits of index xor seed xor the constant select the slot; each call's constants
      // must land inside the 45 slots.
      val slot = (index xor seed xor 0x3e82) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first stored char picks the shift, so the two starting keys depend on the stored
        // text as well as on key and seed.
        val shift = STRING_KEY_SHIFTS[chars[0].code and 0xff]
        // The low byte seeds even positions and the next byte seeds odd positions.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps a negative difference back into 0 to 255.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each new key is the previous one rotated right by 3 within 8 bits, xored with the
            // char just decoded, so each position depends on earlier output of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stored interned before returning, so repeat calls skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

}
