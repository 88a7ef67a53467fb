/*
 * Measures character advance widths on the host and pushes them to a remote control session, so
 * that text laid out from them gets the host's widths. initialize hooks display, look-and-feel,
 * editor color scheme and two registry-value changes to updateFontMetrics, which, when a registry
 * flag is on, publishes a full RemoteTextRenderingProperties snapshot and records its keys in
 * sentMetricsKeys. onMisSizedTextRendering queues keys taken from a Graphics2D into
 * scheduledMetricsKeys and sends them in one batch on a later event-queue turn through
 * sendMetricsIfNotYet, which measures only keys not yet sent. All string constants come from the
 * companion's decodeString.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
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
import sun.java2d.SunGraphicsEnvironment
import kotlin.math.roundToInt

private val logger: Logger = logger<ThinClientFontMetricsReporter>()

class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
    // JBR accessor that supplies both the FontMetrics lookup for a font and render context and the
    // per-code-point advance width read from it.
    private val fontMetricsAccessor = JBR.getFontMetricsAccessor()

    // Used only for its screenDevices, whose default transforms give the per-monitor scale
    // factors.
    private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

    // Sorted, distinct horizontal scale factors of all screens, starting empty; initialize advises
    // it so that every new value rebuilds the snapshot.
    private val monitorScales = Property(emptyList<Double>())

    // Keys whose metrics the session already has, either from the last full snapshot or from
    // additional sends; sendMetricsIfNotYet uses it to skip repeats.
    private val sentMetricsKeys: MutableSet<FontMetricsKey> = mutableSetOf()

    // Keys waiting for the pending invokeLater batch; an empty set means no batch is scheduled,
    // which is how onMisSizedTextRendering decides whether to schedule one.
    private val scheduledMetricsKeys: MutableSet<FontMetricsKey> = mutableSetOf()

    // Only scaleX of each screen's default transform is kept. Example: screens at 2.0, 1.0 and 2.0
    // give [1.0, 2.0].
    private fun updateMonitorScales() {
        this.monitorScales.value = graphicsEnvironment.screenDevices
            .map { it.defaultConfiguration.defaultTransform.scaleX }
            .distinct()
            .sorted()
    }

    // Ten percent larger than the base size, rounded to the nearest whole point: 13f gives 14.3,
    // so 14f; 12f gives 13.2, so 13f.
    private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
        return (baseUiFontSize * 1.1f).roundToInt().toFloat()
    }

    // Font size plus font style combinations that are typically used
    private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> =
        listOf(
            Pair(aiPanelDefaultFontSize(baseUiFontSize), Font.PLAIN),
            Pair(baseUiFontSize, Font.BOLD),
            Pair(baseUiFontSize, Font.PLAIN),
            Pair(baseUiFontSize - 1f, Font.PLAIN),
            Pair(baseUiFontSize - 2f, Font.PLAIN),
            Pair(baseUiFontSize - 4f, Font.PLAIN),
        )

    // Builds a FontRenderContext from the transform and both hints, then reads advance widths for
    // code points 0 through 127 and for one Chinese and one Korean glyph. It packs them with a key
    // made of font type, style, size, scaleX and the converted hints. The same key shape is built
    // in onMisSizedTextRendering and decoded back in sendMetricsIfNotYet, so those conversions
    // must stay in step with this one.
    private fun captureMetrics(
        fontType: FontType,
        font: Font,
        fontStyle: Int,
        fontSize: Float,
        transform: AffineTransform,
        antialiasingHint: Any,
        fractionalMetricsHint: Any,
    ): FontMetrics {
        val fontContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)

        val fontMetrics = fontMetricsAccessor.getMetrics(font, fontContext)

        // 128 entries, indexed directly by code point, so array index equals the ASCII code,
        // control characters included.
        val latinCharacterAdvances = (0..127).map {
            fontMetricsAccessor.codePointWidth(fontMetrics, it)
        }.toFloatArray()

        // Advance widths of common CJK glyphs
        val fontWithFallback = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
        // Only editor fonts are wrapped with UIUtil's fallback, so their CJK widths come from
        // whichever font can show those glyphs. UI and monospaced fonts are measured as they are.
        val fontMetricsForCJK = fontMetricsAccessor.getMetrics(fontWithFallback, fontContext)
        // 0x4E00 is the first CJK Unified Ideograph and 0xAC00 the first precomposed Hangul
        // syllable; one width each stands in for the whole script.
        val zhCharacterAdvance = fontMetricsAccessor.codePointWidth(fontMetricsForCJK, 0x4E00)
        val koCharacterAdvance = fontMetricsAccessor.codePointWidth(fontMetricsForCJK, 0xAC00)

        val characterAdvances = CharacterAdvances(
            latinCharacterAdvances,
            zhCharacterAdvance,
            koCharacterAdvance
        )

        // The key stores scale as a Float and the hints in their converted form, not as the AWT
        // hint objects.
        return FontMetrics(
            FontMetricsKey(
                fontType,
                fontStyle,
                fontSize,
                transform.scaleX.toFloat(),
                textAntiAliasingHintToLx(antialiasingHint),
                fractionalMetricsEnabled(fractionalMetricsHint)
            ),
            characterAdvances
        )
    }

    // Returns one to three entries per scale, in scale order. Editor fonts with both hint pairs
    // differing give editor AA+FM, UI AA+FM, and UI AA with editor FM. Editor fonts with only one
    // pair differing give the first two. UI fonts whose FM hints differ give UI AA with UI FM and
    // then with editor FM. Monospaced fonts, and any type whose hints all match, give one.
    // Example: two scales and an editor font with both pairs differing give six entries. An empty
    // scale list gives an empty result.
    private fun captureMetricsForScales(
        scales: List<Double>,
        editorAAHint: Any,
        uiAAHint: Any,
        editorFMHint: Any,
        uiFMHint: Any,
        fontType: FontType,
        font: Font,
        fontStyle: Int,
        fontSize: Float,
    ): List<FontMetrics> {
        val mutableList = mutableListOf<FontMetrics>()
        for (scale in scales) {
            val transform = AffineTransform.getScaleInstance(scale, scale)

            // Monospaced fonts share the UI hints; only Editor uses the editor pair.
            val antialiasingHint = if (fontType == FontType.Editor) editorAAHint else uiAAHint
            val fractionalMetricsHint = if (fontType == FontType.Editor) editorFMHint else uiFMHint

            // Metrics for the hints matching the font type
            mutableList.add(
                captureMetrics(
                    fontType,
                    font,
                    fontStyle,
                    fontSize,
                    transform,
                    antialiasingHint,
                    fractionalMetricsHint
                )
            )

            // Also report metrics for other possible hint combinations
            // for this particular font, style, size and scale

            val differAAHints = editorAAHint != uiAAHint
            // Hint objects are compared with equals, so distinct but equal values count as the
            // same.
            val differFMHints = editorFMHint != uiFMHint

            // Second capture, always with the UI antialiasing hint: editor fonts pair it with the
            // UI FM hint, UI fonts pair it with the editor FM hint. Monospaced fonts never get
            // here through the FM test.
            if ((fontType != FontType.Monospaced && differFMHints) || (fontType == FontType.Editor && differAAHints)) {
                val otherFractionalMetricsHint = if (fontType == FontType.Editor) uiFMHint else editorFMHint

                mutableList.add(
                    captureMetrics(
                        fontType,
                        font,
                        fontStyle,
                        fontSize,
                        transform,
                        uiAAHint,
                        otherFractionalMetricsHint
                    )
                )
            }

            // Third capture covers UI antialiasing with editor fractional metrics, a pairing the
            // second capture gives editor fonts only when the FM hints are equal.
            if (fontType == FontType.Editor && differAAHints && differFMHints) {
                val otherFractionalMetricsHint = editorFMHint

                mutableList.add(
                    captureMetrics(
                        fontType,
                        font,
                        fontStyle,
                        fontSize,
                        transform,
                        uiAAHint,
                        otherFractionalMetricsHint
                    )
                )
            }
        }
        // Callers concatenate these lists, so entry order follows scale order and then the capture
        // order above.
        return mutableList
    }

    // Reads the current editor and UI hints and monitor scales, then builds three metric groups in
    // turn: UI typography, editor and monospace. Each group is measured only when the live font's
    // name or family equals a decoded expected value; otherwise it is logged and left empty. The
    // groups are joined in that order into the returned properties.
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // Long literal truncated to its low 32 bits by toInt; it is the seed for every
        // decodeString call in this method.
        val stringKey = 114919818177204L.toInt()

        val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
        val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)

        val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
        val editorFractionalMetricsHint = UISettings.getEditorFractionalMetricsHint()

        val scales = monitorScales.value

        // One info line with both hint pairs and the scale list used for this snapshot.
        logger.info(
            decodeString(621796080 - 28086, -621796080 + 26670, stringKey) +
                textAntiAliasingHintToLx(uiAntialiasingHint) +
                decodeString(621796080 - 28083, 621796080 - 41971, stringKey) +
                fractionalMetricsEnabled(uiFractionalMetricsHint) +
                decodeString(621796080 - 28084, -621796080 + 27843, stringKey) +
                textAntiAliasingHintToLx(editorAntialiasingHint) +
                decodeString(621796080 - 28081, 621796080 - 34458, stringKey) +
                fractionalMetricsEnabled(editorFractionalMetricsHint) +
                decodeString(621796080 - 28082, -621796080 + 40065, stringKey) + scales
        )

        val uiFont = UIManager.getFont(decodeString(621796080 - 28095, -621796080 + 33317, stringKey))

        // A UI font with an unexpected name skips typography metrics entirely rather than
        // measuring it.
        val typographyMetrics = if (uiFont.name != decodeString(621796080 - 28096, 621796080 - 25628, stringKey)) {
            logger.info(decodeString(621796080 - 28091, -621796080 + 53703, stringKey))
            emptyList()
        } else {
            // Six size/style pairs from the base size. Example: base 13 gives 14 plain, 13 bold,
            // 13 plain, 12, 11 and 9 plain.
            val fontSizes = typicallyUsedFontVariants(baseUiFontSize = uiFont.size2D)

            // The inner uiFont shadows the outer one with the variant's style and size; the log
            // below uses the outer font's name.
            val fontMetrics = fontSizes.flatMap { (size, style) ->
                val uiFont = uiFont.deriveFont(style, size)
                captureMetricsForScales(
                    scales,
                    editorAntialiasingHint,
                    uiAntialiasingHint,
                    editorFractionalMetricsHint,
                    uiFractionalMetricsHint,
                    FontType.UI,
                    uiFont,
                    style,
                    size
                )
            }

            logger.info(
                buildString {
                    append(decodeString(621796080 - 28093, -621796080 + 47751, stringKey))
                    append(uiFont.name)
                    append(decodeString(621796080 - 28094, 621796080 - 53758, stringKey))
                    // Logs the distinct sizes actually measured, read back from the result keys.
                    append(
                        fontMetrics.map { it.key.fontSize }.distinct()
                    )
                }
            )

            fontMetrics
        }

        val editorFontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences

        val editorFontFamily = editorFontPreferences.fontFamily

        // Same gate as for the UI font: an unexpected global editor family yields no editor
        // metrics.
        val editorMetrics = if (editorFontFamily != decodeString(621796080 - 28090, -621796080 + 46155, stringKey)) {
            logger.info(decodeString(621796080 - 28102, 621796080 - 34678, stringKey))
            emptyList()
        } else {
            // A set, so equal sizes collapse. Example: editor 13, UI 13 and AI panel 14 give {13,
            // 14}.
            val fontSizes = setOf(
                editorFontPreferences.getSize2D(editorFontFamily),
                uiFont.size2D,
                aiPanelDefaultFontSize(baseUiFontSize = uiFont.size2D)
            )

            val regularSubFamily = editorFontPreferences.regularSubFamily
            val boldSubFamily = editorFontPreferences.boldSubFamily

            // Styles 0 to 3 are AWT's PLAIN, BOLD, ITALIC and BOLD|ITALIC; FontFamilyService picks
            // the regular or bold sub-family for each. The total is sizes × 4 × scales × up to
            // three hint combinations.
            val fontMetrics = fontSizes.flatMap { size ->
                (0..3).flatMap { style ->
                    val editorFont = FontFamilyService.getFont(editorFontFamily, regularSubFamily, boldSubFamily, style, size)

                    captureMetricsForScales(
                        scales,
                        editorAntialiasingHint,
                        uiAntialiasingHint,
                        editorFractionalMetricsHint,
                        uiFractionalMetricsHint,
                        FontType.Editor,
                        editorFont,
                        style,
                        size
                    )
                }
            }

            logger.info(
                buildString {
                    append(decodeString(621796080 - 28104, -621796080 + 35882, stringKey))
                    append(editorFontFamily)
                    append(decodeString(621796080 - 28101, -621796080 + 41157, stringKey))
                    append(fontSizes)
                }
            )

            fontMetrics
        }

        // Fixed-width UI font, checked by name the same way as the UI font above.
        val uiFixedWidthFont = UIManager.getFont(decodeString(621796080 - 28099, -621796080 + 26139, stringKey))

        val monospaceMetrics = if (uiFixedWidthFont.name != decodeString(621796080 - 28100, 621796080 - 52044, stringKey)) {
            logger.info(decodeString(621796080 - 28098, -621796080 + 47517, stringKey))
            emptyList()
        } else {
            // Only this one size in plain style is measured, and as Monospaced it gets exactly one
            // hint combination per scale.
            val monospaceFontSize = uiFixedWidthFont.size2D

            val fontMetrics = captureMetricsForScales(
                scales,
                editorAntialiasingHint,
                uiAntialiasingHint,
                editorFractionalMetricsHint,
                uiFractionalMetricsHint,
                FontType.Monospaced,
                uiFixedWidthFont,
                Font.PLAIN,
                monospaceFontSize
            )

            logger.info(
                buildString {
                    append(decodeString(621796080 - 28097, -621796080 + 28775, stringKey))
                    append(
                        monospaceFontSize
                    )
                }
            )

            fontMetrics
        }

        // UI hints come first, then editor hints, both converted; the metrics list is the three
        // groups joined in order.
        return RemoteTextRenderingProperties(
            textAntiAliasingHintToLx(uiAntialiasingHint),
            fractionalMetricsEnabled(uiFractionalMetricsHint),
            textAntiAliasingHintToLx(editorAntialiasingHint),
            fractionalMetricsEnabled(editorFractionalMetricsHint),
            typographyMetrics + editorMetrics + monospaceMetrics
        )
    }

    // Scales are filled before advising, so any run of the handler sees real monitor scales
    // instead of the initial empty list. Every trigger below ends in updateFontMetrics, which
    // returns without doing anything when its registry flag is off.
    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        val stringKey = 8385471908979L.toInt()

        // Message-bus connection and registry listeners are tied to this child disposable, so
        // ending the lifetime removes them.
        val disposable = lifetime.createNestedDisposable()

        // Display changes recompute the scales on the event thread; only a new list then reaches
        // updateFontMetrics, through the monitorScales advice.
        addDisplayChangeListener(lifetime) {
            UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
        }

        updateMonitorScales()

        monitorScales.advise(lifetime) {
            updateFontMetrics(session)
        }

        val messageBusConnection = ApplicationManager.getApplication().messageBus.connect(disposable)

        // A look-and-feel change can replace the UIManager fonts, so the snapshot is rebuilt.
        messageBusConnection.subscribe(LafManagerListener.TOPIC, LafManagerListener {
            updateFontMetrics(session)
        })

        // The editor font family and sizes live in the global color scheme, so scheme changes
        // rebuild the snapshot.
        messageBusConnection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
            updateFontMetrics(session)
        })

        // Registry listeners move the rebuild onto the event thread, because AppUIUtil.invokeOnEdt
        // does that and the other triggers also run there.
        Registry.get(decodeString(-1695783660 + 26318, 1695783660 - 17487, stringKey)
        ).addListener(object: RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt {
                    updateFontMetrics(session)
                }
            }
        }, disposable)

        Registry.get(decodeString(-1695783660 + 26319, 1695783660 - 27661, stringKey)
        ).addListener(object: RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt {
                    updateFontMetrics(session)
                }
            }
        }, disposable)
    }

    // Active only while a registry flag is on (default false). It maps the Graphics2D font family
    // to a FontType by three decoded names and ignores any other family. The key is built from the
    // font style and size, the device scale and the current rendering hints. The first key added
    // to an empty queue schedules a single invokeLater; later new keys join that batch, and
    // duplicates are dropped. Example: keys A, B, A in one turn give one send for {A, B}.
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val stringKey = 91748920588031L.toInt()

        if (Registry.`is`(decodeString(170784210 + 15259, -170784210 - 34887, stringKey), false)) {
            val font = g.font

            val fontType = when (font.family) {
                decodeString(170784210 + 15232, -170784210 - 25353, stringKey) -> FontType.UI

                decodeString(170784210 + 15230, -170784210 - 5863, stringKey) -> FontType.Editor

                decodeString(170784210 + 15233, 170784210 + 13190, stringKey) -> FontType.Monospaced

                else -> return
            }

            val style = font.style
            val fontSize = font.size2D

            // The scale comes from the device configuration's default transform, not from g's own
            // transform, so it matches the monitor scales used in snapshots.
            val monitorScale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
            val antialiasingHint = textAntiAliasingHintToLx(g.getRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING))
            val fractionalMetricsHint = fractionalMetricsEnabled(g.getRenderingHint(
                RenderingHints.KEY_FRACTIONALMETRICS
            ))

            val fontMetricsKey = FontMetricsKey(
                fontType = fontType,
                style = style,
                fontSize = fontSize,
                monitorScale = monitorScale,
                antiAliasing = antialiasingHint,
                fractionalMetrics = fractionalMetricsHint
            )

            // Must be read before add, since adding the first key makes the set non-empty.
            val shouldScheduleSendingMetrics = scheduledMetricsKeys.isEmpty()

            if (scheduledMetricsKeys.add(fontMetricsKey)) {
                if (shouldScheduleSendingMetrics) {
                    SwingUtilities.invokeLater {
                        // Sends the batch, then empties the set, so the next new key schedules a
                        // fresh batch.
                        sendMetricsIfNotYet(session, scheduledMetricsKeys)
                        scheduledMetricsKeys.clear()
                    }
                }
            }
        }
    }

    // Each key is added to sentMetricsKeys before it is measured, so only keys not already present
    // are rebuilt and measured. UI and monospaced fonts are derived from UIManager fonts; editor
    // fonts come from FontFamilyService with a decoded family and the global scheme's
    // sub-families. Key hints are converted back to AWT form, and all new metrics go out in a
    // single fire, or none when every key was already sent.
    private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
        val stringKey = 94893085744085L.toInt()

        val fontMetricsToSend = mutableListOf<FontMetrics>()

        for (key in keys) {
            if (sentMetricsKeys.add(key)) {
                val font = when (key.fontType) {
                    FontType.UI -> UIManager
                        .getFont(decodeString(-78248790 - 59437, 78248790 + 64484, stringKey))
                        .deriveFont(key.style, key.fontSize)

                    FontType.Editor -> {
                        val globalEditorFontPreferences = EditorColorsManager.getInstance()
                            .globalScheme
                            .fontPreferences
                        FontFamilyService.getFont(
                            decodeString(-78248790 - 59440, 78248790 + 58135, stringKey),
                            globalEditorFontPreferences.regularSubFamily,
                            globalEditorFontPreferences.boldSubFamily,
                            key.style,
                            key.fontSize
                        )
                    }

                    FontType.Monospaced -> UIManager
                        .getFont(decodeString(-78248790 - 59436, 78379860 - 64814, stringKey))
                        .deriveFont(key.style, key.fontSize)
                }

                // Uniform scale from the key's stored Float, the same shape captureMetrics uses
                // when snapshotting.
                val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
                val antialiasingHint = key.antiAliasing.toAwtHint()
                val fractionalMetricsHint = key.fractionalMetrics.fractionalMetricsAwtHint()

                val fontMetrics = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)

                logger.info(
                    decodeString(-78248790 - 59435, 78248790 + 49563, stringKey)
                            + key
                )

                fontMetricsToSend.add(fontMetrics)
            }
            else {
                // The guard keeps the message from being built when debug logging is off.
                if (logger.isDebugEnabled) {
                    logger.debug(
                        decodeString(-78248790 - 59450, 78248790 + 50201, stringKey)
                                + key + decodeString(-78248790 - 59449, 78248790 + 49942, stringKey), null)
                }
            }
        }

        if (fontMetricsToSend.isNotEmpty()) {
            session.additionalFontMetrics.fire(fontMetricsToSend)
        }
    }

    /**
     * Updates the text rendering properties.
     */
    private fun updateFontMetrics(session: RemoteControlSession) {
        val stringKey = 37388263600964L.toInt()

        // With the flag off (default false), nothing is published and sentMetricsKeys keeps its
        // current contents.
        if (Registry.`is`(decodeString(-573300180 + 21175, 573300180 + 2942, stringKey), false)) {
            val textRenderingProperties = getTextRenderingProperties()

            session.textRenderingProperties.set(textRenderingProperties)
            // After publishing, sentMetricsKeys holds exactly this snapshot's keys. Keys sent
            // earlier as additional metrics are dropped from it and will be measured again if
            // requested.
            sentMetricsKeys.clear()

            for (fontMetric in textRenderingProperties.fontMetrics) {
                sentMetricsKeys.add(fontMetric.key)
            }
        }
    }

    private companion object {
        /**
         * 256 entries, indexed by the low byte of an encoded string's first char, giving the shift
         * that decodeString subtracts from both key bytes.
         */
        private val STRING_KEY_TABLE = intArrayOf(
            154, 31, 93, 127, 77, 125, 7, 254, 41, 212,
            146, 251, 122, 168, 135, 68, 100, 209, 113, 84,
            133, 115, 114, 20, 148, 39, 187, 161, 235, 8,
            227, 74, 190, 58, 69, 218, 40, 48, 105, 51,
            3, 46, 228, 94, 98, 200, 249, 163, 54, 166,
            129, 220, 222, 78, 199, 188, 184, 83, 225, 29,
            118, 240, 253, 234, 111, 226, 171, 223, 88, 91,
            9, 144, 123, 214, 181, 174, 219, 196, 79, 28,
            172, 237, 64, 185, 75, 55, 156, 213, 15, 131,
            90, 145, 108, 119, 23, 236, 158, 216, 169, 130,
            16, 42, 37, 92, 116, 14, 18, 153, 21, 242,
            26, 175, 210, 245, 186, 157, 252, 19, 56, 95,
            121, 198, 203, 132, 128, 87, 217, 33, 138, 27,
            60, 211, 57, 36, 2, 81, 32, 221, 201, 72,
            112, 25, 173, 140, 246, 231, 35, 170, 229, 164,
            43, 189, 73, 10, 106, 109, 76, 191, 230, 239,
            96, 5, 80, 34, 124, 159, 22, 45, 71, 255,
            139, 233, 63, 66, 179, 197, 44, 82, 142, 102,
            110, 180, 205, 101, 141, 1, 117, 85, 177, 207,
            47, 202, 149, 192, 208, 244, 143, 11, 4, 12,
            165, 178, 167, 61, 215, 49, 155, 241, 65, 194,
            17, 162, 134, 250, 147, 152, 13, 30, 89, 232,
            6, 53, 103, 99, 183, 136, 86, 38, 176, 120,
            248, 238, 70, 97, 150, 62, 182, 224, 137, 50,
            160, 52, 59, 195, 0, 151, 107, 247, 204, 206,
            193, 243, 67, 104, 24, 126
        )

        /**
         * Seven values, cycled by char index modulo 7 while unpacking segments.
         */
        private val SEGMENT_MASKS = intArrayOf(94, 34, 22, 80, 79, 80, 69)

        /**
         * Filled once when the companion initializes; decodedStrings has the same 45 slots and
         * caches each decoded result by slot.
         */
        private val encodedStrings: Array<String?> = readEncodedStrings()

        private val decodedStrings = arrayOfNulls<String>(45)

        // Splits the packed data into length-prefixed segments and unmasks each one
        private fun readEncodedStrings(): Array<String?> {
            // 45 slots, matching decodedStrings; each segment unpacked fills the next slot in
            // order.
            val strings = arrayOfNulls<String>(45)
            var count = 0
            var data = ""
            // The first segment's length comes from the char code of 'F' rather than from the
            // data; every later length is read from the char just before its segment.
            var segmentLength = 'F'.code
            // Starts at -1 because each pass increments before reading, which also steps over the
            // length char of later segments.
            var position = -1
            var mask = 40
            var secondPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    // Each char is XORed with mask XOR SEGMENT_MASKS[index % 7]. Example: index 8
                    // with mask 40 uses SEGMENT_MASKS[1] = 34, and 40 xor 34 = 10.
                    chars[index] = (chars[index].code xor (mask xor SEGMENT_MASKS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // More data means another segment, whose length is the current char. Otherwise the
                // first exhaustion switches once to the second part, with mask 45 and a segment
                // length of 2, and the second exhaustion returns the filled array.
                if (position < data.length) {
                    segmentLength = data[position].code
                } else if (!secondPart) {
                    data = ""
                    segmentLength = 2
                    position = -1
                    mask = 45
                    secondPart = true
                } else {
                    return strings
                }
            }
        }

        /**
         * Decodes one of the packed strings: [index] and [seed] select the slot, [key] and [seed] the mask.
         * Decoded strings are cached.
         */
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // Slot is index XOR seed XOR a fixed constant, cut to 16 bits, and must fall in 0 to
            // 44.
            val slot = (index xor seed xor 0xffffc78d.toInt()) and 0xffff
            // A cached result is returned whatever key is passed, so a slot always yields its
            // first decoding.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
            val mixed = key xor seed
            // Low byte of key XOR seed minus the table shift, wrapped into 0 to 255. Example: byte
            // 16 and shift 200 give -184, then 72.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // Same for the second byte, which feeds the odd-position key.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each char, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded char, so every key
            // depends on the earlier decoded chars of the same parity. Example rotation: 1 becomes
            // 32.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached, so later calls for this slot skip decoding.
            val result = String(chars).intern()
            decodedStrings[slot] = result
            return result
        }
    }
}
