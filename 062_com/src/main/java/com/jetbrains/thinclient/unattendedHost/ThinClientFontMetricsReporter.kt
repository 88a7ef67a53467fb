/*
 * Measures how this host renders text and publishes the results to a remote-control session, so
 * the other side can match glyph widths. initialize registers listeners for display changes,
 * look-and-feel changes, editor color scheme changes and two registry values, and each of them
 * ends in updateFontMetrics. When a registry flag is on, updateFontMetrics rebuilds a
 * RemoteTextRenderingProperties through getTextRenderingProperties and sets it on the session.
 * Display changes first refresh the shared monitorScales property, and its change then triggers
 * the rebuild, so the scale list must be filled before any metrics are captured. Font keys,
 * expected font names, registry keys and log text all come from a string table that decryptString
 * decodes lazily.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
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
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.awt.Font
import java.awt.GraphicsEnvironment
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.UIManager
import sun.awt.DisplayChangedListener
import sun.java2d.SunGraphicsEnvironment

/**
 * Holds the monitor scale list, which the display listener writes and metrics capture reads. Every
 * listener registered in initialize passes this same instance to updateFontMetrics as the
 * reporter.
 */
class ThinClientFontMetricsReporter {
    /**
     * The cast is needed for addDisplayChangedListener and removeDisplayChangedListener, and it
     * throws ClassCastException at construction if the local environment is of another type.
     */
    private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment()
        as SunGraphicsEnvironment

    /**
     * Holds the distinct, sorted horizontal scale factors of all screens. Because it starts empty,
     * a capture run before updateMonitorScales would produce no metrics at all. The adviser set in
     * initialize is notified when the value is set.
     */
    private val monitorScales = Property(emptyList<Double>())
    private fun updateMonitorScales() {
        // Only scaleX of each device's default transform is read, and it is later reused for both
        // axes. For example, screens at 1.0, 2.0 and 1.0 give [1.0, 2.0].
        monitorScales.value = graphicsEnvironment.screenDevices
            .map { it.defaultConfiguration.defaultTransform.scaleX }
            .distinct()
            .sorted()
    }

    // Pairs of (size delta to the UI font size, font style)
    private val typicallyUsedFontVariants = listOf(
        0 to Font.BOLD,
        0 to Font.PLAIN,
        -1 to Font.PLAIN,
        -2 to Font.PLAIN,
        -4 to Font.PLAIN,
    )

    /**
     * Builds one snapshot of the hints and per-font advances. All hints are read once at the
     * start, so every capture in a call uses the same values. The UI font variants, the editor
     * font and the monospaced font are each captured only if their name matches an expected name
     * from the table; otherwise that group is an empty list and a log line explains why.
     */
    private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
        // This is the per-method key that decryptString combines with each call's two constants.
        // The constants in this method only resolve to the right entries together with this key.
        val stringKey = 48428651667651L.toInt()
        // Passing false selects the UI scope, while the call passing true below selects the editor
        // scope. The two pairs of hints are compared later to decide how many entries to capture.
        val uiAntialiasingHint = AntialiasingType.getKeyForCurrentScope(false)
        val uiFractionalMetricsHint = AppUIUtil.getAdjustedFractionalMetricsValue()
        val editorAntialiasingHint = AntialiasingType.getKeyForCurrentScope(true)
        val editorFractionalMetricsHint = UISettings.editorFractionalMetricsHint
        // This is a snapshot of the scales. An empty list yields no metrics, because every capture
        // loops over it.
        val monitorsScales = monitorScales.value
        val metricsAccessor = JBR.getFontMetricsAccessor()

        // Advances of the ASCII range plus the width of a CJK ideograph, for one scale and set of hints.
        fun captureMetrics(
            fontType: FontType,
            font: Font,
            fontStyle: Int,
            fontSize: Float,
            transform: AffineTransform,
            antialiasingHint: Any,
            fractionalMetricsHint: Any
        ): FontMetrics {
            // The context carries the scale transform and both hints, so one font can yield
            // different advances per scale and hint combination.
            val context = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
            val fontMetrics = metricsAccessor.getMetrics(font, context)
            // Takes widths of code points 0 to 127, giving 128 entries indexed directly by code
            // point.
            val advances = (0..127).map { metricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()
            // Editor fonts are measured through the fallback-capable font, so the ideograph width
            // comes from a font that can draw it. UI and monospaced fonts are measured as they
            // are.
            val fallbackFont = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
            // U+4E00, the first CJK Unified Ideograph, is the single sample taken for ideograph
            // width.
            val ideographWidth = metricsAccessor.codePointWidth(metricsAccessor.getMetrics(fallbackFont, context), 0x4E00)
            // Records the scale from transform.scaleX and converts both hints to the protocol's
            // forms, so the receiver can pick the entry matching its own scale and hints.
            return FontMetrics(
                fontType,
                fontStyle,
                fontSize,
                transform.scaleX.toFloat(),
                textAntiAliasingHintToLx(antialiasingHint),
                fractionalMetricsEnabled(fractionalMetricsHint),
                CharacterAdvances(advances, ideographWidth)
            )
        }

        // Captures the font for every monitor scale, also under the other hint combinations where they differ.
        fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
            val metrics = mutableListOf<FontMetrics>()
            // Each scale contributes one to three entries, depending on the hint comparisons
            // below.
            for (scale in monitorsScales) {
                val transform = AffineTransform.getScaleInstance(scale, scale)
                // The primary entry uses the hints of the font's own scope: editor hints for
                // Editor, and UI hints for both UI and Monospaced.
                metrics += captureMetrics(
                    fontType, font, fontStyle, fontSize, transform!!,
                    (if (fontType == FontType.Editor) editorAntialiasingHint else uiAntialiasingHint)!!,
                    if (fontType == FontType.Editor) editorFractionalMetricsHint else uiFractionalMetricsHint
                )
                // Adds a second entry when the other scope's hints would measure this font
                // differently. For UI this happens when the fractional-metrics hints differ,
                // giving UI antialiasing with editor fractional metrics. For Editor it happens
                // when either hint differs, giving the full UI pair. Monospaced never gets one,
                // because && binds tighter than ||.
                if (fontType != FontType.Monospaced && editorFractionalMetricsHint != uiFractionalMetricsHint ||
                    fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint) {
                    metrics += captureMetrics(
                        fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint!!,
                        if (fontType == FontType.Editor) uiFractionalMetricsHint else editorFractionalMetricsHint
                    )
                }
                // Only when both hints differ does an editor font get a third entry, so one scale
                // then yields (editor AA, editor FM), (UI AA, UI FM) and (UI AA, editor FM).
                if (fontType == FontType.Editor && editorAntialiasingHint != uiAntialiasingHint &&
                    editorFractionalMetricsHint != uiFractionalMetricsHint) {
                    metrics += captureMetrics(
                        fontType, font, fontStyle, fontSize, transform, uiAntialiasingHint!!,
                        editorFractionalMetricsHint
                    )
                }
            }
            // For example, with two scales and an editor font whose hints both differ, the list
            // holds 6 entries.
            return metrics
        }

        // The !! throws if an antialiasing key is null. The converted values feed both the log
        // line and the top-level fields of the result.
        val uiAntialiasing = textAntiAliasingHintToLx(uiAntialiasingHint!!)
        val uiFractionalMetrics = fractionalMetricsEnabled(uiFractionalMetricsHint)
        val editorAntialiasing = textAntiAliasingHintToLx(editorAntialiasingHint!!)
        val editorFractionalMetrics = fractionalMetricsEnabled(editorFractionalMetricsHint)
        // Logs both hint pairs and the scale list, with the message text taken from the table.
        logger.info(decryptString(1399565460 + 17876, -1399565460 - 10466, stringKey) + uiAntialiasing
            + decryptString(1399565460 + 17877, 1399565460 + 9291, stringKey) + uiFractionalMetrics
            + decryptString(1399565460 + 17882, 1399565460 + 6048, stringKey) + editorAntialiasing
            + decryptString(1399565460 + 17883, 1399565460 - 5204, stringKey) + editorFractionalMetrics
            + decryptString(1399565460 + 17880, 1399565460 - 376, stringKey) + monitorsScales)

        // The UI font is looked up by a key from the table, and its name is then read without a
        // null check.
        val font = UIManager.getFont(decryptString(1399565460 + 17881, 1399565460 - 7561, stringKey))
        // A name mismatch logs a message and leaves uiMetrics empty, so the receiver gets no UI
        // entries.
        val uiMetrics = if (font.name != decryptString(1399565460 + 17870, -1399565460 - 1566, stringKey)) {
            logger.info(decryptString(1399565460 + 17869, -1399565460 - -6946, stringKey))
            emptyList()
        } else {
            val uiMetrics = mutableListOf<FontMetrics>()

            // For a UI font of size 13, this loop captures bold 13 and plain 13, 12, 11 and 9.
            for ((sizeDelta, variantStyle) in typicallyUsedFontVariants) {
                // size2D is a float, so fractional sizes carry through; for example, 13.5 with
                // delta -1 gives 12.5.
                val variantSize = font.size2D + sizeDelta
                val variantFont = font.deriveFont(variantStyle, variantSize)
                uiMetrics += captureMetrics(
                    FontType.UI,
                    variantFont!!,
                    variantStyle,
                    variantSize
                )
            }
            // Collects the sizes for the log only. For size 13 this gives [13.0, 12.0, 11.0, 9.0],
            // because bold and plain share 13 and repeated scales add no new sizes.
            val variantSizes = uiMetrics.map { it.fontSize }.distinct()
            logger.info(decryptString(1399565460 + 17871, 1399565460 + 9110, stringKey) + font.name
                + decryptString(1399565460 + 17868, -1399565460 - 20205, stringKey) + variantSizes)
            uiMetrics
        }

        // Reads the preferences of the global scheme, and its family name is compared with a name
        // from the table.
        val fontPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
        val editorFontName = fontPreferences.fontFamily
        val editorMetrics = if (editorFontName != decryptString(1399565460 + 17872, 1399565460 - 10791, stringKey)) {
            logger.info(decryptString(1399565460 + 17892, -1399565460 - 2000, stringKey))
            emptyList()
        } else {
            val editorMetrics = mutableListOf<FontMetrics>()
            // The set removes duplicates, so an editor size equal to the UI font size yields one
            // size. Editor 14 with UI 13 yields two sizes. The UI font from above is used here
            // even when its metrics were skipped.
            val editorFontSizes = setOf(
                fontPreferences.getSize2D(editorFontName),
                font.size2D,
            )
            // The regular and bold subfamily names are passed on so that every style resolves
            // within the chosen family.
            val editorRegularFontName = fontPreferences.regularSubFamily
            val editorBoldFontName = fontPreferences.boldSubFamily

            for (editorFontSize in editorFontSizes) {
                val fontSizeVariants = mutableListOf<FontMetrics>()
                // The range 0..3 covers PLAIN, BOLD, ITALIC and BOLD or ITALIC, and each entry
                // stores the style number it was captured with.
                for (fontStyle in Font.PLAIN..(Font.BOLD or Font.ITALIC)) {
                    val fontVariant = FontFamilyService.getFont(editorFontName, editorRegularFontName, editorBoldFontName, fontStyle, editorFontSize)
                    fontSizeVariants += captureMetrics(
                        FontType.Editor,
                        fontVariant,
                        fontStyle,
                        editorFontSize
                    )
                }
                // Entries end up ordered by size first, then by style, then by scale within each
                // capture.
                editorMetrics += fontSizeVariants
            }

            logger.info(decryptString(1399565460 + 17894, 1399565460 + 16128, stringKey) + editorFontName
                + decryptString(1399565460 + 17895, -1399565460 - -2370, stringKey) + editorFontSizes)
            editorMetrics
        }

        // Like the UI font, the monospaced font is looked up by a table key and is only captured
        // when its name matches.
        val monospacedFont = UIManager.getFont(decryptString(1399565460 + 17893, -1399565460 - 13804, stringKey))
        val monospacedFontSize = monospacedFont.size2D
        val monospacedMetrics = if (monospacedFont.name != decryptString(1399565460 + 17898, 1399565460 + 956, stringKey)) {
            logger.info(decryptString(1399565460 + 17896, -1399565460 - 5922, stringKey))
            emptyList()
        } else {
            // Style 0 is plain, at the font's own size. Monospaced captures use the UI hints and
            // never add extra entries, so this gives exactly one entry per scale.
            val monospacedMetrics = captureMetrics(
                FontType.Monospaced,
                monospacedFont!!,
                0,
                monospacedFontSize
            )
            logger.info(decryptString(1399565460 + 17899, 1399565460 + 19118, stringKey) + monospacedFontSize)
            monospacedMetrics
        }

        // The metrics are concatenated in the order UI, editor, monospaced, and any of the three
        // groups may be empty.
        return RemoteTextRenderingProperties(
            uiAntialiasing,
            uiFractionalMetrics,
            editorAntialiasing,
            editorFractionalMetrics,
            uiMetrics + editorMetrics + monospacedMetrics
        )
    }

    /**
     * Wires every trigger for a rebuild to the given lifetime, so all of them stop when it
     * terminates. It also fills the monitor scales once.
     */
    fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
        // This is the per-method key that this method's decryptString calls rely on.
        val stringKey = 93358261378941L.toInt()
        // The message bus connection and both registry listeners are attached to this disposable,
        // so they are released when the lifetime ends.
        val guestLifetimeDisposable = lifetime.createNestedDisposable()

        val displayChangeListener = object : DisplayChangedListener {
            override fun displayChanged() {
                // Runs the update on the event dispatch thread, so monitorScales is set there
                // however displayChanged is called.
                UIUtil.invokeLaterIfNeeded { updateMonitorScales() }
            }

            // Palette changes do not affect scales, so they are ignored.
            override fun paletteChanged() {}
        }
        // The listener is added only if the lifetime is still alive, and it is removed on
        // termination, so it never outlives the session.
        lifetime.bracketIfAlive({
            graphicsEnvironment.addDisplayChangedListener(displayChangeListener)
        }, {
            graphicsEnvironment.removeDisplayChangedListener(displayChangeListener)
        })

        // Filling the scales before advising means a rebuild triggered through monitorScales sees
        // the real screens rather than the empty initial list.
        updateMonitorScales()

        // The handler ignores the new value and rebuilds the whole snapshot, which then reads
        // monitorScales.value itself.
        monitorScales.advise(lifetime) { updateFontMetrics(session, this@ThinClientFontMetricsReporter) }

        // Look-and-feel and color scheme changes can alter the fonts and hints, so each of them
        // triggers a rebuild.
        with(application.messageBus.connect(guestLifetimeDisposable)) {
            subscribe(LafManagerListener.TOPIC, LafManagerListener { updateFontMetrics(session, this@ThinClientFontMetricsReporter) })
            subscribe(EditorColorsManager.TOPIC, EditorColorsListener { updateFontMetrics(session, this@ThinClientFontMetricsReporter) })
        }

        // Any change to either registry value, whose keys come from the table, triggers a rebuild.
        Registry.get(decryptString(1442687490 + 25549, 1442687490 + 51851, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                updateFontMetrics(session, this@ThinClientFontMetricsReporter)
            }
        }, guestLifetimeDisposable)
        Registry.get(decryptString(1442687490 + 25542, -1442687490 - 37264, stringKey)).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                updateFontMetrics(session, this@ThinClientFontMetricsReporter)
            }
        }, guestLifetimeDisposable)
    }

    /**
     * Rebuilds only when the registry flag from the table is on, with false as the fallback. The
     * rebuild runs synchronously on the calling thread and remeasures every font each time.
     */
    private fun updateFontMetrics(session: RemoteControlSession, reporter: ThinClientFontMetricsReporter) {
        if (Registry.`is`(decryptString(208794510 - 1894, 208794510 - 3945, 70445844823711L.toInt()), false)) {
            // Replaces the session's whole value rather than merging it with the previous one.
            session.textRenderingProperties.set(reporter.getTextRenderingProperties())
        }
    }

    /**
     * Holds the string table, shared by every instance and every method above.
     */
    companion object {
        /**
         * This array is filled once in init with 36 entries that are still masked.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Each slot stays null until decryptString first decodes the entry at the same index.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the length-prefixed segments of the string table, each XOR-masked per character.
        init {
            val strings = arrayOfNulls<String>(36)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first segment length is fixed at 'F'.code, which is 70. Each later length is
            // read from the character just before its segment.
            var segmentLength = 'F'.code
            var position = -1
            // Each part of the data has its own key, 124 for the first part and 81 for the second.
            var xorKey = 124
            var inSecondPart = false
            // Each pass takes one segment, unmasks it, stores it in the next slot, and then reads
            // the next length or switches parts.
            while (true) {
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats with a period of 7 over a segment's character indices.
                    val mask = when (index % 7) {
                        0 -> 82
                        1 -> 93
                        2 -> 20
                        3 -> 123
                        4 -> 76
                        5 -> 101
                        else -> 98
                    }
                    // Each character is XORed with the part key combined with the cyclic mask, so
                    // the same character decodes differently at different indices.
                    chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Entries are stored in read order, so their slot index is their position across
                // both parts.
                strings[count++] = String(chars).intern()
                // After skipping the segment, position points at the length character of the next
                // segment.
                position += segmentLength
                if (position < dataLength) {
                    segmentLength = data[position].code
                } else if (inSecondPart) {
                    break
                } else {
                    // Switching to the second part resets position and the segment length and
                    // selects that part's key.
                    data = ""
                    dataLength = data.length
                    segmentLength = 8
                    position = -1
                    xorKey = 81
                    inSecondPart = true
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(36)
        }

        // Decodes an entry of the string table on first use and caches it.
        private fun decryptString(slotBits: Int, charBits: Int, methodKey: Int): String {
            // The slot is the low 16 bits of the call constant XORed with the method key and a
            // fixed constant. It must land in 0..35, or the array access throws.
            val slot = (slotBits xor methodKey xor 0xffff92a9.toInt()) and 0xffff
            // Each entry is decoded only once, and later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The shift is chosen from a fixed 256-entry table, indexed by the low byte of the
                // entry's first character.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 202
                    1 -> 51
                    2 -> 224
                    3 -> 154
                    4 -> 243
                    5 -> 20
                    6 -> 226
                    7 -> 194
                    8 -> 198
                    9 -> 11
                    10 -> 150
                    11 -> 124
                    12 -> 238
                    13 -> 118
                    14 -> 219
                    15 -> 84
                    16 -> 112
                    17 -> 166
                    18 -> 50
                    19 -> 125
                    20 -> 33
                    21 -> 72
                    22 -> 60
                    23 -> 167
                    24 -> 35
                    25 -> 156
                    26 -> 203
                    27 -> 52
                    28 -> 171
                    29 -> 250
                    30 -> 7
                    31 -> 40
                    32 -> 176
                    33 -> 130
                    34 -> 54
                    35 -> 230
                    36 -> 148
                    37 -> 158
                    38 -> 25
                    39 -> 137
                    40 -> 213
                    41 -> 88
                    42 -> 237
                    43 -> 210
                    44 -> 76
                    45 -> 23
                    46 -> 214
                    47 -> 232
                    48 -> 184
                    49 -> 68
                    50 -> 199
                    51 -> 190
                    52 -> 17
                    53 -> 6
                    54 -> 181
                    55 -> 39
                    56 -> 129
                    57 -> 108
                    58 -> 75
                    59 -> 78
                    60 -> 46
                    61 -> 30
                    62 -> 105
                    63 -> 221
                    64 -> 4
                    65 -> 180
                    66 -> 140
                    67 -> 66
                    68 -> 183
                    69 -> 94
                    70 -> 96
                    71 -> 216
                    72 -> 217
                    73 -> 98
                    74 -> 47
                    75 -> 128
                    76 -> 0
                    77 -> 206
                    78 -> 242
                    79 -> 212
                    80 -> 31
                    81 -> 247
                    82 -> 207
                    83 -> 99
                    84 -> 197
                    85 -> 16
                    86 -> 5
                    87 -> 126
                    88 -> 41
                    89 -> 12
                    90 -> 138
                    91 -> 74
                    92 -> 192
                    93 -> 53
                    94 -> 134
                    95 -> 111
                    96 -> 191
                    97 -> 255
                    98 -> 239
                    99 -> 1
                    100 -> 215
                    101 -> 193
                    102 -> 22
                    103 -> 90
                    104 -> 64
                    105 -> 119
                    106 -> 141
                    107 -> 19
                    108 -> 34
                    109 -> 104
                    110 -> 231
                    111 -> 37
                    112 -> 57
                    113 -> 249
                    114 -> 117
                    115 -> 251
                    116 -> 144
                    117 -> 92
                    118 -> 102
                    119 -> 95
                    120 -> 120
                    121 -> 164
                    122 -> 195
                    123 -> 42
                    124 -> 223
                    125 -> 162
                    126 -> 182
                    127 -> 38
                    128 -> 233
                    129 -> 18
                    130 -> 32
                    131 -> 85
                    132 -> 208
                    133 -> 151
                    134 -> 254
                    135 -> 83
                    136 -> 103
                    137 -> 10
                    138 -> 55
                    139 -> 186
                    140 -> 146
                    141 -> 211
                    142 -> 246
                    143 -> 160
                    144 -> 114
                    145 -> 165
                    146 -> 73
                    147 -> 44
                    148 -> 143
                    149 -> 204
                    150 -> 113
                    151 -> 65
                    152 -> 253
                    153 -> 82
                    154 -> 200
                    155 -> 121
                    156 -> 49
                    157 -> 59
                    158 -> 205
                    159 -> 2
                    160 -> 136
                    161 -> 93
                    162 -> 123
                    163 -> 228
                    164 -> 97
                    165 -> 177
                    166 -> 15
                    167 -> 133
                    168 -> 252
                    169 -> 48
                    170 -> 24
                    171 -> 218
                    172 -> 201
                    173 -> 28
                    174 -> 106
                    175 -> 91
                    176 -> 245
                    177 -> 58
                    178 -> 152
                    179 -> 236
                    180 -> 248
                    181 -> 132
                    182 -> 178
                    183 -> 147
                    184 -> 235
                    185 -> 127
                    186 -> 80
                    187 -> 122
                    188 -> 69
                    189 -> 161
                    190 -> 67
                    191 -> 63
                    192 -> 8
                    193 -> 43
                    194 -> 227
                    195 -> 142
                    196 -> 135
                    197 -> 14
                    198 -> 45
                    199 -> 29
                    200 -> 173
                    201 -> 89
                    202 -> 62
                    203 -> 110
                    204 -> 168
                    205 -> 172
                    206 -> 187
                    207 -> 26
                    208 -> 179
                    209 -> 234
                    210 -> 109
                    211 -> 61
                    212 -> 70
                    213 -> 222
                    214 -> 174
                    215 -> 71
                    216 -> 86
                    217 -> 116
                    218 -> 244
                    219 -> 170
                    220 -> 36
                    221 -> 188
                    222 -> 185
                    223 -> 87
                    224 -> 159
                    225 -> 153
                    226 -> 21
                    227 -> 27
                    228 -> 155
                    229 -> 145
                    230 -> 9
                    231 -> 101
                    232 -> 175
                    233 -> 115
                    234 -> 77
                    235 -> 189
                    236 -> 157
                    237 -> 3
                    238 -> 209
                    239 -> 225
                    240 -> 196
                    241 -> 100
                    242 -> 220
                    243 -> 13
                    244 -> 79
                    245 -> 241
                    246 -> 163
                    247 -> 107
                    248 -> 56
                    249 -> 81
                    250 -> 131
                    251 -> 240
                    252 -> 149
                    253 -> 139
                    254 -> 169
                    else -> 229
                }
                // The low byte of this mix seeds the key for even positions and the next byte
                // seeds the key for odd positions, each reduced by the shift.
                val mixedKey = charBits xor methodKey
                var evenKey = (mixedKey and 0xff) - shift
                // Wraps the subtraction into 0..255; for example, 10 minus 20 gives -10, which
                // becomes 246.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character, its key
                // is rotated right by 3 within a byte and XORed with the decoded character, so
                // each character depends on the earlier ones of the same parity. For example, a
                // key of 1 rotates to 32.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Caches the decoded string, so later calls for this slot skip decoding.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
