/*
 * Measures character advance widths for the UI, editor and monospaced fonts and publishes them on
 * a RemoteControlSession, together with the current antialiasing and fractional-metrics settings.
 * initialize wires display, look-and-feel, color-scheme and registry changes into
 * updateFontMetrics, which sends a full RemoteTextRenderingProperties snapshot built by
 * getTextRenderingProperties. Each snapshot multiplies font variants by the distinct monitor
 * scales and by the hint combinations that captureMetricsForScales chooses. Later,
 * onMisSizedTextRendering batches FontMetricsKeys seen at draw time, and sendMetricsIfNotYet sends
 * only the keys that are not yet in sentMetricsKeys. That set is shared state: updateFontMetrics
 * resets it to the snapshot's keys, and on-demand sends add to it.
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
import sun.java2d.SunGraphicsEnvironment
import kotlin.math.roundToInt

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies getMetrics and codePointWidth, which are the only measuring calls captureMetrics
   * makes.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * The cast throws ClassCastException when the reporter is constructed if the local environment
   * is not a SunGraphicsEnvironment.
   */
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Distinct, ascending horizontal scale factors of all screens. initialize advises it, so every
   * new value triggers a full metrics update.
   */
  private val monitorScales = Property<List<Double>>(emptyList())

  private fun updateMonitorScales() {
    // Example: three screens at 1.0, 2.0 and 1.0 give [1.0, 2.0], so metrics are captured once per
    // distinct scale.
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Rounds to a whole point size: a 13f base gives 14.3, which becomes 14f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Default font size of the AI panel, slightly larger than the base UI font size.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Six (size, style) pairs with no filtering of the sizes. A 13f base yields (14, PLAIN), (13,
   * BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN).
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
      Pair(baseUiFontSize, Font.BOLD),
      Pair(baseUiFontSize, Font.PLAIN),

      Pair(baseUiFontSize - 1, Font.PLAIN),
      Pair(baseUiFontSize - 2, Font.PLAIN),
      Pair(baseUiFontSize - 4, Font.PLAIN),
    )
  }

  /**
   * Builds one FontMetrics entry for a single font at one transform and hint pair. The key stores
   * the transform's X scale and the hints converted by textAntiAliasingHintToLx and
   * fractionalMetricsEnabled, so two entries with equal converted hints produce equal keys.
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
    // 128 widths indexed by code point, so ascii[65] is the advance of 'A' under this render
    // context.
    val ascii = (0..127).map { fontMetricsAccessor.codePointWidth(metrics, it) }.toFloatArray()

    // Editor fonts are measured through their fallback font, so the CJK and Hangul widths come
    // from a font that can draw those glyphs; UI and monospaced fonts are measured as given.
    val fontForNonAscii = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val nonAsciiFontMetrics = fontMetricsAccessor.getMetrics(fontForNonAscii, frc)
    val cjkCharacterWidth = fontMetricsAccessor.codePointWidth(nonAsciiFontMetrics, '一'.code) // CJK Ideograph U+4E00
    val hangulCharacterWidth = fontMetricsAccessor.codePointWidth(nonAsciiFontMetrics, '가'.code) // Hangul Syllable U+AC00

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
        ascii = ascii,
        cjk = cjkCharacterWidth,
        hangul = hangulCharacterWidth
      )
    )
  }

  /**
   * Reads the UI and editor hints once, then captures metrics for each of three font kinds only
   * when the current font name equals a stored string; otherwise that kind logs and contributes an
   * empty list. All captures share one snapshot of the monitor scales and hints, so the reported
   * settings and keys stay consistent.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Seed shared by every decryptString call in this method; together with each index it selects
    // the cached string slot.
    val seed = 128712395784155L.toInt()
    val adjustedTextAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val adjustedFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val adjustedEditorTextAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val adjustedEditorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    // If no scales have been recorded yet, captureMetricsForScales maps over an empty list, and
    // every fontMetrics list below comes out empty.
    val monitorScales = monitorScales.value
    val textAntialiasing = adjustedTextAntialiasingHint.textAntiAliasingHintToLx()
    val fractionalMetrics = adjustedFractionalMetricsHint.fractionalMetricsEnabled()
    val editorTextAntialiasing = adjustedEditorTextAntialiasingHint.textAntiAliasingHintToLx()
    val editorFractionalMetrics = adjustedEditorFractionalMetricsHint.fractionalMetricsEnabled()

    logger.info(decryptString(-815848139, -815846635, seed) + textAntialiasing + decryptString(-815848142, 815830982, seed) + fractionalMetrics + decryptString(-815848141, -815834905, seed) + editorTextAntialiasing + decryptString(-815848144, 815838600, seed) + editorFractionalMetrics + decryptString(-815848143, -815857114, seed) + monitorScales)

    val uiFont = UIManager.getFont(decryptString(-815848130, -815829594, seed))
    val uiFontMetrics = if (uiFont.name == decryptString(-815848129, 815834972, seed)) {
      // Each of the six variants is derived from the current UI font and captured at every scale
      // with the UI hints, plus any extra hint variants.
      val fontMetrics = typicallyUsedFontVariants(uiFont.size2D).flatMap { (fontSize, fontStyle) ->
        val font = uiFont.deriveFont(fontStyle, fontSize)
        captureMetricsForScales(monitorScales, adjustedEditorTextAntialiasingHint, adjustedTextAntialiasingHint, adjustedEditorFractionalMetricsHint, adjustedFractionalMetricsHint, FontType.UI, font, fontStyle, fontSize)
      }
      // Logs the distinct sizes actually captured, for example [14.0, 13.0, 12.0, 11.0, 9.0] for a
      // 13f base.
      logger.info(decryptString(-815848132, 815845242, seed) + uiFont.name + decryptString(-815848131, -815851129, seed) + fontMetrics.map { it.key.fontSize }.distinct())
      fontMetrics
    } else {
      logger.info(decryptString(-815848134, -815855164, seed))
      emptyList<FontMetrics>()
    }

    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFamilyName = editorFontPreferences.fontFamily
    val editorFontMetrics = if (editorFamilyName == decryptString(-815848135, -815825065, seed)) {
      // A set removes duplicate sizes: editor 13, UI 13 and AI panel 14 give {13, 14}. Each
      // remaining size is then captured in four styles.
      val fontSizes = setOf(
        editorFontPreferences.getSize2D(editorFamilyName),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D)
      )
      val regular = editorFontPreferences.regularSubFamily
      val bold = editorFontPreferences.boldSubFamily
      // Fonts are built through FontFamilyService with the scheme's regular and bold subfamilies,
      // so bold and italic faces resolve the same way the editor resolves them.
      val fontMetrics = fontSizes.flatMap { fontSize ->
        captureMetricsForScales(monitorScales, adjustedEditorTextAntialiasingHint, adjustedTextAntialiasingHint, adjustedEditorFractionalMetricsHint, adjustedFractionalMetricsHint, FontType.Editor, FontFamilyService.getFont(editorFamilyName, regular, bold, Font.PLAIN, fontSize), Font.PLAIN, fontSize) +
        captureMetricsForScales(monitorScales, adjustedEditorTextAntialiasingHint, adjustedTextAntialiasingHint, adjustedEditorFractionalMetricsHint, adjustedFractionalMetricsHint, FontType.Editor, FontFamilyService.getFont(editorFamilyName, regular, bold, Font.BOLD, fontSize), Font.BOLD, fontSize) +
        captureMetricsForScales(monitorScales, adjustedEditorTextAntialiasingHint, adjustedTextAntialiasingHint, adjustedEditorFractionalMetricsHint, adjustedFractionalMetricsHint, FontType.Editor, FontFamilyService.getFont(editorFamilyName, regular, bold, Font.ITALIC, fontSize), Font.ITALIC, fontSize) +
        captureMetricsForScales(monitorScales, adjustedEditorTextAntialiasingHint, adjustedTextAntialiasingHint, adjustedEditorFractionalMetricsHint, adjustedFractionalMetricsHint, FontType.Editor, FontFamilyService.getFont(editorFamilyName, regular, bold, Font.BOLD or Font.ITALIC, fontSize), Font.BOLD or Font.ITALIC, fontSize)
      }
      logger.info(decryptString(-815848153, -815835098, seed) + editorFamilyName + decryptString(-815848156, -815835025, seed) + fontSizes)
      fontMetrics
    } else {
      logger.info(decryptString(-815848155, -815848476, seed))
      emptyList<FontMetrics>()
    }

    val monospacedFont = UIManager.getFont(decryptString(-815848158, -815856253, seed))
    // The monospaced font is captured only in plain style at its own size, with UI hints and no
    // extra variants.
    val monospacedFontMetrics = monospacedFont.size2D.let { fontSize ->
      if (monospacedFont.name == decryptString(-815848157, -815830890, seed)) {
        val metrics = captureMetricsForScales(monitorScales, adjustedEditorTextAntialiasingHint, adjustedTextAntialiasingHint, adjustedEditorFractionalMetricsHint, adjustedFractionalMetricsHint, FontType.Monospaced, monospacedFont, Font.PLAIN, fontSize)
        logger.info(decryptString(-815848160, -815845398, seed) + fontSize)
        metrics
      } else {
        logger.info(decryptString(-815848159, -815849984, seed))
        emptyList<FontMetrics>()
      }
    }

    // The font metrics are concatenated in the order UI, then editor, then monospaced.
    return RemoteTextRenderingProperties(
      textAntialiasingHint = textAntialiasing,
      fractionalMetrics = fractionalMetrics,
      editorTextAntialiasingHint = editorTextAntialiasing,
      editorFractionalMetrics = editorFractionalMetrics,
      fontMetrics = uiFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  /**
   * Connects every source of change to updateFontMetrics. Display changes go through
   * updateMonitorScales and the monitorScales property; look-and-feel and color-scheme events and
   * two registry values call updateFontMetrics directly.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val seed = 107373187847852L.toInt()
    // The message bus connection and both registry listeners are tied to this disposable, so they
    // are removed when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()
    addDisplayChangeListener(lifetime) {
      // Property writes are kept on the EDT, the same thread that handles the other update paths.
      UIUtil.invokeLaterIfNeeded(::updateMonitorScales)
    }
    // Fills the scales before advising, so the property holds the current screens when the
    // subscription starts.
    updateMonitorScales()
    monitorScales.advise(lifetime) { updateFontMetrics(session) }
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    // The registry callback is re-dispatched with invokeOnEdt, so getTextRenderingProperties
    // always runs on the EDT whichever thread changed the value.
    Registry.get(decryptString(994544733, 994573238, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
    Registry.get(decryptString(994544732, -994563845, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
  }

  /**
   * Keys already delivered to the session, either in the last full snapshot or through
   * additionalFontMetrics. This set is what makes on-demand sends skip duplicates.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Gated by a registry flag that defaults to false. It maps the drawing font's family to a
   * FontType through stored strings, returns on a null or unknown family, builds a key from the
   * graphics state and queues it for one batched send.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val seed = 51983247758942L.toInt()
    if (!Registry.`is`(decryptString(-1258582868, 1258569275, seed), false)) {
      return
    }
    val font = g.font
    val fontType = when (font.family ?: return) {
      decryptString(-1258582893, -1258564938, seed) -> FontType.UI
      decryptString(-1258582894, -1258555654, seed) -> FontType.Monospaced
      decryptString(-1258582895, 1258582134, seed) -> FontType.Editor
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // Same scale source as updateMonitorScales, so a key drawn on a known screen matches a
    // snapshot key for that scale.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val antiAliasing = antialiasingHint.textAntiAliasingHintToLx()
    val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled()
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antiAliasing, fractionalMetrics)
    // Checked before the add, so only the key that starts an empty batch schedules the flush; keys
    // arriving before it runs join the same batch.
    val isFirstKey = scheduledMetricsKeys.isEmpty()

    val uniqueKey = scheduledMetricsKeys.add(key)
    // A key already waiting in the batch is dropped here; keys that were sent earlier are filtered
    // out later in sendMetricsIfNotYet.
    if (!uniqueKey) {
      return
    }
    if (isFirstKey) {
      // The flush sends the whole batch, then clears it, so the next new key starts a fresh batch
      // and schedules another flush.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Keys waiting for the scheduled flush; empty whenever no flush is pending.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Rebuilds each unsent key's font and render context from the key's own fields and captures its
   * metrics. All new entries go out in one additionalFontMetrics event, and nothing is fired when
   * every key was already sent.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val seed = 46701039480849L.toInt()
    val additionalFontMetrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      // The add both tests and records, so a key is marked as sent before its metrics are
      // captured.
      val unique = sentMetricsKeys.add(key)
      if (!unique) {
        logger.debug { decryptString(-1860064556, -1860055544, seed) + key + decryptString(-1860064555, 1860049349, seed) }
        continue
      }
      val font = when (key.fontType) {
        FontType.UI -> UIManager.getFont(decryptString(-1860064551, 1860063021, seed)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          // For editor keys the family name is a stored string, not the scheme's fontFamily; only
          // the subfamilies come from the current preferences.
          FontFamilyService.getFont(decryptString(-1860064546, 1860064825, seed), editorFontPreferences.regularSubFamily, editorFontPreferences.boldSubFamily, key.style, key.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decryptString(-1860064550, -1860071407, seed)).deriveFont(key.style, key.fontSize)
      }
      // Uniform scale taken from the key, matching the AffineTransform.getScaleInstance(s, s) used
      // for snapshots.
      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
      val antialiasingHint = key.antiAliasing.toAwtHint()
      val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()
      val fontMetrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)
      logger.info(decryptString(-1860064549, -1860066786, seed) + key)
      additionalFontMetrics += fontMetrics
    }
    // Firing only when something is new avoids empty events when a whole batch was already sent.
    if (additionalFontMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(additionalFontMetrics)
    }
  }

  /**
   * For each scale, the base capture uses editor hints for Editor fonts and UI hints otherwise.
   * Editor fonts add (UI antialiasing, UI fractional) when either hint differs, and also (UI
   * antialiasing, editor fractional) when both differ. UI fonts add (UI antialiasing, editor
   * fractional) when the fractional hints differ, and monospaced fonts get the base capture only.
   * Example: two scales with an Editor font whose hints both differ give 3 captures per scale, 6
   * in total.
   */
  private fun captureMetricsForScales(monitorScales: List<Double>, editorTextAntialiasingHint: Any, adjustedTextAntialiasingHint: Any, editorFractionalMetricsHint: Any, adjustedFractionalMetricsHint: Any, fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
    return monitorScales.flatMap {
      val transform = AffineTransform.getScaleInstance(it, it)
      val textAntialiasingHint = if (fontType == FontType.Editor) editorTextAntialiasingHint else adjustedTextAntialiasingHint
      val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else adjustedFractionalMetricsHint
      val fontMetrics = mutableListOf(captureMetrics(fontType, font, fontStyle, fontSize, transform, textAntialiasingHint, fractionalMetricsHint))
      // Extra variant with the UI antialiasing and the other fractional metrics setting when the editor and UI settings differ.
      if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != adjustedFractionalMetricsHint) ||
          (fontType == FontType.Editor && editorTextAntialiasingHint != adjustedTextAntialiasingHint)) {
        // For Editor fonts this picks the UI fractional hint and for UI fonts the editor hint, in
        // each case the one the base capture did not use.
        val differentFractionalOptionFractionalMetricsHint = if (fontType == FontType.Editor) adjustedFractionalMetricsHint else editorFractionalMetricsHint
        fontMetrics += captureMetrics(fontType, font, fontStyle, fontSize, transform, adjustedTextAntialiasingHint, differentFractionalOptionFractionalMetricsHint)
      }
      // For the editor font, also the UI antialiasing combined with the editor fractional metrics.
      if (fontType == FontType.Editor && editorTextAntialiasingHint != adjustedTextAntialiasingHint && editorFractionalMetricsHint != adjustedFractionalMetricsHint) {
        fontMetrics += captureMetrics(fontType, font, fontStyle, fontSize, transform, adjustedTextAntialiasingHint, editorFractionalMetricsHint)
      }
      fontMetrics
    }
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    val seed = 64017057037525L.toInt()
    // Does nothing unless the registry flag is set, and in that case sentMetricsKeys is left
    // unchanged as well.
    if (Registry.`is`(decryptString(-569481710, -569487303, seed), false)) {
      val remoteTextRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(remoteTextRenderingProperties)
      // The set is reset to exactly the snapshot's keys, so on-demand sends from before are
      // forgotten and only keys outside this snapshot count as new.
      sentMetricsKeys.clear()
      for (fm in remoteTextRenderingProperties.fontMetrics) {
        sentMetricsKeys.add(fm.key)
      }
    }
  }

  /**
   * encryptedStrings is filled once in init; decryptedStrings caches each decoded entry at the
   * same slot.
   */
  private companion object {
    private val encryptedStrings = arrayOfNulls<String>(45)
    private val decryptedStrings = arrayOfNulls<String>(45)

    init {
      // Two blobs of length-prefixed chunks; the first chunk of each blob has a fixed length.
      var blob = ""
      var chunkLength = 70
      var offset = -1
      var blobKey = 85
      var count = 0
      var lastBlob = false
      while (true) {
        offset++
        encryptedStrings[count++] = unmaskChunk(blob.substring(offset, offset + chunkLength), blobKey)
        offset += chunkLength
        if (offset < blob.length) {
          chunkLength = blob[offset].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        chunkLength = 2
        offset = -1
        blobKey = 125
        lastBlob = true
      }
    }

    /**
     * Each character is XORed with blobKey combined with a mask that repeats every seven
     * positions, and the result is interned.
     */
    private fun unmaskChunk(chunk: String, blobKey: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 88
          1 -> 9
          2 -> 64
          3 -> 16
          4 -> 12
          5 -> 38
          else -> 24
        }
        chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes a stored string on first use and caches the result.
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of index xor seed xor a constant. It must land within 0..44,
      // or the array access throws.
      val slot = (index xor seed xor 0xffffdaed.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift is looked up from the low byte of the stored string's first
        // character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 43
          1 -> 34
          2 -> 117
          3 -> 162
          4 -> 88
          5 -> 134
          6 -> 14
          7 -> 243
          8 -> 85
          9 -> 119
          10 -> 42
          11 -> 75
          12 -> 135
          13 -> 37
          14 -> 154
          15 -> 107
          16 -> 111
          17 -> 7
          18 -> 133
          19 -> 0
          20 -> 33
          21 -> 225
          22 -> 253
          23 -> 81
          24 -> 55
          25 -> 152
          26 -> 167
          27 -> 78
          28 -> 222
          29 -> 187
          30 -> 169
          31 -> 229
          32 -> 241
          33 -> 24
          34 -> 91
          35 -> 249
          36 -> 212
          37 -> 144
          38 -> 70
          39 -> 100
          40 -> 96
          41 -> 105
          42 -> 130
          43 -> 158
          44 -> 92
          45 -> 237
          46 -> 206
          47 -> 53
          48 -> 224
          49 -> 156
          50 -> 2
          51 -> 234
          52 -> 3
          53 -> 181
          54 -> 194
          55 -> 140
          56 -> 93
          57 -> 90
          58 -> 11
          59 -> 210
          60 -> 41
          61 -> 252
          62 -> 22
          63 -> 173
          64 -> 115
          65 -> 80
          66 -> 247
          67 -> 139
          68 -> 116
          69 -> 49
          70 -> 168
          71 -> 54
          72 -> 76
          73 -> 18
          74 -> 15
          75 -> 74
          76 -> 48
          77 -> 191
          78 -> 40
          79 -> 125
          80 -> 221
          81 -> 203
          82 -> 9
          83 -> 36
          84 -> 62
          85 -> 84
          86 -> 106
          87 -> 120
          88 -> 244
          89 -> 67
          90 -> 38
          91 -> 204
          92 -> 199
          93 -> 255
          94 -> 213
          95 -> 109
          96 -> 177
          97 -> 240
          98 -> 230
          99 -> 56
          100 -> 72
          101 -> 153
          102 -> 44
          103 -> 98
          104 -> 189
          105 -> 209
          106 -> 178
          107 -> 226
          108 -> 248
          109 -> 186
          110 -> 46
          111 -> 127
          112 -> 63
          113 -> 13
          114 -> 184
          115 -> 89
          116 -> 35
          117 -> 160
          118 -> 175
          119 -> 122
          120 -> 239
          121 -> 4
          122 -> 86
          123 -> 82
          124 -> 5
          125 -> 142
          126 -> 155
          127 -> 236
          128 -> 250
          129 -> 198
          130 -> 170
          131 -> 195
          132 -> 103
          133 -> 58
          134 -> 68
          135 -> 131
          136 -> 95
          137 -> 87
          138 -> 52
          139 -> 101
          140 -> 12
          141 -> 16
          142 -> 165
          143 -> 126
          144 -> 233
          145 -> 79
          146 -> 20
          147 -> 228
          148 -> 124
          149 -> 246
          150 -> 232
          151 -> 182
          152 -> 17
          153 -> 97
          154 -> 242
          155 -> 23
          156 -> 149
          157 -> 25
          158 -> 192
          159 -> 207
          160 -> 146
          161 -> 254
          162 -> 51
          163 -> 27
          164 -> 211
          165 -> 163
          166 -> 197
          167 -> 171
          168 -> 193
          169 -> 136
          170 -> 235
          171 -> 223
          172 -> 166
          173 -> 176
          174 -> 64
          175 -> 137
          176 -> 65
          177 -> 99
          178 -> 219
          179 -> 238
          180 -> 231
          181 -> 114
          182 -> 214
          183 -> 71
          184 -> 217
          185 -> 83
          186 -> 77
          187 -> 66
          188 -> 164
          189 -> 185
          190 -> 39
          191 -> 138
          192 -> 202
          193 -> 251
          194 -> 104
          195 -> 1
          196 -> 112
          197 -> 6
          198 -> 121
          199 -> 128
          200 -> 110
          201 -> 108
          202 -> 47
          203 -> 30
          204 -> 227
          205 -> 145
          206 -> 21
          207 -> 148
          208 -> 61
          209 -> 129
          210 -> 205
          211 -> 132
          212 -> 220
          213 -> 172
          214 -> 183
          215 -> 245
          216 -> 180
          217 -> 59
          218 -> 45
          219 -> 190
          220 -> 19
          221 -> 10
          222 -> 113
          223 -> 102
          224 -> 200
          225 -> 73
          226 -> 147
          227 -> 179
          228 -> 141
          229 -> 118
          230 -> 159
          231 -> 123
          232 -> 196
          233 -> 174
          234 -> 32
          235 -> 57
          236 -> 8
          237 -> 208
          238 -> 216
          239 -> 157
          240 -> 150
          241 -> 143
          242 -> 29
          243 -> 31
          244 -> 161
          245 -> 188
          246 -> 151
          247 -> 201
          248 -> 50
          249 -> 26
          250 -> 28
          251 -> 60
          252 -> 215
          253 -> 69
          254 -> 218
          else -> 94
        }
        // Two 8-bit starting keys come from the low and second bytes of key xor seed, each reduced
        // by the shift and wrapped into 0..255. For example, a low byte of 10 with a shift of 43
        // gives -33, which wraps to 223.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and XORed with the character just decoded, so each key depends on
        // earlier results and decoding must run front to back.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot return the same instance without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
