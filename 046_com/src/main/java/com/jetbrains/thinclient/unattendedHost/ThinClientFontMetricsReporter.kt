/*
 * Measures character advance widths for the host's UI, editor and monospaced fonts and publishes
 * them to a remote control session, so the other side can lay out text with the same widths. Each
 * measurement is keyed by font type, style, size, monitor scale and the antialiasing and
 * fractional-metrics hints. initialize wires display, look-and-feel, color-scheme and registry
 * listeners to updateFontMetrics. That method, when a registry flag allows it, rebuilds the full
 * set and records the keys it sent in sentMetricsKeys. onMisSizedTextRendering batches keys seen
 * at paint time into one EDT task, and sendMetricsIfNotYet measures only keys absent from
 * sentMetricsKeys before firing them on additionalFontMetrics.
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

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {

    /**
     * Supplies a metrics object per font and render context and the advance width of single code
     * points; every measurement in this class goes through it.
     */
    private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

    /**
     * The `as` cast throws ClassCastException if the local environment is not a
     * SunGraphicsEnvironment, so construction fails on such a runtime.
     */
    private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

    /**
     * Starts empty, and the nested captureMetrics loops over this list, so no metrics are produced
     * until updateMonitorScales has run.
     */
    private val monitorScales = Property<List<Double>>(emptyList())

    /**
     * Keeps one entry per distinct horizontal scale factor in ascending order; for example,
     * screens at 2.0, 1.0 and 1.0 give [1.0, 2.0].
     */
    private fun updateMonitorScales() {
        monitorScales.value = graphicsEnvironment.screenDevices.map {
            it.defaultConfiguration.defaultTransform.scaleX
        }.distinct().sorted()
    }

    /**
     * Rounds 1.1 times the base size to a whole number; a 13f base gives 14.3, which rounds to
     * 14f, and 12f gives 13f.
     */
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float) = (baseUiFontSize * 1.1f).roundToInt().toFloat()

    /**
     * Pairs of size and AWT style to pre-measure for the UI font; a 13f base yields (14, PLAIN),
     * (13, BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN).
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
     * Builds one FontMetrics entry from a single render context: widths for code points 0 to 127,
     * plus the widths of U+4E00, the first CJK unified ideograph, and U+AC00, the first Hangul
     * syllable, as representative full-width glyphs.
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
        val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

        val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
        // The array index is the code point, so the client can look up any ASCII character's
        // advance directly.
        val fontSpecificCodepoints = FloatArray(128) { codepoint -> fontMetricsAccessor.codePointWidth(fontMetrics, codepoint).toFloat() }

        // Only editor fonts are swapped for a fallback-capable font, so the CJK and Korean widths
        // come from whatever font would actually draw them; UI and monospaced fonts are measured
        // as given.
        val fontWithFallback = if (fontType == FontType.Editor) {
            UIUtil.getFontWithFallback(font)
        } else {
            font
        }
        val fontWithFallbackMetrics = fontMetricsAccessor.getMetrics(fontWithFallback, fontRenderContext)
        val cjkFullWidth = fontMetricsAccessor.codePointWidth(fontWithFallbackMetrics, 0x4E00).toFloat()
        val koreanFullWidth = fontMetricsAccessor.codePointWidth(fontWithFallbackMetrics, 0xAC00).toFloat()

        return FontMetrics(
            FontMetricsKey(
                fontType, fontStyle, fontSize, transform.scaleX.toFloat(), antialiasingHint.textAntiAliasingHintToLx(), fractionalMetricsHint.fractionalMetricsEnabled()
            ),
            CharacterAdvances(fontSpecificCodepoints, cjkFullWidth, koreanFullWidth)
        )
    }

    /**
     * Reads the current UI and editor hints and builds the full metrics set for the three font
     * types. Each type is measured only when its font's name matches an expected constant;
     * otherwise just a log line is written.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // Long.toInt keeps the low 32 bits; the result is the seed every decryptString call in
        // this method uses.
        val stringKey = 29415872453793L.toInt()
        val uiAntiAliasing = AntialiasingType.getKeyForCurrentScope(false)
        val uiFractionalMetricsHint = AppUIUtil.adjustedFractionalMetricsValue
        val editorAntiAliasing = AntialiasingType.getKeyForCurrentScope(true)
        val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
        val monitorScales = this.monitorScales.value

        val uiAntiAliasingMode = uiAntiAliasing.textAntiAliasingHintToLx()
        val uiFractionalMetricsEnabled = uiFractionalMetricsHint.fractionalMetricsEnabled()
        val editorAntiAliasingMode = editorAntiAliasing.textAntiAliasingHintToLx()
        val editorFractionalMetricsEnabled = editorFractionalMetricsHint.fractionalMetricsEnabled()

        logger.info(decryptString(-358564871, -358575110, stringKey) + uiAntiAliasingMode +
                decryptString(-358564866, -358575364, stringKey) + uiFractionalMetricsEnabled +
                decryptString(-358564865, -358565235, stringKey) + editorAntiAliasingMode +
                decryptString(-358564868, 358577195, stringKey) + editorFractionalMetricsEnabled +
                decryptString(-358564867, -358567924, stringKey) + monitorScales)

        // Captures the metrics of one font for every monitor scale, plus the hint combinations the client may also use
        fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float) = buildList<FontMetrics> {
            // For each scale, the first capture uses the hints that belong to the font type;
            // monospaced fonts fall into the UI branch.
            for (monitorScale in monitorScales) {
                val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
                val aaHint = if (fontType == FontType.Editor) editorAntiAliasing else uiAntiAliasing
                val fmHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
                add(this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint, fmHint))
                // && binds tighter than ||, so this reads (not monospaced and fractional hints
                // differ) or (editor and antialiasing differs). A UI font then gets an extra entry
                // with the editor fractional hint, and an editor font gets an extra entry with
                // both UI hints.
                if (fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint ||
                    fontType == FontType.Editor && editorAntiAliasing != uiAntiAliasing) {
                    val fmHint = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint
                    add(this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntiAliasing, fmHint))
                }
                // An editor font whose two hints both differ from the UI ones gets a third entry
                // per scale, so two scales yield six entries for each size and style.
                if (fontType == FontType.Editor && editorAntiAliasing != uiAntiAliasing &&
                    editorFractionalMetricsHint != uiFractionalMetricsHint) {
                    add(this@ThinClientFontMetricsReporter.captureMetrics(fontType, font, fontStyle, fontSize, transform, uiAntiAliasing, editorFractionalMetricsHint))
                }
            }
        }

        val additionalFontMetrics = mutableListOf<FontMetrics>()

        // The UI font is looked up from UIManager, and the name check decides whether any UI
        // metrics are captured.
        val uiFont = UIManager.getFont(decryptString(-358564878, -358574504, stringKey))
        if (uiFont.name == decryptString(-358564877, 358573054, stringKey)) {
            val fontSize = uiFont.size2D
            // The destructured fontSize shadows the outer one; every variant gets one or more
            // entries per monitor scale.
            additionalFontMetrics += typicallyUsedFontVariants(fontSize).flatMap { (fontSize, style) ->
                val font = uiFont.deriveFont(style, fontSize)
                captureMetrics(
                    FontType.UI,
                    font,
                    style,
                    fontSize,
                )
            }
            // Logs the distinct sizes actually captured, taken from the keys rather than from the
            // variant list.
            logger.info(decryptString(-358564880, -358568163, stringKey) + uiFont.name +
                    decryptString(-358564879, -358559364, stringKey) + additionalFontMetrics.map { it.key.fontSize }.distinct())
        } else {
            logger.info(decryptString(-358564874, -358556021, stringKey))
        }

        // Editor settings come from the global color scheme, so a scheme change is picked up by
        // the EditorColorsListener in initialize.
        val fontPreferences: FontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
        val editorFontFamily: String = fontPreferences.fontFamily
        if (editorFontFamily == decryptString(-358564875, 358556450, stringKey)) {
            // A set removes duplicate sizes; editor size 13, UI size 13 and AI size 14 leave {13,
            // 14}.
            val editorFonts = setOf(
                fontPreferences.getSize2D(editorFontFamily),
                uiFont.size2D,
                aiPanelDefaultFontSize(uiFont.size2D),
            )
            val regularSubFamily = fontPreferences.regularSubFamily
            val boldSubFamily = fontPreferences.boldSubFamily
            // Styles 0 to 3 are AWT's PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size gets four
            // fonts resolved from the configured regular and bold subfamilies.
            additionalFontMetrics += editorFonts.flatMap { fontSize ->
                (0..3).flatMap { fontStyle ->
                    val font = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
                    captureMetrics(
                        FontType.Editor,
                        font,
                        fontStyle,
                        fontSize,
                    )
                }
            }
            logger.info(decryptString(-358564885, 358570417, stringKey) + editorFontFamily +
                    decryptString(-358564888, 358547599, stringKey) + editorFonts)
        } else {
            logger.info(decryptString(-358564887, -358565508, stringKey))
        }

        val monospacedFont = UIManager.getFont(decryptString(-358564882, -358571802, stringKey))
        val monospacedWithSize = monospacedFont.size2D
        if (monospacedFont.name == decryptString(-358564881, 358575993, stringKey)) {
            // Monospaced metrics use only the font's own plain style and size, one entry per
            // monitor scale.
            additionalFontMetrics += captureMetrics(
                FontType.Monospaced,
                monospacedFont,
                Font.PLAIN,
                monospacedWithSize,
            )
            logger.info(decryptString(-358564884, -358570030, stringKey) + monospacedWithSize)
        } else {
            logger.info(decryptString(-358564883, -358578547, stringKey))
        }

        return RemoteTextRenderingProperties(
            uiAntiAliasingMode,
            uiFractionalMetricsEnabled,
            editorAntiAliasingMode,
            editorFractionalMetricsEnabled,
            additionalFontMetrics,
        )
    }

    /**
     * Order matters: the display listener is registered before the first updateMonitorScales, and
     * monitorScales is then advised, so changes to the scales recompute the metrics.
     */
    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        // Seed for the two registry lookups below; the flag check inside updateFontMetrics uses
        // its own seed.
        val stringKey = 53742423258371L.toInt()
        // The message bus connection and both registry listeners are bound to this disposable, so
        // they are removed when the lifetime ends.
        val disposable = lifetime.createNestedDisposable()

        // Does nothing unless the registry flag is true, with false as the default. After sending,
        // it replaces sentMetricsKeys with exactly the keys just sent, so later on-demand requests
        // skip them.
        fun updateFontMetrics() {
            if (Registry.`is`(decryptString(989141266, 989145963, 85565327638115L.toInt()), false)) {
                val textRenderingProperties = getTextRenderingProperties()
                session.textRenderingProperties.set(textRenderingProperties)
                sentMetricsKeys.clear()
                textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
            }
        }

        // Display changes may arrive off the EDT; the scales are recomputed on the EDT.
        addDisplayChangeListener(lifetime) {
            UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
        }
        updateMonitorScales()

        monitorScales.advise(lifetime) {
            updateFontMetrics()
        }

        val application = ApplicationManager.getApplication()
        application.messageBus.connect(disposable).apply {
            subscribe(LafManagerListener.TOPIC, LafManagerListener {
                updateFontMetrics()
            })
            subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
                updateFontMetrics()
            })
        }
        // Registry changes rerun the full metrics update, always posted to the EDT.
        Registry.get(decryptString(-502508988, 502518554, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt {
                    updateFontMetrics()
                }
            }
        }, disposable)
        Registry.get(decryptString(-502508987, -502527373, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt {
                    updateFontMetrics()
                }
            }
        }, disposable)
    }

    /**
     * Shared by updateFontMetrics and sendMetricsIfNotYet: it holds every key the session has
     * already received, so no key is measured or sent twice.
     */
    private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()

    /**
     * Ignored unless its registry flag is set, and for fonts of any family other than the three
     * recognized ones. The key is built from the font and from the graphics device's scale and
     * hints, matching what captureMetrics would record.
     */
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val stringKey = 124825780887717L.toInt()
        if (!Registry.`is`(decryptString(1146374113, 1146374690, stringKey), false)) {
            return
        }
        val font = g.font
        val fontType = when (font.family) {
            decryptString(1146374108, 1146376913, stringKey) -> FontType.Editor
            decryptString(1146374111, 1146363909, stringKey) -> FontType.Monospaced
            decryptString(1146374110, -1146370354, stringKey) -> FontType.UI
            else -> return
        }
        val metricsKey = FontMetricsKey(
            fontType,
            font.style,
            font.size2D,
            g.deviceConfiguration.defaultTransform.scaleX.toFloat(),
            g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
            g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled()
        )
        // Only the first key added to an empty set schedules the EDT task; keys arriving before it
        // runs join the same batch. Calls with A, B and A again send {A, B} once.
        val firstScheduledMetricsKey = scheduledMetricsKeys.isEmpty()
        val added = scheduledMetricsKeys.add(metricsKey)
        if (added && firstScheduledMetricsKey) {
            SwingUtilities.invokeLater {
                sendMetricsIfNotYet(session, scheduledMetricsKeys)
                // The set is cleared after sending, so the next new key schedules a fresh task.
                scheduledMetricsKeys.clear()
            }
        }
    }
    /**
     * Pending keys collected between scheduling and the EDT task; also used as the empty or
     * non-empty signal for batching.
     */
    private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

    /**
     * Set.add returns false for a key already sent, which skips it with a debug log. Otherwise the
     * font is rebuilt from the key's type, style and size, and measured with the key's scale and
     * hints.
     */
    private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
        val stringKey = 114032801409924L.toInt()
        val metrics = mutableListOf<FontMetrics>()
        for (key in keys) {
            if (!sentMetricsKeys.add(key)) {
                logger.debug {
                    decryptString(1419676919, 1419705648, stringKey) + key + decryptString(1419676918, 1419683918, stringKey)
                }
                continue
            }
            val font = when (key.fontType) {
                FontType.UI -> UIManager.getFont(decryptString(1419676922, -1419695456, stringKey)).deriveFont(key.style, key.fontSize)
                // The editor family name is a constant here, while the subfamilies come from the
                // current global scheme.
                FontType.Editor -> {
                    val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
                    FontFamilyService.getFont(
                        decryptString(1419676925, 1419680240, stringKey),
                        fontPreferences.regularSubFamily,
                        fontPreferences.boldSubFamily,
                        key.style,
                        key.fontSize
                    )
                }
                FontType.Monospaced -> UIManager.getFont(decryptString(1419676921, 1419687895, stringKey)).deriveFont(key.style, key.fontSize)
            }
            // The single stored scale becomes a uniform transform, and the key's hint values are
            // turned back into AWT rendering hints.
            val transform = key.monitorScale.toDouble().let { AffineTransform.getScaleInstance(it, it) }
            val antialiasingHint = key.antiAliasing.toAwtHint()
            val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()
            val newMetrics = captureMetrics(
                fontType = key.fontType,
                font = font,
                fontStyle = key.style,
                fontSize = key.fontSize,
                transform = transform,
                antialiasingHint = antialiasingHint,
                fractionalMetricsHint = fractionalMetricsHint,
            )
            logger.info(decryptString(1419676920, -1419691540, stringKey) + key)
            metrics += newMetrics
        }
        // When every key was already sent, nothing is fired.
        if (metrics.isEmpty()) return
        session.additionalFontMetrics.fire(metrics)
    }

    // Packed string table; entries are unpacked once and decrypted lazily on first use
    private companion object {
        /**
         * Seven masks cycled by character position in decodeChunk, combined with the chunk key by
         * XOR.
         */
        private val CHUNK_MASKS = intArrayOf(102, 79, 94, 77, 114, 83, 80)

        // Initial key offsets, indexed by the low byte of an entry's first char
        private val KEY_OFFSETS = intArrayOf(
            143, 15, 82, 109, 46, 67, 55, 187, 35, 202,
            31, 132, 80, 119, 192, 145, 8, 242, 197, 205,
            239, 24, 133, 191, 151, 230, 177, 176, 188, 52,
            4, 144, 78, 116, 58, 27, 219, 215, 79, 115,
            18, 170, 26, 224, 250, 201, 189, 69, 16, 128,
            1, 129, 95, 159, 138, 163, 225, 11, 241, 100,
            216, 140, 89, 158, 175, 136, 114, 186, 254, 171,
            204, 157, 43, 108, 70, 57, 83, 137, 25, 74,
            85, 206, 209, 156, 102, 160, 10, 212, 229, 155,
            249, 180, 231, 96, 195, 131, 235, 193, 3, 6,
            237, 141, 103, 246, 174, 105, 255, 42, 87, 164,
            120, 84, 253, 247, 68, 44, 139, 169, 110, 90,
            64, 97, 47, 223, 21, 232, 227, 243, 166, 51,
            63, 184, 48, 101, 203, 29, 12, 208, 185, 213,
            182, 194, 178, 112, 106, 91, 33, 172, 118, 125,
            130, 198, 148, 181, 113, 7, 211, 252, 40, 123,
            104, 251, 233, 154, 59, 32, 73, 36, 248, 149,
            77, 99, 245, 93, 0, 9, 217, 142, 39, 22,
            210, 124, 152, 135, 173, 53, 218, 161, 165, 14,
            153, 126, 226, 61, 37, 62, 17, 66, 122, 222,
            45, 60, 146, 236, 50, 117, 65, 92, 220, 168,
            214, 98, 244, 121, 49, 28, 199, 88, 76, 20,
            127, 134, 150, 167, 13, 207, 75, 81, 162, 234,
            200, 240, 221, 111, 238, 56, 30, 107, 19, 196,
            54, 86, 2, 179, 34, 228, 190, 94, 5, 183,
            23, 147, 71, 38, 72, 41,
        )

        /**
         * Holds the 45 unpacked entries; decryptString finds an entry by slot number.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Per-slot cache, so each entry is decoded once and later calls return the interned
         * result.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Reads two packed parts in turn. When one part is exhausted, the position, length and
         * chunk key are reset for the next part, and the loop stops after the second part.
         */
        init {
            val strings = arrayOfNulls<String>(45)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 'F'.code
            var position = -1
            var chunkKey = 60
            var secondPart = false
            // Each entry is prefixed by its length char, except the first one of each part
            while (true) {
                position++
                strings[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey)
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (secondPart) break
                data = ""
                dataLength = data.length
                chunkLength = 2
                position = -1
                chunkKey = 68
                secondPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(45)
        }

        /**
         * Each character is XORed with the chunk key XOR the mask at index mod 7, and the result
         * is interned.
         */
        private fun decodeChunk(chunk: String, chunkKey: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                chars[index] = (chars[index].code xor (chunkKey xor CHUNK_MASKS[index % 7])).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        /**
         * The slot is index XOR seed XOR 0x675b, kept to 16 bits. Even and odd positions use
         * separate running keys, built from the low and second bytes of keyBits XOR seed minus an
         * offset chosen by the first character. A negative result wraps by 256; for example, 0x10
         * minus 0x20 gives 240.
         */
        private fun decryptString(index: Int, keyBits: Int, seed: Int): String {
            val slot = (index xor seed xor 0x675b) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = keyBits xor seed
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then XORed with the
                        // decoded character; for example, key 0x01 rotates to 0x20.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
