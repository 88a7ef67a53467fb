/*
 * Connects a thin client to a target URI and keeps a traced connection session running. start
 * registers the URI with SplitConnectionHolder and launches a job in that holder's connection
 * scope to write a session fingerprint. connectSession sets the local user name, then
 * runTracedConnection loops: each pass opens a telemetry span and collects the settings flow on
 * the EDT until an exception ends it. Retry exceptions and unexpected errors start another pass,
 * while aborts and cancellation propagate. Span names, log text and the label come from
 * decryptString, which lazily decodes and caches entries of a string table built in the companion
 * init.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.core.errors.ConnectionAbortedException
import com.intellij.platform.split.connection.core.errors.ConnectionRetryException
import com.intellij.platform.split.connection.core.holder.SplitConnectionHolder
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.reconnect.ClientIdentity
import com.jetbrains.thinclient.reconnect.ConnectionSettings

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

internal class ThinClientConnector(
    private val name: String,
    private val uri: URI
) : LinkState {

    /**
     * Computed once per instance through decryptString, so it reads the string table built in the
     * companion init.
     */
    override val label: String = decryptString(780234090, 780213527, -780210177)

    /**
     * Returns without waiting for the fingerprint write, which runs in the holder's connection
     * scope and so follows that scope's lifetime rather than the caller's.
     */
    override suspend fun start() {
        SplitConnectionHolder.getInstance().setTargetUri(uri)

        SplitConnectionHolder.getInstance().connectionScope().launch {
            saveFingerprint(uri)
        }
    }

    /**
     * Declared as returning Nothing, so it can only end by throwing: a ConnectionAbortedException
     * or a cancellation out of the retry loop.
     */
    suspend fun connectSession(connectionInfoFlow: StateFlow<ConnectionSettings?>, userName: String): Nothing {
        LocalUserSettings.userName = userName

        // Gives the loop its own child scope, so cancelling the caller cancels the loop.
        coroutineScope {
            runTracedConnection(connectionInfoFlow)
        }
    }

    private suspend fun runTracedConnection(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing {
        // Set once before the loop; this method never resets it.
        SplitConnectionHolder.getInstance().setConnecting(true)

        // Retries until the connection is aborted or the coroutine is cancelled
        while (true) {
            // Checked at the top of every pass, so a cancelled job stops even when the previous
            // pass ended with a retry or an unexpected error.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decryptString(-861393429, 861380139, 861384568)
                // A marker span named from spanName plus a suffix is started and ended at once, so
                // each pass records one short span before the long one.
                tracer.spanBuilder(spanName + decryptString(-861393430, -861394049, 861384568)).startSpan().end()
                // This span stays open for as long as the flow is observed in this pass.
                val span = tracer.spanBuilder(spanName).startSpan()

                try {
                    // The span is the current span while observeConnection runs, and the scope is
                    // closed when the call exits.
                    span.makeCurrent().use {
                        observeConnection(connectionInfoFlow)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    // Runs on every exit path, so each pass ends its own span.
                    span.end()
                }
            } catch (e: ConnectionAbortedException) {
                logger.info(decryptString(-861393433, 861400247, 861384568) + e.message +
                        decryptString(-861393434, 861397157, 861384568))
                throw e
            } catch (e: ConnectionRetryException) {
                logger.info(decryptString(-861393435, 861386501, 861384568) + e.message +
                        decryptString(-861393436, -861388933, 861384568))
            } catch (e: CancellationException) {
                logger.info(decryptString(-861393437, 861384543, 861384568))
                throw e
            } catch (e: Throwable) {
                logger.error(decryptString(-861393438, 861387382, 861384568), e)
            }
        }
    }

    /**
     * Collecting a StateFlow never completes normally, so this returns only by exception; the
     * empty collector ignores every value and only keeps the collection running on the EDT.
     */
    private suspend fun observeConnection(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing =
        withContext(Dispatchers.EDT) {
            connectionInfoFlow.collect { }
        }

    private fun saveFingerprint(uri: URI) {
        // If the client id cannot be read, a fixed string from the table is used so a fingerprint
        // is still written.
        val clientId = try {
            ClientIdentity.clientId()
        } catch (e: Throwable) {
            decryptString(-1114857371, 1114850513, 1114841853)
        }
        val fingerprint = ClientFingerprint.from(uri, clientId)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    companion object {
        /**
         * Filled by the init block; decryptString indexes it by slot.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache with the same 17 slots; a slot stays null until decryptString first decodes it.
         */
        private val decryptedStrings: Array<String?>

        // Unpacks the string table that decryptString reads from
        init {
            // Each blob is read as chunks: a chunk's characters are followed by one character
            // whose code is the next chunk's length, and pos++ skips that length character. The
            // first chunk of the first blob is 8 long and of the second 9. Each character is XORed
            // with key xor tableMask(index % 7); for example, with key 116 at index 9, 9 % 7 is 2,
            // the mask is 17 and the XOR value is 101.
            val parts = arrayOfNulls<String>(17)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 8
            var pos = -1
            var key = 116
            var secondBlob = false
            while (true) {
                pos++
                val chars = blob.substring(pos, pos + chunkLength).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (key xor tableMask(index % 7))).toChar()
                    index++
                } while (index < chars.size)
                parts[count++] = String(chars).intern()
                pos += chunkLength
                if (pos < blobLength) {
                    chunkLength = blob[pos].code
                    continue
                }
                // After the first blob runs out, the state switches to the second blob with key
                // 34; the flag stops the loop when the second blob runs out.
                if (secondBlob) {
                    break
                }
                blob = ""
                blobLength = blob.length
                chunkLength = 9
                pos = -1
                key = 34
                secondBlob = true
            }
            encryptedStrings = parts
            decryptedStrings = arrayOfNulls(17)
        }

        private val logger = Logger.getInstance(Companion::class.java)

        /**
         * Called with index % 7, so only positions 0 to 6 occur and position 6 falls to the else
         * branch.
         */
        private fun tableMask(position: Int): Int = when (position) {
            0 -> 73
            1 -> 61
            2 -> 17
            3 -> 106
            4 -> 97
            5 -> 85
            else -> 40
        }

        /**
         * The slot is the low 16 bits of id xor key xor a constant; for example, when the low 16
         * bits of id xor key equal 0x8297 the slot is 0. The slot must be below 17 or the array
         * access throws.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            val slot = (id xor key xor 0xffff8297.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first stored character's low byte picks an offset that shifts both starting
                // keys.
                val offset = keyOffset(chars[0].code and 0xff)
                val mixed = seed xor key
                // Low byte of seed xor key minus the offset, wrapped into 0 to 255; for example,
                // byte 10 with offset 18 gives -8, then 248.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The same derivation from the second byte of seed xor key.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character; for
                // example, key 1 rotates to 32. So each character depends on all earlier
                // characters of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so later calls with the same slot skip decoding.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }

        /**
         * Receives only a low byte, 0 to 255; 0 through 254 have their own entries and 255 falls
         * to the else branch.
         */
        private fun keyOffset(value: Int): Int = when (value) {
            0 -> 213; 1 -> 32; 2 -> 237; 3 -> 113; 4 -> 91; 5 -> 122; 6 -> 178; 7 -> 120
            8 -> 112; 9 -> 121; 10 -> 18; 11 -> 245; 12 -> 184; 13 -> 31; 14 -> 132; 15 -> 162
            16 -> 73; 17 -> 211; 18 -> 118; 19 -> 186; 20 -> 75; 21 -> 157; 22 -> 192; 23 -> 71
            24 -> 80; 25 -> 87; 26 -> 231; 27 -> 109; 28 -> 107; 29 -> 19; 30 -> 54; 31 -> 219
            32 -> 34; 33 -> 221; 34 -> 204; 35 -> 152; 36 -> 202; 37 -> 189; 38 -> 232; 39 -> 2
            40 -> 164; 41 -> 156; 42 -> 88; 43 -> 226; 44 -> 201; 45 -> 143; 46 -> 239; 47 -> 61
            48 -> 62; 49 -> 247; 50 -> 104; 51 -> 163; 52 -> 40; 53 -> 215; 54 -> 77; 55 -> 248
            56 -> 97; 57 -> 59; 58 -> 153; 59 -> 165; 60 -> 147; 61 -> 117; 62 -> 228; 63 -> 140
            64 -> 72; 65 -> 198; 66 -> 217; 67 -> 254; 68 -> 63; 69 -> 45; 70 -> 38; 71 -> 168
            72 -> 70; 73 -> 183; 74 -> 115; 75 -> 134; 76 -> 175; 77 -> 26; 78 -> 243; 79 -> 199
            80 -> 136; 81 -> 13; 82 -> 160; 83 -> 149; 84 -> 94; 85 -> 119; 86 -> 92; 87 -> 249
            88 -> 173; 89 -> 55; 90 -> 98; 91 -> 220; 92 -> 0; 93 -> 182; 94 -> 96; 95 -> 139
            96 -> 174; 97 -> 144; 98 -> 159; 99 -> 161; 100 -> 83; 101 -> 14; 102 -> 79; 103 -> 100
            104 -> 1; 105 -> 244; 106 -> 39; 107 -> 95; 108 -> 181; 109 -> 171; 110 -> 128; 111 -> 241
            112 -> 246; 113 -> 141; 114 -> 176; 115 -> 93; 116 -> 17; 117 -> 185; 118 -> 67; 119 -> 151
            120 -> 177; 121 -> 10; 122 -> 142; 123 -> 206; 124 -> 154; 125 -> 188; 126 -> 33; 127 -> 214
            128 -> 6; 129 -> 242; 130 -> 255; 131 -> 12; 132 -> 90; 133 -> 21; 134 -> 8; 135 -> 250
            136 -> 53; 137 -> 9; 138 -> 108; 139 -> 52; 140 -> 124; 141 -> 227; 142 -> 44; 143 -> 150
            144 -> 218; 145 -> 37; 146 -> 111; 147 -> 50; 148 -> 208; 149 -> 110; 150 -> 133; 151 -> 222
            152 -> 43; 153 -> 86; 154 -> 47; 155 -> 209; 156 -> 25; 157 -> 196; 158 -> 138; 159 -> 190
            160 -> 4; 161 -> 203; 162 -> 78; 163 -> 35; 164 -> 49; 165 -> 85; 166 -> 194; 167 -> 167
            168 -> 5; 169 -> 169; 170 -> 123; 171 -> 210; 172 -> 56; 173 -> 68; 174 -> 24; 175 -> 166
            176 -> 197; 177 -> 225; 178 -> 224; 179 -> 205; 180 -> 15; 181 -> 223; 182 -> 253; 183 -> 137
            184 -> 16; 185 -> 131; 186 -> 158; 187 -> 20; 188 -> 170; 189 -> 22; 190 -> 148; 191 -> 130
            192 -> 36; 193 -> 82; 194 -> 42; 195 -> 252; 196 -> 105; 197 -> 195; 198 -> 229; 199 -> 200
            200 -> 11; 201 -> 191; 202 -> 89; 203 -> 172; 204 -> 60; 205 -> 23; 206 -> 180; 207 -> 28
            208 -> 69; 209 -> 46; 210 -> 127; 211 -> 193; 212 -> 116; 213 -> 76; 214 -> 125; 215 -> 106
            216 -> 135; 217 -> 187; 218 -> 179; 219 -> 240; 220 -> 29; 221 -> 207; 222 -> 238; 223 -> 236
            224 -> 57; 225 -> 65; 226 -> 146; 227 -> 27; 228 -> 81; 229 -> 51; 230 -> 101; 231 -> 212
            232 -> 129; 233 -> 102; 234 -> 251; 235 -> 30; 236 -> 234; 237 -> 7; 238 -> 103; 239 -> 48
            240 -> 155; 241 -> 74; 242 -> 99; 243 -> 84; 244 -> 233; 245 -> 216; 246 -> 66; 247 -> 126
            248 -> 235; 249 -> 145; 250 -> 3; 251 -> 41; 252 -> 58; 253 -> 64; 254 -> 230
            else -> 114
        }
    }
}
