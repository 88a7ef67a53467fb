/*
 * Publishes the local client's text rendering setup into a remote control session: antialiasing
 * and fractional-metrics hints, plus measured glyph advances. initialize records monitor scale
 * factors and wires display, look-and-feel, editor color scheme and two registry listeners to
 * updateFontMetrics. updateFontMetrics rebuilds the full RemoteTextRenderingProperties and
 * remembers every key it sent. Later, onMisSizedTextRendering collects keys for fonts drawn with
 * other settings and batches them onto one later Swing event. sendMetricsIfNotYet then measures
 * and fires only the keys not yet sent. Strings used for logging, registry keys and font names
 * come from a table decoded in the companion object.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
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

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {

  /**
   * JBR accessor used to build metrics for a font and render context and to read single code point
   * widths.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Distinct, ascending scale factors of all screen devices. Every capture pass measures each font
   * once per entry, and a change in this list triggers a full resend.
   */
  private val monitorScales = Property<List<Double>>(emptyList())
  /**
   * Keys whose metrics the session already holds. updateFontMetrics resets and refills it,
   * sendMetricsIfNotYet grows it, and both use it to skip repeated requests.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys waiting for the pending batch; it is non-empty while a batch job is queued, which is how
   * onMisSizedTextRendering decides whether to schedule one.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Reads the X scale of each device's default transform; screens at 1.0, 2.0 and 1.0 give [1.0,
    // 2.0] after distinct and sort, so identical monitors cost no extra measurements.
    val scales: List<Double> = graphicsEnvironment.screenDevices.map { device ->
      device.defaultConfiguration.defaultTransform.scaleX
    }
    monitorScales.value = scales.distinct().sorted()
  }

  /**
   * Rounds 110% of the base size to a whole point: 13 gives round(14.3) = 14, and 12 gives
   * round(13.2) = 13.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return Math.round(baseUiFontSize * 1.1f).toFloat()
  }

  /**
   * Six size and style pairs measured for the UI font; with a base of 13 they are 14 plain, 13
   * bold, 13, 12, 11 and 9 plain.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    baseUiFontSize - 1 to Font.PLAIN,
    baseUiFontSize - 2 to Font.PLAIN,
    baseUiFontSize - 4 to Font.PLAIN,
  )

  /**
   * Measures one font under one render context. It records advances for code points 0 through 127,
   * indexed by code point, plus one width each for U+4E00 and U+AC00 as CJK and Hangul
   * representatives. The key stores the transform's X scale and the hints converted to the session
   * model.
   */
  private fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int,
                             fontSize: Float, transform: AffineTransform,
                             antialiasingHint: Any, fractionalMetricsHint: Any,
  ): FontMetrics {
    val frcFirstAscii = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetricsFirstAscii = fontMetricsAccessor.getMetrics(font, frcFirstAscii)
    val advances = FloatArray(128) {
      fontMetricsAccessor.codePointWidth(fontMetricsFirstAscii, it)
    }
    // Editor fonts are wrapped with the UI fallback font before measuring the CJK and Hangul
    // widths, so those two can come from a fallback; UI and monospaced fonts are measured as-is.
    val fontForCjk = when (fontType) {
      FontType.Editor -> UIUtil.getFontWithFallback(font)
      else -> font
    }
    val fontMetricsCjk = fontMetricsAccessor.getMetrics(fontForCjk, frcFirstAscii)

    val cjkCharCode = 0x4E00 // 一
    val unifiedHangulCharCode = 0xAC00 // 가
    return com.jetbrains.codeWithMe.model.FontMetrics(
      FontMetricsKey(
        fontType, fontStyle, fontSize, transform.scaleX.toFloat(),
        antialiasingHint.textAntiAliasingHintToLx(), fractionalMetricsHint.fractionalMetricsEnabled()
      ),
      CharacterAdvances(
        advances,
        fontMetricsAccessor.codePointWidth(fontMetricsCjk, cjkCharCode),
        fontMetricsAccessor.codePointWidth(fontMetricsCjk, unifiedHangulCharCode),
      ),
    )
  }

  /**
   * Builds the full snapshot sent on every refresh: current UI and editor hints plus metrics for
   * the UI, editor and monospaced fonts at each known monitor scale. Each of the three lists is
   * filled only when the current font name matches a stored name; otherwise it stays empty and
   * only a log line is written.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Truncated to Int and combined with each id to pick a table slot and with each key to form
    // the decoding bytes in every decryptString call of this method.
    val seed = 3057533901499L.toInt()
    val uiAntialiasing = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetrics = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasing = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetrics = UISettings.getEditorFractionalMetricsHint()
    // Read once so all three lists are measured against the same scale snapshot.
    val localMonitorScales = monitorScales.value

    logger.info(
      decryptString(-482861880 - -(-23197 and 0xFFFF), -482861880 - -(-22195 and 0xFFFF), seed) + uiAntialiasing.textAntiAliasingHintToLx() +
      decryptString(-482861880 - -(-23196 and 0xFFFF), -482861880 - -(-18742 and 0xFFFF), seed) + uiFractionalMetrics.fractionalMetricsEnabled() +
      decryptString(-482861880 - -(-23195 and 0xFFFF), 482861880 - (-18020 and 0xFFFF), seed) + editorAntialiasing.textAntiAliasingHintToLx() +
      decryptString(-482861880 - -(-23194 and 0xFFFF), -482861880 - -(-16723 and 0xFFFF), seed) + editorFractionalMetrics.fractionalMetricsEnabled() +
      decryptString(-482861880 - -(-23193 and 0xFFFF), 482861880 - (-21819 and 0xFFFF), seed) + localMonitorScales)

    val uiFont = UIManager.getFont(decryptString(-482861880 - -(-23208 and 0xFFFF), 482861880 - 25446, seed))
    val uiFontMetrics = buildList {
      if (uiFont.name == decryptString(-482861880 - -(-23207 and 0xFFFF), 482861880 - (-20642 and 0xFFFF), seed)) {
        // Each variant is measured at every scale, so scales [1.0, 2.0] with equal UI and editor
        // fractional hints add 6 × 2 = 12 entries.
        typicallyUsedFontVariants(uiFont.size2D).forEach { (fontSize: Float, fontStyle: Int) ->
          val font = uiFont.deriveFont(fontStyle, fontSize)
          addAll(captureScaledMetrics(localMonitorScales, editorAntialiasing, uiAntialiasing,
                                      editorFractionalMetrics, uiFractionalMetrics, FontType.UI,
                                      font, fontStyle, fontSize
          ))
        }

        // Collected only for the log line below.
        val distinctFontSizes = map { metrics ->
          metrics.key.fontSize
        }.distinct()

        logger.info(decryptString(-482861880 - -(-23206 and 0xFFFF), 482861880 - (-27273 and 0xFFFF), seed) + uiFont.name +
                    decryptString(-482861880 - -(-23205 and 0xFFFF), -482861880 - -(-21600 and 0xFFFF), seed) + distinctFontSizes)
      } else {
        logger.info(decryptString(-482861880 - -(-23204 and 0xFFFF), 482861880 - (-21021 and 0xFFFF), seed))
      }
    }

    val editorFontMetrics = buildList {
      val efp = EditorColorsManager.getInstance().globalScheme.getFontPreferences()
      val familyName = efp.fontFamily
      if (familyName == decryptString(-482861880 - -(-23201 and 0xFFFF), -482861880 - -(-14104 and 0xFFFF), seed)) {
        // A set, so equal sizes collapse: editor 13 with UI 13 gives sizes {13, 14}.
        val fontSizes = setOf(
          efp.getSize2D(familyName),
          uiFont.size2D,
          aiPanelDefaultFontSize(uiFont.size2D)
        )
        val regularSubFamily = efp.getRegularSubFamily()
        val boldSubFamily = efp.getBoldSubFamily()
        // Styles 0 to 3 are the AWT combinations plain, bold, italic and bold italic, each
        // resolved through the family service with the scheme's regular and bold subfamilies.
        for (fontSize in fontSizes) {
          (0..3).forEach { fontStyle ->
            val font = FontFamilyService.getFont(
              familyName, regularSubFamily, boldSubFamily, fontStyle, fontSize)
            addAll(captureScaledMetrics(localMonitorScales, editorAntialiasing, uiAntialiasing, editorFractionalMetrics, uiFractionalMetrics,
                                        FontType.Editor, font, fontStyle, fontSize))
          }
        }

        logger.info(decryptString(-482861880 - -(-23183 and 0xFFFF), 482861880 - (-14343 and 0xFFFF), seed) + familyName +
                    decryptString(-482861880 - -(-23182 and 0xFFFF), -482861880 - -(-32314 and 0xFFFF), seed) + fontSizes)
      } else {
        logger.info(decryptString(-482861880 - -(-23181 and 0xFFFF), -482861880 - -(-25043 and 0xFFFF), seed))
      }
    }

    val monospacedFontMetrics = buildList {
      val monospacedFont = UIManager.getFont(decryptString(-482861880 - -(-23180 and 0xFFFF), 482861880 - (-17306 and 0xFFFF), seed))
      val monospacedFontSize = monospacedFont.size2D
      if (monospacedFont.name == decryptString(-482861880 - -(-23179 and 0xFFFF), -482861880 - -(-14955 and 0xFFFF), seed)) {
        // Only the font's own size in plain style is measured here.
        addAll(captureScaledMetrics(localMonitorScales, editorAntialiasing, uiAntialiasing, editorFractionalMetrics, uiFractionalMetrics,
                                    FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize))

        logger.info(decryptString(-482861880 - -(-23178 and 0xFFFF), -482861880 - -(-25265 and 0xFFFF), seed) + monospacedFontSize)
      } else {
        logger.info(decryptString(-482861880 - -(-23177 and 0xFFFF), -482861880 - -29372, seed))
      }
    }

    // Metrics are concatenated in UI, editor, monospaced order; updateFontMetrics reads every key
    // back from this list.
    return RemoteTextRenderingProperties(
      uiAntialiasing.textAntiAliasingHintToLx(),
      uiFractionalMetrics.fractionalMetricsEnabled(),
      editorAntialiasing.textAntiAliasingHintToLx(),
      editorFractionalMetrics.fractionalMetricsEnabled(),
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics
    )
  }

  /**
   * Computes the scale list before subscribing to it. Display changes go through the Swing thread
   * into updateMonitorScales, while every other trigger goes straight to updateFontMetrics. All
   * subscriptions are bound to the lifetime, directly or through the nested disposable.
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val seed = 74458574882984L.toInt()
    val disposable = lifetime.createNestedDisposable()

    addDisplayChangeListener(lifetime) {
      // invokeLaterIfNeeded runs the scale update on the Swing thread, immediately when already
      // there.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }

    updateMonitorScales()

    // A changed scale list causes a full resend, since every stored key carries its scale.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val connection = application.messageBus.connect(disposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    // Two registry values, each triggering a full refresh when changed.
    Registry.get(decryptString(1021821720 + 19727, 1021821720 + (-22203 and 0xFFFF), seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
    Registry.get(decryptString(1021821720 + 19726, -1021821720 - 20103, seed)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, disposable)
  }

  /**
   * Turns the font and hints of a graphics context into a metrics key and queues it for
   * measurement. It returns early when the registry flag is off or the font family matches none of
   * the three stored names.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val seed = 76071747277956L.toInt()
    if (!Registry.`is`(decryptString(-713414010 + -(-8578 and 0xFFFF), -713545080 - -(-2590 and 0xFFFF), seed), false)) return
    val font = g.font
    val fontType = when (font.family) {
      decryptString(-713414010 + -(-8625 and 0xFFFF), -713414010 + -(-2984 and 0xFFFF), seed) -> FontType.UI
      decryptString(-713414010 + -(-8624 and 0xFFFF), 713414010 + (-2053 and 0xFFFF), seed) -> FontType.Monospaced
      decryptString(-713414010 + -(-8623 and 0xFFFF), -713545080 - -(-3777 and 0xFFFF), seed) -> FontType.Editor
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The scale comes from the device configuration's default transform, the same source
    // updateMonitorScales uses for the full snapshots.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val aa = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fm = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()

    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, aa, fm)

    // Batching: only the first key added to an empty set schedules a Swing job, later keys join
    // that pending batch, and repeats are dropped. Keys A, B, A arriving before the job runs queue
    // one job that handles {A, B}.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    val added = scheduledMetricsKeys.add(key)
    if (!added) return
    if (wasEmpty) {
      SwingUtilities.invokeLater {
        // Clearing after the send reopens scheduling, so the next new key sees an empty set and
        // queues a fresh job.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Measures each key not already in sentMetricsKeys and fires all new metrics in one event. The
   * add doubles as the check, so a key is marked sent before it is measured. Nothing is fired when
   * every key was already sent.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val seed = 32856786748910L.toInt()
    val metrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      if (!sentMetricsKeys.add(key)) {
        if (logger.isDebugEnabled) {
          logger.debug(decryptString(286912230 + 28271, 286912230 + 9400, seed) + key +
                       decryptString(286912230 + 28270, 286912230 + 31901, seed), null)
        }
        continue
      }
      // The font is rebuilt from the key alone. UI and monospaced fonts are derived from UI
      // defaults at the key's style and size, and the editor font comes through the family service
      // with the current scheme's subfamilies.
      val font = when (key.fontType) {
        FontType.UI -> UIManager.getFont(decryptString(286912230 + 28274, 286912230 + 18924, seed)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val efp = EditorColorsManager.getInstance().globalScheme.getFontPreferences()
          FontFamilyService.getFont(decryptString(286912230 + 28281, 286912230 + 7111, seed), efp.regularSubFamily, efp.boldSubFamily, key.style, key.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decryptString(286912230 + 28277, -286912230 - 25486, seed)).deriveFont(key.style, key.fontSize)
      }
      // A uniform scale transform, built the same way captureScaledMetrics builds it for the same
      // scale.
      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
      val antialiasingHint = key.antiAliasing.toAwtHint()
      val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()
      metrics.add(captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint))
      logger.info(decryptString(286912230 + 28276, 286912230 + 25653, seed) + key)
    }
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }

  /**
   * Measures one font once per monitor scale with hint pairs chosen by font type; editor fonts
   * take editor hints first, other fonts UI hints. For an editor font with both hints differing,
   * each scale yields (editor AA, editor FM), (UI AA, UI FM) and (UI AA, editor FM), so two scales
   * give six entries. A UI font with only fractional metrics differing yields (UI AA, UI FM) and
   * (UI AA, editor FM). A monospaced font yields one per scale.
   */
  private fun captureScaledMetrics(monitorScales: List<Double>, editorAA: Any, uiAA: Any, editorFM: Any, uiFM: Any,
                                   fontType: FontType, font: Font, fontStyle: Int, fontSize: Float
  ): List<FontMetrics> {
    return buildList {
      for (scale in monitorScales) {
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val aaHint = if (fontType == FontType.Editor) editorAA else uiAA
        val fmHint = if (fontType == FontType.Editor) editorFM else uiFM
        // primary rendering hint
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint, fmHint))

        if ((fontType != FontType.Monospaced && editorFM != uiFM) ||
            (fontType == FontType.Editor && editorAA != uiAA)) {
          // fallback with mixed hints
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA, if (fontType == FontType.Editor) uiFM else editorFM))
        }

        if (fontType == FontType.Editor && editorAA != uiAA && editorFM != uiFM) {
          // fallback with all alternative hints
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAA, editorFM))
        }
      }
    }
  }

  /**
   * Rebuilds and publishes the full snapshot only when a registry flag is set. It then makes
   * sentMetricsKeys exactly the keys of that snapshot, so on-demand requests skip them and earlier
   * on-demand keys can be requested again.
   */
  private fun updateFontMetrics(session: RemoteControlSession) {
    val seed = 7230158776454L.toInt()
    if (Registry.`is`(decryptString(1728813300 + 5963, -1728813300 - 25524, seed), false)) {
      val currentTextRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(currentTextRenderingProperties)
      sentMetricsKeys.clear()
      for (additionalMetrics in currentTextRenderingProperties.fontMetrics) {
        sentMetricsKeys.add(additionalMetrics.key)
      }
    }
  }

  /**
   * Holds the string table: init unpacks 45 entries, and decryptString decodes and caches single
   * entries on demand.
   */
  companion object {
    // per-position XOR keys used when unpacking the encrypted string table
    private val segmentXorKeys = intArrayOf(81, 8, 109, 8, 6, 68, 79)

    // key offsets selected by the first character of an encrypted string
    private val keyOffsets = intArrayOf(
      5, 31, 43, 188, 67, 27, 240, 187, 26, 70,
      232, 83, 114, 80, 213, 17, 226, 71, 117, 206,
      87, 89, 29, 98, 72, 47, 154, 18, 214, 200,
      189, 135, 45, 97, 120, 190, 140, 8, 237, 148,
      249, 21, 127, 181, 0, 251, 32, 106, 125, 235,
      41, 20, 78, 211, 220, 14, 107, 199, 253, 84,
      79, 183, 102, 111, 82, 244, 69, 198, 103, 39,
      212, 110, 52, 224, 73, 4, 88, 184, 74, 207,
      166, 208, 202, 230, 53, 254, 177, 165, 101, 42,
      215, 13, 124, 195, 19, 126, 90, 252, 63, 180,
      182, 134, 245, 22, 48, 137, 233, 91, 156, 241,
      95, 144, 123, 131, 25, 59, 145, 173, 113, 250,
      217, 164, 219, 186, 171, 10, 243, 136, 167, 191,
      150, 174, 132, 118, 139, 221, 112, 216, 163, 77,
      3, 162, 185, 210, 246, 196, 172, 160, 75, 168,
      12, 203, 234, 100, 161, 94, 9, 56, 36, 130,
      138, 23, 115, 159, 152, 46, 54, 28, 6, 51,
      255, 129, 81, 141, 225, 109, 121, 155, 229, 157,
      50, 151, 55, 122, 16, 247, 176, 228, 158, 96,
      35, 193, 64, 30, 2, 192, 153, 66, 68, 49,
      1, 61, 99, 104, 24, 209, 236, 238, 227, 40,
      15, 142, 223, 92, 178, 85, 204, 86, 65, 231,
      143, 222, 33, 7, 44, 128, 218, 38, 62, 242,
      147, 37, 116, 179, 175, 57, 34, 170, 194, 201,
      119, 248, 11, 239, 108, 60, 105, 205, 133, 76,
      58, 93, 149, 169, 197, 146,
    )

    /**
     * Raw entries, indexed by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache filled on first use, sharing slots with encryptedStrings.
     */
    private val decryptedStrings: Array<String?>

    init {
      // unpack two length-prefixed blocks of encrypted strings
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 'F'.code
      var position = -1
      var xorKey = 110
      var lastBlock = false
      while (true) {
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the block's key combined with segmentXorKeys, chosen by
          // position modulo 7.
          chars[j] = (chars[j].code xor (xorKey xor segmentXorKeys[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        // The character right after a segment gives the next segment's length.
        if (position < packedLength) {
          segmentLength = packed[position].code
        } else if (lastBlock) {
          break
        } else {
          packed = ""
          packedLength = packed.length
          segmentLength = '\u0002'.code
          position = -1
          xorKey = 57
          lastBlock = true
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // decrypts and caches the string selected by id and seed
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The low 16 bits of id XOR seed XOR 0x1893 index both arrays, so each caller's seed has to
      // match the ids it passes.
      val slot = (id xor seed xor 0x1893) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks an offset from keyOffsets, which is subtracted
        // from both starting keys.
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = key xor seed
        // Even positions start from the low byte of key XOR seed, odd ones from its second byte,
        // each minus the offset and wrapped into 0..255; a byte of 10 with offset 30 gives 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character the key is rotated right by three bits within a byte and XORed
            // with the decoded character, so each output depends on all earlier ones of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
