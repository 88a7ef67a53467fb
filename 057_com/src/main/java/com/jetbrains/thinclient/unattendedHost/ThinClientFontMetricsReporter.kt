/*
 * Measures character advance widths of the host's UI, editor and monospaced fonts for every
 * distinct monitor scale and every antialiasing and fractional-metrics combination in use, and
 * publishes them to a remote-control session. initialize routes screen changes, look-and-feel
 * changes, color scheme changes and two registry values into a local updateFontMetrics. When a
 * registry flag is on, updateFontMetrics rebuilds the whole RemoteTextRenderingProperties and
 * resets the record of sent keys. During rendering, onMisSizedTextRendering collects keys that the
 * published set lacks; the first key in a batch schedules one invokeLater that measures and fires
 * only keys not yet sent. Both key sets are unsynchronized mutable sets shared by these paths, and
 * every string constant is resolved at run time through decrypt, which caches each result.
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
import sun.java2d.SunGraphicsEnvironment
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import kotlin.math.roundToInt

public class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * JBR accessor used by captureMetrics both to build font metrics for a render context and to
   * read per-code-point widths from them.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  /**
   * The cast throws ClassCastException if the local graphics environment is not a
   * SunGraphicsEnvironment, so construction depends on that runtime.
   */
  private val graphicsEnvironment: SunGraphicsEnvironment =
    GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  /**
   * Distinct, sorted X scale factors of all screens; starts empty, and every capture loops over
   * this list, so an empty list yields no metrics at all.
   */
  private val monitorScales = Property(listOf<Double>())

  //keys whose metrics were already sent to the client
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  //keys collected during rendering, the metrics are sent after rendering
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Runs only when the registry flag is on; publishing first and then refilling sentMetricsKeys
    // with exactly the published keys lets later on-demand requests skip anything the full set
    // already covered.
    fun updateFontMetrics() {
      val seed = 49912500968050L.toInt()
      if (Registry.`is`(decrypt(-686026600, 686017298, seed), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)
        sentMetricsKeys.clear()
        textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
      }
    }

    val seed = 129538984882044L.toInt()
    // Child disposable of the lifetime, so the message bus connection and both registry listeners
    // are removed when the lifetime ends.
    val disposable = lifetime.createNestedDisposable()

    // Display changes may arrive off the EDT, so the rescan is moved onto it before touching
    // monitorScales.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        updateMonitorScales()
      }
    }

    // Fills the scales once from the current screens before the change handler is attached.
    updateMonitorScales()

    // Any change to the scale list republishes metrics, since every key carries a monitor scale.
    monitorScales.advise(lifetime) {
      updateFontMetrics()
    }

    // Look-and-feel and color scheme changes can replace the UI font, editor font and hints, so
    // both trigger a full rebuild.
    ApplicationManager.getApplication()
      .messageBus
      .connect(disposable)
      .also { connection ->
        connection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
          updateFontMetrics()
        })
        connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
          updateFontMetrics()
        })
      }

    // Registry listeners re-run the rebuild on the EDT after the value changes, keeping all
    // updates on one thread.
    Registry.get(decrypt(1523738016, 1523729443, seed))
      .addListener(
        object : RegistryValueListener {
          override fun afterValueChanged(value: RegistryValue) {
            AppUIUtil.invokeOnEdt {
              updateFontMetrics()
            }
          }
        },
        disposable
      )

    Registry.get(decrypt(1523738017, 1523743523, seed))
      .addListener(
        object : RegistryValueListener {
          override fun afterValueChanged(value: RegistryValue) {
            AppUIUtil.invokeOnEdt {
              updateFontMetrics()
            }
          }
        },
        disposable
      )
  }

  /**
   * Example: three screens at 2.0, 1.0 and 2.0 give [1.0, 2.0]; dedup and sort make the list
   * independent of device order, so identical setups produce an equal value.
   */
  private fun updateMonitorScales() {
    val screenDevices = graphicsEnvironment.screenDevices
    monitorScales.value = screenDevices
      .map { it.defaultConfiguration.defaultTransform.scaleX }
      .distinct()
      .sorted()
  }

  private companion object {
    // XOR table for unpacking the encoded string constants
    private val UNPACK_XOR_TABLE = intArrayOf(60, 77, 91, 44, 108, 125, 101)

    // substitution table used by decrypt()
    private val SUBSTITUTION_TABLE = intArrayOf(
      108, 100, 163, 245, 233, 224, 123, 91, 164, 249, 200, 61, 65, 242, 116, 243,
      191, 52, 37, 141, 62, 207, 93, 152, 33, 147, 101, 78, 7, 180, 235, 253,
      32, 83, 197, 129, 137, 56, 23, 150, 182, 35, 241, 218, 112, 110, 104, 127,
      231, 227, 184, 41, 255, 40, 215, 221, 43, 75, 188, 149, 67, 178, 14, 144,
      57, 128, 74, 131, 114, 17, 132, 66, 103, 171, 219, 26, 146, 195, 24, 97,
      155, 135, 6, 5, 229, 1, 216, 208, 159, 142, 72, 122, 9, 87, 145, 0,
      156, 138, 176, 238, 198, 167, 153, 239, 99, 139, 73, 121, 8, 70, 179, 77,
      172, 92, 151, 226, 20, 240, 98, 51, 232, 228, 130, 193, 194, 4, 16, 157,
      54, 252, 181, 212, 120, 113, 251, 183, 45, 236, 140, 165, 79, 118, 59, 154,
      18, 107, 36, 3, 230, 44, 106, 86, 174, 49, 117, 80, 136, 248, 158, 196,
      124, 96, 148, 115, 189, 143, 111, 50, 82, 125, 199, 223, 39, 102, 119, 162,
      217, 201, 160, 187, 22, 12, 85, 13, 15, 53, 185, 222, 89, 205, 237, 234,
      202, 60, 161, 90, 55, 192, 213, 42, 246, 210, 254, 220, 68, 34, 31, 247,
      203, 76, 58, 109, 244, 95, 250, 69, 190, 11, 168, 25, 133, 209, 21, 28,
      2, 38, 211, 173, 166, 46, 134, 105, 126, 10, 186, 48, 64, 47, 29, 30,
      71, 94, 88, 206, 170, 63, 214, 177, 84, 175, 27, 81, 225, 169, 19, 204
    )

    /**
     * Filled once when the companion initializes; decrypt reads slots from it by index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encryptedStrings: slot i holds the decoded form of encryptedStrings[i]
     * after its first use.
     */
    private val decryptedStrings = arrayOfNulls<String>(45)

    /**
     * The second call continues at the slot index returned by the first, so both packed inputs
     * fill one 45-slot array in order.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(45)
      val count = unpackSegments(strings, 0, "", 70, 3)
      unpackSegments(strings, count, "", 2, 100)
      return strings
    }

    // splits a packed string into length-prefixed segments and XOR-decodes each one
    private fun unpackSegments(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      // The first segment length comes from the caller; each later length is the char right after
      // the previous segment, e.g. with firstLength 3, chars 0..2 form a segment and char 3 gives
      // the next length. Each char is XORed with key xor UNPACK_XOR_TABLE[index % 7], where index
      // restarts at 0 per segment. Returns the next free slot; more segments than slots or a
      // length running past the end throws.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor UNPACK_XOR_TABLE[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // decodes a string constant on first use and caches it
    private fun decrypt(indexKey: Int, charKey: Int, seed: Int): String {
      // The slot index is the low 16 bits of indexKey xor seed xor a constant; it must fall inside
      // the 45 slots or the array access throws.
      val index = (indexKey xor seed xor 0xffffcac0.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      // Throws NullPointerException if the slot was never filled by unpacking.
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored char selects a shift from the substitution table, which
      // is subtracted from both starting keys.
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = charKey xor seed
      // Even positions start from the low byte of charKey xor seed, odd positions from its second
      // byte; the shift is subtracted and wrapped into 0..255, e.g. byte 10 with shift 20 gives
      // -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Two independent key streams alternate by position; after each char its key is rotated
      // right by 3 within 8 bits and XORed with the just-decoded char, so each output depends on
      // the earlier chars of the same parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and cached so later calls with the same index return without decoding.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * Rounds 110% of the base size to a whole number, e.g. 13 gives 14.3, which rounds to 14.
     */
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

    /**
     * Six (size, style) pairs; for base size 13 these are 14 plain, 13 bold, 13 plain, 12 plain,
     * 11 plain and 9 plain.
     */
    private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
      return listOf(
        Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
        Pair(baseUiFontSize, Font.BOLD),
        Pair(baseUiFontSize, Font.PLAIN),
        Pair(baseUiFontSize - 1, Font.PLAIN),
        Pair(baseUiFontSize - 2, Font.PLAIN),
        Pair(baseUiFontSize - 4, Font.PLAIN)
      )
    }

    /**
     * Per scale, the first capture uses the hints matching fontType (monospaced uses the UI ones).
     * An extra capture is added when fractional hints differ (non-monospaced) or an editor's AA
     * differs, and a third for editors when both differ. Example: editor with both differing gives
     * (editorAA, editorFM), (uiAA, uiFM), (uiAA, editorFM); UI with only FM differing gives (uiAA,
     * uiFM), (uiAA, editorFM); monospaced always gives one. The !! throws if the chosen
     * antialiasing hint is null.
     */
    private fun captureMetricsForScales(
      scales: List<Double>,
      reporter: ThinClientFontMetricsReporter,
      editorAA: Any?,
      uiAA: Any?,
      editorFMHint: Any,
      uiFMHint: Any,
      fontType: FontType,
      font: Font,
      fontStyle: Int,
      fontSize: Float,
    ): List<FontMetrics> {
      return buildList {
        scales.forEach { scale ->
          val transform = AffineTransform.getScaleInstance(scale, scale)
          add(reporter.captureMetrics(
            fontType,
            font,
            fontStyle,
            fontSize,
            transform,
            (if (fontType == FontType.Editor)
              editorAA
            else
              uiAA)!!,
            if (fontType == FontType.Editor)
              editorFMHint
            else
              uiFMHint,
          ))

          //an extra variant with the UI antialiasing hint when the hints of the editor and the UI differ
          if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
              (fontType == FontType.Editor && editorAA != uiAA)) {
            add(reporter.captureMetrics(
              fontType,
              font,
              fontStyle,
              fontSize,
              transform,
              uiAA!!,
              if (fontType == FontType.Editor)
                uiFMHint
              else
                editorFMHint
            ))
          }

          //Both the editor and UI have different font anti-aliasing and fractional metrics
          if (fontType == FontType.Editor && editorAA != uiAA && editorFMHint != uiFMHint) {
            add(reporter.captureMetrics(
              fontType,
              font,
              fontStyle,
              fontSize,
              transform,
              uiAA!!,
              editorFMHint
            ))
          }
        }
      }
    }
  }

  /**
   * Measures one font under one render context built from the scale transform and both hints; the
   * result key stores the transform's X scale, the hints converted to their model forms, and the
   * unscaled font size.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any
  ): com.jetbrains.codeWithMe.model.FontMetrics {
    val ctx = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val metrics = fontMetricsAccessor.getMetrics(font, ctx)
    // 128 advances indexed by code point, covering 0 to 127.
    val codePointAdvances = (0..127).map { cp -> fontMetricsAccessor.codePointWidth(metrics, cp) }.toFloatArray()

    // Only editor fonts are swapped for a fallback-capable font; the two extra widths are read
    // from that font, so for UI and monospaced they come from the same font as the ASCII ones.
    val actualFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fallbackMetrics = fontMetricsAccessor.getMetrics(actualFont, ctx)

    return FontMetrics(
      FontMetricsKey(
        fontType,
        fontStyle,
        fontSize,
        transform.scaleX.toFloat(),
        antialiasingHint.textAntiAliasingHintToLx(),
        fractionalMetricsHint.fractionalMetricsEnabled()
      ),
      CharacterAdvances(
        codePointAdvances,
        fontMetricsAccessor.codePointWidth(fallbackMetrics, 19_968),
        fontMetricsAccessor.codePointWidth(fallbackMetrics, 44_032)
      )
    )
  }

  /**
   * Reads current UI and editor antialiasing and fractional-metrics settings, logs them, then
   * builds three metric lists; each list is filled only when the current font name or family
   * equals its expected constant, otherwise it stays empty and a message is logged.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val seed = 139442390607080L.toInt()
    val uiTextAntialiasingKey = AntialiasingType.getKeyForCurrentScope(false)
    val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAA = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
    // Snapshot of the scales; an empty list makes all three lists empty.
    val scales = monitorScales.value

    val uiHinting = uiTextAntialiasingKey.textAntiAliasingHintToLx()
    val uiFractionalMetricsEnabled = uiFractionalMetricsHint.fractionalMetricsEnabled()

    val editorHinting = editorAA.textAntiAliasingHintToLx()
    val editorFractionalMetricsEnabled = editorFractionalMetricsHint.fractionalMetricsEnabled()

    logger.info(
      decrypt(-1982370261, -1982388059, seed) + uiHinting +
        decrypt(-1982370260, 1982394861, seed) + uiFractionalMetricsEnabled +
        decrypt(-1982370259, 1982396271, seed) + editorHinting +
        decrypt(-1982370258, 1982384890, seed) + editorFractionalMetricsEnabled +
        decrypt(-1982370257, 1982388473, seed) + scales
    )

    // Also supplies the sizes added to the editor font sizes further down.
    val defaultUIFont = UIManager.getFont(decrypt(-1982370272, 1982380957, seed)) //base UI font before derivation
    val fontMetricsForUiVariants: List<FontMetrics>
    if (defaultUIFont.name == decrypt(-1982370271, -1982370336, seed)) {
      // Yields 6 variants times the number of scales times one or two hint combinations.
      fontMetricsForUiVariants = typicallyUsedFontVariants(defaultUIFont.size2D)
        .flatMap { (size, style) ->
          val font = defaultUIFont.deriveFont(style, size)
          return@flatMap captureMetricsForScales(
            scales,
            this,
            editorAA,
            uiTextAntialiasingKey,
            editorFractionalMetricsHint,
            uiFractionalMetricsHint,
            FontType.UI,
            font,
            style,
            size
          )
        }

      // Distinct font sizes taken from the captured keys, used only for the log line.
      val deviceSizes = fontMetricsForUiVariants.map { it.key.fontSize }.distinct()
      logger.info(
        decrypt(-1982370270, -1982380592, seed) + defaultUIFont.name + decrypt(-1982370269, -1982394999, seed) +
          deviceSizes
      )
    } else {
      fontMetricsForUiVariants = emptyList()
      logger.info(decrypt(-1982370268, -1982389366, seed))
    }

    // for the default editor font, ask the platform for its family and its sizes:
    val defaultEditorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val actualFont = defaultEditorFontPreferences.fontFamily
    val fontMetricsForEditorVariants: List<FontMetrics>
    // The set removes duplicate sizes: editor 13 and UI 13 give {13, 14} once the 14 for the AI
    // panel is added.
    if (actualFont == decrypt(-1982370265, -1982370712, seed)) {
      //font sizes for the editor also include the UI font size and the AI panel font size
      val editorFontSizes = setOf(
        defaultEditorFontPreferences.getSize2D(actualFont),
        defaultUIFont.size2D,
        aiPanelDefaultFontSize(defaultUIFont.size2D)
      )

      val regularSubFamily = defaultEditorFontPreferences.regularSubFamily
      val boldSubFamily = defaultEditorFontPreferences.boldSubFamily
      // Styles run from PLAIN through BOLD or ITALIC, i.e. plain, bold, italic and bold italic, so
      // the count is sizes times 4 times scales times one to three combinations.
      fontMetricsForEditorVariants = editorFontSizes.flatMap { size: Float ->
        (Font.PLAIN..(Font.BOLD or Font.ITALIC)).flatMap { fontStyle: Int ->
          val font = FontFamilyService.getFont(actualFont, regularSubFamily, boldSubFamily, fontStyle, size)
          //the editor hints are passed as the editor ones, the ui hints as the ui ones
          captureMetricsForScales(
            scales,
            this,
            editorAA,
            uiTextAntialiasingKey,
            editorFractionalMetricsHint,
            uiFractionalMetricsHint,
            FontType.Editor,
            font,
            fontStyle,
            size
          )
        }
      }

      logger.info(
        decrypt(-1982370247, -1982371188, seed) + actualFont + decrypt(-1982370246, 1982387027, seed) +
          editorFontSizes
      )
    } else {
      fontMetricsForEditorVariants = emptyList()
      logger.info(decrypt(-1982370245, 1982378356, seed))
    }

    // metrics for the Monospaced font
    val font = UIManager.getFont(decrypt(-1982370244, -1982377782, seed))
    // Only one plain variant at the look-and-feel's own size is measured for this font.
    val fontSize: Float = font.size2D
    val fontMetricsForMonospaced: List<FontMetrics>
    if (font.name != decrypt(-1982370243, 1982375811, seed)) {
      fontMetricsForMonospaced = emptyList()
      logger.info(decrypt(-1982370241, 1982393597, seed))
    } else {
      fontMetricsForMonospaced = captureMetricsForScales(
        scales,
        this,
        editorAA,
        uiTextAntialiasingKey,
        editorFractionalMetricsHint,
        uiFractionalMetricsHint,
        FontType.Monospaced,
        font,
        0,
        fontSize,
      )

      logger.info(decrypt(-1982370242, -1982376283, seed) + fontSize)
    }

    // UI, editor and monospaced entries are concatenated in that order into the published
    // properties.
    val fontMetrics = fontMetricsForUiVariants + fontMetricsForEditorVariants + fontMetricsForMonospaced
    return RemoteTextRenderingProperties(
      uiHinting,
      uiFractionalMetricsEnabled,
      editorHinting,
      editorFractionalMetricsEnabled,
      fontMetrics
    )
  }

  /**
   * Registry-gated; builds a key from the font being drawn, the device's X scale and the graphics
   * hints, and queues it for a batched send.
   */
  override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
    val seed = 57871258292175L.toInt()
    if (!Registry.`is`(decrypt(-868956912, 868943977, seed), false)) return

    // only the UI, editor and Monospaced families are recorded
    val font = g.font
    // A null family or a family outside the three known ones is ignored.
    val type = when (font.family ?: return) {
      decrypt(-868956882, -868945021, seed) -> FontType.Monospaced
      decrypt(-868956881, 868949377, seed) -> FontType.UI
      decrypt(-868956883, -868966577, seed) -> FontType.Editor
      else -> return
    }

    val key = FontMetricsKey(
      type,
      font.style,
      font.size2D,
      g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
      g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
      g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled(),
    )

    // Checked before adding so the code can tell whether this key opens a new batch.
    val wasEmpty = scheduledMetricsKeys.isEmpty()
    val isAdded = scheduledMetricsKeys.add(key)
    // A key already waiting in the current batch needs nothing more.
    if (!isAdded) return

    // Only the first key of a batch schedules work; keys added before that task runs ride along in
    // the same set.
    if (wasEmpty) { // scheduled the first one
      SwingUtilities.invokeLater {
        // The live set itself is passed, then cleared afterwards, so the next key after this point
        // opens a new batch.
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * sentMetricsKeys.add both tests and records, so each key is measured at most once until
   * updateFontMetrics resets the set. The font is rebuilt from the key, measured with the key's
   * scale and hints converted back to AWT values, and all new metrics go out in one fire.
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val seed = 130011281008513L.toInt()
    val metrics = mutableListOf<FontMetrics>()
    for (key in keys) {
      if (sentMetricsKeys.add(key)) {
        // reconstruct common font to query metrics for it:
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decrypt(1674014052, -1673992016, seed))
            .deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            // Uses the current global scheme's subfamilies, so the rebuilt font follows the scheme
            // at send time.
            val preferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
            FontFamilyService.getFont(
              decrypt(1674014051, 1674000129, seed),
              preferences.regularSubFamily,
              preferences.boldSubFamily,
              key.style,
              key.fontSize
            )
          }

          FontType.Monospaced -> UIManager.getFont(decrypt(1674014055, 1673988615, seed))
            .deriveFont(key.style, key.fontSize)
        }

        // The key stores the scale as a float; it is widened back to a double for the transform.
        val scale = key.monitorScale.toDouble()
        val tx = AffineTransform.getScaleInstance(scale, scale)
        val amm = captureMetrics(
          fontType = key.fontType,
          font = font,
          fontStyle = key.style,
          fontSize = key.fontSize,
          transform = tx,
          antialiasingHint = key.antiAliasing.toAwtHint(),
          fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint(),
        )
        logger.info(decrypt(1674014054, 1674008410, seed) + key)
        metrics.add(amm)
      } else {
        logger.debug { decrypt(1674014057, 1674012860, seed) + key + decrypt(1674014056, 1673998849, seed) }
      }
    }
    // Nothing is fired when every key in the batch had already been sent.
    if (metrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(metrics)
    }
  }
}
