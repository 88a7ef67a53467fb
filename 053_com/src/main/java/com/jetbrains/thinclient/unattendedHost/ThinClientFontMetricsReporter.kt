/*
 * Measures font metrics on the host (advances of the 128 ASCII code points, plus the width of one
 * CJK ideograph and one Hangul syllable) and publishes them to a remote control session.
 * initialize sends a full set through session.textRenderingProperties, gated by a registry flag.
 * It resends whenever monitor scales, the look-and-feel, the editor color scheme or two registry
 * values change. onMisSizedTextRendering collects keys for text drawn with a combination that may
 * not have been sent. One posted task then measures only keys missing from sentMetricsKeys and
 * fires them through session.additionalFontMetrics. The full and incremental paths share
 * sentMetricsKeys, and string literals are resolved through the companion's decryptString.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.flow.FlowToken
import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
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

/**
 * File-level logger named after the reporter class; info lines summarise each capture and each
 * incremental measurement, debug lines report keys skipped as already sent.
 */
private val logger: Logger = logger<ThinClientFontMetricsReporter>()

/**
 * All state is per instance: the scale list drives full captures, and the two key sets coordinate
 * the full send with the incremental sends.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Every advance and width in this class comes from this runtime accessor, which yields a metrics
  // object for a Font and FontRenderContext and widths per code point.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast throws ClassCastException at construction if the local graphics environment is not a
  // SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Holds the distinct scaleX values of all screens in ascending order. While it is still empty,
  // getTextRenderingProperties captures no metrics at all, because each capture loops over this
  // list.
  private val monitorScales: Property<List<Double>> = Property(emptyList())
  // Keys whose metrics the session already has. A full send clears and refills it, and
  // sendMetricsIfNotYet adds to it. A key in it is not measured again until the next full send.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys collected by onMisSizedTextRendering since the last flush; when empty, no flush task is
  // pending, so the next new key posts one.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Only the horizontal scale of each screen's default transform is used. Example: screens at 2.0,
  // 1.0 and 2.0 give [1.0, 2.0]. Assigning the property notifies the advise handler registered in
  // initialize.
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  // Scales the base UI size by 1.1 and rounds to a whole size, for example 13 gives 14.3 and then
  // 14, and 15 gives 16.5 and then 17. getTextRenderingProperties uses it both for UI variants and
  // as an extra editor size.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Returns the UI font variants (size to style) that are typically used in the IDE.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> =
    listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )

  // Builds one FontMetrics record. Its key is made from the parameters, with the monitor scale
  // read back from the transform's scaleX and the AWT hints converted to protocol form. That key
  // must match what onMisSizedTextRendering builds from a Graphics2D.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any?,
  ): FontMetrics {
    // Advances are measured in a render context carrying the device scale and both hints, so that
    // rounding and hinting differ per scale and hint combination just as they do when drawing.
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    // Advances of the ASCII range.
    val metrics = fontMetricsAccessor.getMetrics(font, frc)
    // Index i holds the advance of code point i for 0 to 127, control characters included, as
    // whatever the accessor reports.
    val terminalFastPathCharacterAdvances = FloatArray(128) {
      fontMetricsAccessor.codePointWidth(metrics, it).toFloat()
    }

    // Editor fonts are measured with fallback fonts applied.
    val fontForCjk: Font =
      if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font)
      else font

    // For UI and monospaced fonts this is a second metrics lookup on the same font; only editor
    // fonts differ, because they carry fallbacks that can supply CJK glyphs.
    val fontMetricsForCjk = fontMetricsAccessor.getMetrics(fontForCjk, frc)

    // Advances of a wide CJK ideograph and of a Hangul syllable.
    val utf8WideCharWidth = fontMetricsAccessor.codePointWidth(fontMetricsForCjk, '一'.code )
    // Only these two wide-character widths are sent, one sample each, next to the ASCII table.
    val utf8WideHangulWidth = fontMetricsAccessor.codePointWidth(fontMetricsForCjk, '가'.code )

    // The key holds the hints converted with the same functions used for Graphics2D hints in
    // onMisSizedTextRendering, so records can be matched by equality.
    return FontMetrics(
      FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(terminalFastPathCharacterAdvances, utf8WideCharWidth, utf8WideHangulWidth),
    )
  }

  // Reads the current UI and editor hints and snapshots the monitor scales. Metrics are captured
  // only for the UI, editor and terminal fonts whose names match the expected ones. The result
  // combines the four converted hint flags with UI, editor and terminal metrics in that order.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // The Long literal is cut to its low 32 bits. Every decryptString call in this method passes
    // it, so it must stay paired with the indexCode and keyCode literals here.
    val stringSalt = 91472118945258L.toInt()
    @Suppress("UnstableApiUsage")
    val uiTextAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()

    val editorTextAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint

    // Taken once, so the nested capture helper and the log line use the same list even if the
    // property changes during the call.
    val monitorScales = this.monitorScales.value

    // Captures the metrics for every monitor scale, also with the other component's hints where those differ.
    fun captureMetrics(fontType: FontType, testFont: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      // Per scale the primary record comes first, followed by up to two alternates.
      val capturedMetrics = mutableListOf<FontMetrics>()
      // With an empty scale list the helper returns an empty list, whatever the font.
      for (monitorScale in monitorScales) {
        // A uniform scale; for example 1.5 yields a key monitorScale of 1.5f.
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        // Only editor fonts use editor hints; UI and monospaced fonts both use UI hints.
        val textAntialiasingHint = when (fontType) {
          FontType.Editor -> editorTextAntialiasingHint
          else -> uiTextAntialiasingHint
        }

        val fractionalMetricsHint = when (fontType) {
          FontType.Editor -> editorFractionalMetricsHint
          else -> uiFractionalMetricsHint
        }

        capturedMetrics.add(this.captureMetrics(
          fontType = fontType,
          font = testFont,
          fontStyle = fontStyle,
          fontSize = fontSize,
          transform = transform,
          antialiasingHint = textAntialiasingHint,
          fractionalMetricsHint = fractionalMetricsHint,
        ))

        // Traced cases: a UI font whose fractional-metrics hints differ gets an extra record with
        // UI antialiasing and the editor fractional hint. An editor font whose antialiasing or
        // fractional hint differs gets an extra record with both UI hints. Monospaced fonts never
        // match, so they get one record per scale.
        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
            (fontType == FontType.Editor && editorTextAntialiasingHint != uiTextAntialiasingHint)) {
          capturedMetrics.add(this.captureMetrics(
            fontType = fontType,
            font = testFont,
            fontStyle = fontStyle,
            fontSize = fontSize,
            transform = transform,
            antialiasingHint = uiTextAntialiasingHint,
            fractionalMetricsHint = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint,
          ))
        }

        // Only editor fonts whose two hints both differ reach this. They then have three records
        // per scale: editor hints, both UI hints, and UI antialiasing with the editor fractional
        // hint.
        if (fontType == FontType.Editor && editorTextAntialiasingHint != uiTextAntialiasingHint &&
            editorFractionalMetricsHint != uiFractionalMetricsHint) {
          capturedMetrics.add(this.captureMetrics(
            fontType = fontType,
            font = testFont,
            fontStyle = fontStyle,
            fontSize = fontSize,
            transform = transform,
            antialiasingHint = uiTextAntialiasingHint,
            fractionalMetricsHint = editorFractionalMetricsHint,
          ))
        }
      }
      // Example: two scales, a UI font and differing fractional hints give four records for one
      // font variant.
      return capturedMetrics
    }

    // The four converted flags go both into the log line below and into the returned properties.
    val uiTextAntiAliasing = uiTextAntialiasingHint.textAntiAliasingHintToLx()
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val editorTextAntiAliasing = editorTextAntialiasingHint.textAntiAliasingHintToLx()
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
    // One info line covering the four flags and the scale list; the label text comes from
    // decryptString with this method's salt.
    logger.info(decryptString(-2094498600 - 22356, -2094498600 - 25765, stringSalt) + uiTextAntiAliasing
                + decryptString(-2094498600 - 22357, 2094498600 + 24415, stringSalt) + uiFractionalMetrics
                + decryptString(-2094498600 - 22358, -2094498600 - 30228, stringSalt) + editorTextAntiAliasing
                + decryptString(-2094498600 - 22359, -2094498600 - 9017, stringSalt) + editorFractionalMetrics
                + decryptString(-2094498600 - 22360, -2094498600 - 27566, stringSalt) + monitorScales)

    // Currently, we only capture metric info for these three fonts.
    val uiSampleFontInfo = UIManager.getFont(decryptString(-2094498600 - 22345, 2094498600 + 31591, stringSalt))
    // UI metrics are captured only when the UIManager font's name equals the expected name.
    // Example: base size 13 gives variants 14 plain, 13 bold, 13, 12, 11 and 9 plain, each
    // multiplied by the per-scale records.
    val capturedUiFontMetrics = if (uiSampleFontInfo.name == decryptString(-2094498600 - 22346, -2094498600 - 6071, stringSalt)) {
      // size2D keeps fractional sizes, so the key and the derived font use exactly the same value.
      val uiSampleFontSize = uiSampleFontInfo.size2D
      typicallyUsedFontVariants(uiSampleFontSize)
        .flatMap { (fontSize, fontStyle) ->
          val testFont = uiSampleFontInfo.deriveFont(fontStyle, fontSize)
          // This calls the local helper, which shadows the member, so each variant yields records
          // for every monitor scale.
          captureMetrics(FontType.UI, testFont, fontStyle, fontSize)
        }
        .also { metrics ->
          logger.info(decryptString(-2094498600 - 22347, 2094498600 + 1750, stringSalt) + uiSampleFontInfo.name
                      + decryptString(-2094498600 - 22348, -2094498600 - 27764, stringSalt)
                      + metrics.map { it.key.fontSize }.distinct())
        }
    }
    else {
      // On a name mismatch, UI metrics are left out rather than failing; the send still goes ahead
      // with the other families.
      logger.info(decryptString(-2094498600 - 22349, -2094498600 - 650, stringSalt))
      emptyList()
    }

    // These are assigned only in the matching branch below and read only there, which keeps
    // definite assignment valid.
    val regularSubFamily: String
    val boldSubFamily: String
    // The global scheme's font preferences decide the editor capture, not those of any single
    // editor.
    val capturedEditorFontMetrics = run {
      val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
      val actualFontName = fontPrefs.fontFamily
      // Editor metrics are captured only when the configured family equals the expected name;
      // otherwise the list is empty and logged.
      if (actualFontName == decryptString(-2094498600 - 22352, 2094498600 + 25748, stringSalt)) {
        val editorFontSize = fontPrefs.getSize2D(actualFontName)
        val uiSampleFontSize = uiSampleFontInfo.size2D
        val uiSampleAiPanelSize = aiPanelDefaultFontSize(uiSampleFontSize)
        // The set removes equal sizes. Example: editor 13, UI 13 and AI panel 14 give {13, 14}, so
        // with four styles that makes eight font variants.
        val fontSizes = setOf(editorFontSize, uiSampleFontSize, uiSampleAiPanelSize)

        regularSubFamily = fontPrefs.regularSubFamily
        boldSubFamily = fontPrefs.boldSubFamily
        fontSizes.flatMap { textSize ->
          (0..3).flatMap {
            val testFont = FontFamilyService.getFont(
              actualFontName,
              regularSubFamily,
              boldSubFamily,
              it,
              textSize,
            )
            captureMetrics(FontType.Editor, testFont, it, textSize)
          }
        }.also {
          // Logs the family and the distinct sizes that were captured.
          logger.info(decryptString(-2094498600 - 22338, -2094498600 - 29153, stringSalt) + actualFontName
                      + decryptString(-2094498600 - 22339, 2094498600 + 20237, stringSalt) + fontSizes)
        }
      }
      else {
        // Without the expected editor family, no editor metrics are sent in this pass.
        logger.info(decryptString(-2094498600 - 22340, 2094498600 + 8649, stringSalt))
        emptyList()
      }
    }

    // The terminal sample font comes from UIManager, and its size is read before the name check.
    val terminalSampleFont = UIManager.getFont(decryptString(-2094498600 - 22341, 2094498600 + 23466, stringSalt))
    val terminalSampleFontSize = terminalSampleFont.size2D
    // The terminal font is captured once, in plain style at its own size. Monospaced records get
    // no alternate-hint variants.
    val capturedTerminalFontMetrics = if (terminalSampleFont.name == decryptString(-2094498600 - 22342, -2094498600 - 15659, stringSalt)) {
      captureMetrics(
        FontType.Monospaced,
        terminalSampleFont,
        0,
        terminalSampleFontSize,
      ).also {
        // Logs the terminal size captured.
        logger.info(decryptString(-2094498600 - 22343, 2094498600 + 233, stringSalt) + terminalSampleFontSize)
      }
    }
    else {
      // Without the expected terminal font name, no monospaced metrics are sent.
      logger.info(decryptString(-2094498600 - 22344, -2094498600 - 11507, stringSalt))
      emptyList()
    }

    // Any of the three lists may be empty; the combined list is what initialize records as sent.
    return RemoteTextRenderingProperties(
      uiTextAntiAliasing = uiTextAntiAliasing,
      uiFractionalMetrics = uiFractionalMetrics,
      editorTextAntiAliasing = editorTextAntiAliasing,
      editorFractionalMetrics = editorFractionalMetrics,
      fontMetrics = capturedUiFontMetrics + capturedEditorFontMetrics + capturedTerminalFontMetrics
    )
  }

  // Wiring order matters: the display listener first, then an initial scale computation, then an
  // advise on the scales, then bus and registry subscriptions. The body runs with the lifetime as
  // receiver, and every subscription ends with it.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession): Unit = with(lifetime) {
    // Salt for the registry-key strings in this method; the flag read inside updateFontMetrics
    // passes its own literal instead.
    val stringSalt = 119482197068290L.toInt()
    // The message-bus connection and both registry listeners are bound to this disposable, so they
    // are removed when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()
    addDisplayChangeListener {
      // Display changes are applied on the EDT, so the scale property and the font recomputation
      // it triggers run on the UI thread.
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }

    // Fills the scale list before any send, so the first capture has scales to iterate over.
    updateMonitorScales()

    fun updateFontMetrics() {
      // When this registry flag is off (default false), nothing is sent and sentMetricsKeys keeps
      // its previous contents.
      if (Registry.`is`(decryptString(73137060 + 2080, -73137060 - 30936, 19275886375811L.toInt()), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        // Replaces the whole set of rendering properties on the session each time.
        session.textRenderingProperties.set(textRenderingProperties)

        // Remember which metrics have been sent.
        sentMetricsKeys.clear()
        // Clearing first means a key dropped by the new configuration can later be requested again
        // through the incremental path.
        textRenderingProperties.fontMetrics.mapTo(sentMetricsKeys) { it.key }
      }
    }

    // Any scale change after this point triggers a full recomputation for as long as the lifetime
    // lasts.
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    // The connection lives until the nested disposable is disposed.
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)

    // A look-and-feel change can change the UI font and its hints.
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics() })
    // A color scheme change can change the editor font family, size or hints.
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics() })

    // A change to either registry value is pushed to the EDT like the other triggers and causes a
    // full resend.
    Registry.get(decryptString(501867030 + 6237, -501867030 - -38, stringSalt)).addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics() }
      }
    }, disposable)
    // Second registry value, handled the same way as the first.
    Registry.get(decryptString(501867030 + 6236, -501867030 - -8942, stringSalt)).addListener(object: RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics() }
      }
    }, disposable)

    // Replaces the session's flow tokens while a current token is set.
    if (FlowToken.current() != null) {
      UnattendedHostSession.setFlowTokens(arrayOfNulls<FlowToken>(3))
    }
  }

  // Called with the Graphics2D used to draw text. When the registry flag is on, it classifies the
  // font by family name and builds a key from the font and the graphics state. It then queues the
  // key for one batched send on the EDT.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringSalt = 134095662992538L.toInt()
    // Returns at once when the registry flag is off, leaving scheduledMetricsKeys untouched.
    if (!Registry.`is`(decryptString(-1805882460 - 28348, 1805882460 + (-11624 and 0xFFFF), stringSalt), false)) return

    val font = g.font
    // Matching is on family, not font name; families other than the three expected ones are
    // ignored.
    val fontType = when (font.family) {
      decryptString(-1805882460 - 28367, 1805882460 + (-28059 and 0xFFFF), stringSalt) -> FontType.Editor
      decryptString(-1805882460 - 28366, -1805882460 + -(-16673 and 0xFFFF), stringSalt) -> FontType.Monospaced
      decryptString(-1805882460 - 28365, 1805882460 + (-6034 and 0xFFFF), stringSalt) -> FontType.UI
      else -> return
    }

    // Built field by field as captureMetrics builds its keys, so that a key equals a full-send key
    // for the same font, scale and hints; a null hint goes through the same converters.
    val key = FontMetricsKey(
      fontType = fontType,
      style = font.style,
      fontSize = font.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)),
    )

    // Read before the add, so only the first key since the last flush posts a task.
    val firstKey = scheduledMetricsKeys.isEmpty()
    // The first scheduled key triggers one send for all keys collected until it runs.
    if (scheduledMetricsKeys.add(key) && firstKey) {
      // A duplicate key makes add return false, so it never posts. Example: A, B, then A again
      // while a task is pending leads to one task measuring A and B.
      SwingUtilities.invokeLater {
        // The live set is passed and read completely before being cleared, so keys added later
        // post a fresh task.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Keys not yet in sentMetricsKeys are measured from the current font settings and reported
  // together as one additionalFontMetrics event. Keys already sent are skipped with a debug log
  // line.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringSalt = 96764267074893L.toInt()
    val fontMetrics = keys.mapNotNull {
      // The key is marked as sent before it is measured; add returns false for keys already sent,
      // which then yield null.
      if (sentMetricsKeys.add(it)) {
        // The when has no else, so it must cover every FontType value.
        val testFont = when (it.fontType) {
          FontType.UI -> {
            // The UI sample font, derived to the key's style and size.
            val sampleFontInfo = UIManager.getFont(decryptString(-1346088900 - 11063, 1346088900 - 3340, stringSalt))
            sampleFontInfo.deriveFont(it.style, it.fontSize)
          }
          FontType.Editor -> {
            // Only the subfamilies come from the current preferences; the family is a fixed
            // string.
            val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
            val actualFontName = decryptString(-1346088900 - 11066, 1346088900 + 20306, stringSalt)
            FontFamilyService.getFont(
              actualFontName,
              fontPrefs.regularSubFamily,
              fontPrefs.boldSubFamily,
              it.style,
              it.fontSize,
            )
          }
          FontType.Monospaced -> {
            val sampleFontInfo = UIManager.getFont(decryptString(-1346088900 - 11062, -1346088900 - 924, stringSalt))
            sampleFontInfo.deriveFont(it.style, it.fontSize)
          }
        }

        // Rebuilds the transform and AWT hints from the key, reversing the conversions
        // captureMetrics applies.
        val transform = AffineTransform.getScaleInstance(it.monitorScale.toDouble(), it.monitorScale.toDouble())
        val antialiasingHint = it.antiAliasing.toAwtHint()
        val fractionalMetricsHint = it.fractionalMetrics.fractionalMetricsAwtHint()
        val fontMetrics = captureMetrics(
          it.fontType,
          testFont,
          it.style,
          it.fontSize,
          transform,
          antialiasingHint,
          fractionalMetricsHint
        )

        // One info line per key actually measured.
        logger.info(decryptString(-1346088900 - 11061, 1346088900 - 11328, stringSalt) + it)

        fontMetrics
      } else {
        // The lambda builds the message only when debug logging is enabled.
        logger.debug {
          decryptString(-1346088900 - 11060, -1346088900 - 4789, stringSalt) + it +
          decryptString(-1346088900 - 11059, -1346088900 - 19304, stringSalt)
        }
        null
      }
    }

    // No event fires when every key was already sent.
    if (fontMetrics.isNotEmpty()) {
      // All newly measured keys go to the session in one batch.
      session.additionalFontMetrics.fire(fontMetrics)
    }
  }

  // Holds the string table built when the class initialises; decryptString decodes entries lazily
  // and caches the results.
  private companion object {
    // Strings are stored encoded and decoded on first use.
    private val encryptedStrings: Array<String?>
    /**
     * Parallel to encryptedStrings with the same 45 slots; a null slot has not yet been decoded.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Walks the data as chunks, each preceded by a char giving its length; the first chunk's
     * length comes from a literal. Two segments are read, each with its own mask. Every chunk
     * fills the next slot, so more than 45 chunks would overflow the array.
     */
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 'F'.code
      var position = -1
      var mask = 99
      var lastSegment = false
      while (true) {
        // Skips the length char; on the first pass this moves position from -1 to 0.
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), mask)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // Loads the second segment once, then stops after finishing it.
        if (lastSegment) break
        data = ""
        dataLength = "".length
        chunkLength = 2
        position = -1
        mask = 81
        lastSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * XORs each char with mask XOR a constant that cycles through seven values by position modulo
     * 7, then interns the result.
     */
    private fun decodeChunk(chunk: String, mask: Int): String {
      val chars = chunk.toCharArray()
      var position = 0
      do {
        val shift = when (position % 7) {
          0 -> 90
          1 -> 61
          2 -> 93
          3 -> 103
          4 -> 110
          5 -> 9
          else -> 96
        }
        chars[position] = (chars[position].code xor (mask xor shift)).toChar()
        position++
      } while (position < chars.size)
      return String(chars).intern()
    }

    private fun decryptString(indexCode: Int, keyCode: Int, salt: Int): String {
      // Only the low 16 bits are kept, and the result must fall within 0 to 44 or the array access
      // throws.
      val index = (indexCode xor salt xor 0x306d) and 0xffff
      if (decryptedStrings[index] == null) {
        // The !! relies on init having filled this slot.
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first char selects an offset from a fixed 256-way table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 216
          1 -> 197
          2 -> 239
          3 -> 175
          4 -> 185
          5 -> 102
          6 -> 124
          7 -> 37
          8 -> 149
          9 -> 224
          10 -> 166
          11 -> 136
          12 -> 253
          13 -> 99
          14 -> 246
          15 -> 12
          16 -> 107
          17 -> 7
          18 -> 168
          19 -> 70
          20 -> 190
          21 -> 73
          22 -> 1
          23 -> 130
          24 -> 11
          25 -> 158
          26 -> 134
          27 -> 183
          28 -> 122
          29 -> 202
          30 -> 18
          31 -> 30
          32 -> 250
          33 -> 164
          34 -> 194
          35 -> 5
          36 -> 142
          37 -> 248
          38 -> 249
          39 -> 129
          40 -> 100
          41 -> 131
          42 -> 14
          43 -> 254
          44 -> 207
          45 -> 135
          46 -> 23
          47 -> 152
          48 -> 162
          49 -> 95
          50 -> 62
          51 -> 44
          52 -> 221
          53 -> 147
          54 -> 69
          55 -> 39
          56 -> 98
          57 -> 184
          58 -> 71
          59 -> 19
          60 -> 43
          61 -> 172
          62 -> 126
          63 -> 180
          64 -> 233
          65 -> 78
          66 -> 34
          67 -> 3
          68 -> 229
          69 -> 139
          70 -> 82
          71 -> 159
          72 -> 213
          73 -> 47
          74 -> 140
          75 -> 50
          76 -> 57
          77 -> 64
          78 -> 245
          79 -> 171
          80 -> 8
          81 -> 45
          82 -> 220
          83 -> 189
          84 -> 198
          85 -> 177
          86 -> 240
          87 -> 155
          88 -> 67
          89 -> 26
          90 -> 117
          91 -> 209
          92 -> 200
          93 -> 6
          94 -> 72
          95 -> 32
          96 -> 52
          97 -> 204
          98 -> 46
          99 -> 15
          100 -> 63
          101 -> 41
          102 -> 55
          103 -> 251
          104 -> 105
          105 -> 25
          106 -> 104
          107 -> 33
          108 -> 153
          109 -> 215
          110 -> 114
          111 -> 91
          112 -> 181
          113 -> 137
          114 -> 56
          115 -> 146
          116 -> 53
          117 -> 211
          118 -> 17
          119 -> 173
          120 -> 157
          121 -> 92
          122 -> 160
          123 -> 112
          124 -> 244
          125 -> 186
          126 -> 199
          127 -> 234
          128 -> 193
          129 -> 201
          130 -> 119
          131 -> 65
          132 -> 125
          133 -> 192
          134 -> 40
          135 -> 217
          136 -> 86
          137 -> 60
          138 -> 106
          139 -> 9
          140 -> 120
          141 -> 230
          142 -> 28
          143 -> 235
          144 -> 148
          145 -> 58
          146 -> 79
          147 -> 109
          148 -> 42
          149 -> 226
          150 -> 128
          151 -> 133
          152 -> 16
          153 -> 94
          154 -> 127
          155 -> 169
          156 -> 237
          157 -> 167
          158 -> 154
          159 -> 83
          160 -> 206
          161 -> 54
          162 -> 24
          163 -> 89
          164 -> 101
          165 -> 156
          166 -> 228
          167 -> 49
          168 -> 13
          169 -> 182
          170 -> 174
          171 -> 21
          172 -> 163
          173 -> 22
          174 -> 145
          175 -> 151
          176 -> 176
          177 -> 227
          178 -> 179
          179 -> 10
          180 -> 252
          181 -> 87
          182 -> 51
          183 -> 212
          184 -> 218
          185 -> 88
          186 -> 255
          187 -> 116
          188 -> 247
          189 -> 231
          190 -> 118
          191 -> 223
          192 -> 90
          193 -> 210
          194 -> 59
          195 -> 242
          196 -> 76
          197 -> 66
          198 -> 84
          199 -> 241
          200 -> 196
          201 -> 208
          202 -> 138
          203 -> 35
          204 -> 4
          205 -> 110
          206 -> 191
          207 -> 238
          208 -> 144
          209 -> 96
          210 -> 20
          211 -> 27
          212 -> 75
          213 -> 141
          214 -> 2
          215 -> 225
          216 -> 31
          217 -> 205
          218 -> 85
          219 -> 188
          220 -> 111
          221 -> 214
          222 -> 29
          223 -> 0
          224 -> 203
          225 -> 219
          226 -> 222
          227 -> 170
          228 -> 232
          229 -> 108
          230 -> 81
          231 -> 74
          232 -> 121
          233 -> 77
          234 -> 243
          235 -> 93
          236 -> 115
          237 -> 36
          238 -> 38
          239 -> 165
          240 -> 178
          241 -> 161
          242 -> 123
          243 -> 132
          244 -> 97
          245 -> 143
          246 -> 48
          247 -> 236
          248 -> 103
          249 -> 113
          250 -> 195
          251 -> 187
          252 -> 61
          253 -> 150
          254 -> 80
          else -> 68
        }
        // Each key byte has the offset subtracted and wraps into 0 to 255. Example: a low byte of
        // 10 with offset 37 gives -27, then 229.
        val key = keyCode xor salt
        var evenKey = (key and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((key and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate key bytes. Each key then depends on the char just
        // decoded at its parity, so decoding must run front to back.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // This is a right rotation by 3 within a byte. Example: 1 becomes (1 ushr 3) or (1 shl
            // 5), which is 0 or 32, so 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Once cached, later calls with the same index return this text without using keyCode or
        // salt again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
