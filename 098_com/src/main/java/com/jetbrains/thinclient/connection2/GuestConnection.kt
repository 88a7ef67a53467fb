/*
 * Runs the guest side of a remote session. connect() passes the server URI to the shared
 * GuestSessionManager and writes a client fingerprint in the background. connectWithUser() stores
 * the user name and then loops on the connection-info flow, reporting connections to usage
 * statistics and starting over after interruptions or unexpected errors. GuestSessionManager's
 * isFirstConnection flag is the shared state that decides whether a report counts as a first
 * connection or a reconnection. All literal text, including the name and log messages, comes from
 * the companion's decode, which picks a packed string by index, unmasks it once and caches it.
 */
package com.jetbrains.thinclient.connection2

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.session.GuestSessionManager
import com.jetbrains.rd.platform.codeWithMe.session.errors.SessionInterruptedException
import com.jetbrains.rd.platform.codeWithMe.session.errors.SessionTerminatedException
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ConnectionFlows
import com.jetbrains.thinclient.connection.ProtocolConnectionData
import com.jetbrains.thinclient.connection.ProtocolSettings
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class GuestConnection(private val sessionName: String, private val serverUri: URI) : ConnectResult {

    /**
     * Decoded once, when the object is built. Converting a negative Int to Char wraps it modulo
     * 65536, so (-1).toChar().code is 65535; the arguments are plain Int arithmetic on such
     * wrapped values.
     */
    override val name: String = decode(
        2053866900 - (-10380).toChar().code,
        -2053866900 - -(-25061).toChar().code,
        53156756401116L.toInt()
    )

    override suspend fun connect() {
        GuestSessionManager.getInstance().scope.launch {
        }
        // The URI update runs in the caller's coroutine, so it has finished before connect()
        // returns; the fingerprint write below does not have that guarantee.
        GuestSessionManager.getInstance().updateServerUri(serverUri)
        // The fingerprint is written in the manager's scope rather than the caller's, so it is not
        // awaited here and is not cancelled if the caller's coroutine is.
        GuestSessionManager.getInstance().scope.launch {
            writeFingerprint(serverUri)
        }
    }

    /**
     * The return type Nothing means this only ever leaves by throwing: a
     * SessionTerminatedException, a cancellation, or an error that escapes the logging.
     */
    suspend fun connectWithUser(
        connectionInfoFlow: StateFlow<ConnectionInfo>, userName: String
    ): Nothing {
        // The user name is set before any connection attempt, so every attempt in the loop sees
        // it.
        LocalUserSettings.userName = userName
        // coroutineScope makes this call wait for any children launched during the retry loop, and
        // a failure in them cancels the loop.
        coroutineScope {
            retryConnect(connectionInfoFlow)
        }
    }

    /**
     * Each ProtocolConnectionData that ConnectionFlows hands to the callback is reported to
     * statistics; the callback's second argument is ignored. Exceptions raised inside the
     * collection end this call and reach the catch blocks in retryConnect.
     */
    private suspend fun awaitConnectionInfo(connectionInfoFlow: StateFlow<ConnectionInfo>) {
        ConnectionFlows.collectConnections(connectionInfoFlow) { protocolConnectionData, _ ->
            reportGuestConnected(protocolConnectionData)
        }
    }

    // Keeps reconnecting until the session is terminated or the coroutine is cancelled.
    private suspend fun retryConnect(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
        // Only the low 32 bits are used, through toInt(), as the seed for every decode call in
        // this method.
        val seed = 4737210867342L
        // Resetting the flag at the start of each retry loop makes the first reported connection
        // count as a guest connection rather than a reconnection.
        GuestSessionManager.getInstance().isFirstConnection = true
        while (true) {
            // Ends the loop with a CancellationException once the coroutine is cancelled, even if
            // the previous attempt swallowed an error.
            coroutineContext.ensureActive()
            try {
                // When this returns normally, the loop simply starts a new collection.
                awaitConnectionInfo(connectionInfoFlow)
            } catch (terminated: SessionTerminatedException) {
                logger.info(
                    decode(138016710 + (-7250).toChar().code, -138016710 + -(-866).toChar().code, seed.toInt())
                            + terminated.message
                            + decode(138016710 + (-7249).toChar().code, 138016710 + (-1826).toChar().code, seed.toInt())
                )
                // Termination is final: it is rethrown after logging, which ends the loop and
                // connectWithUser.
                throw terminated
            } catch (interrupted: SessionInterruptedException) {
                // An interruption is only logged at info level, and the loop then tries again.
                logger.info(
                    decode(138016710 + (-7248).toChar().code, -138016710 + -(-15723).toChar().code, seed.toInt())
                            + interrupted.message
                            + decode(138016710 + (-7247).toChar().code, -138016710 + -(-12361).toChar().code, seed.toInt())
                )
            } catch (cancelled: CancellationException) {
                // This catch has to come before the Throwable catch below, or a cancellation would
                // be logged as an error and swallowed instead of being rethrown.
                logger.info(decode(138016710 + (-7246).toChar().code, -138016710 + -(-19016).toChar().code, seed.toInt()))
                throw cancelled
            } catch (error: Throwable) {
                // Any other failure is logged as an error with its stack trace, and the loop
                // retries without any delay.
                logger.error(decode(138016710 + (-7245).toChar().code, 138016710 + (-13332).toChar().code, seed.toInt()), error)
            }
        }
    }

    /**
     * Builds a fingerprint from the server URI and the proxy URL and stores it through
     * FingerprintJsonManager.
     */
    private fun writeFingerprint(uri: URI) {
        val seed = 36325680945123L
        // A failure to read the proxy setting does not stop the fingerprint: a fixed decoded
        // string is used as the proxy URL instead.
        val proxyUrl = try {
            ProtocolSettings.getProxyUrl()
        } catch (e: Throwable) {
            decode(1152367440 + (-10554).toChar().code, 1152367440 + (-1550).toChar().code, seed.toInt())
        }
        // The fingerprint pairs the URI passed in, which connect() takes from the constructor,
        // with whichever proxy value was chosen above.
        val clientFingerprint = ClientFingerprint.from(uri, proxyUrl)
        val jsonManager = FingerprintJsonManager()
        jsonManager.writeSessionFingerprint(clientFingerprint)
    }

    /**
     * Sends one lifecycle statistics event per connection, using the host, connection type and
     * both ping readings as they stand at this moment.
     */
    private fun reportGuestConnected(protocolConnectionData: ProtocolConnectionData) {
        val host = protocolConnectionData.connectionParameters.host
        val protocolPingTracker = protocolConnectionData.pingTracker
        // When the flag is true the event is a guest connection, which also carries the client
        // kind; otherwise it is a reconnection success, with its boolean argument fixed to false.
        if (GuestSessionManager.getInstance().isFirstConnection) {
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onGuestConnected(
                host, protocolConnectionData.connectionParameters.clientKind,
                protocolConnectionData.connectionParameters.connectionType,
                protocolPingTracker.pingDirect.value, protocolPingTracker.pingUiThread.value
            )
        } else {
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
                protocolConnectionData.connectionParameters.connectionType, false, host,
                protocolPingTracker.pingDirect.value, protocolPingTracker.pingUiThread.value
            )
        }
    }

    companion object {
        // Strings are stored encoded and decoded on first use.
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Holds 13 slots, one per packed string, so decode can only accept an index from 0 to 12;
         * each slot is filled on its first use.
         */
        private val decodedCache = arrayOfNulls<String>(13)
        /**
         * The logger is keyed by the companion class.
         */
        private val logger: Logger = Logger.getInstance(Companion::class.java)

        /**
         * Fills one 13-slot table from two packed segments. The count returned for the first
         * segment is where the second one starts, so the two lists sit back to back without
         * overlap.
         */
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(13)
            // The first segment starts at slot 0, with a first chunk of 8 chars and key 126.
            val count = unpackSegment("", 8, 126, strings, 0)
            // The second segment starts right after the first one's last slot, with a first chunk
            // of 9 chars and key 6.
            unpackSegment("", 9, 6, strings, count)
            return strings
        }

        // Reads length-prefixed chunks from the packed data, unmasking each one.
        private fun unpackSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // count is the next free slot in target. length is the size of the current chunk,
            // taken from firstLength for the first chunk and from a prefix char for each one after
            // it.
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                // Fails with StringIndexOutOfBoundsException if a length prefix points past the
                // end of the data.
                val chars = data.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    // The mask repeats every 7 chars and is combined with the segment key. For key
                    // 126 at position 0 the XOR value is 126 xor 34 = 92; for key 6 at position 3
                    // it is 6 xor 77 = 75.
                    val mask = when (i % 7) {
                        0 -> 34
                        1 -> 2
                        2 -> 63
                        3 -> 77
                        4 -> 49
                        5 -> 20
                        else -> 42
                    }
                    // XOR with a value below 256 changes only the low 8 bits of each char.
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                // Interning makes equal decoded strings share one instance.
                target[count++] = String(chars).intern()
                offset += length
                // Stops exactly at the end of the data, so the last chunk has no length prefix
                // after it.
                if (offset >= data.length) {
                    return count
                }
                // The char after a chunk gives the next chunk's length as its code, so a chunk can
                // be at most 65535 chars long.
                length = data[offset].code
                offset++
            }
        }

        /**
         * Turns three Int arguments into a string. The first two are mixed with seed: id picks the
         * slot and salt sets the two starting keys. The result is cached, so later calls with the
         * same slot return the same instance.
         */
        private fun decode(id: Int, salt: Int, seed: Int): String {
            // Only the low 16 bits of the combined value survive, and the result must fall in the
            // 13 cached slots, or the array access throws.
            val index = (id xor seed xor 0xffff85fe.toInt()) and 0xffff
            // On a cache hit salt is not used at all, so the first decode of a slot fixes its
            // text.
            val cachedValue = decodedCache[index]
            if (cachedValue != null) {
                return cachedValue
            }
            // Throws NullPointerException if the slot was never filled by unpackStrings.
            val array = encodedStrings[index]!!.toCharArray()
            // The low byte of the first packed char picks a shift from a fixed table. That char is
            // then decoded like every other char.
            val shift = when (array[0].code and 0xff) {
                0 -> 23
                1 -> 238
                2 -> 220
                3 -> 188
                4 -> 170
                5 -> 239
                6 -> 42
                7 -> 89
                8 -> 118
                9 -> 207
                10 -> 45
                11 -> 37
                12 -> 139
                13 -> 157
                14 -> 164
                15 -> 87
                16 -> 79
                17 -> 143
                18 -> 156
                19 -> 134
                20 -> 68
                21 -> 55
                22 -> 213
                23 -> 221
                24 -> 61
                25 -> 13
                26 -> 217
                27 -> 8
                28 -> 78
                29 -> 114
                30 -> 49
                31 -> 69
                32 -> 237
                33 -> 253
                34 -> 132
                35 -> 228
                36 -> 205
                37 -> 136
                38 -> 14
                39 -> 54
                40 -> 219
                41 -> 60
                42 -> 80
                43 -> 158
                44 -> 83
                45 -> 57
                46 -> 141
                47 -> 64
                48 -> 198
                49 -> 106
                50 -> 7
                51 -> 16
                52 -> 113
                53 -> 169
                54 -> 203
                55 -> 36
                56 -> 241
                57 -> 153
                58 -> 130
                59 -> 168
                60 -> 224
                61 -> 150
                62 -> 47
                63 -> 192
                64 -> 211
                65 -> 96
                66 -> 240
                67 -> 104
                68 -> 43
                69 -> 6
                70 -> 149
                71 -> 32
                72 -> 254
                73 -> 171
                74 -> 21
                75 -> 27
                76 -> 234
                77 -> 10
                78 -> 255
                79 -> 97
                80 -> 15
                81 -> 165
                82 -> 140
                83 -> 194
                84 -> 73
                85 -> 246
                86 -> 229
                87 -> 191
                88 -> 131
                89 -> 46
                90 -> 129
                91 -> 11
                92 -> 179
                93 -> 98
                94 -> 20
                95 -> 44
                96 -> 51
                97 -> 126
                98 -> 90
                99 -> 38
                100 -> 48
                101 -> 53
                102 -> 116
                103 -> 41
                104 -> 127
                105 -> 145
                106 -> 75
                107 -> 233
                108 -> 86
                109 -> 115
                110 -> 247
                111 -> 200
                112 -> 160
                113 -> 40
                114 -> 0
                115 -> 102
                116 -> 235
                117 -> 197
                118 -> 248
                119 -> 66
                120 -> 155
                121 -> 204
                122 -> 196
                123 -> 52
                124 -> 212
                125 -> 175
                126 -> 17
                127 -> 119
                128 -> 154
                129 -> 91
                130 -> 142
                131 -> 2
                132 -> 162
                133 -> 29
                134 -> 24
                135 -> 195
                136 -> 250
                137 -> 227
                138 -> 72
                139 -> 206
                140 -> 92
                141 -> 122
                142 -> 163
                143 -> 133
                144 -> 121
                145 -> 151
                146 -> 202
                147 -> 58
                148 -> 4
                149 -> 31
                150 -> 187
                151 -> 100
                152 -> 176
                153 -> 167
                154 -> 244
                155 -> 105
                156 -> 177
                157 -> 109
                158 -> 33
                159 -> 185
                160 -> 88
                161 -> 178
                162 -> 81
                163 -> 236
                164 -> 62
                165 -> 117
                166 -> 95
                167 -> 180
                168 -> 182
                169 -> 18
                170 -> 226
                171 -> 183
                172 -> 184
                173 -> 222
                174 -> 251
                175 -> 218
                176 -> 174
                177 -> 28
                178 -> 193
                179 -> 210
                180 -> 214
                181 -> 225
                182 -> 146
                183 -> 5
                184 -> 186
                185 -> 3
                186 -> 93
                187 -> 107
                188 -> 159
                189 -> 50
                190 -> 189
                191 -> 232
                192 -> 242
                193 -> 166
                194 -> 123
                195 -> 120
                196 -> 9
                197 -> 172
                198 -> 30
                199 -> 125
                200 -> 199
                201 -> 215
                202 -> 124
                203 -> 70
                204 -> 94
                205 -> 173
                206 -> 103
                207 -> 25
                208 -> 110
                209 -> 138
                210 -> 84
                211 -> 59
                212 -> 108
                213 -> 181
                214 -> 152
                215 -> 249
                216 -> 82
                217 -> 56
                218 -> 252
                219 -> 1
                220 -> 22
                221 -> 63
                222 -> 201
                223 -> 99
                224 -> 85
                225 -> 216
                226 -> 112
                227 -> 245
                228 -> 223
                229 -> 230
                230 -> 19
                231 -> 12
                232 -> 231
                233 -> 76
                234 -> 71
                235 -> 101
                236 -> 65
                237 -> 161
                238 -> 209
                239 -> 67
                240 -> 148
                241 -> 34
                242 -> 147
                243 -> 35
                244 -> 39
                245 -> 74
                246 -> 111
                247 -> 77
                248 -> 128
                249 -> 26
                250 -> 208
                251 -> 144
                252 -> 243
                253 -> 137
                254 -> 190
                else -> 135
            }
            // The low byte of salt xor seed starts the key for even positions, and the next byte
            // starts the key for odd positions.
            val mixed = salt xor seed
            // Subtraction wraps into 0 to 255. For example, a low byte of 16 with a shift of 23
            // gives -7, which becomes 249.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // ushr 8 after masking to 16 bits isolates the second byte, which is then shifted and
            // wrapped the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use two separate key chains, so each char's key depends only
            // on earlier chars at positions of the same parity.
            for (i in array.indices) {
                if (i % 2 == 0) {
                    array[i] = (array[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the char
                    // just decoded, so a wrong char corrupts every later char of the same parity.
                    // For example, a key of 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor array[i].code) and 0xff
                } else {
                    array[i] = (array[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor array[i].code) and 0xff
                }
            }
            // Stored only after the full decode, so a failure part way through leaves the slot
            // empty and the next call tries again.
            val finalResult = String(array).intern()
            decodedCache[index] = finalResult
            return finalResult
        }
    }
}
