/*
 * Measures text for the UI, editor and monospaced fonts and publishes the results to a
 * RemoteControlSession, either as a full set of text rendering properties or as on-demand
 * additions. initialize wires display, look-and-feel, color scheme and two registry-value changes
 * to updateFontMetrics. Display changes first refresh the monitorScales property, whose subscriber
 * then rebuilds the metrics. updateFontMetrics, gated by a registry flag, builds the full
 * properties via getTextRenderingProperties and resets sentMetricsKeys to the keys it just sent.
 * onMisSizedTextRendering collects keys seen at render time into scheduledMetricsKeys and flushes
 * them in one later EDT task through sendMetricsIfNotYet, which skips keys already in
 * sentMetricsKeys.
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
 * Holds the current monitor scale list plus two key sets: keys already delivered to the session,
 * and keys waiting for the next batch.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Every listener registered here is bound to the lifetime, either directly or through the nested
   * disposable, so all of them stop when the lifetime terminates.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // The long literal is truncated to its low 32 bits and used as the key argument for every
    // decodeString call in this method.
    val stringKey = 85716305638838L.toInt()
    lifetime.createNestedDisposable().let { disposable ->
      lifetime.addDisplayChangeListener {
        // Display change callbacks may come from any thread; invokeLaterIfNeeded runs the rescan
        // on the EDT, so the property change and the rebuild it triggers happen there too.
        UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
      }
      // Fills monitorScales with the current displays before the subscription below, so the first
      // rebuild already sees real scales instead of the empty initial list.
      updateMonitorScales()

      // Each new scale list causes a full rebuild, because every captured metric is keyed by a
      // monitor scale.
      monitorScales.advise(lifetime) {
        updateFontMetrics(this@ThinClientFontMetricsReporter, session)
      }

      // The connection is owned by the nested disposable, so the look-and-feel and color scheme
      // subscriptions end with the lifetime.
      with(ApplicationManager.getApplication().messageBus.connect(disposable)) {
        // Track LaF changes
        subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(this@ThinClientFontMetricsReporter, session) })

        // Track editor color scheme changes
        subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(this@ThinClientFontMetricsReporter, session) })

        // Track registry changes
        Registry.get(decodeString(1643224590 + (-7056).toChar().code, -1643355660 - -(-7138).toChar().code, stringKey))
          .addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
              // The rebuild runs on the EDT, the same thread the other triggers use.
              AppUIUtil.invokeOnEdt {
                updateFontMetrics(this@ThinClientFontMetricsReporter, session)
              }
            }
          }, disposable)
        // A second registry value gets the same rebuild-on-change listener, also removed with the
        // disposable.
        Registry.get(decodeString(1643224590 + (-7055).toChar().code, 1643355660 - (-16360).toChar().code, stringKey)).addListener(object : RegistryValueListener {
          override fun afterValueChanged(value: RegistryValue) {
            AppUIUtil.invokeOnEdt {
              updateFontMetrics(this@ThinClientFontMetricsReporter, session)
            }
          }
        }, disposable)
      }
    }
  }

  /**
   * Schedules sending the font metrics that match the font and rendering hints of [g]
   * unless they are already scheduled.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 1298028224206L.toInt()
    // The feature is off unless this registry flag is set; the false default covers a missing key.
    if (!Registry.`is`(decodeString(948029310 + (-7801).toChar().code, -948160380 - -(-2783).toChar().code, stringKey), false)) {
      return
    }

    val font = g.font
    // Only three specific font families are recognized; text in any other family returns here
    // without scheduling anything.
    val fontType = when (font.family) {
      decodeString(948029310 + (-7748).toChar().code, 948160380 - (-3367).toChar().code, stringKey) -> FontType.UI
      decodeString(948029310 + (-7750).toChar().code, 948029310 + (-11627).toChar().code, stringKey) -> FontType.Editor
      decodeString(948029310 + (-7747).toChar().code, -948029310 + -(-8380).toChar().code, stringKey) -> FontType.Monospaced
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D

    // The device transform's X scale is the display scale, for example 1.5 on a 150% monitor, and
    // it becomes part of the key.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()

    // Converts the Graphics2D anti-aliasing and fractional-metrics hints into the session model's
    // values, so the key matches the keys built in captureMetrics.
    val editorAA = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))
    val editorFM = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))

    // Two renders with the same family, style, size, scale and hints give equal keys, and the set
    // keeps only one of them.
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, editorAA, editorFM)
    // A non-empty set means a flush task is already queued, so new keys only need to be added; the
    // first key added to an empty set queues the flush.
    if (scheduledMetricsKeys.isNotEmpty()) {
      // Just queue the font type for the next batch of fonts to send
      if (!scheduledMetricsKeys.add(key)) {
        return
      }
    } else if (scheduledMetricsKeys.add(key)) {
      // Schedule the scheduledKeys to be distributed in a batch.
      SwingUtilities.invokeLater {
        // The flush runs on a later EDT turn, so keys reported in the meantime join the same
        // batch; sending first and clearing afterwards lets the next report start a new batch.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    } else {
      // This key is already scheduled
      return
    }
  }

  /**
   * Builds metrics only for keys not yet delivered and fires one additionalFontMetrics event per
   * call; if every key was already sent, nothing is fired.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 112818386248387L.toInt()
    val fontMetrics = buildList {
      for (key in keys) {
        // Marks the key as sent before measuring it; add returns false for a key delivered
        // earlier, which is logged at debug level and skipped.
        if (!sentMetricsKeys.add(key)) {
          logger.debug {
            decodeString(-1814664150 - 5867, 1814664150 + 25884, stringKey) + key +
            decodeString(-1814664150 - 5868, 1814664150 + 15097, stringKey)
          }
          continue
        }
        // Rebuilds a concrete font from the key: UI and monospaced fonts come from UIManager
        // defaults derived to the key's style and size, while editor fonts come from
        // FontFamilyService using the global scheme's regular and bold subfamilies.
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decodeString(-1814664150 - 5880, 1814664150 + 1624, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val ep = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(decodeString(-1814664150 - 5877, -1814664150 - 1548, stringKey), ep.regularSubFamily, ep.boldSubFamily, key.style, key.fontSize)
          }
          FontType.Monospaced -> UIManager.getFont(decodeString(-1814664150 - 5881, -1814664150 - -4502, stringKey)).deriveFont(key.style, key.fontSize)
        }

        // The stored scale becomes a uniform transform, for example 2.0 gives scale(2.0, 2.0),
        // which captureMetrics reads back through scaleX.
        val monitorScale = key.monitorScale.toDouble()
        val metrics = captureMetrics(
          key.fontType, font, key.style, key.fontSize, AffineTransform.getScaleInstance(monitorScale, monitorScale),
          toAwtHint(key.antiAliasing), fractionalMetricsAwtHint(key.fractionalMetrics),
        )
        logger.info(decodeString(-1814664150 - 5882, -1814664150 - 6931, stringKey) + key)
        add(metrics)
      }
    }
    if (fontMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(fontMetrics)
    }
  }

  /**
   * Sorted, duplicate-free X scales of all screen devices; empty until updateMonitorScales first
   * runs.
   */
  private val monitorScales = Property(emptyList<Double>())

  /**
   * Only screenDevices is read from this environment.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()

  private fun updateMonitorScales() {
    // For example, screens at 1.0, 2.0 and 1.0 give [1.0, 2.0], so metrics are captured once per
    // distinct scale.
    monitorScales.value = graphicsEnvironment.screenDevices.map {
      it.defaultConfiguration.defaultTransform.scaleX
    }.distinct().sorted()
  }

  /**
   * Keys the session already has, either from the last full properties or from later on-demand
   * batches; updateFontMetrics replaces its contents.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys waiting for the queued flush; non-empty exactly while a flush task is pending.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Scales the UI size by 1.1 and rounds to a whole size, for example 13f gives 14.3, which
    // becomes 14f.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Pairs of size and style to measure for the UI font; for base 13f this gives (14, PLAIN), (13,
   * BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN).
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,  // AI panel default size
      baseUiFontSize to Font.BOLD,                           // Bold variant
      baseUiFontSize to Font.PLAIN,                          // Normal UI size
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )
  }

  /**
   * Replaces the session's text rendering properties, then resets the sent set to exactly the keys
   * they contain, so earlier on-demand keys are forgotten and may be sent again.
   */
  private fun updateFontMetrics(reporter: ThinClientFontMetricsReporter, session: RemoteControlSession) {
    // Without this registry flag, no properties are pushed at all.
    if (!Registry.`is`(decodeString(1205581860 + 18928, 1205581860 + 20552, 12207502685674L.toInt()), false)) return

    val properties = reporter.getTextRenderingProperties()
    session.run {
      textRenderingProperties.set(properties)
      reporter.sentMetricsKeys.clear()
      for (fontMetric in properties.fontMetrics) {
        reporter.sentMetricsKeys.add(fontMetric.key)
      }
    }
  }

  /**
   * Measures one font under one transform and one pair of hints, returning the advances of code
   * points 0 to 127 plus one CJK advance (U+4E00) and one Hangul advance (U+AC00), keyed by the
   * same values that were passed in.
   */
  private fun captureMetrics(
    fontType: FontType,
    editedFont: Font,
    style: Int,
    fontSize: Float,
    monitorScale: AffineTransform,
    aaHint: Any,
    fmHint: Any,
  ): FontMetrics {
    // The transform and hints in this context are what make the advances match rendering at that
    // scale and with those anti-aliasing and fractional-metrics settings.
    val context = FontRenderContext(monitorScale, aaHint, fmHint)
    val metrics = fontMetricsAccessor.getMetrics(editedFont, context)

    // Advances of the first 128 code points
    val advanceMap = (0..127).map {
      fontMetricsAccessor.codePointWidth(metrics, it)
    }.toFloatArray()

    // Remap editor font to fallback
    val editedFont = if (fontType == FontType.Editor) {
      // Only editor fonts are swapped for the fallback-capable font; the ASCII advances above
      // still come from the font itself.
      UIUtil.getFontWithFallback(editedFont)
    } else {
      editedFont
    }

    // Advance of a CJK ideograph in the fallback font
    val fallbackMetrics = fontMetricsAccessor.getMetrics(editedFont, context)
    val cjkAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 0x4e00)

    // Advance of a Hangul syllable in the fallback font
    val hangulAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 0xac00)

    // The key's scale is taken from the transform's scaleX, so it matches the scale that
    // onMisSizedTextRendering reads from a device.
    return FontMetrics(
      FontMetricsKey(
        fontType = fontType,
        style = style,
        fontSize = fontSize,
        monitorScale = monitorScale.scaleX.toFloat(),
        antiAliasing = textAntiAliasingHintToLx(aaHint),
        fractionalMetrics = fractionalMetricsEnabled(fmHint)
      ),
      CharacterAdvances(advanceMap, cjkAdvance, hangulAdvance),
    )
  }

  /**
   * Reads the current UI and editor anti-aliasing and fractional-metrics settings, then measures
   * each of the three font kinds only if its family matches a specific decoded name; a
   * non-matching family is logged and adds nothing.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 17124350483932L.toInt()
    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.adjustedFractionalMetricsValue
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.editorFractionalMetricsHint
    // A snapshot of the scale list; if it is empty, every captureScaledMetrics call returns an
    // empty list.
    val monitorScales = monitorScales.value

    val fractionalMetrics = fractionalMetricsEnabled(uiFM)
    // The not-null assertions make a missing anti-aliasing key throw here, before any measuring.
    val antiAliasing = textAntiAliasingHintToLx(uiAA!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFM)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAA!!)

    logger.info(
      decodeString(315878700 - 17185, 315878700 + 1911, stringKey) + antiAliasing +
      decodeString(315878700 - 17184, -315878700 - -16792, stringKey) + fractionalMetrics +
      decodeString(315878700 - 17183, -315878700 - -26611, stringKey) + editorAntiAliasing +
      decodeString(315878700 - 17182, 315878700 - 22100, stringKey) + editorFractionalMetrics +
      decodeString(315878700 - 17181, -315878700 - -27788, stringKey) + monitorScales
    )

    val uiFont = UIManager.getFont(decodeString(315878700 - 17196, 315878700 - 580, stringKey))
    // The UI font's size is the base for every UI variant and for the AI panel size used by the
    // editor branch.
    val mainUiFontSize = uiFont.size2D
    val uiFontType = uiFont.name

    val fontMetrics = buildList {
      // Specific logic for different font families
      when (uiFontType) {
        decodeString(315878700 - 17195, -315878700 - -16161, stringKey) -> {
          val typicallyUsedFontVariants = typicallyUsedFontVariants(mainUiFontSize)

          val localFontMetrics = buildList {
            typicallyUsedFontVariants.forEach {
              val (fontSize, fontStyle) = it
              val uiFont = uiFont.deriveFont(fontStyle, fontSize)

              // Each variant is measured at every monitor scale and for every hint pair that
              // captureScaledMetrics selects.
              addAll(captureScaledMetrics(monitorScales, this@ThinClientFontMetricsReporter, editorAA, uiAA, editorFM, uiFM, FontType.UI, uiFont, fontStyle, fontSize))
            }
          }
          // Collected only for the log line; the styles are not part of it.
          val fontSizes = localFontMetrics.map { it.key.fontSize }.distinct()
          logger.info(
            decodeString(315878700 - 17194, 315878700 - 19274, stringKey) + uiFontType +
            decodeString(315878700 - 17193, -315878700 - 4189, stringKey) + fontSizes
          )
          addAll(localFontMetrics)
        }

        else -> {
          logger.info(decodeString(315878700 - 17192, -315878700 - -20742, stringKey))
        }
      }
    }

    val editorPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontType = editorPreferences.fontFamily

    val editorFontMetrics = buildList {
      // Specific logic for different font families
      when (editorFontType) {
        decodeString(315878700 - 17189, 315878700 - 5667, stringKey) -> {
          // The set removes duplicate sizes; for example editor 13, UI 13 and AI panel 14 leave
          // {13, 14}.
          val typicallyUsedFontVariants = setOf(
            editorPreferences.getSize2D(editorFontType),  // Editor font size
            mainUiFontSize,                               // UI font size
            aiPanelDefaultFontSize(mainUiFontSize),     // AI panel default size
          )

          val uiEditorPreferredVariants =
            editorPreferences.regularSubFamily to editorPreferences.boldSubFamily

          // Styles 0 to 3 are PLAIN, BOLD, ITALIC and BOLD|ITALIC, so two sizes give eight fonts,
          // each measured for every scale and hint pair.
          val localFontMetrics = typicallyUsedFontVariants.flatMap { fontSize ->
            (0..3).flatMap { fontStyle ->
              val editorFont = FontFamilyService.getFont(
                editorFontType, uiEditorPreferredVariants.first, uiEditorPreferredVariants.second, fontStyle, fontSize
              )

              captureScaledMetrics(
                monitorScales, this@ThinClientFontMetricsReporter, editorAA, uiAA, editorFM, uiFM, FontType.Editor, editorFont, fontStyle, fontSize
              )
            }
          }

          logger.info(
            decodeString(315878700 - 17171, -315878700 - 834, stringKey) + editorFontType +
            decodeString(315878700 - 17170, -315878700 - 1301, stringKey) + typicallyUsedFontVariants
          )
          addAll(localFontMetrics)
        }

        else -> {
          logger.info(decodeString(315878700 - 17169, 315878700 - 25239, stringKey))
        }
      }
    }

    val monoFont = UIManager.getFont(decodeString(315878700 - 17168, 315878700 - 1309, stringKey))
    val monoFontSize = monoFont.size2D
    val monoFontType = monoFont.name

    val monoFontMetrics = run {
      // Specific logic for different mono font families
      when (monoFontType) {
        decodeString(315878700 - 17167, 315878700 - 15599, stringKey) -> {
          monoFont.run {
            // The monospaced font is measured only in its plain style at its default size.
            val localFontMetrics = captureScaledMetrics(monitorScales, this@ThinClientFontMetricsReporter, editorAA, uiAA, editorFM, uiFM, FontType.Monospaced, this, Font.PLAIN, monoFontSize)
            logger.info(decodeString(315878700 - 17166, -315878700 - -20222, stringKey) + monoFontSize)
            localFontMetrics
          }
        }

        else -> {
          logger.info(decodeString(315878700 - 17165, -315878700 - -8583, stringKey))
          emptyList()
        }
      }
    }

    // The metric list is the UI, editor and monospaced results in that order.
    return RemoteTextRenderingProperties(
      antiAliasing,
      fractionalMetrics,
      editorAntiAliasing,
      editorFractionalMetrics,
      fontMetrics + editorFontMetrics + monoFontMetrics,
    )
  }

  /**
   * For each scale, measures the font with the current hints of its font type (editor hints for
   * Editor, UI hints otherwise), plus extra hint combinations when the UI and editor settings
   * differ.
   */
  private fun captureScaledMetrics(
    scales: List<Double>,
    reporter: ThinClientFontMetricsReporter,
    editorAAHint: Any?,
    uiAAHint: Any?,
    editorFMHint: Any,
    uiFMHint: Any,
    fontType: FontType,
    uiFont: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> {
    val captureAAFM = scales.flatMap { monitorScale ->
      val monitorScale = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      val pairs = mutableListOf<Pair<Any, Any>>()
      val currentAA = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val currentFM = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      // The not-null assertion throws if the chosen anti-aliasing hint is null.
      pairs.add(currentAA!! to currentFM)
      // On top of the current font rendering properties,
      // add report for combinations of either AA or FM settings
      val isMono = fontType == FontType.Monospaced
      val isEditor = fontType == FontType.Editor
      // Example: for a UI font whose editor fractional-metrics hint differs from the UI one, this
      // adds the UI anti-aliasing with the editor hint; monospaced fonts never get this pair.
      if ((!isMono && editorFMHint != uiFMHint) || (isEditor && editorAAHint != uiAAHint)) {
        pairs.add(uiAAHint!! to if (isEditor) uiFMHint else editorFMHint)
      }
      // An editor font whose anti-aliasing and fractional-metrics hints both differ ends up with
      // three pairs: its own, the full UI pair, and UI anti-aliasing with the editor
      // fractional-metrics hint.
      if (isEditor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
        pairs.add(uiAAHint!! to editorFMHint)
      }
      pairs.map { (aaHint, fmHint) ->
        reporter.captureMetrics(
          fontType = fontType,
          editedFont = uiFont,
          style = fontStyle,
          fontSize = fontSize,
          monitorScale = monitorScale,
          aaHint = aaHint,
          fmHint = fmHint,
        )
      }
    }

    return captureAAFM
  }

  /**
   * Holds the string table shared by all instances and the decoder that every decodeString call
   * above goes through.
   */
  companion object {
    // Per-position masks of the encoded string table
    private val SEGMENT_MASKS = intArrayOf(12, 103, 91, 32, 20, 115, 121)

    // Key offsets selected by the first character of an encoded string
    private val KEY_OFFSETS = intArrayOf(
      70, 143, 185, 29, 94, 104, 82, 151, 167, 123,
      194, 55, 56, 202, 240, 174, 44, 61, 166, 87,
      169, 32, 1, 159, 244, 110, 150, 175, 220, 62,
      126, 13, 153, 163, 137, 186, 223, 125, 7, 237,
      65, 39, 119, 100, 95, 128, 249, 139, 2, 34,
      101, 50, 69, 36, 219, 222, 195, 209, 84, 140,
      122, 135, 21, 160, 114, 246, 234, 152, 213, 206,
      247, 134, 51, 241, 243, 27, 208, 221, 236, 76,
      60, 201, 173, 210, 53, 107, 145, 212, 144, 97,
      118, 178, 255, 105, 90, 218, 42, 8, 170, 162,
      188, 158, 112, 182, 248, 198, 58, 11, 154, 79,
      15, 121, 80, 171, 230, 172, 103, 77, 190, 26,
      28, 189, 38, 187, 23, 242, 251, 250, 224, 0,
      238, 199, 168, 83, 78, 6, 25, 68, 115, 109,
      165, 148, 54, 141, 225, 231, 232, 96, 81, 89,
      108, 253, 233, 203, 12, 74, 197, 191, 59, 10,
      75, 184, 132, 181, 252, 4, 37, 63, 14, 147,
      177, 30, 113, 19, 127, 106, 33, 161, 35, 196,
      72, 129, 200, 98, 214, 229, 47, 67, 18, 193,
      226, 235, 157, 49, 116, 24, 131, 85, 146, 22,
      254, 180, 48, 17, 86, 211, 124, 102, 176, 93,
      5, 136, 16, 66, 138, 31, 73, 130, 92, 164,
      71, 217, 183, 120, 204, 64, 149, 99, 41, 46,
      227, 40, 57, 245, 88, 155, 239, 228, 20, 43,
      142, 3, 156, 111, 91, 179, 216, 133, 192, 52,
      45, 117, 215, 9, 205, 207,
    )

    /**
     * Filled once by init; the decoder reads one slot per call.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache, so each string is decoded at most once and then returned from here.
     */
    private val decodedStrings: Array<String?>

    /**
     * Reads length-prefixed segments: the first length is the code of 'F' (70), and each later
     * length is the character that follows the previous segment; it walks the first part with mask
     * 56, then the second part with mask 125, into at most 45 slots.
     */
    init {
      // Splits the encoded table into length-prefixed segments and unmasks each of them
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var source = ""
      var length = source.length
      var segmentLength = 'F'.code
      var position = -1
      var mask = 56
      var lastPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each character is unmasked with the part mask XORed with one of seven position masks,
          // cycling every seven characters.
          chars[index] = (chars[index].code xor (mask xor SEGMENT_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < length) {
          segmentLength = source[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // Second part of the table
        source = ""
        length = source.length
        segmentLength = 2
        position = -1
        mask = 125
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index, key and a constant XORed together, and it must fall
      // within the 45 table entries.
      val slot = (index xor key xor 0x77d4) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks an offset, which both running keys
        // subtract.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte and the second byte of seed XOR key become the starting keys for even and
        // odd positions, wrapped into 0..255; for example 16 minus an offset of 48 gives -32,
        // which becomes 224.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character, for example 1
            // becomes 32 before the XOR, so each key depends on every earlier character at its
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
