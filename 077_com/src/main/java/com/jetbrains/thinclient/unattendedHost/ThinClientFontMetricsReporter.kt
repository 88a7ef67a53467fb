/*
 * Measures glyph advance widths of the UI, editor and monospaced fonts at each distinct monitor
 * scale and rendering-hint combination, and publishes them to a remote session. initialize
 * registers listeners for display, look-and-feel, editor-scheme and registry changes; each change
 * rebuilds the full set in getTextRenderingProperties and stores it in
 * session.textRenderingProperties. A font seen at render time with no reported key is queued by
 * onMisSizedTextRendering, then flushed on a later Swing event by sendMetricsIfNotYet, which fires
 * only keys missing from sentMetricsKeys. updateFontMetrics resets that set after each full
 * rebuild, so the two paths share it.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.logger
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

private val logger = logger<ThinClientFontMetricsReporter>()

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  // Supplies both the font metrics object and per-code-point widths that captureMetrics reads.
  private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()
  // The cast throws ClassCastException if the local environment is not a SunGraphicsEnvironment.
  private val graphicsEnvironment: SunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
  // Starts empty, so any capture made before updateMonitorScales runs yields no metrics at all;
  // initialize advises it so that a changed list triggers a full rebuild.
  private val monitorScales = Property<List<Double>>(emptyList())
  private fun updateMonitorScales() {
    val monitorDevices = graphicsEnvironment.screenDevices
    // Only the horizontal scale is kept, deduplicated and sorted: monitors at 2.0, 1.0 and 2.0
    // give [1.0, 2.0].
    monitorScales.value = monitorDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
  }

  // Default AI Panel font size is 1.1 times the base UI font size, rounded
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = Math.round(baseUiFontSize * 1.1f).toFloat()
  // For a base size of 13 this yields 14 plain, 13 bold, 13 plain, 12 plain, 11 plain and 9 plain.
  private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
    Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
    Pair(baseUiFontSize, Font.BOLD),
    Pair(baseUiFontSize, Font.PLAIN),
    Pair(baseUiFontSize - 1, Font.PLAIN),
    Pair(baseUiFontSize - 2, Font.PLAIN),
    Pair(baseUiFontSize - 4, Font.PLAIN),
  )

  // Builds one FontMetrics whose key records the font type, style, size, the transform's X scale
  // and the hints converted to their remote form. Its advances are the widths of code points 0 to
  // 127 plus one CJK and one Hangul sample width.
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    currentTransform: AffineTransform,
    antiAliasingHint: Any,
    fractionalMetricsHint: Any,
  ): FontMetrics {
    // All widths below are measured under this one context, so the transform and both hints affect
    // every value.
    val fontRenderContext = FontRenderContext(currentTransform, antiAliasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
    fun Int.toFloatCharWidth() = fontMetricsAccessor.codePointWidth(fontMetrics, this)

    // Index i holds the advance of code point i, covering the ASCII range.
    val chainWidths = FloatArray(128) { it.toFloatCharWidth() }

    // For UI and monospaced fonts the samples are measured with the font itself, so the same font
    // is queried twice.
    val fallFont = if (fontType == FontType.Editor) {
      UIUtil.getFontWithFallback(font) // Editor fonts are measured with their fallback font for CJK characters
    }
    else font
    val subFontMetrics = fontMetricsAccessor.getMetrics(fallFont, fontRenderContext)
    val cjkChar = 0x4E00.let { fontMetricsAccessor.codePointWidth(subFontMetrics, it) } // CJK unified ideograph
    val hangChar = 0xAC00.let { fontMetricsAccessor.codePointWidth(subFontMetrics, it) }  // Hangul syllable

    return FontMetrics(
      FontMetricsKey(
        fontType, fontStyle, fontSize, currentTransform.scaleX.toFloat(),
        antiAliasingHint.textAntiAliasingHintToLx(), fractionalMetricsHint.fractionalMetricsEnabled()
      ),
      CharacterAdvances(
        chainWidths,
        cjkChar,
        hangChar,
      )
    )
  }

  // Reads the current antialiasing and fractional-metrics hints for UI and editor scopes. It
  // captures metrics for each of three font groups only when that font's name or family matches an
  // expected value; otherwise it logs and adds nothing. The result joins the four hint values with
  // the UI, editor and monospaced metrics, in that order.
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    // Long.toInt keeps only the low 32 bits; the result is passed as the salt to every
    // decryptString call here.
    val stringKey = 51678720632447L.toInt()
    val keyUIAA = AntialiasingType.getKeyForCurrentScope(false)
    val keyUIFM = AppUIUtil.getAdjustedFractionalMetricsValue()
    val keyEditorAA = AntialiasingType.getKeyForCurrentScope(true)
    val keyEditorFM = UISettings.editorFractionalMetricsHint
    // Snapshot taken once so every capture in this call uses the same scale list even if a display
    // change arrives meanwhile.
    val monitorScalesValue = monitorScales.value
    val editorFMHint = keyEditorFM
    val uiFMHint = keyUIFM
    val editorAAHint = keyEditorAA
    val uiAAHint = keyUIAA
    // For each monitor scale this produces one to three metrics. Monospaced fonts get one, UI
    // fonts up to two, and editor fonts up to three, depending on how the editor and UI hints
    // differ.
    val captureMetricsFor: (fontType: FontType, font: Font, fontStyle: Int, fontSize: Float) -> List<FontMetrics> =
      fun(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
        return monitorScalesValue.flatMap { monitorScale ->
          val currentTransform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
          // Metrics for the hints this font type is rendered with
          val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
          val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
          // The !! throws NullPointerException if the antialiasing key for the chosen scope is
          // null.
          val list = mutableListOf(captureMetrics(fontType, font, fontStyle, fontSize, currentTransform, aaHint!!, fmHint))
          // Editor and UI hints differ: also get metrics for UI AA with the other FM hint
          if (fontType != FontType.Monospaced && editorFMHint != uiFMHint || fontType == FontType.Editor && editorAAHint != uiAAHint) {
            // Editor fonts take the UI FM hint here, and UI fonts take the editor one. Example:
            // for a UI font with editor FM on and UI FM off, the extra capture is UI AA with FM
            // on.
            val fmHintToUse = if (fontType == FontType.Editor) uiFMHint else editorFMHint
            list.add(captureMetrics(fontType, font, fontStyle, fontSize, currentTransform, uiAAHint!!, fmHintToUse))
          }
          // Both AA and FM differ for the Editor: also get metrics for UI AA + Editor FM
          if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
            list.add(captureMetrics(fontType, font, fontStyle, fontSize, currentTransform, uiAAHint!!, editorFMHint))
          }
          list
        }
      }

    // Converted values are used both for logging and for the returned properties; the !! throws if
    // the scope has no antialiasing key.
    val uiAntiAliasing = keyUIAA!!.textAntiAliasingHintToLx()
    val uiFractionalMetrics = keyUIFM.fractionalMetricsEnabled()
    val editorAntiAliasing = keyEditorAA!!.textAntiAliasingHintToLx()
    val editorFractionalMetrics = keyEditorFM.fractionalMetricsEnabled()
    logger.info(
      decryptString(-1674157110 - -26006, 1674157110 - 36234, stringKey) + uiAntiAliasing +
      decryptString(-1674157110 - -26013, -1674157110 - -10040, stringKey) + uiFractionalMetrics +
      decryptString(-1674157110 - -26012, 1674157110 - 23218, stringKey) + editorAntiAliasing +
      decryptString(-1674157110 - -26011, -1674157110 - -33346, stringKey) + editorFractionalMetrics +
      decryptString(-1674157110 - -26010, -1674157110 - -37014, stringKey) + monitorScalesValue)

    val uiFont = UIManager.getFont(decryptString(-1674157110 - -26017, 1674157110 - 16807, stringKey))
    // Sizes and styles come from typicallyUsedFontVariants around the current UI font size, and
    // every variant is captured at every scale.
    val uiFonts = if (uiFont.name == decryptString(-1674157110 - -26016, 1674157110 - 16417, stringKey)) {
      val uiFontSize = uiFont.size2D
      typicallyUsedFontVariants(uiFontSize).flatMap { (_uiFontSize, _uiFontStyle) ->
        val uiFontWithSizeAndStyle = uiFont.deriveFont(_uiFontStyle, _uiFontSize)!!
        captureMetricsFor(FontType.UI, uiFontWithSizeAndStyle, _uiFontStyle, _uiFontSize)
      }.also { metrics ->
        logger.info(decryptString(-1674157110 - -26015, 1674157110 - 27321, stringKey) + uiFont.name +
                    decryptString(-1674157110 - -26014, 1674157110 - 21821, stringKey) + metrics.map { it.key.fontSize }.distinct())
      }
    }
    else {
      logger.info(decryptString(-1674157110 - -26021, 1674157110 - 31688, stringKey))
      listOf()
    }

    val selectedEditorFont = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontFamily = selectedEditorFont.fontFamily
    // The size set removes duplicates: editor size 13 and UI size 13 give {13, 14} once the 14
    // from aiPanelDefaultFontSize is added.
    val editorFonts = if (editorFontFamily == decryptString(-1674157110 - -26018, 1674157110 - 22031, stringKey)) {
      val editorFontSizes = setOf(
        selectedEditorFont.getSize2D(editorFontFamily),
        uiFont.size2D,
        aiPanelDefaultFontSize(uiFont.size2D))
      val regularSubFamily = selectedEditorFont.regularSubFamily
      val boldSubFamily = selectedEditorFont.boldSubFamily
      // The range 0..3 covers plain, bold, italic and bold italic. That gives sizes × 4 styles ×
      // scales × hint variants metrics in total.
      val editorFonts = editorFontSizes.flatMap { fontSize ->
        (Font.PLAIN..(Font.BOLD or Font.ITALIC)).flatMap { fontStyle ->

          val fontFile = FontFamilyService.getFont(
            editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize
          )
          captureMetricsFor(FontType.Editor, fontFile, fontStyle, fontSize)
        }
      }
      logger.info(decryptString(-1674157110 - -26024, 1674157110 - 25033, stringKey) + editorFontFamily +
                  decryptString(-1674157110 - -26023, 1674157110 - 20978, stringKey) + editorFontSizes)
      editorFonts
    }
    else {
      logger.info(decryptString(-1674157110 - -26022, -1674157110 - -32092, stringKey))
      listOf()
    }

    // The same UIManager font is used directly, with no size variants.
    val monospacedEditorFontWithSize = UIManager.getFont(decryptString(-1674157110 - -26029, 1674157110 - 9346, stringKey))
    val monospacedEditorFontSize = monospacedEditorFontWithSize.size2D
    val monoFonts = if (monospacedEditorFontWithSize.name == decryptString(-1674157110 - -26028, -1674157110 - -24819, stringKey)) {
      // Monospaced fonts are captured in their plain style only
      val monoFonts = captureMetricsFor(FontType.Monospaced, monospacedEditorFontWithSize!!, Font.PLAIN, monospacedEditorFontSize)
      logger.info(decryptString(-1674157110 - -26027, -1674157110 - -34467, stringKey) + monospacedEditorFontSize)
      monoFonts
    }
    else {
      logger.info(decryptString(-1674157110 - -26026, -1674157110 - -19983, stringKey))
      listOf()
    }

    // The concatenation order is UI, editor and monospaced, and each group may be empty.
    return RemoteTextRenderingProperties(
      uiAntiAliasing, uiFractionalMetrics,
      editorAntiAliasing, editorFractionalMetrics,
      uiFonts + editorFonts + monoFonts
    )
  }

  // Listeners on the message bus and registry are bound to lt, a disposable nested in lifetime, so
  // they are removed when lifetime ends. Display changes re-read the scales on the Swing thread,
  // and a scale change in turn triggers a full rebuild.
  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    val stringKey = 25349071529100L.toInt()
    val lt = lifetime.createNestedDisposable()

    lifetime.addDisplayChangeListener { UIUtil.invokeLaterIfNeeded { updateMonitorScales() } }
    // Fills the scale list before the advise below, so rebuilds have scales to measure at.
    updateMonitorScales()
    monitorScales.advise(lifetime) { updateFontMetrics(session) }
    val messageBusConnection = application.messageBus.connect(lt)
    // A look-and-feel change can alter the UI fonts and hints, so the full set is rebuilt.
    messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
    // A changed editor color scheme can alter the editor font preferences that
    // getTextRenderingProperties reads.
    messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
    // Any change of either of these two registry values rebuilds the full set.
    Registry.get(decryptString(-174585240 - -33060, 174585240 - 31617, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, lt)
    Registry.get(decryptString(-174585240 - -33061, 174585240 - 31533, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        updateFontMetrics(session)
      }
    }, lt)
  }

  // Schedules sending the metrics for a font whose glyphs were rendered with unexpected sizes
  override fun onMisSizedTextRendering(
    session: RemoteControlSession,
    g: Graphics2D,
  ) {
    val stringKey = 1619786565049L.toInt()
    // Disabled unless this registry flag is set, with false as its default.
    if (!Registry.`is`(decryptString(-583916850 - -18412, 583916850 - 13638, stringKey), false)) {
      return
    }

    val font = g.font
    // Families other than the three expected ones return early and are never reported.
    val fontType = when (font.family) {
      decryptString(-583916850 - -18359, 583916850 - 16091, stringKey) -> FontType.UI
      decryptString(-583916850 - -18361, 583916850 - 13207, stringKey) -> FontType.Editor
      decryptString(-583916850 - -18358, -583916850 - -12289, stringKey) -> FontType.Monospaced
      else -> null
    } ?: return

    val fontStyle = font.style
    val fontSize = font.size2D

    // The scale comes from the device's default transform, and the hints come from the graphics
    // object actually used for drawing.
    val scaleX = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
    val antiAliasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
    val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()
    val fontMetricsKey = FontMetricsKey(fontType, fontStyle, fontSize, scaleX, antiAliasing, fractionalMetrics)

    // True only when no key is waiting, so only the first key of a batch posts the delayed task;
    // later keys just join the set. Example: A, B, A before the flush posts one task sending A and
    // B, and the repeated A's add returns false.
    val coalesceWaitingKeys = scheduledMetricsKeys.isEmpty()
    if (scheduledMetricsKeys.add(fontMetricsKey)) {
      if (coalesceWaitingKeys) {
        // Delay sending the font metrics: more keys may appear soon
        SwingUtilities.invokeLater {
          sendMetricsIfNotYet(session, scheduledMetricsKeys)
          // Cleared after the send, so the next new key starts a fresh batch and posts a new task.
          scheduledMetricsKeys.clear()
        }
      }
    }
  }

  // Keys already delivered through either path; only keys not in it are captured again.
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()
  // add returns true only for an unseen key, so each key is marked as sent before its metrics are
  // rebuilt. The font is recreated from the key's type, style and size, and the results go out in
  // one additionalFontMetrics event.
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 59504945110391L.toInt()
    val seenFontMetrics = mutableListOf<FontMetrics>()
    keys.forEach { key ->
      if (sentMetricsKeys.add(key)) {
        // Not yet sent: re-create the missing FontMetrics object
        val font = when (key.fontType) {
          FontType.UI -> UIManager.getFont(decryptString(1826722590 + 57136, -1826722590 + -35427, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Monospaced -> UIManager.getFont(decryptString(1826722590 + 57135, -1826722590 + -52509, stringKey)).deriveFont(key.style, key.fontSize)
          FontType.Editor -> {
            val selectedEditorFont = EditorColorsManager.getInstance().globalScheme.fontPreferences
            // The editor family is a fixed decoded string here, not the family stored in the
            // preferences.
            val editorFontFamily = decryptString(1826722590 + 57131, -1826722590 + -48013, stringKey)
            FontFamilyService.getFont(
              editorFontFamily, selectedEditorFont.regularSubFamily, selectedEditorFont.boldSubFamily, key.style, key.fontSize
            )
          }
        }
        // Rebuilds the render context from the key, turning the stored scale back into a transform
        // and the remote hints back into AWT hints.
        val currentTransform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
        val remoteAntiAliasingHint = key.antiAliasing
        val awtAntiAliasingHint = remoteAntiAliasingHint.toAwtHint()
        val remoteFractionalMetricsHint = key.fractionalMetrics
        val awtFractionalMetricsHint = remoteFractionalMetricsHint.fractionalMetricsAwtHint()
        val newMetrics = captureMetrics(
          key.fontType, font!!, key.style, key.fontSize, currentTransform, awtAntiAliasingHint, awtFractionalMetricsHint
        )
        logger.info(decryptString(1826722590 + 57134, -1826722590 + -53422, stringKey) + key)
        seenFontMetrics.add(newMetrics)
      }
      else if (logger.isDebugEnabled) {
        logger.debug(decryptString(1826722590 + 57125, -1826722590 + -35707, stringKey) + key +
                     decryptString(1826722590 + 57124, 1826722590 + 43324, stringKey))
      }
    }

    // Nothing is fired when every key was already sent.
    if (seenFontMetrics.isNotEmpty()) {
      session.additionalFontMetrics.fire(seenFontMetrics)
    }
  }

  private fun updateFontMetrics(session: RemoteControlSession) {
    // The full rebuild is also gated by a registry flag defaulting to false.
    if (!Registry.`is`(decryptString(1752536970 + 58918, -1752536970 + -46206, 590952895110L.toInt()), false)) {
      return
    }
    val textRenderingProperties = getTextRenderingProperties()
    session.textRenderingProperties.set(textRenderingProperties)
    // Keys covered by the full set of metrics need not be sent again
    sentMetricsKeys.clear()
    textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
  }

  companion object {
    // String constants are kept encoded and decoded on first use
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * 256 entries indexed by the low byte of a stored string's first character; the lookup value
     * is subtracted from both starting keys in decryptString.
     */
    private val KEY_SHIFTS = intArrayOf(
      47, 38, 184, 137, 112, 105, 8, 138, 40, 20,
      225, 51, 169, 97, 111, 83, 245, 109, 195, 228,
      90, 24, 99, 244, 248, 52, 135, 123, 233, 196,
      166, 88, 82, 30, 17, 48, 114, 59, 175, 238,
      154, 57, 81, 214, 122, 143, 149, 98, 125, 216,
      75, 116, 130, 253, 113, 190, 234, 18, 80, 92,
      141, 192, 239, 186, 251, 168, 4, 172, 178, 242,
      15, 208, 232, 128, 121, 64, 179, 200, 119, 161,
      167, 58, 147, 36, 45, 136, 32, 213, 231, 197,
      79, 164, 221, 235, 61, 55, 177, 247, 199, 173,
      117, 50, 158, 33, 134, 9, 188, 25, 35, 207,
      180, 255, 37, 241, 21, 28, 193, 217, 19, 160,
      219, 191, 23, 63, 126, 157, 139, 77, 222, 91,
      2, 100, 187, 3, 0, 132, 16, 163, 73, 145,
      249, 182, 66, 246, 131, 34, 89, 70, 165, 153,
      67, 133, 5, 42, 159, 7, 209, 220, 171, 39,
      53, 230, 229, 202, 150, 107, 176, 240, 41, 12,
      142, 54, 26, 201, 84, 170, 156, 204, 203, 11,
      22, 95, 205, 146, 224, 56, 215, 46, 181, 6,
      68, 236, 101, 226, 118, 65, 43, 44, 152, 71,
      49, 185, 96, 94, 210, 252, 237, 211, 72, 29,
      212, 103, 106, 223, 108, 110, 27, 198, 183, 10,
      254, 93, 174, 85, 140, 87, 194, 151, 127, 144,
      124, 104, 243, 86, 162, 250, 60, 189, 69, 78,
      76, 227, 155, 1, 206, 218, 74, 14, 13, 115,
      129, 120, 102, 31, 62, 148,
    )

    /**
     * Splits the data into length-prefixed segments and XORs each character with key xor
     * charMasks[j % 7]. The resulting strings are interned into consecutive slots; a second block
     * is then read with its own key and initial segment length.
     */
    init {
      val charMasks = intArrayOf(52, 64, 71, 5, 99, 76, 56)
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var length = data.length
      var partLength = 'F'.code
      var position = -1
      var key = 14
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + partLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor charMasks[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += partLength
        if (position < length) {
          partLength = data[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        data = ""
        length = data.length
        partLength = 2
        position = -1
        key = 52
        lastBlock = true
      }
      encryptedStrings = strings
      // Same size as encryptedStrings and filled lazily, one slot per decoded string.
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * The slot is the low 16 bits of index xor salt xor a fixed mask and must land within the 45
     * entries, or the array access throws. Even and odd positions each keep a running key, seeded
     * from one byte of seed xor salt minus the table shift and wrapped into 0..255. After each
     * character that key is rotated right by 3 within 8 bits and XORed with the decoded character.
     * Each slot is decoded once and cached.
     */
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      val slot = (index xor salt xor 0xffffef1c.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = KEY_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
