/*
 * Measures per-character advance widths for the fonts the host renders text with and publishes
 * them on a remote control session, so the other side can size text to match.
 * getTextRenderingProperties builds a full snapshot over every distinct monitor scale and the hint
 * combinations in use; updateFontMetrics sends it and records its keys in sentMetricsKeys. The
 * snapshot is rebuilt when the monitor scale list, the look and feel, the editor color scheme or
 * either of two registry values changes. When text is drawn at an unmeasured size,
 * onMisSizedTextRendering queues its key and sendMetricsIfNotYet later fires only keys not yet
 * sent. Font names, registry keys and log text come from the companion's cached string table
 * through decodeString.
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

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies the metrics objects and per-code-point widths that both captureMetrics overloads and
   * sendMetricsIfNotYet rely on.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Holds the distinct monitor scales, sorted ascending; it starts empty, and with an empty list
   * the snapshot contains no font metrics at all because the per-scale flatMap yields nothing.
   */
  private val monitorScales = Property<List<Double>>(listOf())

  private fun updateMonitorScales() {
    // Only the horizontal scale of each screen's default transform is used, e.g. screens at 2.0,
    // 1.0 and 2.0 give [1.0, 2.0], so one capture is made per scale rather than per screen.
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Builds one FontMetrics entry from a render context made of the given transform and hints, and
   * derives the key from those same inputs; the key stores only transform.scaleX, so callers pass
   * uniform scale transforms.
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
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, frc)
    // Capture metrics for 128 code points (i.e. U+0000-U+007F) to cover basic Latin characters
    val advances = FloatArray(128) {
      fontMetricsAccessor.codePointWidth(metrics, it)
    }
    // Only editor fonts are swapped for a fallback-capable font before measuring the CJK and
    // Hangul samples; UI and monospaced fonts measure those code points with the font itself.
    val fontFallback = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val metricsFallback = fontMetricsAccessor.getMetrics(fontFallback, frc)
    // Capture metrics for a typical CJK character (i.e. U+4E00, 一)
    val cjkAdvance = fontMetricsAccessor.codePointWidth(metricsFallback, 0x4E00)
    // Capture metrics for a typical Korean Hangul syllable (i.e. U+AC00, 가)
    val hangulAdvance = fontMetricsAccessor.codePointWidth(metricsFallback, 0xAC00)
    val characterAdvances = CharacterAdvances(advances, cjkAdvance, hangulAdvance)
    // This key is what sentMetricsKeys deduplicates on, and sendMetricsIfNotYet turns its hint
    // fields back into AWT hints with toAwtHint and fractionalMetricsAwtHint to reproduce the same
    // render context.
    val key = FontMetricsKey(
      fontType,
      fontStyle,
      fontSize,
      transform.scaleX.toFloat(),
      textAntiAliasingHintToLx(antialiasingHint),
      fractionalMetricsEnabled(fractionalMetricsHint)
    )
    return FontMetrics(key, characterAdvances)
  }

  /**
   * Expands one font variant into entries for every scale, choosing the primary hints by font type
   * and adding extra hint combinations only where editor and UI hints differ.
   */
  private fun captureMetrics(
    scales: List<Double>,
    editorAAHint: Any,
    uiAAHint: Any,
    editorFMHint: Any,
    uiFMHint: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> {
    // Yields between one and three entries per scale, concatenated in scale order; an empty scale
    // list gives an empty result.
    return scales.flatMap { scale ->
      val transform = AffineTransform.getScaleInstance(scale, scale)
      mutableListOf<FontMetrics>().apply {
        val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
        val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
        captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint, fmHint).also(::add)
        // Also capture the hint combinations that differ between the editor and the UI:
        if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAAHint != uiAAHint) {
          captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, if (fontType == FontType.Editor) uiFMHint else editorFMHint).also(::add)
        }
        // Only for editor fonts whose antialiasing and fractional hints both differ, this adds the
        // UI antialiasing plus editor fractional metrics pairing, giving three entries per scale.
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint).also(::add)
        }
      }
    }
  }

  // 110% of the base UI font size, rounded to a whole number
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // For example, a base size of 13 gives 14.3, which rounds to 14, and 12 gives 13.2, which
    // rounds to 13.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * With a base size of 13 this yields 14 plain, 13 bold, 13 plain, 12, 11 and 9 plain, and each
   * pair becomes one UI font variant in getTextRenderingProperties.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    val aiPanelDefaultFontSize = aiPanelDefaultFontSize(baseUiFontSize)
    return listOf(
      Pair(aiPanelDefaultFontSize, Font.PLAIN),

      Pair(baseUiFontSize, Font.BOLD),
      Pair(baseUiFontSize, Font.PLAIN),

      Pair((baseUiFontSize - 1), Font.PLAIN),
      Pair((baseUiFontSize - 2), Font.PLAIN),

      Pair((baseUiFontSize - 4), Font.PLAIN),
    )
  }

  /**
   * Reads the current UI and editor hints and monitor scales, then measures the UI, editor and
   * monospaced fonts, each only when its name matches the expected family; a font that does not
   * match contributes an empty list instead.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Passed as the method key to every decodeString call in this method, so each id and seed pair
    // below resolves only together with this value.
    val stringKey = 35281962205123L.toInt()
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.getEditorFractionalMetricsHint()
    val scales = this.monitorScales.value
    logger.info(
      decodeString(1194178770 - 22923, -1194178770 - -33357, stringKey) +
      textAntiAliasingHintToLx(uiAAHint!!) +
      decodeString(1194178770 - 22930, -1194178770 - -39932, stringKey) +
      fractionalMetricsEnabled(uiFMHint) +
      decodeString(1194178770 - 22929, 1194178770 - 28581, stringKey) +
      textAntiAliasingHintToLx(editorAAHint!!) +
      decodeString(1194178770 - 22928, 1194178770 - 34385, stringKey) +
      fractionalMetricsEnabled(editorFMHint) +
      decodeString(1194178770 - 22927, -1194178770 - -41067, stringKey) +
      scales
    )

    // Font metrics of the UI font:
    val uiFont = UIManager.getFont(decodeString(1194178770 - 22918, -1194178770 - -43586, stringKey))
    // Only measures the UI font when its name equals the decoded family name; otherwise the else
    // branch logs and returns nothing for UI text.
    val uiFontMetrics = if (uiFont.name == decodeString(1194178770 - 22917, -1194178770 - -37189, stringKey)) {
      val metrics = mutableListOf<FontMetrics>()
      // Each size and style variant is derived from the UI font, so every variant shares its
      // family and only size and style change.
      typicallyUsedFontVariants(uiFont.size2D).forEach { (fontSize, fontStyle) ->
        val font = uiFont.deriveFont(fontStyle, fontSize)
        metrics.addAll(
          captureMetrics(
            scales,
            editorAAHint,
            uiAAHint,
            editorFMHint,
            uiFMHint,
            FontType.UI,
            font,
            fontStyle,
            fontSize
          )
        )
      }
      // Logs the distinct sizes actually captured, which can be fewer than the six variants if
      // some sizes coincide.
      logger.info(
        decodeString(1194178770 - 22916, -1194178770 - -28708, stringKey) + uiFont.name +
        decodeString(1194178770 - 22915, -1194178770 - -31940, stringKey) + metrics.map { it.key.fontSize }.distinct()
      )
      metrics
    } else {
      logger.info(decodeString(1194178770 - 22922, 1194178770 - 40606, stringKey))
      emptyList()
    }

    // Font metrics of the editor font:
    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamilyName = editorFontPreferences.fontFamily
    // The editor font is measured only when the scheme's family equals the decoded name, and the
    // fonts are built through FontFamilyService with the scheme's regular and bold subfamilies.
    val editorFontMetrics = if (editorFontFamilyName == decodeString(1194178770 - 22919, -1194178770 - -38332, stringKey)) {
      val metrics = mutableListOf<FontMetrics>()
      // Font sizes: the editor font size, the UI font size and the AI panel default font size
      val fontSizes = setOf(
        editorFontPreferences.getSize2D(editorFontFamilyName),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D)
      )
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily
      // Each size is measured in all four style values, so the list holds sizes times 4 times the
      // per-scale entries of the plural captureMetrics.
      fontSizes.forEach { fontSize ->
        // (0..3) corresponds to PLAIN/BOLD/ITALIC/BOLD | ITALIC font styles
        (0..3).forEach { fontStyle ->
          val font = FontFamilyService.getFont(
            editorFontFamilyName,
            regularSubFamily,
            boldSubFamily,
            fontStyle,
            fontSize
          )
          metrics.addAll(
            captureMetrics(
              scales,
              editorAAHint,
              uiAAHint,
              editorFMHint,
              uiFMHint,
              FontType.Editor,
              font,
              fontStyle,
              fontSize
            )
          )
        }
      }
      logger.info(
        decodeString(1194178770 - 22909, -1194178770 - -47295, stringKey) + editorFontFamilyName +
        decodeString(1194178770 - 22908, -1194178770 - -36450, stringKey) + fontSizes
      )
      metrics
    } else {
      logger.info(decodeString(1194178770 - 22907, -1194178770 - -46929, stringKey))
      emptyList()
    }

    // Font metrics of the monospaced font:
    val monospacedFont = UIManager.getFont(decodeString(1194178770 - 22914, 1194178770 - 22071, stringKey))
    // Only the monospaced font's own size and the plain style are measured, and, as captureMetrics
    // never adds extra hint pairs for this type, exactly one entry per scale is produced.
    val monospacedFontMetrics = if (monospacedFont.name == decodeString(1194178770 - 22913, -1194178770 - -26041, stringKey)) {
      val fontSize = monospacedFont.size2D
      val metrics = captureMetrics(
        scales,
        editorAAHint,
        uiAAHint,
        editorFMHint,
        uiFMHint,
        FontType.Monospaced,
        monospacedFont,
        Font.PLAIN,
        fontSize
      )
      logger.info(decodeString(1194178770 - 22912, 1194178770 - 28954, stringKey) + fontSize)
      metrics
    } else {
      logger.info(decodeString(1194178770 - 22911, 1194178770 - 37314, stringKey))
      emptyList()
    }

    // The combined list is what updateFontMetrics copies into sentMetricsKeys, so every key here
    // counts as already known remotely.
    return RemoteTextRenderingProperties(
      textAntiAliasingHintToLx(uiAAHint),
      fractionalMetricsEnabled(uiFMHint),
      textAntiAliasingHintToLx(editorAAHint),
      fractionalMetricsEnabled(editorFMHint),
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  /**
   * Sets up every trigger that rebuilds and resends the snapshot, and each one ends with the given
   * lifetime or the disposable nested in it.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 139338846566913L.toInt()
    // A Disposable nested in the lifetime, needed because the message bus connection and registry
    // listeners take a Disposable rather than a Lifetime.
    val hostLifetime = lifetime.createNestedDisposable()
    // Display changes may arrive off the UI thread, so the scale recomputation is moved onto it
    // before touching monitorScales.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Scales are filled before the listener is attached; any later change to the scale list then
    // triggers updateFontMetrics.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val connection = ApplicationManager.getApplication().messageBus.connect(hostLifetime)
    // A look and feel change can replace the UI and monospaced fonts, so the whole snapshot is
    // rebuilt.
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    // A color scheme change can change the editor font family, size or subfamilies that
    // getTextRenderingProperties reads.
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })

    // Registry callbacks are sent to the UI thread before resending, matching the threading of the
    // other triggers.
    Registry.get(decodeString(-1517528460 - -38, 1517528460 + 1974, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, hostLifetime)
    Registry.get(decodeString(-1517528460 - -39, -1517528460 - 3251, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, hostLifetime)
  }

  /**
   * Keys reported by onMisSizedTextRendering that wait for the next flush; an empty set marks that
   * no flush is scheduled yet.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys already known remotely, either from the last full snapshot or from earlier on-demand
   * sends.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * For each key not yet in sentMetricsKeys, rebuilds the font from the key's type, style and
   * size, measures it at the key's scale and hints, and fires all new entries in one signal.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 5393780104866L.toInt()
    val remotelyUnknownFontMetrics = mutableListOf<FontMetrics>()
    keys.forEach { key ->
      if (sentMetricsKeys.add(key)) {
        // The font is rebuilt from current settings rather than stored, so each key must carry
        // enough data to recreate it.
        val font = when (key.fontType) {
             FontType.UI -> UIManager.getFont(decodeString(698865240 - 22616, 698865240 - 50210, stringKey))
                         .deriveFont(key.style, key.fontSize)
         FontType.Editor -> {
                            val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
                            val fontFamilyName = decodeString(698865240 - 22609, 698865240 - 41114, stringKey)
                            FontFamilyService.getFont(fontFamilyName, fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize)
                         }
         FontType.Monospaced -> UIManager.getFont(decodeString(698865240 - 22613, 698865240 - 54808, stringKey))
                                .deriveFont(key.style, key.fontSize)
        }
        val scale = key.monitorScale
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val metrics = captureMetrics(
          key.fontType,
          font,
          key.style,
          key.fontSize,
          transform,
          key.antiAliasing.toAwtHint(),
          key.fractionalMetrics.fractionalMetricsAwtHint()
        )
        logger.info(decodeString(698865240 - 22614, -698865240 - -36686, stringKey) + key)
        remotelyUnknownFontMetrics.add(metrics)
      }
      else {
        if (logger.isDebugEnabled) {
          logger.debug(
            decodeString(698865240 - 22603, -698865240 - -39397, stringKey) + key +
            decodeString(698865240 - 22604, 698865240 - 28051, stringKey),
            null
          )
        }
      }
    }
    // Nothing is fired when every key was already sent.
    if (remotelyUnknownFontMetrics.isNotEmpty()) {
      val fontMetricsSignal = session.additionalFontMetrics
      fontMetricsSignal.fire(remotelyUnknownFontMetrics)
    }
  }

  /**
   * When enabled by a registry flag, turns the graphics context's current font and hints into a
   * key for the three known families and queues it for one batched send on the Swing thread.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 58822567072584L.toInt()
    if (Registry.`is`(decodeString(1305063990 - 65126, 1305063990 - 56661, stringKey), false)) {
      val font = g.font
      // Any family other than the three decoded names returns here, so only fonts this class can
      // recreate are queued.
      val fontType = when (font.family) {
        decodeString(1305063990 - 65095, -1305063990 - -46226, stringKey) -> FontType.UI
        decodeString(1305063990 - 65097, 1305063990 - 47586, stringKey) -> FontType.Editor
        decodeString(1305063990 - 65096, -1305063990 - -49893, stringKey) -> FontType.Monospaced
        else -> return
      }
      val fontStyle = font.style
      val fontSize = font.size2D
      // The scale comes from the device configuration's default transform, matching how
      // updateMonitorScales computes the scales.
      val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
      val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
      val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
      val key = FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        monitorScale,
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint)
      )
      // Read before adding so that only the first key of a batch schedules a flush; later keys
      // join the pending set.
      val shouldSendLater = scheduledMetricsKeys.isEmpty()
      // A key already pending returns early, so duplicate reports in the same batch schedule
      // nothing.
      if (!scheduledMetricsKeys.add(key)) return
      if (shouldSendLater) {
        // The flush sends the whole pending set and then clears it, which makes the next reported
        // key schedule a new flush.
        SwingUtilities.invokeLater {
          sendMetricsIfNotYet(session, scheduledMetricsKeys)
          scheduledMetricsKeys.clear()
        }
      }
    }
  }

  /**
   * Runs only when its registry flag is set; it replaces the session's properties with a fresh
   * snapshot and resets sentMetricsKeys to exactly that snapshot's keys.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 102168705211365L.toInt()
    if (Registry.`is`(decodeString(-23199390 - -14822, -23199390 - -4144, stringKey), false)) {
      val textRenderingProps = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProps)
      // Clearing first drops keys sent on demand earlier, so they will be measured and sent again
      // if reported after this snapshot.
      sentMetricsKeys.clear()
      sentMetricsKeys.addAll(textRenderingProps.fontMetrics.map { it.key })
    }
  }

  /**
   * Holds the packed string table and the decoder that turns an id, seed and method key into a
   * cached string.
   */
  private companion object {
    // Per-position masks used to unpack the encoded string table
    private val CHUNK_MASKS = intArrayOf(101, 38, 37, 25, 27, 96, 119)

    // Maps the first character of an encoded string to the offset of its key
    private val KEY_OFFSETS = intArrayOf(
      218, 181, 106, 222, 76, 32, 137, 5, 143, 239,
      37, 188, 149, 27, 16, 80, 117, 47, 162, 19,
      88, 183, 229, 213, 72, 90, 113, 66, 139, 241,
      128, 108, 26, 36, 185, 97, 247, 144, 4, 203,
      198, 160, 53, 81, 192, 99, 22, 175, 0, 57,
      200, 189, 102, 111, 86, 159, 171, 235, 2, 101,
      74, 207, 164, 33, 191, 253, 219, 21, 96, 147,
      246, 194, 41, 64, 170, 234, 172, 195, 225, 236,
      52, 150, 226, 221, 153, 214, 127, 77, 148, 130,
      93, 244, 135, 206, 100, 25, 193, 84, 83, 11,
      251, 177, 155, 3, 216, 14, 15, 114, 166, 140,
      133, 187, 174, 43, 156, 85, 157, 31, 112, 24,
      152, 232, 179, 105, 224, 89, 228, 73, 196, 61,
      69, 212, 55, 123, 199, 62, 59, 167, 250, 29,
      79, 75, 54, 209, 131, 197, 104, 95, 190, 201,
      233, 227, 10, 180, 163, 223, 40, 158, 44, 125,
      243, 67, 142, 71, 136, 103, 215, 184, 252, 56,
      208, 6, 240, 35, 122, 145, 20, 161, 49, 48,
      12, 42, 28, 202, 124, 87, 210, 34, 110, 7,
      60, 237, 248, 255, 121, 13, 154, 169, 249, 70,
      254, 165, 182, 50, 30, 118, 119, 151, 126, 51,
      92, 146, 1, 9, 17, 168, 18, 98, 8, 204,
      45, 65, 23, 238, 58, 186, 173, 39, 116, 107,
      68, 115, 129, 38, 217, 205, 245, 46, 109, 82,
      132, 120, 220, 91, 141, 211, 63, 138, 178, 230,
      94, 231, 78, 176, 134, 242
    )

    /**
     * Filled once in init; decodeString reads an entry by slot and stores its result in
     * decodedStrings at the same index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // The table has 45 slots, the same size as decodedStrings, so every slot index below 45 maps
      // to one cached entry.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var chunkLength = 70
      var chunkKey = 66
      var lastPart = false
      var position = -1
      // The table is packed as length-prefixed chunks in two parts
      while (true) {
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
        }
        else if (lastPart) {
          break
        }
        else {
          lastPart = true
          data = ""
          chunkLength = 2
          chunkKey = 68
          position = -1
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    /**
     * XORs each character with chunkKey combined with a mask that repeats every seven positions,
     * and interns the result.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (chunkKey xor CHUNK_MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches the result
    fun decodeString(id: Int, seed: Int, methodKey: Int): String {
      // The slot is the low 16 bits of id, method key and a constant XORed together, so the same
      // id with a different method key selects a different slot.
      val slot = (id xor methodKey xor 0xffffa087.toInt()) and 0xffff
      // Each slot is decoded once; later calls return the cached string regardless of the seed
      // passed.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded character's low byte picks an offset from KEY_OFFSETS that is
        // subtracted from both starting keys.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor methodKey
        // The starting keys come from the low and second bytes of seed xor methodKey, minus the
        // offset and wrapped into 0..255; for example a low byte of 10 with offset 20 gives -10,
        // then 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Each key is rotated right by three bits within a byte and mixed with the character
            // just decoded, so every character depends on the decoded ones before it at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The interned result is stored so the XOR pass runs once per slot.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
