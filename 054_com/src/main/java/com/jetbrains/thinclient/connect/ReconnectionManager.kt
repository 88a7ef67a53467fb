/*
 * Connects a client's transport to its existing connection, reports reconnection statistics, and
 * runs the waiting and monitoring coroutines. connect creates a transport for a lifetime and
 * endpoint, feeds it the connector's steps, and asks J.f to register the resulting transport
 * connection under clientId. The outcome is either attaching that connection and waiting on its
 * state, or throwing ConnectionError. waitForConnection and monitorConnection pass a StateFlow of
 * endpoints to ConnectionInfoScope and ReconnectLoop, which run as coroutineScope blocks. Log text
 * is built from a 14-entry string table that the companion unpacks once and decodes per slot on
 * first use.
 */
package com.jetbrains.thinclient.connect

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.f.U.J
import com.jetbrains.rd.platform.codeWithMe.f.U.r
import com.jetbrains.rd.platform.codeWithMe.f.U.A
import com.jetbrains.rd.platform.codeWithMe.f.t.t.x
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connect.errors.ConnectionError
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor is private, so only code inside this class can create an instance; client
 * supplies every field below.
 */
class ReconnectionManager private constructor(
    val client: ClientConnection,
) {
    private val connectionLifetimes = SequentialLifetimes(client.connectionLifetime)

    /**
     * connection is read once at construction, so later calls in connect act on that same object
     * even if client.connection changes afterwards.
     */
    private val connection = client.connection
    /**
     * sessionName is used only as a prefix in log lines, through logInfo and the transport log in
     * connect.
     */
    private val sessionName = client.connection.f()
    /**
     * clientId is passed to J.f for registration, and its value is written to the log when that
     * registration yields A.
     */
    private val clientId = client.connection.f()
    /**
     * productCode is captured at construction and reported with every successful reconnection in
     * onReconnected.
     */
    private val productCode = client.clientAppInfo.code

    /**
     * Builds decoded prefix + sessionName + decoded separator + message and writes it at info
     * level on the companion log, passing cause through unchanged.
     */
    private fun logInfo(logger: Logger, message: String, cause: Throwable? = null) {
        // The Long literal is truncated to its low 32 bits. decodeString combines that key with
        // the selector to pick a table slot, and with the seed to build its masks.
        val stringKey = 41887465552792L.toInt()
        log.info(
            "${decodeString(1350545280 - (-17750).toChar().code, 1350414210 + (-7233).toChar().code, stringKey)}$sessionName" +
                "${decodeString(1350545280 - (-17751).toChar().code, -1350545280 - -(-7753).toChar().code, stringKey)}$message",
            cause
        )
    }

    /**
     * The steps run in a fixed order: build the transport, give it the connector's steps, obtain
     * its connection, then register. Every failure after registration leaves through
     * ConnectionError.
     */
    private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionEndpoint) {
        val stringKey = 80805749192360L.toInt()
        // The transport is bound to transportLifetime, the same lifetime given to the connector
        // and used to obtain the transport connection.
        val transport = x(transportLifetime)

        // The third argument is null here. The connector's result is read with f() and handed to
        // transport before the transport is asked for its connection.
        val steps = TransportConnector.connect(
            transportLifetime,
            connectionSettings,
            null
        ).f()
        transport.f(steps)

        logInfo(log, decodeString(-234484230 - -11242, 234484230 - 16324, stringKey))
        // transportConnection.name appears in the log lines and error paths below, so it
        // identifies which transport each message refers to.
        val transportConnection = transport.f(transportLifetime)
        log.info(
            "${decodeString(-234484230 - -11243, 234484230 - 21878, stringKey)}$sessionName" +
                "${decodeString(-234484230 - -11240, -234484230 - -19448, stringKey)}${transportConnection.name}"
        )
        // The registry is fetched again on every connect call, not cached in a field.
        val clientRegistry = ClientRegistryHolder.getClientRegistry().f()
        // The result of J.f selects one of three branches: A attaches the connection, r throws,
        // and null calls transportConnection.f().T() and then throws.
        J.f(clientId, clientRegistry, transportConnection).let { result ->

            when (result) {
                is A -> {
                    // The decoded text sits between connection.f() and clientId.value.
                    log.info("${connection.f()}${decodeString(-234484230 - -11238, -234484230 - -10024, stringKey)}${clientId.value}")
                    logInfo(log, "${decodeString(-234484230 - -11252, 234484230 - 17434, stringKey)}${transportConnection.name}")
                    // The transport connection is handed to the existing connection object before
                    // any waiting starts. The wait below observes that same object.
                    connection.f(transportConnection)
                    logInfo(log, decodeString(-234484230 - -11253, -234484230 - -25579, stringKey))
                    // nextValue suspends until the observed value is anything other than L.
                    // connection.U() therefore runs only after that change, and never if the
                    // coroutine is cancelled first.
                    connection.f().nextValue { it != com.jetbrains.rd.platform.codeWithMe.f.J.L }

                    connection.U()
                }
                is r -> {
                    // The message starts with connection.name. Unlike the null branch, nothing is
                    // called on transportConnection before throwing.
                    throw ConnectionError("${connection.name}${decodeString(-234484230 - -11241, 234484230 - 7308, stringKey)}")
                }
                null -> {
                    // This call runs before the exception is created, so it completes before
                    // callers see the ConnectionError.
                    transportConnection.f().T()
                    throw ConnectionError("${connection.name}${decodeString(-234484230 - -11239, 234484230 - 26408, stringKey)}")
                }
            }
        }
    }

    /**
     * Returning Nothing means this function never completes normally. It ends only by an exception
     * or cancellation raised from the ConnectionInfoScope block or its children.
     */
    private suspend fun waitForConnection(connectionInfoFlow: StateFlow<ConnectionEndpoint?>): Nothing {
        // coroutineScope suspends until the block and every coroutine it launches have finished,
        // and a failure in any of them cancels the rest.
        coroutineScope(ConnectionInfoScope(this, connectionInfoFlow))
    }

    /**
     * Unlike waitForConnection, this one returns Unit, so ReconnectLoop may finish normally. The
     * shared pingTracker is passed to the loop along with this instance.
     */
    private suspend fun monitorConnection(connectionInfoFlow: StateFlow<ConnectionEndpoint?>, pingTracker: ProtocolPingTracker) {
        coroutineScope(ReconnectLoop(connectionInfoFlow, this, pingTracker))
    }

    /**
     * The reported values are the ping readings current at call time, not values from when the
     * reconnect began.
     */
    private fun onReconnected(reconnectionDuration: Duration) {
        val protocolPingTracker = client.protocolPingTracker
        // The flag argument is always true, and the duration is truncated to whole milliseconds.
        // For example, 2.5 s reports 2500 and 999.9 ms reports 999.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            client.clientAppInfo.U(),
            true,
            productCode,
            protocolPingTracker.pingDirect.value,
            protocolPingTracker.pingUiThread.value,
            reconnectionDuration.inWholeMilliseconds,
        )
    }

    companion object {
        /**
         * encodedStrings is filled once in init and never changes. Its index matches the slot
         * computed in decodeString.
         */
        private val encodedStrings: Array<String?>
        /**
         * decodedStrings starts with all 14 slots null. Each slot is filled the first time
         * decodeString asks for it, then reused.
         */
        private val decodedStrings: Array<String?>

        // Unpacks the string table from the two packed literals
        init {
            // The table has room for exactly 14 entries. Writing a 15th at count would throw
            // ArrayIndexOutOfBoundsException.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first segment's length comes from this char literal, 39. Each later segment's
            // length is read from the char stored just before that segment.
            var partLength = '\''.code
            var partKey = 89
            var secondPart = false
            // position starts at -1 because the loop increments it first. The first segment
            // therefore starts at index 0, and each later one starts one past its length char.
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + partLength).toCharArray()
                var index = 0
                do {
                    // The mask repeats every seven chars: index 0 uses 123, index 7 uses 123
                    // again, and index 8 uses 64.
                    val mask = when (index % 7) {
                        0 -> 123
                        1 -> 64
                        2 -> 45
                        3 -> 20
                        4 -> 9
                        5 -> 19
                        else -> 90
                    }
                    // XOR with (partKey xor mask) is its own inverse. Applying the same key and
                    // mask twice gives back the original char.
                    chars[index] = (chars[index].code xor (partKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Interning means equal decoded text shares one String instance with any other
                // interned copy.
                strings[count++] = String(chars).intern()
                // After this step position points at the next length char, or past the end when
                // the current literal is used up.
                position += partLength
                if (position < dataLength) {
                    partLength = data[position].code
                } else if (!secondPart) {
                    data = ""
                    dataLength = data.length
                    partLength = '\u0005'.code
                    partKey = 95
                    secondPart = true
                    position = -1
                } else {
                    // The loop stops only after the second literal is used up. A short table is
                    // not detected here, and unread slots stay null.
                    break
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(14)
        }

        /**
         * The logger is created for the companion class and shared by all instances, so logInfo's
         * logger parameter is never read.
         */
        val log = Logger.getInstance(Companion::class.java)

        // Decodes one entry of the string table and caches the result
        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            // The slot is selector xor key xor a fixed constant, kept to the low 16 bits. Only
            // results from 0 to 13 index the table; any other value throws.
            val slot = (selector xor key xor 0xffffcf4e.toInt()) and 0xffff
            // There is no locking, so two threads may both decode the same slot. Each would
            // produce the same text from the same inputs.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded char selects an offset from a fixed table.
                // Codes 0 through 254 are listed, and 255 falls to the else value.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 225
                    1 -> 7
                    2 -> 253
                    3 -> 66
                    4 -> 134
                    5 -> 79
                    6 -> 135
                    7 -> 88
                    8 -> 8
                    9 -> 220
                    10 -> 123
                    11 -> 183
                    12 -> 133
                    13 -> 149
                    14 -> 182
                    15 -> 109
                    16 -> 15
                    17 -> 221
                    18 -> 40
                    19 -> 87
                    20 -> 54
                    21 -> 155
                    22 -> 156
                    23 -> 227
                    24 -> 178
                    25 -> 199
                    26 -> 86
                    27 -> 237
                    28 -> 255
                    29 -> 25
                    30 -> 175
                    31 -> 83
                    32 -> 82
                    33 -> 97
                    34 -> 153
                    35 -> 186
                    36 -> 49
                    37 -> 11
                    38 -> 67
                    39 -> 92
                    40 -> 226
                    41 -> 202
                    42 -> 115
                    43 -> 9
                    44 -> 101
                    45 -> 249
                    46 -> 32
                    47 -> 124
                    48 -> 118
                    49 -> 84
                    50 -> 174
                    51 -> 200
                    52 -> 81
                    53 -> 119
                    54 -> 130
                    55 -> 215
                    56 -> 53
                    57 -> 148
                    58 -> 72
                    59 -> 219
                    60 -> 191
                    61 -> 111
                    62 -> 197
                    63 -> 44
                    64 -> 62
                    65 -> 154
                    66 -> 105
                    67 -> 69
                    68 -> 142
                    69 -> 244
                    70 -> 50
                    71 -> 195
                    72 -> 121
                    73 -> 116
                    74 -> 210
                    75 -> 222
                    76 -> 234
                    77 -> 208
                    78 -> 231
                    79 -> 143
                    80 -> 165
                    81 -> 60
                    82 -> 93
                    83 -> 17
                    84 -> 147
                    85 -> 19
                    86 -> 85
                    87 -> 192
                    88 -> 47
                    89 -> 127
                    90 -> 55
                    91 -> 136
                    92 -> 214
                    93 -> 239
                    94 -> 3
                    95 -> 161
                    96 -> 26
                    97 -> 103
                    98 -> 213
                    99 -> 100
                    100 -> 172
                    101 -> 141
                    102 -> 212
                    103 -> 254
                    104 -> 98
                    105 -> 120
                    106 -> 23
                    107 -> 204
                    108 -> 56
                    109 -> 74
                    110 -> 14
                    111 -> 252
                    112 -> 38
                    113 -> 10
                    114 -> 117
                    115 -> 137
                    116 -> 146
                    117 -> 198
                    118 -> 132
                    119 -> 176
                    120 -> 247
                    121 -> 59
                    122 -> 99
                    123 -> 6
                    124 -> 229
                    125 -> 90
                    126 -> 185
                    127 -> 34
                    128 -> 236
                    129 -> 71
                    130 -> 45
                    131 -> 2
                    132 -> 162
                    133 -> 163
                    134 -> 248
                    135 -> 138
                    136 -> 110
                    137 -> 189
                    138 -> 242
                    139 -> 43
                    140 -> 145
                    141 -> 113
                    142 -> 177
                    143 -> 36
                    144 -> 126
                    145 -> 73
                    146 -> 188
                    147 -> 196
                    148 -> 187
                    149 -> 68
                    150 -> 64
                    151 -> 41
                    152 -> 108
                    153 -> 206
                    154 -> 230
                    155 -> 152
                    156 -> 112
                    157 -> 180
                    158 -> 89
                    159 -> 114
                    160 -> 18
                    161 -> 131
                    162 -> 184
                    163 -> 29
                    164 -> 61
                    165 -> 166
                    166 -> 0
                    167 -> 52
                    168 -> 65
                    169 -> 164
                    170 -> 13
                    171 -> 228
                    172 -> 51
                    173 -> 190
                    174 -> 245
                    175 -> 28
                    176 -> 243
                    177 -> 58
                    178 -> 24
                    179 -> 80
                    180 -> 246
                    181 -> 241
                    182 -> 168
                    183 -> 35
                    184 -> 218
                    185 -> 102
                    186 -> 150
                    187 -> 232
                    188 -> 94
                    189 -> 107
                    190 -> 4
                    191 -> 233
                    192 -> 193
                    193 -> 169
                    194 -> 42
                    195 -> 224
                    196 -> 144
                    197 -> 46
                    198 -> 76
                    199 -> 48
                    200 -> 5
                    201 -> 128
                    202 -> 12
                    203 -> 96
                    204 -> 170
                    205 -> 209
                    206 -> 181
                    207 -> 57
                    208 -> 167
                    209 -> 22
                    210 -> 238
                    211 -> 251
                    212 -> 95
                    213 -> 78
                    214 -> 223
                    215 -> 173
                    216 -> 201
                    217 -> 159
                    218 -> 30
                    219 -> 20
                    220 -> 91
                    221 -> 16
                    222 -> 211
                    223 -> 31
                    224 -> 140
                    225 -> 21
                    226 -> 70
                    227 -> 33
                    228 -> 250
                    229 -> 207
                    230 -> 216
                    231 -> 203
                    232 -> 217
                    233 -> 75
                    234 -> 129
                    235 -> 157
                    236 -> 194
                    237 -> 106
                    238 -> 139
                    239 -> 151
                    240 -> 27
                    241 -> 122
                    242 -> 1
                    243 -> 240
                    244 -> 205
                    245 -> 235
                    246 -> 158
                    247 -> 179
                    248 -> 39
                    249 -> 171
                    250 -> 160
                    251 -> 63
                    252 -> 37
                    253 -> 125
                    254 -> 77
                    else -> 104
                }
                // Seed and key are mixed once here. The low byte seeds the even-position mask and
                // the next byte seeds the odd-position mask.
                val mixed = seed xor key
                // Subtracting offset may go negative, so 256 is added to wrap into 0..255. For
                // example, low byte 10 with offset 25 gives -15, which becomes 241.
                var evenMask = (mixed and 0xff) - offset
                if (evenMask < 0) {
                    evenMask += 256
                }
                var oddMask = ((mixed and 0xffff) ushr 8) - offset
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions use separate masks. After each char, its mask is rotated
                // right by 3 within 8 bits and XORed with the just-decoded char, so each output
                // depends on earlier ones of the same parity. For example, mask 1 rotates to 32
                // before that XOR.
                for (i in chars.indices) {
                    val c = chars[i]
                    if (i % 2 == 0) {
                        chars[i] = (c.code xor evenMask).toChar()
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (c.code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded result is interned and cached, so later calls for this slot skip the
                // loop and return the same instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
