/*
 * Measures character advance widths on this host for chosen fonts, rendering hints and monitor
 * scales, and pushes them to a remote session. initialize hooks display, look-and-feel, color
 * scheme and registry changes, and each of them ends in updateFontMetrics. That method builds a
 * full RemoteTextRenderingProperties snapshot through getTextRenderingProperties and resets
 * sentMetricsKeys to the snapshot's keys. Separately, onMisSizedTextRendering collects keys for
 * fonts drawn without known metrics, and a single deferred Swing task hands them to
 * sendMetricsIfNotYet, which sends only keys not yet recorded. Log texts, font names and registry
 * keys come from an encoded table in the companion and are decoded on first use.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.FontPreferences
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.application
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

private val logger: Logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Reports font metrics to the thin client.
 */
internal class ThinClientFontMetricsReporter {

  // Shared by all instances: init fills encryptedStrings once, and decryptString decodes entries
  // on demand and keeps each result in decryptedStrings.
  private companion object {
    /**
     * Cycled by character position (j % 7) and XORed with a block's key to undo the first encoding
     * layer in init.
     */
    private val SEGMENT_MASKS = intArrayOf(93, 22, 107, 111, 73, 80, 25)

    /**
     * Looked up by the low byte of an entry's first character; the value is subtracted from both
     * rolling keys in decryptString.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      172, 220, 175, 225, 227, 189, 7, 84, 73, 155,
      243, 57, 90, 4, 71, 188, 254, 247, 46, 31,
      157, 177, 105, 26, 77, 245, 83, 171, 251, 66,
      191, 44, 223, 216, 125, 193, 24, 132, 12, 78,
      23, 152, 133, 108, 87, 212, 37, 88, 213, 124,
      29, 255, 140, 239, 196, 154, 11, 95, 79, 198,
      126, 195, 174, 151, 242, 40, 34, 68, 27, 184,
      0, 150, 58, 5, 111, 103, 200, 1, 122, 253,
      237, 147, 36, 41, 252, 69, 65, 135, 80, 244,
      22, 134, 156, 113, 169, 107, 97, 202, 178, 74,
      176, 25, 43, 222, 39, 123, 106, 67, 215, 42,
      230, 110, 92, 179, 21, 180, 30, 173, 129, 102,
      104, 47, 238, 141, 229, 197, 28, 231, 139, 53,
      114, 250, 153, 249, 120, 75, 121, 208, 137, 14,
      76, 63, 143, 158, 3, 33, 17, 8, 115, 144,
      18, 235, 54, 48, 214, 219, 9, 130, 10, 199,
      167, 72, 119, 160, 211, 248, 246, 16, 131, 19,
      187, 118, 204, 81, 205, 45, 203, 182, 91, 234,
      70, 226, 210, 51, 145, 82, 49, 232, 60, 55,
      224, 194, 162, 166, 117, 218, 207, 15, 136, 38,
      221, 181, 109, 148, 56, 164, 86, 163, 59, 192,
      100, 62, 209, 240, 149, 85, 233, 93, 52, 2,
      241, 185, 35, 190, 228, 168, 50, 6, 101, 159,
      142, 64, 206, 20, 138, 96, 32, 183, 186, 217,
      112, 13, 99, 170, 94, 61, 89, 98, 127, 146,
      236, 161, 165, 116, 128, 201,
    )

    /** Encoded string table; entries are decoded lazily by [decryptString]. */
    private val encryptedStrings: Array<String?>

    /**
     * Runs parallel to encryptedStrings over the same 45 slots; a non-null slot has already been
     * decoded and is returned as is.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits each data block into segments and stores them one per slot in order. Each character
     * is XORed with the block key combined with SEGMENT_MASKS[j % 7], and the result is interned.
     */
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      // Each data block is a sequence of length-prefixed segments, the first segment's length is given separately
      for ((data, firstLength, xorKey) in listOf(Triple("", 'F'.code, 97), Triple("", 2, 12))) {
        // The first segment's length comes from the triple; every later segment is preceded by one
        // character whose code is its length.
        var position = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          var j = 0
          do {
            chars[j] = (chars[j].code xor (xorKey xor SEGMENT_MASKS[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          position += length
          // The loop ends once a segment reaches the end of the block, so no length character
          // follows the last segment.
          if (position >= data.length) break
          // For example, a length character with code 5 means the next five characters form the
          // following segment.
          length = data[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * Maps indexPart and seed to a slot via XOR with 0x1f4d, masked to 16 bits; the result must
     * fall within the 45 slots. Two rolling keys are used: the low byte and the next byte of
     * keyPart xor seed, each reduced by the table offset.
     */
    private fun decryptString(indexPart: Int, keyPart: Int, seed: Int): String {
      val slot = (indexPart xor seed xor 0x1f4d) and 0xffff
      // The cache makes every slot decode at most once, so repeated log calls cost one array read.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val offset = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = keyPart xor seed
      // Wraps into 0..255; for example, a low byte of 10 and an offset of 30 give -20, which
      // becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even positions use evenKey and odd positions use oddKey, so each decoded character depends
      // on earlier characters of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within eight bits and then mixes in the decoded character;
          // for example, key 1 rotates to 32 (0 | 32), and the mask drops bits above 255.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }

  // Gives metrics objects and per-code-point widths for a font under an explicit FontRenderContext
  // rather than a Graphics.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  // The cast throws if the local environment is a different class; it is used only to list screen
  // devices.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  // Holds the sorted, distinct horizontal scales of all screens. It starts empty, and an empty
  // list makes every capture group produce no metrics.
  private val monitorScales = Property<List<Double>>(emptyList())

  /** Font metrics keys that metrics were ever sent for (used to avoid sending metrics repeatedly). */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

  /** Font metrics keys that will be sent at the next scheduled time. */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // For example, screens at 1.0, 2.0 and 1.0 give [1.0, 2.0]; only scaleX is read.
    val scales = graphicsEnvironment.screenDevices
      .map { device -> device.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()

    // Setting the value reaches the subscription in initialize, which rebuilds all metrics.
    monitorScales.value = scales
  }

  /**
   * Font size and style pairs whose metrics are captured eagerly.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    // With a base size of 13 this gives 14 plain, 13 bold, then 13, 12 and 9 plain. Sizes are not
    // clamped, so a small base size can go to zero or below.
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )
  }

  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Rounds to the nearest whole size: 13 becomes 14.3 and then 14; 12 becomes 13.2 and then 13.
    return Math.round(baseUiFontSize * 1.1f).toFloat()
  }

  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // The transform and both hints define the rendering context, so the same font gives different
    // widths for each scale and hint combination.
    val fontRenderContext = FontRenderContext(
      transform,
      antialiasingHint,
      fractionalMetricsHint,
    )

    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    // Gives 128 entries indexed by code point, covering only the ASCII range.
    val advances: FloatArray = (0..127).map { codePoint ->
      fontMetricsAccessor.codePointWidth(fontMetrics, codePoint)
    }.toFloatArray()

    // Only editor fonts are widened with fallback glyphs, so the CJK and Korean samples below
    // measure a fallback font for them, while other types measure their own font.
    val fontWithFallback = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fallbackMetrics = fontMetricsAccessor.getMetrics(fontWithFallback, fontRenderContext)
    val cjkCharAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 19968) // U+4E00
    val koreanCharAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 44032) // U+AC00

    // The key is built from the same inputs used to measure, so sendMetricsIfNotYet can rebuild
    // the font and context from a key alone.
    return FontMetrics(
      FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(advances, cjkCharAdvance, koreanCharAdvance)
    )
  }

  // Captures three groups: UI font variants, editor sizes times styles 0 to 3, and the monospaced
  // font. Each group is taken only if the font's name or family equals a decoded name; otherwise
  // it logs and adds an empty list. Metrics are concatenated in the order UI, editor, monospaced.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Only the low 32 bits of the literal are kept; every decryptString call here must pass this
    // same seed, because slot and keys are XORed with it.
    val stringSeed = 28676009168627L.toInt()
    val rdUiAntialiasing = AntialiasingType.getKeyForCurrentScope(false)
    val rdUiFractionalMetrics = AppUIUtil.getAdjustedFractionalMetricsValue()
    val rdEditorAntialiasing = AntialiasingType.getKeyForCurrentScope(true)
    val rdEditorFractionalMetrics = UISettings.getEditorFractionalMetricsHint()

    // A local snapshot, so all three groups use one scale list even if the property changes
    // meanwhile.
    val monitorScales = monitorScales.value

    val uiAntialiasing = textAntiAliasingHintToLx(rdUiAntialiasing)
    val uiFractionalMetrics = fractionalMetricsEnabled(rdUiFractionalMetrics)
    val editorAntialiasing = textAntiAliasingHintToLx(rdEditorAntialiasing)
    val editorFractionalMetrics = fractionalMetricsEnabled(rdEditorFractionalMetrics)

    // @formatter:off
    logger.info(
      decryptString(-1487466051, 1487464299, stringSeed) + uiAntialiasing +
      decryptString(-1487466054, -1487442988, stringSeed) + uiFractionalMetrics +
      decryptString(-1487466053, 1487451856, stringSeed) + editorAntialiasing +
      decryptString(-1487466056, 1487455800, stringSeed) + editorFractionalMetrics +
      decryptString(-1487466055, 1487468953, stringSeed) + monitorScales
    )
    // @formatter:on

    val uiFont = UIManager.getFont(decryptString(-1487466058, 1487469784, stringSeed))
    val typicalUiFontMetrics = if (uiFont.name == decryptString(-1487466057, -1487440731, stringSeed)) {
      // Each of the six variants is captured for every scale, with one or two hint combinations
      // per scale.
      typicallyUsedFontVariants(uiFont.size2D).flatMap { (fontSize, fontStyle) ->
        captureMetricsForScales(
          monitorScales = monitorScales,
          editorAA = rdEditorAntialiasing,
          uiAA = rdUiAntialiasing,
          editorFM = rdEditorFractionalMetrics,
          uiFM = rdUiFractionalMetrics,
          fontType = FontType.UI,
          font = uiFont.deriveFont(fontStyle, fontSize),
          fontStyle = fontStyle,
          fontSize = fontSize,
        )
      }.also { uiMetrics ->
        val fontSizes = uiMetrics.map { it.key.fontSize }.distinct()
        logger.info(decryptString(-1487466060, 1487441930, stringSeed) + uiFont.name +
                    decryptString(-1487466059, 1487438686, stringSeed) + fontSizes)
      }
    } else {
      logger.info(decryptString(-1487466062, 1487439424, stringSeed))
      emptyList()
    }

    val editorPreferences: FontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorPreferences.fontFamily
    val typicalEditorMetrics = if (editorFontFamily == decryptString(-1487466063, -1487456248, stringSeed)) {
      // Being a set, equal sizes merge; for example, editor size 13 with UI size 13 gives {13,
      // 14}.
      val editorFontSizes = setOf(editorPreferences.getSize2D(editorFontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
      val regularSubFamily = editorPreferences.getRegularSubFamily()
      val boldSubFamily = editorPreferences.getBoldSubFamily()
      // Styles 0 to 3 are the AWT values for plain, bold, italic and bold italic.
      editorFontSizes.flatMap { editorFontSize ->
        (0..3).flatMap { fontStyle ->
          captureMetricsForScales(
            monitorScales = monitorScales,
            editorAA = rdEditorAntialiasing,
            uiAA = rdUiAntialiasing,
            editorFM = rdEditorFractionalMetrics,
            uiFM = rdUiFractionalMetrics,
            fontType = FontType.Editor,
            font = FontFamilyService.getFont(
              editorFontFamily,
              regularSubFamily,
              boldSubFamily,
              fontStyle,
              editorFontSize,
            ),
            fontStyle = fontStyle,
            fontSize = editorFontSize,
          )
        }
      }.also {
        logger.info(decryptString(-1487466065, -1487438667, stringSeed) + editorFontFamily +
                    decryptString(-1487466068, -1487439070, stringSeed) + editorFontSizes)
      }
    } else {
      logger.info(decryptString(-1487466067, -1487438476, stringSeed))
      emptyList()
    }

    val monospacedFont = UIManager.getFont(decryptString(-1487466070, 1487458225, stringSeed))
    val monospacedFontSize = monospacedFont.size2D
    // Captured only in the plain style at the font's own size.
    val monospacedFontMetrics = if (monospacedFont.name == decryptString(-1487466069, 1487445931, stringSeed)) {
      captureMetricsForScales(
        monitorScales = monitorScales,
        editorAA = rdEditorAntialiasing,
        uiAA = rdUiAntialiasing,
        editorFM = rdEditorFractionalMetrics,
        uiFM = rdUiFractionalMetrics,
        fontType = FontType.Monospaced,
        font = monospacedFont,
        fontStyle = Font.PLAIN,
        fontSize = monospacedFontSize,
      ).also {
        logger.info(decryptString(-1487466072, 1487467256, stringSeed) + monospacedFontSize)
      }
    } else {
      logger.info(decryptString(-1487466071, 1487445178, stringSeed))
      emptyList()
    }

    // The returned hint fields are the converted forms, while captures used the raw AWT hint
    // objects read at the top.
    return RemoteTextRenderingProperties(
      uiAntialiasing = uiAntialiasing,
      uiFractionalMetrics = uiFractionalMetrics,
      editorAntialiasing = editorAntialiasing,
      editorFractionalMetrics = editorFractionalMetrics,
      fontMetrics = typicalUiFontMetrics + typicalEditorMetrics + monospacedFontMetrics,
    )
  }

  // Display changes post updateMonitorScales through invokeLaterIfNeeded. The message bus and
  // registry listeners use a disposable nested in lifetime, so they detach when it ends.
  fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringSeed = 65539997950386L.toInt()
    val disposable = lifetime.createNestedDisposable()
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded(::updateMonitorScales)
    }
    // Fills the scales before the subscription below, so rebuilt metrics are computed against real
    // screens rather than an empty list.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Recompute metrics on look-and-feel and color scheme changes
    application.messageBus.connect(disposable).let { connection ->
      connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }

    // Recompute metrics when these registry values change
    Registry.get(decryptString(-1202979101, 1203009399, stringSeed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
    Registry.get(decryptString(-1202979102, 1203000510, stringSeed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
  }

  /**
   * Schedules capturing and sending metrics for a font that was rendered with unknown metrics.
   */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringSeed = 46432403606532L.toInt()
    // Does nothing unless the decoded registry flag is true; it defaults to false.
    if (!Registry.`is`(decryptString(-487828650, 487817290, stringSeed), false)) {
      return
    }

    val font = g.font

    // The family must match one of three decoded names; any other family returns without
    // scheduling anything.
    val fontType = when (font.family) {
      decryptString(-487828632, -487831943, stringSeed) -> FontType.Monospaced
      decryptString(-487828631, -487842591, stringSeed) -> FontType.UI
      decryptString(-487828629, 487819658, stringSeed) -> FontType.Editor
      else -> return
    }

    val fontStyle = font.style
    val fontSize = font.size2D

    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()

    val antialias = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val lxAntiAlias = textAntiAliasingHintToLx(antialias)
    val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)

    // Uses the same fields captureMetrics fills, so the key can equal one already in
    // sentMetricsKeys.
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, lxAntiAlias, fractionalMetricsEnabled(fractionalMetrics))

    // Read before adding: only the first key added to an empty set posts a flush, and later keys
    // join the pending task. A duplicate key returns early.
    val needToScheduleSending = scheduledMetricsKeys.isEmpty()
    val added = scheduledMetricsKeys.add(key)
    if (!added) {
      return
    }

    if (needToScheduleSending) {
      SwingUtilities.invokeLater {
        // The live set is passed rather than a copy; clearing it afterwards lets the next
        // mis-sized render schedule a new batch.
        val keys = scheduledMetricsKeys
        sendMetricsIfNotYet(session, keys)
        keys.clear()
      }
    }
  }

  // Marks each key in sentMetricsKeys and skips those already present. It rebuilds the font from
  // the key: UI and monospaced fonts are derived from UIManager fonts, and editor fonts come from
  // a decoded family with the current subfamilies. Transform and hints are recreated from the key,
  // and the collected metrics are fired in one event.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, metricsKeys: Collection<FontMetricsKey>) {
    val stringSeed = 7180669892802L.toInt()
    val metricsToSend = mutableListOf<FontMetrics>()
    for (key in metricsKeys) {
      val isNew = sentMetricsKeys.add(key)
      if (!isNew) {
        logger.debug {
          decryptString(-515430489, 515424606, stringSeed) + key + decryptString(-515430490, -515434764, stringSeed)
        }
        continue
      }
      val font = when (key.fontType) {
        FontType.UI -> {
          val uiFont = UIManager.getFont(decryptString(-515430486, -515412255, stringSeed))
          uiFont.deriveFont(key.style, key.fontSize)
        }

        FontType.Editor -> {
          val editorPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(
            decryptString(-515430483, 515439948, stringSeed),
            editorPreferences.regularSubFamily,
            editorPreferences.boldSubFamily,
            key.style,
            key.fontSize,
          )
        }

        FontType.Monospaced -> {
          val monospacedFont = UIManager.getFont(decryptString(-515430487, 515410714, stringSeed))
          monospacedFont.deriveFont(key.style, key.fontSize)
        }
      }

      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
      val antialias = toAwtHint(key.antiAliasing)
      val fractionalHint = fractionalMetricsAwtHint(key.fractionalMetrics)
      val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialias, fractionalHint)
      logger.info(decryptString(-515430488, -515414431, stringSeed) + key)
      metricsToSend.add(metrics)
    }

    // When every key was already sent, no event is fired.
    if (metricsToSend.isNotEmpty()) {
      session.additionalFontMetrics.fire(metricsToSend)
    }
  }

  // For each scale, the first capture uses the font type's own hints: editor hints for Editor, UI
  // hints otherwise. A second capture with UI antialiasing and the other type's fractional metrics
  // is added when fractional metrics differ for non-monospaced fonts, or when antialiasing differs
  // for Editor. A third capture, only for Editor when both differ, uses UI antialiasing with
  // editor fractional metrics.
  private fun captureMetricsForScales(
    monitorScales: List<Double>,
    editorAA: Any,
    uiAA: Any,
    editorFM: Any,
    uiFM: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<FontMetrics> {
    val result = mutableListOf<FontMetrics>()
    for (monitorScale in monitorScales) {
      val transform = AffineTransform.getScaleInstance(monitorScale.toDouble(), monitorScale.toDouble())

      // Capture current combination (actual font type)
      run {
        val aa = if (fontType == FontType.Editor) editorAA else uiAA
        val fm = if (fontType == FontType.Editor) editorFM else uiFM
        result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aa, fm))
      }

      // With the UI antialiasing mode and swapped fractional metrics
      run {
        val swappedFm = if (fontType == FontType.Editor) uiFM else editorFM
        // Here && binds tighter than ||; for example, an Editor font whose antialiasing differs
        // but whose fractional metrics match gets UI antialiasing with UI fractional metrics.
        // Monospaced fonts never qualify.
        if (fontType != FontType.Monospaced && editorFM != uiFM || fontType == FontType.Editor && editorAA != uiAA) {
          result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA, swappedFm))
        }
      }

      // With the UI antialiasing mode and the editor fractional metrics (for editor font)
      if (fontType == FontType.Editor && editorAA != uiAA && editorFM != uiFM) {
        // For Editor with both hints differing, this yields three combinations per scale:
        // editor/editor, UI/UI and UI antialiasing with editor fractional metrics.
        result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA, editorFM))
      }
    }
    return result
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    // Runs only when the decoded registry flag is true; otherwise session properties and
    // sentMetricsKeys stay unchanged.
    if (Registry.`is`(decryptString(-1961769834, -1961768824, 133743319833585L.toInt()), false)) {
      val metrics = getTextRenderingProperties()
      session.textRenderingProperties.set(metrics)
      // Resets the sent set to exactly the snapshot's keys, so keys sent earlier as additional
      // metrics can be sent again.
      sentMetricsKeys.clear()
      metrics.fontMetrics.forEach {
        sentMetricsKeys.add(it.key)
      }
    }
  }
}
