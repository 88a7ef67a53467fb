/*
 * Watches a LuxComponentAdapter for draw operations that pile up without a flush. When the gap
 * since the last flush grows too long, it logs the window's painting state, can repair that state,
 * and can force a flush. The constructor schedules a first check after
 * flushAwareFirstFlushDelayMs. Each inspect run compares the time since the last notifyFlush call
 * with flushAwareIntervalMs and then schedules the next run, so a single pending request forms a
 * polling loop that stops once the alarm is disposed. The settings are read once at class load,
 * with defaults, and every literal text goes through decryptString.
 */
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.codeWithMe.model.MethodResolver
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.awt.image.BufferStrategy
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Passing adapter.disposable to Alarm ties this alarm's lifetime to the adapter: once that
 * disposable is disposed, isDisposed turns true and inspect stops rescheduling itself.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {
    companion object {
        /**
         * Used whole as the second argument to MethodResolver.resolveMethod and, truncated by
         * toInt to its low 32 bits, as the key for the decryptString calls in the companion.
         */
        private const val CLASS_KEY = 123474529130838L

        // Encoded string table, decoded once when the class is loaded
        private val encryptedStrings: Array<String?> = decodeStringTable()
        /**
         * Lazily filled cache parallel to encryptedStrings: slot i holds the decoded form of
         * encryptedStrings[i] after first use, so each entry is decoded at most once; both arrays
         * have 40 slots.
         */
        private val decryptedStrings = arrayOfNulls<String>(40)

        private val FLUSH_AWARE_ENABLED_KEY = decryptString(1485657997, -1485637345, CLASS_KEY.toInt())
        private val FLUSH_AWARE_INFORM_KEY = decryptString(1485657996, -1485653468, CLASS_KEY.toInt())
        private val FLUSH_AWARE_INTERVAL_KEY = decryptString(1485657995, -1485651819, CLASS_KEY.toInt())
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(1485657994, -1485636272, CLASS_KEY.toInt())
        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(1485657993, 1485647150, CLASS_KEY.toInt())
        private val FLUSH_AWARE_AUTO_RECOVERY = decryptString(1485657992, -1485663595, CLASS_KEY.toInt())

        /**
         * Each setting is read once during class initialization. For the boolean flags only an
         * absent value gives the default true, because String.toBoolean returns false for any
         * present value other than "true" ignoring case.
         */
        private val flushAwareEnabled =
            readProperty(decryptString(1485658036, -1485663796, CLASS_KEY.toInt()))?.toBoolean() ?: true
        private val flushAwareInformEnabled =
            readProperty(decryptString(1485658035, 1485643197, CLASS_KEY.toInt()))?.toBoolean() ?: true
        /**
         * For the integer settings toIntOrNull also covers bad input, e.g. a value of "abc" gives
         * null and therefore 100; this interval is both the staleness limit and the delay between
         * checks.
         */
        private val flushAwareIntervalMs =
            readProperty(decryptString(1485658034, 1485652653, CLASS_KEY.toInt()))?.toIntOrNull() ?: 100
        /**
         * Delay in milliseconds before the very first check, counted from construction.
         */
        private val flushAwareFirstFlushDelayMs =
            readProperty(decryptString(1485658033, -1485665737, CLASS_KEY.toInt()))?.toIntOrNull() ?: 2000
        private val flushAwareForceFlush =
            readProperty(decryptString(1485658032, 1485660556, CLASS_KEY.toInt()))?.toBoolean() ?: true
        private val flushAwareAutoRecovery =
            readProperty(decryptString(1485657999, 1485637418, CLASS_KEY.toInt()))?.toBoolean() ?: true

        private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        // Looks up a setting value through a reflectively resolved static accessor
        private fun readProperty(name: String): String? {
            // Packs the name as the call's arguments, resolves a method by a numeric id and
            // CLASS_KEY, and invokes it with a null receiver; the result must be a String or null
            // or the cast throws.
            val arguments = MethodResolver.packArguments(name)
            val method = MethodResolver.resolveMethod(-7251575953375825535L, CLASS_KEY)
            try {
                return method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                // Rethrows the exception raised inside the invoked method rather than the
                // reflective wrapper, so callers see the original failure type.
                throw e.targetException
            }
        }

        /**
         * Fills one 40-slot table from two consecutive segments: the second starts at the slot
         * index returned by the first, so entries never overwrite each other.
         */
        private fun decodeStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(40)
            val next = decodeSegment("", 7, 78, table, 0)
            decodeSegment("", 25, 52, table, next)
            return table
        }

        // Each chunk is followed by a character holding the length of the next chunk
        private fun decodeSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var index = start
            // Starts at -1 because the loop increments before each chunk: the first chunk begins
            // at 0 and later ones begin one past the length character preceding them.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    // Each char is XORed with the segment key XORed with one of seven masks chosen
                    // by i % 7, so the mask pattern repeats every seven chars.
                    chars[i] = (chars[i].code xor (key xor segmentMask(i % 7))).toChar()
                    i++
                } while (i < chars.size)
                // Interning makes equal decoded strings share one instance.
                table[index++] = String(chars).intern()
                position += length
                // The segment ends when a chunk reaches or passes the end of data; the returned
                // index is the next free slot.
                if (position >= data.length) {
                    return index
                }
                // The character after a chunk is not text: its code is the next chunk's length,
                // e.g. a char with code 12 means the next 12 chars form the next entry.
                length = data[position].code
            }
        }

        /**
         * Only i % 7 is passed in, so the else branch is reached just for 6.
         */
        private fun segmentMask(position: Int): Int = when (position) {
            0 -> 13
            1 -> 58
            2 -> 17
            3 -> 16
            4 -> 43
            5 -> 101
            else -> 95
        }

        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of id XOR key XOR a fixed constant, so callers pass id
            // and key together and only their combination matters; the result must fall in 0..39
            // for both arrays.
            val index = (id xor key xor 0xffffcef9.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first stored char picks an offset from the substitution
                // table, subtracted from both starting keys below.
                val offset = substitution(chars[0].code and 0xff)
                val seedMix = seed xor key
                // Even positions start from the low byte of seed XOR key, odd positions from its
                // second byte, each reduced by offset and wrapped into 0..255; e.g. a byte of 10
                // with offset 30 gives -20, then 236.
                var evenKey = (seedMix and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((seedMix and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and XORed with the
                        // just-decoded char, so each key depends on earlier chars of the same
                        // parity; e.g. key 1 becomes 32, since 1 ushr 3 is 0 and 1 shl 5 is 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Stored before returning so later calls for the same slot skip decoding.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        /**
         * Fixed byte mapping for inputs 0..254; since the caller masks with 0xff, only 255 reaches
         * the else branch.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 203
            1 -> 51
            2 -> 67
            3 -> 147
            4 -> 247
            5 -> 211
            6 -> 76
            7 -> 31
            8 -> 70
            9 -> 41
            10 -> 20
            11 -> 121
            12 -> 50
            13 -> 52
            14 -> 32
            15 -> 9
            16 -> 229
            17 -> 179
            18 -> 161
            19 -> 122
            20 -> 103
            21 -> 133
            22 -> 188
            23 -> 192
            24 -> 136
            25 -> 63
            26 -> 252
            27 -> 135
            28 -> 29
            29 -> 239
            30 -> 91
            31 -> 255
            32 -> 53
            33 -> 74
            34 -> 194
            35 -> 81
            36 -> 62
            37 -> 215
            38 -> 184
            39 -> 218
            40 -> 123
            41 -> 250
            42 -> 104
            43 -> 45
            44 -> 201
            45 -> 1
            46 -> 214
            47 -> 236
            48 -> 170
            49 -> 157
            50 -> 82
            51 -> 19
            52 -> 254
            53 -> 228
            54 -> 140
            55 -> 12
            56 -> 28
            57 -> 72
            58 -> 175
            59 -> 48
            60 -> 110
            61 -> 185
            62 -> 181
            63 -> 71
            64 -> 148
            65 -> 18
            66 -> 61
            67 -> 196
            68 -> 132
            69 -> 129
            70 -> 65
            71 -> 111
            72 -> 101
            73 -> 225
            74 -> 139
            75 -> 105
            76 -> 146
            77 -> 187
            78 -> 4
            79 -> 90
            80 -> 92
            81 -> 220
            82 -> 113
            83 -> 153
            84 -> 64
            85 -> 7
            86 -> 116
            87 -> 222
            88 -> 237
            89 -> 109
            90 -> 240
            91 -> 127
            92 -> 243
            93 -> 98
            94 -> 210
            95 -> 100
            96 -> 40
            97 -> 174
            98 -> 234
            99 -> 198
            100 -> 84
            101 -> 8
            102 -> 22
            103 -> 178
            104 -> 120
            105 -> 232
            106 -> 195
            107 -> 17
            108 -> 77
            109 -> 11
            110 -> 154
            111 -> 206
            112 -> 152
            113 -> 27
            114 -> 15
            115 -> 219
            116 -> 128
            117 -> 223
            118 -> 69
            119 -> 93
            120 -> 193
            121 -> 6
            122 -> 35
            123 -> 79
            124 -> 150
            125 -> 25
            126 -> 42
            127 -> 226
            128 -> 73
            129 -> 242
            130 -> 137
            131 -> 55
            132 -> 165
            133 -> 3
            134 -> 89
            135 -> 244
            136 -> 145
            137 -> 190
            138 -> 142
            139 -> 118
            140 -> 159
            141 -> 158
            142 -> 138
            143 -> 217
            144 -> 166
            145 -> 97
            146 -> 189
            147 -> 102
            148 -> 39
            149 -> 176
            150 -> 143
            151 -> 0
            152 -> 68
            153 -> 151
            154 -> 49
            155 -> 204
            156 -> 197
            157 -> 14
            158 -> 117
            159 -> 141
            160 -> 87
            161 -> 36
            162 -> 54
            163 -> 163
            164 -> 216
            165 -> 83
            166 -> 47
            167 -> 182
            168 -> 43
            169 -> 21
            170 -> 2
            171 -> 56
            172 -> 171
            173 -> 191
            174 -> 59
            175 -> 224
            176 -> 44
            177 -> 95
            178 -> 149
            179 -> 130
            180 -> 230
            181 -> 134
            182 -> 33
            183 -> 162
            184 -> 34
            185 -> 131
            186 -> 112
            187 -> 233
            188 -> 168
            189 -> 205
            190 -> 167
            191 -> 24
            192 -> 249
            193 -> 86
            194 -> 160
            195 -> 213
            196 -> 26
            197 -> 251
            198 -> 246
            199 -> 169
            200 -> 173
            201 -> 164
            202 -> 107
            203 -> 241
            204 -> 186
            205 -> 23
            206 -> 85
            207 -> 238
            208 -> 202
            209 -> 114
            210 -> 16
            211 -> 253
            212 -> 245
            213 -> 207
            214 -> 60
            215 -> 183
            216 -> 46
            217 -> 235
            218 -> 221
            219 -> 156
            220 -> 124
            221 -> 99
            222 -> 5
            223 -> 126
            224 -> 177
            225 -> 38
            226 -> 227
            227 -> 58
            228 -> 75
            229 -> 119
            230 -> 30
            231 -> 115
            232 -> 108
            233 -> 78
            234 -> 209
            235 -> 106
            236 -> 13
            237 -> 200
            238 -> 144
            239 -> 57
            240 -> 80
            241 -> 155
            242 -> 96
            243 -> 199
            244 -> 94
            245 -> 10
            246 -> 66
            247 -> 172
            248 -> 248
            249 -> 125
            250 -> 88
            251 -> 37
            252 -> 208
            253 -> 231
            254 -> 212
            else -> 180
        }
    }

    /**
     * Starts at construction time, so until the first notifyFlush call inspect measures elapsed
     * time from when the alarm was created.
     */
    private var lastFlushTime: Instant = Instant.now()

    init {
        if (flushAwareEnabled) {
            // With the default delay the first check runs 2000 ms after construction; when the
            // flag is false nothing is ever scheduled and notifyFlush only updates the timestamp.
            schedule(flushAwareFirstFlushDelayMs)
        }
    }

    /**
     * Records the moment of a flush; inspect treats pending draw operations as stuck only if more
     * than flushAwareIntervalMs has passed since the latest call.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    private fun inspect() {
        val key = 24426645886458L.toInt()
        val elapsed = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()
        val drawCollected = adapter.drawOperationsCollected()
        // All three conditions must hold: with the default 100 ms, a bound adapter with 5
        // collected operations and a last flush 250 ms ago goes on, while 0 operations or 80 ms
        // elapsed skips to rescheduling.
        if (adapter.isBound && drawCollected > 0 && elapsed > flushAwareIntervalMs) {
            val window = adapter.window
            // The cast requires the window to be a RootPaneContainer and throws otherwise;
            // rootPane itself may still be null, which the probe below handles.
            val rp = (window as RootPaneContainer).rootPane
            val repaintManager = RepaintManager.currentManager(window)!!
            val paintManagerName = decryptString(-1166877951, -1166899889, key)
            // Finds a Kotlin member property of the repaint manager by a decoded name, makes it
            // accessible and reads its value, which the next line requires to be non-null.
            val fPaintManager = repaintManager::class.memberProperties
                .find { it.name == paintManagerName } as? KProperty1<Any, *>
            fPaintManager?.isAccessible = true
            val pv: Any? = fPaintManager?.get(repaintManager)

            val cn = pv!!.javaClass.name
            val kn = cn.split("").last()
            // State is captured before any repair: the window's buffer strategy, null when none
            // exists, and whether vsync is requested for it.
            val bs: BufferStrategy? = window.bufferStrategy
            val vr = SwingUtilities3.isVsyncRequested(window)
            // Yields null when there is no root pane, when no member matches the decoded name, or
            // when its value is not a Boolean.
            val doubleBufferingEnabled = if (rp == null) null else {
                val rootPaneFieldName = decryptString(-1166877945, 1166890765, key)
                val fValidatePaint = rp::class.memberProperties
                    .find { it.name == rootPaneFieldName } as? KProperty1<Any, *>
                fValidatePaint?.isAccessible = true
                fValidatePaint?.get(rp) as? Boolean
            }

            if (flushAwareInformEnabled) {
                // When force flushing is off this fragment is an empty string, so the rest of the
                // message is unchanged.
                val forceFlushNote = if (flushAwareForceFlush) decryptString(-1166877946, 1166888101, key) else ""
                // One warning assembled from decoded fragments interleaved with the measured
                // values, then passed through trimIndent to strip common indentation.
                logger.warn(
                    (decryptString(-1166877947, 1166886194, key) + elapsed
                            + decryptString(-1166877948, 1166894568, key) + drawCollected
                            + decryptString(-1166877941, -1166887262, key) + forceFlushNote
                            + decryptString(-1166877942, -1166884104, key) + kn
                            + decryptString(-1166877943, -1166881259, key) + bs
                            + decryptString(-1166877944, 1166900905, key) + vr
                            + decryptString(-1166877937, -1166873250, key) + doubleBufferingEnabled
                            + decryptString(-1166877938, 1166899042, key)).trimIndent()
                )
            }

            // Each repair step logs, tests the state captured above, and changes only what
            // differs, so a window already in the wanted state is left as is.
            if (flushAwareAutoRecovery) {
                logger.info(decryptString(-1166877939, -1166882828, key))
                logger.info(decryptString(-1166877940, -1166886419, key))
                if (kn != decryptString(-1166877933, -1166874575, key)) {
                    logger.info(decryptString(-1166877934, 1166882473, key))
                    // Loads a class by decoded name, makes its no-argument constructor accessible
                    // and installs a fresh instance into a repaint manager field through setField.
                    val defaultConstructor = Class.forName(decryptString(-1166877935, 1166882556, key)).getDeclaredConstructor()
                    defaultConstructor.isAccessible = true
                    val newInstance = defaultConstructor.newInstance()
                    repaintManager.setField(decryptString(-1166877936, -1166881204, key), newInstance)
                }
                logger.info(decryptString(-1166877929, 1166886116, key))
                if (bs == null) {
                    logger.info(decryptString(-1166877930, -1166883366, key))
                    // Asks for two buffers, the front buffer plus one back buffer.
                    window.createBufferStrategy(2)
                }
                logger.info(decryptString(-1166877931, 1166873632, key))
                if (!vr) {
                    logger.info(decryptString(-1166877932, -1166887436, key))
                    SwingUtilities3.setVsyncRequested(window, true)
                }
                logger.info(decryptString(-1166877925, -1166896879, key))
                // Compared with == false so a null probe result, meaning unknown, skips this
                // repair.
                if (doubleBufferingEnabled == false) {
                    logger.info(decryptString(-1166877926, 1166885145, key))
                    if (rp != null) {
                        rp.setField(decryptString(-1166877927, 1166896283, key), true)
                    }
                }
            }
            // Runs whether or not recovery is enabled, and after any repairs have been applied.
            if (flushAwareForceFlush) {
                adapter.flush()
            }
        }
        // Ends the polling loop once the parent disposable is gone, so no request is added to a
        // disposed alarm.
        if (isDisposed) {
            return
        }
        // Reached on every run, whether or not the check acted, so checks repeat every
        // flushAwareIntervalMs.
        schedule(flushAwareIntervalMs)
    }

    private fun schedule(delayMillis: Int) {
        // ModalityState.any() lets the request run even while modal dialogs are open; since the
        // request is inspect itself, each run schedules the next one.
        addRequest(::inspect, delayMillis, ModalityState.any())
    }
}
