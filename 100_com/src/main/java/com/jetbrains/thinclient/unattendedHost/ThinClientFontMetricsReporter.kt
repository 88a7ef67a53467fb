/*
 * Measures glyph advance widths of the host's UI, editor and monospaced fonts and publishes them
 * to a RemoteControlSession, so the remote side can lay out text with matching widths. initialize
 * subscribes to display, look-and-feel, color-scheme and two registry changes, and each one
 * rebuilds the full RemoteTextRenderingProperties through getTextRenderingProperties and marks its
 * keys as sent. onMisSizedTextRendering adds on-demand requests: it turns a Graphics2D's font and
 * hints into a FontMetricsKey and queues it, and one Swing event later sendMetricsIfNotYet
 * captures and fires only the keys not yet sent. monitorScales, sentMetricsKeys and
 * scheduledMetricsKeys are the state shared by these paths, and captureMetrics is the single place
 * where widths are actually measured.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.diagnostic.debug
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
import sun.java2d.SunGraphicsEnvironment
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager

internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
    /**
     * Runtime accessor used for both getMetrics and codePointWidth, so every advance comes from
     * the same measuring path.
     */
    private val fontMetricsAccessor: FontMetricsAccessor = JBR.getFontMetricsAccessor()
    /**
     * Used only to enumerate the screen devices when monitor scales are refreshed.
     */
    private val graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
    /**
     * Distinct, ascending horizontal scale factors of all screens; initialize advises it so any
     * change re-sends the full metric set.
     */
    private val monitorScales = Property<List<Double>>(emptyList())
    /**
     * Keys whose metrics the session already holds; updateFontMetrics replaces it wholesale and
     * sendMetricsIfNotYet extends it, so a key is not captured twice between full updates.
     */
    private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
    /**
     * Keys requested since the last flush; a non-empty set means a flush is already queued on the
     * event queue.
     */
    private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

    /**
     * Only scaleX of each device's default transform is read; screens at 2.0, 1.0 and 2.0 give
     * [1.0, 2.0].
     */
    private fun updateMonitorScales() {
        monitorScales.value = graphicsEnv.screenDevices
            .map { it.defaultConfiguration.defaultTransform.scaleX }
            .distinct()
            .sorted()
    }

    /**
     * Rounds to a whole size: a 13f base gives 13 * 1.1 = 14.3, stored as 14f.
     */
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = Math.round(baseUiFontSize * 1.1f).toFloat()

    /**
     * Only the first entry is rounded; the rest are plain offsets from the base, so 13f yields
     * (14, PLAIN), (13, BOLD), (13, PLAIN), (12, PLAIN), (11, PLAIN), (9, PLAIN).
     */
    private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
        // AI Panel font:
        aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
        baseUiFontSize to Font.BOLD,
        baseUiFontSize to Font.PLAIN,
        (baseUiFontSize - 1) to Font.PLAIN,
        (baseUiFontSize - 2) to Font.PLAIN,
        (baseUiFontSize - 4) to Font.PLAIN,
    )

    /**
     * Measures code points 0 to 127 with the given font unchanged, then one CJK and one Hangul
     * advance that stand for all glyphs of those scripts; the key stores the scale as a float and
     * the hints in their converted form.
     */
    private fun captureMetrics(
        fontType: FontType, realFont: Font, style: Int, fontSize: Float, transform: AffineTransform, antialiasingHint: Any, fractionalMetricsHint: Any
    ): FontMetrics {
        // The transform carries the monitor scale, so advances come out in device space for that
        // scale.
        val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
        val fontMetrics = fontMetricsAccessor.getMetrics(realFont, fontRenderContext)
        // Collect latin metrics of font as-is
        val latinAdvance = FloatArray(128) { codeUnit ->
            fontMetricsAccessor.codePointWidth(fontMetrics, codeUnit)
        }
        // For non-latin symbols, use font with fallback
        val fontForBMP = if (fontType === FontType.Editor) {
            // Only Editor fonts are measured through the fallback-capable font for the non-Latin
            // samples; UI and monospaced fonts use the font itself.
            UIUtil.getFontWithFallback(realFont)
        } else {
            realFont
        }
        val fontForBMPMetrics = fontMetricsAccessor.getMetrics(fontForBMP, fontRenderContext)
        // U+4E00 is the first CJK Unified Ideograph and U+AC00 the first Hangul syllable.
        val cjkAdvance = fontMetricsAccessor.codePointWidth(fontForBMPMetrics, 0x4E00)
        val koreanAdvance = fontMetricsAccessor.codePointWidth(fontForBMPMetrics, 0xAC00)

        return FontMetrics(
            FontMetricsKey(fontType, style, fontSize, transform.scaleX.toFloat(), textAntiAliasingHintToLx(antialiasingHint), fractionalMetricsEnabled(fractionalMetricsHint)),
            CharacterAdvances(latinAdvance, cjkAdvance, koreanAdvance)
        )
    }

    /**
     * Per scale, the first entry uses the hints of the font's own type, where only Editor counts
     * as editor and Monospaced uses the UI hints. Extra entries cover other hint combinations. An
     * Editor font whose antialiasing and fractional hints both differ gives three entries per
     * scale, six for scales [1.0, 2.0]. A Monospaced font always gives exactly one per scale.
     */
    private fun captureScaledMetrics(scales: List<Double>, editorAAHint: Any, uiAAHint: Any, editorFMHint: Any, uiFMHint: Any, fontType: FontType, font: Font, style: Int, fontSize: Float): List<FontMetrics> {
        return buildList {
            scales.forEach { monitorScale ->
                val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
                add(captureMetrics(
                    fontType, font, style, fontSize, transform, if (fontType === FontType.Editor) editorAAHint else uiAAHint, if (fontType === FontType.Editor) editorFMHint else uiFMHint
                ))
                // Also capture with the UI antialiasing hint and the other fractional metrics hint when the hints differ
                if ((fontType !== FontType.Monospaced && editorFMHint != uiFMHint) || (fontType === FontType.Editor && editorAAHint != uiAAHint)) {
                    // For UI fonts this pairs the UI antialiasing with the editor fractional hint;
                    // for Editor fonts it pairs both UI hints.
                    add(captureMetrics(
                        fontType, font, style, fontSize, transform, uiAAHint, if (fontType === FontType.Editor) uiFMHint else editorFMHint
                    ))
                }
                // antialiasingHint hint and fractional metrics hint don't match exactly for editor
                if (fontType === FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
                    // Covers the remaining Editor mix of UI antialiasing with the editor
                    // fractional hint, needed only when both hint kinds differ.
                    add(captureMetrics(
                        fontType, font, style, fontSize, transform, uiAAHint, editorFMHint
                    ))
                }
            }
        }
    }

    /**
     * Reads the current UI and editor hints, logs them, then builds three metric lists that are
     * each captured only when the font name matches its string-table entry and are otherwise
     * empty; they are returned concatenated in UI, editor, monospaced order.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // Key shared by every decodeString call in this method.
        val stringKey = 11545941014218L.toInt()
        val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(/*is editor=*/false)
        val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
        val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(/*is editor=*/true)
        val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()
        // One snapshot of the scales is used for all three lists, so they agree even if the
        // property changes meanwhile.
        val monitorScales = monitorScales.value
        val uiAntiAliasing = textAntiAliasingHintToLx(uiAntialiasingHint)
        val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
        val editorAntiAliasing = textAntiAliasingHintToLx(editorAntialiasingHint)
        val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)

        logger.info(decodeString(1068875850 + 41617, -1068875850 - 23004, stringKey) + uiAntiAliasing +
                    decodeString(1068875850 + 41618, -1068875850 - 20656, stringKey) + uiFractionalMetrics +
                    decodeString(1068875850 + 41619, 1068875850 + 22192, stringKey) + editorAntiAliasing +
                    decodeString(1068875850 + 41620, -1068875850 - 34966, stringKey) + editorFractionalMetrics +
                    decodeString(1068875850 + 41621, 1068875850 + 34278, stringKey) + monitorScales)

        val baseUiFont = UIManager.getFont(decodeString(1068875850 + 41606, -1068875850 - 33063, stringKey))
        // UI metrics are captured only when the base UI font's name equals the table entry;
        // otherwise nothing is measured for the UI type.
        val uiFontMetrics = if (baseUiFont.name == decodeString(1068875850 + 41607, -1068875850 - 30542, stringKey)) {
            // Collect font metrics for various UI font variants
            val uiMetricsList = typicallyUsedFontVariants(baseUiFont.size2D).flatMap { (fontSize, fontStyle) ->
                val font = baseUiFont.deriveFont(fontStyle, fontSize)
                captureScaledMetrics(
                    monitorScales, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.UI, font, fontStyle, fontSize
                )
            }
            // Sizes are logged without repeats, since bold and plain variants share a size.
            val fontSizes = uiMetricsList.map { it.key.fontSize }.distinct()
            logger.info(decodeString(1068875850 + 41608, 1068875850 + 39853, stringKey) + baseUiFont.name +
                        decodeString(1068875850 + 41609, -1068875850 - 30214, stringKey) + fontSizes)
            uiMetricsList
        } else {
            logger.info(decodeString(1068875850 + 41610, -1068875850 - 27601, stringKey))
            emptyList()
        }

        val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
        val editorFontFamilyName = fontPreferences.fontFamily
        // Editor metrics depend on the global scheme's family name matching the table entry, not
        // on the UI font.
        val editorMetricsList = if (editorFontFamilyName == decodeString(1068875850 + 41613, -1068875850 - 24079, stringKey)) {
            val defaultFontSize = fontPreferences.getSize2D(editorFontFamilyName)
            // A set drops repeated sizes: editor 13, UI 13 and panel size 14 give {13, 14}.
            val fontSizesOfInterest = setOf(defaultFontSize, baseUiFont.size2D, aiPanelDefaultFontSize(baseUiFont.size2D))
            val regularSubFamily = fontPreferences.regularSubFamily
            val boldSubFamily = fontPreferences.boldSubFamily
            val result = fontSizesOfInterest.flatMap { fontSize ->
                (Font.PLAIN..Font.BOLD + Font.ITALIC).flatMap { fontStyle ->
                    val font = FontFamilyService.getFont(editorFontFamilyName, regularSubFamily, boldSubFamily, fontStyle, fontSize)
                    captureScaledMetrics(
                        monitorScales, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Editor, font, fontStyle, fontSize
                    )
                }
            }
            logger.info(decodeString(1068875850 + 41599, -1068875850 - 35495, stringKey) + editorFontFamilyName +
                        decodeString(1068875850 + 41600, -1068875850 - 24730, stringKey) + fontSizesOfInterest)
            result
        } else {
            logger.info(decodeString(1068875850 + 41601, -1068875850 - 26082, stringKey))
            emptyList()
        }

        val baseMonospacedFont = UIManager.getFont(decodeString(1068875850 + 41602, 1068875850 + 33197, stringKey))
        val baseMonospacedSize = baseMonospacedFont.size2D
        // Only the plain style at the base monospaced size is captured here; other sizes or styles
        // reach the session through onMisSizedTextRendering.
        val monospacedFontMetrics = if (baseMonospacedFont.name == decodeString(1068875850 + 41603, 1068875850 + 17453, stringKey)) {
            val metricsList = captureScaledMetrics(
                monitorScales, editorAntialiasingHint, uiAntialiasingHint, editorFractionalMetricsHint, uiFractionalMetricsHint, FontType.Monospaced, baseMonospacedFont, Font.PLAIN, baseMonospacedSize
            )
            logger.info(decodeString(1068875850 + 41604, -1068875850 - 45545, stringKey) + baseMonospacedSize)
            metricsList
        } else {
            logger.info(decodeString(1068875850 + 41605, 1068875850 + 17211, stringKey))
            emptyList()
        }

        // updateFontMetrics takes the keys of this combined list as the new set of already-sent
        // keys.
        return RemoteTextRenderingProperties(
            uiAntiAliasing,
            uiFractionalMetrics,
            editorAntiAliasing,
            editorFractionalMetrics,
            uiFontMetrics + editorMetricsList + monospacedFontMetrics
        )
    }

    /**
     * Sets the initial monitor scales before advising the property, so the first recompute already
     * sees real scales. Every listener is bound to the lifetime, either directly or through the
     * nested disposable.
     */
    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        val stringKey = 42688219265856L.toInt()
        // Owns the message-bus connection and both registry listeners, so they are removed when
        // the lifetime ends.
        val nestedDisposable = lifetime.createNestedDisposable()
        addDisplayChangeListener(lifetime) {
            // Moves the scale refresh onto the event dispatch thread whatever thread reported the
            // display change.
            UIUtil.invokeLaterIfNeeded {
                updateMonitorScales()
            }
        }
        updateMonitorScales()
        monitorScales.advise(lifetime) {
            updateFontMetrics(session)
        }

        // Look-and-feel and color-scheme changes can alter fonts or hints, so both trigger a full
        // recompute.
        application.messageBus.connect(nestedDisposable).also {
            it.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
            it.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })
        }
        // Changes to either registry value named from the table also trigger a full recompute.
        Registry.get(decodeString(539353050 - 45196, 539353050 - 44588, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                updateFontMetrics(session)
            }
        }, nestedDisposable)
        Registry.get(decodeString(539353050 - 45195, 539353050 - 44097, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                updateFontMetrics(session)
            }
        }, nestedDisposable)
    }

    /**
     * Does nothing unless the table-named registry flag is on (default false). It derives a key
     * from the graphics context and queues it, and only a fresh key arriving while the queue is
     * empty schedules a flush, so one event-queue pass covers a burst of requests.
     */
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val stringKey = 39448976359865L.toInt()
        if (!Registry.`is`(decodeString(-298184250 - 64530, 298184250 + 47350, stringKey), false)) return

        // Parse font to determine family
        val font = g.font

        // Convert family to FontType
        val fontType = when (font.family) {
            decodeString(-298184250 - 64571, 298184250 + 49247, stringKey) -> FontType.UI
            decodeString(-298184250 - 64572, -298184250 - 54897, stringKey) -> FontType.Monospaced
            // Any family not matched above returns without queuing, since its metrics could not be
            // rebuilt.
            decodeString(-298184250 - 64573, -298184250 - 45220, stringKey) -> FontType.Editor
            else -> return // unknown font => unknown metrics
        }

        val style = font.style
        val fontSize = font.size2D

        // Parse transform to determine monitorScale
        val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()

        // Parse antialiasingHint hint
        val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
        val antiAliasing = textAntiAliasingHintToLx(antialiasingHint)

        // Parse fractional metrics hint
        val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
        val fractionalMetrics = fractionalMetricsEnabled(fractionalMetricsHint)

        val neededMetrics = FontMetricsKey(fontType, style, fontSize, monitorScale, antiAliasing, fractionalMetrics)
        // Read before add, so only the transition from empty to non-empty schedules a flush.
        val wasEmpty = scheduledMetricsKeys.isEmpty()
        // A key already queued since the last flush is dropped here.
        if (!scheduledMetricsKeys.add(neededMetrics)) return

        if (wasEmpty) {
            SwingUtilities.invokeLater {
                // The flush reads the queued set directly and clears it afterwards, so the next
                // request schedules a new flush.
                sendMetricsIfNotYet(session, scheduledMetricsKeys)
                scheduledMetricsKeys.clear()
            }
        }
    }

    /**
     * Marks each key as sent before capturing it, rebuilds the font from current settings,
     * converts the stored hints back to AWT form and measures. All new metrics go out in one fire;
     * nothing is fired when every key was already sent.
     */
    private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
        val stringKey = 35435967852434L.toInt()
        val newFontMetrics = buildList {
            for (key in keys) {
                if (!sentMetricsKeys.add(key)) {
                    logger.debug {
                        decodeString(-1807324230 + 20462, 1807324230 - 30243, stringKey) + key +
                            decodeString(-1807324230 + 20463, 1807324230 - 6307, stringKey)
                    }
                    continue
                }

                // The font is rebuilt from the key's type rather than taken from the requesting
                // graphics context.
                val realFont = when (key.fontType) {
                    FontType.UI -> {
                        UIManager.getFont(decodeString(-1807324230 + 20459, 1807324230 - 16824, stringKey)).deriveFont(key.style, key.fontSize)
                    }
                    FontType.Editor -> {
                        val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
                        // Uses the table-named family with the current scheme's regular and bold
                        // sub-families.
                        FontFamilyService.getFont(decodeString(-1807324230 + 20456, -1807324230 + 25423, stringKey), fontPreferences.regularSubFamily, fontPreferences.boldSubFamily, key.style, key.fontSize)
                    }
                    FontType.Monospaced -> {
                        UIManager.getFont(decodeString(-1807324230 + 20460, -1807324230 + 20739, stringKey)).deriveFont(key.style, key.fontSize)
                    }
                }
                // Uniform scaling by the stored factor mirrors the transform captureScaledMetrics
                // uses.
                val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
                val antialiasingHint = toAwtHint(key.antiAliasing)
                val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)
                val metrics = captureMetrics(key.fontType, realFont, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)
                logger.info(decodeString(-1807324230 + 20461, 1807324230 - 21903, stringKey) + key)
                add(metrics)
            }
        }

        if (newFontMetrics.isNotEmpty()) {
            session.additionalFontMetrics.fire(newFontMetrics)
        }
    }

    /**
     * Runs only when the table-named registry flag is on (default false). After sending,
     * sentMetricsKeys holds exactly the keys just sent, so keys sent earlier on demand are
     * forgotten and can be captured again.
     */
    private fun updateFontMetrics(session: RemoteControlSession) {
        if (Registry.`is`(decodeString(-855887100 + 57725, 855756030 + 51372, 90056018428089L.toInt()), false)) {
            val properties = getTextRenderingProperties()
            session.textRenderingProperties.set(properties)
            sentMetricsKeys.clear()
            sentMetricsKeys.addAll(properties.fontMetrics.map { it.key })
        }
    }

    private companion object {
        /**
         * Seven values cycled by character position while segments are unpacked.
         */
        private val SEGMENT_KEYS = intArrayOf(16, 89, 26, 119, 84, 31, 19)

        /**
         * 256 entries, indexed by the low byte of a stored entry's first character to pick that
         * entry's starting key.
         */
        private val CHAR_KEYS = intArrayOf(
            100, 173, 210, 246, 222, 198, 35, 104, 135, 91,
            106, 185, 179, 1, 191, 180, 21, 38, 2, 117,
            95, 225, 81, 253, 227, 4, 139, 137, 112, 190,
            24, 183, 122, 121, 94, 15, 67, 154, 133, 213,
            142, 8, 46, 181, 195, 53, 59, 47, 102, 175,
            101, 65, 239, 247, 132, 207, 199, 216, 147, 229,
            223, 171, 204, 98, 201, 254, 153, 212, 79, 241,
            169, 48, 240, 165, 140, 114, 211, 36, 186, 150,
            182, 138, 184, 130, 88, 32, 242, 80, 174, 221,
            228, 44, 193, 12, 37, 83, 200, 50, 3, 40,
            252, 125, 27, 6, 13, 151, 23, 170, 115, 145,
            217, 203, 123, 231, 178, 192, 77, 55, 86, 64,
            31, 224, 87, 128, 10, 157, 90, 30, 119, 168,
            18, 143, 63, 206, 234, 52, 120, 33, 25, 28,
            162, 146, 19, 136, 250, 96, 85, 164, 196, 166,
            54, 161, 16, 226, 66, 72, 29, 7, 73, 233,
            26, 214, 105, 49, 14, 141, 20, 230, 89, 107,
            68, 93, 58, 69, 39, 124, 22, 71, 99, 156,
            202, 75, 62, 220, 251, 9, 245, 144, 43, 205,
            188, 219, 172, 0, 34, 236, 167, 218, 108, 155,
            163, 45, 131, 126, 5, 187, 109, 82, 57, 134,
            127, 159, 41, 255, 249, 111, 17, 232, 235, 42,
            76, 78, 158, 177, 176, 215, 208, 244, 56, 92,
            238, 61, 129, 74, 237, 148, 160, 103, 116, 149,
            194, 51, 110, 248, 197, 152, 243, 11, 84, 70,
            60, 118, 209, 189, 97, 113
        )

        /**
         * Fixed at 45 entries; decodeString indices must fall within this range or the array
         * access throws.
         */
        private val encryptedStrings = arrayOfNulls<String>(45)
        private val decodedStrings = arrayOfNulls<String>(45)

        /**
         * The second call appends after the entries stored by the first, using the count it
         * returned as its start index.
         */
        init {
            val count = unpackStrings("", 'F'.code, 77, 0)
            unpackStrings("", 2, 73, count)
        }

        // Splits a packed blob into length-prefixed segments and stores each unmasked segment
        private fun unpackStrings(blob: String, firstLength: Int, mask: Int, start: Int): Int {
            var count = start
            var offset = 0
            var segmentLength = firstLength
            while (true) {
                val chars = blob.substring(offset, offset + segmentLength).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (mask xor SEGMENT_KEYS[i % 7])).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                offset += segmentLength
                // Ends once the offset reaches the blob's end, so a segment must not run past it.
                if (offset >= blob.length) return count
                segmentLength = blob[offset].code
                offset++
            }
        }

        // Decodes and caches the string table entry selected by the given keys
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of id XOR key XOR 0x1412 select the entry, so different id and
            // key pairs can reach the same cached string.
            val index = (id xor key xor 0x1412) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val charKey = CHAR_KEYS[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even and odd starting keys are the low and second bytes of seed XOR key
                // minus the entry key, wrapped into 0 to 255: a low byte of 16 with entry key 100
                // gives 16 - 100 + 256 = 172.
                var evenKey = (mixed and 0xff) - charKey
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - charKey
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the key right by 3 within a byte and XORs in the character just
                        // produced, so each later character depends on those before it at the same
                        // parity: 172 rotates to 149 before the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached and interned, so later calls for the same index return without repeating
                // the work.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
