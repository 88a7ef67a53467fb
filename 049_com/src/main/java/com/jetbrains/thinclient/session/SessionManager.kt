/*
 * Runs a thin-client session against one server and keeps reconnecting until the session is
 * terminated or cancelled. connect launches runSession in the SessionScopeService scope and
 * suspends on a CompletableDeferred that is handed to ResultCollector, which also supplies the
 * connection-info flow and acts as the connection handler. reconnectLoop calls
 * ConnectionManager.connect over and over, flagging every attempt after the first as a reconnect.
 * Each established connection writes a session fingerprint, reports lifecycle statistics and
 * notifies the handler, in that order. A SessionTerminationException ends the loop, runs
 * onSessionTerminated and fails the deferred; log and error texts come from a companion string
 * table that is decoded on demand and cached.
 */
package com.jetbrains.thinclient.session

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.users.LocalUserSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.fingerprint.ClientFingerprint
import com.jetbrains.rd.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.codeWithMe.session.SessionScopeService
import com.jetbrains.rd.platform.codeWithMe.session.termination.RecoverableConnectionException
import com.jetbrains.rd.platform.codeWithMe.session.termination.SessionTerminationException
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.Connection
import com.jetbrains.thinclient.connection.ConnectionHandler
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ConnectionManager
import com.jetbrains.thinclient.connection.SessionHandle
import com.jetbrains.thinclient.connection.SessionIdProvider
import com.jetbrains.thinclient.connection.result.ConnectionResult
import com.jetbrains.thinclient.connection.result.events.SessionEventSender
import com.jetbrains.thinclient.welcomeScreen.ThinClientWelcomeManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.net.URI
import java.util.concurrent.CancellationException

/**
 * The user name and server URI are fixed per instance; the same values are used by every
 * connection attempt and every fingerprint this instance produces.
 */
class SessionManager(
    private val userName: String,
    private val serverUri: URI,
) : ClientSession2 {

    /**
     * The result comes only from the deferred. ResultCollector holds it, and the termination path
     * below completes it exceptionally, so await either returns a ConnectionResult or rethrows the
     * SessionTerminationException.
     */
    override suspend fun connect(): ConnectionResult {
        // Only the low 32 bits of this Long reach decrypt, because each call narrows it with
        // toInt(); decrypt mixes them into both the table index and the character masks.
        val key = 131850506920403L
        val deferred = CompletableDeferred<ConnectionResult>()
        val resultCollector = ResultCollector(deferred)
        val serviceClass = SessionScopeService::class.java
        // getService yields null when no SessionScopeService is registered. The exception message
        // then joins decoded table entries with the class name, its class loader and the current
        // ClientId; a null ClientId is concatenated as the text "null".
        @Suppress("UnstableApiUsage")
        val service = ApplicationManager.getApplication().getService(serviceClass)
            ?: throw RuntimeException(
                decrypt(-694118821, 694116658, key.toInt()) + serviceClass.name +
                        decrypt(-694118822, 694109158, key.toInt()) + serviceClass.classLoader +
                        decrypt(-694118819, 694123442, key.toInt()) + ClientId.currentOrNull
            )
        // The session runs as a job in the service's scope, not the caller's. Cancelling the
        // coroutine suspended in await therefore does not cancel the session; it ends with the
        // service scope.
        service.scope.launch {
            try {
                // runSession returns Nothing, so this block can only leave by throwing.
                runSession(resultCollector.connectionInfoFlow, userName, resultCollector)
            } catch (e: SessionTerminationException) {
                // The termination side effects run before the deferred fails, so the
                // welcome-screen-or-exit step has started by the time the awaiting caller resumes
                // with the exception.
                onSessionTerminated(e)
                deferred.completeExceptionally(e)
            }
        }

        return deferred.await()
    }

    /**
     * The user name is stored in LocalUserSettings before any connection attempt, so every attempt
     * in the loop runs after it is set. The loop never returns, so the nested coroutineScope ends
     * only by an exception.
     */
    suspend fun runSession(
        connectionInfoFlow: StateFlow<ConnectionInfo>,
        userName: String,
        handler: ConnectionHandler,
    ): Nothing {
        LocalUserSettings.setUserName(userName)
        coroutineScope {
            reconnectLoop(connectionInfoFlow, handler)
        }
    }

    /**
     * Decides per attempt whether to stop or retry. SessionTerminationException and cancellation
     * are rethrown and end the loop. RecoverableConnectionException is logged at info level and
     * any other Throwable is logged as an error; both lead to another attempt. A normal return
     * from startConnection also loops.
     */
    private suspend fun reconnectLoop(
        connectionInfoFlow: StateFlow<ConnectionInfo>,
        handler: ConnectionHandler,
    ): Nothing {
        val key = 51294065504716L
        // False only for the first attempt. After any attempt that does not end the loop it
        // becomes true, so a later successful connection is reported as a reconnection. Example:
        // the first attempt throws RecoverableConnectionException, the flag turns true, and a
        // success on the second attempt goes to onReconnection.
        var isReconnect = false
        while (true) {
            // Stops the loop between attempts once the coroutine is cancelled. Without it, a
            // cancellation that the broad Throwable branch swallowed, or one that arrived after a
            // normal return, would start yet another attempt.
            currentCoroutineContext().ensureActive()
            try {
                startConnection(
                    connectionInfoFlow,
                    isReconnect,
                    handler,
                )
            } catch (e: SessionTerminationException) {
                LOG.info(
                    decrypt(-728906176, -728891463, key.toInt()) + e.message +
                            decrypt(-728906175, -728920860, key.toInt())
                )
                throw e
            } catch (e: RecoverableConnectionException) {
                LOG.info(
                    decrypt(-728906162, 728917561, key.toInt()) + e.message +
                            decrypt(-728906161, 728908425, key.toInt())
                )
            } catch (e: CancellationException) {
                // On the JVM, kotlinx CancellationException is this same java.util.concurrent
                // type. It must be caught and rethrown before the Throwable branch, or
                // cancellation would be logged as an error and retried.
                LOG.info(decrypt(-728906164, 728905126, key.toInt()))
                throw e
            } catch (e: Throwable) {
                LOG.error(decrypt(-728906163, -728922762, key.toInt()), e)
            }
            isReconnect = true
        }
    }

    /**
     * The lambda runs for a connection that ConnectionManager has established; its first argument
     * is ignored. The fingerprint is written and statistics are logged before the handler sees the
     * connection.
     */
    private suspend fun startConnection(
        connectionInfoFlow: StateFlow<ConnectionInfo>,
        isReconnect: Boolean,
        handler: ConnectionHandler,
    ) {
        ConnectionManager.connect(connectionInfoFlow, isReconnect) { _, connection ->
            writeFingerprint(serverUri)
            logConnected(isReconnect, connection)
            handler.onConnected(connection)
        }
    }

    /**
     * Two parallel 15-slot tables: encryptedStrings is filled once during class initialisation,
     * and decryptedStrings starts empty and is filled lazily by decrypt.
     */
    internal companion object {
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Builds the encrypted string table from the packed data, chunk by chunk
        init {
            // The table has room for 15 chunks across both segments; any further chunk would
            // overflow the array.
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first segment starts with a chunk length of 8 and chunk key 22; the second
            // segment switches to 9 and 84.
            var chunkLength = 8
            var position = -1
            var chunkKey = 22
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // The mask depends on the character's index within its chunk and repeats every
                    // 7 characters. It is combined with the segment's chunk key. Example: index 0
                    // with key 22 gives 22 xor 53 = 35, which is XORed into that character.
                    val mask = when (j % 7) {
                        0 -> 53
                        1 -> 114
                        2 -> 3
                        3 -> 33
                        4 -> 73
                        5 -> 9
                        else -> 5
                    }
                    chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                // More data in the current segment means the character at position is the length
                // of the next chunk.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // Exactly two segments are read; after the first is exhausted, the parameters are
                // reset for the second, and after the second the loop ends.
                if (lastPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 9
                position = -1
                chunkKey = 84
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(15)
        }

        /**
         * Companion properties initialise in textual order, so LOG is set only after the string
         * table is built.
         */
        private val LOG: Logger = Logger.getInstance(Companion::class.java)

        // Decodes an entry of the encrypted string table and caches the result
        private fun decrypt(id: Int, seed: Int, key: Int): String {
            val index = (id xor key xor 0x778a) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // Only the low byte of the first character's code chooses the shift. 0 to 254 have
                // explicit entries, and 255 falls to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 109
                    1 -> 205
                    2 -> 148
                    3 -> 136
                    4 -> 85
                    5 -> 189
                    6 -> 55
                    7 -> 212
                    8 -> 224
                    9 -> 4
                    10 -> 40
                    11 -> 119
                    12 -> 76
                    13 -> 147
                    14 -> 210
                    15 -> 1
                    16 -> 80
                    17 -> 32
                    18 -> 151
                    19 -> 33
                    20 -> 11
                    21 -> 87
                    22 -> 190
                    23 -> 125
                    24 -> 89
                    25 -> 57
                    26 -> 141
                    27 -> 30
                    28 -> 228
                    29 -> 50
                    30 -> 192
                    31 -> 46
                    32 -> 121
                    33 -> 104
                    34 -> 9
                    35 -> 97
                    36 -> 58
                    37 -> 208
                    38 -> 14
                    39 -> 72
                    40 -> 246
                    41 -> 7
                    42 -> 233
                    43 -> 146
                    44 -> 231
                    45 -> 67
                    46 -> 153
                    47 -> 48
                    48 -> 66
                    49 -> 157
                    50 -> 116
                    51 -> 20
                    52 -> 21
                    53 -> 52
                    54 -> 16
                    55 -> 142
                    56 -> 215
                    57 -> 149
                    58 -> 139
                    59 -> 150
                    60 -> 213
                    61 -> 214
                    62 -> 169
                    63 -> 110
                    64 -> 19
                    65 -> 227
                    66 -> 5
                    67 -> 245
                    68 -> 44
                    69 -> 130
                    70 -> 176
                    71 -> 145
                    72 -> 23
                    73 -> 60
                    74 -> 137
                    75 -> 31
                    76 -> 133
                    77 -> 61
                    78 -> 100
                    79 -> 103
                    80 -> 95
                    81 -> 165
                    82 -> 243
                    83 -> 2
                    84 -> 69
                    85 -> 247
                    86 -> 234
                    87 -> 167
                    88 -> 37
                    89 -> 49
                    90 -> 180
                    91 -> 179
                    92 -> 83
                    93 -> 216
                    94 -> 79
                    95 -> 128
                    96 -> 123
                    97 -> 182
                    98 -> 177
                    99 -> 126
                    100 -> 252
                    101 -> 101
                    102 -> 127
                    103 -> 223
                    104 -> 184
                    105 -> 45
                    106 -> 92
                    107 -> 118
                    108 -> 81
                    109 -> 94
                    110 -> 240
                    111 -> 93
                    112 -> 108
                    113 -> 206
                    114 -> 143
                    115 -> 0
                    116 -> 117
                    117 -> 35
                    118 -> 248
                    119 -> 201
                    120 -> 197
                    121 -> 8
                    122 -> 77
                    123 -> 222
                    124 -> 154
                    125 -> 185
                    126 -> 42
                    127 -> 106
                    128 -> 6
                    129 -> 254
                    130 -> 159
                    131 -> 62
                    132 -> 168
                    133 -> 178
                    134 -> 193
                    135 -> 211
                    136 -> 113
                    137 -> 202
                    138 -> 163
                    139 -> 102
                    140 -> 51
                    141 -> 239
                    142 -> 29
                    143 -> 36
                    144 -> 34
                    145 -> 236
                    146 -> 199
                    147 -> 70
                    148 -> 82
                    149 -> 173
                    150 -> 207
                    151 -> 124
                    152 -> 12
                    153 -> 86
                    154 -> 191
                    155 -> 166
                    156 -> 160
                    157 -> 196
                    158 -> 174
                    159 -> 203
                    160 -> 175
                    161 -> 112
                    162 -> 204
                    163 -> 17
                    164 -> 134
                    165 -> 122
                    166 -> 13
                    167 -> 54
                    168 -> 68
                    169 -> 242
                    170 -> 99
                    171 -> 253
                    172 -> 56
                    173 -> 25
                    174 -> 28
                    175 -> 158
                    176 -> 27
                    177 -> 251
                    178 -> 65
                    179 -> 140
                    180 -> 90
                    181 -> 71
                    182 -> 225
                    183 -> 195
                    184 -> 24
                    185 -> 135
                    186 -> 221
                    187 -> 183
                    188 -> 26
                    189 -> 75
                    190 -> 15
                    191 -> 164
                    192 -> 91
                    193 -> 244
                    194 -> 22
                    195 -> 129
                    196 -> 238
                    197 -> 187
                    198 -> 111
                    199 -> 107
                    200 -> 200
                    201 -> 132
                    202 -> 155
                    203 -> 96
                    204 -> 170
                    205 -> 171
                    206 -> 63
                    207 -> 38
                    208 -> 217
                    209 -> 43
                    210 -> 138
                    211 -> 250
                    212 -> 226
                    213 -> 237
                    214 -> 3
                    215 -> 144
                    216 -> 41
                    217 -> 209
                    218 -> 120
                    219 -> 39
                    220 -> 255
                    221 -> 241
                    222 -> 181
                    223 -> 229
                    224 -> 232
                    225 -> 98
                    226 -> 88
                    227 -> 131
                    228 -> 64
                    229 -> 156
                    230 -> 188
                    231 -> 47
                    232 -> 115
                    233 -> 161
                    234 -> 194
                    235 -> 78
                    236 -> 105
                    237 -> 74
                    238 -> 59
                    239 -> 73
                    240 -> 162
                    241 -> 114
                    242 -> 230
                    243 -> 219
                    244 -> 84
                    245 -> 220
                    246 -> 152
                    247 -> 172
                    248 -> 10
                    249 -> 53
                    250 -> 249
                    251 -> 235
                    252 -> 198
                    253 -> 18
                    254 -> 218
                    else -> 186
                }
                val mixed = seed xor key
                // The low byte of the mixed value minus the shift, wrapped into 0 to 255. Example:
                // low byte 10 with shift 40 gives -30, which becomes 226.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) {
                    evenMask += 256
                }
                // Same rule for the second byte, which drives the odd positions.
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) {
                    oddMask += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenMask).toChar()
                        // After each character, its mask is rotated right by 3 within 8 bits and
                        // XORed with the character just produced. Example: mask 1 becomes 32
                        // before the XOR. Each output therefore depends on every earlier character
                        // at the same parity.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    private fun writeFingerprint(serverUri: URI) {
        val key = 59409178971220L
        // runCatching turns any failure from SessionIdProvider into a decoded fallback value, so a
        // fingerprint is still written.
        val sessionId = runCatching { SessionIdProvider.getSessionId() }
            .getOrElse { decrypt(1191328723, 1191323602, key.toInt()) }

        val fingerprint = ClientFingerprint.from(
            serverUri,
            sessionId,
        )
        // A new FingerprintJsonManager is created on every call; this runs on each connection,
        // reconnects included.
        val fingerprintManager = FingerprintJsonManager()
        fingerprintManager.writeSessionFingerprint(fingerprint)
    }

    /**
     * Only the first connection reports the protocol and connection type; reconnections report the
     * client id and the two ping readings. Both read the ping values as they are at the moment the
     * connection is handled.
     */
    private fun logConnected(isReconnect: Boolean, protocolConnectionData: Connection,) {
        val clientId = protocolConnectionData.sessionInfo.clientId
        val pingTracker = protocolConnectionData.pingTracker

        if (isReconnect) {
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnection(
                clientId,
                pingTracker.pingDirect.value,
                pingTracker.pingUiThread.value,
            )
        } else {
            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onGuestConnected(
                clientId,
                protocolConnectionData.sessionInfo.protocol,
                protocolConnectionData.sessionInfo.connectionType,
                pingTracker.pingDirect.value,
                pingTracker.pingUiThread.value,
            )
        }
    }

    /**
     * A ConnectionLostException sends its reason as a session event, and a TerminatableSession
     * runs its post-termination handler. If an exception matches both, only the first branch runs,
     * and other termination types run neither. Every path then shows the welcome screen or exits.
     */
    private fun onSessionTerminated(exception: SessionTerminationException) {
        when (exception) {
            is SessionHandle.ConnectionLostException -> SessionEventSender.send(exception.reason)
            is SessionHandle.TerminatableSession -> exception.terminationHandler.runAfterTermination()
        }

        ThinClientWelcomeManager.showWelcomeScreenOrExit()
    }
}
