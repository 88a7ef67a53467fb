/*
 * Measures how text renders on this machine and publishes the results to a remote control session.
 * getTextRenderingProperties reads the UI and editor antialiasing and fractional-metrics hints,
 * the distinct monitor scales, and the UI, editor and monospaced fonts. For each combination it
 * records the widths of ASCII, a CJK ideograph and a Hangul syllable. initialize fills the monitor
 * scales and then recomputes and sends everything again when displays, look and feel, editor
 * colors or the watched registry values change, keeping a record of the keys it sent.
 * onMisSizedTextRendering collects keys seen during painting that were not covered, and
 * sendMetricsIfNotYet later measures and sends them in one batch.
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
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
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
 * Every mutable field below is read and written from callbacks that the code routes through the
 * Swing event thread (invokeLater, invokeLaterIfNeeded, invokeOnEdt) or from painting.
 */
internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * Supplies getMetrics and codePointWidth, the only measuring calls captureMetrics makes.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Holds the distinct monitor scale factors, sorted ascending. Any change to it triggers a full
   * recompute through the advise in initialize.
   */
  private val monitorScales = Property<List<Double>>(emptyList())
  /**
   * Holds the keys already delivered, either in the full property set or as additional metrics.
   * sendMetricsIfNotYet skips any key found here.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Holds keys requested during painting that are waiting for the single posted batch. It is
   * emptied right after that batch is sent.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Uses the X scale of each screen's default transform. For example, three screens at 2.0, 1.0
   * and 2.0 give [1.0, 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  /**
   * Scales the base size by 1.1 and rounds to a whole size. For example, 13 becomes 14.3 and then
   * 14, and 12 becomes 13.2 and then 13.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
    return (baseUiFontSize * 1.1f).roundToInt().toFloat()
  }

  /**
   * For a base size of 13 this yields plain 14, bold 13, plain 13, plain 12, plain 11 and plain 9.
   * Each pair is measured once per monitor scale and hint combination.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
    return listOf(
      (aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN),
      (baseUiFontSize to Font.BOLD),
      (baseUiFontSize to Font.PLAIN),
      (baseUiFontSize - 1 to Font.PLAIN),
      (baseUiFontSize - 2 to Font.PLAIN),
      (baseUiFontSize - 4 to Font.PLAIN),
    )
  }

  /**
   * Builds one FontMetrics entry for a single font, style, size, scale and pair of hints. The
   * returned key stores the scale from transform.scaleX and the hints converted to their model
   * form, so a later request carrying an equal key refers to this measurement.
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
    // All widths below are measured under this context, so the scale and both hints affect every
    // advance.
    val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    fun getFontMetrics(fontToUse: Font) = fontMetricsAccessor.getMetrics(fontToUse, frc)
    fun getWidth(metrics: java.awt.FontMetrics, codePoint: Int) = fontMetricsAccessor.codePointWidth(metrics, codePoint)

    val regularMetrics = getFontMetrics(font)
    // This produces 128 advances indexed by code point, from 0x00 through 0x7F.
    val characterWidth = (0x00 .. 0x7F).map { getWidth(regularMetrics, it) }.toFloatArray()

    // Only editor fonts are measured through UIUtil.getFontWithFallback. UI and monospaced fonts
    // take their CJK widths from the font itself.
    val fontWithFallback = when (fontType) {
      FontType.Editor -> UIUtil.getFontWithFallback(font)
      else -> font
    }
    val metricsUsedForCjk = getFontMetrics(fontWithFallback)

    // A single representative advance is recorded for each script: U+4E00 for ideographs and
    // U+AC00 for Hangul.
    val ideographCharacterWidth = getWidth(metricsUsedForCjk, 0x4E00)
    val hangulCharacterWidth = getWidth(metricsUsedForCjk, 0xAC00)
    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        textAntiAliasingHintToLx(antialiasingHint),
        fractionalMetricsEnabled(fractionalMetricsHint),
      ),
      CharacterAdvances(
        characterWidth,
        ideographCharacterWidth,
        hangulCharacterWidth,
      ),
    )
  }

  /**
   * Computes the full set of properties that is sent to the session. It consists of four hint
   * flags plus metrics for each font family whose name matches the expected decoded name. A family
   * that does not match adds no entries and only writes a log line.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 36828591942097L
    val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
    val uiFMHint = AppUIUtil.adjustedFractionalMetricsValue
    val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
    val editorFMHint = UISettings.editorFractionalMetricsHint
    val monitorScales = this.monitorScales.value

    // The `!!` makes this throw if either current-scope antialiasing key is null, and the same
    // applies to the editor key two lines below.
    val uiAntiAliasing = textAntiAliasingHintToLx(uiAAHint!!)
    val uiFractionalMetrics = fractionalMetricsEnabled(uiFMHint)
    val editorAntiAliasing = textAntiAliasingHintToLx(editorAAHint!!)
    val editorFractionalMetrics = fractionalMetricsEnabled(editorFMHint)
    logger.info(decodeString(-752603940 - 27642, 752603940 + 27367, stringKey.toInt()) + uiAntiAliasing
                + decodeString(-752603940 - 27639, 752603940 + 35156, stringKey.toInt()) + uiFractionalMetrics
                + decodeString(-752603940 - 27640, 752603940 + 27772, stringKey.toInt()) + editorAntiAliasing
                + decodeString(-752603940 - 27637, 752603940 + 30602, stringKey.toInt()) + editorFractionalMetrics
                + decodeString(-752603940 - 27638, 752603940 + 38479, stringKey.toInt()) + monitorScales)

    // This local overload takes four arguments and repeats the measurement for every monitor
    // scale. The seven-argument calls inside it resolve to the member function.
    fun captureMetrics(
      fontType: FontType,
      font: Font,
      fontStyle: Int,
      fontSize: Float,
    ): List<FontMetrics> = monitorScales.flatMap { monitorScale ->
      val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
      buildList {
        // The first entry always uses the hints of the font's own scope: editor hints for editor
        // fonts and UI hints otherwise.
        val antiAliasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
        val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
        add(captureMetrics(fontType, font, fontStyle, fontSize, transform, antiAliasingHint!!, fmHint))

        // `&&` binds tighter than `||`, so a second entry is added when a non-monospaced font has
        // different fractional-metrics hints, or when an editor font has different antialiasing
        // hints. It uses the UI antialiasing hint together with the other scope's
        // fractional-metrics hint, or the UI one for editor fonts.
        if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAAHint != uiAAHint) {
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, if (fontType == FontType.Editor) uiFMHint else editorFMHint))
        }

        // This case covers an editor font when both hints differ. It produces the triple
        // (editorAA, editorFM), (uiAA, uiFM), (uiAA, editorFM). A monospaced font always gets just
        // one entry per scale.
        if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
          add(captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint!!, editorFMHint))
        }
      }
    }

    // Reads the base UI font from UIManager under a decoded key. Its size2D drives the UI
    // variants, and it also adds the UI and larger sizes to the editor sizes.
    val baseUiFont = UIManager.getFont(decodeString(-752603940 - 27635, 752603940 + 38613, stringKey.toInt()))
    val uiFontMetrics = when {
      baseUiFont.name != decodeString(-752603940 - 27636, -752603940 - 35281, stringKey.toInt()) -> {
        logger.info(decodeString(-752603940 - 27631, 752603940 + 13320, stringKey.toInt()))
        emptyList()
      }
      else -> {
        // Each size and style pair from typicallyUsedFontVariants is derived from the base font
        // and then measured under every scale.
        val variants = typicallyUsedFontVariants(baseUiFont.size2D).flatMap { (size, style) ->
          captureMetrics(
            FontType.UI,
            baseUiFont.deriveFont(style, size),
            style,
            size,
          )
        }
        logger.info(decodeString(-752603940 - 27633, -752603940 - 33316, stringKey.toInt()) + baseUiFont.name
                    + decodeString(-752603940 - 27634, 752603940 + 43944, stringKey.toInt()) + variants.map { it.key.fontSize }.distinct())
        variants
      }
    }
    // Takes the family and sizes from the global color scheme's font preferences, so changing the
    // scheme changes what is reported.
    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val fontFamily = fontPreferences.fontFamily
    val editorFontMetrics = when {
      fontFamily != decodeString(-752603940 - 27630, 752603940 + 29194, stringKey.toInt()) -> {
        logger.info(decodeString(-752603940 - 27626, 752603940 + 16252, stringKey.toInt()))
        emptyList()
      }
      else -> {
        // Using a set removes duplicate sizes. For example, editor 13, UI 13 and 14 reduce to {13,
        // 14}.
        val allVariantSizes = setOf(
          fontPreferences.getSize2D(fontFamily),
          baseUiFont.size2D,
          aiPanelDefaultFontSize(baseUiFont.size2D),
        )
        val regularSubFamily = fontPreferences.regularSubFamily
        val boldSubFamily = fontPreferences.boldSubFamily
        // Style values 0 to 3 cover plain, bold, italic and bold italic as java.awt.Font defines
        // them. That gives four fonts per size, each measured at every scale.
        val variants = allVariantSizes.flatMap { fontSize ->
          (0 .. 3).flatMap { fontStyle ->
            val font = FontFamilyService.getFont(fontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
            captureMetrics(
              FontType.Editor,
              font,
              fontStyle,
              fontSize,
            )
          }
        }
        logger.info(decodeString(-752603940 - 27628, -752603940 - 39625, stringKey.toInt()) + fontFamily
                    + decodeString(-752603940 - 27625, 752603940 + 31792, stringKey.toInt()) + allVariantSizes)
        variants
      }
    }
    // The monospaced font is measured only in its plain style at its own size, with a single hint
    // combination per scale.
    val monospacedFont = UIManager.getFont(decodeString(-752603940 - 27623, 752603940 + 28098, stringKey.toInt()))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontMetrics = when {
      monospacedFont.name != decodeString(-752603940 - 27624, 752603940 + 17943, stringKey.toInt()) -> {
        logger.info(decodeString(-752603940 - 27622, -752603940 - 38848, stringKey.toInt()))
        emptyList()
      }
      else -> {
        val variants = captureMetrics(
          FontType.Monospaced,
          monospacedFont,
          Font.PLAIN,
          monospacedFontSize,
        )
        logger.info(decodeString(-752603940 - 27621, -752603940 - 16942, stringKey.toInt()) + monospacedFontSize)
        variants
      }
    }


    // The metrics list is the UI metrics, then the editor metrics, then the monospaced metrics.
    // Any of the three parts can be empty.
    return RemoteTextRenderingProperties(
      uiAntiAliasing,
      uiFractionalMetrics,
      editorAntiAliasing,
      editorFractionalMetrics,
      uiFontMetrics + editorFontMetrics + monospacedFontMetrics,
    )
  }

  /**
   * Sets up all the triggers for the lifetime of the session. Each one ends in updateFontMetrics,
   * which does nothing unless its registry flag is on (it defaults to false).
   */
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 64878318614801L

    // Sends a fresh property set and then resets sentMetricsKeys to exactly the keys it holds.
    // On-demand requests for those keys are therefore skipped from then on.
    fun updateFontMetrics() {
      if (Registry.`is`(decodeString(939771900 - 37390, -939771900 + 19433, 75205817081076L.toInt()), false)) {
        val properties = getTextRenderingProperties()
        session.textRenderingProperties.set(properties)
        sentMetricsKeys.clear()
        properties.fontMetrics.forEach {
          sentMetricsKeys.add(it.key)
        }
      }
    }

    // The message-bus connection and both registry listeners are tied to this disposable, so all
    // of them are removed when the lifetime ends.
    val lifetimedDisposable = lifetime.createNestedDisposable()

    // Display changes only refresh the scales on the event thread. The recompute then follows
    // through the monitorScales advise.
    lifetime.addDisplayChangeListener {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }
    // The scales are filled before subscribing, so the first metrics computation sees the actual
    // screens and not the empty initial list.
    updateMonitorScales()
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }
    // Look-and-feel and editor-color changes can change fonts or hints, so both trigger a full
    // recompute.
    val connection = ApplicationManager.getApplication().messageBus.connect(lifetimedDisposable)
    connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics()
    })
    connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics()
    })
    // A change to either registry value is moved onto the event thread before it recomputes, which
    // matches the other triggers.
    Registry.get(decodeString(-1457367330 - 1697, -1457367330 - 6144, stringKey.toInt())).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics()
        }
      }
    }, lifetimedDisposable)
    Registry.get(decodeString(-1457367330 - 1698, -1457367330 - 2326, stringKey.toInt())).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics()
        }
      }
    }, lifetimedDisposable)
  }

  /**
   * Called when painting found text whose size did not match. It turns the current font and hints
   * of the Graphics2D into a key and queues that key for a later batch send. The key is only
   * queued if the family is one of the three known names and the registry flag is on.
   */
  override fun onMisSizedTextRendering(
    session: RemoteControlSession,
    g: Graphics2D,
  ) {
    val stringKey = 31901630089798L
    // The registry flag defaults to false, so unless it is set this method returns before
    // inspecting anything.
    if (!Registry.`is`(decodeString(-1386982740 + 4285, 1386982740 + 21006, stringKey.toInt()), false)) return
    val font = g.font
    val fontName = font.family ?: return
    // The family is compared with three decoded names. Any other family is not reported.
    val fontType = when (fontName) {
      decodeString(-1386982740 + 4264, 1386982740 - 9315, stringKey.toInt()) -> FontType.Editor
      decodeString(-1386982740 + 4266, 1386982740 + 13623, stringKey.toInt()) -> FontType.UI
      decodeString(-1386982740 + 4267, -1386982740 - 9600, stringKey.toInt()) -> FontType.Monospaced
      else -> return
    }
    val fontStyle = font.style
    val fontSize = font.size2D
    // The scale comes from the device configuration of the Graphics2D, so painting on a screen at
    // 2.0 produces a key with 2.0.
    val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
    val antiAliasing = textAntiAliasingHintToLx(antiAliasingHint)
    val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
    val fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint)
    val key = FontMetricsKey(fontType, fontStyle, fontSize, monitorScale, antiAliasing, fractionalMetrics)
    // Whether the set was empty must be read before the add. Only the first key of a batch posts
    // the runnable, and later keys join the set until it runs.
    val first = scheduledMetricsKeys.isEmpty()
    val newMetric = scheduledMetricsKeys.add(key)
    // A duplicate key makes add return false, so repeated paints of the same text schedule nothing
    // more.
    if (newMetric) {
      if (first) {
        // keys collected until the posted runnable runs are sent in one batch
        SwingUtilities.invokeLater {
          sendMetricsIfNotYet(session, scheduledMetricsKeys)
          scheduledMetricsKeys.clear()
        }
      }
    }
  }

  /**
   * Measures each key that has not been sent before and fires all new metrics together. Keys
   * already in sentMetricsKeys are logged at debug level and skipped.
   */
  private fun sendMetricsIfNotYet(
    session: RemoteControlSession,
    keys: Collection<FontMetricsKey>,
  ) {
    val stringKey = 83265249763414L
    val fontMetrics = buildList {
      keys.forEach { key ->
        // Only send if not sent before
        if (!sentMetricsKeys.add(key)) {
          logger.debug {
            decodeString(-1281209250 - 784, 1281209250 - 4226, stringKey.toInt()) + key +
            decodeString(-1281209250 - 783, 1281209250 - 3514, stringKey.toInt())
          }
          return@forEach
        }

        // Rebuilds the font from the key alone. UI and monospaced fonts are derived from UIManager
        // fonts, and editor fonts use a decoded family name with the current subfamilies.
        val font = when (key.fontType) {
          FontType.UI -> {
            UIManager.getFont(decodeString(-1281209250 - 795, -1281209250 - 1865, stringKey.toInt())).deriveFont(key.style, key.fontSize)
          }
          FontType.Editor -> {
            val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decodeString(-1281209250 - 794, 1281209250 - 4289, stringKey.toInt()),
              fontPreferences.regularSubFamily,
              fontPreferences.boldSubFamily,
              key.style,
              key.fontSize,
            )
          }
          FontType.Monospaced -> {
            UIManager.getFont(decodeString(-1281209250 - 798, 1281209250 - 3207, stringKey.toInt())).deriveFont(key.style, key.fontSize)
          }
        }
        // Reconstructs the same transform and AWT hints that produced the key, so the measurement
        // matches what was painted.
        val transform = key.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }
        val antiAliasingHint = key.antiAliasing.toAwtHint()
        val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
        val fontMetrics = captureMetrics(
          fontType = key.fontType,
          font = font,
          fontStyle = key.style,
          fontSize = key.fontSize,
          transform = transform,
          antialiasingHint = antiAliasingHint,
          fractionalMetricsHint = fractionalMetricsHint,
        )
        logger.info(decodeString(-1281209250 - 797, -1281209250 + 1689, stringKey.toInt()) + key)
        add(fontMetrics)
      }
    }

    // If every key was already sent, nothing is fired.
    if (fontMetrics.isEmpty()) return

    session.additionalFontMetrics.fire(fontMetrics)
  }

  companion object {
    /**
     * Holds 45 entries that are filled once in init and read only by decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * Holds the decoded result for each slot, filled on first lookup and reused afterwards.
     */
    private val stringCache: Array<String?>

    // Unpacks the string table, reading the second packed table with its own seed
    init {
      // Fills the 45 slots in order from two packed tables. Each chunk is unmasked with its
      // table's seed, 23 for the first table and 101 for the second.
      val unpacked = arrayOfNulls<String>(45)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      // The first chunk length is given here. Every later length is the character just before the
      // next chunk, which is why offset advances one extra position at the start of each loop.
      var chunkLength = 'F'.code
      var offset = -1
      var seed = 23
      var lastTable = false
      while (true) {
        offset++
        unpacked[count++] = unmask(packed.substring(offset, offset + chunkLength), seed)
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        // After the first table is exhausted the loop switches to the second one, with a starting
        // length of 2 and the new seed. It stops once that table ends.
        if (lastTable) break
        packed = ""
        packedLength = packed.length
        chunkLength = 2
        offset = -1
        seed = 101
        lastTable = true
      }
      encodedStrings = unpacked
      stringCache = arrayOfNulls(45)
    }

    /**
     * XORs each character with the seed XOR a mask that repeats every 7 positions. Because XOR
     * undoes itself, applying the same seed again restores the input.
     */
    private fun unmask(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      // chunks shorter than two chars are unmasked once before the bounds check
      var skipCheck = chars.size <= 1
      while (skipCheck || index < chars.size) {
        skipCheck = false
        val mask = when (index % 7) {
          0 -> 91
          1 -> 44
          2 -> 70
          3 -> 79
          4 -> 14
          5 -> 77
          else -> 114
        }
        // For example, at index 0 with seed 23 the character is XORed with 23 xor 91, which is 76.
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
        index++
      }
      // Interning makes equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Looks up an entry of the string table and decodes it on first use
    private fun decodeString(selector: Int, salt: Int, methodKey: Int): String {
      // The selector, the per-method key and a constant are XORed to pick the table slot. Every
      // call site passes its Long key truncated with toInt.
      val index = (selector xor methodKey xor 0x2930) and 0xffff
      if (stringCache[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first stored character selects a base from a 256-entry table. That
        // base offsets both rolling keys.
        val base = when (chars[0].code and 0xff) {
          0 -> 132
          1 -> 101
          2 -> 38
          3 -> 29
          4 -> 58
          5 -> 140
          6 -> 107
          7 -> 72
          8 -> 43
          9 -> 218
          10 -> 88
          11 -> 17
          12 -> 245
          13 -> 239
          14 -> 167
          15 -> 176
          16 -> 126
          17 -> 191
          18 -> 33
          19 -> 108
          20 -> 151
          21 -> 253
          22 -> 2
          23 -> 9
          24 -> 46
          25 -> 158
          26 -> 32
          27 -> 222
          28 -> 96
          29 -> 227
          30 -> 175
          31 -> 79
          32 -> 110
          33 -> 118
          34 -> 202
          35 -> 243
          36 -> 53
          37 -> 138
          38 -> 52
          39 -> 93
          40 -> 133
          41 -> 152
          42 -> 226
          43 -> 184
          44 -> 28
          45 -> 119
          46 -> 91
          47 -> 224
          48 -> 148
          49 -> 44
          50 -> 135
          51 -> 111
          52 -> 214
          53 -> 186
          54 -> 1
          55 -> 154
          56 -> 189
          57 -> 136
          58 -> 25
          59 -> 30
          60 -> 84
          61 -> 252
          62 -> 122
          63 -> 168
          64 -> 244
          65 -> 55
          66 -> 105
          67 -> 89
          68 -> 86
          69 -> 36
          70 -> 203
          71 -> 142
          72 -> 68
          73 -> 223
          74 -> 145
          75 -> 67
          76 -> 139
          77 -> 188
          78 -> 225
          79 -> 213
          80 -> 49
          81 -> 21
          82 -> 98
          83 -> 208
          84 -> 70
          85 -> 26
          86 -> 172
          87 -> 94
          88 -> 31
          89 -> 193
          90 -> 65
          91 -> 182
          92 -> 24
          93 -> 137
          94 -> 206
          95 -> 92
          96 -> 170
          97 -> 178
          98 -> 12
          99 -> 78
          100 -> 194
          101 -> 48
          102 -> 54
          103 -> 47
          104 -> 201
          105 -> 35
          106 -> 39
          107 -> 97
          108 -> 155
          109 -> 130
          110 -> 180
          111 -> 114
          112 -> 15
          113 -> 113
          114 -> 179
          115 -> 112
          116 -> 0
          117 -> 187
          118 -> 171
          119 -> 102
          120 -> 23
          121 -> 246
          122 -> 66
          123 -> 212
          124 -> 162
          125 -> 205
          126 -> 103
          127 -> 181
          128 -> 63
          129 -> 57
          130 -> 74
          131 -> 177
          132 -> 247
          133 -> 219
          134 -> 255
          135 -> 235
          136 -> 161
          137 -> 166
          138 -> 8
          139 -> 198
          140 -> 87
          141 -> 207
          142 -> 129
          143 -> 134
          144 -> 51
          145 -> 18
          146 -> 204
          147 -> 200
          148 -> 192
          149 -> 61
          150 -> 238
          151 -> 144
          152 -> 237
          153 -> 10
          154 -> 22
          155 -> 248
          156 -> 231
          157 -> 5
          158 -> 131
          159 -> 50
          160 -> 251
          161 -> 69
          162 -> 165
          163 -> 195
          164 -> 42
          165 -> 249
          166 -> 100
          167 -> 77
          168 -> 64
          169 -> 146
          170 -> 71
          171 -> 109
          172 -> 116
          173 -> 229
          174 -> 230
          175 -> 157
          176 -> 90
          177 -> 241
          178 -> 59
          179 -> 143
          180 -> 173
          181 -> 104
          182 -> 221
          183 -> 233
          184 -> 174
          185 -> 20
          186 -> 242
          187 -> 6
          188 -> 250
          189 -> 163
          190 -> 121
          191 -> 199
          192 -> 185
          193 -> 228
          194 -> 16
          195 -> 234
          196 -> 34
          197 -> 45
          198 -> 81
          199 -> 37
          200 -> 13
          201 -> 125
          202 -> 150
          203 -> 156
          204 -> 75
          205 -> 190
          206 -> 60
          207 -> 56
          208 -> 169
          209 -> 14
          210 -> 80
          211 -> 76
          212 -> 120
          213 -> 183
          214 -> 210
          215 -> 82
          216 -> 215
          217 -> 216
          218 -> 124
          219 -> 240
          220 -> 160
          221 -> 159
          222 -> 106
          223 -> 3
          224 -> 41
          225 -> 211
          226 -> 197
          227 -> 83
          228 -> 115
          229 -> 128
          230 -> 85
          231 -> 99
          232 -> 236
          233 -> 141
          234 -> 217
          235 -> 7
          236 -> 127
          237 -> 232
          238 -> 117
          239 -> 196
          240 -> 164
          241 -> 153
          242 -> 11
          243 -> 40
          244 -> 147
          245 -> 27
          246 -> 62
          247 -> 4
          248 -> 209
          249 -> 123
          250 -> 19
          251 -> 95
          252 -> 220
          253 -> 149
          254 -> 254
          else -> 73
        }
        // The even-position key starts from the low byte of salt xor methodKey, and the
        // odd-position key starts from the next byte. Both wrap into 0 to 255, so a low byte of 10
        // with base 40 gives 10 - 40 + 256 = 226.
        val mixed = salt xor methodKey
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys, so each sequence of characters decodes
        // independently.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and is then XORed with the character just
            // decoded. For example, 0x01 becomes 0x20 before that XOR, so each output character
            // depends on the ones decoded before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Only the first call for a slot decodes it. Later calls return this cached string,
        // whatever salt and methodKey they pass.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }
}
