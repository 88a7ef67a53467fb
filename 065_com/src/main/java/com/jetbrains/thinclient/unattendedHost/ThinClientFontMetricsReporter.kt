/*
 * Computes host-side font metrics and publishes them to a RemoteControlSession so the remote side
 * can lay out text to match. Each metric holds the advances of code points 0–127, plus one CJK and
 * one Hangul advance, keyed by font type, style, size, monitor scale and text hints. initialize
 * wires display, look-and-feel, color-scheme and registry changes to updateFontMetrics, which
 * rebuilds the full property set and resets sentMetricsKeys. Separately, onMisSizedTextRendering
 * collects single keys in scheduledMetricsKeys and sends them in one later Swing batch through
 * sendMetricsIfNotYet, which skips keys already in sentMetricsKeys. Literal strings are resolved
 * through decryptString from the table built in the companion init.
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
import com.jetbrains.codeWithMe.model.FontMetrics as ClientFontMetrics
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

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies both getMetrics and codePointWidth; every advance reported by this class is measured
   * through it.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * The cast throws ClassCastException if the local graphics environment is not a
   * SunGraphicsEnvironment, so construction fails in that case.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Holds the distinct device scale factors in ascending order; captureMetricsList produces
   * metrics once per entry, so an empty list yields no scale-dependent metrics.
   */
  private val monitorScales: Property<List<Double>> = Property(emptyList())
  /**
   * Keys whose metrics the session already has, from either the full property set or an on-demand
   * batch; sendMetricsIfNotYet consults it to avoid resending.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys waiting for the pending invokeLater batch; it is non-empty exactly while a batch is
   * queued and not yet run.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Reads scaleX of each screen's default transform, so monitors at 2.0, 1.0 and 2.0 give [1.0,
   * 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Scales by 1.1 and rounds to a whole size, e.g. 13f gives 14.3, which rounds to 14f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Returns six size/style pairs; for a base of 13 they are 14 plain, 13 bold, 13 plain, 12 plain,
   * 11 plain and 9 plain.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
    Pair(baseUiFontSize, Font.BOLD),
    Pair(baseUiFontSize, Font.PLAIN),
    Pair(baseUiFontSize - 1, Font.PLAIN),
    Pair(baseUiFontSize - 2, Font.PLAIN),
    Pair(baseUiFontSize - 4, Font.PLAIN)
  )

  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): ClientFontMetrics {
    // The render context combines the scale transform with both hints, so each distinct
    // combination gives its own metrics object.
    val renderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, renderContext)

    // Index i of the array is the advance of code point i, covering the 128 ASCII code points.
    val advances = FloatArray(128) {
      fontMetricsAccessor.codePointWidth(metrics, it)
    }
    // Only editor fonts are swapped for their fallback-capable form here, so CJK and Hangul widths
    // come from the font that would actually draw those glyphs rather than from the primary editor
    // font.
    val renderingFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val renderingMetrics = fontMetricsAccessor.getMetrics(renderingFont, renderContext)
    val chineseAdvance = fontMetricsAccessor.codePointWidth(renderingMetrics, 0x4E00)
    val koreanAdvance = fontMetricsAccessor.codePointWidth(renderingMetrics, 0xAC00)

    // Only scaleX enters the key; both callers build the transform with
    // AffineTransform.getScaleInstance(s, s), so x and y scales are equal.
    val fontMetricKey = FontMetricsKey(fontType, fontStyle, fontSize, transform.scaleX.toFloat(),
                                       antialiasingHint.textAntiAliasingHintToLx(),
                                       fractionalMetricsHint.fractionalMetricsEnabled())

    return ClientFontMetrics(
      fontMetricKey,
      CharacterAdvances(advances, chineseAdvance, koreanAdvance),
    )
  }

  /**
   * Turns a font seen during drawing into a FontMetricsKey and queues it for sending; it returns
   * early when the registry flag is off (default false), the family is null, the family matches
   * none of the three known names, or the key is already queued.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val seed = 18306775527590L.toInt()
    if (!Registry.`is`(decryptString(-1624874790 - 37279, 1624874790 + 49377, seed), false)) {
      return
    }

    val font = g.font
    val fontFamily = font.family ?: return

    val fontType = when (fontFamily) {
      decryptString(-1624874790 - 37332, 1624874790 + 43158, seed) -> FontType.Editor
      decryptString(-1624874790 - 37333, -1624874790 - 42579, seed) -> FontType.Monospaced
      decryptString(-1624874790 - 37334, -1624874790 - 55930, seed) -> FontType.UI
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The scale comes from the device configuration's default transform, not from the Graphics2D's
    // current transform.
    val globalScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antialiasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()
    val fontMetricsKey = FontMetricsKey(fontType, fontStyle, fontSize, globalScale, antialiasing, fractionalMetrics)

    // Emptiness is read before the add, so only the first key of a batch schedules the send; later
    // keys join the same set.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    if (!scheduledMetricsKeys.add(fontMetricsKey)) {
      return // no reason to process already scheduled fonts
    }

    // If it was empty, it means that it wasn't scheduled for syncing yet
    if (wasEmpty) {
      // The queued lambda reads the shared set when it runs, so keys added after scheduling are
      // still sent; clearing afterwards lets the next new key schedule a fresh batch.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Builds a font for each unsent key, measures it at the key's scale and hints, and fires all new
   * metrics in one event. Keys already in sentMetricsKeys are logged at debug level and skipped,
   * and nothing is fired when every key is skipped.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val seed = 97795174568691L.toInt()
    val metrics = mutableListOf<ClientFontMetrics>()
    for (fontMetricsKey in keys) {
      // add returns false for a duplicate, so marking and checking happen in one step; a key is
      // marked as sent before its metrics are captured.
      if (!sentMetricsKeys.add(fontMetricsKey)) {
        logger.debug {
          decryptString(1230747300 + 14005, 1230747300 - 13892, seed) + fontMetricsKey +
          decryptString(1230747300 + 14004, -1230747300 + 8942, seed)
        }
        continue
      }
      val font = when (fontMetricsKey.fontType) {
        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences

          // Editor fonts are rebuilt from the global scheme's regular and bold subfamilies at the
          // key's style and size, rather than derived from a UIManager font.
          FontFamilyService.getFont(
            decryptString(1230747300 + 13999, -1230747300 + 7309, seed),
            fontPreferences.regularSubFamily,
            fontPreferences.boldSubFamily,
            fontMetricsKey.style,
            fontMetricsKey.fontSize
          )
        }
        FontType.UI -> UIManager.getFont(decryptString(1230747300 + 14000, 1230747300 - 10090, seed))
          .deriveFont(fontMetricsKey.style, fontMetricsKey.fontSize)
        FontType.Monospaced -> UIManager.getFont(decryptString(1230747300 + 14003, -1230747300 + 3643, seed))
          .deriveFont(fontMetricsKey.style, fontMetricsKey.fontSize)
      }
      // Recreates a uniform scale transform from the stored float scale, e.g. 1.5 gives scale(1.5,
      // 1.5).
      val transform = fontMetricsKey.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }
      // The key's hints are converted back to AWT hint values, so the captured metric's key should
      // match the requested key after the round trip.
      val metricForKey = captureMetrics(
        fontMetricsKey.fontType, font, fontMetricsKey.style, fontMetricsKey.fontSize, transform,
        fontMetricsKey.antiAliasing.toAwtHint(), fractionalMetricsAwtHint(fontMetricsKey.fractionalMetrics)
      )
      logger.info(decryptString(1230747300 + 14002, 1230747300 - 11720, seed) + fontMetricsKey)
      metrics.add(metricForKey)
    }
    if (!metrics.isEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  /**
   * Collects the global text settings and three groups of metrics into one
   * RemoteTextRenderingProperties. The false-scope key feeds the fields named lcd and the
   * true-scope key feeds the others. Each group (UI variants, editor sizes and styles, console
   * font) is measured only when its font name matches an expected name; otherwise that group is an
   * empty list and a message is logged.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val seed = 123555308437575L.toInt()
    val lcdAATypeKey = AntialiasingType.getKeyForCurrentScope(false)
    val lcdFractionalMetricsValue = AppUIUtil.adjustedFractionalMetricsValue
    val aaTypeKey = AntialiasingType.getKeyForCurrentScope(true)
    val fractionalMetricsValue = UISettings.editorFractionalMetricsHint
    val monitorScale = monitorScales.value

    // The !! makes this throw if AntialiasingType has no key for the scope.
    val lcdAATypeLx = lcdAATypeKey!!.textAntiAliasingHintToLx()
    val lcdFractionalMetricsEnabled = lcdFractionalMetricsValue.fractionalMetricsEnabled()
    val aaTypeLx = aaTypeKey!!.textAntiAliasingHintToLx()
    val fractionalMetricsEnabled = fractionalMetricsValue.fractionalMetricsEnabled()
    val encodedGlobalGraphicsSettings = decryptString(-1984268730 + 35200, -1984268730 + 16707, seed) + lcdAATypeLx +
                                        decryptString(-1984268730 + 35195, -1984268730 + 30431, seed) + lcdFractionalMetricsEnabled +
                                        decryptString(-1984268730 + 35194, 1984268730 - 26616, seed) + aaTypeLx +
                                        decryptString(-1984268730 + 35197, 1984268730 - 5158, seed) + fractionalMetricsEnabled +
                                        decryptString(-1984268730 + 35196, -1984268730 + 14875, seed) + monitorScale
    logger.info(encodedGlobalGraphicsSettings)

    val uiFontFromLaf = UIManager.getFont(decryptString(-1984268730 + 35207, -1984268730 + 26625, seed))
    val uiFontFamily = if (uiFontFromLaf.name == decryptString(-1984268730 + 35206, 1984268730 - 10717, seed)) {
      val baseSize = uiFontFromLaf.size2D
      // Each of the six variants is captured at every monitor scale, with one to three hint
      // combinations per scale, depending on captureMetricsList.
      val fontDigitsAdvances = typicallyUsedFontVariants(baseSize).flatMap { (size, style) ->
        val font = uiFontFromLaf.deriveFont(style, size)
        captureMetricsList(monitorScale, aaTypeKey, lcdAATypeKey, fractionalMetricsValue, lcdFractionalMetricsValue, FontType.UI, font,
                           style, size)
      }
      // The log lists the distinct sizes actually captured, taken from the produced keys.
      logger.info(decryptString(-1984268730 + 35209, -1984268730 + 26933, seed) + uiFontFromLaf.name +
                  decryptString(-1984268730 + 35208, -1984268730 + 5463, seed) + fontDigitsAdvances.map { it.key.fontSize }.distinct())
      fontDigitsAdvances
    }
    else {
      logger.info(decryptString(-1984268730 + 35203, 1984268730 - 28103, seed))
      emptyList()
    }

    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = fontPreferences.fontFamily
    val editorFontMetrics = if (editorFontFamily == decryptString(-1984268730 + 35204, 1984268730 - 16492, seed)) {
      // The set removes duplicate sizes; with an editor size of 13 and a UI size of 13, it holds
      // {13, 14} after adding the 14 derived by aiPanelDefaultFontSize.
      val uniqueEditorFontSizes = setOf(fontPreferences.getSize2D(editorFontFamily), uiFontFromLaf.size2D,
                                        aiPanelDefaultFontSize(uiFontFromLaf.size2D))
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily
      // Styles 0..3 are the AWT combinations plain, bold, italic and bold-italic, so each size
      // yields four fonts.
      uniqueEditorFontSizes.flatMap {
        (0..3).flatMap { fontStyle ->
          val fontCode = FontFamilyService.getFont(
            editorFontFamily, regularSubFamily, boldSubFamily,
            fontStyle, it)
          captureMetricsList(monitorScale, aaTypeKey, lcdAATypeKey, fractionalMetricsValue, lcdFractionalMetricsValue, FontType.Editor,
                             fontCode, fontStyle, it)
        }
      }.also {
        logger.info(decryptString(-1984268730 + 35214, -1984268730 + 11544, seed) + editorFontFamily +
                    decryptString(-1984268730 + 35217, 1984268730 - 18231, seed) + uniqueEditorFontSizes)
      }
    }
    else {
      logger.info(decryptString(-1984268730 + 35216, -1984268730 + 3483, seed))
      emptyList()
    }

    val font = UIManager.getFont(decryptString(-1984268730 + 35211, -1984268730 + 7159, seed))
    // The !! throws if UIManager has no font under this key; the console group is captured only at
    // this size and in plain style (0).
    val consoleFontSize = font!!.size2D
    val consoleFontMetrics = if (font.name == decryptString(-1984268730 + 35210, -1984268730 + 34003, seed)) {
      captureMetricsList(
        monitorScale,
        aaTypeKey,
        lcdAATypeKey,
        fractionalMetricsValue,
        lcdFractionalMetricsValue,
        FontType.Monospaced,
        font,
        0,
        consoleFontSize,
      ).also {
        logger.info(decryptString(-1984268730 + 35213, -1984268730 + 26358, seed) + consoleFontSize)
      }
    } else {
      logger.info(decryptString(-1984268730 + 35212, -1984268730 + 21350, seed))
      emptyList()
    }

    // The metrics list is ordered UI group, editor group, console group; updateFontMetrics records
    // every key in it as sent.
    val properties = RemoteTextRenderingProperties(lcdAATypeLx, lcdFractionalMetricsEnabled, aaTypeLx, fractionalMetricsEnabled,
                                                   uiFontFamily + editorFontMetrics + consoleFontMetrics)
    return properties
  }

  // Captures the metrics for every monitor scale, plus the variants rendered with the other scope's hints when they differ
  private fun captureMetricsList(
    scales: List<Double>,
    editorAAHint: Any?,
    uiAAHint: Any?,
    editorFMHint: Any,
    uiFMHint: Any,
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
  ): List<ClientFontMetrics> {
    val result = mutableListOf<ClientFontMetrics>()
    for (scale in scales) {
      val transform = AffineTransform.getScaleInstance(scale, scale)
      val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
      val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      // The !! throws if the chosen antialiasing hint is null.
      result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint!!, fmHint))
      // The second capture always uses the UI antialiasing hint paired with the fractional-metrics
      // hint of the other scope.
      if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) || (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
        val otherFmHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint
        result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, otherFmHint))
      }
      // This covers the remaining editor combination when both hint kinds differ: UI antialiasing
      // with the editor's fractional metrics.
      if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
        result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint))
      }
    }
    return result
  }

  /**
   * Registers every trigger that should refresh the full metric set. Message-bus and registry
   * subscriptions are bound to a disposable nested in the lifetime, so all of them end together
   * with the session lifetime.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val seed = 134932467888679L.toInt()
    val scopeLt = lifetime.createNestedDisposable()

    // Display changes only refresh the scale list, on the EDT; the monitorScales advise below
    // turns that into a metrics update.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // The scales are filled before the advise is attached, so the first metrics are built from
    // real devices rather than the initial empty list.
    updateMonitorScales()

    monitorScales.advise(lifetime) { updateFontMetrics(session) }

    ApplicationManager.getApplication().messageBus.connect(scopeLt).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }

    // Registry callbacks may come from any thread, so the update is moved onto the EDT, matching
    // the other triggers.
    val updateFontMetricsListener =
      object : RegistryValueListener {
        override fun afterValueChanged(value: RegistryValue) {
          AppUIUtil.invokeOnEdt {
            updateFontMetrics(session)
          }
        }
      }

    Registry.get(decryptString(-1775343150 + 25575, 1775343150 - 34234, seed)).addListener(updateFontMetricsListener, scopeLt)
    Registry.get(decryptString(-1775343150 + 25574, 1775343150 - 22675, seed)).addListener(updateFontMetricsListener, scopeLt)
  }

  /**
   * Does nothing unless the registry flag is set (default false). Otherwise it publishes new
   * properties and replaces sentMetricsKeys with exactly the keys just sent, so on-demand keys
   * absent from the new set can be sent again.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val seed = 15511199275691L.toInt()
    val applyNewFontMetrics = Registry.`is`(decryptString(-2072347770 - 22147, -2072347770 - 10387, seed), false)
    if (!applyNewFontMetrics) return

    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)
    sentMetricsKeys.clear()
    for (metrics in textRenderingProperties.fontMetrics) {
      sentMetricsKeys.add(metrics.key)
    }
  }

  /**
   * Holds the string table used by decryptString: encodedStrings is filled once at class load and
   * decodedStrings caches each entry after its first decode; both have 45 slots.
   */
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Splits the length-prefixed pools into the string table, unmasking each entry
    init {
      // Each pool is read as a run of chunks: the first chunk length is preset, and each later
      // length is the code of the character just before that chunk. Each chunk becomes one table
      // entry after unmasking.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var pool = ""
      var poolLength = pool.length
      var chunkLength = 'F'.code
      var position = -1
      var xorKey = 106
      var firstPool = true
      while (true) {
        position++
        val chars = pool.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles through seven values by character index and is combined with the
          // pool's xorKey, so equal characters at different positions unmask differently.
          val mask = when (index % 7) {
            0 -> 57
            1 -> 37
            2 -> 99
            3 -> 10
            4 -> 50
            5 -> 100
            else -> 101
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < poolLength) {
          chunkLength = pool[position].code
          continue
        }
        // After the first pool ends, the loop restarts on the second pool with its own starting
        // chunk length and key; it stops when that pool is exhausted.
        if (!firstPool) {
          break
        }
        firstPool = false
        pool = ""
        poolLength = pool.length
        chunkLength = 2
        position = -1
        xorKey = 34
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    // Decodes the string table entry selected by the keys; results are cached
    private fun decryptString(indexKey: Int, charKey: Int, seed: Int): String {
      val index = (indexKey xor seed xor 0xffffff82.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = when (chars[0].code and 0xff) {
        0 -> 16; 1 -> 159; 2 -> 173; 3 -> 59; 4 -> 106; 5 -> 201; 6 -> 22; 7 -> 1
        8 -> 136; 9 -> 190; 10 -> 78; 11 -> 186; 12 -> 127; 13 -> 239; 14 -> 17; 15 -> 65
        16 -> 3; 17 -> 236; 18 -> 133; 19 -> 43; 20 -> 253; 21 -> 128; 22 -> 93; 23 -> 48
        24 -> 234; 25 -> 19; 26 -> 160; 27 -> 49; 28 -> 192; 29 -> 23; 30 -> 165; 31 -> 12
        32 -> 6; 33 -> 168; 34 -> 178; 35 -> 102; 36 -> 68; 37 -> 250; 38 -> 210; 39 -> 185
        40 -> 103; 41 -> 70; 42 -> 11; 43 -> 242; 44 -> 95; 45 -> 172; 46 -> 0; 47 -> 13
        48 -> 10; 49 -> 51; 50 -> 156; 51 -> 154; 52 -> 135; 53 -> 155; 54 -> 204; 55 -> 167
        56 -> 197; 57 -> 140; 58 -> 163; 59 -> 211; 60 -> 72; 61 -> 188; 62 -> 122; 63 -> 42
        64 -> 4; 65 -> 52; 66 -> 205; 67 -> 238; 68 -> 56; 69 -> 41; 70 -> 245; 71 -> 114
        72 -> 175; 73 -> 149; 74 -> 219; 75 -> 96; 76 -> 113; 77 -> 230; 78 -> 189; 79 -> 169
        80 -> 164; 81 -> 129; 82 -> 203; 83 -> 228; 84 -> 139; 85 -> 248; 86 -> 231; 87 -> 241
        88 -> 24; 89 -> 86; 90 -> 32; 91 -> 144; 92 -> 80; 93 -> 79; 94 -> 29; 95 -> 31
        96 -> 233; 97 -> 77; 98 -> 179; 99 -> 142; 100 -> 119; 101 -> 58; 102 -> 212; 103 -> 131
        104 -> 69; 105 -> 73; 106 -> 176; 107 -> 37; 108 -> 174; 109 -> 209; 110 -> 126; 111 -> 200
        112 -> 105; 113 -> 15; 114 -> 47; 115 -> 26; 116 -> 108; 117 -> 88; 118 -> 217; 119 -> 244
        120 -> 50; 121 -> 138; 122 -> 147; 123 -> 229; 124 -> 74; 125 -> 243; 126 -> 226; 127 -> 150
        128 -> 195; 129 -> 240; 130 -> 92; 131 -> 46; 132 -> 151; 133 -> 153; 134 -> 117; 135 -> 247
        136 -> 9; 137 -> 55; 138 -> 227; 139 -> 14; 140 -> 208; 141 -> 137; 142 -> 225; 143 -> 104
        144 -> 182; 145 -> 158; 146 -> 206; 147 -> 166; 148 -> 7; 149 -> 187; 150 -> 71; 151 -> 25
        152 -> 202; 153 -> 45; 154 -> 199; 155 -> 33; 156 -> 161; 157 -> 67; 158 -> 64; 159 -> 20
        160 -> 84; 161 -> 38; 162 -> 2; 163 -> 132; 164 -> 27; 165 -> 76; 166 -> 66; 167 -> 180
        168 -> 124; 169 -> 101; 170 -> 28; 171 -> 171; 172 -> 181; 173 -> 111; 174 -> 115; 175 -> 82
        176 -> 100; 177 -> 196; 178 -> 221; 179 -> 152; 180 -> 87; 181 -> 85; 182 -> 63; 183 -> 8
        184 -> 254; 185 -> 5; 186 -> 162; 187 -> 191; 188 -> 34; 189 -> 157; 190 -> 252; 191 -> 62
        192 -> 184; 193 -> 110; 194 -> 90; 195 -> 222; 196 -> 30; 197 -> 216; 198 -> 214; 199 -> 57
        200 -> 89; 201 -> 83; 202 -> 61; 203 -> 112; 204 -> 98; 205 -> 215; 206 -> 170; 207 -> 35
        208 -> 75; 209 -> 107; 210 -> 194; 211 -> 251; 212 -> 94; 213 -> 134; 214 -> 193; 215 -> 125
        216 -> 183; 217 -> 53; 218 -> 21; 219 -> 116; 220 -> 213; 221 -> 249; 222 -> 130; 223 -> 109
        224 -> 198; 225 -> 18; 226 -> 223; 227 -> 237; 228 -> 81; 229 -> 220; 230 -> 218; 231 -> 235
        232 -> 146; 233 -> 91; 234 -> 40; 235 -> 224; 236 -> 54; 237 -> 148; 238 -> 246; 239 -> 39
        240 -> 232; 241 -> 143; 242 -> 141; 243 -> 255; 244 -> 36; 245 -> 99; 246 -> 97; 247 -> 60
        248 -> 44; 249 -> 121; 250 -> 123; 251 -> 177; 252 -> 207; 253 -> 118; 254 -> 145
        else -> 120
      }
      val combined = charKey xor seed
      var evenKey = (combined and 0xff) - shift
      // Adding 256 keeps the key in 0–255 after the subtraction, e.g. 10 − 40 = −30 becomes 226.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((combined and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three and mixes in the just-decoded character, so each
          // key depends on all earlier decoded characters at positions of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The decoded string is interned and cached, so later calls with the same slot return the
      // same instance without decoding again.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
