/*
 * Measures character advance widths of the UI, editor and monospaced fonts under the host's
 * anti-aliasing and fractional-metrics settings, and pushes them to a remote control session.
 * initialize wires display, look-and-feel, editor-scheme and registry listeners, which all lead to
 * a full recomputation through getTextRenderingProperties; that result is set on the session and
 * its keys are remembered in sentMetricsKeys. onMisSizedTextRendering gathers keys that were not
 * reported in advance into scheduledMetricsKeys and flushes them in one event-queue task.
 * sendMetricsIfNotYet then measures only keys absent from sentMetricsKeys and fires them as
 * additional metrics. Log messages, font names and keys come from a companion table that is
 * decoded lazily and cached per slot.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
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
import sun.java2d.SunGraphicsEnvironment

private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Distinct monitor scale factors in ascending order; every change to this property triggers a
  // full metrics refresh.
  private val monitorScales: Property<List<Double>> = Property(emptyList())
  // Keys the session already has metrics for; a full update resets it to exactly the keys just
  // sent, and sendMetricsIfNotYet adds to it.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Pending batch from onMisSizedTextRendering; an empty set means no flush task is queued.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Example: three screens with scaleX 2.0, 1.0 and 2.0 give [1.0, 2.0].
    monitorScales.value = graphicsEnvironment.screenDevices.map { device -> device.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  // Example: a base size of 13 gives 14.3, which rounds to 14; a base size of 12 gives 13.2, which
  // rounds to 13.
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float =
    // AI panel default-ish font size is the regular UI font size + 10%, rounded
    Math.round(baseUiFontSize * 1.1f).toFloat()

  // Size/style combinations of the UI font that are reported in advance
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize - 1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN
  )

  // Measures one font under one render context; the key stores only transform.scaleX, so callers
  // pass uniform scale transforms.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,  // java.awt.Font.<Style>
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any
  ): FontMetrics {
    val context = FontRenderContext(
      transform,
      antialiasingHint,
      fractionalMetricsHint,
    )
    val metrics = fontMetricsAccessor.getMetrics(font, context)
    // 128 entries indexed by code point, covering the whole ASCII range.
    val asciiAdvances = (0..127).map { codePoint -> fontMetricsAccessor.codePointWidth(metrics, codePoint) }.toFloatArray()
    // CJK and Hangul widths of the editor font are measured on its fallback font
    val fallbackFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fallbackMetrics = fontMetricsAccessor.getMetrics(fallbackFont, context)
    // U+4E00 and U+AC00 are the first code points of the CJK Unified Ideographs and Hangul
    // Syllables blocks; one width per script is sent.
    val cjkAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 19968)
    val hangulAdvance = fontMetricsAccessor.codePointWidth(fallbackMetrics, 44032)

    return FontMetrics(
      FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      CharacterAdvances(asciiAdvances, cjkAdvance, hangulAdvance)
    )
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Every decodeString call in this method passes this key; the slot depends on both id and key,
    // so the ids below only work with this exact value.
    val stringKey = 55633769778752L.toInt()
    val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
    @Suppress("DEPRECATION") val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    // Read once so that every entry built in this run uses the same scale list.
    val scales = monitorScales.value
    val uiAntialiasing = uiAntialiasingHint.textAntiAliasingHintToLx()
    val uiFractionalMetrics = uiFractionalMetricsHint.fractionalMetricsEnabled()
    val editorAntialiasing = editorAntialiasingHint.textAntiAliasingHintToLx()
    val editorFractionalMetrics = editorFractionalMetricsHint.fractionalMetricsEnabled()

    // One info line with the four hint flags and the scale list.
    logger.info(decodeString(1058390250 + 14834, -1058390250 - -14945, stringKey) + uiAntialiasing +
                decodeString(1058390250 + 14833, 1058390250 + 4896, stringKey) + uiFractionalMetrics +
                decodeString(1058390250 + 14832, 1058390250 - 13490, stringKey) + editorAntialiasing +
                decodeString(1058390250 + 14831, -1058390250 - -14637, stringKey) + editorFractionalMetrics +
                decodeString(1058390250 + 14830, 1058390250 - 4191, stringKey) + scales)

    // Captures the metrics for every monitor scale, plus extra variants where UI and editor hints differ
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      // Per scale it adds the main entry, which uses editor hints for Editor and UI hints
      // otherwise. UI fonts get a second entry with UI anti-aliasing and editor fractional metrics
      // when the two fractional hints differ. Editor fonts get a UI-hint entry when either hint
      // differs, and a third entry with UI anti-aliasing and editor fractional metrics when both
      // differ. Monospaced never matches either condition, so it gets one entry per scale.
      val result = mutableListOf<FontMetrics>()
      for (scale in scales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val antialiasingHint = if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint
        val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
        result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint))
        // Example: an Editor font whose anti-aliasing hints differ but whose fractional hints
        // match gets exactly one extra entry, with UI anti-aliasing and UI fractional metrics.
        if ((fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint) ||
            (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint)) {
          result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint,
                                         if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint))
        }
        if (fontType == FontType.Editor &&
            editorAntialiasingHint != uiAntialiasingHint &&
            editorFractionalMetricsHint != uiFractionalMetricsHint) {
          result.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint, editorFractionalMetricsHint))
        }
      }
      return result
    }

    // The base UI font is read from UIManager under a decoded key.
    val baseUiFont = UIManager.getFont(decodeString(1058390250 + 14829, 1058390250 + 3852, stringKey))
    val fontMetrics = kotlin.run {
      // If the UI font name is not the expected one, nothing is pre-reported for UI text; later
      // mis-sized renders can still request single keys.
      if (baseUiFont.name != decodeString(1058390250 + 14828, -1058390250 - 2447, stringKey)) {
        logger.info(decodeString(1058390250 + 14825, -1058390250 - -8013, stringKey))
        return@run emptyList<FontMetrics>()
      }

      // Example with size 13: variants 14 plain, 13 bold, 13 plain, 12, 11 and 9 plain, each
      // expanded over all scales.
      val fontVariants = typicallyUsedFontVariants(baseUiFont.size2D)
      val result = fontVariants.flatMap { (fontSize, fontStyle) ->
        val font = baseUiFont.deriveFont(fontStyle, fontSize)
        captureMetrics(FontType.UI, font, fontStyle, fontSize)
      }
      // Only used for the log line; sizes repeat across scales and hint variants.
      val reportedSizes = result.map { it.key.fontSize }.distinct()
      logger.info(decodeString(1058390250 + 14827, 1058390250 + 3749, stringKey) + baseUiFont.name +
                  decodeString(1058390250 + 14826, 1058390250 - 11425, stringKey) + reportedSizes)
      result
    }

    val editorFontMetrics = kotlin.run {
      val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
      val family = fontPreferences.fontFamily
      if (family != decodeString(1058390250 + 14822, -1058390250 - 12278, stringKey)) {
        logger.info(decodeString(1058390250 + 14818, -1058390250 - 8264, stringKey))
        return@run emptyList<FontMetrics>()
      }

      val editorFontSize = fontPreferences.getSize2D(family)
      // A set, so equal sizes collapse. Editor 13 with UI 13 and AI panel 14 gives {13, 14}.
      val sizesToReport = setOf(editorFontSize, baseUiFont.size2D, aiPanelDefaultFontSize(baseUiFont.size2D))
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily

      // Styles 0..3 are PLAIN, BOLD, ITALIC and BOLD|ITALIC by the java.awt.Font constants. Two
      // sizes and two scales give at least 16 entries before hint variants.
      val result = sizesToReport.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val font = FontFamilyService.getFont(family, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          captureMetrics(FontType.Editor, font, fontStyle, fontSize)
        }
      }
      logger.info(decodeString(1058390250 + 14820, 1058390250 - 7825, stringKey) + family +
                  decodeString(1058390250 + 14819, 1058390250 - 7312, stringKey) + sizesToReport)
      result
    }

    val monospacedFontMetrics = kotlin.run {
      // Only the base size and plain style are reported for the monospaced font.
      val baseMonospacedFont = UIManager.getFont(decodeString(1058390250 + 14817, 1058390250 - 11124, stringKey))
      val fontSize = baseMonospacedFont.size2D
      if (baseMonospacedFont.name != decodeString(1058390250 + 14816, -1058390250 - -14829, stringKey)) {
        logger.info(decodeString(1058390250 + 14814, 1058390250 + 6487, stringKey))
        return@run emptyList<FontMetrics>()
      }
      val fontStyle = Font.PLAIN

      // No size loop is needed here; the inner function already expands this over every scale.
      val result = captureMetrics(FontType.Monospaced, baseMonospacedFont, fontStyle, fontSize)

      logger.info(decodeString(1058390250 + 14815, -1058390250 - 9105, stringKey) + fontSize)
      result
    }

    // The lists are concatenated in the order UI, editor, monospaced; a skipped font contributes
    // an empty list.
    return RemoteTextRenderingProperties(
      uiAntialiasing,
      uiFractionalMetrics,
      editorAntialiasing,
      editorFractionalMetrics,
      fontMetrics + editorFontMetrics + monospacedFontMetrics,
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 37770235248650L.toInt()

    // The registry flag defaults to false. When it is off, neither the session nor sentMetricsKeys
    // changes.
    fun updateFontMetrics() {
      if (Registry.`is`(decodeString(-2122678650 - -19418, 2122678650 - 15664, 74391005888213L.toInt()), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)

        // Cleared before refilling so that sentMetricsKeys mirrors exactly what the session now
        // holds. Keys that are no longer reported can then be requested again on demand.
        sentMetricsKeys.clear()
        textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
      }
    }

    // Nested in the lifetime, so the message-bus and registry listeners are removed when the
    // lifetime ends.
    val disposable = lifetime.createNestedDisposable() // for listeners requiring Disposable

    // A display change may be reported off the event thread, so the scales are recomputed on it.
    addDisplayChangeListener(lifetime) { UIUtil.invokeLaterIfNeeded { updateMonitorScales() } }
    // Filled synchronously before advise, so monitorScales holds the current screens before any
    // refresh is computed.
    updateMonitorScales()

    // Any change of the scale list triggers a full resend for the new scales.
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    // Look-and-feel and editor color scheme changes can change fonts or hints, so each triggers a
    // full refresh.
    application.messageBus.connect(disposable).let { messageBus ->
      messageBus.subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics()
      })
      messageBus.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics()
      })
    }
    // Changes to either of these two registry values trigger a full refresh, the same as the
    // listeners above.
    Registry.get(decodeString(292810380 + (-14851).toChar().code, 292810380 + (-11598).toChar().code, stringKey))
      .addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          updateFontMetrics()
        }
      }, disposable)
    Registry.get(decodeString(292810380 + (-14852).toChar().code, -292810380 + -(-1918).toChar().code, stringKey))
      .addListener(object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          updateFontMetrics()
        }
      }, disposable)
  }

  override fun onMisSizedTextRendering(
    session: RemoteControlSession,
    g: Graphics2D
  ) {
    val stringKey = 45049204042075L.toInt()
    // Disabled unless the registry flag is set; the default is false.
    if (!Registry.`is`(decodeString(-707909070 - 19543, 707909070 + (-32645).toChar().code, stringKey), false)) { return }

    val font = g.font
    // The family is matched against three decoded names; any other family is ignored.
    val fontType = when (font.family) {
      decodeString(-707909070 - 19534, -707909070 - 23771, stringKey) -> FontType.UI
      decodeString(-707909070 - 19532, -707909070 - 26137, stringKey) -> FontType.Editor
      decodeString(-707909070 - 19533, 707909070 + 13049, stringKey) -> FontType.Monospaced
      else -> return
    }

    // The scale comes from the device's default transform, not from the Graphics2D's current
    // transform, so it matches the keys built from monitorScales.
    val key = FontMetricsKey(
      fontType,
      style = font.style,
      fontSize = font.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled(),
    )

    // Checked before the add so that only the first key of a batch schedules the flush.
    val isFirst = scheduledMetricsKeys.isEmpty()
    val added = scheduledMetricsKeys.add(key)
    // A key that is already pending is dropped here.
    if (!added) { return }

    if (isFirst) {
      // Example: keys A, B, A arrive before the queue runs. A schedules the task, B joins the
      // batch, the second A returns early, and the task sends A and B and then empties the set.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  private fun sendMetricsIfNotYet(
    session: RemoteControlSession,
    keys: Collection<FontMetricsKey>
  ) {
    val stringKey = 60925477357721L.toInt()
    val scheduledFontMetrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      // add returns false for a key that is already sent, so the key is skipped. A key that is not
      // yet sent is marked here, before it is measured.
      if (!sentMetricsKeys.add(key)) {
        logger.debug {
          decodeString(1366273680 + 3486, -1366273680 - -10922, stringKey) + key +
          decodeString(1366273680 + 3487, 1366273680 - 8816, stringKey)
        }
        continue
      }

      // The font is rebuilt from the key alone. For Editor keys the family is a decoded name,
      // while the sub-families come from the current scheme.
      val font = when (key.fontType) {
        FontType.UI -> UIManager.getFont(decodeString(1366273680 + 3475, 1366273680 - 2092, stringKey))
          .deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(decodeString(1366273680 + 3476, 1366273680 - 2229, stringKey),
                                    fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decodeString(1366273680 + 3472, 1366273680 + 2126, stringKey))
          .deriveFont(key.style, key.fontSize)
      }
      // Recreates the uniform scale transform that the key's monitorScale was taken from.
      val monitorScale = key.monitorScale.toDouble()
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      val antialiasingHint = key.antiAliasing.toAwtHint()
      val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()

      val fontMetrics = captureMetrics(
        fontType = key.fontType,
        font = font,
        fontStyle = key.style,
        fontSize = key.fontSize,
        transform = transform,
        antialiasingHint = antialiasingHint,
        fractionalMetricsHint = fractionalMetricsHint,
      )
      logger.info(decodeString(1366273680 + 3473, 1366273680 + 5401, stringKey) + key)
      scheduledFontMetrics.add(fontMetrics)
    }
    // Nothing is fired when every key in the batch was already sent.
    if (scheduledFontMetrics.isEmpty()) {
      return
    }

    // These entries are fired in addition to the full list set during the last refresh.
    session.additionalFontMetrics.fire(scheduledFontMetrics)
  }

  companion object {
    // Strings are kept encoded; the table is unpacked once and each entry is decoded on first use
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings; a slot stays null until that string is first requested.
     */
    private val decodedStrings: Array<String?>

    /**
     * Unpacks two blocks of segments into consecutive slots. After each segment, the next
     * character gives the next segment's length, and the second block uses its own segment key and
     * initial length.
     */
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 'F'.code
      var position = -1
      var segmentKey = 86
      var lastBlock = false
      while (true) {
        position++
        strings[count++] = decodeSegment(data.substring(position, position + segmentLength), segmentKey)
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        lastBlock = true
        data = ""
        dataLength = data.length
        segmentLength = 2
        position = -1
        segmentKey = 27
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    /**
     * Each character is XORed with segmentKey XOR a mask cycling through seven values by index.
     * The do-while processes index 0 before it tests the size.
     */
    private fun decodeSegment(segment: String, segmentKey: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 13
          1 -> 34
          2 -> 7
          3 -> 69
          4 -> 35
          5 -> 108
          else -> 43
        }
        chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * The slot is (id XOR key XOR 0x349f) masked to 16 bits. On first use, the first character's
     * low byte selects an offset from the table. The low and high bytes of seed XOR key, minus
     * that offset, seed two rolling keys, one for even positions and one for odd positions.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val slot = (id xor key xor 0x349f) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = when (chars[0].code and 0xff) {
          0 -> 148; 1 -> 213; 2 -> 82; 3 -> 23; 4 -> 139; 5 -> 240; 6 -> 251; 7 -> 1
          8 -> 61; 9 -> 94; 10 -> 132; 11 -> 66; 12 -> 233; 13 -> 211; 14 -> 138; 15 -> 126
          16 -> 222; 17 -> 221; 18 -> 121; 19 -> 237; 20 -> 159; 21 -> 228; 22 -> 157; 23 -> 2
          24 -> 11; 25 -> 168; 26 -> 216; 27 -> 74; 28 -> 102; 29 -> 99; 30 -> 205; 31 -> 22
          32 -> 63; 33 -> 54; 34 -> 84; 35 -> 16; 36 -> 146; 37 -> 89; 38 -> 64; 39 -> 186
          40 -> 81; 41 -> 20; 42 -> 4; 43 -> 239; 44 -> 30; 45 -> 178; 46 -> 95; 47 -> 197
          48 -> 161; 49 -> 135; 50 -> 29; 51 -> 69; 52 -> 6; 53 -> 113; 54 -> 86; 55 -> 44
          56 -> 183; 57 -> 128; 58 -> 33; 59 -> 180; 60 -> 156; 61 -> 96; 62 -> 55; 63 -> 229
          64 -> 187; 65 -> 111; 66 -> 245; 67 -> 248; 68 -> 122; 69 -> 58; 70 -> 223; 71 -> 147
          72 -> 153; 73 -> 190; 74 -> 252; 75 -> 185; 76 -> 196; 77 -> 87; 78 -> 12; 79 -> 163
          80 -> 117; 81 -> 143; 82 -> 115; 83 -> 214; 84 -> 7; 85 -> 149; 86 -> 184; 87 -> 51
          88 -> 105; 89 -> 120; 90 -> 195; 91 -> 48; 92 -> 114; 93 -> 241; 94 -> 9; 95 -> 125
          96 -> 14; 97 -> 236; 98 -> 249; 99 -> 106; 100 -> 181; 101 -> 72; 102 -> 209; 103 -> 131
          104 -> 151; 105 -> 191; 106 -> 210; 107 -> 140; 108 -> 108; 109 -> 119; 110 -> 112; 111 -> 238
          112 -> 198; 113 -> 193; 114 -> 200; 115 -> 136; 116 -> 42; 117 -> 224; 118 -> 170; 119 -> 19
          120 -> 219; 121 -> 250; 122 -> 162; 123 -> 71; 124 -> 217; 125 -> 78; 126 -> 188; 127 -> 21
          128 -> 118; 129 -> 0; 130 -> 80; 131 -> 232; 132 -> 244; 133 -> 145; 134 -> 194; 135 -> 8
          136 -> 158; 137 -> 208; 138 -> 76; 139 -> 204; 140 -> 52; 141 -> 225; 142 -> 107; 143 -> 218
          144 -> 104; 145 -> 65; 146 -> 142; 147 -> 202; 148 -> 171; 149 -> 27; 150 -> 201; 151 -> 220
          152 -> 60; 153 -> 31; 154 -> 173; 155 -> 37; 156 -> 110; 157 -> 83; 158 -> 45; 159 -> 124
          160 -> 189; 161 -> 91; 162 -> 177; 163 -> 15; 164 -> 18; 165 -> 179; 166 -> 212; 167 -> 57
          168 -> 26; 169 -> 167; 170 -> 207; 171 -> 215; 172 -> 226; 173 -> 150; 174 -> 134; 175 -> 28
          176 -> 116; 177 -> 92; 178 -> 169; 179 -> 50; 180 -> 56; 181 -> 40; 182 -> 155; 183 -> 206
          184 -> 152; 185 -> 70; 186 -> 77; 187 -> 247; 188 -> 172; 189 -> 3; 190 -> 231; 191 -> 144
          192 -> 174; 193 -> 243; 194 -> 182; 195 -> 164; 196 -> 90; 197 -> 203; 198 -> 242; 199 -> 43
          200 -> 101; 201 -> 227; 202 -> 68; 203 -> 109; 204 -> 75; 205 -> 103; 206 -> 41; 207 -> 246
          208 -> 230; 209 -> 13; 210 -> 35; 211 -> 73; 212 -> 67; 213 -> 166; 214 -> 47; 215 -> 254
          216 -> 98; 217 -> 141; 218 -> 32; 219 -> 199; 220 -> 137; 221 -> 24; 222 -> 175; 223 -> 234
          224 -> 49; 225 -> 192; 226 -> 88; 227 -> 79; 228 -> 154; 229 -> 34; 230 -> 130; 231 -> 39
          232 -> 176; 233 -> 5; 234 -> 93; 235 -> 123; 236 -> 46; 237 -> 53; 238 -> 10; 239 -> 25
          240 -> 36; 241 -> 100; 242 -> 17; 243 -> 160; 244 -> 255; 245 -> 97; 246 -> 59; 247 -> 38
          248 -> 253; 249 -> 133; 250 -> 165; 251 -> 235; 252 -> 85; 253 -> 129; 254 -> 127
          else -> 62
        }
        val mixed = seed xor key
        // The subtraction can go negative; adding 256 brings the result back into 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The rolling key mixes in the just-decoded character, so characters must be decoded
            // in order from the start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
