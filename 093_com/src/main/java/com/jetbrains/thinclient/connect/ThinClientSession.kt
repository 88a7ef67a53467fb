/*
 * Connects the transport for a thin-client session held by a ClientSession2 host and reports
 * successful reconnections to the lifecycle usage collector. In connectTransport,
 * TransportConnector supplies endpoints, a selector bound to the transport lifetime picks a
 * transport from them, and the result of G.V on that transport decides between throwing
 * ConnectionFailure and passing the transport to the connection. Log messages are put together
 * from entries of a fourteen-slot string table in the companion, which decryptString decodes on
 * first use and caches per slot. The two watch methods only suspend until their coroutine is
 * cancelled.
 */
package com.jetbrains.thinclient.connect

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.l.B
import com.intellij.platform.split.connection.l.b.b.c
import com.intellij.platform.split.connection.l.l.G
import com.intellij.platform.split.connection.l.l.q
import com.intellij.platform.split.connection.l.l.z
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connect.errors.ConnectionFailure
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.link.getRemDevLinkFlowType
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration

/**
 * The constructor is private, so instances come only from inside this class or its companion;
 * every field below is read from host once, at construction.
 */
internal class ThinClientSession private constructor(val host: ClientSession2) {

    /**
     * Nested under the host lifetime, so all lifetimes it hands out end when the host's lifetime
     * ends, and starting a new one ends the one before it.
     */
    private val lifetimes: SequentialLifetimes = SequentialLifetimes(host.getLifetime())
    private val connection: B = host.getConnection()
    /**
     * Used as the prefix of session log lines, so one session's messages can be picked out of a
     * shared log.
     */
    private val sessionTag: String = host.getConnection().V()
    private val clientId: ClientId = host.getConnection().V()
    /**
     * Passed as the link name to the reconnection statistics event.
     */
    private val linkName: String = host.getStatus().k()

    // The receiver is not used; messages always go to LOG
    private fun Logger.logSession(message: String, cause: Throwable? = null) {
        // Only its low 32 bits reach decryptString, through toInt().
        val stringKey = 24055114137901L
        // The message reads prefix, session tag, separator, then the caller's text, logged at info
        // level with the optional cause attached.
        LOG.info(
            decryptString(-997704840 - -29341, -997704840 - -29848, stringKey.toInt()) + sessionTag +
                decryptString(-997704840 - -29340, 997704840 - (-18163).toChar().code, stringKey.toInt()) + message,
            cause
        )
    }

    /**
     * Must run inside a coroutine; it returns only after the connection leaves state S, and it
     * fails with ConnectionFailure when G.V rejects the transport or returns null.
     */
    private suspend fun connectTransport(
        transportLifetime: Lifetime,
        connectionSettings: ConnectionSettings
    ) {
        val stringKey = 94107810257246L
        // The selector is bound to transportLifetime, so it shares that lifetime's scope with the
        // connect call below.
        val transportSelector = c(transportLifetime)
        // The third argument is passed as null.
        val connectResult = TransportConnector.connect(transportLifetime, connectionSettings, null)
        val endpoints = connectResult.V()
        // The endpoints must go to the selector before the transport is read from it on the next
        // calls.
        transportSelector.V(endpoints)
        LOG.logSession(decryptString(781832550 + 9470, -781832550 - -3515, stringKey.toInt()))
        val transport = transportSelector.V(transportLifetime)
        LOG.info(
            decryptString(781832550 + 9471, 781832550 - 20829, stringKey.toInt()) + sessionTag +
                decryptString(781832550 + 9468, -781832550 - -12549, stringKey.toInt()) + transport.name
        )
        // The branch follows the result type: z throws with the connection name, q goes on
        // connecting, and null first calls a() on transport.V() and then throws.
        when (G.V(clientId, LocalProtocolInfo.getInfo().getDescriptor(), transport)) {
            is z -> throw ConnectionFailure(
                connection.name + decryptString(781832550 + 9469, 781832550 - 19037, stringKey.toInt())
            )
            is q -> {
                // Logs the connection's V() value together with the client id before the transport
                // is handed over.
                LOG.info(
                    connection.V() + decryptString(781832550 + 9466, -781832550 - 4268, stringKey.toInt()) +
                        clientId.value
                )
                LOG.logSession(decryptString(781832550 + 9480, -781832550 - 11010, stringKey.toInt()) + transport.name)
                // The transport is passed to the connection only after both log lines, so the log
                // shows the attempt even if this call throws.
                connection.V(transport)
                LOG.logSession(decryptString(781832550 + 9481, 781832550 + 6588, stringKey.toInt()))
                // Suspends until the connection's value is anything other than S, so the method
                // does not return while that state is still current.
                connection.V().nextValue { it != com.intellij.platform.split.connection.l.S }
            }
            null -> {
                // Called before throwing, so the caller receives only the ConnectionFailure.
                transport.V().a()
                throw ConnectionFailure(
                    connection.name + decryptString(781832550 + 9467, -781832550 - 5308, stringKey.toInt())
                )
            }
        }
        connection.V()
    }

    /**
     * Suspends until the surrounding coroutine is cancelled and never returns normally, as its
     * Nothing type requires.
     */
    private suspend fun watchConnectionInfo(connectionInfoFlow: StateFlow<ConnectionSettings>): Nothing =
        coroutineScope {
            awaitCancellation()
        }

    /**
     * Like watchConnectionInfo, ends only through cancellation.
     */
    private suspend fun watchWithPing(
        connectionInfoFlow: StateFlow<ConnectionSettings>,
        pingTracker: ProtocolPingTracker,
    ): Nothing =
        coroutineScope {
            awaitCancellation()
        }

    /**
     * Converts the duration with inWholeMilliseconds, which truncates, so 1.9 ms is reported as 1.
     */
    private fun reportReconnection(reconnectionDuration: Duration) {
        val pingTracker = host.getPingTracker()
        // Sends the current status, a true flag, the link name, the direct and UI-thread ping
        // values, the duration and the link flow type in that order; the ping values are read at
        // the moment of the call.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            host.getStatus().V(),
            true,
            linkName,
            pingTracker.pingDirect.value,
            pingTracker.pingUiThread.value,
            reconnectionDuration.inWholeMilliseconds,
            com.intellij.platform.split.connection.V.V(host.getStatus()),
            getRemDevLinkFlowType(),
        )
    }

    companion object {
        /**
         * Holds the fourteen encoded entries that the init block produces; decryptString indexes
         * into it by slot.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Per-slot cache of decoded text; a null slot means that entry has not been decoded yet.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the string table; each entry is preceded by its length
        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var blob = ""
            var blobLength = "".length
            // Length of the first segment; after each segment, the character that follows it gives
            // the next length.
            var segmentLength = '\''.code
            var offset = -1
            // Seed for the first blob; the second blob starts with seed 43 and a first segment
            // length of 5.
            var seed = 113
            var secondBlob = false
            while (true) {
                offset++
                val chars = blob.substring(offset, offset + segmentLength).toCharArray()
                var index = 0
                do {
                    // The XOR mask repeats every seven characters, combined with the current seed.
                    val mask = when (index % 7) {
                        0 -> 57
                        1 -> 46
                        2 -> 70
                        3 -> 29
                        4 -> 74
                        5 -> 96
                        else -> 127
                    }
                    chars[index] = (chars[index].code xor (seed xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                offset += segmentLength
                // More data remains in this blob, so the loop reads the next length and decodes
                // another segment.
                if (offset < blobLength) {
                    segmentLength = blob[offset].code
                    continue
                }
                // Ends after the second blob; the first time through, it resets state and switches
                // blobs instead.
                if (secondBlob) {
                    break
                }
                secondBlob = true
                blob = ""
                blobLength = "".length
                segmentLength = '\u0005'.code
                offset = -1
                seed = 43
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(14)
        }

        private val LOG = logger<Companion>()

        // Decodes an entry of the string table once and caches it
        private fun decryptString(index: Int, salt: Int, key: Int): String {
            // The slot must come out between 0 and 13, or the array access throws.
            val slot = (index xor key xor 0x2f38) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from a fixed
                // 256-entry table.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 129; 1 -> 203; 2 -> 12; 3 -> 62; 4 -> 75; 5 -> 164; 6 -> 237; 7 -> 225
                    8 -> 122; 9 -> 153; 10 -> 13; 11 -> 232; 12 -> 200; 13 -> 85; 14 -> 239; 15 -> 197
                    16 -> 119; 17 -> 9; 18 -> 77; 19 -> 121; 20 -> 174; 21 -> 246; 22 -> 60; 23 -> 190
                    24 -> 52; 25 -> 254; 26 -> 223; 27 -> 142; 28 -> 247; 29 -> 218; 30 -> 100; 31 -> 118
                    32 -> 99; 33 -> 148; 34 -> 251; 35 -> 30; 36 -> 245; 37 -> 107; 38 -> 27; 39 -> 207
                    40 -> 55; 41 -> 193; 42 -> 253; 43 -> 110; 44 -> 104; 45 -> 160; 46 -> 35; 47 -> 22
                    48 -> 123; 49 -> 179; 50 -> 167; 51 -> 7; 52 -> 101; 53 -> 189; 54 -> 79; 55 -> 235
                    56 -> 191; 57 -> 151; 58 -> 144; 59 -> 87; 60 -> 47; 61 -> 41; 62 -> 255; 63 -> 68
                    64 -> 88; 65 -> 187; 66 -> 94; 67 -> 93; 68 -> 76; 69 -> 243; 70 -> 136; 71 -> 236
                    72 -> 4; 73 -> 56; 74 -> 231; 75 -> 86; 76 -> 208; 77 -> 175; 78 -> 120; 79 -> 82
                    80 -> 66; 81 -> 145; 82 -> 202; 83 -> 71; 84 -> 69; 85 -> 155; 86 -> 211; 87 -> 165
                    88 -> 19; 89 -> 206; 90 -> 134; 91 -> 233; 92 -> 39; 93 -> 46; 94 -> 115; 95 -> 72
                    96 -> 133; 97 -> 154; 98 -> 16; 99 -> 6; 100 -> 159; 101 -> 140; 102 -> 147; 103 -> 168
                    104 -> 183; 105 -> 42; 106 -> 64; 107 -> 216; 108 -> 228; 109 -> 84; 110 -> 248; 111 -> 96
                    112 -> 1; 113 -> 199; 114 -> 157; 115 -> 184; 116 -> 73; 117 -> 58; 118 -> 54; 119 -> 70
                    120 -> 217; 121 -> 161; 122 -> 249; 123 -> 2; 124 -> 124; 125 -> 50; 126 -> 130; 127 -> 188
                    128 -> 181; 129 -> 178; 130 -> 138; 131 -> 214; 132 -> 98; 133 -> 43; 134 -> 80; 135 -> 20
                    136 -> 109; 137 -> 240; 138 -> 103; 139 -> 37; 140 -> 61; 141 -> 141; 142 -> 51; 143 -> 230
                    144 -> 195; 145 -> 24; 146 -> 111; 147 -> 182; 148 -> 74; 149 -> 201; 150 -> 238; 151 -> 0
                    152 -> 126; 153 -> 38; 154 -> 127; 155 -> 128; 156 -> 32; 157 -> 250; 158 -> 53; 159 -> 91
                    160 -> 8; 161 -> 17; 162 -> 215; 163 -> 149; 164 -> 169; 165 -> 113; 166 -> 229; 167 -> 209
                    168 -> 102; 169 -> 146; 170 -> 48; 171 -> 158; 172 -> 143; 173 -> 90; 174 -> 156; 175 -> 152
                    176 -> 185; 177 -> 3; 178 -> 10; 179 -> 5; 180 -> 244; 181 -> 186; 182 -> 234; 183 -> 131
                    184 -> 18; 185 -> 59; 186 -> 36; 187 -> 180; 188 -> 224; 189 -> 132; 190 -> 15; 191 -> 177
                    192 -> 21; 193 -> 163; 194 -> 83; 195 -> 112; 196 -> 213; 197 -> 44; 198 -> 117; 199 -> 11
                    200 -> 226; 201 -> 65; 202 -> 171; 203 -> 40; 204 -> 176; 205 -> 227; 206 -> 105; 207 -> 205
                    208 -> 34; 209 -> 210; 210 -> 170; 211 -> 137; 212 -> 23; 213 -> 220; 214 -> 194; 215 -> 150
                    216 -> 172; 217 -> 222; 218 -> 97; 219 -> 57; 220 -> 241; 221 -> 26; 222 -> 242; 223 -> 212
                    224 -> 33; 225 -> 196; 226 -> 31; 227 -> 139; 228 -> 95; 229 -> 116; 230 -> 67; 231 -> 219
                    232 -> 81; 233 -> 252; 234 -> 28; 235 -> 89; 236 -> 92; 237 -> 198; 238 -> 78; 239 -> 45
                    240 -> 125; 241 -> 114; 242 -> 63; 243 -> 135; 244 -> 25; 245 -> 166; 246 -> 204; 247 -> 162
                    248 -> 106; 249 -> 192; 250 -> 29; 251 -> 49; 252 -> 173; 253 -> 14; 254 -> 221
                    else -> 108
                }
                val mixed = salt xor key
                // Takes the low byte of salt xor key minus the shift, wrapped into 0..255; for
                // example, a low byte of 16 with shift 129 gives -113, and adding 256 gives 143.
                var lowKey = (mixed and 0xff) - shift
                if (lowKey < 0) {
                    lowKey += 256
                }
                // Takes the second byte in the same way, for characters at odd positions.
                var highKey = ((mixed and 0xffff) ushr 8) - shift
                if (highKey < 0) {
                    highKey += 256
                }
                // Characters alternate between the two keys; after each XOR, that key is rotated
                // right by 3 within eight bits and mixed with the character just decoded.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor lowKey).toChar()
                        lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor highKey).toChar()
                        highKey = (((highKey ushr 3) or (highKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and stored, so later calls for this slot skip decoding entirely.
                decryptedStrings[slot] = String(chars).intern()
            }
            // Returns the cached text; the assertion holds because the branch above filled the
            // slot.
            return decryptedStrings[slot]!!
        }
    }
}
