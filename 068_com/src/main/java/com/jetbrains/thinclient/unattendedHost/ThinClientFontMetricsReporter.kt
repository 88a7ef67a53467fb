/*
 * Measures per-character advance widths for UI, editor and monospaced fonts at every distinct
 * monitor scale under the current antialiasing and fractional-metrics hints, and publishes them to
 * a RemoteControlSession. initialize ties display, look-and-feel, editor color scheme and two
 * registry changes to updateFontMetrics, which, when a registry flag is on, rebuilds the whole
 * RemoteTextRenderingProperties through getTextRenderingProperties and resets sentMetricsKeys to
 * that snapshot. onMisSizedTextRendering separately gathers keys for fonts met while painting into
 * scheduledMetricsKeys and flushes them once per event-queue turn through sendMetricsIfNotYet,
 * which fires only keys not yet sent. Both paths share monitorScales and the two unsynchronized
 * key sets.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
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

/** Reports UI, editor and monospaced font metrics to the remote session. */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Accessor whose getMetrics and codePointWidth supply every width this class reports.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  /**
   * The cast throws ClassCastException if the local graphics environment is of another type.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Reactive list of distinct monitor scales; initialize advises it, so each new value triggers a
   * full recompute, and each capture loop runs once per entry.
   */
  private val monitorScales = Property<List<Double>>(emptyList())

  private fun updateMonitorScales() {
    // Example: three screens with scaleX 2.0, 1.0, 2.0 yield [1.0, 2.0], so a scale shared by
    // several monitors is captured once.
    monitorScales.value =
      graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Six size and style pairs around the base UI size; for a base of 13 they are 14 plain, 13 bold,
   * 13 plain, 12 plain, 11 plain and 9 plain.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,

    baseUiFontSize to Font.BOLD,

    baseUiFontSize to Font.PLAIN,

    (baseUiFontSize - 1) to Font.PLAIN,
    (baseUiFontSize - 2) to Font.PLAIN,
    (baseUiFontSize - 4) to Font.PLAIN,
  )

  /**
   * Scales the base by 1.1 and rounds to a whole size, e.g. 13 gives 14.3 and so 14, and 15 gives
   * 17.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  /**
   * Builds a render context from the transform and hints, measures code points 0 to 127 plus one
   * ideograph and one Hangul syllable, and keys the result by type, style, size, horizontal scale
   * and the two hints, so callers must pass a uniform scale transform.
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
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // The array is indexed by code point, so entry 65 is the advance of 'A'.
    val advances = (0..127).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }
    // Only editor fonts are widened with a fallback font, so the two wide-script advances may come
    // from another family for editor text, while UI and monospaced fonts are measured as given.
    val scriptAdjustedFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val scriptAdjustedFontMetrics = fontMetricsAccessor.getMetrics(scriptAdjustedFont, fontRenderContext)

    // Advances of a CJK ideograph (U+4E00) and a Hangul syllable (U+AC00)
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetricsHint.fractionalMetricsEnabled()
      ),
      CharacterAdvances(
        advances.toFloatArray(),
        fontMetricsAccessor.codePointWidth(scriptAdjustedFontMetrics, 0x4E00),
        fontMetricsAccessor.codePointWidth(scriptAdjustedFontMetrics, 0xAC00)
      )
    )
  }

  /**
   * Reads the UI and editor hints, logs them, then builds three metric lists, each only when its
   * font name or family matches a fixed value, and returns them concatenated as UI, editor, then
   * monospaced metrics.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Key shared by every decryptString call in this method; toInt keeps only the low 32 bits of
    // the literal.
    val stringKey = 1093453935110L.toInt()
    // The boolean selects the scope, false for UI and true for the editor.
    val uiAntialiasingTypeHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingTypeHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()

    // Local copy shadowing the field, so every capture in one call uses the same scale list even
    // if the property changes meanwhile.
    val monitorScales = monitorScales.value

    // The !! on both antialiasing hints throws NullPointerException when either key is null.
    with(logger) {
      info(decryptString(-1762760430 + 31902, -1762760430 + 33769, stringKey) +
           uiAntialiasingTypeHint!!.textAntiAliasingHintToLx() +
           decryptString(-1762760430 + 31909, -1762760430 + 12285, stringKey) +
           uiFractionalMetricsHint.fractionalMetricsEnabled() +
           decryptString(-1762760430 + 31908, 1762760430 - 11388, stringKey) +
           editorAntialiasingTypeHint!!.textAntiAliasingHintToLx() +
           decryptString(-1762760430 + 31907, -1762760430 + 38616, stringKey) +
           editorFractionalMetricsHint.fractionalMetricsEnabled() +
           decryptString(-1762760430 + 31906, -1762760430 + 13330, stringKey) +
           monitorScales)
    }

    // When the default UI font's name does not match the fixed expected value, no UI metrics are
    // reported at all.
    val defaultUiFont = UIManager.getFont(decryptString(-1762760430 + 31913, -1762760430 + 9206, stringKey))

    val uiMetrics = if (defaultUiFont.name == decryptString(-1762760430 + 31912, 1762760430 - 29957, stringKey)) {
      val typicalUiFontVariants = typicallyUsedFontVariants(defaultUiFont.size2D)
      // Each of the six variants yields one or two metrics per scale, so two scales with equal UI
      // and editor fractional hints give 12 entries.
      val result = typicalUiFontVariants.flatMap { (size, style) ->
        captureMetricsForScales(
          monitorScales,
          this,
          editorAntialiasingTypeHint,
          uiAntialiasingTypeHint,
          editorFractionalMetricsHint,
          uiFractionalMetricsHint,
          FontType.UI,
          defaultUiFont.deriveFont(style, size),
          style,
          size,
        )
      }
      with(logger) {
        // Distinct sizes only feed the log line below.
        val sizes = result.map { fm -> fm.key.fontSize }.distinct()
        info(decryptString(-1762760430 + 31911, -1762760430 + 22965, stringKey) + defaultUiFont.name +
             decryptString(-1762760430 + 31910, -1762760430 + 12384, stringKey) + sizes)
      }
      result
    }
    else {
      logger.info(decryptString(-1762760430 + 31917, -1762760430 + 34171, stringKey))
      emptyList()
    }

    // Editor metrics are captured only when the global scheme's family equals a fixed value,
    // otherwise the list is empty.
    val regularEditorFontMetrics = run {
      val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
      val fontFamily = editorFontPreferences.fontFamily

      if (fontFamily == decryptString(-1762760430 + 31914, -1762760430 + 6045, stringKey)) {
        // Editor font size, default UI font size and AI panel font size
        val editorFontSizes = buildSet {
          // The size set drops duplicates and keeps insertion order, e.g. editor 13, UI 13 and AI
          // panel 14 give {13, 14}.
          val supportedEditorFontMetrics = editorFontPreferences.getSize2D(fontFamily)

          add(supportedEditorFontMetrics)

          add(defaultUiFont.size2D)

          add(aiPanelDefaultFontSize(defaultUiFont.size2D))
        }

        val regularSubFamily = editorFontPreferences.regularSubFamily
        val boldSubFamily = editorFontPreferences.boldSubFamily
        // Styles 0 to 3 are plain, bold, italic and bold italic in AWT, so two sizes and two
        // scales give at least 16 metrics.
        val variants = editorFontSizes.flatMap { fontSize ->
          (0..3).flatMap { style ->
            val font = FontFamilyService.getFont(fontFamily, regularSubFamily, boldSubFamily, style, fontSize)
            captureMetricsForScales(
              monitorScales,
              this,
              editorAntialiasingTypeHint,
              uiAntialiasingTypeHint,
              editorFractionalMetricsHint,
              uiFractionalMetricsHint,
              FontType.Editor,
              font,
              style,
              fontSize
            )
          }
        }
        with(logger) {
          info(decryptString(-1762760430 + 31888, 1762760430 - 23831, stringKey) + fontFamily +
               decryptString(-1762760430 + 31887, 1762760430 - 7933, stringKey) + editorFontSizes)
        }

        variants
      }
      else {
        logger.info(decryptString(-1762760430 + 31886, 1762760430 - 26117, stringKey))
        emptyList()
      }
    }

    // The monospaced font is captured only in plain style at its own size, and only if its name
    // matches the fixed value.
    val defaultEditorFont = UIManager.getFont(decryptString(-1762760430 + 31893, 1762760430 - 17899, stringKey))
    val monospacedFontSize = defaultEditorFont.size2D
    val monospacedMetrics = if (defaultEditorFont.name == decryptString(-1762760430 + 31892, 1762760430 - 11049, stringKey)) {
      val fontMetrics = captureMetricsForScales(
        monitorScales,
        this,
        editorAntialiasingTypeHint,
        uiAntialiasingTypeHint,
        editorFractionalMetricsHint,
        uiFractionalMetricsHint,
        FontType.Monospaced,
        defaultEditorFont,
        Font.PLAIN,
        monospacedFontSize
      )
      with(logger) {
        info(decryptString(-1762760430 + 31891, 1762760430 - 28899, stringKey) + monospacedFontSize)
      }
      fontMetrics
    }
    else {
      logger.info(decryptString(-1762760430 + 31890, 1762760430 - 9721, stringKey))
      emptyList()
    }

    // The top-level hints come straight from the UI and editor scopes, while the font metrics list
    // keeps the UI, editor, monospaced order.
    return RemoteTextRenderingProperties(
      uiAntialiasingTypeHint.textAntiAliasingHintToLx(),
      uiFractionalMetricsHint.fractionalMetricsEnabled(),
      editorAntialiasingTypeHint.textAntiAliasingHintToLx(),
      editorFractionalMetricsHint.fractionalMetricsEnabled(),
      (uiMetrics + regularEditorFontMetrics + monospacedMetrics)
    )
  }

  /**
   * Keys already delivered, either in the last full snapshot or on demand; sendMetricsIfNotYet
   * skips anything in here.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Keys gathered since the last flush; whether it is empty decides if a new flush is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  override fun initialize(
    lifetime: Lifetime,
    session: RemoteControlSession
  ) {
    val stringKey = 76146616434005L.toInt()
    // Nested disposable tied to the lifetime, used to drop the message bus and registry listeners
    // when the lifetime ends.
    val lifetimeDef = lifetime.createNestedDisposable()
    addDisplayChangeListener(lifetime) {
      // Display changes may arrive off the event thread, so the scale refresh is moved onto it.
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    // Fills the scales synchronously before the advise below, so the first recompute sees real
    // scales and not the empty default.
    updateMonitorScales()

    // Every change of the scale list rebuilds and resends the whole snapshot.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Look-and-feel and editor color scheme changes both force a full recompute while the
    // connection lives.
    with(ApplicationManager.getApplication().messageBus.connect(lifetimeDef)) {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      }
      )
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      }
      )
    }

    // Changes to either registry value re-run the update on the event thread.
    with(Registry.get(decryptString(1141226490 + 12034, -1141226490 - 13709, stringKey))) {
      addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt {
            updateFontMetrics(session)
          }
        }
      }, lifetimeDef)
    }

    with(Registry.get(decryptString(1141226490 + 12035, -1141226490 + 2235, stringKey))) {
      addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt {
            updateFontMetrics(session)
          }
        }
      }, lifetimeDef)
    }
  }

  /**
   * Does nothing unless a registry flag is on; maps the painted font's family to a type through
   * three fixed names, ignores any other family, and schedules the key built from the graphics
   * state.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 83286802694520L.toInt()
    val enabled = Registry.`is`(decryptString(-1203091530 - 12516, -1203091530 - 1453, stringKey), false)
    if (enabled) {
      val font = g.font
      // A null family ends the method without scheduling anything.
      val fontFamily = font.family ?: return

      val fontType = when (fontFamily) {
        decryptString(-1203091530 - 12489, -1203091530 - 3887, stringKey) -> FontType.UI
        decryptString(-1203091530 - 12490, -1203091530 + 77, stringKey) -> FontType.Monospaced
        decryptString(-1203091530 - 12487, -1203091530 - 11494, stringKey) -> FontType.Editor
        else -> return
      }

      val fontStyle = font.style
      val fontSize = font.size2D

      // The scale comes from the device's default transform, not from the graphics object's
      // current transform.
      val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()

      // Both hints are read from the graphics object, so the key matches how this text was
      // actually rendered.
      val textAntialiasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
      val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()

      val key = FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        monitorScale,
        textAntialiasing,
        fractionalMetrics
      )

      // Example: keys A, B, A met in one event-queue turn: A finds the set empty and queues one
      // flush, B joins without queuing, and the second A is a duplicate; the flush sends A and B,
      // then clears the set.
      val wasEmpty = scheduledMetricsKeys.isEmpty()

      val neededADetailedFontMetricsKey = scheduledMetricsKeys.add(key)

      if (neededADetailedFontMetricsKey) {
        if (wasEmpty) {
          SwingUtilities.invokeLater {
            sendMetricsIfNotYet(session, scheduledMetricsKeys)
            scheduledMetricsKeys.clear()
          }
        }
      }
    }
  }

  /**
   * For each key not yet sent, rebuilds the font, transform and hints from the key alone, captures
   * its metrics, and fires them all as one batch.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 133778428447643L.toInt()
    val metrics = buildList {
      keys.forEach { key ->
        if (sentMetricsKeys.add(key)) {
          val font = when (key.fontType) {
            FontType.UI -> UIManager.getFont(decryptString(-1212921780 + 37823, -1212921780 + 19052, stringKey))
              .deriveFont(key.style, key.fontSize)
            FontType.Monospaced -> UIManager.getFont(decryptString(-1212921780 + 37820, -1212921780 + 36371, stringKey))
              .deriveFont(key.style, key.fontSize)
            // The editor font is rebuilt from a fixed family name with the current scheme's
            // regular and bold subfamilies.
            FontType.Editor -> {
              val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
              FontFamilyService.getFont(
                decryptString(-1212921780 + 37824, -1212921780 + 34791, stringKey),
                editorFontPreferences.regularSubFamily,
                editorFontPreferences.boldSubFamily,
                key.style,
                key.fontSize
              )
            }
          }

          // Uniform scale, matching the single scaleX stored in the key.
          val transform = key.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }

          val textAntialiasingHint = key.antiAliasing.toAwtHint()
          val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()

          val metrics = captureMetrics(
            key.fontType,
            font,
            key.style,
            key.fontSize,
            transform,
            textAntialiasingHint,
            fractionalMetricsHint
          )
          logger.info(decryptString(-1212921780 + 37821, -1212921780 + 43854, stringKey) + key)
          add(metrics)
        }
        else if (logger.isDebugEnabled) {
          logger.debug(decryptString(-1212921780 + 37818, 1212921780 - 41240, stringKey) + key +
                       decryptString(-1212921780 + 37819, -1212921780 + 25502, stringKey), null as Throwable?)
        }
      }
    }

    // Nothing is fired when every key had already been sent.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  /**
   * Does nothing unless a registry flag is on; otherwise replaces the session's whole rendering
   * property and resets the sent set to exactly its keys.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 42677281009053L.toInt()
    if (Registry.`is`(decryptString(-1809028140 + 20014, -1809028140 + 9729, stringKey), false)) {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)

      // Clearing first means keys sent on demand but absent from the new snapshot can be sent
      // again later.
      sentMetricsKeys.clear()
      textRenderingProperties.fontMetrics.forEach { metrics ->
        sentMetricsKeys.add(metrics.key)
      }
    }
  }

  private companion object {
    /**
     * Per scale it always captures with the font type's own hints; Monospaced stays at one, UI
     * adds one when the fractional hints differ, and Editor adds up to two: UI antialiasing with
     * UI fractional when either hint differs, and UI antialiasing with editor fractional when both
     * differ.
     */
    fun captureMetricsForScales(
      scales: List<Double>,
      reporter: ThinClientFontMetricsReporter,
      editorAAHint: Any?,
      uiAAHint: Any?,
      editorFMHint: Any,
      uiFMHint: Any,
      fontType: FontType,
      font: Font,
      fontStyle: Int,
      fontSize: Float,
    ): List<FontMetrics> {
      return buildList {
        scales.forEach { scale ->
          val transform = AffineTransform.getScaleInstance(scale, scale)

          // Editor fonts use the editor hints, UI and monospaced fonts use the UI hints.
          val antialiasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
          val fractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint

          add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint!!, fractionalMetricsHint))

          if (fontType == FontType.Monospaced || editorFMHint == uiFMHint) {
            if (fontType == FontType.Editor && editorAAHint != uiAAHint) {
              add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!,
                                          if (fontType == FontType.Editor) uiFMHint else editorFMHint))
            }
          }
          else {
            // Extra variant with the UI antialiasing hint when editor and UI hints differ
            add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!,
                                        if (fontType == FontType.Editor) uiFMHint else editorFMHint))
          }

          // Third editor variant, reached only when both hints differ, pairing UI antialiasing
          // with the editor fractional hint.
          if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
            add(reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint))
          }
        }
      }
    }

    /**
     * Seven values cycled by character position in the init XOR.
     */
    private val SEGMENT_KEYS = intArrayOf(123, 111, 82, 107, 65, 126, 31)

    /**
     * 256 entries, indexed by the low byte of an entry's first character in decryptString.
     */
    private val SHIFTS = intArrayOf(
      138, 175, 243, 37, 99, 28, 188, 169, 30, 97,
      225, 22, 132, 80, 86, 11, 34, 125, 212, 70,
      32, 96, 103, 185, 16, 81, 173, 54, 157, 95,
      129, 26, 127, 204, 56, 131, 25, 226, 122, 244,
      7, 145, 172, 117, 136, 155, 29, 186, 198, 196,
      3, 107, 141, 78, 202, 98, 44, 106, 217, 93,
      210, 247, 231, 164, 116, 77, 121, 245, 2, 197,
      146, 239, 109, 153, 92, 232, 162, 45, 120, 55,
      241, 43, 74, 83, 65, 10, 119, 88, 0, 151,
      89, 159, 14, 90, 230, 214, 174, 168, 41, 108,
      235, 112, 218, 237, 110, 61, 199, 76, 48, 200,
      67, 128, 46, 133, 63, 24, 71, 211, 160, 177,
      223, 190, 139, 52, 79, 75, 21, 166, 143, 250,
      12, 105, 255, 126, 187, 27, 222, 123, 94, 6,
      252, 39, 233, 19, 35, 251, 18, 248, 195, 176,
      242, 150, 216, 209, 183, 170, 58, 179, 191, 59,
      38, 68, 180, 220, 154, 236, 193, 51, 189, 229,
      201, 47, 13, 140, 181, 221, 4, 240, 192, 36,
      9, 227, 144, 85, 40, 42, 161, 253, 228, 5,
      100, 137, 66, 50, 246, 104, 118, 49, 91, 72,
      163, 184, 224, 205, 149, 69, 115, 142, 124, 219,
      114, 31, 102, 134, 60, 62, 194, 111, 57, 158,
      64, 178, 152, 17, 147, 1, 234, 73, 156, 113,
      171, 182, 8, 203, 208, 135, 215, 20, 238, 33,
      101, 130, 165, 82, 206, 87, 23, 167, 254, 15,
      249, 53, 213, 207, 84, 148
    )

    /**
     * Table filled once in init, indexed by decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache, parallel to the table above.
     */
    private val decryptedStrings: Array<String?>

    // Builds the encoded string table from two blocks of length-prefixed segments
    init {
      // Forty-five slots; count advances by one per stored segment.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 'F'.code
      var position = -1
      var key = 8
      var lastPart = false
      while (true) {
        // position starts at -1, so the increment lands each segment just after the length
        // character that precedes it.
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the block key combined with one of the seven segment
          // keys, chosen by position modulo 7.
          chars[j] = (chars[j].code xor (key xor SEGMENT_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          // The character after a segment gives the next segment's length.
          segmentLength = data[position].code
          continue
        }
        // The second block ends the loop; the first switches to the second block's data, length
        // and key.
        if (lastPart) break
        data = ""
        dataLength = data.length
        segmentLength = 2
        position = -1
        key = 89
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, and the result must fall below 45 or indexing
      // throws.
      val index = (id xor key xor 0x17b5) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte picks the shift applied to both running keys.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the shift can go negative, so 256 is added, e.g. low byte 10 and shift 30
        // give 236.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        // Even and odd positions use separate running keys, each rotated right by 3 within a byte
        // and mixed with the character just produced.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            even = ((even ushr 3 or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = ((odd ushr 3 or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caching means later calls with the same slot return the stored string without decoding
        // again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

/**
 * File-level logger shared by every method of the reporter.
 */
private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)
