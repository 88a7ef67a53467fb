/*
 * Computes character advance widths for the host's UI, editor and monospaced fonts and publishes
 * them, together with the antialiasing and fractional-metrics settings, to a RemoteControlSession.
 * initialize registers listeners for display changes, look-and-feel changes, editor color scheme
 * changes and two registry values; each funnels into updateFontMetrics, which rebuilds the full
 * snapshot and resets sentMetricsKeys to the keys just published. onMisSizedTextRendering handles
 * single requests: it batches keys in scheduledMetricsKeys, and a queued sendMetricsIfNotYet later
 * captures and fires only keys not yet sent. Every measurement goes through captureMetrics, which
 * builds a FontRenderContext from a scale transform and two rendering hints. Lookup keys and log
 * text come from decryptString over a companion-held table.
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
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform

import javax.swing.SwingUtilities
import javax.swing.UIManager

import sun.java2d.SunGraphicsEnvironment

import java.awt.GraphicsEnvironment

import kotlin.math.roundToInt

/**
 * Reports font metrics from the host.
 */
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
    /**
     * Supplies getMetrics and codePointWidth, which every measurement in this class goes through.
     */
    private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
    /**
     * Only screenDevices is read from it, to learn each monitor's scale.
     */
    private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment
    /**
     * Distinct, ascending monitor scale factors; initialize subscribes updateFontMetrics to it, so
     * a change in this list triggers a full recomputation.
     */
    private val monitorScales = Property<List<Double>>(emptyList())

    private fun updateMonitorScales() {
        // Only the horizontal scale of each default transform counts; for example, monitors at
        // 1.0, 2.0 and 1.0 give [1.0, 2.0].
        monitorScales.value = graphicsEnvironment.screenDevices.map { it.defaultConfiguration.defaultTransform.scaleX }.distinct().sorted()
    }

    private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float {
        val k = 1.1f
        // Multiplies by 1.1 and rounds to a whole size: a base of 13 gives 14.3, which becomes 14;
        // a base of 12 gives 13.2, which becomes 13.
        return (baseUiFontSize*k).roundToInt().toFloat()
    }
    private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> {
        // Yields six (size, style) pairs; for a base of 13 they are (14, PLAIN), (13, BOLD), (13,
        // PLAIN), (12, PLAIN), (11, PLAIN) and (9, PLAIN). The list is not deduplicated here.
        return listOf(
            aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN, // AI panel
            baseUiFontSize to Font.BOLD,
            baseUiFontSize to Font.PLAIN,            // Primary UI font
            baseUiFontSize - 1 to Font.PLAIN,
            baseUiFontSize - 2 to Font.PLAIN,
            baseUiFontSize - 4 to Font.PLAIN
        )
    }

    /**
     * Measures one font under one render context and packages the widths with a key that records
     * type, style, size, scale and both text settings.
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
        val intellijFontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)

        // Array index equals code point, so entry 65 is the advance of 'A'; only the 128 ASCII
        // code points are covered.
        val advances = (0..127).map {
            fontMetricsAccessor.codePointWidth(intellijFontMetrics, it)
        }.toFloatArray()

        // For editor fonts, the fallback-capable font is measured so that ideographs the editor
        // font lacks get fallback widths; UI and monospaced fonts are measured as they are.
        val cjkFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
        val cjkIntellijFontMetrics = fontMetricsAccessor.getMetrics(cjkFont, fontRenderContext)

        // U+4E00 (first CJK unified ideograph) and U+AC00 (first Hangul syllable) each stand for
        // their script with a single width.
        val cjkAdvance = fontMetricsAccessor.codePointWidth(cjkIntellijFontMetrics, '\u4E00'.code)
        val hangulAdvance = fontMetricsAccessor.codePointWidth(cjkIntellijFontMetrics, '\uAC00'.code)

        // The key's scale is taken from the transform's scaleX, which is the same quantity
        // onMisSizedTextRendering reads from the device configuration, so the two kinds of keys
        // can compare equal.
        return FontMetrics(
            FontMetricsKey(
                fontType,
                fontStyle,
                fontSize,
                transform.scaleX.toFloat(),
                textAntiAliasingHintToLx(antialiasingHint),
                fractionalMetricsEnabled(fractionalMetricsHint),
            ),
            CharacterAdvances(advances, cjkAdvance, hangulAdvance)
        )
    }

    /**
     * Builds the complete snapshot that updateFontMetrics publishes: the UI and editor text
     * settings plus metrics for the UI, editor and monospaced fonts at every current monitor
     * scale.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // The truncated seed is combined with each id and key inside decryptString for every
        // lookup in this method.
        val seed = 120912056589365L.toInt()
        // The call with false feeds uiHint and the call with true feeds editorHint; the two are
        // later compared to decide which extra combinations get measured.
        val uiHint = AntialiasingType.getKeyForCurrentScope(false)
        val uiFm = AppUIUtil.adjustedFractionalMetricsValue

        val editorHint = AntialiasingType.getKeyForCurrentScope(true)
        val editorFm = UISettings.editorFractionalMetricsHint

        // Read once, so all three lists are measured against the same set of scales.
        val scales = monitorScales.value
        // The !! throws if either scope yields no antialiasing key.
        val uiAntiAliasing = textAntiAliasingHintToLx(uiHint!!)
        val uiFractional = fractionalMetricsEnabled(uiFm)
        val editorAntiAliasing = textAntiAliasingHintToLx(editorHint!!)
        val editorFractional = fractionalMetricsEnabled(editorFm)
        logger.info(decryptString(-137285153, -137272357, seed) + uiAntiAliasing +
                decryptString(-137285160, -137275221, seed) + uiFractional +
                decryptString(-137285159, 137297640, seed) + editorAntiAliasing +
                decryptString(-137285158, -137270869, seed) + editorFractional +
                decryptString(-137285157, -137278546, seed) + scales)

        val uiFont = UIManager.getFont(decryptString(-137285164, -137290281, seed))
        // Metrics are captured only when the UI font's name matches one specific name; any other
        // UI font contributes an empty list and a log line.
        val fontMetricsListUi = if (uiFont.name == decryptString(-137285163, 137270980, seed)) {
            // Six variants, each measured at every scale, with one or two entries per scale
            // depending on whether the fractional-metrics hints differ.
            typicallyUsedFontVariants(uiFont.size2D).flatMap { (size, style) ->
                val derivedFont = uiFont.deriveFont(style, size)
                captureMetricsForScales(scales, editorHint, uiHint, editorFm, uiFm, FontType.UI, derivedFont, style, size)
            }.also {
                // Logs only distinct sizes, so repeated sizes from different styles or scales
                // appear once.
                val sizes = it.map { m -> m.key.fontSize }.distinct()
                logger.info(decryptString(-137285162, -137292464, seed) + uiFont.name +
                        decryptString(-137285161, -137286353, seed) + sizes)
            }
        } else {
            logger.info(decryptString(-137285168, -137287219, seed))
            emptyList()
        }

        val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
        val editorFontFamily = fontPrefs.fontFamily
        // As with the UI font, only one specific editor family is measured; any other family
        // yields no editor metrics.
        val fontMetricsListEditor = if (editorFontFamily == decryptString(-137285165, 137278030, seed)) {
            // The set drops equal sizes: editor 13, UI 13 and an AI-panel size of 14 give {13,
            // 14}, so each size is measured once.
            val baseSizes = setOf(fontPrefs.getSize2D(editorFontFamily), uiFont.size2D, aiPanelDefaultFontSize(uiFont.size2D)) // base and/or UI font size
            val regular = fontPrefs.regularSubFamily
            val bold = fontPrefs.boldSubFamily
            baseSizes.flatMap { baseSize ->
                (Font.PLAIN..Font.BOLD + Font.ITALIC).flatMap { fontStyle ->
                    val editorFont = FontFamilyService.getFont(editorFontFamily, regular, bold, fontStyle, baseSize)
                    captureMetricsForScales(scales, editorHint, uiHint, editorFm, uiFm, FontType.Editor, editorFont, fontStyle, baseSize)
                }
            }.also {
                logger.info(decryptString(-137285171, -137269538, seed) + editorFontFamily +
                        decryptString(-137285170, 137284631, seed) + baseSizes)
            }
        } else {
            emptyList<FontMetrics>().also {
                logger.info(decryptString(-137285169, -137285632, seed))
            }
        }

        val monoUIFont = UIManager.getFont(decryptString(-137285176, -137292227, seed))
        val monoUISize = monoUIFont.size2D
        // Only the plain style at the monospaced font's own size is captured, and only when its
        // name matches.
        val fontMetricsListMonoRegular = if (monoUIFont.name == decryptString(-137285175, -137281205, seed)) {
            captureMetricsForScales(scales, editorHint, uiHint, editorFm, uiFm, FontType.Monospaced, monoUIFont, Font.PLAIN, monoUISize).also {
                logger.info(decryptString(-137285174, -137279583, seed) + monoUISize)
            }
        } else {
            emptyList<FontMetrics>().also {
                logger.info(decryptString(-137285173, 137265561, seed))
            }
        }

        // The metrics are concatenated in the order UI, editor, monospaced.
        return RemoteTextRenderingProperties(
            uiAntiAliasing,
            uiFractional,
            editorAntiAliasing,
            editorFractional,
            fontMetricsListUi + fontMetricsListEditor + fontMetricsListMonoRegular
        )
    }

    /**
     * Keys whose metrics the session already holds; updateFontMetrics replaces its contents, and
     * sendMetricsIfNotYet adds to it.
     */
    private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
    /**
     * Pending keys from onMisSizedTextRendering; whether it is empty also tells whether a flush
     * has already been queued.
     */
    private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

    override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        val seed = 43818978473142L.toInt()
        // Ties the message-bus connection and both registry listeners to the lifetime, so they are
        // removed when it ends.
        val disposable = lifetime.createNestedDisposable()
        addDisplayChangeListener(lifetime) {
            // Moves the rescan onto the event-dispatch thread when the display notification
            // arrives elsewhere.
            UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
        }
        // Fills monitorScales from the current screens; later changes reach updateFontMetrics
        // through the advise below.
        updateMonitorScales()
        monitorScales.advise(lifetime) { updateFontMetrics(session) }

        val connection = ApplicationManager.getApplication().messageBus.connect(disposable)
        // Look-and-feel and editor color scheme changes can alter the fonts or the hints, so both
        // trigger a full recomputation.
        connection.subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session) })
        connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session) })

        Registry.get(decryptString(-1722099389, -1722092565, seed)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                // Recomputation is dispatched to the event-dispatch thread, where the other update
                // paths run.
                AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
            }
        }, disposable)
        Registry.get(decryptString(-1722099390, 1722094531, seed)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                AppUIUtil.invokeOnEdt { updateFontMetrics(session) }
            }
        }, disposable)
    }

    /**
     * Lets the host add metrics for a combination drawn in a Graphics2D that the published
     * snapshot lacks. It is gated by a registry flag that defaults to false.
     */
    override fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D) {
        val seed = 114304685198737L.toInt()
        if (!Registry.`is`(decryptString(1574428775, 1574405192, seed), false)) return

        // The family selects the font type; any other family returns without a request.
        val fontType = when (g.font.family) {
            decryptString(1574428760, -1574430820, seed) -> FontType.UI
            decryptString(1574428762, -1574416334, seed) -> FontType.Editor
            decryptString(1574428761, 1574412108, seed) -> FontType.Monospaced
            else -> return
        }
        val fontStyle = g.font.style
        val fontSize = g.font.size2D
        // Scale comes from the device configuration's default transform, the same measure used for
        // the keys in the snapshot.
        val scale = g.deviceConfiguration.defaultTransform.scaleX.toFloat()
        val rtAntialiasing = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING)
        val antiAliasing = textAntiAliasingHintToLx(rtAntialiasing)
        val rtFractionalMetrics = g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS)
        val key = FontMetricsKey(fontType, fontStyle, fontSize, scale, antiAliasing, fractionalMetricsEnabled(rtFractionalMetrics))
        // This must be read before the add: an empty set means this call starts a new batch and
        // has to queue the flush.
        val isJobScheduled = scheduledMetricsKeys.isNotEmpty()
        // A key already pending is dropped, so repeated mis-sized paints of the same text queue
        // nothing further.
        if (!scheduledMetricsKeys.add(key)) return // scheduled already
        if (!isJobScheduled) {
            // Keys A and B arriving before the queued task runs travel in a single fire; the set
            // is cleared only after sending.
            SwingUtilities.invokeLater {
                sendMetricsIfNotYet(session, scheduledMetricsKeys)
                scheduledMetricsKeys.clear()
            }
        }
    }

    /**
     * Captures and fires metrics for the given keys, skipping any key already recorded in
     * sentMetricsKeys.
     */
    private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
        val seed = 97900082157564L.toInt()
        val metrics = mutableListOf<FontMetrics>()
        keys.forEach { key ->
            if (!sentMetricsKeys.add(key)) {
                if (logger.isDebugEnabled) logger.debug(decryptString(-597591491, -597618199, seed) + key +
                        decryptString(-597591492, 597597600, seed), null)
                return@forEach
            }

            // Rebuilds the font from the key: UI and monospaced fonts are derived from UIManager
            // fonts with the key's style and size, and editor fonts come from FontFamilyService
            // using the current scheme's regular and bold subfamilies.
            val font = when (key.fontType) {
                FontType.UI -> UIManager.getFont(decryptString(-597591504, 597622124, seed)).deriveFont(key.style, key.fontSize)
                FontType.Editor -> {
                    val fontPrefs = EditorColorsManager.getInstance().globalScheme.fontPreferences
                    FontFamilyService.getFont(decryptString(-597591497, 597609055, seed), fontPrefs.regularSubFamily, fontPrefs.boldSubFamily, key.style, key.fontSize)
                }
                FontType.Monospaced -> {
                    UIManager.getFont(decryptString(-597591501, -597607135, seed)).deriveFont(key.style, key.fontSize)
                }
            }

            val scale = key.monitorScale.toDouble()
            // The scale stored in the key becomes a uniform transform, and the stored text
            // settings are converted back into AWT hints for captureMetrics.
            val transform = AffineTransform.getScaleInstance(scale, scale)
            val antialiasingHint = toAwtHint(key.antiAliasing)
            val fractionalMetricsHint = fractionalMetricsAwtHint(key.fractionalMetrics)

            val metricsForScale = captureMetrics(key.fontType, font, key.style, key.fontSize, transform, antialiasingHint, fractionalMetricsHint)

            logger.info(decryptString(-597591502, 597609149, seed) + key)
            metrics.add(metricsForScale)
        }
        // Nothing is fired when every key had already been sent.
        if (metrics.isNotEmpty())
            session.additionalFontMetrics.fire(metrics)
    }

    /**
     * For each scale, adds the primary entry plus any extra hint combinations that text of this
     * type might be drawn with. An empty scales list gives an empty result.
     */
    private fun captureMetricsForScales(
        scales: List<Double>,
        editorAntialiasingHint: Any?,
        uiAntialiasingHint: Any?,
        editorFractionalMetricsHint: Any,
        uiFractionalMetricsHint: Any,
        fontType: FontType,
        font: Font,
        fontStyle: Int,
        fontSize: Float,
    ): List<FontMetrics> {
        val result = mutableListOf<FontMetrics>()
        for(scale in scales) {
            val transform = AffineTransform.getScaleInstance(scale, scale)
            // Editor fonts take the editor hints; UI and monospaced fonts take the UI hints.
            val antialiasingHint = if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint
            val fractionalMetricsHint = if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
            result.add(captureMetrics(fontType, font, fontStyle, fontSize, transform, antialiasingHint!!, fractionalMetricsHint))

            // True for UI and editor fonts when the fractional hints differ, or for editor fonts
            // when the antialiasing hints differ; it is never true for monospaced fonts, which
            // therefore get exactly one entry per scale.
            val anyTextSettingDiffers =
                fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint ||
                        fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint

            // Always uses the UI antialiasing hint, paired with the UI fractional hint for editor
            // fonts and the editor fractional hint otherwise. For a UI font with differing
            // fractional hints, this gives (uiAA, uiFm) as the primary entry and (uiAA, editorFm)
            // as the extra.
            fun addUIMetricsExtra() {
                result.add(
                    captureMetrics(
                        fontType, font, fontStyle, fontSize, transform,
                        antialiasingHint = uiAntialiasingHint!!,
                        fractionalMetricsHint = if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint,
                    )
                )
            }
            if (anyTextSettingDiffers)
                addUIMetricsExtra()

            // Only when both hints differ for an editor font: the primary (editorAA, editorFm) and
            // the extra (uiAA, uiFm) are joined by (uiAA, editorFm), giving three entries per
            // scale.
            if (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint && editorFractionalMetricsHint != uiFractionalMetricsHint) {
                result.add(
                    captureMetrics(
                        fontType, font, fontStyle, fontSize, transform,
                        antialiasingHint = uiAntialiasingHint!!,
                        fractionalMetricsHint = editorFractionalMetricsHint,
                    )
                )
            }
        }
        return result
    }

    /**
     * Publishes a fresh snapshot when a registry flag, which defaults to false, is set; otherwise
     * it does nothing.
     */
    private fun updateFontMetrics(session: RemoteControlSession) {
        val seed = 12248290408725L.toInt()
        if (Registry.`is`(decryptString(956306646, -956333648, seed), false)) {
            val fontProps = getTextRenderingProperties()
            // After publishing, sentMetricsKeys is reset to exactly the published keys, so later
            // requests for them are skipped, while keys sent on demand earlier that are absent
            // from the new snapshot become eligible again.
            session.textRenderingProperties.set(fontProps)
            sentMetricsKeys.clear()
            fontProps.fontMetrics.forEach {
                sentMetricsKeys.add(it.key)
            }
        }
    }

    companion object {
        // Encoded string table; entries are decoded lazily by decryptString
        private val encryptedStrings: Array<String?>
        /**
         * Parallel to encryptedStrings and filled lazily by decryptString, so each entry is
         * computed at most once.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Splits each blob into chunks: the first chunk's length is preset, and each later length
         * is the character just after the previous chunk. Every chunk is decoded with its blob's
         * XOR key, and the loop stops after the second blob is exhausted.
         */
        init {
            val strings = arrayOfNulls<String>(45)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 'F'.code
            var offset = -1
            var xorKey = 64
            var secondBlob = false
            while (true) {
                offset++
                strings[count++] = decodeChunk(blob.substring(offset, offset + chunkLength), xorKey)
                offset += chunkLength
                if (offset < blobLength) {
                    chunkLength = blob[offset].code
                    continue
                }
                if (secondBlob) break
                blob = ""
                blobLength = blob.length
                chunkLength = 2
                offset = -1
                xorKey = 100
                secondBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(45)
        }

        /**
         * XORs each character with the key combined with a mask that cycles through seven values
         * by position. Because the do-while touches index 0 before checking, the chunk must not be
         * empty.
         */
        private fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 124
                    1 -> 67
                    2 -> 38
                    3 -> 62
                    4 -> 65
                    5 -> 44
                    else -> 80
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of the combined id and seed form the table index.
            val index = (id xor seed xor 0xffffade9.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the stored string's first character selects an offset through
                // cipherOffset.
                val offset = cipherOffset(chars[0].code and 0xff)
                val mixedKey = key xor seed
                // The low byte of key xor seed, minus the offset, seeds even positions; the second
                // byte seeds odd positions. A negative result wraps, so a byte of 10 with offset
                // 20 gives -10, which becomes 246.
                var evenKey = (mixedKey and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions run separate keys. After each character, its key is
                // rotated right by 3 bits within a byte and XORed with the decoded character, so
                // each output depends on the previous character of the same parity.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Caches the interned result under the same index, so later calls skip the loop.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        /**
         * Maps a byte value 0..254 to an offset through a fixed table; any other value falls to
         * the final branch.
         */
        private fun cipherOffset(value: Int): Int = when (value) {
            0 -> 174
            1 -> 173
            2 -> 54
            3 -> 23
            4 -> 205
            5 -> 20
            6 -> 70
            7 -> 85
            8 -> 79
            9 -> 76
            10 -> 203
            11 -> 151
            12 -> 182
            13 -> 138
            14 -> 15
            15 -> 61
            16 -> 188
            17 -> 221
            18 -> 82
            19 -> 135
            20 -> 92
            21 -> 189
            22 -> 222
            23 -> 159
            24 -> 179
            25 -> 187
            26 -> 59
            27 -> 4
            28 -> 237
            29 -> 218
            30 -> 168
            31 -> 190
            32 -> 32
            33 -> 2
            34 -> 162
            35 -> 96
            36 -> 122
            37 -> 65
            38 -> 19
            39 -> 81
            40 -> 191
            41 -> 116
            42 -> 45
            43 -> 124
            44 -> 55
            45 -> 78
            46 -> 117
            47 -> 28
            48 -> 148
            49 -> 67
            50 -> 26
            51 -> 243
            52 -> 177
            53 -> 10
            54 -> 238
            55 -> 139
            56 -> 120
            57 -> 157
            58 -> 197
            59 -> 88
            60 -> 194
            61 -> 209
            62 -> 172
            63 -> 230
            64 -> 211
            65 -> 134
            66 -> 216
            67 -> 225
            68 -> 66
            69 -> 212
            70 -> 181
            71 -> 103
            72 -> 236
            73 -> 130
            74 -> 119
            75 -> 215
            76 -> 246
            77 -> 217
            78 -> 137
            79 -> 247
            80 -> 29
            81 -> 155
            82 -> 87
            83 -> 132
            84 -> 25
            85 -> 80
            86 -> 235
            87 -> 175
            88 -> 56
            89 -> 147
            90 -> 113
            91 -> 228
            92 -> 146
            93 -> 140
            94 -> 253
            95 -> 18
            96 -> 239
            97 -> 41
            98 -> 36
            99 -> 8
            100 -> 63
            101 -> 13
            102 -> 255
            103 -> 192
            104 -> 114
            105 -> 150
            106 -> 5
            107 -> 86
            108 -> 149
            109 -> 213
            110 -> 127
            111 -> 90
            112 -> 164
            113 -> 60
            114 -> 52
            115 -> 165
            116 -> 153
            117 -> 121
            118 -> 75
            119 -> 163
            120 -> 39
            121 -> 245
            122 -> 34
            123 -> 40
            124 -> 3
            125 -> 6
            126 -> 199
            127 -> 145
            128 -> 206
            129 -> 95
            130 -> 128
            131 -> 250
            132 -> 195
            133 -> 11
            134 -> 16
            135 -> 53
            136 -> 22
            137 -> 208
            138 -> 31
            139 -> 233
            140 -> 14
            141 -> 84
            142 -> 226
            143 -> 33
            144 -> 160
            145 -> 47
            146 -> 37
            147 -> 89
            148 -> 21
            149 -> 30
            150 -> 200
            151 -> 254
            152 -> 105
            153 -> 112
            154 -> 42
            155 -> 68
            156 -> 170
            157 -> 71
            158 -> 97
            159 -> 111
            160 -> 17
            161 -> 91
            162 -> 44
            163 -> 227
            164 -> 202
            165 -> 136
            166 -> 129
            167 -> 27
            168 -> 252
            169 -> 110
            170 -> 223
            171 -> 108
            172 -> 219
            173 -> 220
            174 -> 50
            175 -> 62
            176 -> 46
            177 -> 43
            178 -> 9
            179 -> 214
            180 -> 93
            181 -> 169
            182 -> 167
            183 -> 74
            184 -> 152
            185 -> 185
            186 -> 118
            187 -> 241
            188 -> 251
            189 -> 204
            190 -> 196
            191 -> 133
            192 -> 102
            193 -> 7
            194 -> 100
            195 -> 12
            196 -> 77
            197 -> 201
            198 -> 51
            199 -> 106
            200 -> 249
            201 -> 69
            202 -> 244
            203 -> 125
            204 -> 158
            205 -> 64
            206 -> 0
            207 -> 107
            208 -> 131
            209 -> 207
            210 -> 183
            211 -> 242
            212 -> 142
            213 -> 1
            214 -> 180
            215 -> 178
            216 -> 104
            217 -> 143
            218 -> 123
            219 -> 210
            220 -> 154
            221 -> 24
            222 -> 38
            223 -> 57
            224 -> 234
            225 -> 58
            226 -> 98
            227 -> 73
            228 -> 72
            229 -> 229
            230 -> 35
            231 -> 224
            232 -> 186
            233 -> 48
            234 -> 248
            235 -> 49
            236 -> 156
            237 -> 94
            238 -> 231
            239 -> 198
            240 -> 109
            241 -> 171
            242 -> 141
            243 -> 166
            244 -> 99
            245 -> 232
            246 -> 176
            247 -> 101
            248 -> 193
            249 -> 126
            250 -> 240
            251 -> 161
            252 -> 83
            253 -> 184
            254 -> 115
            else -> 144
        }
    }

}
