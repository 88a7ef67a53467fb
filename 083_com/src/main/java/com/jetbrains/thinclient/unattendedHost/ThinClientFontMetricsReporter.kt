/*
 * Measures character advances of the UI, editor and monospaced fonts on the host and publishes
 * them to a remote control session. initialize ties display, look-and-feel, color-scheme and
 * registry changes to a full rebuild, which sets session.textRenderingProperties and records every
 * published key in sentMetricsKeys. Each rebuild measures once per entry of monitorScales, so the
 * scales must be filled before the results mean anything. When rendering reports a variant the
 * full set lacked, onMisSizedTextRendering batches its key. One later Swing task then measures
 * only unsent keys and fires them through additionalFontMetrics.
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

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * JBR accessor used for every measurement here: it builds metrics for a font and render context,
   * and returns the width of a single code point.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  /**
   * The cast throws a ClassCastException while the reporter is being constructed if the local
   * environment is not a SunGraphicsEnvironment.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Distinct, ascending horizontal scales of all screens. It starts empty, and while it is empty
   * every per-font capture in getTextRenderingProperties yields no metrics.
   */
  private val monitorScales = Property(emptyList<Double>())

  /**
   * Keys already delivered to the session, either in the full property or as additional metrics.
   * sendMetricsIfNotYet checks it so that no key is measured twice, and each full rebuild replaces
   * it.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys reported by onMisSizedTextRendering and waiting for the single pending Swing task. While
   * this set is non-empty, a task is already queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Screens at scales 2.0, 1.0 and 1.0 give [1.0, 2.0], so two screens at the same scale are
    // measured only once.
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Rounds to a whole point size: a base of 13f gives 13 × 1.10 = 14.3, which becomes 14f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.10f).roundToInt().toFloat()

  /** Sizes and styles of the UI font that are rendered most often. */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize - 1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN,
  )

  /**
   * Builds one FontMetrics entry for a single combination of font, scale and hints. It stores the
   * advances of code points 0 to 127 plus one CJK and one Hangul advance. The key keeps only the X
   * scale, because every caller passes a uniform scale transform.
   */
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any): FontMetrics {
    val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, context)
    val characterAdvances = (0..127).map { fontMetricsAccessor.codePointWidth(metrics, it) }.toFloatArray()

    // Editor fonts measure CJK glyphs through their fallback font
    val fontOrFallback = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fallbackMetrics = fontMetricsAccessor.getMetrics(fontOrFallback, context)
    val ideographicAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 0x4E00) // U+4E00, CJK ideograph
    val xHangulIdeographAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 0xAC00) // U+AC00, Hangul syllable

    // The AWT hints are converted into the model's representation, so a key built here matches a
    // key that onMisSizedTextRendering builds from a Graphics2D in the same state.
    val fontMetricsKey = FontMetricsKey(fontType, fontStyle, fontSize, transform.scaleX.toFloat(), antialiasingHint.textAntiAliasingHintToLx(), fractionalMetricsHint.fractionalMetricsEnabled())
    return FontMetrics(fontMetricsKey, CharacterAdvances(characterAdvances, ideographicAdvance, xHangulIdeographAdvance))
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // toInt keeps only the low 32 bits of the literal; this value is passed as the key to every
    // decodeString call in this method.
    val stringKey = 110285786171452L.toInt()
    // UI and editor hints are read separately. The flag passed to getKeyForCurrentScope selects
    // the editor scope, and these values decide which hint combinations are measured.
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint
    val monitorScales = this.monitorScales.value

    logger.info(decodeString(-384035100 - 35273, 384035100 + 19266, stringKey) + uiAAHint.textAntiAliasingHintToLx() +
                decodeString(-384035100 - 35272, 384035100 + 9456, stringKey) + uiFMHint.fractionalMetricsEnabled() +
                decodeString(-384035100 - 35271, 384035100 + 7411, stringKey) + editorAAHint.textAntiAliasingHintToLx() +
                decodeString(-384035100 - 35270, 384035100 + 8859, stringKey) + editorFMHint.fractionalMetricsEnabled() +
                decodeString(-384035100 - 35269, 384035100 + 15441, stringKey) + monitorScales)

    // Captures one font variant at every monitor scale. It adds extra hint combinations only where
    // the UI and editor hints differ. For an editor font whose anti-aliasing and fractional hints
    // both differ, the entries are (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM), so
    // three entries are made per scale. Monospaced fonts always get exactly one entry per scale,
    // made with the UI hints.
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> = monitorScales.flatMap { monitorScale ->
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      val lAntialiasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val lFractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      buildList {
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, lAntialiasingHint, lFractionalMetricsHint))
        // Also capture the hint combinations of the other side (UI vs. editor) where they differ
        if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) || (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, if (fontType == FontType.Editor) uiFMHint else editorFMHint))
        }
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint))
        }
      }
    }

    // The UI font is measured only when its name equals the fixed name from the string table. Any
    // other UI font contributes nothing, and the only result is a log line.
    val uiFont = UIManager.getFont(decodeString(-384035100 - 35284, 384035100 + 9975, stringKey))
    val uiMetrics = if (uiFont.name == decodeString(-384035100 - 35283, -384035100 - 34362, stringKey)) {
      val uiFontVariants = typicallyUsedFontVariants(uiFont.size2D)
      val metrics = uiFontVariants.flatMap { (fontSize, style) ->
        captureMetrics(FontType.UI, uiFont.deriveFont(style, fontSize), style, fontSize)
      }
      logger.info(decodeString(-384035100 - 35282, -384035100 - 13812, stringKey) + uiFont.name +
                  decodeString(-384035100 - 35281, 384035100 + 33359, stringKey) + metrics.map { it.key.fontSize }.distinct())
      metrics
    } else {
      logger.info(decodeString(-384035100 - 35280, 384035100 + 27571, stringKey))
      emptyList()
    }

    val editorColorsScheme = EditorColorsManager.getInstance().globalScheme
    val fontPreferences = editorColorsScheme.fontPreferences
    val editorFontFamily = fontPreferences.fontFamily
    val editorMetrics = if (editorFontFamily == decodeString(-384035100 - 35277, -384035100 - 20474, stringKey)) {
      // A set, so equal sizes merge. For example, editor 13, UI 13 and AI panel 14 leave {13, 14},
      // and each size is then measured in styles 0 to 3, the PLAIN/BOLD/ITALIC combinations.
      val fontSizes = setOf(fontPreferences.getSize2D(editorFontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
      val editorFontRegularSubFamily = fontPreferences.regularSubFamily
      val editorFontBoldSubFamily = fontPreferences.boldSubFamily
      val metrics = fontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(editorFontFamily, editorFontRegularSubFamily, editorFontBoldSubFamily, fontStyle, fontSize)
          captureMetrics(FontType.Editor, font, fontStyle, fontSize)
        }
      }
      logger.info(decodeString(-384035100 - 35291, 384035100 + 14671, stringKey) + editorFontFamily +
                  decodeString(-384035100 - 35290, -384035100 - 15038, stringKey) + fontSizes)
      metrics
    } else {
      logger.info(decodeString(-384035100 - 35289, -384035100 - 19090, stringKey))
      emptyList()
    }

    // Only the base size in style 0 (PLAIN) is measured for the monospaced font, and only when its
    // name matches the expected one.
    val monospacedFont = UIManager.getFont(decodeString(-384035100 - 35288, 384035100 + 10522, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedMetrics = if (monospacedFont.name == decodeString(-384035100 - 35287, 384035100 + 18305, stringKey)) {
      captureMetrics(FontType.Monospaced, monospacedFont, 0, monospacedFontSize).also {
        logger.info(decodeString(-384035100 - 35286, 384035100 + 37667, stringKey) + monospacedFontSize)
      }
    } else {
      logger.info(decodeString(-384035100 - 35285, 384035100 + 25904, stringKey))
      emptyList()
    }

    // The list combines all three groups. Any group can be empty, so the list can be empty when no
    // font matched.
    return RemoteTextRenderingProperties(
      uiAAHint.textAntiAliasingHintToLx(), uiFMHint.fractionalMetricsEnabled(),
      editorAAHint.textAntiAliasingHintToLx(), editorFMHint.fractionalMetricsEnabled(),
      uiMetrics + editorMetrics + monospacedMetrics,
    )
  }

  /**
   * Runs the initial setup and registers every trigger for a full metrics rebuild. All
   * subscriptions are tied to the given lifetime.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 99221729500383L.toInt()

    // A full rebuild happens only while the registry flag is enabled. The set of sent keys is then
    // cleared and refilled, so later on-demand requests skip exactly what this publication
    // contained.
    fun updateFontMetrics() {
      val updateKey = 64988007938892L.toInt()
      if (Registry.`is`(decodeString(857853150 - 52892, -857722080 - 53386, updateKey), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)
        sentMetricsKeys.clear()
        for (metrics in textRenderingProperties.fontMetrics) {
          sentMetricsKeys.add(metrics.key)
        }
      }
    }

    // A disposable nested in the lifetime. The message bus connection and both registry listeners
    // are removed together with it.
    val lifetimeDef = lifetime.createNestedDisposable()

    // Display changes may arrive off the EDT, so the scale update is moved onto it.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    // Fills the scales once before subscribing, so that capture has scales to iterate without
    // waiting for the first display change.
    updateMonitorScales()
    // Every change of the scale list triggers a full rebuild of the metrics at the new scales.
    monitorScales.advise(lifetime) { updateFontMetrics() }

    // Refresh font metrics when the look and feel, the color scheme or the registry settings change
    ApplicationManager.getApplication().messageBus.connect(lifetimeDef).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics() })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics() })
      Registry.get(decodeString(-605019120 + 30167, 605019120 - 52021, stringKey)).addListener(object : RegistryValueListener {
        // A change of the registry value leads to a full rebuild that is dispatched to the EDT.
        override fun afterValueChanged(value: RegistryValue) { AppUIUtil.invokeOnEdt { updateFontMetrics() } }
      }, lifetimeDef)
      Registry.get(decodeString(-605019120 + 30166, -605019120 + 42151, stringKey)).addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) { AppUIUtil.invokeOnEdt { updateFontMetrics() } }
      }, lifetimeDef)
    }
  }

  /**
   * Called when text was drawn at a size that the published metrics did not cover. It returns
   * early unless the registry flag is on and the font family is one of the three measured
   * families.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 135720557807637L.toInt()
    if (!Registry.`is`(decodeString(-408676260 - 52014, 408676260 + 49054, stringKey), false)) return

    val fontType = when (g.font.family) {
      decodeString(-408676260 - 52044, -408676260 - 48899, stringKey) -> FontType.Monospaced
      decodeString(-408676260 - 52043, -408807330 + 61259, stringKey) -> FontType.UI
      decodeString(-408676260 - 52041, -408676260 - 62578, stringKey) -> FontType.Editor
      else -> return
    }
    val fontStyle = g.font.style
    val fontSize = g.font.size2D
    // The key is built from the live graphics state: font style, size, device X scale and the
    // current text hints. This makes it directly comparable with keys from a full rebuild.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()

    val fontMetricsKey = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antialiasingHint, fractionalMetricsHint)
    // This is read before the add. For keys A, B, A the first A finds the set empty and schedules
    // a task, B only joins the batch, and the second A is a duplicate that returns at once.
    val metricsWillBeSentSoon = scheduledMetricsKeys.isNotEmpty()
    if (!scheduledMetricsKeys.add(fontMetricsKey)) return // Not adding it for the first time
    if (!metricsWillBeSentSoon) {
      // Send all keys collected until the scheduled task runs at once
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Measures and fires only the keys that are not yet in sentMetricsKeys. Each key it measures is
   * added to that set first, so a later batch or call skips it. Nothing is fired when every key
   * was already sent.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 87687360182152L.toInt()
    val metrics = keys.mapNotNull { key ->
      if (!sentMetricsKeys.add(key)) {
        logger.debug {
          decodeString(1307816460 + 32888, 1307816460 + 50288, stringKey) + key +
          decodeString(1307816460 + 32889, -1307816460 - 48040, stringKey)
        }
        null
      } else {
        val font = when (key.fontType) {
          // The font is rebuilt from the key alone: the UI and monospaced fonts are looked up
          // again and derived with the key's style and size.
          FontType.UI -> (UIManager.getFont(decodeString(1307816460 + 32893, 1307816460 + 47944, stringKey))).deriveFont(key.style, key.fontSize)
          FontType.Monospaced -> (UIManager.getFont(decodeString(1307816460 + 32894, -1307816460 - 22811, stringKey))).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val editorColorsScheme = EditorColorsManager.getInstance().globalScheme
            val fontPreferences = editorColorsScheme.fontPreferences
            // The editor family comes from the string table instead of the preferences, while the
            // sub-families do come from the current global scheme.
            val editorFontFamily = decodeString(1307816460 + 32898, 1307816460 + 43627, stringKey)
            val editorFontRegularSubFamily = fontPreferences.regularSubFamily
            val editorFontBoldSubFamily = fontPreferences.boldSubFamily
            FontFamilyService.getFont(editorFontFamily, editorFontRegularSubFamily, editorFontBoldSubFamily, key.style, key.fontSize)
          }
        }
        // The key's hints are converted back to AWT values, so that the measurement uses the same
        // render context that produced the key.
        val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
        val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, key.antiAliasing.toAwtHint(), key.fractionalMetrics.fractionalMetricsAwtHint())
        logger.info(decodeString(1307816460 + 32895, 1307816460 + 33311, stringKey) + key)
        metrics
      }
    }
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  private companion object {
    // Strings of this class are kept encoded and decoded on first use
    private val SEGMENT_MASKS = intArrayOf(102, 30, 41, 26, 75, 123, 96)

    private val CHAR_OFFSETS = intArrayOf(
      88, 84, 6, 236, 230, 190, 161, 80, 249, 67, 206, 33, 251, 216, 250, 81,
      99, 12, 156, 51, 254, 147, 117, 16, 124, 172, 140, 115, 104, 27, 220, 38,
      137, 130, 50, 96, 8, 136, 4, 142, 73, 184, 171, 37, 118, 196, 70, 32,
      191, 135, 204, 150, 10, 152, 31, 105, 255, 144, 157, 58, 48, 93, 252, 98,
      166, 20, 22, 57, 162, 222, 43, 83, 68, 65, 200, 1, 151, 131, 44, 138,
      232, 213, 199, 221, 66, 101, 3, 111, 30, 116, 128, 194, 60, 185, 40, 112,
      180, 192, 34, 102, 11, 177, 109, 154, 123, 14, 69, 193, 225, 139, 62, 29,
      203, 233, 217, 174, 71, 89, 95, 133, 75, 224, 141, 129, 195, 168, 39, 244,
      85, 13, 153, 237, 182, 164, 211, 42, 21, 17, 239, 228, 122, 35, 176, 26,
      231, 175, 223, 179, 198, 64, 47, 49, 134, 77, 100, 107, 72, 183, 53, 218,
      173, 212, 188, 197, 55, 170, 7, 63, 103, 119, 247, 23, 19, 46, 61, 205,
      243, 189, 79, 9, 159, 59, 226, 56, 87, 86, 41, 169, 149, 202, 181, 245,
      28, 240, 248, 2, 214, 121, 165, 78, 126, 160, 238, 207, 235, 45, 106, 209,
      219, 145, 242, 114, 246, 178, 91, 54, 187, 210, 167, 110, 132, 74, 125, 94,
      113, 227, 97, 186, 82, 15, 241, 163, 229, 208, 90, 76, 234, 18, 253, 146,
      120, 201, 108, 24, 215, 143, 158, 25, 127, 52, 92, 155, 0, 148, 36, 5,
    )

    /**
     * encodedStrings holds 45 entries, and decodedStrings is a matching cache that decodeString
     * fills one slot at a time.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var segmentLength = 'F'.code
      var position = -1
      var mask = 89
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (mask xor SEGMENT_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) break
        // The second part of the table follows with its own first segment length and mask
        blob = ""
        blobLength = "".length
        segmentLength = 2
        position = -1
        mask = 70
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    /**
     * The slot is (selector xor key xor 0x4524) masked to 16 bits, and the slot's result is cached
     * after its first decode. The low and second bytes of seed xor key, each minus an offset
     * chosen by the first character's low byte and wrapped into 0 to 255, start two running keys.
     * Even and odd characters are XORed with their own key. After each character that key is
     * rotated right by three within eight bits and mixed with the decoded character.
     */
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      val index = (selector xor key xor 0x4524) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val offset = CHAR_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
