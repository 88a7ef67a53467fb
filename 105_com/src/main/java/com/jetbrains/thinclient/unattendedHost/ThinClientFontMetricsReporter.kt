/*
 * Measures how the host's fonts render and publishes those measurements to a remote-control
 * session, so the other side can lay out text to the same widths. initialize wires display,
 * look-and-feel, editor-color and registry listeners that call updateFontMetrics.
 * updateFontMetrics sends a full RemoteTextRenderingProperties snapshot and records its keys in
 * sentMetricsKeys. While painting, onMisSizedTextRendering gathers unseen keys in
 * scheduledMetricsKeys and flushes them on a later Swing turn through sendMetricsIfNotYet, which
 * measures and fires only keys not yet sent. All width measurement goes through the seven-argument
 * captureMetrics; the companion supplies string constants by index.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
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

/**
 * Both key sets below are plain mutable sets with no locking; the shown updates to them run from
 * EDT callbacks or Swing invokeLater.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * JBR accessor used for every width lookup below, both for whole-font metrics and per-code-point
   * advances.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  /**
   * Used only to enumerate screen devices when monitor scales are recomputed.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * The distinct monitor scales present in the system, sorted.
   *
   * @See [updateMonitorScales]
   */
  private val monitorScales = Property(emptyList<Double>())

  /**
   * Takes the horizontal scale of each device's default transform, then dedups and sorts; monitors
   * at 1.0, 2.0 and 1.0 give [1.0, 2.0]. Assigning the value notifies the advise handler set up in
   * initialize.
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices.map { gd ->
      gd.defaultConfiguration.defaultTransform.scaleX
    }.distinct().sorted()
  }

  /**
   * Default font size of the AI panels, derived from the base UI font size.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Rounds 110% of the base size to a whole number: 13f gives 14.3, stored as 14f; 12f gives
    // 13.2, stored as 13f.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Font sizes that actually occur in the IDE for the typical font families
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float /* font size*/, Int /* style*/>> {
    // For a base size of 13 this yields (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11,
    // PLAIN), (9, PLAIN); a size can appear twice with different styles.
    return listOf(
      aiPanelDefaultFontSize(baseUiFontSize).toFloat() to Font.PLAIN,
      baseUiFontSize.toFloat() to Font.BOLD,
      baseUiFontSize.toFloat() to Font.PLAIN,
      (baseUiFontSize - 1).toFloat() to Font.PLAIN,
      (baseUiFontSize - 2).toFloat() to Font.PLAIN,
      (baseUiFontSize - 4).toFloat() to Font.PLAIN,
    )
  }

  /**
   * Builds one render context from the transform and both hints, then records a width per ASCII
   * code point plus one Han and one Hangul width. The key stores the same hints converted back to
   * the session model's forms, so a key can later be turned back into identical hints by
   * sendMetricsIfNotYet.
   */
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any): com.jetbrains.codeWithMe.model.FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)

    // 128 entries, one per code point 0 to 127, so the array index equals the code point.
    val firstAsciiCharacters = run {
      val ascii = ArrayList<Float>()
      for (codePoint in 0..('\u007F'.code)) {
        ascii += fontMetricsAccessor.codePointWidth(metrics, codePoint)
      }
      ascii
    }.toFloatArray()

    // Only editor fonts are widened with a fallback chain, so their CJK widths come from whichever
    // font would actually draw those glyphs; UI and monospaced fonts are measured as they are.
    val fontWithFallback = if (fontType == FontType.Editor) {
      UIUtil.getFontWithFallback(font)
    }
    else {
      font
    }
    val fallbackFontMetrics = fontMetricsAccessor.getMetrics(fontWithFallback, fontRenderContext)

    // The ASCII widths above use the unwidened metrics; only these two sample widths use the
    // fallback metrics.
    val chineseHanizi = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, '一'.code)
    val koreanHangul = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, '가'.code)

    // monitorScale keeps only scaleX; the transforms built here are uniform scale instances, so
    // nothing is lost.
    return FontMetrics(
      key = FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      distances = CharacterAdvances(
        firstAsciiCharacters = firstAsciiCharacters,
        chineseHanizi = chineseHanizi,
        koreanHangul = koreanHangul,
      ),
    )
  }

  /**
   * Reads the antialiasing and fractional-metrics hints for the UI and editor scopes and the
   * current monitor scales, then gathers metrics for three font families. Each family contributes
   * only when the current font matches an expected name; otherwise it contributes an empty list
   * and a log line.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint
    val monitorScales = monitorScales.value

    val aaModePhysical = uiAAHint.textAntiAliasingHintToLx()
    val fmEnabledPhysical = uiFMHint.fractionalMetricsEnabled()
    val aaModeEditor = editorAAHint.textAntiAliasingHintToLx()
    val fmEnabledEditor = editorFMHint.fractionalMetricsEnabled()

    logger.info(decryptString(-741285692, 741296037, 741305741) + aaModePhysical +
                decryptString(-741285693, 741290302, 741305741) + fmEnabledPhysical +
                decryptString(-741285694, -741301023, 741305741) + aaModeEditor +
                decryptString(-741285695, -741294178, 741305741) + fmEnabledEditor +
                decryptString(-741285696, 741292575, 741305741) + monitorScales)

    // Per monitor scale it makes one capture with the font type's own hints, plus extra
    // combinations where the scopes differ. Editor with both hints differing gives (editorAA,
    // editorFM), (uiAA, uiFM) and (uiAA, editorFM); with only one differing, the first two. UI
    // gives (uiAA, uiFM) plus (uiAA, editorFM) when the fractional hints differ. Monospaced always
    // gives just (uiAA, uiFM). So each scale yields one to three entries.
    fun captureMetrics(scales: List<Double>, fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<com.jetbrains.codeWithMe.model.FontMetrics> {
      return buildList {
        for (monitorScale in scales) {
          val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
          val editorHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
          val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
          // The qualified receiver reaches the class-level captureMetrics, because this local
          // function shadows that name.
          this += this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, editorHint, fmHint)
          // additionally capture the other hint combinations, but only when they actually differ
          if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
              (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
            val otherFMHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint
            this += this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, otherFMHint)
          }
          if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
            this += this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint)
          }
        }
      }
    }

    // First part: UI font family metrics

    val uiFontMetrics: List<com.jetbrains.codeWithMe.model.FontMetrics>
    // The size of this base font drives both the UI variants and, through baseUIFontSize, the
    // editor sizes further down.
    val baseUIFont = UIManager.getFont(decryptString(-741285681, -741288803, 741305741)) // we base our guess for the regular UI font size on the base Swing font size
    // When the family differs, no UI metrics are sent, but its size is still used by the editor
    // part.
    if (baseUIFont.name == decryptString(-741285682, 741288874, 741305741)) {
      uiFontMetrics = buildList {
        // Each variant derives a font with that style and size, then captures it at every monitor
        // scale.
        for ((fontSize, style) in typicallyUsedFontVariants(baseUIFont.size2D)) {
          val font = baseUIFont.deriveFont(style, fontSize)
          addAll(captureMetrics(monitorScales, FontType.UI, font, style, fontSize))
        }
      }
      // Sizes only for the log; the base-13 example logs [14.0, 13.0, 12.0, 11.0, 9.0].
      val fontSizes = uiFontMetrics.map { it.key.fontSize }.distinct()
      logger.info(decryptString(-741285683, -741293363, 741305741) + baseUIFont.name +
                  decryptString(-741285684, -741284797, 741305741) + fontSizes)
    }
    else {
      logger.info(decryptString(-741285685, -741282268, 741305741))
      uiFontMetrics = emptyList()
    }
    // Read outside the branch so the editor part has a size even when the UI family did not match.
    val baseUIFontSize = baseUIFont.size2D

    // Second part: Editor font family metrics

    val editorFontMetrics: List<com.jetbrains.codeWithMe.model.FontMetrics>
    val globalScheme = EditorColorsManager.getInstance().globalScheme
    val fontPreferences: FontPreferences = globalScheme.fontPreferences
    val editorFontFamily: String = fontPreferences.fontFamily
    if (editorFontFamily == decryptString(-741285688, -741284184, 741305741)) {
      // A set removes sizes that coincide: editor size 13 with base 13 gives {13, 14}.
      val fontSizes = setOf(
        // The default editor font size:
        fontPreferences.getSize2D(editorFontFamily),
        // The base UI font size:
        baseUIFontSize,
        // The AI panels font size:
        aiPanelDefaultFontSize(baseUIFontSize).toFloat(),
      )
      val regularName = fontPreferences.regularSubFamily
      val boldName = fontPreferences.boldSubFamily
      editorFontMetrics = buildList {
        for (fontSize in fontSizes) {
          // all styles: plain, bold, italic, bold italic
          for (fontStyle in 0..3) {
            // Uses the scheme's regular and bold sub-family names, so the measured font matches
            // what the editor would pick for that style.
            val font = FontFamilyService.getFont(editorFontFamily, regularName, boldName, fontStyle, fontSize)
            addAll(captureMetrics(monitorScales, FontType.Editor, font, fontStyle, fontSize))
          }
        }
      }
      logger.info(decryptString(-741285674, -741307341, 741305741) + editorFontFamily +
                  decryptString(-741285675, -741288752, 741305741) + fontSizes)
    }
    else {
      logger.info(decryptString(-741285676, 741293896, 741305741))
      editorFontMetrics = emptyList()
    }

    // Third part: Monospaced font family metrics

    val monospacedMetrics: List<com.jetbrains.codeWithMe.model.FontMetrics>
    // Measured once, plain style at its own size, at each monitor scale.
    val monospacedFont = UIManager.getFont(decryptString(-741285677, 741282726, 741305741))
    val monospacedFontSize = monospacedFont.size2D
    if (monospacedFont.name == decryptString(-741285678, -741285656, 741305741)) {
      monospacedMetrics = captureMetrics(monitorScales, FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize)
      logger.info(decryptString(-741285679, -741310142, 741305741) + monospacedFontSize)
    }
    else {
      logger.info(decryptString(-741285680, 741279886, 741305741))
      monospacedMetrics = emptyList()
    }

    // The combined list is UI, editor, then monospaced; updateFontMetrics marks every key in it as
    // already sent.
    return RemoteTextRenderingProperties(
      aaModePhysical = aaModePhysical,
      fmEnabledPhysical = fmEnabledPhysical,
      aaModeEditor = aaModeEditor,
      fmEnabledEditor = fmEnabledEditor,
      fontMetrics = uiFontMetrics + editorFontMetrics + monospacedMetrics,
    )
  }

  /**
   * Scales are computed before the advise call, so the handler does not work from the initial
   * empty list. Every later trigger ends in updateFontMetrics.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Tied to the lifetime, so the message bus connection and both registry listeners are removed
    // when the session's lifetime ends.
    val disposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      // Recomputes on the EDT; a change in scales reaches updateFontMetrics through the
      // monitorScales advise below.
      UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
    }
    updateMonitorScales()

    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    // A look-and-feel or editor color scheme change can swap fonts or sizes, so both trigger a
    // full recomputation.
    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics(session)
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics(session)
      })
    }

    // A change to either registry value is handled on the EDT, because recomputation reads Swing
    // and editor font state.
    Registry.get(decryptString(1670814186, 1670830347, -1670835012)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
    Registry.get(decryptString(1670814187, -1670815020, -1670835012)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  /**
   * Keys the client already has, from the last full snapshot or from later batches;
   * updateFontMetrics resets it.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys waiting for the next batch; a non-empty set means a flush is already queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Runs only when its registry flag is on (default false). It maps the drawing font's family to a
   * FontType, describes the Graphics2D state as a key, and queues the key for a batched send.
   * Unknown families and a null family return early.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    if (!Registry.`is`(decryptString(-1987914978, -1987917326, 1987927627), false)) {
      return
    }
    val font = g.font
    val family = font.family ?: return

    // only the known font families are reported
    val fontType = when (family) {
      decryptString(-1987914975, 1987930963, 1987927627) -> FontType.UI
      decryptString(-1987914976, -1987913622, 1987927627) -> FontType.Monospaced
      decryptString(-1987914973, 1987919136, 1987927627) -> FontType.Editor
      else -> return
    }

    // The scale comes from the device configuration, not from g's current transform, matching how
    // monitorScales is built.
    val key = FontMetricsKey(
      fontType = fontType,
      style = font.style,
      fontSize = font.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled(),
    )

    // Captured before adding, so only the first new key in a batch queues a flush: keys A, B, A
    // reported in one turn leave {A, B} and one invokeLater.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    if (!scheduledMetricsKeys.add(key)) {
      return // the key has been already added
    }
    if (wasEmpty) {
      // send the collected keys in a batch
      SwingUtilities.invokeLater {
        // Sending runs before clearing, so the whole batch is processed; keys reported after the
        // clear start a new batch.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * For each key not yet sent, it rebuilds the font from the key's type, style and size, measures
   * it with the key's hints turned back into AWT values, and collects the result. Already sent
   * keys are only logged at debug level. Everything collected goes out in one event.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val metricsToSend = mutableListOf<com.jetbrains.codeWithMe.model.FontMetrics>()
    for (key in keys) {
      val metricsKey = key
      // add returns false for a key already present, which is how duplicates are skipped and new
      // keys are recorded in one step.
      if (!sentMetricsKeys.add(metricsKey)) {  // avoid sending the same metrics twice
        logger.debug {
          decryptString(-1482682051, 1482663465, 1482660959) + metricsKey + decryptString(-1482682052, 1482673651, 1482660959)
        }
        continue
      }

      // UI and monospaced fonts are rebuilt from UIManager fonts; the editor font uses a fixed
      // family name with the current scheme's sub-families.
      val font = when (metricsKey.fontType) {
        FontType.UI -> UIManager.getFont(decryptString(-1482682064, -1482676021, 1482660959)).deriveFont(metricsKey.style, metricsKey.fontSize)
        FontType.Editor -> {
          val globalScheme = EditorColorsManager.getInstance().globalScheme
          val fontPreferences = globalScheme.fontPreferences
          FontFamilyService.getFont(decryptString(-1482682057, 1482686260, 1482660959),
                                    fontPreferences.regularSubFamily,
                                    fontPreferences.boldSubFamily,
                                    metricsKey.style,
                                    metricsKey.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decryptString(-1482682061, -1482685627, 1482660959)).deriveFont(metricsKey.style, metricsKey.fontSize)
      }
      // A uniform scale instance built from the stored scale, as in the full snapshot.
      val transform = AffineTransform.getScaleInstance(metricsKey.monitorScale.toDouble(), metricsKey.monitorScale.toDouble())
      val fontMetrics = captureMetrics(
        fontType = metricsKey.fontType,
        font = font,
        fontStyle = metricsKey.style,
        fontSize = metricsKey.fontSize,
        transform = transform,
        antialiasingHint = metricsKey.antiAliasing.toAwtHint(),
        fractionalMetricsHint = metricsKey.fractionalMetrics.fractionalMetricsAwtHint()
      )

      logger.info(decryptString(-1482682062, 1482664965, 1482660959) + metricsKey)

      metricsToSend += fontMetrics
    }

    // Nothing is fired when every key in the batch had already been sent.
    if (metricsToSend.isNotEmpty()) {
      session.additionalFontMetrics.fire(metricsToSend)
    }
  }

  /**
   * Does nothing unless its registry flag is on (default false), so every listener in initialize
   * is inert while it is off.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    if (!Registry.`is`(decryptString(-1633172286, 1633164405, 1633175970), false)) {
      return
    }
    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)
    // Cleared before refilling, so keys sent earlier through batches are forgotten and get sent
    // again if they are not in the new snapshot.
    sentMetricsKeys.clear()
    textRenderingProperties.fontMetrics.forEach {
      sentMetricsKeys.add(it.key)
    }
  }

  companion object {
    /**
     * Size of both tables; every index produced by decryptString must be below it.
     */
    private const val STRING_COUNT = 45

    /** Encrypted string constants, decoded from the blobs when the class is loaded. */
    private val encryptedStrings: Array<String?> = decodeStringTable()

    /** Cache of already decrypted strings, by table index. */
    private val decryptedStrings = arrayOfNulls<String>(STRING_COUNT)

    /**
     * Fills the table from two blobs: the first from index 0, the second from the index the first
     * call returns.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(STRING_COUNT)
      val count = decodeStringBlob("", 'F'.code, 35, table, 0)
      decodeStringBlob("", 2, 2, table, count)
      return table
    }

    /**
     * Splits a blob into length-prefixed segments (the first length is given) and
     * unmasks each segment into the table, starting at [start]. Returns the next free index.
     */
    private fun decodeStringBlob(blob: String, firstLength: Int, salt: Int, table: Array<String?>, start: Int): Int {
      // Reads segments in turn. The first segment's length is given; each later one is preceded by
      // one char holding its length. Each char is xored with salt xor blobMask(its index within
      // the segment), then interned into the table. It stops when the position reaches the blob
      // end and returns the next free index.
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (salt xor blobMask(index))).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return count
        }
        // The char after each segment is the length of the next segment, so position advances past
        // it.
        length = blob[position].code
        position++
      }
    }

    /**
     * The mask repeats every 7 positions and restarts at each segment, because it is keyed by the
     * index within the segment.
     */
    private fun blobMask(index: Int): Int = when (index % 7) {
      0 -> 46
      1 -> 41
      2 -> 108
      3 -> 118
      4 -> 45
      5 -> 45
      else -> 74
    }

    /**
     * Returns the string constant selected by [id] and [seed], decrypting it with [key] on first use.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Keeps only the low 16 bits of id xor seed xor the constant, giving the table index shared
      // by both arrays.
      val index = (id xor seed xor 0xffff8d4a.toInt()) and 0xffff
      val cached = decryptedStrings[index]
      if (cached != null) {
        return cached
      }
      // The slot must already be filled by decodeStringTable; a null slot throws here.
      val chars = encryptedStrings[index]!!.toCharArray()
      // The shift is looked up from the low byte of the stored string's first char.
      val shift = decryptionShift(chars[0].code and 0xff)
      val mixed = key xor seed
      // The even and odd keys come from the low and second bytes of key xor seed, minus the shift,
      // wrapped into 0 to 255: a byte of 10 with shift 70 gives -60, then 196.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and xored with the decoded char, so each output depends on earlier outputs
      // at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Cached by index, so later calls return the same interned string without recomputing.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * Lookup for every byte value; its argument is masked to 0 to 255, and the else branch covers
     * 255.
     */
    private fun decryptionShift(value: Int): Int = when (value) {
      0 -> 205
      1 -> 70
      2 -> 81
      3 -> 189
      4 -> 142
      5 -> 39
      6 -> 125
      7 -> 150
      8 -> 90
      9 -> 207
      10 -> 7
      11 -> 218
      12 -> 57
      13 -> 194
      14 -> 59
      15 -> 58
      16 -> 196
      17 -> 87
      18 -> 137
      19 -> 49
      20 -> 253
      21 -> 165
      22 -> 255
      23 -> 246
      24 -> 68
      25 -> 109
      26 -> 80
      27 -> 53
      28 -> 124
      29 -> 239
      30 -> 35
      31 -> 186
      32 -> 178
      33 -> 219
      34 -> 3
      35 -> 25
      36 -> 177
      37 -> 247
      38 -> 198
      39 -> 61
      40 -> 146
      41 -> 138
      42 -> 233
      43 -> 159
      44 -> 92
      45 -> 17
      46 -> 187
      47 -> 5
      48 -> 134
      49 -> 114
      50 -> 179
      51 -> 105
      52 -> 23
      53 -> 229
      54 -> 242
      55 -> 133
      56 -> 24
      57 -> 147
      58 -> 169
      59 -> 82
      60 -> 143
      61 -> 206
      62 -> 67
      63 -> 37
      64 -> 226
      65 -> 83
      66 -> 201
      67 -> 96
      68 -> 13
      69 -> 171
      70 -> 241
      71 -> 141
      72 -> 249
      73 -> 155
      74 -> 190
      75 -> 101
      76 -> 128
      77 -> 118
      78 -> 234
      79 -> 232
      80 -> 123
      81 -> 111
      82 -> 99
      83 -> 71
      84 -> 223
      85 -> 9
      86 -> 140
      87 -> 176
      88 -> 156
      89 -> 250
      90 -> 202
      91 -> 6
      92 -> 34
      93 -> 89
      94 -> 51
      95 -> 204
      96 -> 174
      97 -> 252
      98 -> 117
      99 -> 65
      100 -> 20
      101 -> 113
      102 -> 50
      103 -> 221
      104 -> 244
      105 -> 106
      106 -> 18
      107 -> 2
      108 -> 29
      109 -> 254
      110 -> 211
      111 -> 184
      112 -> 135
      113 -> 60
      114 -> 84
      115 -> 199
      116 -> 115
      117 -> 72
      118 -> 215
      119 -> 231
      120 -> 86
      121 -> 208
      122 -> 52
      123 -> 33
      124 -> 41
      125 -> 192
      126 -> 248
      127 -> 161
      128 -> 183
      129 -> 74
      130 -> 116
      131 -> 48
      132 -> 251
      133 -> 209
      134 -> 157
      135 -> 224
      136 -> 66
      137 -> 69
      138 -> 4
      139 -> 240
      140 -> 12
      141 -> 104
      142 -> 210
      143 -> 170
      144 -> 148
      145 -> 154
      146 -> 126
      147 -> 0
      148 -> 42
      149 -> 28
      150 -> 108
      151 -> 160
      152 -> 172
      153 -> 195
      154 -> 212
      155 -> 94
      156 -> 139
      157 -> 1
      158 -> 129
      159 -> 63
      160 -> 55
      161 -> 78
      162 -> 152
      163 -> 228
      164 -> 230
      165 -> 91
      166 -> 47
      167 -> 43
      168 -> 100
      169 -> 130
      170 -> 237
      171 -> 26
      172 -> 62
      173 -> 22
      174 -> 175
      175 -> 30
      176 -> 32
      177 -> 158
      178 -> 180
      179 -> 145
      180 -> 185
      181 -> 121
      182 -> 56
      183 -> 191
      184 -> 54
      185 -> 153
      186 -> 181
      187 -> 110
      188 -> 235
      189 -> 15
      190 -> 136
      191 -> 243
      192 -> 64
      193 -> 182
      194 -> 149
      195 -> 213
      196 -> 227
      197 -> 88
      198 -> 112
      199 -> 93
      200 -> 46
      201 -> 200
      202 -> 173
      203 -> 127
      204 -> 225
      205 -> 220
      206 -> 45
      207 -> 36
      208 -> 151
      209 -> 162
      210 -> 144
      211 -> 164
      212 -> 245
      213 -> 77
      214 -> 14
      215 -> 10
      216 -> 217
      217 -> 85
      218 -> 8
      219 -> 120
      220 -> 16
      221 -> 44
      222 -> 75
      223 -> 97
      224 -> 168
      225 -> 203
      226 -> 98
      227 -> 131
      228 -> 166
      229 -> 167
      230 -> 238
      231 -> 95
      232 -> 222
      233 -> 119
      234 -> 102
      235 -> 236
      236 -> 103
      237 -> 19
      238 -> 107
      239 -> 79
      240 -> 188
      241 -> 31
      242 -> 122
      243 -> 76
      244 -> 163
      245 -> 40
      246 -> 21
      247 -> 38
      248 -> 193
      249 -> 27
      250 -> 214
      251 -> 197
      252 -> 11
      253 -> 216
      254 -> 132
      else -> 73
    }
  }
}
