/*
 * Measures how the host renders text and pushes the results into a RemoteControlSession:
 * anti-aliasing and fractional-metrics settings, the distinct scales of the connected monitors,
 * and per-character advances for UI, editor and monospaced fonts. initialize wires display,
 * look-and-feel, color-scheme and registry listeners to updateFontMetrics, which rebuilds the full
 * property set and records every key it sent. Separately, onMisSizedTextRendering collects keys
 * for text drawn with unreported metrics and flushes them once per event-queue pass through
 * sendMetricsIfNotYet. The two key sets are the shared state that keeps the full rebuild and the
 * on-demand path from sending the same metrics twice.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.getApplication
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

private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Captures data relevant to text rendering: font rendering settings, per-monitor scale values
 * and font metrics, and reports them to the remote control session.
 */
@Suppress("SameParameterValue")
internal class ThinClientFontMetricsReporter {

  // Reads glyph advances for a font and FontRenderContext pair; captureMetrics uses it for both
  // the primary and the fallback font.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast throws ClassCastException if the local graphics environment is not a
  // SunGraphicsEnvironment.
  private val graphicsEnvironment: SunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Sorted distinct horizontal scale factors of all screens; a change to this reactive property
  // triggers a full metrics rebuild, wired in initialize.
  private val monitorScales = Property<List<Double>>(emptyList())

  /**
   * Font metrics that were already sent to the client, to avoid redundant messages
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Additional font metrics that are missing on the client side and need to be calculated within this session
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()


  /**
   * Handles screen resolutions and scale settings changes
   */
  private fun updateMonitorScales() {
    // Duplicates collapse, so two 2.0 monitors and one 1.0 monitor give [1.0, 2.0], and every
    // scale in the list is measured once per font variant.
    monitorScales.value = graphicsEnvironment.screenDevices.map {
      it.defaultConfiguration.defaultTransform.scaleX
    }.distinct().sorted()
  }


  // Size and style pairs to measure for UI fonts; for a base size of 13 this yields 14 plain
  // (rounded 14.3), 13 bold, then 13, 12, 11 and 9 plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      (baseUiFontSize) to Font.BOLD,
      (baseUiFontSize) to Font.PLAIN,
      (baseUiFontSize - 1) to Font.PLAIN,
      (baseUiFontSize - 2) to Font.PLAIN,
      (baseUiFontSize - 4) to Font.PLAIN,
  )


  /**
   * Captures advances of the ASCII characters and of common Han and Hangul characters for the specified input font
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any?,
  ): FontMetrics {
    // The transform carries the monitor scale, so the advances come out in device pixels for that
    // scale.
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val state = fontMetricsAccessor.getMetrics(font, frc)

    // One advance per code point 0 to 127, giving a 128-entry array.
    val asciiDevAdvance = (0..127).map { fontMetricsAccessor.codePointWidth(state, it) }.toFloatArray()
    // Only editor fonts are swapped for a fallback-aware font before measuring CJK characters; UI
    // and monospaced fonts measure them with the font itself.
    val cjkFallbackFont = font.let {
      if (fontType == FontType.Editor) UIUtil.getFontWithFallback(it) else it
    }
    val fallbackState = fontMetricsAccessor.getMetrics(cjkFallbackFont, frc)
    val advanceHan = fontMetricsAccessor.codePointWidth(fallbackState, 0x4e00)  // a common Han character
    val advanceHangul = fontMetricsAccessor.codePointWidth(fallbackState, 0xac00)  // a common Hangul character

    // The key stores transform.scaleX as the monitor scale plus the converted hints, so it matches
    // the key that onMisSizedTextRendering builds from a Graphics2D with the same settings.
    return FontMetrics(
      key = FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint)
      ),
      characterAdvances = CharacterAdvances(
        ascii = asciiDevAdvance,
        hanCharacter = advanceHan,
        hangulSyllable = advanceHangul,
      )
    )
  }


  /**
   * Captures current rendering properties as well as metrics of default fonts with all possible modes
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // toInt keeps only the low 32 bits of the literal; the result serves as the salt for every
    // decodeString call in this method.
    val stringKey = 2921307610825L.toInt()
    // Editor and UI scopes may resolve to different hints, and captureMetricsForScales uses both
    // to decide how many variants to capture.
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.getEditorFractionalMetricsHint()
    // Snapshot of the current scales; every capture below uses this list even if the property
    // changes meanwhile.
    val scales = monitorScales.value

    val uiToolkitAntialiasing = textAntiAliasingHintToLx(uiAAHint)
    val uiToolkitFractionalMetrics = fractionalMetricsEnabled(uiFMHint)
    val editorAntialiasing = textAntiAliasingHintToLx(editorAAHint)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFMHint)

    // Logs the four resolved rendering modes and the scale list before any metrics are captured.
    logger.info(decodeString(-729852101, 729849508, stringKey) + uiToolkitAntialiasing +
                decodeString(-729852100, 729861465, stringKey) + uiToolkitFractionalMetrics +
                decodeString(-729852099, -729857925, stringKey) + editorAntialiasing +
                decodeString(-729852098, 729851517, stringKey) + editorFractionalMetrics +
                decodeString(-729852097, 729862263, stringKey) + scales)

    // The UI font comes from the look-and-feel defaults; its size also drives the editor size set
    // further down, so this lookup must run first.
    val suitUiFontLaF = UIManager.getFont(decodeString(-729852112, 729853376, stringKey))
    // Metrics are captured only when the font name equals the decoded expected name; otherwise the
    // UI part of the result is empty.
    val uiFonts = if (suitUiFontLaF.name == decodeString(-729852111, 729868264, stringKey)) {
      typicallyUsedFontVariants(suitUiFontLaF.size2D).flatMap { (fontSize, fontStyle) ->
        val font = suitUiFontLaF.deriveFont(fontStyle, fontSize)
        // Each font variant expands into one or more entries per monitor scale, depending on how
        // the editor and UI hints differ.
        captureMetricsForScales(scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.UI, font, fontStyle, fontSize)
      }.also { metrics ->
        logger.info(decodeString(-729852110, -729842336, stringKey) + suitUiFontLaF.name +
                    decodeString(-729852109, -729842323, stringKey) + metrics.map { it.key.fontSize }.distinct())
      }
    } else {
      logger.info(decodeString(-729852108, -729847772, stringKey))
      emptyList()
    }

    val globalScheme = EditorColorsManager.getInstance().globalScheme
    val editorFontPreferences = globalScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    // Editor metrics are captured only when the scheme's font family equals the decoded expected
    // family; any other family contributes nothing.
    val editorFonts = if (editorFontFamily == decodeString(-729852105, -729855035, stringKey)) {
      // A set, so equal sizes merge: editor 13 and UI 13 with the derived 14 give {13, 14}.
      val fontSizes = setOf(editorFontPreferences.getSize2D(editorFontFamily), suitUiFontLaF.size2D, aiPanelDefaultFontSize(suitUiFontLaF.size2D))
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily
      // Styles 0 to 3 cover the AWT plain, bold, italic and bold-italic combinations for every
      // size in the set.
      fontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          captureMetricsForScales(scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Editor, font, fontStyle, fontSize)
        }
      }.also {
        logger.info(decodeString(-729852119, -729862100, stringKey) + editorFontFamily +
                    decodeString(-729852118, -729864623, stringKey) + fontSizes)
      }
    } else {
      logger.info(decodeString(-729852117, 729872625, stringKey))

      emptyList()
    }

    // The monospaced font is measured only at its own size and in plain style, and only when its
    // name matches the decoded expected name.
    val monospacedUiFont = UIManager.getFont(decodeString(-729852116, 729864268, stringKey))
    val monospacedUiFontSize = monospacedUiFont.size2D
    val monospacedScaledUiFonts = if (monospacedUiFont.name == decodeString(-729852115, 729868379, stringKey)) {
      captureMetricsForScales(scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Monospaced,
                              monospacedUiFont, Font.PLAIN, monospacedUiFontSize).also {
        logger.info(decodeString(-729852114, 729856902, stringKey) + monospacedUiFontSize)
      }
    } else {
      logger.info(decodeString(-729852113, -729862923, stringKey))

      emptyList()
    }

    // Metrics are concatenated UI first, then editor, then monospaced; updateFontMetrics later
    // records all of their keys as sent.
    return RemoteTextRenderingProperties(
      uiToolkitAntialiasing = uiToolkitAntialiasing,
      uiToolkitFractionalMetrics = uiToolkitFractionalMetrics,
      editorAntialiasing = editorAntialiasing,
      editorFractionalMetrics = editorFractionalMetrics,
      fontMetrics = uiFonts + editorFonts + monospacedScaledUiFonts
    )
  }


  /**
   * Initializes the font metrics reporter and schedules updating all rendering metrics when needed
   */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // toInt keeps only the low 32 bits; the result salts the registry-key lookups below.
    val stringKey = 413633438542L.toInt()
    // Subscriptions and registry listeners tied to this disposable end together with the lifetime.
    val disposable = lifetime.createNestedDisposable()

    // Display changes may arrive off the event thread, so the rescan is moved onto it before the
    // reactive property is written.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    // Fills the scale list once at startup, before the first metrics rebuild reads it.
    updateMonitorScales()

    // Update font metrics whenever monitor scales change
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Look-and-feel changes and editor color-scheme changes can alter fonts or hints, so each
    // triggers a full rebuild.
    getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
      // Changes to either of the two decoded registry values also trigger a rebuild; the listeners
      // are removed with the disposable.
      Registry.get(decodeString(-1316574557, 1316585344, stringKey)).addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          updateFontMetrics(session)
        }
      }, disposable)
      Registry.get(decodeString(-1316574558, 1316562865, stringKey)).addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          updateFontMetrics(session)
        }
      }, disposable)
    }
  }


  /**
   * Called when the IDE draws text with a font whose metrics may be missing on the client.
   * Schedules sending metrics for the font, scale and rendering hints of [g].
   */
  @Suppress("UndesirableClassUsage", "SameParameterValue")
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    // toInt keeps only the low 32 bits; the result salts the flag and font-family lookups in this
    // method.
    val stringKey = 101611086676882L.toInt()
    // On-demand reporting runs only when the decoded registry flag is set; it defaults to false
    // when the flag is absent.
    if (Registry.`is`(decodeString(-750400900, 750405618, stringKey), false)) {
      // A null family or a family other than the three decoded names leaves the method without
      // scheduling anything.
      val fontType = when (g.font.family ?: return) {
        decodeString(-750400957, 750409310, stringKey) -> FontType.UI
        decodeString(-750400958, -750414634, stringKey) -> FontType.Monospaced
        decodeString(-750400959, 750398077, stringKey) -> FontType.Editor
        else -> return
      }

      // Built from the live Graphics2D state so it compares equal to keys produced by
      // captureMetrics for the same font, style, size, scale and hints.
      val currentEnvMetricsKey = FontMetricsKey(fontType = fontType,
                                           style = g.font.style,
                                           fontSize = g.font.size2D,
                                           monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
                                           antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
                                           fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)))

      // Must be read before the add; an empty set means no flush is pending yet.
      val wasFirstMissingMetric = scheduledMetricsKeys.isEmpty()
      val wasAdded = scheduledMetricsKeys.add(currentEnvMetricsKey)

      // Collect missing font metrics first and postpone sending all missing keys
      // until the IDE finishes the current repaint cycle to avoid blocking UI
      if (wasFirstMissingMetric && wasAdded) {
        // Exactly one flush is queued per batch: the first new key schedules it, and keys arriving
        // before it runs only join the set.
        SwingUtilities.invokeLater {
          // The set is passed by reference and read during the send, so clearing has to come
          // afterwards; a later key then starts a new batch.
          sendMetricsIfNotYet(session, scheduledMetricsKeys)
          scheduledMetricsKeys.clear()
        }
      }
    }
  }


  /**
   *  Collects real metrics of the closest font to the input and sends it to the client.
   *  Should be run on EDT.
   */
  private fun sendMetricsIfNotYet(
    session: RemoteControlSession,
    keys: Collection<FontMetricsKey>,
  ) {
    // toInt keeps only the low 32 bits; the result salts the font-name lookups in this method.
    val stringKey = 61700798275025L.toInt()
    val uniqueFontMetrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      // add returns false for keys already sent, either by an earlier flush or by the last full
      // rebuild, and those are skipped.
      val addedNew = sentMetricsKeys.add(key)
      if (addedNew) {
        // The font is rebuilt from the key's type, style and size; only these fields and the
        // current look-and-feel or editor preferences decide which font is measured.
        val closestFont: Font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decodeString(701895685, -701909781, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val globalScheme = EditorColorsManager.getInstance().globalScheme
            val editorFontPreferences = globalScheme.fontPreferences
            // The editor family is a fixed decoded name here, not the scheme's configured family;
            // only the sub-families come from the preferences.
            val editorFontFamily = decodeString(701895682, -701893570, stringKey)
            FontFamilyService.getFont(editorFontFamily, editorFontPreferences.regularSubFamily, editorFontPreferences.boldSubFamily, key.style, key.fontSize)
          }
          FontType.Monospaced -> UIManager.getFont(decodeString(701895686, -701913783, stringKey)).deriveFont(key.style, key.fontSize)
        }
        // The stored scale becomes a uniform scale transform, matching how captureMetricsForScales
        // builds transforms.
        val monitorScale = key.monitorScale.toDouble()
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        val antiAliasing = toAwtHint(key.antiAliasing)
        val fractionalMetrics = fractionalMetricsAwtHint(key.fractionalMetrics)
        val fontType = key.fontType

        uniqueFontMetrics += captureMetrics(fontType, closestFont, key.style, key.fontSize, transform, antiAliasing, fractionalMetrics)
        logger.info(decodeString(701895687, 701910620, stringKey) + key)
      } else {
        // The guard skips building the message string when debug logging is off.
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(701895688, 701918573, stringKey) + key + decodeString(701895689, 701917778, stringKey))
        }
      }
    }

    // Avoids firing an empty update when every key was a duplicate.
    if (uniqueFontMetrics.isEmpty()) return

    session.additionalFontMetrics.fire(uniqueFontMetrics)
  }


  /**
   * Calculate text rendering properties at the specified scales.
   */
  private fun captureMetricsForScales(scales: List<Double>,
                                      editorAAHint: Any?,
                                      uiAAHint: Any?,
                                      editorFMHint: Any?,
                                      uiFMHint: Any?,
                                      fontType: FontType,
                                      font: Font,
                                      fontStyle: Int,
                                      fontSize: Float): List<FontMetrics> {
    // Collects one to three entries per scale, so the result size is a multiple of the scale count
    // only when the hint comparisons stay the same.
    val bunchToSend = mutableListOf<FontMetrics>()

    for (scale in scales) {
      val transform = AffineTransform.getScaleInstance(scale, scale)
      // Editor fonts use editor hints; UI and monospaced fonts use the UI hints.
      val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint

      // The `!!` throws NullPointerException if the selected anti-aliasing hint is null.
      bunchToSend.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint!!, fmHint))

      // UI and editor may have different text rendering modes at current scale
      if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAAHint != uiAAHint) {
          // `&&` binds tighter than `||`: this runs for a UI or editor font whose
          // fractional-metrics hints differ, or for an editor font whose anti-aliasing hints
          // differ. The extra entry uses UI anti-aliasing with the other scope's
          // fractional-metrics hint.
          bunchToSend.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, if (fontType == FontType.Editor) uiFMHint else editorFMHint))
      }

      // Dual AA mode for Editor fonts
      if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
        // An editor font with both hints differing gets a third entry, so two scales give six
        // entries for that font.
        bunchToSend.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint))
      }
    }

    return bunchToSend
  }


  // Rebuilds and publishes all rendering properties; called from every listener set up in
  // initialize.
  private fun updateFontMetrics(session: RemoteControlSession) {
    // toInt keeps only the low 32 bits; the result salts the registry flag lookup below.
    val stringKey = 6852164798556L.toInt()
    // Everything is skipped unless the decoded registry flag is set; it defaults to false.
    if (Registry.`is`(decodeString(-1691975289, 1691974566, stringKey), false)) {
      val textRenderingProperties = getTextRenderingProperties()

      // Publishes the whole property set to the session, replacing the previous one.
      session.textRenderingProperties.set(textRenderingProperties)

      // Clearing first drops keys from older settings, so only metrics in this snapshot count as
      // sent and earlier on-demand keys can be requested again.
      sentMetricsKeys.clear()
      sentMetricsKeys.addAll(textRenderingProperties.fontMetrics.map { it.key })
    }
  }

  // Rounds to the nearest whole size: 13 becomes 14.3 and rounds to 14.0.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = Math.round(baseUiFontSize * 1.1f).toFloat()

  // Holds the string table and the decoding helpers shared by every method above.
  private companion object {
    /** Key offsets for decoding, selected by the first character of an encoded string. */
    private val KEY_TABLE = intArrayOf(
      174, 5, 254, 128, 163, 49, 178, 179, 76, 115,
      54, 38, 253, 110, 103, 247, 191, 31, 125, 137,
      25, 99, 22, 66, 9, 114, 93, 47, 96, 248,
      203, 80, 42, 146, 185, 2, 147, 18, 23, 201,
      43, 77, 19, 227, 195, 58, 233, 27, 217, 237,
      95, 0, 1, 89, 126, 30, 154, 142, 198, 4,
      168, 148, 32, 94, 136, 73, 175, 216, 86, 182,
      53, 41, 124, 159, 176, 140, 166, 240, 204, 189,
      209, 207, 105, 85, 87, 251, 229, 143, 169, 17,
      252, 13, 21, 149, 188, 15, 155, 144, 26, 249,
      65, 67, 141, 61, 97, 81, 170, 12, 8, 232,
      158, 130, 116, 135, 28, 196, 44, 132, 123, 3,
      228, 225, 118, 46, 121, 51, 193, 127, 37, 57,
      212, 171, 75, 222, 161, 246, 173, 242, 79, 218,
      55, 62, 50, 108, 162, 153, 152, 70, 68, 243,
      213, 83, 231, 14, 255, 88, 226, 250, 200, 180,
      52, 138, 64, 211, 184, 120, 20, 36, 139, 34,
      29, 35, 230, 100, 167, 16, 181, 33, 241, 219,
      244, 234, 172, 157, 245, 150, 98, 102, 112, 92,
      134, 71, 197, 129, 239, 69, 119, 78, 6, 221,
      190, 160, 208, 156, 214, 106, 223, 220, 104, 24,
      113, 122, 82, 101, 199, 91, 59, 205, 238, 117,
      107, 235, 236, 39, 48, 45, 224, 164, 111, 177,
      192, 72, 183, 74, 10, 56, 133, 84, 40, 151,
      165, 210, 131, 145, 215, 60, 206, 186, 90, 7,
      11, 109, 63, 194, 202, 187,
    )

    /** Encoded string constants of this class. */
    private val encodedStrings: Array<String?> = loadEncodedStrings()

    /** Decoded strings, filled on first use. */
    private val decodedStrings = arrayOfNulls<String>(45)

    /**
     * Splits the two data chunks into length-prefixed segments and removes the per-chunk XOR layer.
     */
    private fun loadEncodedStrings(): Array<String?> {
      // Seven-entry mask cycled by character position within each segment.
      val xorTable = intArrayOf(94, 1, 57, 19, 6, 69, 104)
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      // The first segment is 70 characters; each later length is the character code right after
      // the previous segment.
      var segmentLength = 70
      var chunkKey = 97
      var lastChunk = false
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the chunk key combined with the table entry at its
          // position modulo 7.
          chars[i] = (chars[i].code xor (chunkKey xor xorTable[i % 7])).toChar()
        }
        // Segments fill the array in order, so a segment's position in the data becomes its slot
        // index.
        strings[count++] = String(chars).intern()
        position += segmentLength
        // While data remains, the next character is taken as the length prefix of the next
        // segment.
        if (position < data.length) {
          segmentLength = data[position].code
        } else if (lastChunk) {
          return strings
        } else {
          // continue with the second chunk
          data = ""
          // The second chunk starts with a 2-character segment and chunk key 54 and is marked
          // last, so reaching its end returns the array.
          segmentLength = 2
          chunkKey = 54
          lastChunk = true
          position = -1
        }
      }
    }

    /**
     * Decodes the string selected by [index] and [salt] with a rolling key derived from [keySeed] and [salt].
     */
    private fun decodeString(index: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits are kept; the slot must fall below 45, the size of both string
      // arrays.
      val slot = (index xor salt xor 0xffffc9f1.toInt()) and 0xffff
      // Each slot is decoded once and then served from the cache.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character's low byte selects an offset from KEY_TABLE that is
        // subtracted from both starting keys.
        val offset = KEY_TABLE[chars[0].code and 0xff]
        val seed = keySeed xor salt
        // The low byte of the seed starts the even-position key; adding 256 when negative keeps it
        // in 0 to 255.
        var evenKey = (seed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of the seed starts the odd-position key, wrapped into 0 to 255 the same
        // way.
        var oddKey = ((seed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys; after each character its key is
        // rotated right by 3 within a byte and XORed with the decoded character.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // intern makes repeated lookups of one slot return the same String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
