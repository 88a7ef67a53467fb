/*
 * Drives one thin-client session to a remote URI. start hands the URI to V.C() and launches a
 * background write of a client fingerprint. connect runs a traced loop that keeps collecting the
 * connection settings flow on the EDT until it is cancelled or meets an exception type it treats
 * as final. Log texts, span names, the session identifier and a fallback agent text come from a
 * table in the companion, which decode turns into strings on demand and caches.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.C.e
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.C.u.V
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.client.ConnectionSettings
import com.jetbrains.thinclient.client.ClientSettings

import io.opentelemetry.api.trace.StatusCode

import java.net.URI
import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bound to a single target URI, which both start and saveFingerprint use.
 */
class ThinClientSession(private val name: String, private val uri: URI) : SessionHandle {
    companion object {
        @JvmStatic
        var interceptors: Array<e>? = null

        // Packed string table, unpacked once when the class is loaded.
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(17).also { table ->
            val count = unpackStrings(table, 0, "", 8, 111)
            // The second run writes into the same 17-slot table starting at the slot count
            // returned by the first, so the entries of both runs sit back to back.
            unpackStrings(table, count, "", 9, 49)
        }
        /**
         * Indexed the same way as encodedStrings; a slot stays null until decode first produces
         * that string, and later calls return the cached instance.
         */
        private val decodedStrings = arrayOfNulls<String>(17)

        private val LOG: Logger = Logger.getInstance(Companion::class.java)

        // Each chunk is prefixed by its length; the first length is given.
        private fun unpackStrings(table: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
            var count = start
            // Starts at -1 so the first increment lands on 0, because the first chunk has no
            // length prefix. After a chunk, position points at the next length character and the
            // increment skips it. For example, with firstLength 3 the chunk is characters 0 to 2,
            // the length is read from character 3, and the next chunk starts at 4.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The mask slot is the position within the chunk modulo 7, so the mask pattern
                    // repeats every seven characters and restarts with each chunk; for example,
                    // index 8 uses slot 1.
                    chars[index] = (chars[index].code xor (key xor unpackMask(index % 7))).toChar()
                }
                // Interning lets equal strings share one instance.
                table[count++] = String(chars).intern()
                position += length
                // Returns the next free slot so a following call can continue filling the same
                // table.
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
            }
        }

        /**
         * index % 7 is never negative here, so slot is 0 to 6 and the else branch only serves slot
         * 6.
         */
        private fun unpackMask(slot: Int): Int = when (slot) {
            0 -> 108
            1 -> 1
            2 -> 54
            3 -> 91
            4 -> 125
            5 -> 10
            else -> 83
        }

        // Decodes an entry of the string table and caches the result.
        private fun decode(selector: Int, keySeed: Int, salt: Int): String {
            // Only the low 16 bits are kept. The result must name a filled slot below 17,
            // otherwise the array access or the !! below throws.
            val index = (selector xor salt xor 0x45d8) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The shift is taken from the low byte of the first character before that character is
            // itself decoded.
            val shift = decodeShift(chars[0].code and 0xff)
            val mixed = keySeed xor salt
            // The low byte of keySeed xor salt keys the even positions and the next byte keys the
            // odd ones, each reduced by shift and wrapped into 0 to 255. For example, 0x1234 with
            // shift 60 gives 0x34 - 60 = -8, wrapped to 248, and 0x12 - 60 = -42, wrapped to 214.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and mixes in the character just decoded.
                    // Each key therefore depends on all earlier characters of the same parity, so
                    // characters must be decoded front to back. For example, a key of 1 rotates to
                    // 32 before the xor.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Stored in the cache so later calls with the same index skip the loop.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }

        /**
         * Gives a shift for each byte value, with 255 handled by the else branch.
         */
        private fun decodeShift(value: Int): Int = when (value) {
            0 -> 22
            1 -> 248
            2 -> 172
            3 -> 204
            4 -> 181
            5 -> 186
            6 -> 173
            7 -> 161
            8 -> 80
            9 -> 138
            10 -> 229
            11 -> 216
            12 -> 82
            13 -> 250
            14 -> 91
            15 -> 76
            16 -> 95
            17 -> 196
            18 -> 90
            19 -> 254
            20 -> 154
            21 -> 207
            22 -> 142
            23 -> 155
            24 -> 96
            25 -> 40
            26 -> 20
            27 -> 200
            28 -> 102
            29 -> 126
            30 -> 180
            31 -> 188
            32 -> 2
            33 -> 157
            34 -> 245
            35 -> 213
            36 -> 170
            37 -> 192
            38 -> 92
            39 -> 249
            40 -> 129
            41 -> 241
            42 -> 218
            43 -> 127
            44 -> 94
            45 -> 50
            46 -> 209
            47 -> 12
            48 -> 37
            49 -> 42
            50 -> 8
            51 -> 215
            52 -> 225
            53 -> 176
            54 -> 121
            55 -> 34
            56 -> 16
            57 -> 25
            58 -> 228
            59 -> 99
            60 -> 198
            61 -> 72
            62 -> 3
            63 -> 5
            64 -> 242
            65 -> 246
            66 -> 230
            67 -> 177
            68 -> 24
            69 -> 70
            70 -> 55
            71 -> 202
            72 -> 162
            73 -> 114
            74 -> 6
            75 -> 253
            76 -> 243
            77 -> 143
            78 -> 74
            79 -> 33
            80 -> 163
            81 -> 45
            82 -> 67
            83 -> 135
            84 -> 31
            85 -> 210
            86 -> 81
            87 -> 84
            88 -> 137
            89 -> 101
            90 -> 123
            91 -> 187
            92 -> 147
            93 -> 122
            94 -> 64
            95 -> 112
            96 -> 117
            97 -> 110
            98 -> 206
            99 -> 141
            100 -> 238
            101 -> 219
            102 -> 234
            103 -> 222
            104 -> 97
            105 -> 15
            106 -> 78
            107 -> 19
            108 -> 132
            109 -> 146
            110 -> 89
            111 -> 221
            112 -> 159
            113 -> 100
            114 -> 214
            115 -> 79
            116 -> 35
            117 -> 68
            118 -> 73
            119 -> 66
            120 -> 93
            121 -> 231
            122 -> 57
            123 -> 226
            124 -> 69
            125 -> 59
            126 -> 88
            127 -> 18
            128 -> 13
            129 -> 136
            130 -> 165
            131 -> 139
            132 -> 120
            133 -> 227
            134 -> 9
            135 -> 183
            136 -> 220
            137 -> 1
            138 -> 7
            139 -> 239
            140 -> 130
            141 -> 111
            142 -> 166
            143 -> 52
            144 -> 251
            145 -> 237
            146 -> 223
            147 -> 125
            148 -> 104
            149 -> 244
            150 -> 195
            151 -> 208
            152 -> 65
            153 -> 0
            154 -> 156
            155 -> 201
            156 -> 194
            157 -> 87
            158 -> 178
            159 -> 128
            160 -> 255
            161 -> 160
            162 -> 11
            163 -> 152
            164 -> 115
            165 -> 105
            166 -> 217
            167 -> 51
            168 -> 21
            169 -> 119
            170 -> 27
            171 -> 29
            172 -> 185
            173 -> 182
            174 -> 175
            175 -> 107
            176 -> 240
            177 -> 189
            178 -> 54
            179 -> 58
            180 -> 149
            181 -> 103
            182 -> 49
            183 -> 169
            184 -> 235
            185 -> 36
            186 -> 14
            187 -> 233
            188 -> 62
            189 -> 171
            190 -> 116
            191 -> 4
            192 -> 63
            193 -> 133
            194 -> 168
            195 -> 108
            196 -> 191
            197 -> 212
            198 -> 232
            199 -> 153
            200 -> 47
            201 -> 56
            202 -> 113
            203 -> 151
            204 -> 140
            205 -> 46
            206 -> 252
            207 -> 106
            208 -> 32
            209 -> 205
            210 -> 83
            211 -> 184
            212 -> 10
            213 -> 75
            214 -> 203
            215 -> 26
            216 -> 148
            217 -> 134
            218 -> 17
            219 -> 77
            220 -> 179
            221 -> 197
            222 -> 41
            223 -> 158
            224 -> 144
            225 -> 164
            226 -> 60
            227 -> 86
            228 -> 23
            229 -> 71
            230 -> 38
            231 -> 44
            232 -> 98
            233 -> 39
            234 -> 174
            235 -> 145
            236 -> 48
            237 -> 211
            238 -> 61
            239 -> 30
            240 -> 28
            241 -> 124
            242 -> 43
            243 -> 118
            244 -> 193
            245 -> 247
            246 -> 190
            247 -> 167
            248 -> 224
            249 -> 85
            250 -> 53
            251 -> 150
            252 -> 199
            253 -> 131
            254 -> 236
            else -> 109
        }
    }

    /**
     * Decoded once per instance at construction; getIdentifier returns this stored value.
     */
    private val identifier: String = decode(-1677696000 + 2307, 1677696000 - 5102, 111603047475417L.toInt())

    override fun getIdentifier(): String = identifier

    override suspend fun start() {
        V.C().C(uri)
        // start does not wait for the fingerprint write; it runs as a separate coroutine in the
        // scope obtained from V.C().C().
        V.C().C().launch {
            saveFingerprint(uri)
        }
    }

    suspend fun connect(connectionInfoFlow: StateFlow<ConnectionSettings>, clientAppId: String): Nothing {
        // Set before the loop starts, so every attempt runs with this user name already in place.
        LocalUserSettings.setUserName(clientAppId)
        // coroutineScope waits for any children started inside and rethrows their failures.
        // Because connectTraced never returns normally, connect ends only by an exception.
        coroutineScope {
            connectTraced(connectionInfoFlow)
        }
    }

    // Reconnects until cancelled or until a non-recoverable connection error occurs.
    private suspend fun connectTraced(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
        // All decode calls in this function use this same salt.
        val seed = 52648388289303L.toInt()
        V.C().V(true)
        while (true) {
            // Throws CancellationException once the caller is cancelled, which the outer handler
            // logs and rethrows, ending the loop.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decode(679204740 - 45241, 679204740 - 27605, seed)
                // Starts and ends a span at once, marking each attempt before the traced span
                // opens.
                tracer.spanBuilder(spanName + decode(679204740 - 45242, -679204740 + 53815, seed)).startSpan().end()
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    // makeCurrent makes the span the current context for the work inside, and use
                    // closes that scope on any exit.
                    span.makeCurrent().use {
                        runOnEdt(connectionInfoFlow)
                    }
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw exception
                } finally {
                    // Runs on every exit path, so each attempt's span is always ended.
                    span.end()
                }
            } catch (exception: com.intellij.platform.split.connection.C.p.p) {
                LOG.info(decode(679204740 - 45245, -679204740 + 36007, seed) + exception.message
                        + decode(679204740 - 45246, 679204740 - 42080, seed))
                throw exception
            } catch (exception: com.intellij.platform.split.connection.C.p.V) {
                LOG.info(decode(679204740 - 45247, 679204740 - 28218, seed) + exception.message
                        + decode(679204740 - 45248, -679204740 + 52999, seed))
            } catch (exception: CancellationException) {
                LOG.info(decode(679204740 - 45249, -679204740 + 43732, seed))
                throw exception
            } catch (exception: Throwable) {
                LOG.error(decode(679204740 - 45250, -679204740 + 49950, seed), exception)
            }
        }
    }

    /**
     * StateFlow.collect never completes normally, so this call only ends by an exception, as the
     * Nothing return type records. The empty collector ignores every emitted value.
     */
    private suspend fun runOnEdt(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing {
        withContext(Dispatchers.EDT) {
            connectionInfoFlow.collect { }
        }
    }

    private fun saveFingerprint(uri: URI) {
        // runCatching catches any Throwable from ideAndVersion, and a decoded default agent text
        // is used instead.
        val agent = kotlin.runCatching {
            ClientSettings.ideAndVersion()
        }.getOrElse { decode(-1802605710 + 57202, -1802605710 + 59474, 14098575068979L.toInt()) }
        val clientFingerprint = ClientFingerprint.from(uri, agent)

        // Builds a new FingerprintJsonManager for each write; the fingerprint pairs the session
        // URI with the agent text chosen above.
        FingerprintJsonManager().writeSessionFingerprint(clientFingerprint)
    }
}
