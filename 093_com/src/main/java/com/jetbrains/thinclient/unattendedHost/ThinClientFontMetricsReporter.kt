/*
 * Measures text metrics (ASCII advance widths plus the widths of one CJK ideograph and one Hangul
 * syllable) for UI, editor and monospaced fonts at every distinct monitor scale and
 * anti-aliasing/fractional-metrics hint pair, and publishes them to a RemoteControlSession.
 * initialize fills monitorScales and re-runs a full capture whenever scales, look-and-feel, editor
 * color scheme or either of two registry values change; updateFontMetrics then replaces
 * session.textRenderingProperties and resets sentMetricsKeys to the keys just sent.
 * onMisSizedTextRendering batches keys not yet known in scheduledMetricsKeys until a queued EDT
 * task hands them to sendMetricsIfNotYet, which captures and fires only keys not in
 * sentMetricsKeys. Registry keys, font names and log texts come from decryptString, which decodes
 * entries of a table built once in the companion init.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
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
import kotlin.math.roundToInt
import sun.java2d.SunGraphicsEnvironment

private val logger = logger<ThinClientFontMetricsReporter>()

/**
 * Per-instance state is the current scale list and two key sets, one for what the session already
 * has and one for what is queued.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  companion object {
    /**
     * Seven masks cycled by character position (i % 7) while unpacking the table in init, each
     * combined with the current section key.
     */
    private val STRING_XOR_KEYS = intArrayOf(17, 6, 5, 77, 81, 97, 103)

    /**
     * 256-entry lookup indexed by the low byte of an entry's first character; decryptString
     * subtracts the chosen value from both of its derived key bytes.
     */
    private val STRING_SEED_OFFSETS = intArrayOf(
      117, 89, 29, 94, 189, 192, 163, 64, 52, 181, 97, 182, 196, 194, 24, 104,
      138, 127, 198, 42, 214, 252, 234, 53, 221, 243, 215, 100, 150, 206, 80, 144,
      219, 12, 86, 235, 87, 2, 193, 230, 102, 203, 20, 112, 250, 105, 228, 72,
      27, 122, 248, 178, 81, 95, 115, 245, 106, 149, 98, 205, 41, 233, 173, 142,
      218, 255, 77, 167, 185, 113, 180, 164, 90, 217, 85, 26, 210, 165, 162, 47,
      69, 19, 169, 118, 40, 7, 159, 107, 222, 5, 31, 168, 172, 61, 212, 99,
      130, 10, 114, 232, 148, 170, 146, 51, 15, 119, 229, 224, 183, 156, 66, 143,
      17, 209, 62, 131, 65, 128, 48, 44, 1, 174, 246, 195, 191, 36, 22, 71,
      43, 197, 82, 13, 220, 121, 199, 137, 158, 141, 73, 155, 129, 225, 254, 58,
      30, 236, 154, 213, 75, 231, 55, 152, 79, 202, 88, 140, 184, 103, 125, 161,
      35, 38, 216, 14, 251, 70, 109, 16, 59, 247, 139, 111, 160, 186, 6, 78,
      101, 57, 25, 153, 211, 253, 63, 147, 18, 226, 33, 126, 96, 28, 171, 21,
      179, 132, 45, 204, 3, 84, 175, 116, 166, 244, 83, 76, 123, 0, 37, 32,
      4, 67, 46, 223, 176, 68, 8, 157, 242, 227, 120, 9, 56, 110, 187, 145,
      133, 60, 151, 249, 49, 135, 54, 241, 93, 134, 239, 108, 39, 201, 124, 92,
      34, 11, 74, 50, 240, 177, 208, 200, 136, 23, 238, 237, 91, 207, 188, 190,
    )

    /**
     * Unpacked but still encoded entries, filled once by init and read by decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings; a slot stays null until its entry is first decoded.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed string table into length-prefixed segments and unmasks each of them.
    init {
      // Room for 45 entries; count is the next free slot.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // Each segment is preceded by one character holding its length; position starts at -1 so the
      // first increment lands on index 0, and the first segment's length is given here rather than
      // read.
      var segmentLength = 'F'.code
      var position = -1
      // The table has two sections with their own key; lastSection marks the second so the loop
      // ends after it.
      var sectionKey = 103
      var lastSection = false
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        var i = 0
        do {
          // Each char is XORed with sectionKey XOR a cycling mask; for example with sectionKey 103
          // and i = 0 the mask is 103 xor 17 = 118, and i = 9 uses STRING_XOR_KEYS[2].
          chars[i] = (chars[i].code xor (sectionKey xor STRING_XOR_KEYS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        // If data remains, the char at position is the next segment's length, and the position++
        // at the loop top steps past it.
        if (position < packedLength) {
          segmentLength = packed[position].code
          continue
        }
        if (lastSection) {
          break
        }
        // Switch to the second section with its own length, key and reset position.
        packed = ""
        packedLength = packed.length
        segmentLength = 2
        position = -1
        sectionKey = 7
        lastSection = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Decodes a string of the table once and caches the result.
    @JvmStatic
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // The index is selector XOR key XOR a fixed constant, cut to 16 bits; it must land in 0..44
      // or the array access throws.
      val index = (selector xor key xor 0x76a2) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored character picks the offset that is subtracted from both
        // key bytes below.
        val offset = STRING_SEED_OFFSETS[chars[0].code and 0xff]
        val mixedSeed = seed xor key
        // Two 8-bit keys come from seed XOR key: the low byte minus offset for even positions and
        // the second byte minus offset for odd ones, wrapped into 0..255; a low byte of 10 with
        // offset 117 gives 10 - 117 + 256 = 149.
        var evenKey = (mixedSeed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedSeed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, that parity's key is rotated right by 3 within 8 bits and
            // XORed with the decoded char, so each mask depends on the earlier characters of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  // JBR accessor giving metrics for a font under a render context and single code point widths
  // from them.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  // The cast throws ClassCastException if the local graphics environment is not a
  // SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Reactive so that a changed scale list triggers a full capture through the advise in
  // initialize; starts empty.
  private val monitorScales = Property(emptyList<Double>())

  // Keys whose metrics the session already holds; reset by updateFontMetrics and extended by
  // sendMetricsIfNotYet.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys queued by onMisSizedTextRendering; a nonempty set means a send task is already queued.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Takes the X scale of each screen's default transform, deduplicated and sorted, so screens at
  // 2.0, 1.0 and 2.0 give [1.0, 2.0].
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  // 110% of the base size rounded to a whole number; base 13 gives 14.3, rounded to 14.
  @Suppress("SameParameterValue")
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float =
    (baseUiFontSize * 1.1f).roundToInt().toFloat()

  // Six size/style pairs measured for the UI font; base 13 gives 14 plain, 13 bold, then 13, 12,
  // 11 and 9 plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    (baseUiFontSize - 1) to Font.PLAIN,
    (baseUiFontSize - 2) to Font.PLAIN,
    (baseUiFontSize - 4) to Font.PLAIN,
  )

  // Advances for code points 0..127 come from the font itself, while U+4E00 and U+AC00 are
  // measured on a display font, which for the Editor type is UIUtil.getFontWithFallback(font); the
  // key stores the transform's X scale and the hints in converted form.
  @Suppress("UsePropertyAccessSyntax")
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float,
                             transform: AffineTransform,
                             antialiasingHint: Any,
                             fractionalMetricsHint: Any): FontMetrics {
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, frc)
    val asciiAdvances = (0..<128).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()
    val displayFont = if (fontType == FontType.Editor) {
      UIUtil.getFontWithFallback(font)
    }
    else {
      font
    }
    val displayFontMetrics = fontMetricsAccessor.getMetrics(displayFont, frc)
    val cjkIdeographWidth = fontMetricsAccessor.codePointWidth(displayFontMetrics, 0x4E00)
    val hangulWidth = fontMetricsAccessor.codePointWidth(displayFontMetrics, 0xAC00)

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
        asciiAdvances,
        cjkIdeographWidth,
        hangulWidth,
      )
    )
  }

  // Per scale, one capture uses the font type's own hints; extra captures add other pairs: Editor
  // gets two when only one hint differs and three when both differ, UI gets two only when the
  // fractional hints differ, Monospaced always gets one using the UI hints.
  private fun captureForScales(
    scales: List<Double>,
    editorAAHint: Any, uiAAHint: Any,
    editorFMHint: Any, uiFMHint: Any,
    fontType: FontType, font: Font, fontStyle: Int, fontSize: Float,
  ): List<FontMetrics> {
    return buildList {
      for (monitorScale in scales) {
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        val frcAntialiasing = if (fontType == FontType.Editor) editorAAHint else uiAAHint
        val frcFractionalMetrics = if (fontType == FontType.Editor) editorFMHint else uiFMHint
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, frcAntialiasing, frcFractionalMetrics))

        // Editor and UI hints differ: also capture the combinations with the UI anti-aliasing hint.
        if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
            (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
          // For Editor this is (uiAA, uiFM), for UI it is (uiAA, editorFM); Monospaced never
          // reaches here.
          val frcFractionalMetrics = if (fontType == FontType.Editor) uiFMHint else editorFMHint
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, frcFractionalMetrics))
        }
        // Editor with both hints differing adds (uiAA, editorFM), so two scales yield six entries.
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint))
        }
      }
    }
  }

  // Builds a full snapshot from the current hints and scales; each font group is measured only
  // when its font name or family equals a decoded expected value, otherwise that group is empty.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // The long literal keeps only its low 32 bits after toInt and is the key for every
    // decryptString call in this method.
    val stringKey = 58313052418694L.toInt()
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint

    // Read once so all three groups use the same scale list.
    val scales = monitorScales.value

    logger.info(
      decryptString(281407290 + 5357, -281407290 - 10108, stringKey) + textAntiAliasingHintToLx(uiAAHint) +
      decryptString(281407290 + 5350, -281407290 - 15430, stringKey) + fractionalMetricsEnabled(uiFMHint) +
      decryptString(281407290 + 5351, 281407290 + 30985, stringKey) + textAntiAliasingHintToLx(editorAAHint) +
      decryptString(281407290 + 5352, -281407290 - 16038, stringKey) + fractionalMetricsEnabled(editorFMHint) +
      decryptString(281407290 + 5353, 281407290 + 14719, stringKey) + scales)

    val uiFont = UIManager.getFont(decryptString(281407290 + 5362, 281407290 + 10071, stringKey))
    val fontMetricsUI = if (uiFont.name == decryptString(281407290 + 5363, 281407290 + 19899, stringKey)) {
      val fontVariants = typicallyUsedFontVariants(uiFont.size2D)
      // Every variant is measured at every scale and hint pair; six variants, two scales and
      // differing fractional hints give 6 × 2 × 2 = 24 entries.
      val uiFonts = fontVariants
        .flatMap { (size, style) ->
          val font = uiFont.deriveFont(style, size)
          captureForScales(
            scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint,
            FontType.UI, font, style, size,
          )
        }
      logger.info(decryptString(281407290 + 5364, 281407290 + 35997, stringKey) + uiFont.name +
                  decryptString(281407290 + 5365, 281407290 + 9054, stringKey) + uiFonts.map { it.key.fontSize }.distinct())
      uiFonts
    }
    else {
      logger.info(decryptString(281407290 + 5358, -281407290 - 35427, stringKey))
      emptyList()
    }

    var fontMetricsEditor: List<FontMetrics> = emptyList()
    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily!!
    if (editorFontFamily == decryptString(281407290 + 5361, -281407290 - 31118, stringKey)) {
      // A set, so equal sizes collapse: editor size 13 with UI size 13 gives {13, 14}.
      val editorFontSizes = setOf(
        editorFontPreferences.getSize2D(editorFontFamily),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D),
      )

      // Font.PLAIN..Font.BOLD + Font.ITALIC is 0..3, covering plain, bold, italic and bold italic,
      // and each index is stored as the key's style.
      val editorAvailableSubFamilies = editorFontPreferences.run { Font.PLAIN..Font.BOLD + Font.ITALIC }
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily
      fontMetricsEditor = editorFontSizes
        .flatMap { editorFontSize ->
          editorAvailableSubFamilies
            .flatMap { subFamily ->
              val font = FontFamilyService.getFont(
                editorFontFamily,
                regularSubFamily, boldSubFamily, subFamily,
                editorFontSize
              )
              captureForScales(
                scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint,
                FontType.Editor, font, subFamily, editorFontSize,
              )
            }
        }
      logger.info(decryptString(281407290 + 5371, -281407290 - 36637, stringKey) + editorFontFamily +
                  decryptString(281407290 + 5372, 281407290 + 29010, stringKey) + editorFontSizes)
    }
    else {
      logger.info(decryptString(281407290 + 5373, 281407290 + 18349, stringKey))
    }

    val monospacedFont = UIManager.getFont(decryptString(281407290 + 5366, 281407290 + 8862, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    val fontMetricsMonospaced = if (monospacedFont.name == decryptString(281407290 + 5367, 281407290 + 27958, stringKey)) {
      // Only the font's own size with style 0 is measured.
      val monospacedMetrics = captureForScales(scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Monospaced, monospacedFont, 0, monospacedFontSize)
      logger.info(decryptString(281407290 + 5368, 281407290 + 7237, stringKey) + monospacedFontSize)
      monospacedMetrics
    }
    else {
      logger.info(decryptString(281407290 + 5369, 281407290 + 9275, stringKey))
      emptyList()
    }

    // Groups are concatenated in UI, editor, monospaced order; any of them may be empty.
    return RemoteTextRenderingProperties(
      textAntiAliasingHintToLx(uiAAHint), fractionalMetricsEnabled(uiFMHint),
      textAntiAliasingHintToLx(editorAAHint), fractionalMetricsEnabled(editorFMHint),
      fontMetricsUI + fontMetricsEditor + fontMetricsMonospaced
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 134843266323679L.toInt()
    // Ends with the lifetime, which removes the message bus connection and both registry
    // listeners.
    val disposable = lifetime.createNestedDisposable()
    // Display changes recompute scales on the EDT; a capture follows only through the
    // monitorScales advise.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }

    // Scales are set before advising, so captures started by the handler see real scales, not the
    // empty initial list.
    updateMonitorScales()

    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // Look-and-feel and editor color scheme changes each trigger a full recapture.
    with(application.messageBus.connect(disposable)) {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }

    // A change to either of two registry values also triggers a full recapture.
    Registry.get(decryptString(-1526965500 + 51037, -1526965500 + 54525, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)

    Registry.get(decryptString(-1526965500 + 51036, -1526834430 - 56998, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
  }

  // Runs only when a registry flag is on; the key is built from the same fields captureMetrics
  // stores, so it compares equal to keys already sent, and families not matching one of three
  // decoded names are ignored.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 62779906710467L.toInt()
    if (!Registry.`is`(decryptString(369748470 - 15480, -369748470 + 9445, stringKey), false)) {
      return
    }

    val fontType = when (g.font.family) {
      decryptString(369748470 - 15539, -369748470 + 2583, stringKey) -> FontType.Editor
      decryptString(369748470 - 15541, -369748470 + 15625, stringKey) -> FontType.UI
      decryptString(369748470 - 15542, 369748470 - 9525, stringKey) -> FontType.Monospaced
      else -> return
    }

    val metricsKey = FontMetricsKey(
      fontType,
      g.font.style,
      g.font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    )

    // Checked before adding: the first key of a batch queues the send task, and later keys only
    // join the set.
    val wasAlreadyScheduledToSend = scheduledMetricsKeys.isNotEmpty()

    if (!scheduledMetricsKeys.add(metricsKey)) {
      return // Already scheduled to be sent.
    }

    if (!wasAlreadyScheduledToSend) {
      // Keys added until the queued call runs are sent together.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        // Clearing after the send empties the batch, so the next new key queues a fresh task.
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Keys already sent are skipped with a debug log; the rest are measured from fonts rebuilt from
  // their keys and fired in one event, and nothing is fired when none are new.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 31211466425603L.toInt()
    val additionalMetrics = buildList {
      for (key in keys) {
        // add marks a new key sent before it is measured and returns false for keys already sent.
        if (sentMetricsKeys.add(key)) {
          val font = when (key.fontType) {
            FontType.UI -> UIManager.getFont(decryptString(-60947550 + 61410, 60947550 - 58629, stringKey))
              .deriveFont(key.style, key.fontSize)
            FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.run {
              FontFamilyService.getFont(decryptString(-60947550 + 61409, 60947550 - 32125, stringKey),
                                        regularSubFamily, boldSubFamily,
                                        key.style, key.fontSize)
            }
            FontType.Monospaced -> UIManager.getFont(decryptString(-60947550 + 61413, 60947550 - 54683, stringKey))
              .deriveFont(key.style, key.fontSize)
          }

          // The render context is rebuilt from the key, converting the stored hint values back to
          // AWT hints.
          val transform = key.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }
          val frcAntialiasing = toAwtHint(key.antiAliasing)
          val frcFractionalMetrics = fractionalMetricsAwtHint(key.fractionalMetrics)
          val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize,
                                       transform, frcAntialiasing, frcFractionalMetrics)

          logger.info(decryptString(-60947550 + 61412, 60947550 - 41336, stringKey) + key)

          add(metrics)
        }
        else {
          logger.debug {
            decryptString(-60947550 + 61415, 60947550 - 59789, stringKey) + key +
            decryptString(-60947550 + 61414, -60947550 + 42335, stringKey)
          }
        }
      }
    }

    if (additionalMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(additionalMetrics)
    }
  }

  // Only when a registry flag is on: the session gets a fresh full capture and sentMetricsKeys
  // becomes exactly its keys, so keys sent on demand earlier but missing now can be sent again.
  private fun updateFontMetrics(session: RemoteControlSession) {
    if (Registry.`is`(decryptString(55049400 - 18071, 55049400 - 17322, 99029115977897L.toInt()), false)) {
      val renderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(renderingProperties)
      sentMetricsKeys.clear()
      for (metrics in renderingProperties.fontMetrics) {
        sentMetricsKeys += metrics.key
      }
    }
  }
}
