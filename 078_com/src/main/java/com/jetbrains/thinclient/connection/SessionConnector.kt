/*
 * Connects this client to a remote session and keeps reconnecting as connection settings change.
 * Each ConnectionSettings value from a state flow gets a fresh child lifetime from
 * SequentialLifetimes, and connect runs a handshake, waits for a transport connection and hands it
 * to ConnectionCoordinator. Only when coordination reports ConnectionClosed is the connection
 * registered, after which the code suspends until the registry status leaves DISCONNECTED and then
 * releases the registry; the other outcomes throw ConnectionLostException. Log text comes from a
 * two-stage string table: the companion unpacks encodedStrings once, and decryptString decodes a
 * slot on first use and caches it in decodedStrings.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionConstants
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionStatus
import com.jetbrains.rd.platform.codeWithMe.connection.coordination.ConnectionClosed
import com.jetbrains.rd.platform.codeWithMe.connection.coordination.ConnectionCoordinator
import com.jetbrains.rd.platform.codeWithMe.connection.coordination.ConnectionErrorState
import com.jetbrains.rd.platform.codeWithMe.connection.transport.endpoint.SessionLifetimeHolder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionLostException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Every member reads its collaborators through host: registry, settings, lifetime and pingTracker.
 */
class SessionConnector private constructor(val host: ClientConnection) {
    /**
     * LOG is created from ourClass::class.java, so its category is this companion object's class
     * rather than SessionConnector itself.
     */
    companion object ourClass {
    
        
        private val LOG =
        
            Logger.getInstance(
            
                ourClass::class.java
            )
        
    
        // First stage of the string table: each packed block holds length-prefixed entries,
        // every entry XOR-ed with the block key and a 7-step mask.
        private val encodedStrings: Array<String?> = run {
            // Holds 14 slots, the same size as decodedStrings; decryptString uses one index into
            // both arrays, so any index it computes must fall in 0..13.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var source = ""
            // Length of the first entry in the first block, taken from the code of the quote
            // character, which is 39.
            var partLength = '\''.code
            // Starts at -1 because the loop increments position before each read; this steps over
            // the length character that comes before each entry.
            var position = -1
            var key = 63
            var lastBlock = false
            while (true) {
                // Skips the length-prefix character, so substring reads exactly partLength
                // characters of entry data.
                position++
                val chars = source.substring(position, position + partLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every 7 characters. For example, index 9 gives 9 % 7 = 2
                    // and so mask 121.
                    val mask = when (index % 7) {
                        0 -> 87
                        1 -> 42
                        2 -> 121
                        3 -> 89
                        4 -> 55
                        5 -> 40
                        else -> 41
                    }
                    // The same block key is combined with the rotating mask for every character of
                    // the block.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // count increases once per entry, so the two blocks together must hold no more
                // than 14 entries or this store overflows the array.
                strings[count++] = String(chars).intern()
                // After the entry, position points at the next length character, if one exists.
                position += partLength
                if (position < source.length) {
                    partLength = source[position].code
                    continue
                }
                // The second pass sets lastBlock, so the loop ends after at most two blocks.
                if (lastBlock) {
                    break
                }
                // Switches to the second block, which uses its own key, 11, and starts with an
                // entry of length 5.
                source = ""
                partLength = '\u0005'.code
                position = -1
                key = 11
                lastBlock = true
            }
            strings
        }
        
        /**
         * Lazily filled cache, indexed the same way as encodedStrings; a null slot means
         * decryptString has not yet decoded it.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls<String>(
        
            14
        )
    
    }
    
    
    /**
     * remoteName, clientId and sessionKey are read from host once, when the object is built, and
     * never re-read.
     */
    private val remoteName =
    
        host.registry.remoteName
    
    private val clientId =
    
        host.registry.clientId
    
    private val sessionKey =
    
        host.settings.sessionKey
    
    
    // The receiver is not used; messages always go to LOG, prefixed with the remote name.
    private fun Logger.log(message: String, cause: Throwable? = null) =
    
        LOG.info(
        
            decryptString(
            
                -1339142190 - -20085,
                1339142190 - (-31907).toChar().code,
                (19424797963960L).toInt()
            )
            
            + (remoteName)
            + 
            
            decryptString(
            
                -1339142190 - -20084,
                1339142190 - 12382,
                (19424797963960L).toInt()
            )
            
            + message
            ,
            
            cause
        
    )
    
    
    /**
     * Each call to next() ends the previous child lifetime before creating a new one under
     * host.lifetime, so only the newest connection attempt's lifetime stays alive.
     */
    private val lifetimes =
    
        SequentialLifetimes(host.lifetime)
    
    
    private val registry =
    
        host.registry
    
    
    /**
     * Runs one full connection attempt bound to transportLifetime. It returns normally only
     * through the ConnectionClosed branch; the other coordination results throw.
     */
    private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionSettings) {
    
        // Tied to transportLifetime; the with block below makes bind and await calls on this
        // holder.
        val usageTracker =
        
            SessionLifetimeHolder(
            
                transportLifetime
            
            )
        
        
        with(usageTracker) {
        
            // Runs the handshake within transportLifetime, with null as the third argument. Its
            // items() are bound to the holder before await is called.
            val connectionParams =
            
                Handshake.handshake(
                
                    transportLifetime,
                    
                    connectionSettings,
                    
                    
                    null
                
                ).items()
            
            bind(
            
                connectionParams
            )
            
            
            LOG.log(
                
                    decryptString(
                    
                        873974760 + (-17403).toChar().code,
                        -874105830 - -((-851).toChar().code),
                        (51136754659088L).toInt()
                    )
            )
            
            
            // Suspends until the holder supplies a connection for this lifetime; its name is
            // written to the log next.
            val connection =
            
                await(
                
                    transportLifetime
                )
            
            
            LOG.info(decryptString(873974760 + (-17404).toChar().code,874105830 - (-8898).toChar().code,(51136754659088L).toInt())+ (remoteName)+
            
                
                decryptString(
                
                    873974760 + (-17405).toChar().code,
                    -873974760 + -((-5324).toChar().code),
                    (51136754659088L).toInt()
                )
                
                
            + ("" + connection.name + ""))
            
            
            
            // Coordination has three outcomes, handled below: an error state, ConnectionClosed, or
            // null.
            val coordStatus =
            
                ConnectionCoordinator
                    .coordinate(
                    
                        clientId,
                        ClientGlobals.connectionInfo.request,
                        connection
                    )
            
            
            when (coordStatus) {
            
                
                is ConnectionErrorState -> {
                
                    // The exception leaves connect and therefore also ends the collect in
                    // observeSettings.
                    throw ConnectionLostException(registry.name + decryptString(873974760 + (-17406).toChar().code,874105830 - (-8747).toChar().code,(51136754659088L).toInt()))
                }
                
                
                is ConnectionClosed -> {
                
                    // Logs the remote name together with the client id value.
                    LOG.info(registry.remoteName + decryptString(873974760 + (-17407).toChar().code,-874105830 - -((-3242).toChar().code),(51136754659088L).toInt()) + clientId.value)
                    
                    
                    LOG.log(
                        
                            decryptString(
                            
                                873974760 + (-17409).toChar().code,
                                873974760 + (-15586).toChar().code,
                                (51136754659088L).toInt()
                            )
                            
                        + ("" + connection.name + "")
                    )
                    
                    
                    // The connection is registered before the status wait, so the status that the
                    // wait sees comes from this connection.
                    registry.register(
                        
                        connection
                    )
                    
                    
                    LOG.log(
                        
                            decryptString(
                            
                                873974760 + (-17410).toChar().code,
                                873974760 + (-8259).toChar().code,
                                (51136754659088L).toInt()
                            )
                    )
                    
                    
                    // nextValue suspends until the registry status first satisfies
                    // isNotDisconnected, that is, until it is anything other than DISCONNECTED.
                    registry.statusSource()
                        .nextValue(
                        
                            { registryStatus ->
                            
                                isNotDisconnected(
                                
                                    registryStatus
                                )
                            
                            }
                        )
                }
                
                
                // The session is closed before the throw so this branch does not leave it open.
                null -> {
                
                    connection.session.close()
                    
                    
                    throw ConnectionLostException(registry.name + decryptString(873974760 + (-17408).toChar().code,-873974760 + -((-16870).toChar().code),(51136754659088L).toInt()))
                }
            }
            
            
            // Reached only after the ConnectionClosed branch, because both other branches throw.
            registry.release()
        }
    }
    
    
    /**
     * Declared as returning Nothing: collecting a StateFlow does not finish normally, so this
     * either suspends forever or ends with an exception thrown by connect. Each settings value
     * gets a new lifetime from lifetimes.next(). The collector handles one value at a time, so a
     * value that arrives while connect is suspended is seen only after connect returns, and values
     * in between are conflated.
     */
    private suspend fun observeSettings(
    
        connectionInfoFlow: StateFlow<ConnectionSettings>
    
    ): Nothing =
        coroutineScope {
        
            connectionInfoFlow.collect { connectionSettings ->
            
                connect(lifetimes.next(), connectionSettings)
            }
        }
    
    
    private suspend fun monitorPings(
    
        connectionInfoFlow: StateFlow<ConnectionSettings>,
        
        
        pingTracker: ProtocolPingTracker
    
    ) {
        // coroutineScope waits for the launched child, so this call returns only when the child
        // fails or is cancelled.
        coroutineScope {
        
            launch {
            
                observeSettings(connectionInfoFlow)
            }
        }
    }
    
    
    /**
     * Reports a successful reconnection with the ping values the host's tracker holds right now.
     * The duration is truncated to milliseconds, so 1.5 seconds is sent as 1500.
     */
    private fun reportReconnection(reconnectionDuration: Duration) = host.pingTracker.let {
    
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
        
            host.settings.sessionId,
            
            
            true,
            
            
            sessionKey,
            
            
            it.pingDirect.value,
            
            
            it.pingUiThread.value,
            
            
            reconnectionDuration.inWholeMilliseconds
        )
    }
    
    
    /**
     * Used as the predicate for the status wait in connect.
     */
    private fun isNotDisconnected(
    
        registryStatus: ConnectionStatus
    
    ): Boolean =
    
        registryStatus != ConnectionConstants.DISCONNECTED
    
    // Second stage of the string table: decoded lazily and cached per slot.
    private fun decryptString(keyA: Int, keyB: Int, keyC: Int): String {
        // Only the low 16 bits of keyA xor keyC xor 0x28ff are kept; the result indexes both
        // tables and must be in 0..13. keyB does not affect which slot is chosen.
        val key = (keyA xor keyC xor 0x28ff) and 0xffff
        // Decoding happens only on the first request for a slot; later calls return the cached
        // string.
        if (decodedStrings[key] == null) {
            val data = encodedStrings[key]!!.toCharArray()
            // The low byte of the first stored character selects an offset from a 256-case table;
            // values above 254 fall to the else branch.
            val offset = when (data[0].code and 0xff) {
                0 -> 45
                1 -> 98
                2 -> 8
                3 -> 46
                4 -> 192
                5 -> 106
                6 -> 176
                7 -> 100
                8 -> 12
                9 -> 84
                10 -> 223
                11 -> 53
                12 -> 42
                13 -> 13
                14 -> 92
                15 -> 127
                16 -> 93
                17 -> 69
                18 -> 96
                19 -> 33
                20 -> 120
                21 -> 191
                22 -> 236
                23 -> 235
                24 -> 166
                25 -> 188
                26 -> 232
                27 -> 201
                28 -> 59
                29 -> 244
                30 -> 43
                31 -> 54
                32 -> 27
                33 -> 239
                34 -> 154
                35 -> 41
                36 -> 23
                37 -> 242
                38 -> 250
                39 -> 238
                40 -> 122
                41 -> 150
                42 -> 170
                43 -> 156
                44 -> 210
                45 -> 114
                46 -> 160
                47 -> 52
                48 -> 249
                49 -> 251
                50 -> 58
                51 -> 224
                52 -> 181
                53 -> 62
                54 -> 207
                55 -> 40
                56 -> 2
                57 -> 196
                58 -> 231
                59 -> 211
                60 -> 102
                61 -> 32
                62 -> 252
                63 -> 144
                64 -> 9
                65 -> 241
                66 -> 159
                67 -> 5
                68 -> 113
                69 -> 112
                70 -> 135
                71 -> 213
                72 -> 205
                73 -> 31
                74 -> 177
                75 -> 151
                76 -> 57
                77 -> 11
                78 -> 49
                79 -> 220
                80 -> 21
                81 -> 119
                82 -> 50
                83 -> 82
                84 -> 184
                85 -> 245
                86 -> 118
                87 -> 226
                88 -> 134
                89 -> 171
                90 -> 36
                91 -> 247
                92 -> 74
                93 -> 173
                94 -> 163
                95 -> 115
                96 -> 77
                97 -> 79
                98 -> 34
                99 -> 190
                100 -> 198
                101 -> 228
                102 -> 233
                103 -> 155
                104 -> 35
                105 -> 26
                106 -> 109
                107 -> 38
                108 -> 195
                109 -> 123
                110 -> 194
                111 -> 146
                112 -> 116
                113 -> 215
                114 -> 20
                115 -> 162
                116 -> 165
                117 -> 185
                118 -> 25
                119 -> 149
                120 -> 15
                121 -> 209
                122 -> 39
                123 -> 180
                124 -> 141
                125 -> 147
                126 -> 234
                127 -> 95
                128 -> 4
                129 -> 91
                130 -> 200
                131 -> 1
                132 -> 0
                133 -> 78
                134 -> 101
                135 -> 70
                136 -> 117
                137 -> 140
                138 -> 55
                139 -> 208
                140 -> 206
                141 -> 237
                142 -> 86
                143 -> 61
                144 -> 230
                145 -> 217
                146 -> 137
                147 -> 48
                148 -> 108
                149 -> 56
                150 -> 19
                151 -> 129
                152 -> 153
                153 -> 169
                154 -> 216
                155 -> 204
                156 -> 225
                157 -> 64
                158 -> 139
                159 -> 125
                160 -> 80
                161 -> 178
                162 -> 105
                163 -> 243
                164 -> 51
                165 -> 90
                166 -> 164
                167 -> 193
                168 -> 87
                169 -> 187
                170 -> 18
                171 -> 167
                172 -> 85
                173 -> 67
                174 -> 72
                175 -> 73
                176 -> 76
                177 -> 214
                178 -> 121
                179 -> 132
                180 -> 219
                181 -> 3
                182 -> 128
                183 -> 66
                184 -> 152
                185 -> 221
                186 -> 16
                187 -> 22
                188 -> 183
                189 -> 142
                190 -> 17
                191 -> 7
                192 -> 199
                193 -> 174
                194 -> 104
                195 -> 172
                196 -> 103
                197 -> 246
                198 -> 68
                199 -> 111
                200 -> 124
                201 -> 10
                202 -> 24
                203 -> 158
                204 -> 168
                205 -> 148
                206 -> 83
                207 -> 145
                208 -> 30
                209 -> 157
                210 -> 75
                211 -> 65
                212 -> 6
                213 -> 254
                214 -> 222
                215 -> 71
                216 -> 14
                217 -> 131
                218 -> 203
                219 -> 28
                220 -> 47
                221 -> 37
                222 -> 240
                223 -> 189
                224 -> 248
                225 -> 130
                226 -> 182
                227 -> 88
                228 -> 29
                229 -> 253
                230 -> 186
                231 -> 97
                232 -> 143
                233 -> 161
                234 -> 212
                235 -> 227
                236 -> 60
                237 -> 136
                238 -> 202
                239 -> 179
                240 -> 218
                241 -> 126
                242 -> 107
                243 -> 63
                244 -> 94
                245 -> 197
                246 -> 44
                247 -> 255
                248 -> 133
                249 -> 89
                250 -> 138
                251 -> 110
                252 -> 81
                253 -> 99
                254 -> 175
                else -> 229
            }
            // keyB xor keyC supplies two starting keys: its low byte and its second byte.
            val mixed = keyB xor keyC
            // Subtracting the offset is wrapped into 0..255. For example, a low byte of 20 with
            // offset 45 gives -25, which becomes 231.
            var keyLo = (mixed and 0xff) - offset
            if (keyLo < 0) {
                keyLo += 256
            }
            var keyHi = ((mixed and 0xffff) ushr 8) - offset
            if (keyHi < 0) {
                keyHi += 256
            }
            // Characters at even indices are decoded with keyLo and those at odd indices with
            // keyHi. After each character, its key is rotated right by 3 within 8 bits and XORed
            // with the decoded character. For example, keyLo 1 rotates to 32 before that XOR, so
            // every key depends on the characters already decoded in its lane.
            for (index in data.indices) {
                val counter = index % 2
                if (counter == 0) {
                    data[index] = (data[index].code xor keyLo).toChar()
                    keyLo = ((keyLo ushr 3 or (keyLo shl 5)) xor (data[index].code)) and 0xff
                } else {
                    data[index] = (data[index].code xor keyHi).toChar()
                    keyHi = ((keyHi ushr 3 or (keyHi shl 5)) xor (data[index].code)) and 0xff
                }
            }
            // The first character is decoded along with the rest, even though its raw value
            // already chose the offset.
            decodedStrings[key] = String(data).intern()
        }
        return decodedStrings[key]!!
    }
}
