/*
 * Measures glyph advances of the UI, editor and monospaced fonts on the host and publishes them to
 * a remote control session. initialize registers listeners for display, look-and-feel, color
 * scheme and registry changes, and each of them ends in updateFontMetrics. That method rebuilds
 * the full RemoteTextRenderingProperties through getTextRenderingProperties and records the
 * published keys in sentMetricsKeys. onMisSizedTextRendering later gathers keys met while painting
 * into scheduledMetricsKeys and flushes them in one batch through sendMetricsIfNotYet, which skips
 * keys already sent. Literal strings such as registry keys and font names come from a packed table
 * in the companion object, which decodeString decodes on first use.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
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
 * Shared by every method here; info lines summarize what was captured and debug lines report
 * skipped keys.
 */
private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Holds per-session mutable state (monitorScales, sentMetricsKeys, scheduledMetricsKeys) without
 * synchronization, so callers must not touch one instance from several threads at once.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Runtime accessor that returns font metrics for a font and render context and the advance width
  // of a single code point.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast requires the local graphics environment to be the Sun implementation; with any other
  // implementation, construction fails with ClassCastException.
  private val graphicsEnvironment: SunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // On screen changes (via [addDisplayChangeListener]), the scales are read again.
  private val monitorScales: Property<List<Double>> = Property(emptyList()) // populated on start and then on screen changes


  // Call order matters: the display listener is added before the first scale read, and the scale
  // property is advised before the other change sources are wired.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Per-method constant truncated to its low 32 bits and passed to decodeString; each method
    // uses its own seed, so indices from one method cannot be reused in another.
    val seed = 133138508733129L.toInt()
    // Owns the message bus connection and both registry listeners, which are released when the
    // lifetime terminates.
    val disposable = lifetime.createNestedDisposable()

    // Scales are re-read on the EDT because updateMonitorScales requires it; the new list then
    // reaches updateFontMetrics through the advise handler below.
    addDisplayChangeListener(lifetime) {
      // the scales are updated on the EDT
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // First population; with an empty scale list, captureMetrics produces no entries at all.
    updateMonitorScales()


    // Any new scale list republishes the whole metrics set, since keys carry the monitor scale.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // we also watch changes to everything else that can influence font data
    val messageBus = ApplicationManager.getApplication().messageBus.connect(disposable)
    // A look-and-feel switch can replace the UI and monospaced defaults read from UIManager.
    messageBus.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    } as LafManagerListener)

    // Scheme changes can alter the editor family, sub-families and size used for editor metrics.
    messageBus.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    } as EditorColorsListener)

    // Registry values can change off the EDT, so the recompute is posted to the EDT; two registry
    // values are watched in the same way.
    Registry.get(decodeString(1182513540 - 29322, -1182513540 + 33284, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
    Registry.get(decodeString(1182513540 - 29321, -1182513540 + 17622, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  /**
   * Updates [monitorScales] property with monitor defaults (in terms of [AffineTransform]).
   *
   * This informs the code about how many times the OS will scale logical UI coordinates:
   * 100% scale -> scale = 1.0
   * 200% scale -> scale = 2.0
   *
   * Right now we only consider the X factor of the scale -- X and Y are typically the same.
   *
   * Must be called under EDT.
   */
  private fun updateMonitorScales() {
    // Example: two monitors at 200% and one at 100% give scaleX values 2.0, 2.0 and 1.0, which
    // become [1.0, 2.0] after distinct and sorted, so each scale is captured once and in a stable
    // order.
    monitorScales.value = graphicsEnvironment.screenDevices.map { screenDevice ->
      screenDevice.getDefaultConfiguration().defaultTransform.scaleX
    }.distinct().sorted()
  }

  /**
   * Sizes and styles of the UI font whose metrics are captured in advance.
   *
   * This must stay in sync with [aiPanelDefaultFontSize].
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    // Example: a base size of 13 gives an AI panel size of 14, so the variants are 14 plain, 13
    // bold, 13 plain, 12 plain, 11 plain and 9 plain.
    val aiPanelDefaultFontSize = aiPanelDefaultFontSize(baseUiFontSize)
    val fontVariants = listOf(
      // AI Panel default font size
      Pair(aiPanelDefaultFontSize, Font.PLAIN),

      Pair(baseUiFontSize, Font.BOLD),
      Pair(baseUiFontSize, Font.PLAIN),
      Pair(baseUiFontSize - 1f, Font.PLAIN),
      Pair(baseUiFontSize - 2f, Font.PLAIN),
      Pair(baseUiFontSize - 4f, Font.PLAIN),
    )
    return fontVariants
  }

  /**
   * Returns the size of the default UI font in the AI panel.
   * This must stay in sync with [typicallyUsedFontVariants].
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Rounds to a whole size: 13 × 1.1 = 14.3 becomes 14, and 12 × 1.1 = 13.2 becomes 13.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Returns a list of [FontMetrics] for all monitor scales using the given parameters.
   * Additionally, returns the same data assuming different values for editor and UI font anti-aliasing and fractional metrics hints.
   */
  private fun captureMetrics(
    monitorScales: List<Double>,
    reporter: ThinClientFontMetricsReporter,
    currentEditorAntiAliasingHint: Any?,
    currentUiAntiAliasingHint: Any?,
    currentEditorFractionalMetricsHint: Any?,
    currentUiFractionalMetricsHint: Any?,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): MutableList<FontMetrics> {
    // Entries per scale: Monospaced gets 1; UI gets 1, or 2 when the fractional hints differ;
    // Editor gets 1 when both hint pairs match, 2 when exactly one pair differs, and 3 when both
    // differ. For example, two scales with both editor pairs different give 6 editor entries.
    val partialResult = mutableListOf<FontMetrics>()
    for (monitorScale in monitorScales) {
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)

      // Editor fonts start from the editor hints; UI and Monospaced fonts start from the UI hints.
      val antiAliasingHint = if (fontType == FontType.Editor) currentEditorAntiAliasingHint else currentUiAntiAliasingHint
      val fractionalMetricsHint = if (fontType == FontType.Editor) currentEditorFractionalMetricsHint else currentUiFractionalMetricsHint

      // The anti-aliasing hint is asserted non-null here, so a null hint throws
      // NullPointerException.
      partialResult += reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, antiAliasingHint!!, fractionalMetricsHint)

      // For non-editor fonts only the fractional hints are compared, because their first capture
      // already used the UI anti-aliasing hint and only the fractional setting can vary.
      if(fontType == FontType.Monospaced || (currentEditorFractionalMetricsHint == currentUiFractionalMetricsHint && (fontType != FontType.Editor || (currentEditorAntiAliasingHint == currentUiAntiAliasingHint)))) {
        // Editor and UI hints match, or the font is monospaced: no further variants are captured.
        continue
      }

      // Also capture the UI anti-aliasing hint combined with the other fractional metrics hint.
      val otherFractionalMetricsHint = if (fontType == FontType.Editor) currentUiFractionalMetricsHint else currentEditorFractionalMetricsHint
      // For Editor, this pairs the UI anti-aliasing hint with the UI fractional hint; for UI, it
      // pairs the UI anti-aliasing hint with the editor fractional hint.
      partialResult += reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, currentUiAntiAliasingHint!!, otherFractionalMetricsHint)

      // When only one of the two pairs differs, the previous capture already covers the UI
      // anti-aliasing plus editor fractional combination, so this third capture is needed only
      // when both differ.
      if(fontType == FontType.Editor && currentEditorAntiAliasingHint != currentUiAntiAliasingHint && currentEditorFractionalMetricsHint != currentUiFractionalMetricsHint) {
        // Editor fonts also get the UI anti-aliasing hint combined with the editor fractional metrics hint.
        partialResult += reporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, currentUiAntiAliasingHint!!, currentEditorFractionalMetricsHint)
      }
    }
    return partialResult
  }

  // Produces one keyed entry: ASCII advances plus a single ideograph advance and a single Hangul
  // advance under one transform and hint combination.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any?
  ): FontMetrics {
    // The scale transform is part of the render context, so the same font can report different
    // widths at different monitor scales.
    val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    val metrics = fontMetricsAccessor.getMetrics(font, context)
    // Queries the first 128 characters, i.e. ASCII.
    val advances = FloatArray(128) {
      // it runs over code points 0 through 127, and the array index equals the code point.
      fontMetricsAccessor.codePointWidth(metrics, it)
    }

    // Editor fonts render Chinese and Korean glyphs through fallback fonts, so their advances
    // are measured on the font with fallback.
    val fontWithEditorFallback = if (fontType == FontType.Editor) {
      UIUtil.getFontWithFallback(font)
    } else {
      font
    }

    // For non-editor fonts this repeats the lookup on the same font, so the two extra widths come
    // from the font itself.
    val fontMetricsForFallback = fontMetricsAccessor.getMetrics(fontWithEditorFallback, context)
    // One representative character per script is measured, and its width is sent as the advance
    // for that script.
    val cjkChar = '\u4E00' // 一
    val koreanChar = '\uAC00' // 가
    val cjkAdvance = fontMetricsAccessor.codePointWidth(fontMetricsForFallback, cjkChar.code)
    val koreanAdvance = fontMetricsAccessor.codePointWidth(fontMetricsForFallback, koreanChar.code)

    // The key stores scaleX as a float and the hints in their protocol form;
    // onMisSizedTextRendering builds keys in the same shape so they can be compared.
    return FontMetrics(
      FontMetricsKey(fontType, fontStyle, fontSize, transform.scaleX.toFloat(), textAntiAliasingHintToLx(antialiasingHint), fractionalMetricsEnabled(fractionalMetricsHint)),
      CharacterAdvances(advances, cjkAdvance, koreanAdvance)
    )
  }

  // Snapshots the current hints and scales, captures each font group only when the current font
  // matches the expected family, and returns everything in one object.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val seed = 55473914823556L.toInt()
    // The boolean picks the scope: false reads the UI anti-aliasing key and true reads the editor
    // key.
    val uiAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntiAliasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()
    // Reads the property once, so every group in this call uses the same scale list.
    val monitorScales = monitorScales.value

    val lsUiAntiAliasingMode = textAntiAliasingHintToLx(uiAntiAliasingHint)
    val lsUiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val lsEditorAntiAliasingMode = textAntiAliasingHintToLx(editorAntiAliasingHint)
    val lsEditorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)

    logger.info(decodeString(-117176580 - 42836, -117176580 - 39941, seed) + lsUiAntiAliasingMode +
                decodeString(-117176580 - 42829, 117176580 + 37668, seed) + lsUiFractionalMetrics +
                decodeString(-117176580 - 42830, -117176580 - 53005, seed) + lsEditorAntiAliasingMode +
                decodeString(-117176580 - 42831, -117176580 - 36319, seed) + lsEditorFractionalMetrics +
                decodeString(-117176580 - 42832, -117176580 - 59090, seed) + monitorScales)

    val defaultUiFont = UIManager.getFont(decodeString(-117176580 - 42841, 117176580 + 40267, seed))
    // UI metrics are captured only when the default UI font's name equals the family name held in
    // the string table; otherwise an info line is logged and the group is empty.
    val uiFontMetrics = if(defaultUiFont.name == decodeString(-117176580 - 42842, 117176580 + 43826, seed)) {
      // Each size and style variant expands to one or two entries per scale, depending on whether
      // the fractional hints differ.
      val typicallyUsedFonts = typicallyUsedFontVariants(defaultUiFont.size2D)
      typicallyUsedFonts.flatMap { (fontSize, fontStyle) ->
        val font = defaultUiFont.deriveFont(fontStyle, fontSize)

        captureMetrics(
          monitorScales,
          this,
          editorAntiAliasingHint,
          uiAntiAliasingHint,
          editorFractionalMetricsHint,
          uiFractionalMetricsHint,
          FontType.UI,
          font,
          fontStyle,
          fontSize
        )
      }.also { metrics ->
        logger.info(decodeString(-117176580 - 42843, 117176580 + 48065, seed) + defaultUiFont.name +
                    decodeString(-117176580 - 42844, 117176580 + 43270, seed) + metrics.map { it.key.fontSize }.distinct())
      }
    }
    else {
      logger.info(decodeString(-117176580 - 42837, 117176580 + 46894, seed))
      emptyList()
    }

    val editorScheme: EditorColorsScheme = EditorColorsManager.getInstance().globalScheme
    val editorFontPreferences = editorScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    // Editor metrics are captured only for one specific family; other families yield an empty
    // group.
    val editorFontMetrics = if(editorFontFamily == decodeString(-117176580 - 42840, -117176580 - 35179, seed)) {
      // The set removes duplicates: editor size 13 with UI size 13 gives {13, 14}, because the AI
      // panel size of 14 is also included.
      val fontSizes = setOf(
        editorFontPreferences.getSize2D(editorFontFamily),
        defaultUiFont.size2D,
        aiPanelDefaultFontSize(defaultUiFont.size2D)
      )

      val regularName = editorFontPreferences.regularSubFamily
      val boldName = editorFontPreferences.boldSubFamily

      // Styles 0 to 3 are the AWT PLAIN, BOLD, ITALIC and BOLD|ITALIC values, so every size gets
      // four styles.
      fontSizes.flatMap { size ->
        (0..3).flatMap { fontStyle ->
          // Family and sub-families come from the editor font preferences.
          val derivedFont = FontFamilyService.getFont(editorFontFamily, regularName, boldName, fontStyle, size)

          captureMetrics(
            monitorScales,
            this,
            editorAntiAliasingHint,
            uiAntiAliasingHint,
            editorFractionalMetricsHint,
            uiFractionalMetricsHint,
            FontType.Editor,
            derivedFont,
            fontStyle,
            size
          )
        }
      }.also {
        logger.info(decodeString(-117176580 - 42818, 117176580 + 40469, seed) + editorFontFamily +
                    decodeString(-117176580 - 42819, 117176580 + 47263, seed) + fontSizes)
      }
    } else {
      logger.info(decodeString(-117176580 - 42820, 117176580 + 62328, seed))
      emptyList<FontMetrics>()
    }

    // The monospaced default is captured at its own size and in one style only.
    val monospacedFont = UIManager.getFont(decodeString(-117176580 - 42813, 117176580 + 42614, seed))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontMetrics = if(monospacedFont.name == decodeString(-117176580 - 42814, 117176580 + 53323, seed)) {
      captureMetrics(
        monitorScales,
        this,
        editorAntiAliasingHint,
        uiAntiAliasingHint,
        editorFractionalMetricsHint,
        uiFractionalMetricsHint,
        FontType.Monospaced,
        monospacedFont,
        Font.PLAIN, // only the plain style is captured
        monospacedFontSize
      ).also {
        logger.info(decodeString(-117176580 - 42815, -117176580 - 60956, seed) + monospacedFontSize)
      }
    } else {
      logger.info(decodeString(-117176580 - 42816, -117176580 - 42968, seed))
      emptyList<FontMetrics>()
    }


    // Groups are concatenated as UI, editor, then monospaced, and any of them may be empty.
    return RemoteTextRenderingProperties(
      lsUiAntiAliasingMode,
      lsUiFractionalMetrics,
      lsEditorAntiAliasingMode,
      lsEditorFractionalMetrics,
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  // Turns a text draw that had no matching metrics into a key and queues it; the call does nothing
  // unless the registry flag is on, and it defaults to off.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val seed = 128264461886405L.toInt()
    if(!Registry.`is`(decodeString(441443760 - 9659, -441443760 + 12890, seed), false)) {
      return
    }

    val font = g.font
    // Only the three family names from the string table are handled; any other family, or a null
    // family, is ignored.
    val fontType = when(font.family) {
      decodeString(441443760 - 9701, -441443760 - 2009, seed) -> FontType.Monospaced
      decodeString(441443760 - 9702, 441443760 - 2842, seed) -> FontType.UI
      decodeString(441443760 - 9704, -441443760 + 12401, seed) -> FontType.Editor
      null -> return // a font without a family is ignored
      else -> return // unknown font family
    }
    val style = font.style
    val fontSize = font.size2D
    // The scale is read the same way updateMonitorScales reads it, so the resulting key can match
    // keys captured at startup.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))

    val rule = FontMetricsKey(fontType, style, fontSize, monitorScale, antiAliasing, fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)))
    // Emptiness is checked before adding, so only the first key of a batch posts a flush; later
    // keys join the pending batch, and duplicates make add return false and are dropped.
    val wasNotScheduled = scheduledMetricsKeys.isEmpty()
    val needsScheduling = scheduledMetricsKeys.add(rule)

    if(needsScheduling) {
      if(wasNotScheduled) {
        // The flush runs later on the EDT; clearing after the send lets the next miss start a new
        // batch.
        SwingUtilities.invokeLater {
          sendMetricsIfNotYet(session, scheduledMetricsKeys)
          scheduledMetricsKeys.clear()
        }
      }
    }
  }


  /** Keeps track of which metrics entries we have already sent to the client. */
  private val sentMetricsKeys: MutableSet<FontMetricsKey> = mutableSetOf()

  /** Keep track of which metrics keys we plan to send in the next batch to the client. */
  private val scheduledMetricsKeys: MutableSet<FontMetricsKey> = mutableSetOf()

  // Recreates each unsent key's font and hints, measures it, and fires every new entry in a single
  // event.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>): Unit {
    val seed = 43414248533573L.toInt()
    val metricsMap: MutableList<FontMetrics> = mutableListOf()
    for(metricsKey in keys) {
      // add returns false for keys already sent, so each key is measured at most once until
      // updateFontMetrics resets the set.
      if (sentMetricsKeys.add(metricsKey)) {
        val font = when (metricsKey.fontType) {
          FontType.Editor -> {
            // The editor font takes its sub-families from the global scheme and its style and size from the key.
            val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            // The family comes from the string table, while the sub-families come from the current
            // global scheme.
            FontFamilyService.getFont(
              decodeString(-719050020 - 63636, 719050020 + 61981, seed),
              editorFontPreferences.regularSubFamily,
              editorFontPreferences.boldSubFamily,
              metricsKey.style,
              metricsKey.fontSize
            )
          }

          FontType.UI -> {
            val defaultUiFont = UIManager.getFont(decodeString(-719050020 - 63629, 719050020 + 45860, seed))
            defaultUiFont.deriveFont(metricsKey.style, metricsKey.fontSize)
          }

          FontType.Monospaced -> {
            val defaultMonoFont = UIManager.getFont(decodeString(-719050020 - 63632, -719050020 - 55621, seed))
            defaultMonoFont.deriveFont(metricsKey.style, metricsKey.fontSize)
          }
        }
        // The scale is applied uniformly to X and Y, matching the uniform transform used in the
        // per-scale capture.
        val monitorScaleTransform = AffineTransform.getScaleInstance(metricsKey.monitorScale.toDouble(), metricsKey.monitorScale.toDouble())
        // Converts the protocol values back to AWT hints, reversing the conversion used when the
        // key was built.
        val antiAliasingHint = toAwtHint(metricsKey.antiAliasing)
        val fractionalMetricsAwtHint = fractionalMetricsAwtHint(metricsKey.fractionalMetrics)
        val fontMetrics = captureMetrics(metricsKey.fontType, font, metricsKey.style, metricsKey.fontSize, monitorScaleTransform, antiAliasingHint, fractionalMetricsAwtHint)
        logger.info(decodeString(-719050020 - 63631, -719050020 - 55631, seed) + metricsKey)
        metricsMap.add(fontMetrics)
      } else {
        // The lambda builds the message only when debug logging is enabled.
        logger.debug { decodeString(-719050020 - 63642, 719050020 + 62062, seed) + metricsKey + decodeString(-719050020 - 63641, 719050020 + 57543, seed) }
      }
    }

    // No event is fired when every requested key had already been sent.
    if(metricsMap.isNotEmpty()) {
      session.additionalFontMetrics.fire(metricsMap)
    }

  }

  // Gated by a registry flag that defaults to off, so no full metrics are published unless it is
  // enabled.
  private fun updateFontMetrics(session: RemoteControlSession) {
    val seed = 138043339626233L.toInt()
    if (!Registry.`is`(decodeString(1204271160 - 27964, 1204271160 - 23119, seed), false)) {
      return
    }

    val renderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(renderingProperties)

    // Replacing the set with exactly the published keys lets keys sent on demand earlier be sent
    // again if they are missed under the new settings.
    sentMetricsKeys.clear()
    sentMetricsKeys += renderingProperties.fontMetrics.map { it.key }
  }


  // Holds the packed string table together with its decoder; decoded values are cached per index.
  companion object {
    /**
     * Indexed by the low byte of an entry's first character to choose the starting base; indices
     * past the table's end fall back to 0x21.
     */
    private val decodeTable = intArrayOf(
      0x67, 0xc5, 0x2b, 0x3f, 0xb3, 0x24, 0x04, 0x2e, 0x7c, 0x17, 0xa6, 0xb5, 0xee, 0x78, 0x95, 0xff,
      0xe0, 0xef, 0xd7, 0x12, 0xce, 0x5b, 0xc3, 0x71, 0x90, 0xc1, 0xdf, 0xa5, 0x4a, 0x94, 0x53, 0x01,
      0xdd, 0xae, 0x30, 0x1f, 0x93, 0xfd, 0x3c, 0x55, 0x8f, 0xfe, 0xbd, 0xa3, 0x99, 0x7e, 0xb8, 0x87,
      0x35, 0x0a, 0x14, 0x9e, 0x79, 0x72, 0xf7, 0x34, 0x2c, 0x37, 0x6a, 0x68, 0x5d, 0x2f, 0x88, 0x56,
      0xd1, 0x8c, 0x5a, 0x11, 0x1d, 0x1e, 0xc7, 0x5f, 0xf5, 0xf0, 0xd6, 0xf9, 0xca, 0x4f, 0xb0, 0xbb,
      0x00, 0x4b, 0x05, 0xb6, 0xc0, 0x97, 0x63, 0x49, 0xa9, 0x81, 0x4d, 0xb1, 0x48, 0x41, 0x0c, 0xba,
      0x85, 0xeb, 0x22, 0x76, 0x16, 0x65, 0x13, 0x84, 0x60, 0x2a, 0xcf, 0xe3, 0x7f, 0xe8, 0xbe, 0x9b,
      0x6f, 0x38, 0x32, 0xc8, 0x0e, 0xf8, 0xc4, 0x1a, 0x7a, 0x19, 0x6d, 0x20, 0x86, 0xa0, 0x46, 0xda,
      0xed, 0x0b, 0xfa, 0xe2, 0xcd, 0x75, 0xa8, 0x8e, 0xab, 0x9d, 0xf6, 0x3a, 0x28, 0xad, 0xb4, 0x9f,
      0xa4, 0x7b, 0x73, 0x9a, 0x74, 0xd0, 0x02, 0xf2, 0x1b, 0x58, 0x31, 0x44, 0x54, 0xd2, 0x8d, 0x39,
      0x15, 0x45, 0x47, 0xb2, 0xbf, 0x8b, 0x89, 0x7d, 0xa1, 0xfb, 0x61, 0x91, 0x5e, 0xd4, 0xd5, 0x36,
      0x80, 0x4c, 0x0f, 0x03, 0xaa, 0xe4, 0x66, 0xf4, 0x18, 0x29, 0x3d, 0x51, 0x1c, 0x42, 0x6b, 0x77,
      0xac, 0x3e, 0x25, 0xe5, 0x27, 0x33, 0x26, 0xa2, 0xf1, 0x0d, 0x50, 0xdb, 0x8a, 0x23, 0xe1, 0x57,
      0x07, 0xe6, 0x62, 0xcb, 0xc6, 0x09, 0x83, 0xb7, 0xcc, 0xc2, 0xe7, 0x43, 0x69, 0x10, 0xfc, 0xaf,
      0x6c, 0xde, 0xc9, 0x59, 0x4e, 0x40, 0x70, 0xdc, 0xbc, 0xd9, 0x3b, 0xd8, 0xec, 0x6e, 0xd3, 0xf3,
      0x06, 0xe9, 0x92, 0x08, 0x2d, 0xa7, 0x96, 0x5c, 0xb9, 0xea, 0x98, 0x82, 0x52, 0x9c, 0x64
    )

    /**
     * Parallel arrays of 45 slots: the encoded entries are filled in init, and the decoded entries
     * are filled on first request.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Decodes the table entry selected by the arguments once and caches the result.
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The caller's index, the seed and a constant are XORed and masked to 16 bits; the result
      // must fall below 45, or the array access throws.
      val idx = (index xor seed xor 0xffff9c2f.toInt()) and 0xffff
      if (decodedStrings[idx] == null) {

        val data = encodedStrings[idx]!!.toCharArray()
        // Two running keys, one for even positions and one for odd positions, start from the low
        // and next byte of seed XOR key minus the base, wrapped into the range 0 to 255.
        val base = decodeTable.getOrElse(data[0].code and 0xff) { 0x21 }
        var xoredPrev = ((seed xor key) and 0xff) - base
        if (xoredPrev < 0) xoredPrev += 0x100
        var xoredPrevNext = (((seed xor key) and 0xffff) ushr 8) - base
        if (xoredPrevNext < 0) xoredPrevNext += 0x100

        for (i in data.indices) {
          if (i % 2 == 0) {
            data[i] = (data[i].code xor xoredPrev).toChar()
            // Each running key is rotated right by 3 bits within a byte and then mixed with the
            // character just produced, so every output depends on the ones before it.
            xoredPrev = (((xoredPrev ushr 3) or (xoredPrev shl 5)) xor data[i].code) and 0xff
          }
          else {
            data[i] = (data[i].code xor xoredPrevNext).toChar()
            xoredPrevNext = (((xoredPrevNext ushr 3) or (xoredPrevNext shl 5)) xor data[i].code) and 0xff
          }
        }

        // Interning lets repeated lookups share one instance, and the cache keeps later calls from
        // repeating the loop.
        data.joinToString(separator = "").intern().let {
          decodedStrings[idx] = it
        }
      }
      return decodedStrings[idx]!!
    }

    // Unmasks one length-prefixed chunk of the string table.
    private fun decodeChunk(chunk: String, key: Int): String {
      // Each character is XORed with the key combined with a mask that repeats every seven
      // positions.
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 99
          1 -> 68
          2 -> 8
          3 -> 23
          4 -> 56
          5 -> 105
          else -> 41
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    /**
     * Walks the packed data with a preset first chunk length; after each chunk, the next character
     * gives the length of the following chunk. When the first part runs out, the loop switches
     * once to the second part, with its own starting length and key, and stops when that part
     * ends.
     */
    init {
      // The table is read from two packed parts; each chunk is preceded by its length.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 'F'.code
      var position = -1
      var chunkKey = 26
      var inSecondPart = false
      while (true) {
        // Advances past the length character; on the first pass it moves from -1 to 0.
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (inSecondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        chunkKey = 108
        inSecondPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls<String?>(45)
    }
  }
}
