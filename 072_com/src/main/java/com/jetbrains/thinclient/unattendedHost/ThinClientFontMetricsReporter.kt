/*
 * Measures glyph advance widths for the UI, editor and monospaced fonts on this machine and
 * publishes them to a remote-control session, so text can be laid out there with matching widths.
 * initialize registers listeners for display, look-and-feel, editor colour scheme and two registry
 * changes, and each one leads to updateFontMetrics. updateFontMetrics builds a full
 * RemoteTextRenderingProperties snapshot through getTextRenderingProperties and records the
 * snapshot's keys in sentMetricsKeys. Afterwards, onMisSizedTextRendering collects keys for
 * combinations missing from the snapshot into scheduledMetricsKeys and sends them in one batch on
 * a later Swing event. sendMetricsIfNotYet measures and fires only the keys that sentMetricsKeys
 * does not yet hold.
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
import sun.java2d.SunGraphicsEnvironment
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import kotlin.math.roundToInt

/**
 * Implements the reporter contract: initialize wires the session once, and onMisSizedTextRendering
 * is called with the Graphics2D that drew text of an unexpected size.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {

  /**
   * Supplies per-code-point advance widths for a font under a given FontRenderContext, which is
   * the basis of every capture below.
   */
  private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()

  /**
   * The cast throws ClassCastException when the local graphics environment is not a
   * SunGraphicsEnvironment, and construction then fails.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Holds the distinct, ascending horizontal scales of all screens. It starts empty, and with an
   * empty list captureScaledMetrics produces nothing, so any snapshot built before
   * updateMonitorScales runs carries no metrics.
   */
  private val monitorScales = Property<List<Double>>(emptyList())

  /** Already sent font metrics keys (for avoiding re-sending them) */
  private val sentMetricsKeys: MutableSet<FontMetricsKey> = LinkedHashSet()

  /** Scheduled font metrics keys (for removing repetitive entries) */
  private val scheduledMetricsKeys: MutableSet<FontMetricsKey> = LinkedHashSet()

  /**
   * Recomputes the scale list and assigns it to monitorScales, whose advise handler in initialize
   * then rebuilds the published metrics.
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map {
        // Only scaleX is read; screens at 2.0, 1.0 and 2.0 give [1.0, 2.0] after distinct and
        // sorted.
        it.defaultConfiguration.defaultTransform.scaleX
      }
      .distinct()
      .sorted()
  }

  /**
   * Default font size of the AI panel for the given UI font size.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Rounds to the nearest whole size, e.g. 13f gives 14.3, which becomes 14f, and 12f gives
    // 13.2, which becomes 13f.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * For a base of 13f this yields (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN)
   * and (9, PLAIN). No lower bound is applied to the subtracted sizes.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1f to Font.PLAIN,
      baseUiFontSize - 2f to Font.PLAIN,
      baseUiFontSize - 4f to Font.PLAIN,
    )
  }

  /**
   * Builds one FontMetrics entry. Widths of code points 0..127 come from the font itself, and two
   * CJK sample widths come from a fallback-aware font. The key stores scaleX and the hints in the
   * converted form that onMisSizedTextRendering also produces, so equal render setups give equal
   * keys.
   */
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any?): FontMetrics {
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    // 1. Captures metrics for code points: 0..127

    val originalFontMetrics = fontMetricsAccessor.getMetrics(font, frc)
    // The result is a 128-element array indexed directly by code point.
    val frequentlyCapturedFontMetrics = (0..127).map { codePoint ->
      fontMetricsAccessor.codePointWidth(originalFontMetrics, codePoint)
    }.toFloatArray()

    // 2. Also captures metrics for '一' (CJK; Chinese, Japanese, Korean) and '가' (Korean)

    val fallbackFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    // For UI and Monospaced types fallbackFont is the same font, so these metrics are the same as
    // the original ones. Only Editor fonts get the fallback chain for glyphs the font lacks.
    val fallbackFontMetrics = fontMetricsAccessor.getMetrics(fallbackFont, frc)
    val chineseJapaneseKoreanWidth = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, '一'.code)
    val koreanWidth = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, '가'.code)

    // The key takes scaleX narrowed to Float, e.g. 1.25 becomes 1.25f. It must compare equal to
    // the scale onMisSizedTextRendering reads from a device configuration for the dedup sets to
    // work.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(frequentlyCapturedFontMetrics, chineseJapaneseKoreanWidth, koreanWidth)
    )
  }

  /**
   * Reads the current anti-aliasing and fractional-metrics hints for the UI and editor scopes and
   * logs them. For each font group, metrics are captured only when the font's name equals a fixed
   * name; otherwise the group contributes an empty list. The returned snapshot concatenates the
   * UI, editor and monospaced lists in that order.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // The Long literal is truncated to its low 32 bits and used as the salt for every decodeString
    // lookup in this method.
    val stringKey = 119546414368329L.toInt()
    // The argument false selects the UI scope, and the argument true on the line below selects the
    // editor scope.
    val uiTextAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiTextFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorTextAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorTextFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    // Taking one copy of the list means every capture in this call uses the same scales, even if
    // the property changes meanwhile.
    val monitorScales = this.monitorScales.value

    val uiTextAntiAliasing = textAntiAliasingHintToLx(uiTextAntiAliasingHint)
    val uiTextFractionalMetrics = fractionalMetricsEnabled(uiTextFractionalMetricsHint)
    val editorTextAntiAliasing = textAntiAliasingHintToLx(editorTextAntiAliasingHint)
    val editorTextFractionalMetrics = fractionalMetricsEnabled(editorTextFractionalMetricsHint)

    logger.info(decodeString(294645360 + 28223, 294645360 + 33532, stringKey) + uiTextAntiAliasing +
                decodeString(294645360 + 28216, 294645360 + 11118, stringKey) + uiTextFractionalMetrics +
                decodeString(294645360 + 28217, -294645360 - 33864, stringKey) + editorTextAntiAliasing +
                decodeString(294645360 + 28218, -294645360 - 24456, stringKey) + editorTextFractionalMetrics +
                decodeString(294645360 + 28219, 294645360 + 29461, stringKey) + monitorScales)

    // The fonts and the font sizes that are in use in the main frame or are likely to be used.

    val uiFont = UIManager.getFont(decodeString(294645360 + 28212, 294645360 + 9707, stringKey))
    // The UI size is read outside the name check because the editor branch below also uses it for
    // its candidate sizes.
    val uiFontSize: Float = uiFont.size2D
    // captureScaledMetrics never returns null, so mapNotNull keeps all six variants. Each variant
    // yields one or more entries per monitor scale, and flatten joins them.
    val fontMetricsForUiFontTypes: List<FontMetrics> = if (uiFont.name == decodeString(294645360 + 28213, -294645360 - 36426, stringKey)) {
      val possibleUiFontMetrics = typicallyUsedFontVariants(uiFontSize).mapNotNull { fontPair ->
        val fontSizeCandidate: Float = fontPair.first
        val untypedFontStyle: Int = fontPair.second
        val uiFontCandidate: Font = uiFont.deriveFont(untypedFontStyle, fontSizeCandidate)
        return@mapNotNull captureScaledMetrics(
          monitorScales = monitorScales,
          reporter = this@ThinClientFontMetricsReporter,
          editorAntiAliasingHint = editorTextAntiAliasingHint,
          uiAntiAliasingHint = uiTextAntiAliasingHint,
          editorFractionalMetricsHint = editorTextFractionalMetricsHint,
          uiFractionalMetricsHint = uiTextFractionalMetricsHint,
          fontType = FontType.UI,
          standardFont = uiFontCandidate,
          standardFontStyle = untypedFontStyle,
          standardFontSize = fontSizeCandidate
        )
      }.flatten()
      // Sizes are taken for logging only, in first-seen order. For base 13 at one scale this gives
      // [14.0, 13.0, 12.0, 11.0, 9.0], because bold and plain 13 collapse into one.
      val variantFontSizes: List<Float> = possibleUiFontMetrics.map { it.key.fontSize }.distinct()
      logger.info(decodeString(294645360 + 28214, 294645360 + 32248, stringKey) + uiFont.name +
                  decodeString(294645360 + 28215, -294645360 - 32776, stringKey) + variantFontSizes)
      possibleUiFontMetrics
    } else {
      logger.info(decodeString(294645360 + 28208, -294645360 - 32659, stringKey))
      emptyList()
    }

    // Editor font choices come from the global colour scheme, so a scheme change alters both the
    // family and the sizes captured here.
    val editorFont = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val fontMetricsForEditor: List<FontMetrics> = if (editorFont.fontFamily == decodeString(294645360 + 28211, 294645360 + 32749, stringKey)) {
      // A set collapses duplicates. An editor size of 14 with a UI size of 13 gives {14.0, 13.0},
      // because the AI panel size for 13 is also 14.
      val editorFontSizes: Set<Float> = setOf(
        editorFont.getSize2D(editorFont.fontFamily),
        uiFontSize,
        aiPanelDefaultFontSize(uiFontSize),
      )
      val regularSubFamily: String? = editorFont.regularSubFamily
      val boldSubFamily: String? = editorFont.boldSubFamily
      // Every size is combined with four styles and every monitor scale. For example, 2 sizes, 4
      // styles and 2 scales give 16 base captures, plus the extra hint variants added by
      // captureScaledMetrics.
      val possibleEditorFontMetrics = editorFontSizes.flatMap { fontSizeCandidate: Float ->
        return@flatMap listOf(Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD or Font.ITALIC).flatMap { untypedFontStyle: Int ->
          val fontCandidate = FontFamilyService.getFont(editorFont.fontFamily, regularSubFamily, boldSubFamily, untypedFontStyle, fontSizeCandidate)
          return@flatMap captureScaledMetrics(
            monitorScales = monitorScales,
            reporter = this@ThinClientFontMetricsReporter,
            editorAntiAliasingHint = editorTextAntiAliasingHint,
            uiAntiAliasingHint = uiTextAntiAliasingHint,
            editorFractionalMetricsHint = editorTextFractionalMetricsHint,
            uiFractionalMetricsHint = uiTextFractionalMetricsHint,
            fontType = FontType.Editor,
            standardFont = fontCandidate,
            standardFontStyle = untypedFontStyle,
            standardFontSize = fontSizeCandidate
          )
        }
      }
      logger.info(decodeString(294645360 + 28237, -294645360 - 9361, stringKey) + editorFont.fontFamily +
                  decodeString(294645360 + 28238, 294645360 + 13666, stringKey) + editorFontSizes)
      possibleEditorFontMetrics
    } else {
      logger.info(decodeString(294645360 + 28239, 294645360 + 8364, stringKey))
      emptyList()
    }

    val monospacedFont: Font = UIManager.getFont(decodeString(294645360 + 28232, 294645360 + 8291, stringKey))
    val monospacedFontSize: Float = monospacedFont.size2D
    // Monospaced fonts are captured in the plain style at their own size only, and
    // captureScaledMetrics adds no hint variants for this type.
    val fontMetricsForMonospace: List<FontMetrics> = if (monospacedFont.name == decodeString(294645360 + 28233, -294645360 - 32207, stringKey)) {
      val possibleMonospacedFontMetrics = captureScaledMetrics(
        monitorScales = monitorScales,
        reporter = this@ThinClientFontMetricsReporter,
        editorAntiAliasingHint = editorTextAntiAliasingHint,
        uiAntiAliasingHint = uiTextAntiAliasingHint,
        editorFractionalMetricsHint = editorTextFractionalMetricsHint,
        uiFractionalMetricsHint = uiTextFractionalMetricsHint,
        fontType = FontType.Monospaced,
        standardFont = monospacedFont,
        standardFontStyle = Font.PLAIN,
        standardFontSize = monospacedFontSize
      )
      logger.info(decodeString(294645360 + 28234, 294645360 + 24050, stringKey) + monospacedFontSize)
      possibleMonospacedFontMetrics
    } else {
      logger.info(decodeString(294645360 + 28235, 294645360 + 23775, stringKey))
      emptyList()
    }

    // The field order matches the constructor used here: the two UI hints, then the two editor
    // hints, then all metrics.
    return RemoteTextRenderingProperties(
      uiTextAntiAliasing,
      uiTextFractionalMetrics,
      editorTextAntiAliasing,
      editorTextFractionalMetrics,
      fontMetricsForUiFontTypes +
      fontMetricsForEditor +
      fontMetricsForMonospace
    )
  }

  /**
   * Every trigger leads to updateFontMetrics. Display changes reach it only indirectly: they
   * refresh monitorScales, and the advise handler reacts to that.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // The low 32 bits of the literal serve as the salt for the two registry-key lookups below.
    val stringKey = 1043132428577L.toInt()
    // The message-bus connection and both registry listeners are bound to this disposable, so they
    // end together with the lifetime.
    val disposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      // The scale update is moved onto the Swing thread when the display callback arrives on
      // another thread.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Scales are filled in before subscribing, so metrics built from the property see the actual
    // screens rather than the empty initial list.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val messageBusConnection = ApplicationManager.getApplication().messageBus.connect(disposable)
    // A look-and-feel change can replace the UI and monospaced fonts that UIManager returns.
    messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })
    messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })

    // Registry listeners may fire on any thread, so the rebuild is posted with invokeOnEdt.
    Registry.get(decodeString(-544595850 - 13470, -544595850 - 35932, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)

    Registry.get(decodeString(-544595850 - 13469, -544595850 - 29650, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
  }

  /**
   * Does nothing unless a registry flag is set, which defaults to false. Builds a key from the
   * font and rendering hints of the Graphics2D and queues it for a deferred send. Families other
   * than the three fixed names, and a null family, are ignored.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 49946340253798L.toInt()
    if (!Registry.`is`(decodeString(165541410 + 17530, 165541410 + 10402, stringKey), false)) return

    val font = g.font
    val fontType = when (font.family ?: return) {
      decodeString(165541410 + 17535, 165541410 + 33232, stringKey) -> FontType.Editor
      decodeString(165541410 + 17537, -165541410 - 19985, stringKey) -> FontType.UI
      decodeString(165541410 + 17536, -165541410 - 28599, stringKey) -> FontType.Monospaced
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D

    // The scale comes from the same defaultTransform source that updateMonitorScales uses, so keys
    // built here can match snapshot keys.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))
    val fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))

    val fontMetricsKey = FontMetricsKey(
      fontType,
      fontStyle,
      fontSize,
      monitorScale,
      antiAliasing,
      fractionalMetrics,
    )

    // Only the first key of a batch posts a runnable. For example, with keys A, B, A in one event
    // pass, A finds the set empty and schedules the send, B joins the set, and the second A fails
    // add and returns. The runnable then sends {A, B}.
    val sendingRequired = scheduledMetricsKeys.isEmpty()
    val shouldSend = scheduledMetricsKeys.add(fontMetricsKey)

    if (!shouldSend) {
      return
    }

    if (sendingRequired) {
      SwingUtilities.invokeLater {
        // The runnable passes the live set and clears it only after sending, so keys added before
        // it runs join the same batch.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * See: [FontMetrics] and [CharacterAdvances]
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    // Iterates the keys, rebuilds the font, transform and AWT hints for each key not yet in
    // sentMetricsKeys, and captures its metrics. It fires one additionalFontMetrics event with all
    // new entries. Keys already sent are only logged at debug level.
    val stringKey = 79480853307542L.toInt()
    val sendingKeys = ArrayList<FontMetrics>()
    for (key in keys) {
      // add returns true only for a new key, and this marks the key as sent before its metrics are
      // captured.
      if (sentMetricsKeys.add(key)) {
        // The font is rebuilt from the key alone. UI and Monospaced fonts take the current
        // UIManager font with the key's style and size. Editor fonts pass a fixed family name,
        // with sub-families taken from the current preferences.
        val font = when (key.fontType) {
          FontType.UI -> {
            UIManager.getFont(decodeString(-1811387400 - 61858, 1811518470 - 39216, stringKey)).deriveFont(key.style, key.fontSize)
          }

          FontType.Editor -> {
            val editorFont = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decodeString(-1811387400 - 61863, -1811518470 + 51976, stringKey),
              editorFont.regularSubFamily,
              editorFont.boldSubFamily,
              key.style,
              key.fontSize
            )
          }

          FontType.Monospaced -> {
            UIManager.getFont(decodeString(-1811387400 - 61859, -1811518470 + 41895, stringKey)).deriveFont(key.style, key.fontSize)
          }
        }
        // The key keeps only scaleX, so the transform is rebuilt as a uniform scale, as in
        // captureScaledMetrics.
        val scale = key.monitorScale.toDouble()
        val transform = AffineTransform.getScaleInstance(scale, scale)
        // The stored hint values are converted back to AWT rendering-hint values, so
        // captureMetrics gets the same kind of input as in the snapshot path.
        val antiAliasing = toAwtHint(key.antiAliasing)
        val fractionalMetrics = fractionalMetricsAwtHint(key.fractionalMetrics)

        val fontMetrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antiAliasing, fractionalMetrics)
        logger.info(decodeString(-1811387400 - 61860, -1811518470 + 61193, stringKey) + key)
        sendingKeys.add(fontMetrics)
      } else {
        logger.debug {
          decodeString(-1811387400 - 61853, -1811518470 + 47621, stringKey) + key +
          decodeString(-1811387400 - 61854, 1811518470 - 39522, stringKey)
        }
      }
    }
    // An event is fired only when at least one key was new.
    if (sendingKeys.isNotEmpty()) {
      session.additionalFontMetrics.fire(sendingKeys)
    }
  }

  /**
   * See: [ThinClientFontMetricsReporter.getTextRenderingProperties]
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    // Gated by a registry flag that defaults to false. It publishes a full snapshot and then
    // replaces sentMetricsKeys with exactly the snapshot's keys. Keys sent earlier on demand are
    // forgotten and may be sent again.
    if (!Registry.`is`(decodeString(-1601413260 - 43657, -1601413260 - 55780, 64955483942436L.toInt()), false)) return

    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)

    sentMetricsKeys.clear()
    for (entry in textRenderingProperties.fontMetrics) {
      sentMetricsKeys.add(entry.key)
    }
  }

  /**
   * Each monitor scale gives one to three entries. Editor type with both hints differing gives
   * (editor AA, editor FM), (UI AA, UI FM) and (UI AA, editor FM). UI type with differing FM gives
   * (UI AA, UI FM) and (UI AA, editor FM). Monospaced gives one entry. The !! on anti-aliasing
   * hints throws on null.
   */
  private fun captureScaledMetrics(
    monitorScales: List<Double>,
    reporter: ThinClientFontMetricsReporter,
    editorAntiAliasingHint: Any?,
    uiAntiAliasingHint: Any?,
    editorFractionalMetricsHint: Any?,
    uiFractionalMetricsHint: Any?,
    fontType: FontType,
    standardFont: Font,
    standardFontStyle: Int,
    standardFontSize: Float
  ): List<FontMetrics> {
    val scaledFontMetrics = ArrayList<FontMetrics>()
    monitorScales.forEach { scale ->
      val affineTransform = AffineTransform.getScaleInstance(scale, scale)
      scaledFontMetrics.add(reporter.captureMetrics(
        fontType = fontType,
        font = standardFont,
        fontStyle = standardFontStyle,
        fontSize = standardFontSize,
        transform = affineTransform,
        antialiasingHint = (if (fontType == FontType.Editor) editorAntiAliasingHint else uiAntiAliasingHint)!!,
        fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
      ))
      // Additional variant rendered with the UI anti-aliasing and the other fractional metrics hint
      if (fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint ||
          fontType == FontType.Editor && editorAntiAliasingHint != uiAntiAliasingHint) {
        scaledFontMetrics.add(reporter.captureMetrics(
          fontType = fontType,
          font = standardFont,
          fontStyle = standardFontStyle,
          fontSize = standardFontSize,
          transform = affineTransform,
          antialiasingHint = uiAntiAliasingHint!!,
          fractionalMetricsHint = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint,
        ))
      }
      // Only Editor with both hints differing reaches this third variant. It pairs UI
      // anti-aliasing with the editor fractional hint.
      if (fontType == FontType.Editor && editorAntiAliasingHint != uiAntiAliasingHint &&
          editorFractionalMetricsHint != uiFractionalMetricsHint) {
        scaledFontMetrics.add(reporter.captureMetrics(
          fontType = fontType,
          font = standardFont,
          fontStyle = standardFontStyle,
          fontSize = standardFontSize,
          transform = affineTransform,
          antialiasingHint = uiAntiAliasingHint!!,
          fractionalMetricsHint = editorFractionalMetricsHint,
        ))
      }
    }
    return scaledFontMetrics
  }

  /**
   * Holds 45 encoded entries and a parallel cache of decoded ones. decodeString fills the cache
   * lazily, one index at a time.
   */
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(45)
      // The first table uses an explicit first length, and its returned count is where the second
      // table starts writing.
      val count = unpackStrings("", 'F'.code, 48, strings, 0)
      unpackStrings("", 2, 108, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    /**
     * Splits a packed table (each entry preceded by its length, the first length given separately),
     * unmasks every entry and stores it into [target] starting at [start]. Returns the next free index.
     */
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // Walks a length-prefixed table. Each char is XORed with mask XOR a value picked by position
      // modulo 7, then stored interned at the next index. The char after an entry gives the next
      // entry's length. The loop stops when the offset reaches the table's length, and it returns
      // the next free index.
      var index = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (pos in chars.indices) {
          val cycleKey = when (pos % 7) {
            0 -> 82; 1 -> 38; 2 -> 89; 3 -> 37; 4 -> 41; 5 -> 7
            else -> 64
          }
          chars[pos] = (chars[pos].code xor (mask xor cycleKey)).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return index
        }
        length = packed[offset].code
        offset++
      }
    }

    /** Decodes an obfuscated string constant, caching the result. */
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // The index is masked to 16 bits, and it must fall within 0..44 to address the arrays.
      val index = (selector xor salt xor 0x5ae5) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first char's low byte selects an offset, which both keys subtract.
        val offset = permutationOffset(chars[0].code and 0xff)
        val mixed = seed xor salt
        // The low byte of seed XOR salt, minus the offset, starts the key for even positions. A
        // negative result wraps by adding 256, e.g. 10 minus 20 becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of seed XOR salt, minus the offset and wrapped the same way, starts the
        // key for odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the decoded char, so
            // each output depends on all earlier outputs at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          } else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * A fixed byte-to-offset lookup for decodeString. Inputs without their own case fall through
     * to the else branch.
     */
    private fun permutationOffset(code: Int): Int = when (code) {
      0 -> 108; 1 -> 153; 2 -> 210; 3 -> 207; 4 -> 138; 5 -> 117; 6 -> 178; 7 -> 221
      8 -> 196; 9 -> 88; 10 -> 20; 11 -> 23; 12 -> 70; 13 -> 250; 14 -> 131; 15 -> 133
      16 -> 96; 17 -> 228; 18 -> 174; 19 -> 90; 20 -> 201; 21 -> 246; 22 -> 58; 23 -> 149
      24 -> 199; 25 -> 37; 26 -> 143; 27 -> 198; 28 -> 77; 29 -> 76; 30 -> 142; 31 -> 67
      32 -> 25; 33 -> 200; 34 -> 35; 35 -> 75; 36 -> 244; 37 -> 36; 38 -> 168; 39 -> 145
      40 -> 64; 41 -> 55; 42 -> 72; 43 -> 211; 44 -> 204; 45 -> 225; 46 -> 249; 47 -> 212
      48 -> 247; 49 -> 89; 50 -> 165; 51 -> 127; 52 -> 253; 53 -> 31; 54 -> 232; 55 -> 175
      56 -> 18; 57 -> 245; 58 -> 254; 59 -> 87; 60 -> 134; 61 -> 78; 62 -> 233; 63 -> 52
      64 -> 171; 65 -> 9; 66 -> 130; 67 -> 118; 68 -> 189; 69 -> 194; 70 -> 219; 71 -> 92
      72 -> 38; 73 -> 74; 74 -> 1; 75 -> 2; 76 -> 220; 77 -> 164; 78 -> 16; 79 -> 135
      80 -> 19; 81 -> 158; 82 -> 203; 83 -> 206; 84 -> 86; 85 -> 129; 86 -> 252; 87 -> 216
      88 -> 140; 89 -> 191; 90 -> 176; 91 -> 48; 92 -> 251; 93 -> 154; 94 -> 83; 95 -> 8
      96 -> 91; 97 -> 24; 98 -> 139; 99 -> 218; 100 -> 217; 101 -> 65; 102 -> 151; 103 -> 41
      104 -> 188; 105 -> 166; 106 -> 236; 107 -> 240; 108 -> 182; 109 -> 237; 110 -> 30; 111 -> 239
      112 -> 100; 113 -> 137; 114 -> 116; 115 -> 103; 116 -> 122; 117 -> 172; 118 -> 3; 119 -> 208
      120 -> 14; 121 -> 242; 122 -> 54; 123 -> 167; 124 -> 110; 125 -> 44; 126 -> 229; 127 -> 173
      128 -> 105; 129 -> 47; 130 -> 224; 131 -> 214; 132 -> 202; 133 -> 197; 134 -> 180; 135 -> 15
      136 -> 163; 137 -> 125; 138 -> 63; 139 -> 162; 140 -> 156; 141 -> 234; 142 -> 190; 143 -> 238
      144 -> 195; 145 -> 193; 146 -> 112; 147 -> 177; 148 -> 29; 149 -> 98; 150 -> 184; 151 -> 93
      152 -> 32; 153 -> 7; 154 -> 40; 155 -> 179; 156 -> 80; 157 -> 213; 158 -> 107; 159 -> 192
      160 -> 46; 161 -> 146; 162 -> 43; 163 -> 59; 164 -> 187; 165 -> 34; 166 -> 85; 167 -> 157
      168 -> 42; 169 -> 114; 170 -> 170; 171 -> 160; 172 -> 106; 173 -> 148; 174 -> 49; 175 -> 120
      176 -> 124; 177 -> 161; 178 -> 231; 179 -> 61; 180 -> 62; 181 -> 226; 182 -> 223; 183 -> 71
      184 -> 94; 185 -> 113; 186 -> 0; 187 -> 95; 188 -> 56; 189 -> 141; 190 -> 66; 191 -> 205
      192 -> 181; 193 -> 119; 194 -> 147; 195 -> 12; 196 -> 51; 197 -> 22; 198 -> 155; 199 -> 248
      200 -> 79; 201 -> 111; 202 -> 102; 203 -> 183; 204 -> 97; 205 -> 60; 206 -> 144; 207 -> 235
      208 -> 104; 209 -> 241; 210 -> 68; 211 -> 99; 212 -> 185; 213 -> 69; 214 -> 4; 215 -> 11
      216 -> 121; 217 -> 26; 218 -> 39; 219 -> 109; 220 -> 150; 221 -> 123; 222 -> 27; 223 -> 17
      224 -> 10; 225 -> 101; 226 -> 28; 227 -> 115; 228 -> 81; 229 -> 6; 230 -> 73; 231 -> 152
      232 -> 222; 233 -> 5; 234 -> 230; 235 -> 243; 236 -> 186; 237 -> 136; 238 -> 82; 239 -> 45
      240 -> 50; 241 -> 255; 242 -> 84; 243 -> 126; 244 -> 57; 245 -> 227; 246 -> 33; 247 -> 132
      248 -> 159; 249 -> 215; 250 -> 13; 251 -> 21; 252 -> 169; 253 -> 128; 254 -> 209
      else -> 53
    }
  }

}
