/*
 * Measures font advance widths on this machine and publishes them to a remote control session.
 * getTextRenderingProperties measures a fixed set of UI, editor and monospaced font variants at
 * every distinct monitor scale, under the current antialiasing and fractional-metrics settings.
 * initialize sends that whole set again whenever the screens, the look and feel, the editor color
 * scheme or either of two registry values change. onMisSizedTextRendering adds single variants on
 * demand. Keys gathered before the EDT runs its next queued task are measured together by
 * sendMetricsIfNotYet, which skips any key already recorded in sentMetricsKeys. The companion
 * holds the string table that decryptString reads and caches.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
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

private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Sorted, duplicate-free horizontal scale factors of all screens. Changes to this property drive
  // a full resend from initialize.
  private val monitorScales = Property<List<Double>>(emptyList())
  // Keys the session already has, either from the last full send or from on-demand sends. The full
  // send clears it and refills it with what it sent.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  // Keys reported by onMisSizedTextRendering that wait for the next queued EDT task. An empty set
  // means no task is scheduled yet.
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    // Example: screens at scaleX 2.0, 1.0 and 1.0 give [1.0, 2.0], so each font variant is
    // measured twice per hint combination.
    monitorScales.value =
      graphicsEnvironment.screenDevices.map { device ->
        device.defaultConfiguration.defaultTransform.scaleX
      }.distinct().sorted()
  }

  /**
   * Font size of the AI Assistant panel: the base UI font size scaled by 1.1 and rounded.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    // Example: base 13 gives 14.3, which rounds to 14; base 12 gives 13.2, which rounds to 13.
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  // Returns (size, style) pairs derived from the UI font size. Example: base 13 gives 14 plain, 13
  // bold, 13 plain, 12 plain, 11 plain and 9 plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      // AI Assistant panel
      aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,

      baseUiFontSize to Font.BOLD,

      baseUiFontSize to Font.PLAIN,

      baseUiFontSize - 1 to Font.PLAIN,
      baseUiFontSize - 2 to Font.PLAIN,

      baseUiFontSize - 4 to Font.PLAIN,
    )
  }

  private fun captureMetrics(
    type: FontType,
    font: Font,
    style: Int,
    size: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // The transform carries the monitor scale, so the widths are measured in device space for that
    // scale.
    val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

    val baseFontMetrics = fontMetricsAccessor.getMetrics(font, context)
    // Advance widths of code points 0 through 127, indexed by code point.
    val cpm = (0..127).map { fontMetricsAccessor.codePointWidth(baseFontMetrics, it) }.toFloatArray()
    // Editor fonts get the fallback-aware font, so the two sample ideograph and syllable widths
    // below come from a font that can draw them.
    val baseCjkFont = if (type == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val logographicFontMetrics = fontMetricsAccessor.getMetrics(baseCjkFont, context)
    val logographicLatinCodePoint = fontMetricsAccessor.codePointWidth(logographicFontMetrics, '一'.code)
    val syllabicLatinCodePoint = fontMetricsAccessor.codePointWidth(logographicFontMetrics, '가'.code)

    // The key records the wire form of both hints, so a later lookup from a Graphics2D with the
    // same settings builds an equal key.
    return FontMetrics(
      FontMetricsKey(
        type,
        style,
        size,
        transform.scaleX.toFloat(),
        antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetricsHint.fractionalMetricsEnabled(),
      ),
      CharacterAdvances(cpm, logographicLatinCodePoint, syllabicLatinCodePoint),
    )
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // The Long is truncated to its low 32 bits and used as the key for every decryptString call in
    // this method.
    val stringKey = 34032379716674L.toInt()
    val defaultAAMode = AntialiasingType.getKeyForCurrentScope(false)
    val defaultFMMode = AppUIUtil.getAdjustedFractionalMetricsValue()
    val defaultEditorAAMode = AntialiasingType.getKeyForCurrentScope(true)
    val defaultEditorFMMode = UISettings.editorFractionalMetricsHint
    val monitorScales = this.monitorScales.value

    val defaultAAModeWire = defaultAAMode.textAntiAliasingHintToLx()
    val defaultFMModeWire = defaultFMMode.fractionalMetricsEnabled()
    val defaultEditorAAModeWire = defaultEditorAAMode.textAntiAliasingHintToLx()
    val defaultEditorFMModeWire = defaultEditorFMMode.fractionalMetricsEnabled()
    // Logs the hints in their wire form together with the scale list the measurements will use.
    logger.info(
      buildString {
        append(decryptString(-941154716, -941160850, stringKey))
        append(defaultAAModeWire)
        append(decryptString(-941154717, 941147698, stringKey))
        append(defaultFMModeWire)
        append(decryptString(-941154718, -941137033, stringKey))
        append(defaultEditorAAModeWire)
        append(decryptString(-941154719, -941158873, stringKey))
        append(defaultEditorFMModeWire)
        append(decryptString(-941154720, -941136944, stringKey))
        append(monitorScales)
      },
    )

    // Captures the metrics for every monitor scale, adding variants for differing editor and UI hints
    fun captureMetrics(type: FontType, font: Font, style: Int, size: Float): List<FontMetrics> {
      // This local overload takes four parameters; the this-qualified calls below go to the
      // seven-parameter member that does the actual measuring.
      val result = mutableListOf<FontMetrics>()
      monitorScales.forEach { scale ->
        val transform = AffineTransform.getScaleInstance(scale, scale)
        // The first capture uses the hints that match the font type: editor hints for editor
        // fonts, UI hints for all others.
        val requestAAHint = if (type == FontType.Editor) defaultEditorAAMode else defaultAAMode
        val requestFMHint = if (type == FontType.Editor) defaultEditorFMMode else defaultFMMode

        result.add(this.captureMetrics(type, font, style, size, transform, requestAAHint, requestFMHint))

        // An extra capture is needed when non-monospaced fonts have differing FM modes, or when an
        // editor font has differing AA modes. Example: an editor font with differing AA and equal
        // FM adds a capture with the UI AA and the UI FM hint, giving two entries per scale.
        val shouldCaptureStdMetricsSeparately =
          (type != FontType.Monospaced && defaultEditorFMMode != defaultFMMode) ||
          (type == FontType.Editor && defaultEditorAAMode != defaultAAMode)
        if (shouldCaptureStdMetricsSeparately) {
          // The extra capture takes the FM hint of the other scope: the UI hint for editor fonts,
          // the editor hint for UI fonts.
          val differentFMHint = if (type == FontType.Editor) defaultFMMode else defaultEditorFMMode
          result.add(this.captureMetrics(type, font, style, size, transform, defaultAAMode, differentFMHint))
        }

        // When an editor font differs in both AA and FM, a third capture pairs the UI AA hint with
        // the editor FM hint, so all three combinations are present.
        val shouldCaptureAAVariants =
          type == FontType.Editor && defaultEditorAAMode != defaultAAMode && defaultEditorFMMode != defaultFMMode
        if (shouldCaptureAAVariants) {
          result.add(this.captureMetrics(type, font, style, size, transform, defaultAAMode, defaultEditorFMMode))
        }
      }
      return result
    }

    // Metrics for the UI font are captured only when its name equals one stored name. For any
    // other font this list stays empty.
    val uiFont = UIManager.getFont(decryptString(-941154705, 941144366, stringKey))
    val regularFontMetrics =
      if (uiFont.name == decryptString(-941154706, 941158378, stringKey)) {
        val uiFontVariants = typicallyUsedFontVariants(uiFont.size2D)
        val res =
          uiFontVariants.flatMap { (size, style) ->
            val derivedFont = uiFont.deriveFont(style, size)
            captureMetrics(
              FontType.UI,
              derivedFont,
              style,
              size,
            )
          }

        logger.info(
          decryptString(-941154707, -941131523, stringKey) + uiFont.name +
          decryptString(-941154708, 941152422, stringKey) + res.map { it.key.fontSize }.distinct()
        )

        res
      } else {
        logger.info(decryptString(-941154709, 941134413, stringKey))
        emptyList()
      }

    val editorFontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontName = editorFontPrefs.fontFamily
    val editorFontMetrics =
      if (editorFontName == decryptString(-941154712, 941134128, stringKey)) {
        // The set removes duplicate sizes. Example: editor 13, UI 13 and AI panel 14 give {13,
        // 14}, so two sizes times four styles are captured.
        val sizes = setOf(editorFontPrefs.getSize2D(editorFontName), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
        val regularSubFamily = editorFontPrefs.regularSubFamily
        val boldSubFamily = editorFontPrefs.boldSubFamily
        val res =
          sizes.flatMap { size ->
            (0..3).flatMap { style ->
              val res =
                FontFamilyService.getFont(
                  editorFontName,
                  regularSubFamily,
                  boldSubFamily,
                  style,
                  size,
                )

              captureMetrics(
                FontType.Editor,
                res,
                style,
                size,
              )
            }
          }

        logger.info(
          decryptString(-941154698, 941145849, stringKey) + editorFontName +
          decryptString(-941154699, 941132691, stringKey) + sizes
        )

        res
      } else {
        logger.info(decryptString(-941154700, 941139356, stringKey))
        emptyList()
      }

    // The monospaced font is measured at one size and in the plain style only. Other sizes and
    // styles reach the session only through the on-demand path.
    val monospaceFont = UIManager.getFont(decryptString(-941154701, -941145995, stringKey))
    val monospaceFontSize = monospaceFont.size2D
    val monospaceFontMetrics =
      if (monospaceFont.name == decryptString(-941154702, -941161851, stringKey)) {
        val res =
          captureMetrics(
            FontType.Monospaced,
            monospaceFont,
            Font.PLAIN,
            monospaceFontSize,
          )
        logger.info(decryptString(-941154703, -941130005, stringKey) + monospaceFontSize)
        res
      } else {
        logger.info(decryptString(-941154704, 941148174, stringKey))
        emptyList()
      }

    // The three lists are joined in a fixed order: UI, then editor, then monospaced. Any of them
    // may be empty.
    return RemoteTextRenderingProperties(
      defaultAAModeWire,
      defaultFMModeWire,
      defaultEditorAAModeWire,
      defaultEditorFMModeWire,
      regularFontMetrics + editorFontMetrics + monospaceFontMetrics,
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 20730258820110L.toInt()

    // Does nothing unless a registry flag (false by default) is set. When it is set, it replaces
    // the session's properties and resets sentMetricsKeys to exactly the keys just sent.
    fun updateFontMetrics() {
      val updateKey = 137757901075880L.toInt()
      if (!Registry.`is`(decryptString(1120030631, 1120038962, updateKey), false)) {
        return
      }
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)
      sentMetricsKeys.clear()
      textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
    }

    // The message bus connection and the registry listeners below are tied to this disposable, so
    // they end with the lifetime.
    val disposable = lifetime.createNestedDisposable()

    lifetime.addDisplayChangeListener {
      // Display changes can arrive off the EDT; the rescan is moved onto it, where the handler
      // then does its work.
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // The scales are read before subscribing, so the property already holds the current screens.
    // Each later change in the list triggers a full resend.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    ApplicationManager.getApplication().messageBus.connect(disposable).apply {
      subscribe(LafManagerListener.TOPIC, LafManagerListener {
        updateFontMetrics()
      })
      subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
        updateFontMetrics()
      })
    }
    Registry.get(decryptString(-1548290505, 1548310184, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        // Registry callbacks are moved onto the EDT before resending, so the property reads and
        // the session update run there.
        AppUIUtil.invokeOnEdt {
          updateFontMetrics()
        }
      }
    }, disposable)
    Registry.get(decryptString(-1548290506, 1548307604, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics()
        }
      }
    }, disposable)
  }

  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 5428691521194L.toInt()
    // On-demand reporting is gated by its own registry flag, which is false by default.
    if (!Registry.`is`(decryptString(-147147632, -147149480, stringKey), false)) return

    val font = g.font
    val fontFamily = font.family ?: return
    // Only the three stored family names are handled. Any other family, or a null family, returns
    // without doing anything.
    val type = when (fontFamily) {
      decryptString(-147147603, 147129374, stringKey) -> FontType.Editor
      decryptString(-147147602, 147133215, stringKey) -> FontType.Monospaced
      decryptString(-147147601, -147143287, stringKey) -> FontType.UI
      else -> return
    }

    // The key is built from the font and the hints currently on the Graphics2D, plus the device
    // scale, so it matches keys built by captureMetrics for the same settings.
    val fontMetricsKey = FontMetricsKey(
      type,
      font.style,
      font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled(),
    )

    // This is read before adding, so only the first key put into an empty set schedules a task.
    // Keys arriving before that task runs join the same batch.
    val shouldInvokeLater = scheduledMetricsKeys.isEmpty()
    // A key already waiting in the batch returns at once and schedules nothing.
    if (scheduledMetricsKeys.add(fontMetricsKey).not()) {
      return
    }

    if (shouldInvokeLater) {
      SwingUtilities.invokeLater {
        // The whole batch is sent first and then cleared. The empty set lets the next mis-sized
        // report schedule a new task.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  // Measures and fires only keys not yet in sentMetricsKeys. add both tests and records each key,
  // so a key is sent at most once until the next full send clears the set.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, fontMetricsKeys: Collection<FontMetricsKey>) {
    val stringKey = 106324483784660L.toInt()

    val result = mutableListOf<FontMetrics>()
    fontMetricsKeys.forEach { fontMetricsKey ->
      val res = sentMetricsKeys.add(fontMetricsKey)

      if (res) {
        // The font is rebuilt from the key's type, style and size, using the same sources as the
        // full send.
        val font = when (fontMetricsKey.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(-1726593580, 1726605198, stringKey))
            .deriveFont(fontMetricsKey.style, fontMetricsKey.fontSize)
          FontType.Editor -> {
            val scheme = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decryptString(-1726593581, 1726608736, stringKey),
              scheme.regularSubFamily,
              scheme.boldSubFamily,
              fontMetricsKey.style,
              fontMetricsKey.fontSize,
            )
          }
          FontType.Monospaced -> UIManager.getFont(decryptString(-1726593577, 1726581544, stringKey))
            .deriveFont(fontMetricsKey.style, fontMetricsKey.fontSize)
        }

        val scale = fontMetricsKey.monitorScale.toDouble()
        val scaleTransform = AffineTransform.getScaleInstance(scale, scale)
        // Turns the wire hints back into AWT hint values, so the measuring context matches the one
        // the key was built from.
        val antiAliasing = fontMetricsKey.antiAliasing.toAwtHint()
        val fractionalMetrics = fontMetricsKey.fractionalMetrics.fractionalMetricsAwtHint()
        val metrics = captureMetrics(fontMetricsKey.fontType, font, fontMetricsKey.style, fontMetricsKey.fontSize, scaleTransform, antiAliasing, fractionalMetrics)

        logger.info(decryptString(-1726593578, 1726586905, stringKey) + fontMetricsKey)
        result.add(metrics)
      } else {
        logger.debug {
          decryptString(-1726593575, 1726580194, stringKey) + fontMetricsKey +
          decryptString(-1726593576, 1726583625, stringKey)
        }
      }
    }

    // Nothing is fired when every key in the batch had already been sent.
    if (result.isNotEmpty()) {
      session.additionalFontMetrics.fire(result)
    }
  }

  companion object {
    private val offsetTable = intArrayOf(
      106, 60, 131, 103, 5, 18, 104, 51, 112, 254, 16, 162, 242, 99, 121, 85,
      25, 89, 31, 69, 137, 171, 196, 37, 14, 210, 138, 253, 168, 57, 227, 120,
      113, 133, 126, 91, 109, 94, 33, 158, 250, 134, 75, 206, 204, 54, 105, 148,
      234, 159, 248, 220, 48, 198, 86, 88, 101, 67, 41, 203, 117, 251, 202, 24,
      246, 79, 230, 135, 73, 163, 150, 147, 169, 63, 36, 8, 207, 194, 241, 175,
      110, 164, 132, 145, 217, 154, 62, 201, 249, 161, 239, 144, 191, 130, 65, 211,
      4, 56, 53, 125, 13, 72, 223, 127, 70, 149, 128, 71, 174, 167, 240, 129,
      224, 142, 214, 114, 3, 23, 236, 237, 115, 143, 66, 64, 233, 59, 82, 39,
      95, 172, 170, 26, 136, 140, 90, 205, 160, 216, 12, 189, 188, 238, 80, 92,
      49, 208, 58, 108, 7, 17, 212, 68, 152, 15, 87, 185, 78, 40, 209, 6,
      184, 245, 11, 193, 190, 43, 226, 232, 111, 21, 0, 146, 228, 77, 255, 153,
      42, 199, 247, 192, 47, 215, 235, 124, 183, 178, 9, 29, 44, 52, 76, 32,
      96, 34, 139, 30, 97, 107, 151, 83, 187, 61, 176, 74, 252, 197, 156, 165,
      231, 155, 28, 27, 50, 20, 123, 225, 182, 116, 84, 221, 244, 180, 218, 118,
      177, 98, 229, 119, 2, 122, 186, 38, 35, 222, 55, 19, 181, 173, 219, 157,
      46, 22, 166, 213, 200, 45, 10, 179, 102, 141, 93, 81, 1, 100, 195, 243,
    )

    /**
     * Indexed by slot. decryptString reads an entry here and stores its decoded text in
     * decryptedStrings at the same slot.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the packed data into length-prefixed chunks and unmasks each of them
    init {
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 'F'.code
      var position = -1
      var baseKey = 84
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val positionMask = when (index % 7) {
            0 -> 126
            1 -> 76
            2 -> 41
            3 -> 30
            4 -> 15
            5 -> 43
            else -> 24
          }
          // Each character is XORed with baseKey combined with a mask that cycles through seven
          // values by position within the chunk.
          chars[index] = (chars[index].code xor (baseKey xor positionMask)).toChar()
          index++
        } while (index < chars.size)
        // Strings are stored in the order they are decoded. After each chunk, the character at the
        // next position gives the length of the following chunk.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // After the first data source runs out, the loop repeats once with a second source, a
        // different base key and a starting chunk length of 2, then stops.
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        baseKey = 15
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    // Decodes the string at the slot selected by index and key, caching the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index XOR key XOR a constant, limited to 16 bits. The seed does not
      // affect the slot, only the decoding.
      val slot = (index xor key xor 0x7a25) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The offset is taken from the table at the first character's low byte. It shifts both
        // starting keys, and each result is wrapped back into 0 to 255.
        val offset = offsetTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the character just produced.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is cached per slot, so later calls for that slot return it without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
