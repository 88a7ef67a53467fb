/*
 * Measures how the host renders text and reports it to a remote control session, so the client can
 * use the host's character advances. initialize records the distinct monitor scales. It then
 * pushes a full RemoteTextRenderingProperties snapshot when scales, look-and-feel, editor colors
 * or two registry values change, but only while a registry flag is on. Each snapshot holds, for
 * every scale and hint combination, the advances of code points 0–127 and two CJK advances for UI,
 * editor and monospaced font variants. onMisSizedTextRendering batches keys that are not yet known
 * and sends them on a later Swing event; sentMetricsKeys keeps both paths from sending a key
 * twice.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ide.ui.LafManagerListener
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

private val logger = logger<ThinClientFontMetricsReporter>()

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Every measurement goes through this accessor's getMetrics and codePointWidth.
  private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()
  // Only screenDevices is read from this environment, to compute monitor scales.
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment


  // initialize subscribes updateFontMetrics to this property, so scale changes cause a new
  // snapshot.
  private val monitorScales = Property<List<Double>>(emptyList())

  // Two screens at 2.0 and one at 1.0 give [1.0, 2.0]. Each entry later yields its own set of
  // measurements in captureMetricsForScales.
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  // Default font size of the AI panel, derived from the base UI font size
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  // Font sizes and styles that the user is likely to see on the screen
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize - 1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN,
  )

  // Builds a FontRenderContext from the scale transform and the two AWT hints and measures the
  // font under it. The key stores scaleX and the hints in their converted Lx forms, so the client
  // can match the key against its own render state.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {

    val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    val metrics = fontMetricsAccessor.getMetrics(font, context)

    // The array is indexed by code point, so entry 65 holds the advance of 'A'.
    val charWidths = (0..127).map { fontMetricsAccessor.codePointWidth(metrics, it) }.toFloatArray()

    // Only editor fonts are measured with a fallback font for CJK. UI and monospaced fonts measure
    // the two CJK code points with the font as given.
    val cjkFont = when (fontType) {
      FontType.Editor -> UIUtil.getFontWithFallback(font)
      else -> font
    }
    val cjkMetrics = fontMetricsAccessor.getMetrics(cjkFont, context)

    // U+4E00 is the first CJK unified ideograph and U+AC00 the first Hangul syllable. One advance
    // each stands in for the whole script.
    val cjkChineseWidth = fontMetricsAccessor.codePointWidth(cjkMetrics, '\u4E00'.code)
    val cjkKoreanWidth = fontMetricsAccessor.codePointWidth(cjkMetrics, '\uAC00'.code)

    return FontMetrics(
      FontMetricsKey(fontType, fontStyle, fontSize, transform.scaleX.toFloat(),
                     antialiasingHint.textAntiAliasingHintToLx(), fractionalMetricsHint.fractionalMetricsEnabled()),
      CharacterAdvances(charWidths, cjkChineseWidth, cjkKoreanWidth))
  }

  // Reads anti-aliasing and fractional-metrics hints for the platform scope and the editor scope,
  // logs them, then measures three font groups. Each group is measured only when the current font
  // name or family equals an expected decoded name; otherwise the group contributes an empty list
  // and a log line.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Each method passes its own seed to decodeString. The seed is XORed into the table index, so
    // an id only selects the right entry together with its method's seed.
    val stringSeed = 7270584180248L.toInt()
    val platformAA = AntialiasingType.getKeyForCurrentScope(false)
    val platformFM = AppUIUtil.getAdjustedFractionalMetricsValue()

    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.getEditorFractionalMetricsHint()

    val monitorScales = monitorScales.value
    // The !! requires a non-null anti-aliasing key; a null one throws here before anything is
    // measured.
    val platformAALx = platformAA!!.textAntiAliasingHintToLx()
    val platformFMLx = platformFM.fractionalMetricsEnabled()
    val editorAALx = editorAA!!.textAntiAliasingHintToLx()
    val editorFMLx = editorFM.fractionalMetricsEnabled()

    logger.info(decodeString(-795463830 - 10570, 795463830 - 4409, stringSeed) + platformAALx +
                decodeString(-795463830 - 10563, -795463830 - -8266, stringSeed) + platformFMLx +
                decodeString(-795463830 - 10564, -795463830 - -903, stringSeed) + editorAALx +
                decodeString(-795463830 - 10565, -795463830 - -4748, stringSeed) + editorFMLx +
                decodeString(-795463830 - 10566, 795463830 - 4089, stringSeed) + monitorScales)

    // If the UI font is not the expected one, no UI entries are sent at all, not even for the
    // current size.
    val uiFont = UIManager.getFont(decodeString(-795463830 - 10559, 795463830 + 8951, stringSeed))
    val uiMetrics = if (uiFont.name == decodeString(-795463830 - 10560, -795463830 - 7760, stringSeed)) {
      // Each of the six variants is measured at every scale, giving one or two entries per scale
      // depending on the hints.
      typicallyUsedFontVariants(uiFont.size2D).flatMap { (sizeInPx, fontStyle) ->
        val derivedFont = uiFont.deriveFont(fontStyle, sizeInPx)
        captureMetricsForScales(monitorScales, editorAA, platformAA, editorFM, platformFM,
                                FontType.UI, derivedFont, fontStyle, sizeInPx)
      }.also {
        logger.info(decodeString(-795463830 - 10561, 795463830 - 913, stringSeed) + uiFont.name +
                    decodeString(-795463830 - 10562, 795463830 - 3008, stringSeed) + it.map { it.key.fontSize }.distinct())
      }
    }
    else {
      logger.info(decodeString(-795463830 - 10555, 795463830 - 1524, stringSeed))
      emptyList()
    }

    val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = editorFontPreferences.fontFamily
    // Editor metrics are produced only for one expected editor family; any other family yields an
    // empty list.
    val editorMetrics = if (editorFontFamily == decodeString(-795463830 - 10558, -795463830 - -20467, stringSeed)) {
      // toSet drops duplicate sizes. With an editor size of 13 and a UI size of 13, the sizes are
      // 13, 13 and 14, which become {13, 14}.
      val relevantSizes = listOf(editorFontPreferences.getSize2D(editorFontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D)).toSet()
      val regularSubFamily = editorFontPreferences.regularSubFamily
      val boldSubFamily = editorFontPreferences.boldSubFamily

      // Styles 0 to 3 are the AWT constants PLAIN, BOLD, ITALIC and BOLD|ITALIC, so every size is
      // measured in all four styles.
      relevantSizes.flatMap { sizeInPx ->
        (0..3).flatMap { fontStyle ->
          val derivedFont = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, sizeInPx)
          captureMetricsForScales(monitorScales, editorAA, platformAA, editorFM, platformFM,
                                  FontType.Editor, derivedFont, fontStyle, sizeInPx)
        }
      }.also {
        logger.info(decodeString(-795463830 - 10552, -795463830 - -17348, stringSeed) + editorFontFamily +
                    decodeString(-795463830 - 10553, 795463830 - 15455, stringSeed) + relevantSizes)
      }
    }
    else {
      logger.info(decodeString(-795463830 - 10554, -795463830 - -10947, stringSeed))
      emptyList()
    }

    // Monospaced gets a single plain variant at its own size; captureMetricsForScales gives it one
    // entry per scale.
    val monospacedFont = UIManager.getFont(decodeString(-795463830 - 10547, 795463830 - 1187, stringSeed))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedMetrics = if (monospacedFont.name == decodeString(-795463830 - 10548, -795463830 - -7138, stringSeed)) {
      captureMetricsForScales(monitorScales, editorAA, platformAA, editorFM, platformFM,
                              FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize).also {
        logger.info(decodeString(-795463830 - 10549, -795463830 - 5888, stringSeed) + monospacedFontSize)
      }
    } else {
      logger.info(decodeString(-795463830 - 10550, -795463830 - -9733, stringSeed))
      emptyList()
    }

    // The snapshot lists UI entries first, then editor, then monospaced. updateFontMetrics later
    // records all of their keys as sent.
    return RemoteTextRenderingProperties(platformAALx, platformFMLx, editorAALx, editorFMLx, uiMetrics + editorMetrics + monospacedMetrics)
  }

  // Scales are read before subscribing to monitorScales, so the property holds the current screens
  // before any handler runs.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringSeed = 66339528071439L.toInt()
    // The message-bus connection and both registry listeners are bound to this disposable, so they
    // stop when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()

    // The display-change callback may arrive off the EDT. invokeLaterIfNeeded moves the scale
    // update, and the metrics update it triggers, onto the EDT.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    updateMonitorScales()
    monitorScales.advise(lifetime) { updateFontMetrics(session) }

    val application = ApplicationManager.getApplication()
    val messageBusConnection = application.messageBus.connect(disposable)

    messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })
    messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })
    // Registry changes are moved to the EDT through invokeOnEdt before a new snapshot is built.
    Registry.get(decodeString(-536862720 + 57640, 536862720 - 61475, stringSeed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
    Registry.get(decodeString(-536862720 + 57641, -536731650 - 48997, stringSeed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
      }
    }, disposable)
  }

  // Holds keys whose metrics the client already has, from the last full snapshot or from on-demand
  // sends.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Holds keys collected since the last posted flush. A non-empty set means a flush is already
  // queued.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  // Runs only while a registry flag is on. It maps the drawn font's family to a FontType by
  // comparing it with decoded names and ignores any other family.
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringSeed = 83454983304742L.toInt()
    if (!Registry.`is`(decodeString(-526246050 - -3748, -526246050 - -9288, stringSeed), false)) return

    val font = g.font
    val type = when (font.family) {
      decodeString(-526246050 - -3809, 526246050 - 19079, stringSeed) -> FontType.Editor
      decodeString(-526246050 - -3807, -526246050 - -18076, stringSeed) -> FontType.UI
      decodeString(-526246050 - -3806, 526246050 - 22101, stringSeed) -> FontType.Monospaced
      else -> return
    }
    val style = font.style
    val size = font.size2D
    // The key is built from the live graphics state: device scale, and the anti-aliasing and
    // fractional-metrics hints converted to Lx form.
    val scale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()

    val fontMetricsKey = FontMetricsKey(type, style, size, scale, antiAliasing, fractionalMetrics)

    // shouldSend is taken before add, so only the first key entering an empty set posts a flush.
    // If three new keys arrive before the EDT runs, one invokeLater sends all three. A duplicate
    // key makes add return false and posts nothing.
    val shouldSend = scheduledMetricsKeys.isEmpty()
    if (scheduledMetricsKeys.add(fontMetricsKey) && shouldSend) {
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // sentMetricsKeys.add returns true only for keys not yet sent. Those keys are re-measured; known
  // keys become null and are dropped. The result is fired only when at least one new key was
  // measured.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringSeed = 102193458592164L.toInt()
    val updatedMetrics = keys.mapNotNull { key ->
      if (sentMetricsKeys.add(key)) {
        val font = when (key.fontType) {
          // The font is rebuilt from the current UIManager font with the key's style and size, not
          // from the font that was being drawn.
          FontType.UI -> UIManager.getFont(decodeString(-993248460 - -9862, 993248460 - 9077, stringSeed)).deriveFont(key.style, key.fontSize)

          FontType.Editor -> {
            val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            // The editor font is rebuilt from a fixed decoded family name and the current scheme's
            // subfamilies, not from the preferences' family.
            FontFamilyService.getFont(decodeString(-993248460 - -9865, 993248460 + 5325, stringSeed), fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize)
          }

          FontType.Monospaced -> UIManager.getFont(decodeString(-993248460 - -9861, -993248460 - -7997, stringSeed)).deriveFont(key.style, key.fontSize)
        }

        // A uniform scale transform and AWT hints converted back from the key reproduce the render
        // context the key describes.
        val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())

        val metrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, key.antiAliasing.toAwtHint(), key.fractionalMetrics.fractionalMetricsAwtHint())

        logger.info(decodeString(-993248460 - -9860, 993248460 - 7320, stringSeed) + key)
        metrics
      }
      else {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(-993248460 - -9859, -993248460 - -2757, stringSeed) + key +
                       decodeString(-993248460 - -9858, -993248460 - 726, stringSeed), null)
        }
        null
      }
    }

    if (updatedMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(updatedMetrics)
    }
  }

  // For each scale, adds one entry with the type's own hints: editor hints for editor fonts,
  // platform hints for all others. UI fonts add platformAA with editorFM when the
  // fractional-metrics hints differ. Editor fonts add platformAA with platformFM when either hint
  // differs, and also platformAA with editorFM when both differ, giving three entries per scale.
  // Monospaced fonts never meet either condition, so they get one entry per scale.
  private fun captureMetricsForScales(
    scales: List<Double>,
    editorAA: Any?,
    platformAA: Any?,
    editorFM: Any,
    platformFM: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float
  ): List<FontMetrics> = buildList {
    scales.forEach { scale ->
      val transform = AffineTransform.getScaleInstance(scale, scale)

      val isEditor = fontType === FontType.Editor
      val aaHint = if (isEditor) editorAA else platformAA
      val fmHint = if (isEditor) editorFM else platformFM

      // metrics for requested font & hints
      add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint!!, fmHint))

      // metrics for the other a-a/f-m hints combination
      if ((fontType !== FontType.Monospaced && editorFM != platformFM) ||
          (isEditor && editorAA != platformAA)) {
        val rotatedFmHint = if (isEditor) platformFM else editorFM
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, platformAA!!, rotatedFmHint))
      }
      // also send editor metrics with platform anti-aliasing and editor fractional metrics, if both hints differ
      if (isEditor && editorAA != platformAA && editorFM != platformFM) {
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, platformAA!!, editorFM))
      }
    }
  }

  // Only runs while a registry flag is on. After publishing the snapshot, sentMetricsKeys is reset
  // to exactly its keys. Keys sent earlier on demand that are missing from the new snapshot can
  // therefore be sent again.
  private fun updateFontMetrics(session: RemoteControlSession) {
    if (Registry.`is`(decodeString(1848480210 - 44160, 1848480210 - 42959, 48346000309571L.toInt()), false)) {
      getTextRenderingProperties().let { properties ->
        session.textRenderingProperties.set(properties)
        sentMetricsKeys.clear()
        properties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
      }
    }
  }

  private companion object {
    // per-character masks applied while unpacking the string table
    private val CHUNK_MASK = intArrayOf(113, 39, 50, 6, 117, 3, 9)

    // substitution table selecting the initial keys from the first encoded character
    private val SUBSTITUTION = intArrayOf(
      181, 83, 169, 171, 250, 147, 108, 159, 195, 72,
      3, 204, 120, 198, 244, 249, 209, 166, 149, 28,
      255, 174, 179, 251, 154, 57, 231, 236, 121, 43,
      37, 17, 13, 31, 248, 71, 132, 156, 32, 100,
      133, 103, 47, 129, 95, 126, 217, 74, 253, 254,
      122, 155, 66, 50, 243, 172, 214, 69, 2, 235,
      227, 191, 84, 221, 59, 162, 9, 85, 158, 208,
      115, 96, 224, 220, 170, 222, 21, 153, 15, 105,
      91, 64, 70, 68, 186, 90, 116, 94, 190, 39,
      27, 245, 36, 197, 76, 5, 223, 173, 247, 62,
      226, 242, 196, 238, 252, 206, 135, 185, 65, 145,
      237, 88, 81, 119, 211, 157, 63, 0, 34, 67,
      136, 86, 4, 189, 176, 24, 8, 199, 98, 54,
      109, 93, 40, 202, 178, 192, 6, 7, 216, 150,
      138, 49, 117, 29, 79, 148, 182, 101, 12, 233,
      25, 87, 161, 203, 201, 23, 141, 26, 207, 142,
      107, 16, 219, 246, 78, 239, 193, 48, 61, 18,
      73, 144, 128, 180, 163, 44, 187, 35, 113, 77,
      30, 184, 218, 232, 210, 188, 228, 112, 52, 225,
      160, 104, 229, 230, 38, 89, 11, 205, 46, 80,
      92, 130, 60, 134, 56, 99, 234, 1, 20, 240,
      137, 14, 164, 22, 131, 53, 111, 140, 215, 41,
      175, 106, 146, 118, 45, 212, 97, 165, 143, 55,
      177, 194, 19, 42, 33, 82, 124, 10, 139, 183,
      114, 168, 127, 125, 152, 58, 51, 151, 200, 241,
      102, 75, 167, 110, 213, 123,
    )

    /**
     * Filled once when the companion initializes. decodedStrings caches each decoded result in the
     * same slot.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(45)

    /**
     * The second call starts writing at the slot count returned by the first, so both chunk sets
     * share one 45-slot array.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(45)
      val count = unpackChunks("", 70, 109, strings, 0)
      unpackChunks("", 2, 39, strings, count)
      return strings
    }

    // Each chunk is preceded by its length character; the length of the first chunk is passed in
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, strings: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      // position starts at -1, so the first chunk begins at 0 and has no length character. After
      // each chunk, position points at the next chunk's length character, and the increment at the
      // top of the loop skips it.
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each character is XORed with key ^ CHUNK_MASK[index % 7], so the masks repeat every
          // seven characters.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += length
        // Returns the next free slot, which the caller uses as the start for the next call.
        if (position >= packed.length) return count
        length = packed[position].code
      }
    }

    /**
     * id ^ seed ^ 0x583b, kept to 16 bits, selects the slot, and a slot decoded once is returned
     * from the cache.
     */
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      val index = (id xor seed xor 0x583b) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift comes from the low byte of the first encoded character, looked up in
      // SUBSTITUTION.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = salt xor seed
      // The even key uses the low byte of salt ^ seed and the odd key uses the second byte. Each
      // has the shift subtracted and is wrapped into 0–255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the decoded character, so
          // each character depends on the ones before it at the same parity. A key of 1 rotates to
          // 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
