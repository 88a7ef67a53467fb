/*
 * Turns a stream of link events into connection actions. A NewConnection starts a connect attempt
 * when no tracker job is active; otherwise it pushes the new URL into the running tracker's
 * settings flow. A Disconnect cancels that job and waits for it to end. State persists between
 * events through two shared reference holders: the last URL seen, and the last ConnectionProcess
 * (settings flow plus job). Log texts are stored encoded in the companion object, decoded on first
 * use by index and then cached.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.m.O
import com.jetbrains.thinclient.session.ConnectionService
import com.jetbrains.thinclient.session.ConnectionSettings
import com.jetbrains.thinclient.session.client.state.StateManager
import com.jetbrains.thinclient.session2.ConnectionError
import com.jetbrains.thinclient.session2.ConnectionEstablished
import com.jetbrains.thinclient.session2.SessionConnector
import com.jetbrains.thinclient.session2.VersionMismatch
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The two Ref holders are mutable boxes, so writes made in emit persist across events and are
 * visible to anyone holding the same refs. linkConnectionLoop supplies the user name and
 * terminate(). coroutineScope owns the tracker jobs launched here.
 */
internal class LinkConnectionLoopRunConnectionTrackerLoop3(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val linkConnectionLoop: LinkConnectionLoop,
    private val coroutineScope: CoroutineScope
) : FlowCollector<LinkConnectionEvent> {
    /**
     * Flow collection calls emit for one value at a time, so the two branches never interleave and
     * the holders need no extra coordination here.
     */
    override suspend fun emit(value: LinkConnectionEvent, ) {
        val logger = LinkConnectionLoop.Companion.logger
        // Key passed to the string decoder
        val stringKey = 45182576874306L
        // Only NewConnection and Disconnect are handled; any other LinkConnectionEvent falls
        // through with no effect.
        when (value) {
            is LinkConnectionLoop.NewConnection -> {
                val url = value.url

                // Runs only when the URL differs from the one recorded last. O.X.X().X(false) is
                // called before the new URL is stored, and sending the same URL twice skips both
                // steps.
                if (lastLink.element != url) {
                    O.X.X().X(false)
                    lastLink.element = url
                }

                // This local shadows the property of the same name, which is why the
                // SessionConnector branch writes through this.lastConnection.
                val lastConnection = lastConnection.element
                // A tracker whose job has finished or been cancelled counts the same as having
                // none, so the next link starts a fresh connect instead of retargeting a dead job.
                if (lastConnection == null || !lastConnection.job.isActive) {
                    // The user name comes from the loop and the URL from the event; only these two
                    // values feed the connect call.
                    val sessionFlowArguments = ConnectionFlowArguments(linkConnectionLoop.userName, url)
                    // ConnectionService.connect suspends this collector until it returns one of
                    // four results. Three of them end the whole loop; only SessionConnector leads
                    // to an ongoing tracked session.
                    when (val connectionResult = ConnectionService.connect(sessionFlowArguments)) {
                        is ConnectionEstablished -> {
                            logger.info(decodeString(-479094997, 479070251, stringKey.toInt()) + StateManager.getInstance().connectionState().X())
                            // After a successful connection the log line is appended with a value
                            // from the client state manager's connection state. The loop is then
                            // terminated, so no tracker job is started for this URL.
                            linkConnectionLoop.terminate()
                        }

                        is ConnectionError -> {
                            // On failure the requested URL is appended to the log message, and the
                            // loop ends without storing a ConnectionProcess.
                            logger.error(decodeString(-479094996, 479090298, stringKey.toInt()) + url)
                            linkConnectionLoop.terminate()
                        }

                        is VersionMismatch -> {
                            // The message interleaves both build identifiers from the result,
                            // client first, then host, between two decoded fragments.
                            logger.error(decodeString(-479094995, -479098740, stringKey.toInt()) + connectionResult.clientBuild + decodeString(
                                -479094994,
                                479091139,
                                stringKey.toInt()
                            ) + connectionResult.hostBuild)
                            linkConnectionLoop.terminate()
                        }

                        is SessionConnector -> {
                            // A SessionConnector result is the only case that leaves work running
                            // after emit returns.
                            logger.info(decodeString(-479094993, -479075665, stringKey.toInt()))

                            // The settings flow is created before the job so the same instance can
                            // be both stored in ConnectionProcess and handed to trackConnection.
                            // Later NewConnection events write to it in the else branch below.
                            val connectionSettingsFlow = MutableStateFlow(ConnectionSettings(url))

                            // Because launch returns at once, emit does not wait for the session.
                            // The job reference stored here is what the isActive check and
                            // Disconnect later act on.
                            this.lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                                connectionSettingsFlow,
                                coroutineScope.launch(CoroutineName(decodeString(-479095008, -479084953, stringKey.toInt()))) {
                                    // trackConnection gets the loop, the settings flow and the
                                    // connector, so the tracker can observe URL updates without a
                                    // new connect call.
                                    trackConnection(
                                        linkConnectionLoop,
                                        connectionSettingsFlow,
                                        connectionResult
                                    )
                                }
                            )
                        }
                    }
                } else {
                    // An active tracker exists, so the old URL (from the flow's current value) and
                    // the new URL are logged instead of reconnecting.
                    logger.info(decodeString(-479094999, 479098853, stringKey.toInt()) + lastConnection.urlFlow.value.url + decodeString(
                        -479094998,
                        -479080750,
                        stringKey.toInt()
                    ) + url)
                    // Replacing the flow's value hands the new URL to the running tracker. A
                    // MutableStateFlow conflates, so if two updates arrive before the tracker
                    // reads, it only sees the latest.
                    lastConnection.urlFlow.value = ConnectionSettings(url)
                }
            }

            is LinkConnectionLoop.Disconnect -> {
                // Logged even when there is no connection to drop.
                logger.info(decodeString(-479095000, -479082924, stringKey.toInt()))
                // cancelAndJoin suspends until the job has fully finished. Only then is the holder
                // cleared, so a following NewConnection never overlaps a tracker that is still
                // shutting down. A null holder skips this step.
                lastConnection.element?.job?.cancelAndJoin()
                // Clearing the holder makes the next NewConnection take the connect path.
                lastConnection.element = null
            }
        }
    }

    /**
     * Holds the encoded text table and a lazily filled cache of decoded strings, both sized for 10
     * entries and shared by every instance.
     */
    companion object {
        /**
         * Filled once in init with one entry per decoded chunk; decodeString decodes entries
         * further on demand.
         */
        private lateinit var encryptedStrings: Array<String?>
        /**
         * Cache indexed like encryptedStrings; a null slot means that string has not been decoded
         * yet.
         */
        private lateinit var decodedStrings: Array<String?>

        init
        {
            // Ten slots; a data run yielding more than ten chunks would overflow count and throw.
            val strings = arrayOfNulls<String?>(10)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk length is fixed here, not read from data; later lengths come from
            // the data itself.
            var chunkLength = 54
            var position = -1
            // Per-pass key, combined with a seven-step rotating mask for each character.
            var key = 37
            // Switches the loop into a second pass over another data run with its own starting
            // length and key.
            var secondPart = false
            // Each iteration first steps past the length character (position starts at -1 for the
            // first chunk), then copies chunkLength characters.
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var i = 0
                // A do-while always touches chars[0], so a zero-length chunk would throw.
                do {
                    // The mask repeats every seven characters. For example i = 9 gives i % 7 = 2,
                    // mask 58, and with key 37 the character is XORed with 37 xor 58 = 31.
                    val mask = when (i % 7) {
                        0 -> 72
                        1 -> 102
                        2 -> 58
                        3 -> 117
                        4 -> 7
                        5 -> 32
                        else -> 19
                    }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                    i++
                } while (i < chars.size)
                // Interned so that identical texts share one instance.
                strings[count++] = String(chars).intern()
                // Moves position onto the length character of the next chunk, if one exists.
                position += chunkLength
                if (position < dataLength) {
                    // Each chunk is prefixed by its length
                    chunkLength = data[position].code
                } else if (!secondPart) {
                    // The second pass restarts with a fixed length of 15, position -1 and key 107,
                    // so its first chunk has no length prefix either.
                    data = ""
                    dataLength = data.length
                    chunkLength = 15
                    position = -1
                    key = 107
                    secondPart = true
                } else {
                    // Reached only after the second pass runs out of data; exactly two passes
                    // occur.
                    break
                }
            }

            encryptedStrings = strings
            // Starts empty, so every entry is decoded on its first request.
            decodedStrings = arrayOfNulls<String?>(10)
        }

        /**
         * Resolves a text by index and decodes it with a two-byte running key derived from y and
         * z. The result is cached, so later calls with the same index return the stored string.
         */
        private fun decodeString(x: Int, y: Int, z: Int): String {
            // Only the low 16 bits of x xor z xor 0x446a are used; the result must fall within 0
            // to 9 or the array access throws.
            val index = (x xor z xor 0x446a) and 0xFFFF
            if (decodedStrings[index] == null) {
                // Works on a copy, so the encoded entry stays intact and the cache holds the only
                // decoded form.
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects a seed through the 256-entry
                // table below.
                var a: Int = chars[0].code and 0xFF
                // The masked value lies in 0..255 and the table lists 0..254, so else handles only
                // 255.
                when (a) {
                    0 -> a = 176
                    1 -> a = 216
                    2 -> a = 67
                    3 -> a = 3
                    4 -> a = 137
                    5 -> a = 12
                    6 -> a = 104
                    7 -> a = 42
                    8 -> a = 90
                    9 -> a = 254
                    10 -> a = 217
                    11 -> a = 205
                    12 -> a = 139
                    13 -> a = 133
                    14 -> a = 210
                    15 -> a = 197
                    16 -> a = 66
                    17 -> a = 235
                    18 -> a = 149
                    19 -> a = 98
                    20 -> a = 70
                    21 -> a = 186
                    22 -> a = 27
                    23 -> a = 28
                    24 -> a = 198
                    25 -> a = 189
                    26 -> a = 204
                    27 -> a = 75
                    28 -> a = 220
                    29 -> a = 150
                    30 -> a = 44
                    31 -> a = 80
                    32 -> a = 246
                    33 -> a = 243
                    34 -> a = 230
                    35 -> a = 82
                    36 -> a = 159
                    37 -> a = 54
                    38 -> a = 123
                    39 -> a = 40
                    40 -> a = 83
                    41 -> a = 247
                    42 -> a = 15
                    43 -> a = 95
                    44 -> a = 188
                    45 -> a = 167
                    46 -> a = 39
                    47 -> a = 51
                    48 -> a = 132
                    49 -> a = 110
                    50 -> a = 194
                    51 -> a = 203
                    52 -> a = 108
                    53 -> a = 226
                    54 -> a = 38
                    55 -> a = 138
                    56 -> a = 222
                    57 -> a = 252
                    58 -> a = 13
                    59 -> a = 218
                    60 -> a = 64
                    61 -> a = 201
                    62 -> a = 251
                    63 -> a = 162
                    64 -> a = 19
                    65 -> a = 213
                    66 -> a = 229
                    67 -> a = 74
                    68 -> a = 193
                    69 -> a = 0
                    70 -> a = 85
                    71 -> a = 231
                    72 -> a = 37
                    73 -> a = 60
                    74 -> a = 173
                    75 -> a = 62
                    76 -> a = 244
                    77 -> a = 112
                    78 -> a = 43
                    79 -> a = 161
                    80 -> a = 131
                    81 -> a = 130
                    82 -> a = 9
                    83 -> a = 86
                    84 -> a = 127
                    85 -> a = 20
                    86 -> a = 63
                    87 -> a = 214
                    88 -> a = 238
                    89 -> a = 79
                    90 -> a = 91
                    91 -> a = 113
                    92 -> a = 152
                    93 -> a = 45
                    94 -> a = 65
                    95 -> a = 146
                    96 -> a = 200
                    97 -> a = 250
                    98 -> a = 52
                    99 -> a = 29
                    100 -> a = 126
                    101 -> a = 78
                    102 -> a = 136
                    103 -> a = 237
                    104 -> a = 151
                    105 -> a = 154
                    106 -> a = 25
                    107 -> a = 84
                    108 -> a = 117
                    109 -> a = 23
                    110 -> a = 35
                    111 -> a = 1
                    112 -> a = 170
                    113 -> a = 96
                    114 -> a = 169
                    115 -> a = 147
                    116 -> a = 41
                    117 -> a = 142
                    118 -> a = 48
                    119 -> a = 134
                    120 -> a = 31
                    121 -> a = 180
                    122 -> a = 24
                    123 -> a = 164
                    124 -> a = 199
                    125 -> a = 100
                    126 -> a = 61
                    127 -> a = 53
                    128 -> a = 160
                    129 -> a = 93
                    130 -> a = 156
                    131 -> a = 114
                    132 -> a = 190
                    133 -> a = 68
                    134 -> a = 145
                    135 -> a = 47
                    136 -> a = 143
                    137 -> a = 209
                    138 -> a = 46
                    139 -> a = 219
                    140 -> a = 223
                    141 -> a = 187
                    142 -> a = 92
                    143 -> a = 18
                    144 -> a = 101
                    145 -> a = 102
                    146 -> a = 105
                    147 -> a = 234
                    148 -> a = 225
                    149 -> a = 125
                    150 -> a = 148
                    151 -> a = 129
                    152 -> a = 248
                    153 -> a = 140
                    154 -> a = 122
                    155 -> a = 72
                    156 -> a = 239
                    157 -> a = 175
                    158 -> a = 36
                    159 -> a = 215
                    160 -> a = 185
                    161 -> a = 233
                    162 -> a = 177
                    163 -> a = 116
                    164 -> a = 158
                    165 -> a = 242
                    166 -> a = 115
                    167 -> a = 16
                    168 -> a = 253
                    169 -> a = 21
                    170 -> a = 166
                    171 -> a = 163
                    172 -> a = 118
                    173 -> a = 81
                    174 -> a = 107
                    175 -> a = 195
                    176 -> a = 141
                    177 -> a = 227
                    178 -> a = 135
                    179 -> a = 26
                    180 -> a = 11
                    181 -> a = 184
                    182 -> a = 211
                    183 -> a = 212
                    184 -> a = 7
                    185 -> a = 202
                    186 -> a = 144
                    187 -> a = 58
                    188 -> a = 33
                    189 -> a = 206
                    190 -> a = 55
                    191 -> a = 228
                    192 -> a = 10
                    193 -> a = 174
                    194 -> a = 236
                    195 -> a = 94
                    196 -> a = 109
                    197 -> a = 6
                    198 -> a = 183
                    199 -> a = 32
                    200 -> a = 192
                    201 -> a = 103
                    202 -> a = 57
                    203 -> a = 124
                    204 -> a = 208
                    205 -> a = 49
                    206 -> a = 71
                    207 -> a = 97
                    208 -> a = 76
                    209 -> a = 119
                    210 -> a = 8
                    211 -> a = 99
                    212 -> a = 182
                    213 -> a = 56
                    214 -> a = 240
                    215 -> a = 17
                    216 -> a = 106
                    217 -> a = 255
                    218 -> a = 5
                    219 -> a = 172
                    220 -> a = 249
                    221 -> a = 128
                    222 -> a = 179
                    223 -> a = 14
                    224 -> a = 22
                    225 -> a = 73
                    226 -> a = 4
                    227 -> a = 153
                    228 -> a = 181
                    229 -> a = 224
                    230 -> a = 88
                    231 -> a = 165
                    232 -> a = 69
                    233 -> a = 89
                    234 -> a = 155
                    235 -> a = 120
                    236 -> a = 34
                    237 -> a = 59
                    238 -> a = 121
                    239 -> a = 87
                    240 -> a = 171
                    241 -> a = 168
                    242 -> a = 30
                    243 -> a = 178
                    244 -> a = 207
                    245 -> a = 241
                    246 -> a = 77
                    247 -> a = 191
                    248 -> a = 221
                    249 -> a = 111
                    250 -> a = 50
                    251 -> a = 157
                    252 -> a = 232
                    253 -> a = 2
                    254 -> a = 245
                    else -> a = 196
                }
                // b keeps the seed so that both starting keys subtract the same value.
                var b: Int = a
                // Even-position key: low byte of y xor z minus the seed, wrapped into 0..255. For
                // example, a low 16 bits of 0x1234 with seed 0x40 gives 0x34 - 0x40 = -12, which
                // wraps to 244.
                a = ((y xor z) and 0xFF) - b
                if (a < 0) a += 256
                // Odd-position key: second byte of y xor z minus the seed, wrapped. With the same
                // numbers, 0x12 - 0x40 = -46 wraps to 210.
                b = (((y xor z) and 0xFFFF) ushr 8) - b
                if (b < 0) b += 256
                // Characters are decoded strictly in order, since each key update depends on the
                // character just produced.
                for (j in chars.indices) {
                    if ((j % 2) == 0) {
                        chars[j] = (chars[j].code xor a).toChar()
                        // The key is rotated right by three bits within a byte and XORed with the
                        // decoded character; and 0xFF keeps it a single byte.
                        a = (((a ushr 3) or (a shl 5)) xor chars[j].code) and 0xFF
                    } else {
                        chars[j] = (chars[j].code xor b).toChar()
                        b = (((b ushr 3) or (b shl 5)) xor chars[j].code) and 0xFF
                    }
                }
                // Stored before returning, so the loop above runs only once per index.
                decodedStrings[index] = String(chars).intern()
            }
            // Non-null by this point, because the branch above fills any empty slot.
            return decodedStrings[index]!!
        }
    }
}
