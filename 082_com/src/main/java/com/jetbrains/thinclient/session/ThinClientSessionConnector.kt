/*
 * Connects a thin-client session for one URI. connect passes the URI to Z.V().V and launches
 * connectSession on the result of Z.V().V(). connectSession sets the local user name and enters
 * traceConnection, which loops: each pass opens a telemetry span and, on the EDT, collects the
 * connection-state flow, writing a client fingerprint for the URI on every emission. Two exception
 * types from the connection package decide whether the loop ends or starts another attempt. All
 * fixed text comes from a companion string table, which is unpacked at class load and decoded one
 * entry at a time on first use.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.v.a.Z
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientBuildInfo
import com.jetbrains.thinclient.connection.ConnectionState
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

class ThinClientSessionConnector(private val sessionName: String, private val uri: URI) : Connectable {

    /**
     * Decoded once per instance at construction, so getLabel returns the same string on every
     * call.
     */
    private val labelText: String = decrypt(962184870 - 47479, -962184870 - -27615, 122398940156927L.toInt())

    override fun getLabel(): String {
        return labelText
    }

    /**
     * Returns as soon as the session coroutine is launched; the connection work then runs in that
     * coroutine, not in the caller's.
     */
    override suspend fun connect() {
        Z.V().V(uri)

        Z.V().V().launch {
            connectSession(ConnectionState.flowFor(uri), sessionName)
        }
    }

    /**
     * Declared Nothing because it ends only by throwing. coroutineScope waits for any children
     * started inside it, and a failure in one of them cancels the scope. The user name is set
     * before the first attempt begins.
     */
    suspend fun connectSession(connectionInfoFlow: StateFlow<ConnectionState>, sessionName: String): Nothing {
        LocalUserSettings.userName = sessionName

        coroutineScope {
            traceConnection(connectionInfoFlow)
        }
    }

    private suspend fun traceConnection(connectionInfoFlow: StateFlow<ConnectionState>): Nothing {
        // The same key is shared by every decrypt call in this method; decrypt combines it with
        // each index to find the table slot.
        val key = 775407798285L.toInt()
        Z.V().v(true)

        // Reconnect signals and unexpected failures start a new attempt
        while (true) {
            // Checked at the top of each pass so that a cancelled coroutine leaves the loop
            // instead of starting another attempt after a logged failure.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decrypt(-1981254120 - 7997, -1981254120 - 8993, key)

                // A second span, named with a suffix, is started and ended at once, so each
                // attempt records a zero-length marker before the long-running span opens.
                tracer.spanBuilder(spanName + decrypt(-1981254120 - 7998, -1981254120 - 10360, key)).startSpan().end()

                val span = tracer
                    .spanBuilder(spanName)
                    .startSpan()
                // The inner handlers only mark the span. Cancellation passes through without an
                // ERROR status, any other throwable sets ERROR, and finally ends the span in every
                // case. The outer handlers then decide whether to retry.
                try {
                    // The span stays current for as long as runOnEdt runs; use closes the scope
                    // when runOnEdt throws, which is its only way out.
                    span.makeCurrent().use {
                        runOnEdt(connectionInfoFlow)
                    }
                }
                catch (e: CancellationException) {
                    throw e
                }
                catch (e: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw e
                }
                finally {
                    span.end()
                }
            }
            catch (e: com.intellij.platform.split.connection.v.V.c) {
                // This exception type ends the loop: it is logged with its message and rethrown to
                // the caller of connectSession.
                LOG.info(decrypt(-1981254120 - 8001, -1981254120 - 15338, key) + e.message + decrypt(-1981254120 - 8002, 1981254120 + 21153, key))
                throw e
            } catch (e: com.intellij.platform.split.connection.v.V.v) {
                // This type is logged at info level, and the loop starts a new attempt with a
                // fresh span.
                LOG.info(decrypt(-1981254120 - 8003, -1981254120 - 9642, key) + e.message + decrypt(-1981254120 - 8004, 1981254120 + 7170, key))
            }
            catch (e: CancellationException) {
                // Logged, then rethrown so that the enclosing coroutineScope can finish
                // cancelling.
                LOG.info(decrypt(-1981254120 - 8005, -1981254120 - -1937, key))
                throw e
            }
            catch (e: Throwable) {
                // Any other failure is logged as an error with its stack trace, and the next pass
                // retries at once; there is no delay between attempts.
                LOG.error(decrypt(-1981254120 - 8006, -1981254120 - 15825, key), e)
            }
        }
    }

    /**
     * Declared Nothing because collecting a StateFlow never completes normally; it leaves only by
     * exception or cancellation. The collector runs on the EDT, so writeFingerprint runs there as
     * well.
     */
    private suspend fun runOnEdt(connectionInfoFlow: StateFlow<ConnectionState>): Nothing {
        withContext(Dispatchers.EDT) {
            // StateFlow delivers its current value first and conflates rapid updates, so a
            // fingerprint is written at start and then once per update the collector sees. The
            // emitted state is ignored; only the uri field is used.
            connectionInfoFlow.collect {
                writeFingerprint(uri)
            }
        }
    }

    private fun writeFingerprint(uri: URI) {
        // If reading the product version throws, the exception is dropped and a string from the
        // table is used as the version instead.
        val version = runCatching { ClientBuildInfo.getProductVersion() }.getOrElse {
            decrypt(2133426390 - 10060, -2133426390 - -759, 98309639833431L.toInt())
        }
        val fingerprint = ClientFingerprint.from(uri, version)

        // A new manager is created for each write, and the fingerprint is always built from the
        // connector's own uri.
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    private companion object {
        /**
         * encodedStrings holds the 17 unpacked entries; decodedStrings is a cache of the same size
         * that decrypt fills slot by slot.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(17)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            // The first chunk length of each block is fixed (8, then 9). Each later length is read
            // from the character just before its chunk, which offset++ then skips.
            var chunkLength = 8
            var offset = -1
            var chunkKey = 95
            var secondPart = false
            // Unpacks two length-prefixed blocks of the string table
            while (true) {
                offset++
                val chars = packed.substring(offset, offset + chunkLength).toCharArray()
                for (position in chars.indices) {
                    // Each character is XORed with chunkKey xor a mask chosen by position modulo
                    // 7. For example, position 9 uses mask 97 (9 % 7 = 2), so in the first block,
                    // where chunkKey is 95, the XOR value is 95 xor 97 = 62.
                    val mask = when (position % 7) {
                        0 -> 72
                        1 -> 46
                        2 -> 97
                        3 -> 56
                        4 -> 39
                        5 -> 52
                        else -> 84
                    }
                    chars[position] = (chars[position].code xor (chunkKey xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                // When offset reaches the block length, the block is finished. The first block to
                // finish switches to the second block's key and first length; the second one ends
                // the loop.
                if (offset < packedLength) {
                    chunkLength = packed[offset].code
                    continue
                }
                if (secondPart) {
                    break
                }
                packed = ""
                packedLength = packed.length
                chunkLength = 9
                offset = -1
                chunkKey = 116
                secondPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(17)
        }

        private val LOG = Logger.getInstance(Companion::class.java)

        // Decodes an entry of the string table on first use and caches it
        private fun decrypt(index: Int, seed: Int, key: Int): String {
            // The slot is index xor key xor 0x5ed2, kept to 16 bits. It must be below 17, or the
            // array access throws.
            val slot = (index xor key xor 0x5ed2) and 0xffff
            // Decoding happens only on the first request for a slot; later calls return the
            // cached, interned string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character selects a shift from this fixed
                // 256-case lookup.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 12; 1 -> 85; 2 -> 101; 3 -> 78; 4 -> 100; 5 -> 63; 6 -> 108; 7 -> 62
                    8 -> 21; 9 -> 49; 10 -> 167; 11 -> 230; 12 -> 242; 13 -> 95; 14 -> 199; 15 -> 182
                    16 -> 151; 17 -> 231; 18 -> 141; 19 -> 160; 20 -> 20; 21 -> 136; 22 -> 197; 23 -> 223
                    24 -> 53; 25 -> 236; 26 -> 10; 27 -> 127; 28 -> 154; 29 -> 70; 30 -> 185; 31 -> 55
                    32 -> 191; 33 -> 198; 34 -> 119; 35 -> 142; 36 -> 25; 37 -> 163; 38 -> 206; 39 -> 224
                    40 -> 15; 41 -> 80; 42 -> 68; 43 -> 188; 44 -> 117; 45 -> 93; 46 -> 19; 47 -> 131
                    48 -> 0; 49 -> 115; 50 -> 3; 51 -> 116; 52 -> 178; 53 -> 126; 54 -> 46; 55 -> 94
                    56 -> 179; 57 -> 130; 58 -> 228; 59 -> 245; 60 -> 69; 61 -> 173; 62 -> 187; 63 -> 155
                    64 -> 252; 65 -> 171; 66 -> 17; 67 -> 193; 68 -> 159; 69 -> 202; 70 -> 254; 71 -> 162
                    72 -> 98; 73 -> 204; 74 -> 244; 75 -> 124; 76 -> 233; 77 -> 132; 78 -> 11; 79 -> 194
                    80 -> 140; 81 -> 9; 82 -> 183; 83 -> 201; 84 -> 114; 85 -> 164; 86 -> 250; 87 -> 65
                    88 -> 23; 89 -> 135; 90 -> 16; 91 -> 235; 92 -> 38; 93 -> 217; 94 -> 248; 95 -> 180
                    96 -> 83; 97 -> 36; 98 -> 255; 99 -> 227; 100 -> 146; 101 -> 34; 102 -> 113; 103 -> 2
                    104 -> 174; 105 -> 4; 106 -> 74; 107 -> 148; 108 -> 87; 109 -> 96; 110 -> 18; 111 -> 27
                    112 -> 37; 113 -> 110; 114 -> 109; 115 -> 33; 116 -> 13; 117 -> 77; 118 -> 51; 119 -> 196
                    120 -> 203; 121 -> 172; 122 -> 226; 123 -> 104; 124 -> 52; 125 -> 128; 126 -> 92; 127 -> 145
                    128 -> 144; 129 -> 149; 130 -> 90; 131 -> 1; 132 -> 35; 133 -> 205; 134 -> 22; 135 -> 168
                    136 -> 86; 137 -> 133; 138 -> 107; 139 -> 72; 140 -> 125; 141 -> 28; 142 -> 181; 143 -> 186
                    144 -> 73; 145 -> 243; 146 -> 43; 147 -> 67; 148 -> 169; 149 -> 60; 150 -> 112; 151 -> 48
                    152 -> 139; 153 -> 61; 154 -> 176; 155 -> 237; 156 -> 26; 157 -> 56; 158 -> 158; 159 -> 175
                    160 -> 59; 161 -> 75; 162 -> 123; 163 -> 5; 164 -> 192; 165 -> 232; 166 -> 189; 167 -> 81
                    168 -> 152; 169 -> 8; 170 -> 177; 171 -> 79; 172 -> 207; 173 -> 229; 174 -> 58; 175 -> 89
                    176 -> 213; 177 -> 40; 178 -> 246; 179 -> 215; 180 -> 97; 181 -> 118; 182 -> 212; 183 -> 71
                    184 -> 153; 185 -> 122; 186 -> 111; 187 -> 216; 188 -> 47; 189 -> 251; 190 -> 156; 191 -> 219
                    192 -> 32; 193 -> 106; 194 -> 120; 195 -> 238; 196 -> 66; 197 -> 129; 198 -> 214; 199 -> 184
                    200 -> 190; 201 -> 41; 202 -> 82; 203 -> 31; 204 -> 45; 205 -> 253; 206 -> 249; 207 -> 240
                    208 -> 42; 209 -> 208; 210 -> 221; 211 -> 137; 212 -> 88; 213 -> 211; 214 -> 99; 215 -> 161
                    216 -> 138; 217 -> 222; 218 -> 241; 219 -> 102; 220 -> 50; 221 -> 239; 222 -> 30; 223 -> 91
                    224 -> 234; 225 -> 6; 226 -> 84; 227 -> 29; 228 -> 76; 229 -> 225; 230 -> 39; 231 -> 209
                    232 -> 103; 233 -> 220; 234 -> 150; 235 -> 54; 236 -> 143; 237 -> 218; 238 -> 147; 239 -> 14
                    240 -> 165; 241 -> 247; 242 -> 166; 243 -> 24; 244 -> 195; 245 -> 134; 246 -> 121; 247 -> 44
                    248 -> 57; 249 -> 157; 250 -> 7; 251 -> 200; 252 -> 105; 253 -> 170; 254 -> 64
                    else -> 210
                }
                val mixed = seed xor key
                // The low byte of seed xor key, minus the shift, is wrapped into the range 0..255.
                // For a low byte of 10 and a shift of 20, this gives 10 - 20 + 256 = 246. oddKey
                // applies the same rule to the second byte.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. After each character, the key
                // is rotated right by 3 within 8 bits and XORed with the just-decoded character,
                // so each output depends on all earlier characters of the same parity. For
                // example, a key of 1 rotates to 32 before the XOR.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
