/*
 * Measures fonts and publishes the results on a RemoteControlSession. For each font it records the
 * advances of code points 0..127 plus one CJK and one Hangul sample width, per distinct monitor
 * scale and per antialiasing and fractional-metrics hint combination. initialize tracks monitor
 * scales and rebuilds the full snapshot into session.textRenderingProperties when scales,
 * look-and-feel, editor colors or two registry values change, but only while a registry check
 * passes. onMisSizedTextRendering gathers font keys seen while drawing into scheduledMetricsKeys.
 * On a later EDT turn it measures the keys missing from sentMetricsKeys and fires them through
 * additionalFontMetrics; both sets are plain mutable sets shared without locking.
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
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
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

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies getMetrics and codePointWidth, which every measurement in this class goes through.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * Its screenDevices give the per-monitor default transforms read by updateMonitorScales.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Reactive holder for the distinct monitor scales; assigning it drives the advise handler in
   * initialize. It starts empty, and an empty list makes the per-scale capture produce nothing.
   */
  private val monitorScales = Property<List<Double>>(emptyList())

  /**
   * Takes each screen's horizontal scale, drops duplicates and sorts, so monitors at 1.0, 1.0 and
   * 2.0 give [1.0, 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { device -> device.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  /**
   * Rounds 110% of the base size to a whole number: 13 gives 14.3, which becomes 14.0, and 12
   * gives 13.2, which becomes 13.0.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Returns a list of fontSize and fontStyle values typically used in the UI.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    // Pairs are (size, style). For base 13 this yields 14 plain, 13 bold, 13 plain, 12 plain, 11
    // plain and 9 plain.
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN, // Default AI panel font size (+10% of base size)
      baseUiFontSize to Font.BOLD, // Bold UI font
      baseUiFontSize to Font.PLAIN, // Regular UI font
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )
  }

  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any?,
  ): FontMetrics {
    // One context built from the scale transform and both hints measures both the primary font and
    // the CJK/Hangul font, so their widths share the same rendering settings.
    val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, context)
    // Results are in code point order, so index i holds the advance of code point i.
    val latinAdvances = (0..127).map { c -> fontMetricsAccessor.codePointWidth(metrics, c) }.toFloatArray()

    // Editor fonts are wrapped with UIUtil.getFontWithFallback before the CJK and Hangul samples
    // are measured; the other types use the font unchanged.
    val uiFont = when (fontType) {
      FontType.Editor -> UIUtil.getFontWithFallback(font)
      else -> font
    }
    val uiMetrics = fontMetricsAccessor.getMetrics(uiFont, context)
    val cjk = fontMetricsAccessor.codePointWidth(uiMetrics, 0x4E00)
    val hangul = fontMetricsAccessor.codePointWidth(uiMetrics, 0xAC00)
    // The key stores transform.scaleX and the hints converted to the model's form, the same shape
    // onMisSizedTextRendering builds, so the two paths can be compared in sentMetricsKeys.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint)
      ),
      CharacterAdvances(
        latinAdvances,
        cjk,
        hangul
      )
    )
  }

  /**
   * Reads UI and editor hints (the true argument selects editor scope) and monitor scales once. It
   * captures UI, editor and monospaced metrics with them and returns them concatenated.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val currentUiAntialiasing = AntialiasingType.getKeyForCurrentScope(false)
    val currentUiFractionalMetrics = AppUIUtil.getAdjustedFractionalMetricsValue()
    val currentEditorAntialiasing = AntialiasingType.getKeyForCurrentScope(true)
    val currentEditorFractionalMetrics = UISettings.editorFractionalMetricsHint
    val scales = monitorScales.value

    val uiAntialiasing = textAntiAliasingHintToLx(currentUiAntialiasing)
    val uiFractionalMetrics = fractionalMetricsEnabled(currentUiFractionalMetrics)
    val editorAntialiasing = textAntiAliasingHintToLx(currentEditorAntialiasing)
    val editorFractionalMetrics = fractionalMetricsEnabled(currentEditorFractionalMetrics)

    logger.info("$uiAntialiasing$uiFractionalMetrics$editorAntialiasing$editorFractionalMetrics$scales")

    // Captures the font for every monitor scale with the hints of its font type,
    // plus the variants with the hints of the other font type where they differ
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      val list = mutableListOf<FontMetrics>()
      // With no known scales the loop never runs and the font contributes no entries.
      for (monitorScale in scales) {
        val baseTransform = AffineTransform.getScaleInstance(monitorScale, monitorScale)

        val antialiasingHint = if (fontType == FontType.Editor) currentEditorAntialiasing else currentUiAntialiasing
        val fractionalMetricsHint = if (fontType == FontType.Editor) currentEditorFractionalMetrics else currentUiFractionalMetrics

        list += this.captureMetrics(fontType, font, fontStyle, fontSize, baseTransform, antialiasingHint, fractionalMetricsHint)
        // && binds tighter than ||. Monospaced never enters, because its only route needs
        // FontType.Editor. A UI font enters when the fractional hints differ and is measured with
        // UI antialiasing plus the editor fractional hint. An Editor font enters when either hint
        // differs and gets UI antialiasing plus the UI fractional hint.
        if (fontType != FontType.Monospaced && currentEditorFractionalMetrics != currentUiFractionalMetrics ||
            fontType == FontType.Editor && currentEditorAntialiasing != currentUiAntialiasing) {
          list += this.captureMetrics(
            fontType,
            font,
            fontStyle,
            fontSize,
            baseTransform,
            currentUiAntialiasing,
            if (fontType == FontType.Editor) currentUiFractionalMetrics else currentEditorFractionalMetrics,
          )
        }
        // Only for Editor fonts when both hints differ, adding UI antialiasing with the editor
        // fractional hint. Such a font then yields three entries per scale, a UI font at most two,
        // and a monospaced font one.
        if (fontType == FontType.Editor &&
            currentEditorAntialiasing != currentUiAntialiasing &&
            currentEditorFractionalMetrics != currentUiFractionalMetrics) {
          list += this.captureMetrics(
            fontType,
            font,
            fontStyle,
            fontSize,
            baseTransform,
            currentUiAntialiasing,
            currentEditorFractionalMetrics,
          )
        }
      }
      return list
    }

    // UI metrics are built only when this font's name passes the check below; otherwise the result
    // is logged and the list is empty.
    val defaultUIFont = UIManager.getFont("")
    val uiFontMetrics = if (defaultUIFont.name == "") {
      val uiFontMetrics = mutableListOf<FontMetrics>()
      // Each of the six variants is derived from the default UI font, giving at least six entries
      // per monitor scale.
      for ((fontSize, fontStyle) in typicallyUsedFontVariants(defaultUIFont.size2D)) {
        val uiFont = defaultUIFont.deriveFont(fontStyle, fontSize)
        uiFontMetrics.addAll(captureMetrics(FontType.UI, uiFont, fontStyle, fontSize))
      }
      logger.info("${defaultUIFont.name}${uiFontMetrics.map { it.key.fontSize }.distinct()}")
      uiFontMetrics
    }
    else {
      logger.info("")
      listOf()
    }

    val editorMetrics = run {
      val colorSchemeFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
      val editorFontName = colorSchemeFontPreferences.fontFamily
      if (editorFontName == "") {
        val currentEditorFontSize = colorSchemeFontPreferences.getSize2D(editorFontName)
        // The set merges equal sizes, so an editor size of 13 with a UI size of 13 (AI size 14)
        // leaves {13, 14}.
        val otherEditorFontSizes = setOf(currentEditorFontSize, defaultUIFont.size2D, aiPanelDefaultFontSize(defaultUIFont.size2D))
        val editorFontRegular = colorSchemeFontPreferences.regularSubFamily
        val editorFontBold = colorSchemeFontPreferences.boldSubFamily

        val metrics = mutableListOf<FontMetrics>()
        for (fontSize in otherEditorFontSizes) {
          // Styles 0..3 are Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size is measured in
          // all four styles.
          for (fontStyle in 0..3) {
            val editorFont = FontFamilyService.getFont(editorFontName, editorFontRegular, editorFontBold, fontStyle, fontSize)
            metrics.addAll(captureMetrics(FontType.Editor, editorFont, fontStyle, fontSize))
          }
        }
        logger.info("$editorFontName$otherEditorFontSizes")
        metrics
      }
      else {
        logger.info("")
        listOf()
      }
    }

    val consoleMetrics = run {
      // The monospaced font is measured once, in style 0 at its own size, when its name passes the
      // check.
      val defaultMonospacedFont = UIManager.getFont("")
      val consoleFontSize = defaultMonospacedFont.size2D
      if (defaultMonospacedFont.name == "") {
        val metrics = captureMetrics(FontType.Monospaced, defaultMonospacedFont, 0, consoleFontSize)
        logger.info("$consoleFontSize")
        metrics
      }
      else {
        logger.info("")
        listOf()
      }
    }

    // fontMetrics keeps the order UI, then editor, then monospaced entries.
    return RemoteTextRenderingProperties(
      uiAntialiasing,
      uiFractionalMetrics,
      editorAntialiasing,
      editorFractionalMetrics,
      uiFontMetrics + editorMetrics + consoleMetrics,
    )
  }

  /**
   * Display changes re-read scales on the EDT. The direct call here fills monitorScales before any
   * snapshot is built from it.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val disposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded(::updateMonitorScales)
    }
    updateMonitorScales()

    // While the registry check fails, nothing is published and sentMetricsKeys is left as is.
    // Otherwise sentMetricsKeys is reset to exactly the keys just published, so later draw-time
    // reports skip them.
    fun updateFontMetrics() {
      if (Registry.`is`("", false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)
        sentMetricsKeys.clear()
        for (textRenderingProperty in textRenderingProperties.fontMetrics) {
          sentMetricsKeys += textRenderingProperty.key
        }
      }
    }

    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    // Bound to the nested disposable, so these subscriptions and the registry listeners below end
    // with the lifetime.
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics() })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics() })

    // Registry changes may arrive off the EDT, so the rebuild is posted there.
    Registry.get("").addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt(::updateFontMetrics)
        }
      },
      disposable,
    )
    Registry.get("").addListener(
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt(::updateFontMetrics)
        }
      },
      disposable,
    )
  }

  /**
   * Schedules the font metrics of the font used by the given [Graphics2D] context to be captured
   * and fired later via the given [RemoteControlSession], unless they were already sent.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    // Returns early, scheduling nothing, while the registry check fails.
    if (!Registry.`is`("", false)) {
      return
    }

    val font = g.font
    // Maps the font family to a font type; any unmatched family leaves the method without
    // scheduling.
    val fontType = when (font.family) {
      "" -> FontType.Editor
      "" -> FontType.UI
      "" -> FontType.Monospaced
      else -> return // Metrics are not going to be needed
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // Scale and hints come from the Graphics2D actually drawing, so the key describes the real
    // rendering conditions.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))
    val fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))

    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antiAliasing, fractionalMetrics)
    // Only the first key added to an empty set posts a task, and later keys join that pending
    // batch. A duplicate key makes add return false and does nothing. The task sends the batch and
    // then clears it, which reopens scheduling.
    val scheduleMetricsUpdate = scheduledMetricsKeys.isEmpty()
    if (scheduledMetricsKeys.add(key)) {
      if (scheduleMetricsUpdate) {
        SwingUtilities.invokeLater({
                                     sendMetricsIfNotYet(session, scheduledMetricsKeys)
                                     scheduledMetricsKeys.clear()
                                   })
      }
    }
  }

  /**
   * Keys already published, either in the full snapshot or through additionalFontMetrics.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * The pending batch; when it is empty, no send task is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * A key is added to sentMetricsKeys before it is measured, so each key is captured at most once
   * until the next full rebuild. Keys already sent are only logged at debug level.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val metrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      if (sentMetricsKeys.add(key)) {
        // The font is rebuilt from the key alone, and the key's hints are converted back to AWT
        // values for the render context.
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont("").deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val colorSchemeFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              "",
              colorSchemeFontPreferences.regularSubFamily,
              colorSchemeFontPreferences.boldSubFamily,
              key.style,
              key.fontSize,
            )
          }
          FontType.Monospaced -> UIManager.getFont("").deriveFont(key.style, key.fontSize)
        }
        val fontMetrics = captureMetrics(
          key.fontType,
          font,
          key.style,
          key.fontSize,
          AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble()),
          toAwtHint(key.antiAliasing),
          fractionalMetricsAwtHint(key.fractionalMetrics),
        )
        logger.info("$key")
        metrics += fontMetrics
      }
      else {
        logger.debug { "$key" }
      }
    }
    if (metrics.isNotEmpty()) {
      // Fires only when at least one new key was measured, so a batch of already-sent keys
      // produces no event.
      session.additionalFontMetrics.fire(metrics)
    }
  }
}
