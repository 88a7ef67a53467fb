/*
 * Measures character advances of selected fonts and publishes them to a remote control session.
 * initialize ties display, look-and-feel, color-scheme and registry changes to a rebuild that,
 * while a registry flag is on, computes a full RemoteTextRenderingProperties and records its keys
 * in sentMetricsKeys. onMisSizedTextRendering gathers further keys in scheduledMetricsKeys, and on
 * the next Swing event sendMetricsIfNotYet measures the keys not sent yet and fires them as
 * additional metrics. Every measurement goes through the private captureMetrics, which uses the
 * JBR font metrics accessor. Log texts, font keys and registry names come from the companion's
 * string table through decodeString.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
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

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Supplies the per-font metrics object and the per-code-point widths that captureMetrics reads.
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  // Its screen devices give the monitor scales; the cast throws if the local environment is not a
  // SunGraphicsEnvironment.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Holds the sorted, distinct scale factors of all screens. initialize advises it, so each change
  // it reports rebuilds and resends the full metrics.
  private val monitorScales = Property<List<Double>>(listOf())
  // Keys the session already has, so on-demand requests never resend them; it is reset whenever a
  // full property set is sent.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys reported by onMisSizedTextRendering and waiting for the next Swing event; an empty set
  // means no send is scheduled.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Only the horizontal scale of each device's default transform counts. For example, screens at
    // 2.0, 1.0 and 2.0 give [1.0, 2.0], so metrics are captured once per distinct scale.
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  // Rounds to a whole size: a base size of 13 gives 13 * 1.1 = 14.3, which becomes 14.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  // For a base size of 13 this yields (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11,
  // PLAIN) and (9, PLAIN), and each pair is measured at every monitor scale.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
      baseUiFontSize to Font.BOLD,
      baseUiFontSize to Font.PLAIN,
      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,
      baseUiFontSize - 4 to Font.PLAIN,
    )
  }

  /**
   * Measures the advances of the ASCII characters and of CJK mock characters for the given font and rendering context.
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
    // The scale transform and both hints go into the render context, so one font gives different
    // advances per scale and hint combination.
    val renderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontInfo = fontMetricsAccessor.getMetrics(font, renderContext)
    // Measures code points 0 to 127, giving an array of 128 widths indexed by code point.
    val advances = (0..127).map { char -> fontMetricsAccessor.codePointWidth(fontInfo, char) }.toFloatArray()
    // Editor fonts measure CJK characters with their fallback font
    val fontWithFallback = when (fontType) {
      FontType.Editor -> UIUtil.getFontWithFallback(font)
      else -> font
    }
    // For non-editor fonts this reuses the font measured above, so the two CJK widths come from
    // the font itself.
    val fallbackFontInfo = fontMetricsAccessor.getMetrics(fontWithFallback, renderContext)
    // U+4E00 and U+AC00 are the first CJK Unified Ideograph and the first Hangul syllable; each
    // stands for the width of its whole script.
    val zhMockChar = '\u4E00'
    val zhAdvance = fontMetricsAccessor.codePointWidth(fallbackFontInfo, zhMockChar.code)
    val koMockChar = '\uAC00'
    val kaAdvance = fontMetricsAccessor.codePointWidth(fallbackFontInfo, koMockChar.code)
    // The key records the scale and the hints in the same form that onMisSizedTextRendering builds
    // from a Graphics2D, so both paths produce comparable keys.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(advances, zhAdvance, kaAdvance),
    )
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Passed as the caller key to every decodeString call in this method.
    val stringKey = 97301082606342L.toInt()
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()
    // Read once, so the whole property set uses one snapshot of the scales.
    val monitorScales = monitorScales.value

    // Captures metrics for every monitor scale with the hints of the font type and, where UI and editor hints differ,
    // with the other combinations as well
    fun captureMetrics(
      fontType: FontType,
      font: Font,
      fontStyle: Int,
      fontSize: Float,
    ): List<FontMetrics> {
      // An empty scale list gives no metrics for any font.
      val result = mutableListOf<FontMetrics>()
      for (monitorScale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        // Editor fonts start from the editor hints; UI and monospaced fonts start from the UI
        // hints.
        val antialiasingHint = if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint
        val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
        result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint))
        // UI fonts get a second entry with the editor fractional hint when the two fractional
        // hints differ. Editor fonts get one with both UI hints when either hint differs.
        // Monospaced fonts never enter this branch.
        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
            (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint)) {
          result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint,
                                         if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint))
        }
        // Only an editor font whose two hints both differ gets this third entry, UI antialiasing
        // with editor fractional metrics. With two scales that makes six metrics for each editor
        // variant.
        if (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint &&
            editorFractionalMetricsHint != uiFractionalMetricsHint) {
          result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint,
                                         editorFractionalMetricsHint))
        }
      }
      return result
    }

    val uiAntialiasingHintLx = textAntiAliasingHintToLx(uiAntialiasingHint)
    val uiFractionalMetricsEnabled = fractionalMetricsEnabled(uiFractionalMetricsHint)
    val editorAntialiasingHintLx = textAntiAliasingHintToLx(editorAntialiasingHint)
    val editorFractionalMetricsEnabled = fractionalMetricsEnabled(editorFractionalMetricsHint)
    // Logs the hints and scales in use, so the sent properties can be matched against the log.
    logger.info(decodeString(-1401478066, 1401479551, stringKey) + uiAntialiasingHintLx +
                decodeString(-1401478071, -1401469690, stringKey) + uiFractionalMetricsEnabled +
                decodeString(-1401478072, 1401484881, stringKey) + editorAntialiasingHintLx +
                decodeString(-1401478069, 1401473446, stringKey) + editorFractionalMetricsEnabled +
                decodeString(-1401478070, 1401479083, stringKey) + monitorScales)
    // If the look and feel defines no font under this key, getFont returns null and the name check
    // below throws.
    val uiFont = UIManager.getFont(decodeString(-1401478075, -1401461120, stringKey))
    // UI metrics are produced only when the current UI font has the expected family name;
    // otherwise the UI list stays empty.
    val uiProperties = if (uiFont.name == decodeString(-1401478076, 1401470031, stringKey)) {
      val uiFontVariants = typicallyUsedFontVariants(uiFont.size2D)
      uiFontVariants.flatMap { (fontSize, fontStyle) ->
        val font = uiFont.deriveFont(fontStyle, fontSize)
        captureMetrics(FontType.UI, font, fontStyle, fontSize)
      }.also { metrics ->
        logger.info(decodeString(-1401478073, -1401478062, stringKey) + uiFont.name +
                    decodeString(-1401478074, -1401481761, stringKey) + metrics.map { it.key.fontSize }.distinct())
      }
    }
    else {
      logger.info(decodeString(-1401478079, -1401478111, stringKey))
      listOf()
    }
    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    val editorProperties = if (editorFontFamily == decodeString(-1401478078, 1401485993, stringKey)) {
      // A set, so equal sizes are measured once. For an editor size of 13 and a UI size of 13 it
      // holds {13, 14}.
      val usedFontSizes = setOf(
        editorFontPreferences.getSize2D(editorFontFamily),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D)
      )
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily
      usedFontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          captureMetrics(FontType.Editor, font, fontStyle, fontSize)
        }
      }.also { metrics ->
        logger.info(decodeString(-1401478052, 1401459392, stringKey) + editorFontFamily +
                    decodeString(-1401478049, 1401476078, stringKey) + usedFontSizes)
      }
    }
    else {
      logger.info(decodeString(-1401478050, 1401461436, stringKey))
      listOf()
    }

    val monospacedFont = UIManager.getFont(decodeString(-1401478055, -1401484168, stringKey))
    val monospacedSmallFontSize = monospacedFont.size2D
    // Only the base monospaced font in PLAIN style is measured, once per scale with the UI hints.
    val monospacedSmallFontProperties = if (monospacedFont.name == decodeString(-1401478056, -1401474438, stringKey)) {
      captureMetrics(FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedSmallFontSize).also {
        logger.info(decodeString(-1401478053, 1401459367, stringKey) + monospacedSmallFontSize)
      }
    }
    else {
      logger.info(decodeString(-1401478054, 1401484047, stringKey))
      listOf()
    }
    // The three lists are joined UI, then editor, then monospaced; each of them may be empty.
    return RemoteTextRenderingProperties(uiAntialiasingHintLx, uiFractionalMetricsEnabled, editorAntialiasingHintLx, editorFractionalMetricsEnabled, uiProperties + editorProperties + monospacedSmallFontProperties)
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 91990526977748L.toInt()
    // Ties the message bus connection and the registry listeners below to the lifetime, so they
    // end when it terminates.
    val disposable = lifetime.createNestedDisposable()
    lifetime.addDisplayChangeListener {
      // Screen changes may arrive off the event dispatch thread; the scales are recomputed there,
      // and monitorScales then drives the resend.
      UIUtil.invokeLaterIfNeeded(::updateMonitorScales)
    }
    // Fills the scales before the advise below, so the first rebuild sees real values instead of
    // the empty list.
    updateMonitorScales()
    fun updateFontMetrics() {
      // When this registry flag is off, nothing is sent and sentMetricsKeys keeps its previous
      // contents.
      if (Registry.`is`(decodeString(-353459007, -353456322, 81320557317024L.toInt()), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)
        // Clears the old keys before adding the new ones, so that keys not in the new set can be
        // requested again through onMisSizedTextRendering.
        sentMetricsKeys.clear()
        textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
      }
    }
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }
    val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
    // Look-and-feel and color-scheme changes can change the fonts and hints, so each one rebuilds
    // the full set.
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics() })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics() })
    Registry.get(decodeString(917424515, -917428490, stringKey)).addListener(object : RegistryValueListener {
      // Registry callbacks are moved onto the event dispatch thread before the rebuild runs.
      override fun afterValueChanged(value: RegistryValue) = AppUIUtil.invokeOnEdt { updateFontMetrics() }
    }, disposable)
    Registry.get(decodeString(917424514, -917420868, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) = AppUIUtil.invokeOnEdt { updateFontMetrics() }
    }, disposable)
  }

  @Suppress("UndesirableClassUsage")
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 69607327020182L.toInt()
    // Returns at once while this registry flag is off, so nothing is collected.
    if (!Registry.`is`(decodeString(-1207952446, -1207928411, stringKey), false)) return
    val font = g.font
    // Fonts of any other family are ignored, because sendMetricsIfNotYet can only rebuild the
    // three known font types.
    val fontType = when (font.family) {
      decodeString(-1207952387, 1207931408, stringKey) -> FontType.UI
      decodeString(-1207952388, 1207946416, stringKey) -> FontType.Monospaced
      decodeString(-1207952385, -1207944462, stringKey) -> FontType.Editor
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // Uses the scale of the device being painted, not the monitorScales list, so a single scale is
    // requested.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val antialiasingHintLx = textAntiAliasingHintToLx(antialiasingHint)
    val fractionalMetricsEnabled = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
    val key = FontMetricsKey(
      fontType,
      fontStyle,
      fontSize,
      monitorScale,
      antialiasingHintLx,
      fractionalMetricsEnabled
    )
    // Batches requests: only the first new key added to an empty set schedules a send. Later keys
    // join the same set until that send runs, and repeated keys add nothing.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    val isNewKey = scheduledMetricsKeys.add(key)
    if (isNewKey && wasEmpty) {
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        // Cleared after the send, so the next new key schedules a fresh batch.
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Measures and fires only keys that sentMetricsKeys does not already hold.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 61103191104384L.toInt()
    val newMetrics = mutableListOf<FontMetrics>()
    keys.forEach { key ->
      if (sentMetricsKeys.add(key)) {
        val font = when (key.fontType) {
          FontType.Editor -> {
            val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            // Uses a family name from the string table rather than the family in the color scheme,
            // together with the scheme's sub-families.
            val editorFontFamily = decodeString(-1308609303, -1308617244, stringKey)
            val regularSubFamily = editorFontPreferences.regularSubFamily
            val boldSubFamily = editorFontPreferences.boldSubFamily
            val fontStyle = key.style
            val fontSize = key.fontSize
            FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          }
          FontType.Monospaced -> {
            UIManager.getFont(decodeString(-1308609299, -1308604714, stringKey)).deriveFont(key.style, key.fontSize)
          }
          FontType.UI -> {
            UIManager.getFont(decodeString(-1308609298, -1308594157, stringKey)).deriveFont(key.style, key.fontSize)
          }
        }
        val scale = key.monitorScale.toDouble()
        val transform = AffineTransform.getScaleInstance(scale, scale)
        // Turns the stored hint values back into AWT hints, so captureMetrics builds the same key
        // that was requested.
        val antialiasing = key.antiAliasing.toAwtHint()
        val fractionalMetrics = fractionalMetricsAwtHint(key.fractionalMetrics)
        val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasing, fractionalMetrics)
        logger.info(decodeString(-1308609300, -1308607063, stringKey) + key)
        newMetrics.add(metrics)
      }
      else {
        logger.debug { decodeString(-1308609309, -1308613776, stringKey) + key + decodeString(-1308609310, -1308611607, stringKey) }
      }
    }
    // Fires nothing when every key was already sent.
    if (newMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(newMetrics)
    }
  }

  companion object {
    /**
     * Both arrays have 45 entries, and decodeString caches each decoded entry at the same index as
     * its encoded form.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls<String?>(45)

    // Reads the length-prefixed parts of the packed string data and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      for ((data, firstPartLength, seed) in listOf(Triple("", 70, 20), Triple("", 2, 10))) {
        var partLength = firstPartLength
        var position = -1
        while (true) {
          position++
          strings[count++] = unmaskPart(data.substring(position, position + partLength), seed)
          position += partLength
          if (position >= data.length) break
          partLength = data[position].code
        }
      }
      return strings
    }

    private fun unmaskPart(part: String, seed: Int): String {
      // Each character is XORed with the seed combined with one of seven masks, chosen by the
      // character's position modulo 7.
      val masks = intArrayOf(77, 47, 5, 70, 124, 105, 60)
      val cs = part.toCharArray()
      var index = 0
      do {
        cs[index] = (cs[index].code xor (seed xor masks[index % 7])).toChar()
        index++
      }
      while (index < cs.size)
      // intern returns the canonical instance of the resulting text.
      return String(cs).intern()
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decodeString(indexSeed: Int, keySeed: Int, callerKey: Int): String {
      // The index comes from both seeds' combination with the caller key, kept to 16 bits; it must
      // fall within the 45 entries, or the array access throws.
      val index = (indexSeed xor callerKey xor 0x2f4b) and 0xffff
      if (decodedStrings[index] == null) {
        val cs = encodedStrings[index]!!.toCharArray()
        // The table value picked by the first character's low byte offsets both starting keys,
        // wrapped into 0 to 255.
        val tableValue = DECODE_TABLE[cs[0].code and 0xff]
        var evenKey = ((keySeed xor callerKey) and 0xff) - tableValue
        if (evenKey < 0) evenKey += 256
        var oddKey = (((keySeed xor callerKey) and 0xffff) ushr 8) - tableValue
        if (oddKey < 0) oddKey += 256
        for (position in cs.indices) {
          // Even and odd positions use separate keys. After each character, its key is rotated
          // right by three bits within a byte and XORed with the decoded character, so every
          // character depends on the ones before it at the same parity.
          if (position % 2 == 0) {
            cs[position] = (cs[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[position].code) and 0xff
          }
          else {
            cs[position] = (cs[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[position].code) and 0xff
          }
        }
        // Cached, so each entry is decoded at most once; later calls return the stored string.
        decodedStrings[index] = String(cs).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Holds 256 entries, one for each value of the low byte of an encoded string's first
     * character.
     */
    private val DECODE_TABLE = intArrayOf(98, 147, 134, 138, 175, 206, 246, 243, 225, 142, 17, 7, 193, 252, 71, 63, 29, 84, 76, 155, 192, 203, 59, 137, 50, 9, 62, 51, 56, 38, 176, 254, 132, 6, 95, 220, 195, 94, 227, 130, 181, 69, 35, 64, 198, 229, 123, 219, 189, 108, 194, 13, 124, 86, 18, 81, 66, 185, 111, 44, 232, 30, 237, 78, 72, 253, 207, 49, 171, 88, 163, 209, 208, 205, 126, 90, 33, 238, 55, 164, 80, 48, 169, 34, 202, 183, 100, 16, 223, 118, 149, 201, 131, 215, 112, 60, 184, 179, 114, 153, 139, 157, 101, 154, 70, 107, 235, 231, 61, 58, 161, 11, 214, 166, 180, 125, 57, 213, 65, 119, 14, 170, 73, 2, 233, 247, 230, 93, 177, 240, 141, 148, 165, 187, 174, 241, 162, 77, 160, 173, 186, 249, 15, 168, 129, 224, 128, 109, 46, 45, 204, 115, 10, 83, 218, 226, 74, 150, 212, 67, 87, 245, 178, 216, 251, 27, 250, 5, 41, 31, 105, 8, 28, 135, 3, 172, 144, 37, 136, 12, 146, 68, 42, 234, 145, 196, 211, 127, 255, 103, 75, 89, 156, 0, 222, 110, 82, 143, 22, 40, 96, 106, 221, 4, 248, 85, 188, 47, 1, 210, 120, 116, 182, 239, 25, 19, 199, 36, 217, 191, 242, 91, 151, 52, 121, 228, 236, 152, 54, 79, 26, 20, 24, 92, 53, 122, 140, 159, 133, 158, 113, 32, 23, 167, 102, 43, 244, 200, 39, 190, 21, 104, 117, 97, 197, 99)
  }
}
