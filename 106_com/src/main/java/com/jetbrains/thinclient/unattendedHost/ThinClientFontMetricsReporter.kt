/*
 * Measures how wide glyphs are drawn in the UI, editor and monospaced fonts and publishes those
 * widths on a RemoteControlSession, keyed by font type, style, size, monitor scale and the text
 * antialiasing and fractional-metrics hints. initialize registers triggers for display changes,
 * look-and-feel changes, editor color changes and two registry values. Each trigger rebuilds the
 * full set through getTextRenderingProperties, stores it in session.textRenderingProperties and
 * records the keys it sent. When text is drawn with a combination outside that set,
 * onMisSizedTextRendering queues its key, and one queued invokeLater passes the batch to
 * sendMetricsIfNotYet, which measures keys not yet sent and fires them through
 * session.additionalFontMetrics. The sets of sent and queued keys are shared by these paths, and
 * monitorScales must be filled before a full capture, because every capture loops over it.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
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

/**
 * Font and registry names and all log labels come from decryptString in the companion, each call
 * with a per-method mask.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
    /**
     * Accessor from the JetBrains Runtime; captureMetrics uses it for line metrics and
     * per-code-point advance widths.
     */
    private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
    /**
     * Only screenDevices is read from it, again on each updateMonitorScales call; the cast throws
     * ClassCastException if the local environment has another implementation.
     */
    private val graphicsEnvironment = GraphicsEnvironment
        .getLocalGraphicsEnvironment() as SunGraphicsEnvironment
    /**
     * Sorted distinct monitor scale factors; it starts empty, so a full capture made before the
     * first update yields no metrics.
     */
    private val monitorScales = Property(emptyList<Double>())

    /**
     * Called once in initialize and again on the event dispatch thread after each display change;
     * a new value reaches updateFontMetrics through the advise in initialize.
     */
    private fun updateMonitorScales() {
        // Only the horizontal scale is read; for example, two monitors at 2.0 and one at 1.0 give
        // [1.0, 2.0].
        monitorScales.value = graphicsEnvironment.screenDevices.map {
            it.defaultConfiguration.defaultTransform.scaleX
        }.distinct().sorted()
    }

    /**
     * Rounds 110% of the UI size to a whole number: 13f gives 14.3, so 14; 12f gives 13.2, so 13.
     */
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (1.1f * baseUiFontSize).roundToInt()

    /**
     * Six size and style pairs measured for the UI font; for a base of 13 they are 14 plain, 13
     * bold, 13 plain, 12 plain, 11 plain and 9 plain.
     */
    private fun typicallyUsedFontVariants(baseUiFontSize: Float) = listOf(
        // In AI panel
        aiPanelDefaultFontSize(baseUiFontSize).toFloat() to Font.PLAIN,
        baseUiFontSize to Font.BOLD,
        baseUiFontSize to Font.PLAIN,
        baseUiFontSize - 1 to Font.PLAIN,
        baseUiFontSize - 2 to Font.PLAIN,
        baseUiFontSize - 4 to Font.PLAIN
    )

    /**
     * Measures one font under one transform and one pair of hints, and returns the widths together
     * with a key built from those same inputs.
     */
    private fun captureMetrics(
        fontType: FontType,
        font: Font,
        fontStyle: Int,
        fontSize: Float,
        transform: AffineTransform,
        antialiasingHint: Any,
        fractionalMetricsHint: Any?
    ): FontMetrics {
        // The context matches what a Graphics2D with this scale and these hints uses, so the
        // widths equal what that rendering would produce.
        val frc = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
        val lineMetrics = fontMetricsAccessor.getMetrics(font, frc)
        // Advances for code points 0 through 127; the array index is the code point.
        val codePointWidth = FloatArray(128) { fontMetricsAccessor.codePointWidth(lineMetrics, it) }

        // Wide glyphs of the editor font are measured through the fallback chain
        val digitsAndLatinSample = fontMetricsAccessor.getMetrics(
            if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font, frc)
        // One width each for CJK ideographs and Hangul syllables, taken from U+4E00 and U+AC00,
        // the first code points of those Unicode blocks.
        val cjk = fontMetricsAccessor.codePointWidth(digitsAndLatinSample, 0x4E00)
        val korean = fontMetricsAccessor.codePointWidth(digitsAndLatinSample, 0xAC00)

        // sentMetricsKeys matches keys by these fields, so they must equal what
        // onMisSizedTextRendering derives from a Graphics2D; the scale is narrowed to Float for
        // both.
        val key = FontMetricsKey(
            fontType,
            fontStyle,
            fontSize,
            transform.scaleX.toFloat(),
            antialiasingHint.textAntiAliasingHintToLx(),
            fractionalMetricsHint.fractionalMetricsEnabled(),
        )

        val advances = CharacterAdvances(codePointWidth, cjk, korean)
        return FontMetrics(key, advances)
    }

    /**
     * Builds the complete property set. It reads the four hints once and measures the UI, editor
     * and monospaced fonts, each only when its name or family equals a fixed expected value,
     * otherwise contributing an empty list.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // Long.toInt keeps the low 32 bits; the result is the mask for every decryptString call in
        // this method.
        val stringKey = 112473654940004L.toInt()
        val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
        val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()
        val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
        val editorFMHint = UISettings.editorFractionalMetricsHint
        // The local copy shadows the property, so every capture in this call uses the same scale
        // list even if the property changes meanwhile.
        val monitorScales = monitorScales.value

        // Logs the four hint values and the scale list before measuring.
        logger.info(
            decryptString(1346351040 - 1864, -1346351040 - 8910, stringKey) + uiAAHint.textAntiAliasingHintToLx() +
                decryptString(1346351040 - 1857, 1346351040 + 1943, stringKey) + uiFMHint.fractionalMetricsEnabled() +
                decryptString(1346351040 - 1858, -1346351040 - -3492, stringKey) + editorAAHint.textAntiAliasingHintToLx() +
                decryptString(1346351040 - 1859, -1346351040 - 5252, stringKey) + editorFMHint.fractionalMetricsEnabled() +
                decryptString(1346351040 - 1860, -1346351040 - 4239, stringKey) + monitorScales
        )

        // Captures one font for every monitor scale, yielding one to three entries per scale. With
        // both hints differing, an editor font gives (editor AA, editor FM), (UI AA, UI FM) and
        // (UI AA, editor FM); a UI font with only fractional metrics differing gives (UI AA, UI
        // FM) and (UI AA, editor FM); a monospaced font always gives one entry.
        fun captureMetrics(
            fontType: FontType, font: Font, fontStyle: Int, fontSize: Float,
        ): List<FontMetrics> {
            val result = mutableListOf<FontMetrics>()
            for (scale in monitorScales) {
                val transform = AffineTransform.getScaleInstance(scale, scale)

                // Editor fonts use the editor hints, and UI and monospaced fonts use the UI hints.
                val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
                val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
                // The explicit this selects the seven-parameter member rather than recursing into
                // this local four-parameter function.
                result += this.captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint, fmHint)

                // Capture variants with the other context's hints if they differ
                if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
                    (fontType == FontType.Editor && editorAAHint != uiAAHint)
                ) {
                    result += this.captureMetrics(
                        fontType, font, fontStyle, fontSize, transform, uiAAHint,
                        if (fontType == FontType.Editor) uiFMHint else editorFMHint
                    )
                }

                // The extra mixed pair is added only when both hints differ for an editor font.
                if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
                    result += this.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAAHint, editorFMHint)
                }
            }
            // The size is monitorScales.size times one to three; it is empty when no scales are
            // known.
            return result
        }

        val uiFont = UIManager.getFont(decryptString(1346351040 - 1869, -1346351040 - 7802, stringKey))
        val uiFontSize = uiFont.size2D
        // UI metrics are captured only when the default font has the expected name; otherwise an
        // info line is logged and the UI part stays empty.
        val uiMetrics = if (uiFont.name == decryptString(1346351040 - 1870, -1346351040 - 234, stringKey)) {
            // Each of the six variants is derived from the default font with its own style and
            // size, then expanded over scales; with two scales and equal hints that makes 12
            // entries.
            val fontSizes = typicallyUsedFontVariants(uiFontSize).mapNotNull { (fontSize, fontStyle) ->
                captureMetrics(
                    FontType.UI, uiFont.deriveFont(fontStyle, fontSize),
                    fontStyle, fontSize
                )
            }.flatten()

            // Logs the font name and the distinct sizes actually captured; bold and plain share
            // the base size, so they appear once.
            logger.info(
                decryptString(1346351040 - 1871, -1346351040 - 1906, stringKey) + uiFont.name +
                    decryptString(1346351040 - 1872, 1346351040 + 17102, stringKey) +
                    fontSizes.map { it.key.fontSize }.distinct()
            )

            fontSizes
        } else {
            logger.info(decryptString(1346351040 - 1865, -1346351040 - -3710, stringKey))
            listOf()
        }

        // Editor font settings come from the global color scheme's font preferences.
        val editorFonts = EditorColorsManager.getInstance().globalScheme.fontPreferences.let { fonts ->
            val familyName = fonts.fontFamily
            if (familyName == decryptString(1346351040 - 1868, -1346351040 - 16193, stringKey)) {
                // The set drops duplicates: an editor size of 13 with a UI size of 13 gives {13,
                // 14}, because the AI panel size is 14.
                val fontSizes = setOf(
                    fonts.getSize2D(familyName),
                    uiFont.size2D,
                    aiPanelDefaultFontSize(uiFont.size2D).toFloat(),
                )

                val regularSubFamily = fonts.regularSubFamily
                val boldSubFamily = fonts.boldSubFamily

                // Styles 0 to 3 are plain, bold, italic and bold italic, so each size yields four
                // fonts, each expanded over scales and hint variants.
                val editorMetrics = fontSizes.flatMap { fontSize ->
                    (0..3).flatMap { fontStyle ->
                        val font = FontFamilyService.getFont(familyName, regularSubFamily, boldSubFamily,
                            fontStyle, fontSize)
                        captureMetrics(FontType.Editor, font, fontStyle, fontSize)
                    }
                }
                logger.info(
                    decryptString(1346351040 - 1878, -1346351040 - -1414, stringKey) + familyName +
                        decryptString(1346351040 - 1879, -1346351040 - -10507, stringKey) + fontSizes
                )
                editorMetrics
            } else {
                logger.info(decryptString(1346351040 - 1880, 1346351040 + 16148, stringKey))
                listOf()
            }
        }

        // The monospaced font is measured only in plain style at its default size.
        val monospacedFont = UIManager.getFont(decryptString(1346351040 - 1873, -1346351040 - 7647, stringKey))
        val monospacedFontSize = monospacedFont.size2D
        val monospacedMetrics = if (monospacedFont.name == decryptString(1346351040 - 1874, 1346351040 - 11066, stringKey)) {
            val metrics = captureMetrics(FontType.Monospaced, monospacedFont, Font.PLAIN, monospacedFontSize)
            logger.info(decryptString(1346351040 - 1875, 1346351040 + 18453, stringKey) + monospacedFontSize)
            metrics
        } else {
            logger.info(decryptString(1346351040 - 1876, -1346351040 - 14445, stringKey))
            listOf()
        }

        // Carries the hint values alongside the measurements, concatenated as UI, then editor,
        // then monospaced.
        return RemoteTextRenderingProperties(
            uiAAHint.textAntiAliasingHintToLx(),
            uiFMHint.fractionalMetricsEnabled(),
            editorAAHint.textAntiAliasingHintToLx(),
            editorFMHint.fractionalMetricsEnabled(),
            uiMetrics + editorFonts + monospacedMetrics
        )
    }

    /**
     * Keys of every measurement already delivered to the session; a full update replaces its
     * contents and on-demand sends extend it, so a key is measured on demand at most once until
     * the next full update.
     */
    private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
    /**
     * Keys waiting for the next batch; when it is empty, no batch runnable is pending.
     */
    private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

    /**
     * Subscribes every source of font, scale or hint change to a full rebuild; each subscription
     * ends with the lifetime.
     */
    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        val stringKey = 28199806594839L.toInt()
        // The message bus connection and both registry listeners are tied to this disposable, so
        // they are removed when the lifetime ends.
        val disposable = lifetime.createNestedDisposable()

        // Does nothing unless a registry flag is set, defaulting to false. Otherwise it sends a
        // full rebuild and then resets sentMetricsKeys to exactly the keys just sent, so keys
        // fetched on demand earlier but absent now can be requested again.
        fun updateFontMetrics() {
            val updateKey = 137330625494211L.toInt()
            if (!Registry.`is`(decryptString(-953796390 - -3356, 953796390 + 10265, updateKey), false)) return
            val properties = getTextRenderingProperties()
            session.textRenderingProperties.set(properties)

            sentMetricsKeys.clear()
            for (metrics in properties.fontMetrics) {
                sentMetricsKeys.add(metrics.key)
            }
        }

        // Display changes re-read the scales on the event dispatch thread; a changed list then
        // triggers a rebuild through the advise below.
        lifetime.addDisplayChangeListener { UIUtil.invokeLaterIfNeeded { updateMonitorScales() } }

        // Scales are filled before subscribing, so the first rebuild already has a scale list.
        updateMonitorScales()
        // An rd property calls its handler with the current value when advised, so this also
        // performs the first full send.
        monitorScales.advise(lifetime) {
            updateFontMetrics()
        }
        // Look-and-feel changes and editor color scheme changes both trigger a full rebuild.
        ApplicationManager.getApplication().messageBus.connect(disposable).apply {
            subscribe(LafManagerListener.TOPIC, LafManagerListener {
                updateFontMetrics()
            })
            subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
                updateFontMetrics()
            })
        }
        // Changes to either of two registry values trigger a rebuild, moved onto the event
        // dispatch thread by invokeOnEdt.
        Registry.get(decryptString(-948684660 - 8824, -948684660 - -11289, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt { updateFontMetrics() }
            }
        }, disposable)
        Registry.get(decryptString(-948684660 - 8823, -948684660 - -4056, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt { updateFontMetrics() }
            }
        }, disposable)
    }

    /**
     * Turns the font and hints of a Graphics2D into a metrics key and queues it for an on-demand
     * send. Fonts outside the three known families are ignored.
     */
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val stringKey = 104773959436800L.toInt()
        // Guarded by a registry flag that defaults to false.
        if (!Registry.`is`(decryptString(-1767741090 - 13918, -1767741090 - -3640, stringKey), false)) return

        val font = g.font
        val fontType = when (font.family) {
            decryptString(-1767741090 - 13856, 1767741090 - 4648, stringKey) -> FontType.Monospaced
            decryptString(-1767741090 - 13855, -1767741090 - 3084, stringKey) -> FontType.UI
            decryptString(-1767741090 - 13857, 1767741090 - 287, stringKey) -> FontType.Editor
            else -> return
        }
        val style = font.style
        val fontSize = font.size2D
        // The scale comes from the device's default transform, the same source updateMonitorScales
        // uses, so keys match those of the full capture.
        val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
        val antialiasingMode = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx()
        val fractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()

        val metricsKey = FontMetricsKey(
            fontType,
            style,
            fontSize,
            monitorScale,
            antialiasingMode,
            fractionalMetrics
        )
        // Emptiness is checked before adding. A key already queued returns at once, and only the
        // first key added to an empty set schedules the drain; keys A, B and A arriving together
        // produce one runnable with {A, B}.
        val firstElement = scheduledMetricsKeys.isEmpty()
        if (!scheduledMetricsKeys.add(metricsKey)) return

        if (firstElement) {
            // The runnable passes the live set and then clears it, so the next new key schedules a
            // fresh batch.
            SwingUtilities.invokeLater {
                sendMetricsIfNotYet(session, scheduledMetricsKeys)
                scheduledMetricsKeys.clear()
            }
        }
    }

    /**
     * Measures each key not yet in sentMetricsKeys and fires all new measurements as one list;
     * keys already sent are only logged at debug level.
     */
    private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
        val stringKey = 34410472532489L.toInt()
        val receivedMetrics = mutableListOf<FontMetrics>()
        for (key in keys) {
            // add returns false for a key already sent; a new key counts as sent as soon as it is
            // added, before it is measured.
            if (sentMetricsKeys.add(key)) {
                // Rebuilds a font for the key: UI and monospaced fonts are derived from UIManager
                // defaults with the key's style and size, and editor fonts come from
                // FontFamilyService with a fixed family and the scheme's subfamilies.
                val font = when (key.fontType) {
                    FontType.UI -> UIManager.getFont(decryptString(-805425150 - 40143, 805425150 + 17589, stringKey))
                        .deriveFont(key.style, key.fontSize)
                    FontType.Editor -> {
                        val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
                        FontFamilyService.getFont(
                            decryptString(-805425150 - 40142, 805425150 + 25996, stringKey),
                            fontPreferences.regularSubFamily,
                            fontPreferences.boldSubFamily,
                            key.style,
                            key.fontSize
                        )
                    }
                    FontType.Monospaced -> UIManager.getFont(decryptString(-805425150 - 40146, -805425150 - 27985, stringKey))
                        .deriveFont(key.style, key.fontSize)
                }
                // The key stores the scale as Float; it is widened back to Double for a uniform
                // scale transform.
                val scale = AffineTransform.getScaleInstance(
                    key.monitorScale.toDouble(), key.monitorScale.toDouble())
                // Converts the stored antialiasing mode and fractional-metrics flag back into AWT
                // hint values for the render context.
                val antiAliasing = key.antiAliasing.toAwtHint()
                val fractionalMetrics = key.fractionalMetrics.fractionalMetricsAwtHint()

                val advances = captureMetrics(
                    key.fontType, font, key.style, key.fontSize,
                    scale, antiAliasing, fractionalMetrics
                )

                logger.info(decryptString(-805425150 - 40145, 805425150 + 42736, stringKey) + key)
                receivedMetrics.add(advances)
            } else {
                logger.debug {
                    decryptString(-805425150 - 40132, -805425150 - 23858, stringKey) + key +
                        decryptString(-805425150 - 40131, -805425150 - 14867, stringKey)
                }
            }
        }

        // A batch whose keys were all sent already fires nothing.
        if (receivedMetrics.isNotEmpty()) {
            session.additionalFontMetrics.fire(receivedMetrics)
        }
    }

    /**
     * Holds 45 raw string slots and a cache of 45 decoded strings, filled on demand by
     * decryptString.
     */
    companion object {
        // Obfuscated string table, unpacked once and decoded per slot on first use
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * A null slot has not been decoded yet.
         */
        private val decryptedStrings = arrayOfNulls<String>(45)

        /**
         * Walks two chunks in turn. In each chunk, the character following a part holds the length
         * of the next part, and every part is unmasked with that chunk's key into the next free
         * slot.
         */
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(45)
            var count = 0
            var data = ""
            var dataLength = data.length
            var partLength = 'F'.code
            var offset = -1
            var key = 9
            var lastChunk = false
            // The first chunk starts with part length 70 and key 9; the second with length 2 and
            // key 95, after which the loop ends.
            while (true) {
                offset++
                strings[count++] = unmask(data.substring(offset, offset + partLength), key)
                offset += partLength
                if (offset < dataLength) {
                    partLength = data[offset].code
                    continue
                }
                if (lastChunk) break
                data = ""
                dataLength = data.length
                partLength = 2
                offset = -1
                key = 95
                lastChunk = true
            }
            return strings
        }

        /**
         * XORs each character with the key combined with a seven-value cycle chosen by position
         * modulo 7, so positions 0 and 7 use the same cycle value.
         */
        private fun unmask(part: String, key: Int): String {
            val chars = part.toCharArray()
            var index = 0
            do {
                val mix = when (index % 7) {
                    0 -> 65
                    1 -> 87
                    2 -> 41
                    3 -> 84
                    4 -> 25
                    5 -> 101
                    else -> 105
                }
                chars[index] = (chars[index].code xor (key xor mix)).toChar()
                index++
            } while (index < chars.size)
            // intern returns the canonical string instance for this content.
            return String(chars).intern()
        }

        // Decodes the string in the slot selected by slot and mask, caching the result
        private fun decryptString(slot: Int, key: Int, mask: Int): String {
            // The slot index is the low 16 bits of slot XOR mask XOR a constant, and must fall in
            // 0 to 44.
            val index = (slot xor mask xor 0x791f) and 0xffff
            // Decoding runs once per slot; later calls return the cached string.
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first raw character selects a shift from a 256-entry table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 185
                    1 -> 40
                    2 -> 99
                    3 -> 179
                    4 -> 226
                    5 -> 207
                    6 -> 153
                    7 -> 135
                    8 -> 18
                    9 -> 227
                    10 -> 142
                    11 -> 121
                    12 -> 221
                    13 -> 11
                    14 -> 59
                    15 -> 3
                    16 -> 223
                    17 -> 46
                    18 -> 247
                    19 -> 157
                    20 -> 88
                    21 -> 58
                    22 -> 49
                    23 -> 52
                    24 -> 178
                    25 -> 174
                    26 -> 92
                    27 -> 8
                    28 -> 22
                    29 -> 208
                    30 -> 147
                    31 -> 12
                    32 -> 163
                    33 -> 15
                    34 -> 244
                    35 -> 251
                    36 -> 84
                    37 -> 109
                    38 -> 212
                    39 -> 113
                    40 -> 168
                    41 -> 170
                    42 -> 114
                    43 -> 77
                    44 -> 66
                    45 -> 162
                    46 -> 9
                    47 -> 70
                    48 -> 65
                    49 -> 156
                    50 -> 116
                    51 -> 4
                    52 -> 150
                    53 -> 67
                    54 -> 160
                    55 -> 164
                    56 -> 220
                    57 -> 104
                    58 -> 74
                    59 -> 183
                    60 -> 249
                    61 -> 233
                    62 -> 219
                    63 -> 196
                    64 -> 224
                    65 -> 13
                    66 -> 79
                    67 -> 205
                    68 -> 214
                    69 -> 32
                    70 -> 107
                    71 -> 115
                    72 -> 152
                    73 -> 144
                    74 -> 155
                    75 -> 204
                    76 -> 129
                    77 -> 148
                    78 -> 23
                    79 -> 218
                    80 -> 128
                    81 -> 198
                    82 -> 213
                    83 -> 127
                    84 -> 132
                    85 -> 43
                    86 -> 6
                    87 -> 133
                    88 -> 238
                    89 -> 21
                    90 -> 246
                    91 -> 33
                    92 -> 60
                    93 -> 181
                    94 -> 123
                    95 -> 86
                    96 -> 94
                    97 -> 215
                    98 -> 122
                    99 -> 176
                    100 -> 38
                    101 -> 210
                    102 -> 151
                    103 -> 24
                    104 -> 239
                    105 -> 146
                    106 -> 19
                    107 -> 222
                    108 -> 252
                    109 -> 78
                    110 -> 91
                    111 -> 44
                    112 -> 139
                    113 -> 73
                    114 -> 138
                    115 -> 7
                    116 -> 61
                    117 -> 190
                    118 -> 20
                    119 -> 143
                    120 -> 108
                    121 -> 83
                    122 -> 118
                    123 -> 0
                    124 -> 75
                    125 -> 81
                    126 -> 126
                    127 -> 98
                    128 -> 192
                    129 -> 48
                    130 -> 206
                    131 -> 165
                    132 -> 166
                    133 -> 56
                    134 -> 175
                    135 -> 55
                    136 -> 102
                    137 -> 241
                    138 -> 234
                    139 -> 158
                    140 -> 57
                    141 -> 25
                    142 -> 85
                    143 -> 184
                    144 -> 110
                    145 -> 45
                    146 -> 105
                    147 -> 154
                    148 -> 137
                    149 -> 236
                    150 -> 119
                    151 -> 171
                    152 -> 5
                    153 -> 203
                    154 -> 161
                    155 -> 235
                    156 -> 182
                    157 -> 232
                    158 -> 193
                    159 -> 54
                    160 -> 16
                    161 -> 42
                    162 -> 243
                    163 -> 177
                    164 -> 29
                    165 -> 87
                    166 -> 130
                    167 -> 97
                    168 -> 71
                    169 -> 237
                    170 -> 26
                    171 -> 187
                    172 -> 131
                    173 -> 248
                    174 -> 172
                    175 -> 255
                    176 -> 112
                    177 -> 34
                    178 -> 186
                    179 -> 189
                    180 -> 216
                    181 -> 134
                    182 -> 225
                    183 -> 80
                    184 -> 93
                    185 -> 228
                    186 -> 51
                    187 -> 62
                    188 -> 141
                    189 -> 39
                    190 -> 167
                    191 -> 136
                    192 -> 10
                    193 -> 200
                    194 -> 27
                    195 -> 64
                    196 -> 240
                    197 -> 230
                    198 -> 37
                    199 -> 82
                    200 -> 76
                    201 -> 28
                    202 -> 229
                    203 -> 30
                    204 -> 199
                    205 -> 201
                    206 -> 120
                    207 -> 63
                    208 -> 159
                    209 -> 194
                    210 -> 35
                    211 -> 217
                    212 -> 89
                    213 -> 195
                    214 -> 149
                    215 -> 111
                    216 -> 103
                    217 -> 209
                    218 -> 50
                    219 -> 2
                    220 -> 145
                    221 -> 231
                    222 -> 245
                    223 -> 53
                    224 -> 69
                    225 -> 169
                    226 -> 140
                    227 -> 197
                    228 -> 36
                    229 -> 31
                    230 -> 68
                    231 -> 14
                    232 -> 254
                    233 -> 106
                    234 -> 242
                    235 -> 180
                    236 -> 191
                    237 -> 117
                    238 -> 90
                    239 -> 253
                    240 -> 17
                    241 -> 125
                    242 -> 188
                    243 -> 96
                    244 -> 101
                    245 -> 1
                    246 -> 173
                    247 -> 47
                    248 -> 211
                    249 -> 124
                    250 -> 250
                    251 -> 202
                    252 -> 72
                    253 -> 41
                    254 -> 100
                    else -> 95
                }
                // Two starting keys come from the low and high bytes of key XOR mask, each minus
                // the shift and wrapped into 0 to 255; for example, a byte of 10 with shift 40
                // gives -30 + 256 = 226.
                val mixed = key xor mask
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys; after each character, its key
                // is rotated right by 3 within 8 bits and XORed with the decoded character, so
                // each output depends on every earlier one on the same parity.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The decoded string is cached, so later calls with the same slot return the same
                // instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

/**
 * A single file-level logger serves every method of the reporter.
 */
private val logger = logger<ThinClientFontMetricsReporter>()
