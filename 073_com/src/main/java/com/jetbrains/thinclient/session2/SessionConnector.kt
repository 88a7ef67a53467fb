/*
 * Runs a session against serverUri and keeps retrying it under tracing. configureAndConnect stores
 * the user name, then enters connectWithTracing, which repeatedly opens an OpenTelemetry span
 * around runOnEdt; runOnEdt collects the connection settings flow on the EDT until it is cancelled
 * or fails. Failures of one caught type, and cancellation, are rethrown and end the loop; other
 * failures are logged and the loop starts over, so the call can only leave by an exception.
 * connect separately hands the URI on and writes a client fingerprint in a launched coroutine. Log
 * texts, span names and the description all come through decryptString, which reads a string table
 * built once in the companion init.
 */
package com.jetbrains.thinclient.session2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.session.ConnectionSettings
import com.jetbrains.thinclient.session.ThinClientPlugin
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
 * Holds the server URI used both by connect and by the fingerprint record, so one instance serves
 * one server.
 */
public class SessionConnector(
    private val clientName: String,
    private val serverUri: URI,
) : ConnectionStatus {

    /**
     * Decoded once per instance at construction, so the table lookup runs before any connect call;
     * the three arguments only select and unlock a table entry.
     */
    override val description: String = decryptString(1024443120 + 32284, 1024443120 + 27250, 46768923368323L.toInt())

    /**
     * Returns once the fingerprint coroutine is launched, without waiting for it to finish.
     */
    public override suspend fun connect(): Unit {
        com.intellij.platform.split.connection.m.O.X().X(serverUri)
        // launch returns at once, so the fingerprint is read and written in the background after
        // serverUri has already been handed on.
        com.intellij.platform.split.connection.m.O.X().X().launch {
            saveFingerprint(serverUri)
        }
    }

    /**
     * Declared to return Nothing because the retry loop below never completes normally; callers
     * get control back only through an exception, including cancellation.
     */
    public suspend fun configureAndConnect(
        connectionInfoFlow: StateFlow<ConnectionSettings>,
        string: String,
    ): Nothing {
        // The user name is stored before the first attempt, so every traced attempt in the loop
        // sees it.
        LocalUserSettings.setUserName(string)
        // coroutineScope ties the loop to the caller's job, so cancelling the caller cancels the
        // EDT collection inside.
        return coroutineScope {
            connectWithTracing(connectionInfoFlow)
        }
    }

    private suspend fun connectWithTracing(
        connectionInfoFlow: StateFlow<ConnectionSettings>,
    ): Nothing {
        // A single key serves every decode call in this method; only its low 32 bits reach
        // decryptString, through toInt.
        val key = 50712408341206L
        // Called once before the loop, not again on each retry.
        com.intellij.platform.split.connection.m.O.X().m(true)
        // Starts over after recoverable failures
        while (true) {
            // Checked at the top of each pass, so a cancelled caller stops the loop before a new
            // span is opened, even after a logged failure.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decryptString(1729468650 + 1909, 1729468650 + 2293, key.toInt())
                // A second span, named from spanName plus a suffix, is started and ended at once;
                // it only marks each attempt and measures no work.
                tracer.spanBuilder(spanName + decryptString(1729468650 + 1908, -1729468650 - 225, key.toInt()))
                    .startSpan().end()
                // This span covers the whole EDT collection of one attempt and is made current so
                // that work started inside it nests under it.
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    span.makeCurrent().use {
                        runOnEdt(connectionInfoFlow)
                    }
                } catch (t: CancellationException) {
                    throw t
                } catch (t: Throwable) {
                    // Any other throwable flags the span as an error, then goes on to the outer
                    // handlers, which decide whether to retry.
                    span.setStatus(StatusCode.ERROR)
                    throw t
                } finally {
                    // Ends the span on every path, including cancellation, so no span stays open
                    // across retries.
                    span.end()
                }
            } catch (t: com.intellij.platform.split.connection.m.H.H) {
                logger.info(
                    decryptString(1729468650 + 1897, -1729468650 - 18304, key.toInt()) + t.message +
                        decryptString(1729468650 + 1896, -1729468650 - 11750, key.toInt())
                )
                throw t
            } catch (t: com.intellij.platform.split.connection.m.H.m) {
                logger.info(
                    decryptString(1729468650 + 1895, -1729468650 - 17437, key.toInt()) + t.message +
                        decryptString(1729468650 + 1894, 1729468650 + 8605, key.toInt())
                )
            } catch (t: CancellationException) {
                logger.info(decryptString(1729468650 + 1901, 1729468650 + 4216, key.toInt()))
                throw t
            } catch (t: Throwable) {
                logger.error(decryptString(1729468650 + 1900, 1729468650 - 1203, key.toInt()), t)
            }
        }
    }

    /**
     * Returns Nothing because collecting a StateFlow never completes normally; it leaves only by
     * cancellation or by an exception from the flow.
     */
    private suspend fun runOnEdt(
        connectionInfoFlow: StateFlow<ConnectionSettings>,
    ): Nothing {
        // Runs the collection on the EDT dispatcher, so the flow's collection happens on the UI
        // thread.
        return withContext(Dispatchers.EDT) {
            // The empty collector discards every settings value; the call's use is to stay
            // suspended on the EDT while the flow is live.
            connectionInfoFlow.collect { }
        }
    }

    /**
     * Builds a fingerprint from the URI and a fingerprint id, then writes it through a new
     * FingerprintJsonManager.
     */
    private fun saveFingerprint(uri: URI): Unit {
        val key = 135968440936339L
        // If reading the plugin's fingerprint id throws anything, a fixed string from the table is
        // used instead, so a fingerprint is still written.
        val attempt = try {
            ThinClientPlugin.fingerprintId()
        } catch (t: Throwable) {
            decryptString(-1633656480 - 58447, -1633656480 - 64443, key.toInt())
        }
        val fingerprint = ClientFingerprint.from(uri, attempt)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    companion object {
        /**
         * Filled in init; decryptString reads from it by index.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same length as encryptedStrings; a slot stays null until its entry is first decoded.
         */
        private val decryptedStrings: Array<String?>
        /**
         * Created last in init, after both tables, and shared by all instances.
         */
        private val logger: Logger

        init {
            // Splits the encoded string data into its table entries
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first part has a fixed length; each later part takes its length from the char
            // that precedes it.
            var partLength = 8
            var offset = -1
            // Each of the two data blocks has its own key, which is mixed with a mask chosen by
            // character position.
            var key = 39
            var lastPart = false
            while (true) {
                // The increment steps past the length char, so offset lands on the first char of
                // the part.
                offset++
                val chars = data.substring(offset, offset + partLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every seven characters, so positions 0 and 7 of a part use
                    // the same mask.
                    val mask = when (index % 7) {
                        0 -> 75
                        1 -> 112
                        2 -> 44
                        3 -> 94
                        4 -> 127
                        5 -> 99
                        else -> 37
                    }
                    // Each char is XORed with key xor mask; doing this again with the same values
                    // would restore the input.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // count advances once per part, so the parts fill the table in order from slot 0.
                strings[count++] = String(chars).intern()
                offset += partLength
                // While data remains, the char at offset gives the next part's length and the loop
                // continues.
                if (offset < dataLength) {
                    partLength = data[offset].code
                    continue
                }
                // The loop ends after the second block is used up; lastPart is what stops a third
                // pass.
                if (lastPart) {
                    break
                }
                // Switches to the second block with its own part length and key, and restarts
                // offset at -1 so the increment brings it to 0.
                data = ""
                dataLength = data.length
                partLength = 9
                offset = -1
                key = 121
                lastPart = true
            }
            encryptedStrings = strings
            // Starts empty, so each entry is decoded only when it is first requested.
            decryptedStrings = arrayOfNulls(17)
            logger = Logger.getInstance(Companion::class.java)
        }

        // Decodes an entry of the string table once and caches it
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The id and key are XORed together with a constant, and the result, cut to 16 bits,
            // must fall inside the 17 table slots or the array access throws.
            val index = (id xor key xor 0x1a8d) and 0xffff
            if (decryptedStrings[index] == null) {
                // The non-null assertion throws if the index points to a slot that init did not
                // fill.
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first stored char picks a base value from this table; the
                // base offsets both starting keys below.
                val base = when (chars[0].code and 0xff) {
                    0 -> 151
                    1 -> 224
                    2 -> 196
                    3 -> 1
                    4 -> 195
                    5 -> 4
                    6 -> 117
                    7 -> 109
                    8 -> 132
                    9 -> 70
                    10 -> 178
                    11 -> 163
                    12 -> 34
                    13 -> 252
                    14 -> 69
                    15 -> 227
                    16 -> 85
                    17 -> 171
                    18 -> 169
                    19 -> 236
                    20 -> 201
                    21 -> 36
                    22 -> 95
                    23 -> 255
                    24 -> 14
                    25 -> 150
                    26 -> 186
                    27 -> 12
                    28 -> 184
                    29 -> 90
                    30 -> 21
                    31 -> 45
                    32 -> 220
                    33 -> 160
                    34 -> 226
                    35 -> 217
                    36 -> 16
                    37 -> 108
                    38 -> 93
                    39 -> 48
                    40 -> 145
                    41 -> 35
                    42 -> 139
                    43 -> 137
                    44 -> 41
                    45 -> 136
                    46 -> 250
                    47 -> 24
                    48 -> 98
                    49 -> 199
                    50 -> 119
                    51 -> 244
                    52 -> 56
                    53 -> 118
                    54 -> 125
                    55 -> 55
                    56 -> 46
                    57 -> 232
                    58 -> 159
                    59 -> 242
                    60 -> 254
                    61 -> 205
                    62 -> 78
                    63 -> 39
                    64 -> 103
                    65 -> 134
                    66 -> 207
                    67 -> 231
                    68 -> 92
                    69 -> 47
                    70 -> 100
                    71 -> 140
                    72 -> 59
                    73 -> 219
                    74 -> 112
                    75 -> 202
                    76 -> 44
                    77 -> 71
                    78 -> 80
                    79 -> 243
                    80 -> 192
                    81 -> 127
                    82 -> 167
                    83 -> 223
                    84 -> 124
                    85 -> 148
                    86 -> 49
                    87 -> 246
                    88 -> 251
                    89 -> 113
                    90 -> 248
                    91 -> 64
                    92 -> 79
                    93 -> 52
                    94 -> 152
                    95 -> 218
                    96 -> 104
                    97 -> 17
                    98 -> 2
                    99 -> 143
                    100 -> 193
                    101 -> 133
                    102 -> 144
                    103 -> 149
                    104 -> 185
                    105 -> 96
                    106 -> 5
                    107 -> 235
                    108 -> 33
                    109 -> 210
                    110 -> 129
                    111 -> 32
                    112 -> 83
                    113 -> 94
                    114 -> 101
                    115 -> 141
                    116 -> 72
                    117 -> 120
                    118 -> 247
                    119 -> 43
                    120 -> 25
                    121 -> 7
                    122 -> 26
                    123 -> 155
                    124 -> 57
                    125 -> 249
                    126 -> 9
                    127 -> 158
                    128 -> 99
                    129 -> 126
                    130 -> 106
                    131 -> 183
                    132 -> 157
                    133 -> 53
                    134 -> 131
                    135 -> 6
                    136 -> 73
                    137 -> 67
                    138 -> 173
                    139 -> 175
                    140 -> 234
                    141 -> 102
                    142 -> 191
                    143 -> 22
                    144 -> 188
                    145 -> 123
                    146 -> 154
                    147 -> 91
                    148 -> 208
                    149 -> 238
                    150 -> 68
                    151 -> 77
                    152 -> 176
                    153 -> 146
                    154 -> 23
                    155 -> 215
                    156 -> 181
                    157 -> 164
                    158 -> 89
                    159 -> 97
                    160 -> 84
                    161 -> 20
                    162 -> 11
                    163 -> 31
                    164 -> 165
                    165 -> 179
                    166 -> 50
                    167 -> 40
                    168 -> 162
                    169 -> 200
                    170 -> 63
                    171 -> 189
                    172 -> 66
                    173 -> 10
                    174 -> 203
                    175 -> 177
                    176 -> 30
                    177 -> 190
                    178 -> 65
                    179 -> 116
                    180 -> 122
                    181 -> 15
                    182 -> 213
                    183 -> 111
                    184 -> 86
                    185 -> 222
                    186 -> 121
                    187 -> 18
                    188 -> 107
                    189 -> 239
                    190 -> 241
                    191 -> 38
                    192 -> 8
                    193 -> 230
                    194 -> 76
                    195 -> 161
                    196 -> 138
                    197 -> 115
                    198 -> 130
                    199 -> 88
                    200 -> 3
                    201 -> 87
                    202 -> 197
                    203 -> 74
                    204 -> 240
                    205 -> 128
                    206 -> 13
                    207 -> 209
                    208 -> 58
                    209 -> 206
                    210 -> 182
                    211 -> 174
                    212 -> 214
                    213 -> 19
                    214 -> 51
                    215 -> 229
                    216 -> 212
                    217 -> 187
                    218 -> 153
                    219 -> 61
                    220 -> 29
                    221 -> 54
                    222 -> 237
                    223 -> 37
                    224 -> 194
                    225 -> 28
                    226 -> 180
                    227 -> 105
                    228 -> 168
                    229 -> 204
                    230 -> 110
                    231 -> 253
                    232 -> 245
                    233 -> 166
                    234 -> 216
                    235 -> 135
                    236 -> 0
                    237 -> 27
                    238 -> 221
                    239 -> 42
                    240 -> 82
                    241 -> 156
                    242 -> 228
                    243 -> 147
                    244 -> 211
                    245 -> 233
                    246 -> 114
                    247 -> 81
                    248 -> 62
                    249 -> 198
                    250 -> 172
                    251 -> 75
                    252 -> 60
                    253 -> 170
                    254 -> 225
                    else -> 142
                }
                // Example: if seed xor key gives 0x1234 and base is 0x50, evenKey is 0x34 - 0x50 =
                // -28, raised to 228, and oddKey is 0x12 - 0x50 = -62, raised to 194.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Chars at even and odd positions are decoded with two separate rolling keys.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each char the key is rotated right by three bits within a byte and
                        // XORed with the decoded char; for example 0x81 rotates to 0x30, so each
                        // key depends on all earlier output at its parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Stored in the cache, so later calls with the same index return this string
                // without decoding again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
