/*
 * Measures character widths of the UI, editor and monospaced fonts on the host and publishes them
 * to a remote control session, so the other side can lay out text with the host's advances.
 * initialize hooks display, look-and-feel, color-scheme and registry changes, and each one runs
 * updateFontMetrics, which recomputes the full set through getTextRenderingProperties and
 * collectMetrics and stores it in textRenderingProperties. Between full updates,
 * onMisSizedTextRendering turns a Graphics2D's font and hints into a FontMetricsKey, batches new
 * keys, and later sends only the unsent ones through additionalFontMetrics. The sentMetricsKeys
 * and scheduledMetricsKeys sets are shared between these paths and are plain mutable sets with no
 * locking. Registry names, font names and log text come from the encoded string table in the
 * companion object.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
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
 * Holds per-instance state: the current monitor scales and the two key sets, so one instance
 * should serve one session's lifetime.
 */
class ThinClientFontMetricsReporter() : ThinClientFontMetricsReporterBase {
    /**
     * The JBR accessor supplies both whole-font metrics for a FontRenderContext and single code
     * point widths read from those metrics.
     */
    private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
    /**
     * The cast throws at construction if the local graphics environment is not a
     * SunGraphicsEnvironment.
     */
    private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

    // Distinct scale factors of all screen devices, sorted ascending
    private val monitorScales = Property(emptyList<Double>())

    /**
     * Reads the x scale of each screen's default transform, so screens at 1.0, 2.0 and 1.0 give
     * [1.0, 2.0]; every metric set is repeated once per entry.
     */
    private fun updateMonitorScales() {
        monitorScales.value = graphicsEnvironment.screenDevices
            .map { it.defaultConfiguration.defaultTransform.scaleX }
            .distinct()
            .sorted()
    }

    /**
     * Rounds 110% of the base size to a whole point: 13f gives 14.3, stored as 14f; 12f gives
     * 13.2, stored as 13f.
     */
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float =
        (baseUiFontSize * 1.1f).roundToInt().toFloat()

    /**
     * Returns list of typically used font sizes and their styles.
     */
    private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
        // For a base size of 13 this yields six variants: 14 plain, 13 bold, 13 plain, 12 plain,
        // 11 plain and 9 plain.
        return listOf(
            aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,

            baseUiFontSize to Font.BOLD,
            baseUiFontSize to Font.PLAIN,
            baseUiFontSize - 1 to Font.PLAIN,
            baseUiFontSize - 2 to Font.PLAIN,
            baseUiFontSize - 4 to Font.PLAIN
        )
    }

    /**
     * Widths depend on the transform and both hints, so each distinct combination produces its own
     * FontMetrics entry under its own key.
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
        val fontRenderContext = FontRenderContext(
            transform,
            antialiasingHint,
            fractionalMetricsHint
        )

        val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)
        // Index equals code point, giving 128 widths for characters 0 through 127, control
        // characters included.
        val asciiAdvances = (0..127).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()

        // Only editor fonts get the fallback font; UI and monospaced fonts are measured for CJK
        // with the font itself.
        val cjkFont = if (fontType == FontType.Editor) {
            // Editor fonts are measured with their fallback font for CJK chars
            UIUtil.getFontWithFallback(font)
        } else {
            font
        }
        val cjkFontMetrics = fontMetricsAccessor.getMetrics(cjkFont, fontRenderContext)
        val cjkAdvance = fontMetricsAccessor.codePointWidth(cjkFontMetrics, '一'.code) // U+4E00 - 19968
        val koreanAdvance = fontMetricsAccessor.codePointWidth(cjkFontMetrics, '가'.code) // U+AC00 - 44032

        // The key stores only the transform's x scale and converts the AWT hints with the same
        // helpers onMisSizedTextRendering uses, so keys built on both paths can compare equal.
        return FontMetrics(
            FontMetricsKey(
                fontType,
                fontStyle,
                fontSize,
                transform.scaleX.toFloat(),
                textAntiAliasingHintToLx(antialiasingHint),
                fractionalMetricsEnabled(fractionalMetricsHint)
            ),
            CharacterAdvances(
                asciiAdvances,
                cjkAdvance,
                koreanAdvance
            )
        )
    }

    /**
     * Gathers the current UI and editor hints, then measures each of the three font families only
     * when its font matches an expected name, using an empty list and a log line otherwise.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // The low 32 bits of this constant are passed to every decryptString call in this method
        // and take part in choosing which table entry is returned.
        val stringKey = 3212660745505L.toInt()
        // UI text antialiasing hint
        val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
        // UI text fractional metrics
        val uiFractionalMetricsValue = AppUIUtil.adjustedFractionalMetricsValue
        val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
        // Editor text fractional metrics
        val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()
        // A local snapshot of the scales, so all three families are measured against the same list
        // even if the property changes during the call.
        val monitorScales = monitorScales.value
        val uiAntiAliasing = textAntiAliasingHintToLx(uiAAHint)
        val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsValue)
        val editorAntiAliasing = textAntiAliasingHintToLx(editorAAHint)
        val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
        // The log message is assembled from decoded table pieces around the hint values and the
        // scale list.
        logger.info(
            decryptString(-25215082, -25215519, stringKey) + uiAntiAliasing +
                decryptString(-25215087, -25218611, stringKey) + uiFractionalMetrics +
                decryptString(-25215088, 25228648, stringKey) + editorAntiAliasing +
                decryptString(-25215085, 25207049, stringKey) + editorFractionalMetrics +
                decryptString(-25215086, -25202398, stringKey) + monitorScales
        )

        // Get font metrics for UI font
        val uiFont = UIManager.getFont(decryptString(-25215075, 25228652, stringKey))
        // UI metrics are collected only when the look-and-feel font's name equals a table entry;
        // each typical size and style is derived from that font and measured at every scale.
        val uiFontMetrics = uiFont.takeIf { it.name == decryptString(-25215076, 25204683, stringKey) }?.let {
            typicallyUsedFontVariants(it.size2D).flatMap { (size, style) ->
                val font = it.deriveFont(style, size)

                collectMetrics(
                    monitorScales,
                    editorAAHint,
                    uiAAHint,
                    editorFractionalMetricsHint,
                    uiFractionalMetricsValue,
                    FontType.UI,
                    font,
                    style,
                    size
                )
            }.also {
                // Logs the distinct sizes actually measured, taken from the result keys rather
                // than from the variant list.
                logger.info(
                    decryptString(-25215073, 25224111, stringKey) + uiFont.name +
                        decryptString(-25215074, 25214338, stringKey) + it.map { m -> m.key.fontSize }.distinct()
                )
            }
        } ?: emptyList<FontMetrics>().also {
            // An empty list keeps the final concatenation valid when the UI font does not match.
            logger.info(decryptString(-25215079, 25219716, stringKey))
        }

        // Get font metrics for Editor family
        val editorMetrics = EditorColorsManager.getInstance().globalScheme.fontPreferences.let { preferences ->
            val editorFontFamily = preferences.fontFamily
            // Editor metrics are collected only when the scheme's family equals a table entry.
            editorFontFamily.takeIf { it == decryptString(-25215078, -25231193, stringKey) }?.let {
                // Using a set removes duplicate sizes: editor 13, UI 13 and AI panel 14 leave {13,
                // 14}.
                val fontSizes = setOf(
                    preferences.getSize2D(editorFontFamily),
                    uiFont.size2D,
                    aiPanelDefaultFontSize(uiFont.size2D)
                )
                // The sub-family names are forwarded so FontFamilyService picks the same regular
                // and bold faces the editor uses.
                val regularSubFamily = preferences.regularSubFamily
                val boldSubFamily = preferences.boldSubFamily

                // Font.PLAIN..Font.BOLD + Font.ITALIC is 0..3, covering plain, bold, italic and
                // bold italic for each size.
                fontSizes.flatMap { fontSize ->
                    (Font.PLAIN..Font.BOLD + Font.ITALIC).flatMap { fontStyle ->
                        val font =
                            FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
                        collectMetrics(
                            monitorScales,
                            editorAAHint,
                            uiAAHint,
                            editorFractionalMetricsHint,
                            uiFractionalMetricsValue,
                            FontType.Editor,
                            font,
                            fontStyle,
                            fontSize
                        )
                    }
                }.also {
                    logger.info(
                        decryptString(-25215100, -25206944, stringKey) + editorFontFamily +
                            decryptString(-25215097, -25229193, stringKey) + fontSizes
                    )
                }
            } ?: emptyList<FontMetrics>().also {
                logger.info(decryptString(-25215098, -25212501, stringKey))
            }
        }

        // Get font metrics for Monospaced
        val monospacedFont = UIManager.getFont(decryptString(-25215103, -25209338, stringKey))
        // Monospaced metrics use one plain style at the look-and-feel font's own size.
        val monospacedFontSize = monospacedFont.size2D
        val monospacedMetrics =
            monospacedFont.takeIf { it.name == decryptString(-25215104, 25211288, stringKey) }?.let {
                collectMetrics(
                    monitorScales,
                    editorAAHint,
                    uiAAHint,
                    editorFractionalMetricsHint,
                    uiFractionalMetricsValue,
                    FontType.Monospaced,
                    monospacedFont,
                    Font.PLAIN,
                    monospacedFontSize
                ).also {
                    logger.info(decryptString(-25215101, -25223290, stringKey) + monospacedFontSize)
                }
            } ?: emptyList<FontMetrics>().also {
                logger.info(decryptString(-25215102, 25225687, stringKey))
            }

        // The metrics list is concatenated as UI, then editor, then monospaced entries, each
        // possibly empty.
        return RemoteTextRenderingProperties(
            uiAntiAliasing,
            uiFractionalMetrics,
            editorAntiAliasing,
            editorFractionalMetrics,
            (uiFontMetrics + editorMetrics + monospacedMetrics)
        )
    }

    /**
     * The nested disposable ties the message bus connection and both registry listeners to the
     * given lifetime.
     */
    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        val stringKey = 16552867283365L.toInt()

        val lifetimeDef = lifetime.createNestedDisposable()
        lifetime.addDisplayChangeListener {
            // Display changes are moved onto the event-dispatch thread before the scales are
            // reread.
            UIUtil.invokeLaterIfNeeded {
                updateMonitorScales()
            }
        }

        // Reading the scales before advising means the handler works from the real screen list
        // rather than the empty default.
        updateMonitorScales()

        // Every new scales value triggers a full recomputation for the session.
        monitorScales.advise(lifetime) {
            updateFontMetrics(session)
        }

        val connection = ApplicationManager.getApplication().messageBus.connect(lifetimeDef)
        // Look-and-feel and color-scheme changes can change the UI or editor fonts and hints, so
        // both trigger a full update.
        connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
        connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })

        // Changes to either of these two registry values re-run the full update on the
        // event-dispatch thread.
        Registry.get(decryptString(-63317235, -63314401, stringKey))
            .addListener(object : RegistryValueListener {
                override fun afterValueChanged(value: RegistryValue) {
                    AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
                }
            }, lifetimeDef)

        Registry.get(decryptString(-63317236, -63313016, stringKey))
            .addListener(object : RegistryValueListener {
                override fun afterValueChanged(value: RegistryValue) {
                    AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
                }
            }, lifetimeDef)
    }

    /**
     * Keys the session already has; updateFontMetrics replaces its contents and
     * sendMetricsIfNotYet adds to it.
     */
    private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
    /**
     * Keys waiting for the next queued send; it is emptied right after that send runs.
     */
    private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

    /**
     * Runs only when a registry flag is on (default false) and the graphics font's family matches
     * one of three table entries; any other family is ignored.
     */
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val stringKey = 36084484258211L.toInt()
        if (!Registry.`is`(decryptString(1830953736, -1830960583, stringKey), false)) return
        val font = g.font
        val family = font.family ?: return
        val fontType = when (family) {
            decryptString(1830953783, -1830973729, stringKey) -> FontType.UI
            decryptString(1830953781, -1830971818, stringKey) -> FontType.Editor
            decryptString(1830953782, -1830966156, stringKey) -> FontType.Monospaced
            else -> return
        }
        // The scale comes from the device's default transform, not the graphics' current
        // transform, matching the values read by updateMonitorScales.
        val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
        val antiAliasing = textAntiAliasingHintToLx(g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING))
        val fractionalMetrics = fractionalMetricsEnabled(g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS))
        val key = FontMetricsKey(fontType, font.style, font.size2D, monitorScale, antiAliasing, fractionalMetrics)

        // Emptiness is read before adding, so only the key that starts a new batch queues a task.
        val wasEmpty = scheduledMetricsKeys.isEmpty()
        // A key already waiting returns here, so it is not queued twice.
        if (!scheduledMetricsKeys.add(key)) return

        if (wasEmpty) {
            // The first scheduled key sends every key collected until the queued task runs
            SwingUtilities.invokeLater {
                // Sends while the set is still filled and clears it only afterwards; keys A, B and
                // A arriving before the task runs produce one send covering A and B.
                sendMetricsIfNotYet(session, scheduledMetricsKeys)
                scheduledMetricsKeys.clear()
            }
        }
    }

    /**
     * Rebuilds a font from each key, measures it and fires all new metrics in one event; keys
     * already sent are skipped and only logged at debug level.
     */
    private fun sendMetricsIfNotYet(
        session: RemoteControlSession,
        keys: Collection<FontMetricsKey>
    ) {
        val stringKey = 126739897415131L.toInt()

        val metrics = mutableListOf<FontMetrics>()

        for (key in keys) {
            // add returns false for a key already sent, so marking and the duplicate check happen
            // in one step before measuring.
            if (sentMetricsKeys.add(key)) {
                // The editor family here comes from a table entry, while the full update reads it
                // from the scheme's font preferences.
                val font = when (key.fontType) {
                    FontType.UI -> UIManager.getFont(decryptString(292548426, 292524450, stringKey))
                        .deriveFont(key.style, key.fontSize)
                    FontType.Editor -> EditorColorsManager.getInstance().globalScheme.fontPreferences.let {
                        FontFamilyService.getFont(
                            decryptString(292548429, -292529618, stringKey),
                            it.regularSubFamily, it.boldSubFamily, key.style, key.fontSize
                        )
                    }

                    FontType.Monospaced -> UIManager.getFont(decryptString(292548425, 292534907, stringKey))
                        .deriveFont(key.style, key.fontSize)
                }
                // The transform is rebuilt as a uniform scale from the key's Float scale, so the
                // scale passes through Float precision.
                val monitorScale = key.monitorScale.toDouble()
                val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
                val aaHint = key.antiAliasing.toAwtHint()
                val fmHint = key.fractionalMetrics.fractionalMetricsAwtHint()
                val metric = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, aaHint, fmHint)
                logger.info(decryptString(292548424, 292549824, stringKey) + key)
                metrics.add(metric)
            } else if (logger.isDebugEnabled) {
                logger.debug(
                    decryptString(292548423, 292534684, stringKey) + key +
                        decryptString(292548422, 292536301, stringKey),
                    null
                )
            }
        }
        // No event is fired when every key in the batch was already sent.
        if (metrics.isNotEmpty()) {
            session.additionalFontMetrics.fire(metrics)
        }
    }

    /**
     * For each scale, always adds the common hint pair, and adds extra pairs when UI and editor
     * hints differ. An editor font with both hints differing gives three per scale: (editor AA,
     * editor FM), (UI AA, UI FM) and (UI AA, editor FM). A UI font with only FM differing gives
     * (UI AA, UI FM) and (UI AA, editor FM); monospaced always gives one.
     */
    private fun collectMetrics(
        monitorScales: List<Double>,
        editorAAHint: Any,
        uiAAHint: Any,
        editorFMHint: Any,
        uiFMHint: Any,
        fontType: FontType,
        font: Font,
        fontStyle: Int,
        fontSize: Float
    ): List<FontMetrics> {
        val result = mutableListOf<FontMetrics>()
        for (monitorScale in monitorScales) {
            val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)

            //common case
            val aaHint1 = if (fontType == FontType.Editor) editorAAHint else uiAAHint
            val fmHint1 = if (fontType == FontType.Editor) editorFMHint else uiFMHint
            result.add(
                captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint1, fmHint1)
            )

            //rare case - custom hints, UI antialiasing with the other fractional metrics hint
            if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
                (fontType == FontType.Editor && editorAAHint != uiAAHint)
            ) {
                val aaHint2 = uiAAHint
                val fmHint2 = if (fontType == FontType.Editor) uiFMHint else editorFMHint
                result.add(
                    captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint2, fmHint2)
                )
            }

            //rare case - custom hints, UI antialiasing with editor fractional metrics
            if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
                val aaHint2 = uiAAHint
                val fmHint2 = editorFMHint
                result.add(
                    captureMetrics(fontType, font, fontStyle, fontSize, transform, aaHint2, fmHint2)
                )
            }
        }
        return result
    }

    /**
     * Runs only when a registry flag is on (default false), then resets sentMetricsKeys to exactly
     * the keys just published so later requests skip them; scheduledMetricsKeys is left as it is.
     */
    private fun updateFontMetrics(session: RemoteControlSession) {
        if (Registry.`is`(decryptString(599452603, 599454366, 74847795638565L.toInt()), false)) {
            val properties = getTextRenderingProperties()
            session.textRenderingProperties.set(properties)
            sentMetricsKeys.clear()
            for (metric in properties.fontMetrics) {
                sentMetricsKeys.add(metric.key)
            }
        }
    }

    companion object {
        /**
         * Seven values applied by character position modulo 7 while the pool is split.
         */
        private val PACKED_MASK = intArrayOf(34, 36, 56, 114, 81, 13, 116)

        /**
         * A 256-entry table indexed by the low byte of an entry's first character.
         */
        private val KEY_TABLE = intArrayOf(
            137, 153, 88, 141, 170, 48, 234, 159, 75, 5, 145, 177, 181, 91, 223, 97,
            207, 124, 237, 82, 51, 130, 55, 117, 246, 191, 255, 247, 72, 40, 41, 238,
            62, 231, 93, 24, 209, 233, 146, 180, 112, 201, 150, 119, 87, 56, 31, 11,
            198, 133, 166, 79, 101, 107, 15, 169, 70, 210, 57, 20, 102, 35, 129, 152,
            26, 58, 106, 251, 218, 30, 248, 219, 7, 171, 9, 50, 144, 47, 29, 1,
            213, 6, 116, 32, 100, 13, 59, 229, 23, 212, 142, 27, 200, 104, 22, 99,
            61, 39, 111, 143, 68, 226, 73, 156, 123, 131, 242, 204, 138, 36, 245, 89,
            221, 114, 199, 77, 154, 94, 194, 108, 53, 19, 44, 240, 185, 121, 4, 165,
            122, 21, 241, 16, 10, 125, 74, 236, 253, 208, 164, 148, 83, 183, 175, 190,
            43, 103, 192, 110, 224, 151, 182, 76, 135, 95, 162, 54, 98, 34, 202, 63,
            12, 203, 232, 17, 178, 215, 65, 147, 222, 71, 80, 173, 163, 174, 214, 244,
            86, 64, 3, 225, 189, 168, 139, 120, 167, 52, 196, 155, 109, 2, 33, 211,
            160, 25, 243, 134, 115, 193, 113, 66, 128, 186, 176, 42, 249, 140, 46, 126,
            81, 230, 187, 195, 239, 45, 136, 252, 37, 105, 14, 217, 118, 179, 205, 67,
            206, 188, 38, 0, 216, 127, 157, 197, 250, 227, 149, 235, 28, 172, 90, 60,
            92, 96, 254, 184, 132, 220, 161, 69, 158, 8, 85, 84, 49, 18, 78, 228
        )

        /**
         * Two unpack calls fill consecutive slots of one 45-slot table, the second starting at the
         * index the first returns.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(45).also { strings ->
            val next = unpackStrings("", 70, 109, strings, 0)
            unpackStrings("", 2, 93, strings, next)
        }

        /**
         * Parallel to encodedStrings; each slot is filled on its first decode and reused
         * afterwards.
         */
        private val decodedStrings = arrayOfNulls<String>(45)

        // Splits a pool of length-prefixed entries into the table, starting at startIndex; returns the next free index
        private fun unpackStrings(
            packed: String,
            firstLength: Int,
            seed: Int,
            target: Array<String?>,
            startIndex: Int
        ): Int {
            var index = startIndex
            var offset = 0
            var length = firstLength
            while (true) {
                // Each entry's characters are XORed with seed xor PACKED_MASK[j % 7], so the mask
                // repeats every seven characters.
                val chars = packed.substring(offset, offset + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (seed xor PACKED_MASK[j % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                offset += length
                // After each entry, the next pool character gives the following entry's length,
                // and unpacking stops once the offset reaches the end of the pool.
                if (offset >= packed.length) return index
                length = packed[offset].code
                offset++
            }
        }

        // Decodes a table entry on first use and caches the result
        private fun decryptString(selector: Int, salt: Int, methodKey: Int): String {
            // Selector xor methodKey xor a constant, cut to 16 bits, picks the slot; the same
            // selector under a different methodKey picks a different slot, and any result of 45 or
            // more is out of range.
            val index = (selector xor methodKey xor 0xffff9ab4.toInt()) and 0xffff
            // A cached hit returns at once, so the salt of any later call for that slot has no
            // effect.
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The table value chosen by the first character is subtracted from two bytes of salt
            // xor methodKey, and each result is wrapped into 0..255 to form the starting even and
            // odd keys.
            val tableKey = KEY_TABLE[chars[0].code and 0xff]
            val mixed = salt xor methodKey
            var evenKey = (mixed and 0xff) - tableKey
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions keep separate running keys; after each character the key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so every
            // output depends on the earlier decoded characters of the same parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interning and caching ensure that each slot is decoded at most once per successful
            // call.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
