/*
 * Measures text for the UI, editor and monospaced fonts at each distinct monitor scale and sends
 * the results, along with the current anti-aliasing and fractional-metrics settings, to a remote
 * control session. initialize wires display, look-and-feel, editor-color and registry listeners to
 * updateFontMetrics, which rebuilds the whole set through getTextRenderingProperties and records
 * the sent keys in sentMetricsKeys. During painting, onMisSizedTextRendering collects keys into
 * scheduledMetricsKeys and posts one batch to sendMetricsIfNotYet. sendMetricsIfNotYet measures
 * only keys missing from sentMetricsKeys and fires them as additional metrics. Every measurement
 * passes through captureScaledMetrics and captureMetrics, and shown strings are read through the
 * companion's decryptString.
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
 * Implements the initialize and onMisSizedTextRendering hooks of
 * ThinClientFontMetricsReporterBase; the two key sets below are the state shared between full
 * updates and on-demand sends.
 */
internal class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
    /**
     * Supplies getMetrics and codePointWidth, which captureMetrics uses for all measurements.
     */
    private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
    /**
     * Used only to enumerate screen devices in updateMonitorScales.
     */
    private val graphicsEnvironment: SunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
    /**
     * Starts empty; until updateMonitorScales fills it, captureScaledMetrics has no scales to
     * iterate and returns no metrics. initialize resends everything when it changes.
     */
    private val monitorScales = Property(emptyList<Double>())

    /**
     * Keys whose metrics the session already holds: replaced wholesale by updateFontMetrics and
     * extended by sendMetricsIfNotYet.
     */
    private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
    /**
     * Keys reported during painting that wait for the posted batch; an empty set means no batch is
     * pending.
     */
    private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

    /**
     * Takes the horizontal scale of each screen's default transform, deduplicated and sorted, e.g.
     * screens at 2.0, 1.0 and 2.0 give [1.0, 2.0].
     */
    private fun updateMonitorScales() {
        monitorScales.value = graphicsEnvironment.screenDevices
            .map { it.defaultConfiguration.defaultTransform.scaleX }
            .distinct()
            .sorted()
    }

    /**
     * Rounds 110% of the base size to a whole number: 13f gives 14.3, stored as 14f; 12f gives
     * 13.2, stored as 13f.
     */
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.1f).roundToInt().toFloat()

    /**
     * For a base of 13f this yields 14 plain, 13 bold, 13 plain, 12 plain, 11 plain and 9 plain.
     */
    private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
        // Font size and style pairs commonly used across the UI.
        return listOf(
            aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
            baseUiFontSize to Font.BOLD,
            baseUiFontSize to Font.PLAIN,
            (baseUiFontSize - 1) to Font.PLAIN,
            (baseUiFontSize - 2) to Font.PLAIN,
            (baseUiFontSize - 4) to Font.PLAIN,
        )
    }

    /**
     * Builds a FontRenderContext from the transform and hints, measures code points 0 to 127 on
     * the given font, and measures one CJK and one Hangul code point on a fallback-aware font. The
     * key copies type, style, size, the transform's scaleX and the hints converted to model
     * values.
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
        val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

        val metrics = fontMetricsAccessor.getMetrics(font, context)
        // The array index is the code point, so advancesMap[65] holds the width of 'A'.
        val advancesMap = FloatArray(128) { ascii -> fontMetricsAccessor.codePointWidth(metrics, ascii) }
        // Shadows the parameter after the ASCII widths are taken, so only the two wide-glyph
        // widths come from the fallback-aware editor font; other types reuse the same font.
        val font = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
        val fallbackMetrics = fontMetricsAccessor.getMetrics(font, context)
        
        return FontMetrics(
            FontMetricsKey(
                fontType,
                fontStyle,
                fontSize,
                transform.scaleX.toFloat(),
                antialiasingHint.textAntiAliasingHintToLx(),
                fractionalMetricsHint.fractionalMetricsEnabled(),
            ),
            CharacterAdvances(
                advancesMap,
                fontMetricsAccessor.codePointWidth(fallbackMetrics, 0x4E00),  // 一 U+4E00
                fontMetricsAccessor.codePointWidth(fallbackMetrics, 0xAC00),  // 가 U+AC00
            )
        )
    }

    /**
     * Reads the UI and editor anti-aliasing and fractional-metrics hints, then gathers metrics for
     * three groups: UI, editor and monospaced. Each group is empty, with a log line, when its
     * current font does not match a fixed name.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // Passed as the mask to every decryptString call in this method.
        val stringKey = 28376981954953L.toInt()
        val uiAAHint = AntialiasingType.getKeyForCurrentScope(false)
        val uiFMHint = AppUIUtil.getAdjustedFractionalMetricsValue()

        val editorAAHint = AntialiasingType.getKeyForCurrentScope(true)
        val editorFMHint = UISettings.editorFractionalMetricsHint

        val scales = monitorScales.value

        // Both anti-aliasing hints are asserted non-null here, before captureScaledMetrics applies
        // its own !! to them.
        val textAntialiasingUi = uiAAHint!!.textAntiAliasingHintToLx()
        val fractionalMetricsEnabledUi = uiFMHint.fractionalMetricsEnabled()

        val textAntialiasingEditor = editorAAHint!!.textAntiAliasingHintToLx()
        val fractionalMetricsEnabledForEditor = editorFMHint.fractionalMetricsEnabled()

        // Logs the four resolved rendering settings and the current scale list.
        logger.info(decryptString(-133036050 + 23779, 133036050 - 4272, stringKey) + textAntialiasingUi
                + decryptString(-133036050 + 23784, -133036050 + 18779, stringKey) + fractionalMetricsEnabledUi
                + decryptString(-133036050 + 23785, -133036050 + 29868, stringKey) + textAntialiasingEditor
                + decryptString(-133036050 + 23782, 133036050 - 1704, stringKey) + fractionalMetricsEnabledForEditor
                + decryptString(-133036050 + 23783, 133036050 + 541, stringKey) + scales)

        // The UI font comes from UIManager; its size2D also drives the editor size set below.
        val uiLaf = UIManager.getFont(decryptString(-133036050 + 23788, -133036050 + 28321, stringKey))
        val uiFontMetrics = run {
            // When the UI font name differs, no UI metrics are produced; the client then depends
            // on on-demand sends for UI text.
            if (uiLaf.name != decryptString(-133036050 + 23789, -133036050 + 23358, stringKey)) {
                logger.info(decryptString(-133036050 + 23792, -133036050 + 7769, stringKey))
                return@run emptyList<FontMetrics>()
            }
            // Each of the six size and style pairs expands to one to three captures per scale, as
            // chosen in captureScaledMetrics.
            typicallyUsedFontVariants(uiLaf.size2D).flatMap { (resultFontSize, style) ->
                val uiFont = uiLaf.deriveFont(style, resultFontSize)

                captureScaledMetrics(
                    scales,
                    editorAAHint, uiAAHint,
                    editorFMHint, uiFMHint,
                    FontType.UI, uiFont, style, resultFontSize
                )
            }.also {
                // Only the distinct font sizes are logged, not every captured key.
                val list = it.map { x -> x.key.fontSize }.distinct()
                logger.info(decryptString(-133036050 + 23786, 133036050 - 23971, stringKey) + uiLaf.name
                        + decryptString(-133036050 + 23787, 133036050 - 28297, stringKey) + list)
            }
        }

        val editorFontMetrics = run {
            val colorsScheme = EditorColorsManager.getInstance().globalScheme
            val fontPrefs = colorsScheme.fontPreferences

            val fontFamily = fontPrefs.fontFamily
            // Editor metrics are produced only for one family; any other configured family yields
            // an empty list.
            if (fontFamily != decryptString(-133036050 + 23791, 133036050 - 5267, stringKey)) {
                logger.info(decryptString(-133036050 + 23763, -133036050 + 5417, stringKey))
                return@run emptyList<FontMetrics>()
            }

            // As a set, equal sizes collapse: editor 13, UI 13 and an AI size of 14 give {13, 14}.
            val fontSizes = setOf(fontPrefs.getSize2D(fontFamily), uiLaf.size2D, aiPanelDefaultFontSize(uiLaf.size2D))
            val regularSubFamily = fontPrefs.regularSubFamily
            val boldSubFamily = fontPrefs.boldSubFamily

            // Styles 0 to 3 are PLAIN, BOLD, ITALIC and BOLD|ITALIC, since Font.PLAIN is 0, BOLD
            // is 1 and ITALIC is 2.
            fontSizes.flatMap { resultFontSize ->
                (Font.PLAIN..(Font.BOLD + Font.ITALIC)).flatMap { style ->
                    val editorFont = FontFamilyService.getFont(
                        fontFamily,
                        regularSubFamily,
                        boldSubFamily,
                        style,
                        resultFontSize,
                    )

                    captureScaledMetrics(
                        scales,
                        editorAAHint, uiAAHint,
                        editorFMHint, uiFMHint,
                        FontType.Editor, editorFont, style, resultFontSize
                    )
                }
            }.also {
                logger.info(decryptString(-133036050 + 23765, 133036050 - 3615, stringKey) + fontFamily
                        + decryptString(-133036050 + 23762, -133036050 + 13619, stringKey) + fontSizes)
            }
        }

        // Monospaced metrics use one font at its own size, with style 0 recorded in the key.
        val monospacedFontMetrics = run {
            val monospaced = UIManager.getFont(decryptString(-133036050 + 23768, -133036050 + 11518, stringKey))
            val resultFontSize = monospaced.size2D

            if (monospaced.name != decryptString(-133036050 + 23769, 133036050 - 22130, stringKey)) {
                logger.info(decryptString(-133036050 + 23767, 133036050 - 23886, stringKey))
                return@run emptyList<FontMetrics>()
            }

            captureScaledMetrics(scales, editorAAHint, uiAAHint, editorFMHint, uiFMHint, FontType.Monospaced, monospaced, 0, resultFontSize)
                .also {
                    logger.info(decryptString(-133036050 + 23766, 133036050 - 16680, stringKey) + resultFontSize)
                }
        }

        // The combined list becomes the new content of sentMetricsKeys in updateFontMetrics.
        return RemoteTextRenderingProperties(
            textAntialiasingUi,
            fractionalMetricsEnabledUi,
            textAntialiasingEditor,
            fractionalMetricsEnabledForEditor,
            uiFontMetrics + editorFontMetrics + monospacedFontMetrics,
        )
    }

    /**
     * Scales are read once before the advise below, so the first full update sees the current
     * screens rather than the empty start value.
     */
    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        val stringKey = 86847715778810L.toInt()
        // Ends with the lifetime; the message bus connection and both registry listeners detach
        // through it.
        val disposable = lifetime.createNestedDisposable()
        // Display changes re-read the scales on the event thread; a changed list then reaches the
        // advise handler below.
        addDisplayChangeListener(lifetime) { UIUtil.invokeLaterIfNeeded { updateMonitorScales() } }
        updateMonitorScales()

        monitorScales.advise(lifetime) {
            updateFontMetrics(session)
        }

        val messageBus = ApplicationManager.getApplication().messageBus.connect(disposable)
        messageBus.subscribe(LafManagerListener.TOPIC, LafManagerListener {
            updateFontMetrics(session)
        })
        messageBus.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
            updateFontMetrics(session)
        })

        // Changes to either of two registry values trigger a full resend, posted to the event
        // thread.
        Registry.get(decryptString(817876800 + 22141, -817876800 - 30123, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
            }
        }, disposable)

        Registry.get(decryptString(817876800 + 22140, -817876800 - 23596, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
            }
        }, disposable)
    }

    /**
     * Does nothing while the registry flag is off, leaving sentMetricsKeys untouched. Otherwise it
     * replaces the session's properties, then resets sentMetricsKeys to exactly the keys just
     * sent, so later on-demand requests for those keys are skipped.
     */
    private fun updateFontMetrics(session: RemoteControlSession) {
        val stringKey = 55841388421855L.toInt()
        if (Registry.`is`(decryptString(1776391710 - 11888, 1776391710 - 15354, stringKey), false)) {
            val textRenderingProperties = getTextRenderingProperties()
            session.textRenderingProperties.set(textRenderingProperties)
            sentMetricsKeys.clear()
            textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
        }
    }

    /**
     * Builds a key from the graphics' font, device scale and rendering hints. Fonts whose family
     * matches none of the three names are ignored. Each new key joins the pending set, and only
     * the first key of a batch posts the send.
     */
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val stringKey = 107721634921340L.toInt()
        if (!Registry.`is`(decryptString(439870920 - 42896, 439870920 - 37570, stringKey), false)) return

        val font = g.font
        val fontType = when (font.family) {
            decryptString(439870920 - 42947, 439870920 - 47882, stringKey) -> FontType.Editor
            decryptString(439870920 - 42945, -439870920 + 39774, stringKey) -> FontType.UI
            decryptString(439870920 - 42946, -439870920 + 44084, stringKey) -> FontType.Monospaced
            else -> return
        }
        val fontStyle = font.style
        val fontSize = font.size2D

        val transform = g.deviceConfiguration.defaultTransform
        // Only scaleX enters the key, matching what updateMonitorScales and captureMetrics record.
        val monitorScale = transform.scaleX.toFloat()
        val antialiasingHint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
        val antiAliasing = antialiasingHint.textAntiAliasingHintToLx()
        val fractionalMetricsHint = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
        val fractionalMetrics = fractionalMetricsHint.fractionalMetricsEnabled()
        val metricsKey = FontMetricsKey(
            fontType, fontStyle, fontSize,
            monitorScale, antiAliasing, fractionalMetrics
        )
        // Emptiness is checked before the add: only the call that adds to an empty set posts a
        // batch, and later keys ride along with it.
        val needsUpdate = scheduledMetricsKeys.isEmpty()
        // A key already pending returns without scheduling anything.
        if (!scheduledMetricsKeys.add(metricsKey)) return

        if (needsUpdate) {
            // The first scheduled key posts a single send for all keys collected until it runs.
            SwingUtilities.invokeLater {
                sendMetricsIfNotYet(session, scheduledMetricsKeys)
                // Cleared after the send, so the next key reported starts a new batch.
                scheduledMetricsKeys.clear()
            }
        }
    }

    /**
     * Measures every key that is not yet in sentMetricsKeys: it rebuilds the font from current
     * settings plus the key's style and size, and rebuilds the scale and AWT hints from the key.
     * Keys already sent are only debug-logged. All new metrics go out in a single event.
     */
    private fun sendMetricsIfNotYet(session: RemoteControlSession, scheduledMetricsKeys: Collection<FontMetricsKey>) {
        val stringKey = 109865365095208L.toInt()
        val newAdditionalMetrics = mutableListOf<FontMetrics>()
        scheduledMetricsKeys.forEach { metricsKey ->
            if (sentMetricsKeys.add(metricsKey)) {
                val font = when (metricsKey.fontType) {
                    FontType.UI -> {
                        UIManager.getFont(decryptString(-101710320 + 49222, 101710320 - 48299, stringKey))
                            .deriveFont(metricsKey.style, metricsKey.fontSize)
                    }
                    FontType.Editor -> {
                        val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
                        // The editor font is built from a fixed family name combined with the
                        // currently configured sub-families.
                        FontFamilyService.getFont(
                            decryptString(-101710320 + 49217, -101710320 + 52442, stringKey),
                            fontPrefs.regularSubFamily,
                            fontPrefs.boldSubFamily,
                            metricsKey.style,
                            metricsKey.fontSize,
                        )
                    }
                    FontType.Monospaced -> {
                        UIManager.getFont(decryptString(-101710320 + 49221, -101710320 + 49582, stringKey))
                            .deriveFont(metricsKey.style, metricsKey.fontSize)
                    }
                }
                val monitorScale = metricsKey.monitorScale.toDouble()
                // The key stores a single scale, so the transform is rebuilt as a uniform scale.
                val transform = AffineTransform.getScaleInstance(monitorScale, monitorScale)
                val antialiasingHint = metricsKey.antiAliasing.toAwtHint()
                val fractionalMetricsHint = metricsKey.fractionalMetrics.fractionalMetricsAwtHint()

                val metrics = captureMetrics(
                    metricsKey.fontType,
                    font,
                    metricsKey.style,
                    metricsKey.fontSize,
                    transform,
                    antialiasingHint, fractionalMetricsHint,
                )
                logger.info(decryptString(-101710320 + 49220, -101710320 + 50599, stringKey) + metricsKey)
                newAdditionalMetrics.add(metrics)
            } else {
                // The guard avoids building the message when debug logging is off.
                if (logger.isDebugEnabled) logger.debug(decryptString(-101710320 + 49227, -101710320 + 49963, stringKey) + metricsKey
                        + decryptString(-101710320 + 49226, 101710320 - 38527, stringKey), null)
            }
        }

        // No event fires when every key was already sent.
        if (newAdditionalMetrics.isNotEmpty()) {
            session.additionalFontMetrics.fire(newAdditionalMetrics)
        }
    }

    /**
     * Captures per scale, first with the hints belonging to the font type: editor hints for
     * Editor, UI hints otherwise. Worked cases per scale: Monospaced gives one capture; UI with
     * differing fractional hints gives (uiAA, uiFM) and (uiAA, editorFM); Editor with both hints
     * differing gives (editorAA, editorFM), (uiAA, uiFM) and (uiAA, editorFM).
     */
    private fun captureScaledMetrics(
        scales: List<Double>,
        editorAAHint: Any?, uiAAHint: Any?,
        editorFMHint: Any, uiFMHint: Any,
        fontType: FontType, font: Font, fontStyle: Int, fontSize: Float
    ): List<FontMetrics> {
        val result = mutableListOf<FontMetrics>()
        scales.forEach { monitorScale ->
            val scaleTransform = AffineTransform.getScaleInstance(monitorScale, monitorScale)

            // Monospaced and UI fonts share the UI hints.
            val aaHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
            val fmHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint
            result.add(captureMetrics(
                fontType, font, fontStyle, fontSize,
                scaleTransform,
                aaHint!!, fmHint,
            ))

            // Also capture the combinations with the UI anti-aliasing hint where UI and editor hints differ.
            if ((fontType != FontType.Monospaced && editorFMHint != uiFMHint) ||
                (fontType == FontType.Editor && editorAAHint != uiAAHint)) {
                result.add(captureMetrics(
                    fontType, font, fontStyle, fontSize,
                    scaleTransform,
                    uiAAHint!!, if (fontType == FontType.Editor) uiFMHint else editorFMHint,
                ))
            }

            // Adds the mixed case where the UI anti-aliasing is paired with the editor
            // fractional-metrics hint.
            if (fontType == FontType.Editor && editorAAHint != uiAAHint && editorFMHint != uiFMHint) {
                result.add(captureMetrics(
                    fontType, font, fontStyle, fontSize,
                    scaleTransform,
                    uiAAHint!!, editorFMHint,
                ))
            }
        }
        return result
    }

    private companion object {
        /**
         * Holds 45 entries filled by unpackStrings in init; decryptString reads them by index.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls(45)
        /**
         * Per-index cache of decoded strings; a null entry means not decoded yet.
         */
        private val decryptedStrings: Array<String?> = arrayOfNulls(45)

        /**
         * decryptString indexes this table with the low byte of an entry's first character to get
         * a shift for both starting keys.
         */
        private val keyTable = intArrayOf(
            255, 150, 220, 165, 52, 27, 8, 85, 147, 211,
            54, 149, 66, 21, 194, 81, 160, 3, 19, 228,
            62, 190, 78, 53, 108, 103, 122, 1, 209, 240,
            192, 121, 187, 183, 235, 178, 230, 41, 229, 94,
            38, 86, 123, 157, 44, 198, 96, 166, 23, 233,
            105, 14, 144, 236, 130, 65, 185, 18, 120, 31,
            46, 43, 239, 138, 119, 24, 238, 226, 49, 39,
            35, 231, 184, 37, 16, 171, 63, 221, 177, 142,
            232, 208, 137, 203, 126, 106, 182, 36, 207, 179,
            91, 77, 152, 5, 140, 159, 219, 176, 169, 224,
            11, 186, 205, 254, 158, 104, 243, 197, 64, 248,
            22, 218, 34, 155, 87, 60, 90, 125, 244, 109,
            146, 215, 174, 2, 200, 222, 51, 237, 162, 118,
            204, 225, 173, 68, 12, 191, 40, 168, 47, 128,
            141, 57, 80, 88, 6, 131, 74, 110, 111, 84,
            101, 113, 251, 92, 20, 249, 161, 28, 83, 216,
            4, 242, 115, 127, 72, 227, 181, 175, 9, 223,
            30, 71, 136, 56, 170, 134, 252, 189, 246, 0,
            156, 145, 98, 250, 172, 112, 234, 107, 97, 114,
            100, 193, 25, 29, 13, 48, 195, 67, 7, 217,
            55, 129, 89, 124, 143, 42, 201, 26, 17, 163,
            116, 79, 151, 50, 76, 69, 202, 82, 102, 70,
            132, 117, 73, 61, 164, 153, 75, 59, 148, 167,
            45, 15, 213, 212, 154, 93, 253, 245, 95, 210,
            188, 99, 139, 241, 32, 10, 247, 206, 133, 180,
            58, 33, 135, 196, 214, 199,
        )

        init {
            // unpackStrings returns the next free slot, and the second call continues filling from
            // there.
            val next = unpackStrings("", 70, 93, 0)
            unpackStrings("", 2, 101, next)
        }

        // Splits a packed string into length-prefixed entries and removes their first xor layer.
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
            val mixes = intArrayOf(76, 37, 124, 119, 72, 73, 36)
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                // Within the packed string, each entry occupies length characters.
                val chars = packed.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // Each character is xored with key xored with mixes[index % 7], so the mix
                    // pattern repeats every seven characters.
                    chars[index] = (chars[index].code xor (key xor mixes[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                encryptedStrings[count++] = String(chars).intern()
                position += length
                // Returns the count of slots filled once the packed string is used up.
                if (position >= packed.length) return count
                // The character after an entry holds the next entry's length.
                length = packed[position].code
                position++
            }
        }

        // Strings are stored encrypted and decoded lazily on first use.
        private fun decryptString(selector: Int, seed: Int, mask: Int): String {
            // Xors the selector with the mask and a constant and keeps the low 16 bits; the result
            // must fall within the 45 table slots.
            val index = (selector xor mask xor 0xffff855bL.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val shift = keyTable[chars[0].code and 0xff]
                // The low byte of seed xor mask starts the key for even positions, and the next
                // byte starts the key for odd positions. Each is reduced by the table shift and
                // wrapped back into 0 to 255.
                val seedBits = seed xor mask
                var evenKey = (seedBits and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seedBits and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character, its key is rotated right by 3 within 8 bits and
                        // xored with the decoded character; for example, a key of 0x10 becomes
                        // 0x02 before that xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Cached, so later calls with the same index skip decoding and return the same
                // interned string.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
