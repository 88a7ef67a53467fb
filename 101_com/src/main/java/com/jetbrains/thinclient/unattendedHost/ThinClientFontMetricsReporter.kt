/*
 * Measures font metrics on this host and sends them to a remote control session, so the session
 * can lay out text with matching character advances. initialize tracks the distinct monitor
 * scales. Whenever the scales, the look and feel, the editor colour scheme or either of two
 * registry values change, it rebuilds a complete set of rendering properties: UI and editor
 * antialiasing and fractional-metrics hints plus per-font metrics. onMisSizedTextRendering
 * collects keys seen while painting and batches them into one later EDT task, where
 * sendMetricsIfNotYet measures only keys not yet sent and fires them as additional metrics.
 * sentMetricsKeys is shared by both paths, and every string given to the registry, UIManager and
 * the logger comes from decryptString's cached table.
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
   * JBR accessor that returns line metrics and per-code-point widths; the member captureMetrics is
   * its only user.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

  /**
   * The cast requires the local graphics environment to be a SunGraphicsEnvironment; only its
   * screenDevices are read.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Sorted, distinct horizontal scale factors of every screen's default transform.
   * getTextRenderingProperties captures metrics once per entry, so an empty list yields no metrics
   * at all.
   */
  private val monitorScales: Property<List<Double>> =
    Property(listOf())

  private fun updateMonitorScales() {
    val monitorScales = monitorScales
    val screenDevices = graphicsEnvironment.screenDevices
    // Example: three screens scaled 1.0, 2.0 and 1.0 give [1.0, 2.0]; the duplicate is removed and
    // the result is sorted.
    monitorScales.value = screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct().sorted()
  }

  /**
   * Rounds 110% of the base size to the nearest integer: 13f becomes 14.3 and then 14f, and 12f
   * becomes 13.2 and then 13f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * Six size and style pairs derived from the base size. For base 13 they are (14, PLAIN), (13,
   * BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN).
   */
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
   * Keys whose metrics the session already has. Each full update replaces the set, and
   * sendMetricsIfNotYet adds to it so that no key is measured twice.
   */
  private val sentMetricsKeys: MutableSet<FontMetricsKey> = mutableSetOf()
  /**
   * Keys collected during painting since the last flush; a non-empty set means a flush task is
   * already queued.
   */
  private val scheduledMetricsKeys: MutableSet<FontMetricsKey> = mutableSetOf()

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 32658160313284L.toInt()
    // The message bus connection and both registry listeners are tied to this disposable, so they
    // detach when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()

    // Display changes are routed to the EDT before the scales are recomputed, so the monitorScales
    // update and the font update it triggers run there.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }

    // Fills the scales once up front, so the first font update sees the current screens.
    updateMonitorScales()

    // Shared by every trigger below. It returns at once while the registry flag is off, in which
    // case the session and sentMetricsKeys are left unchanged.
    fun updateFontMetrics() {
      val updateKey = 11590744620012L.toInt()
      if (!Registry.`is`(decryptString(-1372171830 - -(-11056 and 0xFFFF), -1372171830 - -(-20778 and 0xFFFF), updateKey), false)) return

      val textRenderingProperties = getTextRenderingProperties()
      // The full snapshot goes out first. sentMetricsKeys is then reset to exactly its keys, so
      // keys that were only sent incrementally before are forgotten and may be sent again.
      session.textRenderingProperties.set(textRenderingProperties)

      sentMetricsKeys.clear()
      sentMetricsKeys += textRenderingProperties.fontMetrics.map { it.key }
    }

    // Every new list of monitor scales rebuilds and resends the whole snapshot.
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    // UI theme changed
    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics()
      })

      // editor color scheme changed
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics()
      })
    }

    // Registry change callbacks are moved to the EDT before updating; each of the two registry
    // values triggers the same full update.
    Registry.get(decryptString(-770953740 + -(-20624 and 0xFFFF), -771084810 - -(-7782 and 0xFFFF), stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics()
        }
      }
    }, disposable)

    Registry.get(decryptString(-770953740 + -(-20625 and 0xFFFF), -770953740 + -(-4146 and 0xFFFF), stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics()
        }
      }
    }, disposable)
  }

  /**
   * Called with the Graphics2D in use when rendered text came out mis-sized. It does nothing while
   * its registry flag is off, and otherwise queues the key describing that font state.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 75612803532122L.toInt()
    if (!Registry.`is`(decryptString(-95681100 - 28059, -95681100 - 30515, stringKey), false)) return

    val font = g.font
    // Only three family names map to a FontType; for any other family the method returns without
    // scheduling anything.
    val fontType = when (font.family) {
      decryptString(-95681100 - 28046, 95681100 + 26385, stringKey) -> FontType.UI
      decryptString(-95681100 - 28045, 95681100 + 20779, stringKey) -> FontType.Monospaced
      decryptString(-95681100 - 28048, -95681100 - 8714, stringKey) -> FontType.Editor
      else -> return
    }

    // The key combines the font with the device's monitor scale and the current text hints. Equal
    // keys are treated as one, both here and in sentMetricsKeys.
    val metricsKey = FontMetricsKey(
      fontType = fontType,
      style = font.style,
      fontSize = font.size2D,
      monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()
    )

    // This must be read before the add. The first key of a batch finds the set empty and queues
    // the only flush, and later keys join that batch. Example: keys A, B, A in one paint pass: A
    // queues the flush, B is added, the second A returns, and the flush sends A and B.
    val scheduledAlready = scheduledMetricsKeys.isNotEmpty()
    val added = scheduledMetricsKeys.add(metricsKey)

    if (!added) {
      return // it was already scheduled
    }

    if (!scheduledAlready) {
      // The flush runs after the current event. The set is cleared only after the send, so the
      // next mis-sized text starts a new batch with a new flush.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * For each key not yet in sentMetricsKeys, builds the matching font, measures it at the key's
   * scale and hints, and collects the result. Everything collected is fired as one event.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 112265260582241L.toInt()
    val addMetrics = mutableListOf<FontMetrics>()

    // add both tests and marks a key, so a duplicate is logged and skipped, and a new key counts
    // as sent before it is measured.
    keys.forEach { key ->
      if (!sentMetricsKeys.add(key)) {
        // it was already sent
        logger.debug {
          decryptString(-889572090 - -8975, -889572090 - -3856, stringKey) + key +
          decryptString(-889572090 - -8974, 889572090 - 13276, stringKey)
        }
        return@forEach
      }

      // UI and monospaced fonts are derived from UIManager fonts. Editor fonts come from
      // FontFamilyService with the global scheme's regular and bold sub-families.
      val font = when (key.fontType) {
        FontType.UI -> {
          val uiFont = UIManager.getFont(decryptString(-889572090 - -8978, 889572090 + 7070, stringKey))
          uiFont.deriveFont(key.style, key.fontSize)
        }

        FontType.Editor -> {
          val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences

          FontFamilyService.getFont(decryptString(-889572090 - -8985, -889572090 - 4469, stringKey), fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize)
        }

        FontType.Monospaced -> {
          val monospacedFont = UIManager.getFont(decryptString(-889572090 - -8981, 889572090 - 16761, stringKey))
          monospacedFont.deriveFont(key.style, key.fontSize)
        }
      }

      // A uniform scale by the key's monitor scale, so the measurement matches that display.
      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())

      val metrics = captureMetrics(
        fontType = key.fontType,
        font = font,
        fontStyle = key.style,
        fontSize = key.fontSize,
        transform = transform,
        antialiasingHint = key.antiAliasing.toAwtHint(),
        fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint(),
      )
      logger.info(decryptString(-889572090 - -8980, -889572090 - -13216, stringKey) + key)
      addMetrics += metrics
    }

    // No event is fired when every key had already been sent.
    if (addMetrics.isEmpty()) {
      return
    }

    session.additionalFontMetrics.fire(addMetrics)
  }

  /**
   * Measures one font under the given transform and hints. It returns the advances of ASCII code
   * points 0 to 127 plus one CJK ideograph width and one Hangul width. The key is rebuilt from the
   * arguments, with monitorScale taken from the transform's scaleX.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any
  ): FontMetrics {
    // Combines the transform and both hints, so each width reflects that scale and those rendering
    // settings.
    val transformedFontContext = FontRenderContext(
      /* tx = */ transform,
      /* aaHint = */ antialiasingHint,
      /* fmHint = */ fractionalMetricsHint)

    val lineMetrics = fontMetricsAccessor.getMetrics(font, transformedFontContext)

    // 128 entries indexed by code point; for example, index 65 holds the advance of 'A'.
    val advances = (0..127).map {
      fontMetricsAccessor.codePointWidth(lineMetrics, it)
    }.toFloatArray()

    // editor fonts are measured with their fallback font for the CJK widths
    val fallbackFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font

    // For non-editor fonts, fallbackFont is the font itself, so both wide-character widths come
    // from the same font.
    val chineseLineMetrics = fontMetricsAccessor.getMetrics(fallbackFont, transformedFontContext)

    // CJK unified ideograph U+4E00
    val chineseCharWidth = fontMetricsAccessor.codePointWidth(chineseLineMetrics, 0x4e00)

    // Hangul syllable U+AC00
    val koreanCharWidth = fontMetricsAccessor.codePointWidth(chineseLineMetrics, 0xac00)

    return FontMetrics(
      key = FontMetricsKey(
        fontType = fontType,
        style = fontStyle,
        fontSize = fontSize,
        monitorScale = transform.scaleX.toFloat(),
        antiAliasing = antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      advances = CharacterAdvances(
        asciiAdvances = advances,
        chineseCharWidth = chineseCharWidth,
        koreanCharWidth = koreanCharWidth,
      ),
    )
  }

  /**
   * Reads the UI and editor hints once and logs them with the scales. It then collects metrics for
   * the UI, editor and monospaced groups. Each group contributes nothing, and logs that, when its
   * font name or family differs from the expected table string.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 71514383933818L.toInt()
    val uiAA = AntialiasingType.getKeyForCurrentScope(false)
    val uiFM = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFM = UISettings.editorFractionalMetricsHint

    val monitorScales = monitorScales.value

    logger.info(decryptString(-1116454260 + -(-14745 and 0xFFFF), 1116585330 - (-1507 and 0xFFFF), stringKey) + uiAA.textAntiAliasingHintToLx()
      + decryptString(-1116454260 + -(-14742 and 0xFFFF), 1116585330 - (-2985 and 0xFFFF), stringKey) + uiFM.fractionalMetricsEnabled()
      + decryptString(-1116454260 + -(-14743 and 0xFFFF), 1116454260 + (-6661 and 0xFFFF), stringKey) + editorAA.textAntiAliasingHintToLx()
      + decryptString(-1116454260 + -(-14740 and 0xFFFF), 1116585330 - (-9116 and 0xFFFF), stringKey) + editorFM.fractionalMetricsEnabled()
      + decryptString(-1116454260 + -(-14741 and 0xFFFF), 1116454260 + (-7262 and 0xFFFF), stringKey) + monitorScales)

    // This local overload shadows the member, so the calls inside use this.captureMetrics to reach
    // the member. For each monitor scale it yields one to three entries.
    fun captureMetrics(
      fontType: FontType,
      font: Font,
      fontStyle: Int,
      fontSize: Float
    ): List<FontMetrics> {
      val list = mutableListOf<FontMetrics>()
      // With no monitor scales the loop never runs and the list is empty.
      for (monitorScale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
        list.add(this.captureMetrics(
          fontType = fontType,
          font = font,
          fontStyle = fontStyle,
          fontSize = fontSize,
          transform = transform,
          antialiasingHint = if (fontType == FontType.Editor) editorAA else uiAA,
          fractionalMetricsHint = if (fontType == FontType.Editor) editorFM else uiFM
        ))
        // when editor and UI hints differ, also capture the mixed combinations
        if (fontType != FontType.Monospaced && editorFM != uiFM || fontType == FontType.Editor && editorAA != uiAA) {
          // Reached when either a non-monospaced font has differing FM hints or an editor font has
          // differing AA hints, because && binds tighter than ||. The extra entry pairs uiAA with
          // the other type's FM hint. Example: a UI font with editorFM different from uiFM yields
          // (uiAA, uiFM) and (uiAA, editorFM).
          list.add(this.captureMetrics(
            fontType = fontType,
            font = font,
            fontStyle = fontStyle,
            fontSize = fontSize,
            transform = transform,
            antialiasingHint = uiAA,
            fractionalMetricsHint = if (fontType == FontType.Editor) uiFM else editorFM
          ))
        }
        // Editor fonts only, when both hints differ. Per scale they then get three entries:
        // (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM).
        if (fontType == FontType.Editor && editorAA != uiAA && editorFM != uiFM) {
          list.add(this.captureMetrics(
            fontType = fontType,
            font = font,
            fontStyle = fontStyle,
            fontSize = fontSize,
            transform = transform,
            antialiasingHint = uiAA,
            fractionalMetricsHint = editorFM
          ))
        }
      }

      return list
    }

    val metrics = mutableListOf<FontMetrics>()

    // The UI font is read once; its size also feeds the editor group below.
    val uiFont = UIManager.getFont(decryptString(-1116454260 + -(-14754 and 0xFFFF), 1116585330 - (-12797 and 0xFFFF), stringKey))
    metrics += run {
      if (uiFont.name != decryptString(-1116454260 + -(-14755 and 0xFFFF), -1116585330 - -(-11854 and 0xFFFF), stringKey)) {
        logger.info(decryptString(-1116454260 + -(-14750 and 0xFFFF), -1116454260 + -(-3354 and 0xFFFF), stringKey))
        return@run emptyList<FontMetrics>()
      }

      // Each of the six variants adds its per-scale entries. For example, two monitor scales with
      // matching hints give 12 UI metrics.
      val uiMetrics = buildList {
        for (fontVariant in typicallyUsedFontVariants(uiFont.size2D)) {
          val fontSize = fontVariant.first
          val fontTypeStyle = fontVariant.second
          val font = uiFont.deriveFont(fontTypeStyle, fontSize)
          addAll(captureMetrics(
            fontStyle = fontTypeStyle,
            fontType = FontType.UI,
            font = font,
            fontSize = fontSize
          ))
        }
      }

      // Only the distinct sizes are logged. Base 13 gives [14.0, 13.0, 12.0, 11.0, 9.0].
      val variableIds = uiMetrics.map { it.key.fontSize }.distinct()

      logger.info(decryptString(-1116454260 + -(-14752 and 0xFFFF), -1116454260 + -(-2101 and 0xFFFF), stringKey) + uiFont.name
        + decryptString(-1116454260 + -(-14753 and 0xFFFF), -1116454260 + -(-72 and 0xFFFF), stringKey) + variableIds)

      uiMetrics
    }

    metrics += run {
      val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
      val fontFamily = fontPreferences.fontFamily
      if (fontFamily != decryptString(-1116454260 + -(-14749 and 0xFFFF), -1116454260 + -(-5607 and 0xFFFF), stringKey)) {
        logger.info(decryptString(-1116454260 + -(-14761 and 0xFFFF), -1116454260 + -(-5806 and 0xFFFF), stringKey))
        return@run emptyList<FontMetrics>()
      }

      val editorFontSize = fontPreferences.getSize2D(fontFamily)
      // toSet removes repeated sizes: an editor size of 13, a UI size of 13 and an AI size of 14
      // give {13, 14}.
      val uiFontSizes = arrayOf(editorFontSize, uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
        .toSet()

      buildList {
        val regularSubId = fontPreferences.regularSubFamily
        val boldSubId = fontPreferences.boldSubFamily

        for (uiFontSize in uiFontSizes) {
          // Font.PLAIN up to BOLD or ITALIC covers the style values 0 to 3: plain, bold, italic
          // and bold italic.
          for (fontSubId in Font.PLAIN..(Font.BOLD or Font.ITALIC)) {
            val font = FontFamilyService.getFont(fontFamily, regularSubId, boldSubId, fontSubId, uiFontSize)
            addAll(captureMetrics(
              fontStyle = fontSubId,
              fontType = FontType.Editor,
              font = font,
              fontSize = uiFontSize
            ))
          }
        }

        // The log runs inside buildList; the built list remains the last expression of run and
        // becomes this group's result.
        logger.info(decryptString(-1116454260 + -(-14763 and 0xFFFF), -1116454260 + -(-745 and 0xFFFF), stringKey) + fontFamily
          + decryptString(-1116454260 + -(-14760 and 0xFFFF), -1116585330 - -(-12513 and 0xFFFF), stringKey) + uiFontSizes)
      }

    }

    // Monospaced metrics cover only the plain style at the UIManager font's own size.
    metrics += run {
      val monospacedFont = UIManager.getFont(decryptString(-1116454260 + -(-14758 and 0xFFFF), -1116454260 + -(-9848 and 0xFFFF), stringKey))
      val monospacedFontSize = monospacedFont.size2D

      if (monospacedFont.name != decryptString(-1116454260 + -(-14759 and 0xFFFF), -1116585330 - -(-303 and 0xFFFF), stringKey)) {
        logger.info(decryptString(-1116454260 + -(-14757 and 0xFFFF), -1116585330 - -(-6742 and 0xFFFF), stringKey))
        return@run emptyList<FontMetrics>()
      }

      val m = captureMetrics(
        fontStyle = Font.PLAIN,
        fontType = FontType.Monospaced,
        font = monospacedFont,
        fontSize = monospacedFontSize
      )

      logger.info(decryptString(-1116454260 + -(-14756 and 0xFFFF), -1116585330 - -(-13314 and 0xFFFF), stringKey) + monospacedFontSize)

      m
    }

    // The positional order is UI antialiasing, UI fractional metrics, editor antialiasing, editor
    // fractional metrics, then all collected metrics.
    return RemoteTextRenderingProperties(
      uiAA.textAntiAliasingHintToLx(),
      uiFM.fractionalMetricsEnabled(),
      editorAA.textAntiAliasingHintToLx(),
      editorFM.fractionalMetricsEnabled(),
      metrics,
    )
  }

  private companion object {
    /**
     * Encoded table entries, indexed 0 to 44, filled once in init.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded entries; a slot stays null until its first lookup.
     */
    private val decodedStrings: Array<String?>

    // the string table is stored as two blobs of length-prefixed chunks, each chunk xor-masked
    init {
      // Reads length-prefixed chunks into the 45 slots. The first chunk's length is preset; after
      // each chunk the next character gives the next length. position starts at -1 so the
      // pre-increment lands past that length character. When the first blob is exhausted, a second
      // blob is read with its own starting length and key.
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 'F'.code
      var position = -1
      var chunkKey = 88
      var lastBlob = false
      while (true) {
        position++
        strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 2
        position = -1
        chunkKey = 33
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(45)
    }

    /**
     * XORs each character with chunkKey xor a mask that repeats every 7 positions. XOR is its own
     * inverse, so the same mask both encodes and decodes.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        val mask = when (i % 7) {
          0 -> 11
          1 -> 92
          2 -> 126
          3 -> 36
          4 -> 58
          5 -> 125
          else -> 106
        }
        chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // decodes a table entry on first use and caches it
    private fun decryptString(indexKey: Int, seed: Int, salt: Int): String {
      // The index comes from the low 16 bits of indexKey xor salt xor a constant; callers must
      // produce a value in 0 to 44.
      val index = (indexKey xor salt xor 0x1d5c) and 0xffff
      // A cached entry is returned without decoding again.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the entry's first character selects an offset from a 256-entry
      // substitution table.
      val offset = when (chars[0].code and 0xff) {
        0 -> 134; 1 -> 119; 2 -> 65; 3 -> 222; 4 -> 16; 5 -> 158; 6 -> 107; 7 -> 220
        8 -> 42; 9 -> 43; 10 -> 101; 11 -> 62; 12 -> 1; 13 -> 181; 14 -> 237; 15 -> 124
        16 -> 102; 17 -> 53; 18 -> 202; 19 -> 35; 20 -> 2; 21 -> 30; 22 -> 109; 23 -> 68
        24 -> 194; 25 -> 123; 26 -> 12; 27 -> 160; 28 -> 105; 29 -> 63; 30 -> 175; 31 -> 235
        32 -> 89; 33 -> 86; 34 -> 17; 35 -> 130; 36 -> 70; 37 -> 174; 38 -> 157; 39 -> 104
        40 -> 55; 41 -> 129; 42 -> 97; 43 -> 14; 44 -> 224; 45 -> 211; 46 -> 165; 47 -> 22
        48 -> 6; 49 -> 106; 50 -> 178; 51 -> 112; 52 -> 247; 53 -> 114; 54 -> 103; 55 -> 154
        56 -> 60; 57 -> 163; 58 -> 214; 59 -> 95; 60 -> 121; 61 -> 195; 62 -> 58; 63 -> 244
        64 -> 203; 65 -> 83; 66 -> 150; 67 -> 3; 68 -> 167; 69 -> 38; 70 -> 217; 71 -> 190
        72 -> 171; 73 -> 54; 74 -> 21; 75 -> 93; 76 -> 192; 77 -> 241; 78 -> 64; 79 -> 141
        80 -> 136; 81 -> 76; 82 -> 184; 83 -> 219; 84 -> 223; 85 -> 142; 86 -> 180; 87 -> 77
        88 -> 13; 89 -> 99; 90 -> 19; 91 -> 140; 92 -> 44; 93 -> 149; 94 -> 118; 95 -> 32
        96 -> 146; 97 -> 67; 98 -> 254; 99 -> 188; 100 -> 144; 101 -> 239; 102 -> 245; 103 -> 59
        104 -> 0; 105 -> 249; 106 -> 152; 107 -> 151; 108 -> 137; 109 -> 198; 110 -> 177; 111 -> 225
        112 -> 96; 113 -> 233; 114 -> 5; 115 -> 246; 116 -> 122; 117 -> 234; 118 -> 199; 119 -> 8
        120 -> 11; 121 -> 206; 122 -> 251; 123 -> 227; 124 -> 87; 125 -> 61; 126 -> 226; 127 -> 193
        128 -> 9; 129 -> 255; 130 -> 229; 131 -> 252; 132 -> 98; 133 -> 33; 134 -> 91; 135 -> 108
        136 -> 253; 137 -> 145; 138 -> 173; 139 -> 207; 140 -> 147; 141 -> 10; 142 -> 185; 143 -> 92
        144 -> 110; 145 -> 85; 146 -> 243; 147 -> 82; 148 -> 115; 149 -> 20; 150 -> 31; 151 -> 138
        152 -> 127; 153 -> 25; 154 -> 191; 155 -> 111; 156 -> 242; 157 -> 26; 158 -> 28; 159 -> 50
        160 -> 204; 161 -> 7; 162 -> 196; 163 -> 221; 164 -> 212; 165 -> 46; 166 -> 208; 167 -> 213
        168 -> 179; 169 -> 120; 170 -> 182; 171 -> 49; 172 -> 139; 173 -> 48; 174 -> 126; 175 -> 209
        176 -> 66; 177 -> 230; 178 -> 80; 179 -> 166; 180 -> 45; 181 -> 128; 182 -> 51; 183 -> 71
        184 -> 218; 185 -> 27; 186 -> 215; 187 -> 143; 188 -> 116; 189 -> 90; 190 -> 84; 191 -> 74
        192 -> 69; 193 -> 148; 194 -> 37; 195 -> 56; 196 -> 94; 197 -> 238; 198 -> 153; 199 -> 170
        200 -> 100; 201 -> 29; 202 -> 135; 203 -> 78; 204 -> 176; 205 -> 133; 206 -> 250; 207 -> 231
        208 -> 210; 209 -> 232; 210 -> 161; 211 -> 40; 212 -> 131; 213 -> 75; 214 -> 79; 215 -> 172
        216 -> 36; 217 -> 197; 218 -> 24; 219 -> 159; 220 -> 183; 221 -> 81; 222 -> 34; 223 -> 189
        224 -> 236; 225 -> 201; 226 -> 18; 227 -> 88; 228 -> 72; 229 -> 125; 230 -> 240; 231 -> 15
        232 -> 132; 233 -> 162; 234 -> 200; 235 -> 117; 236 -> 186; 237 -> 57; 238 -> 168; 239 -> 187
        240 -> 23; 241 -> 41; 242 -> 47; 243 -> 156; 244 -> 39; 245 -> 155; 246 -> 169; 247 -> 248
        248 -> 52; 249 -> 73; 250 -> 113; 251 -> 164; 252 -> 228; 253 -> 4; 254 -> 205; else -> 216
      }
      // The low byte of seed xor salt, minus the offset, seeds the key for even positions; the
      // next byte seeds the odd positions. Negative results wrap into 0 to 255: a byte of 10 with
      // an offset of 20 gives -10, then 246.
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Each position is XORed with its parity's key. That key is then rotated right by 3 within a
      // byte and XORed with the decoded character, so every character depends on the earlier ones
      // of the same parity. Example: key 0x08 rotates to 0x01 before the XOR.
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
      // Interned and cached, so later lookups of this index return the same string instance.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
