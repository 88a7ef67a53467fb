/*
 * Computes font advance widths (code points 0 to 127 plus two wide sample characters) for UI,
 * editor and monospaced fonts, and publishes them to a RemoteControlSession. Widths are computed
 * for each distinct monitor scale and each antialiasing and fractional-metrics combination in use.
 * initialize routes display, look-and-feel, editor-color and two registry-value changes into
 * updateFontMetrics. When a registry flag is set, updateFontMetrics rebuilds the full
 * RemoteTextRenderingProperties and records the published keys in sentMetricsKeys. Later,
 * onMisSizedTextRendering collects keys seen on a Graphics2D and, on the next event-queue turn,
 * sends only metrics whose keys are not yet recorded. All string literals come from decryptString,
 * which resolves each one once and caches it by slot.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.ide.model.AntiAliasingMode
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
import sun.java2d.SunGraphicsEnvironment
import javax.swing.SwingUtilities
import javax.swing.UIManager

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies the metrics objects and per-code-point widths that captureMetrics reads.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * The cast throws ClassCastException if the local graphics environment is not a
   * SunGraphicsEnvironment.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  private val monitorScales = Property(listOf<Double>())
  /**
   * Keys whose metrics the client is known to have. updateFontMetrics resets it to the keys of the
   * full set, and sendMetricsIfNotYet adds each key it sends.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Keys collected since the last flush. Being empty means no flush task is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  private fun updateMonitorScales() {
    val devices = graphicsEnvironment.screenDevices
    // Only scaleX is read, and later transforms use it for both axes. Example: screens at 2.0, 1.0
    // and 2.0 give [1.0, 2.0].
    val scales = devices.map { dev -> dev.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
    monitorScales.value = scales
  }

  /**
   * Math.round on a Float returns an Int, so the result is whole. Example: 13f gives 14.3, rounded
   * to 14f; 12f gives 13.2, rounded to 13f.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = Math.round(baseUiFontSize * 1.1f).toFloat()


  /**
   * For base 13f this yields (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and
   * (9, PLAIN). Sizes can coincide for small bases.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,

    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,

    (baseUiFontSize - 1) to Font.PLAIN,
    (baseUiFontSize - 2) to Font.PLAIN,

    (baseUiFontSize - 4) to Font.PLAIN,
  )

  private fun captureMetrics(
    fontType: FontType,
    rendererFont: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // The same font measures differently under different transforms and hints, so the key built
    // below records each of these inputs.
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(rendererFont, frc)
    // The array is indexed by code point, so entry 65 holds the width of 'A'.
    val ascii = FloatArray(128) { fontMetricsAccessor.codePointWidth(fontMetrics, it) }
    // For Editor fonts, the two wide samples come from a fallback-capable font, while the ASCII
    // widths still use the renderer font. Other types use the renderer font for both.
    val appliedFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(rendererFont)
                      else rendererFont
    val fallbackFontMetrics = fontMetricsAccessor.getMetrics(appliedFont, frc)
    val w1 = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, 一)
    val w2 = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, 한)
    // The scale is narrowed from Double to Float, and the AWT hints are converted to model values.
    // sendMetricsIfNotYet converts them back when rebuilding a font from a key.
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(ascii, w1, w2)
    )
  }

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // toInt keeps the low 32 bits of the Long. The result is passed as the key to every
    // decryptString call in this method.
    val stringKey = 8357326401204L.toInt()
    // The message-bus connection and both registry listeners are tied to this nested disposable,
    // so they are removed when the lifetime ends.
    val subLifetimeDef = lifetime.createNestedDisposable()
    // Display changes re-read the scales on the event thread. invokeLaterIfNeeded runs the block
    // directly when already on that thread.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // Fills monitorScales with the current screens before the handler below is attached.
    updateMonitorScales()

    // The scale list is a dimension of every key, so any change to it triggers a complete rebuild
    // rather than an incremental update.
    monitorScales.advise(lifetime) {
      updateFontMetrics(session)
    }

    val bus = getApplication().messageBus.connect(subLifetimeDef)

    // A look-and-feel change can replace the UI fonts read in getTextRenderingProperties.
    bus.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })

    // A color-scheme change can change the editor font family and size read from globalScheme.
    bus.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })

    // A change to either of the two registry values triggers a rebuild. Each listener is removed
    // together with subLifetimeDef.
    Registry.get(decryptString(-679991160 + 23560, -679991160 + 30817, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, subLifetimeDef)

    Registry.get(decryptString(-679991160 + 23561, -679991160 + 25363, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, subLifetimeDef)
  }

  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val stringKey = 121106077237174L.toInt()
    // The registry flag defaults to false, and while it is off no on-demand metrics are collected.
    if (!Registry.`is`(decryptString(884329290 + 51783, 884329290 + 46673, stringKey), false)) return
    val font = g.font
    // Any font family other than the three matched ones returns here without recording anything.
    val fontType: FontType = when (font.family) {
      decryptString(884329290 + 51812, 884329290 + 52078, stringKey) -> FontType.UI
      decryptString(884329290 + 51813, -884329290 - 63823, stringKey) -> FontType.Monospaced
      decryptString(884329290 + 51810, 884460360 - 54346, stringKey) -> FontType.Editor
      else -> return
    }
    // Built from the live Graphics2D so that it matches the fields captureMetrics puts into its
    // keys.
    val key = FontMetricsKey(
      fontType, font.style, font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)),
      fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)))
    // Emptiness is checked before adding, so only the first new key of a batch queues a flush.
    // Example: keys A, A, B before the flush: A queues the task, the second A stops at add, and B
    // joins the pending set.
    val shouldSchedule = scheduledMetricsKeys.isEmpty()
    if (!scheduledMetricsKeys.add(key)) return
    if (shouldSchedule) {
      // The flush runs on a later event-queue turn. The set is cleared only after
      // sendMetricsIfNotYet has iterated it, so the next miss queues a new task.
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Gathers every key not yet sent into one list and fires the list once, so a batch produces at
   * most one session event.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 125959262936781L.toInt()
    val entries = ArrayList<FontMetrics>()
    for (key in keys) {
      // add returns false for a key already recorded. Such keys are only logged at debug level and
      // are never measured again.
      if (sentMetricsKeys.add(key)) {
        // Recreates a font of the key's type, style and size. The Editor font takes its
        // subfamilies from the global scheme.
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(757060320 - 7696, 757060320 - 17111, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decryptString(757060320 - 7689, 757060320 + 1189, stringKey), fontPreferences.regularSubFamily, fontPreferences.boldSubFamily,
              key.style, key.fontSize
            )
          }
          FontType.Monospaced -> {
            UIManager.getFont(decryptString(757060320 - 7693, -757060320 - 1588, stringKey)).deriveFont(key.style, key.fontSize)
          }
        }
        // The key stores one scale, which is applied to both axes just as updateMonitorScales
        // assumes.
        val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
        // Converts the key's model values back into AWT hints for the FontRenderContext.
        val antialiasingHint = toAwtHint(key.antiAliasing)
        val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
        val metrics = captureMetrics(
          key.fontType,
          font,
          key.style,
          key.fontSize,
          transform,
          antialiasingHint,
          fractionalMetricsHint
        )
        logger.info(decryptString(757060320 - 7694, -757060320 + 15638, stringKey) + key)
        entries.add(metrics)
      }
      else {
        if (logger.isDebugEnabled) {
          logger.debug(
            decryptString(757060320 - 7683, -757060320 - 7371, stringKey) + key +
            decryptString(757060320 - 7684, 757060320 - 15971, stringKey),
            null
          )
        }
      }
    }
    // An empty batch, for example one holding only duplicates, fires nothing.
    if (entries.isNotEmpty()) {
      session.additionalFontMetrics.fire(entries)
    }
  }


  /**
   * For each scale, captures one entry with the type's own hints: editor hints for Editor, UI
   * hints for UI and Monospaced. UI adds (UI antialiasing, editor fractional metrics) when the two
   * fractional hints differ. Editor adds (UI antialiasing, UI fractional metrics) when either hint
   * pair differs, and also (UI antialiasing, editor fractional metrics) when both pairs differ.
   * Monospaced never adds extras. Example: Editor with both pairs differing over two scales gives
   * six entries. An empty scale list gives an empty result.
   */
  private fun captureScaledMetrics(scales: List<Double>,
                                   editorAAHint: Any?,
                                   uiAAHint: Any?,
                                   editorFMHint: Any,
                                   uiFMHint: Any,
                                   fontType: FontType,
                                   font: Font,
                                   fontStyle: Int,
                                   fontSize: Float): List<FontMetrics> {
    val result = ArrayList<FontMetrics>()
    for (scale in scales) {
      val transform = AffineTransform.getScaleInstance(scale, scale)
      // The `!!` requires the chosen antialiasing hint to be non-null and throws
      // NullPointerException otherwise.
      val antialiasingHint = (if (fontType == FontType.Editor) editorAAHint else uiAAHint)!!
      val fractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
      val metrics = captureMetrics(
        fontType, font, fontStyle, fontSize, transform, antialiasingHint, fractionalMetricsHint
      )
      result.add(metrics)
      // UI antialiasing combined with the other context's fractional metrics
      if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
          (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
        result.add(captureMetrics(
          fontType, font, fontStyle, fontSize, transform, uiAAHint!!,
          if (fontType == FontType.Editor) uiFMHint else editorFMHint
        ))
      }
      // editor font with UI antialiasing and editor fractional metrics
      if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
        result.add(captureMetrics(
          fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint
        ))
      }
    }
    return result
  }

  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 82554776197098L.toInt()
    // false selects the UI scope and true selects the editor scope.
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.getEditorFractionalMetricsHint()
    // This local shadows the property, so all three passes below use one snapshot of the list.
    val monitorScales = monitorScales.value
    // Both antialiasing keys must be non-null here, or `!!` throws before anything is captured.
    val uiAAStyle: AntiAliasingMode = textAntiAliasingHintToLx(uiAAHint!!)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFMHint)
    val editorAAStyle: AntiAliasingMode = textAntiAliasingHintToLx(editorAAHint!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFMHint)
    logger.info(decryptString(1209776100 + 34285, 1209776100 + 22645, stringKey) + uiAAStyle +
                decryptString(1209776100 + 34290, -1209776100 - 26954, stringKey) + uiFractionalMetrics +
                decryptString(1209776100 + 34291, 1209776100 + 34500, stringKey) + editorAAStyle +
                decryptString(1209776100 + 34288, -1209776100 - 50449, stringKey) + editorFractionalMetrics +
                decryptString(1209776100 + 34289, 1209776100 + 22510, stringKey) + monitorScales)


    val uiAndMonospacedFonts = mutableListOf<FontMetrics>()

    val uiFont = UIManager.getFont(decryptString(1209776100 + 34294, 1209776100 + 22694, stringKey))
    // UI variants are captured only when the UI font's name matches the expected name. Otherwise
    // only a log line is written.
    if (uiFont.name == decryptString(1209776100 + 34295, -1209776100 - 43793, stringKey)) {
      for ((variantSize, variantStyle) in typicallyUsedFontVariants(uiFont.size2D)) {
        val rendererFont = uiFont.deriveFont(variantStyle, variantSize)
        val variants = captureScaledMetrics(
          monitorScales,
          editorAAHint,
          uiAAHint,
          editorFMHint,
          uiFMHint,
          FontType.UI,
          rendererFont,
          variantStyle,
          variantSize
        )
        uiAndMonospacedFonts.addAll(variants)
      }
      // At this point the list holds only UI entries, so these are the distinct UI sizes actually
      // captured.
      val actualVariants = uiAndMonospacedFonts.map { it.key.fontSize }.distinct()
      logger.info(decryptString(1209776100 + 34292, 1209776100 + 47503, stringKey) + uiFont.name +
                  decryptString(1209776100 + 34293, -1209776100 - 42292, stringKey) + actualVariants)
    } else {
      logger.info(decryptString(1209776100 + 34298, 1209776100 + 37545, stringKey))
    }

    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val monospacedFontFamily = fontPreferences.fontFamily

    if (monospacedFontFamily == decryptString(1209776100 + 34297, 1209776100 + 24897, stringKey)) {
      // The set removes duplicate sizes. Example: editor 13, UI 13 and AI panel 14 give {13, 14}.
      val fontSizes = setOf(fontPreferences.getSize2D(monospacedFontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D))
      val regularSubFamily = fontPreferences.regularSubFamily
      val boldSubFamily = fontPreferences.boldSubFamily
      for (fontSize in fontSizes) {
        val styles = mutableListOf<Int>()
        // With PLAIN 0, BOLD 1 and ITALIC 2, this range is 0 to 3, which covers plain, bold,
        // italic and bold italic.
        for (style in Font.PLAIN..(Font.BOLD or Font.ITALIC)) styles.add(style)
        for (style in styles) {
          val rendererFont = FontFamilyService.getFont(
            monospacedFontFamily, regularSubFamily, boldSubFamily, style,
            fontSize
          )
          val variants = captureScaledMetrics(
            monitorScales,
            editorAAHint,
            uiAAHint,
            editorFMHint,
            uiFMHint,
            FontType.Editor,
            rendererFont,
            style,
            fontSize
          )
          uiAndMonospacedFonts.addAll(variants)
        }
      }
      logger.info(decryptString(1209776100 + 34271, 1209776100 + 34891, stringKey) + monospacedFontFamily +
                  decryptString(1209776100 + 34268, -1209776100 - 51079, stringKey) + fontSizes)
    } else {
      logger.info(decryptString(1209776100 + 34269, 1209776100 + 44083, stringKey))
    }

    // The monospaced UI font is captured once, in plain style (0) at its own size.
    val monospacedFont = UIManager.getFont(decryptString(1209776100 + 34274, -1209776100 - 26034, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    if (monospacedFont.name == decryptString(1209776100 + 34275, 1209776100 + 24449, stringKey)) {
      val fontMetrics = captureScaledMetrics(
        monitorScales,
        editorAAHint,
        uiAAHint,
        editorFMHint,
        uiFMHint,
        FontType.Monospaced,
        monospacedFont,
        /*fontStyle=*/0,
        monospacedFontSize
      )
      uiAndMonospacedFonts.addAll(fontMetrics)
      logger.info(decryptString(1209776100 + 34272, -1209776100 - 41738, stringKey) + monospacedFontSize)
    } else {
      logger.info(decryptString(1209776100 + 34273, 1209776100 + 22512, stringKey))
    }

    // Despite its name, uiAndMonospacedFonts holds the UI, editor and monospaced entries alike.
    return RemoteTextRenderingProperties(
      uiAndMonospacedTextAALcdSubpixel = uiAAStyle,
      uiFractionalMetrics = uiFractionalMetrics,
      editorAALcdSubpixel = editorAAStyle,
      editorFractionalMetrics = editorFractionalMetrics,
      fontMetrics = uiAndMonospacedFonts,
    )
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    val stringKey = 3774562896834L.toInt()
    // While the flag is off, nothing is published and sentMetricsKeys keeps its previous contents.
    if (Registry.`is`(decryptString(-713414010 + 63306, -713414010 + 64821, stringKey), false)) {
      val textRenderingProperties = getTextRenderingProperties()
      session.textRenderingProperties.set(textRenderingProperties)
      // Replaces the sent-key record with exactly the published keys, so later misses are compared
      // against the latest full set.
      sentMetricsKeys.clear()
      for (metrics in textRenderingProperties.fontMetrics) {
        sentMetricsKeys.add(metrics.key)
      }
    }
  }

  companion object {
    // substitution table selected by the first character of an encoded string
    private val keyTable = intArrayOf(
      75, 180, 205, 52, 222, 163, 131, 175, 229, 100,
      78, 59, 99, 85, 199, 12, 187, 202, 22, 6,
      91, 138, 161, 136, 43, 193, 48, 31, 198, 20,
      165, 122, 0, 128, 10, 223, 90, 67, 66, 46,
      7, 107, 19, 245, 231, 25, 58, 130, 207, 88,
      189, 3, 125, 74, 224, 84, 82, 127, 184, 79,
      206, 147, 113, 93, 68, 30, 211, 190, 123, 137,
      247, 124, 139, 171, 242, 92, 251, 191, 50, 228,
      26, 51, 47, 154, 241, 103, 153, 115, 240, 160,
      236, 186, 248, 11, 120, 81, 89, 63, 18, 157,
      164, 192, 23, 126, 111, 35, 235, 110, 135, 220,
      149, 42, 60, 14, 250, 173, 221, 167, 226, 87,
      101, 143, 28, 95, 69, 39, 27, 208, 215, 21,
      54, 145, 169, 61, 213, 246, 134, 112, 8, 44,
      9, 72, 214, 24, 185, 1, 170, 243, 57, 106,
      97, 225, 252, 94, 80, 33, 86, 16, 249, 116,
      40, 233, 177, 109, 238, 140, 172, 70, 159, 254,
      237, 182, 156, 41, 29, 255, 181, 38, 148, 132,
      234, 104, 204, 209, 133, 176, 230, 146, 102, 141,
      96, 119, 76, 98, 217, 151, 83, 114, 4, 77,
      118, 210, 121, 219, 56, 178, 2, 218, 188, 32,
      195, 73, 71, 196, 179, 49, 216, 200, 197, 201,
      117, 45, 53, 253, 36, 194, 152, 227, 239, 142,
      37, 64, 174, 105, 168, 203, 144, 62, 17, 13,
      166, 232, 129, 55, 162, 158, 34, 150, 183, 15,
      212, 108, 5, 65, 155, 244,
    )

    /**
     * encryptedStrings is filled once in init. decryptedStrings is filled lazily, one slot per
     * resolved string.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // two length-prefixed blocks, each chunk XOR-decoded with its own seed
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk's length is given here. Each later chunk's length is read from the
      // character just before it, which the position++ at the top of the loop then skips.
      var chunkLength = 'F'.code
      var position = -1
      var secondBlock = false
      while (true) {
        // Each character is XORed with this block seed combined with a mask chosen by its index
        // modulo 7.
        val seed = if (secondBlock) 35 else 114
        position++
        val chunk = data.substring(position, position + chunkLength).toCharArray()
        for (i in chunk.indices) {
          val mask = when (i % 7) {
            0 -> 63
            1 -> 121
            2 -> 124
            3 -> 114
            4 -> 48
            5 -> 38
            else -> 96
          }
          chunk[i] = (chunk[i].code xor (seed xor mask)).toChar()
        }
        // Chunks from both blocks are stored in order into one 45-entry array.
        strings[count++] = String(chunk).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // When the first block is exhausted, decoding switches to the second block with an initial
        // chunk length of 2. The loop ends after the second block.
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        secondBlock = true
      }
      encryptedStrings = strings
      // The cache has the same size as encryptedStrings, so a slot indexes both arrays.
      decryptedStrings = arrayOfNulls(45)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot combines index, key and a constant, masked to 16 bits. It must fall within 0 to
      // 44 to address the arrays.
      val slot = (index xor key xor 0x2a38) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is looked up using the stored first character. That character is itself XORed
        // in the loop below, like every other.
        val shift = keyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions use the low byte of seed xor key, and odd positions use the next byte;
        // each has the shift subtracted and is wrapped into 0 to 255. Example: a low byte of 10
        // with a shift of 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and XORs in the decoded character, so each output
            // depends on all earlier characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string is cached, so each later call for this slot returns it without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/**
 * A file-level logger shared by every instance.
 */
private val logger = Logger.getInstance(ThinClientFontMetricsReporter::class.java)

/**
 * Holds the code point of the character used as its name. captureMetrics reads the widths of this
 * constant and of the one below as its two wide samples.
 */
private const val 一 = 19968
private const val 한 = 44032
