/*
 * Connects a split frontend session and watches the terminal connection state, writing a client
 * fingerprint whenever that state becomes a TerminalError. connect stores the URL on
 * ConnectionFlowService and starts collection in that service's scope without waiting for it.
 * applyUserName instead saves the user name and runs connectWithTracing, which repeats the
 * collection inside a telemetry span and retries after most failures. The companion builds a
 * 17-slot string table once, expands entries on demand through decodeString, and caches them;
 * hostLabel, log messages, span names and the fallback host name all come from that table.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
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
 * The key constructor argument is only used to build hostLabel, and toInt() there keeps just its
 * low 32 bits.
 */
class SplitConnectionHandler(override val userName: String, key: Long, private val originalUrl: URI) : ConnectionTarget {

    companion object SplitConnectionCompanion {
        /**
         * Both keys are narrowed with toInt() wherever they are used, so only their low 32 bits
         * affect decodeString.
         */
        private val TRACING_KEY = 18984539725472L xor 0x636667b7ff6eL
        private val FINGERPRINT_KEY = 41058435323437L xor 0x8ebf91abc24L

        // Packed string table: two segments of length-prefixed chunks, each masked with its own salt
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(17).also { table ->
            var count = 0
            // Each Triple is (packed text, length of the first chunk, salt), and both segments
            // write into the same table through one running count. After a chunk, the char at the
            // next position is read as the following chunk's length and skipped, so each later
            // chunk carries its own length prefix.
            for ((packed, firstLength, salt) in listOf(Triple("", 8, 16), Triple("", 9, 22))) {
                var start = 0
                var length = firstLength
                while (true) {
                    val chars = packed.substring(start, start + length).toCharArray()
                    for (j in chars.indices) {
                        // Every char is XORed with the segment salt combined with chunkMask(j %
                        // 7), so the mask repeats every seven characters and restarts at each
                        // chunk.
                        chars[j] = (chars[j].code xor (salt xor chunkMask(j % 7))).toChar()
                    }
                    table[count++] = String(chars).intern()
                    start += length
                    if (start >= packed.length) break
                    length = packed[start].code
                    start++
                }
            }
        }

        /**
         * Cache matching encodedStrings slot for slot; a null slot has not been expanded yet.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(17)

        private val logger = Logger.getInstance(SplitConnectionCompanion::class.java)

        /**
         * Positions 6 and up fall through to the else branch, which is the only case j % 7 can
         * produce there.
         */
        private fun chunkMask(position: Int): Int = when (position) {
            0 -> 112; 1 -> 16; 2 -> 97; 3 -> 28; 4 -> 20; 5 -> 32; else -> 111
        }

        /**
         * Maps the low byte of a stored string's first char to the offset that decodeString
         * subtracts from both starting masks.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 247; 1 -> 114; 2 -> 196; 3 -> 2; 4 -> 80; 5 -> 240; 6 -> 243; 7 -> 136
            8 -> 112; 9 -> 70; 10 -> 218; 11 -> 155; 12 -> 161; 13 -> 124; 14 -> 103; 15 -> 41
            16 -> 99; 17 -> 204; 18 -> 238; 19 -> 198; 20 -> 24; 21 -> 96; 22 -> 77; 23 -> 165
            24 -> 221; 25 -> 64; 26 -> 84; 27 -> 189; 28 -> 148; 29 -> 45; 30 -> 232; 31 -> 26
            32 -> 72; 33 -> 125; 34 -> 29; 35 -> 38; 36 -> 37; 37 -> 35; 38 -> 55; 39 -> 50
            40 -> 92; 41 -> 20; 42 -> 93; 43 -> 197; 44 -> 222; 45 -> 98; 46 -> 67; 47 -> 16
            48 -> 146; 49 -> 167; 50 -> 158; 51 -> 173; 52 -> 210; 53 -> 215; 54 -> 255; 55 -> 60
            56 -> 78; 57 -> 195; 58 -> 244; 59 -> 186; 60 -> 138; 61 -> 107; 62 -> 11; 63 -> 51
            64 -> 214; 65 -> 40; 66 -> 30; 67 -> 140; 68 -> 88; 69 -> 129; 70 -> 137; 71 -> 132
            72 -> 73; 73 -> 151; 74 -> 120; 75 -> 19; 76 -> 46; 77 -> 213; 78 -> 145; 79 -> 82
            80 -> 21; 81 -> 156; 82 -> 105; 83 -> 71; 84 -> 1; 85 -> 162; 86 -> 23; 87 -> 194
            88 -> 231; 89 -> 75; 90 -> 119; 91 -> 52; 92 -> 47; 93 -> 242; 94 -> 104; 95 -> 141
            96 -> 224; 97 -> 199; 98 -> 110; 99 -> 157; 100 -> 252; 101 -> 65; 102 -> 208; 103 -> 76
            104 -> 13; 105 -> 185; 106 -> 248; 107 -> 86; 108 -> 36; 109 -> 174; 110 -> 230; 111 -> 166
            112 -> 178; 113 -> 184; 114 -> 10; 115 -> 87; 116 -> 219; 117 -> 113; 118 -> 153; 119 -> 6
            120 -> 66; 121 -> 163; 122 -> 205; 123 -> 109; 124 -> 9; 125 -> 81; 126 -> 206; 127 -> 212
            128 -> 175; 129 -> 127; 130 -> 130; 131 -> 57; 132 -> 220; 133 -> 89; 134 -> 63; 135 -> 83
            136 -> 187; 137 -> 150; 138 -> 239; 139 -> 42; 140 -> 128; 141 -> 123; 142 -> 236; 143 -> 177
            144 -> 190; 145 -> 115; 146 -> 91; 147 -> 106; 148 -> 237; 149 -> 27; 150 -> 85; 151 -> 5
            152 -> 121; 153 -> 202; 154 -> 95; 155 -> 209; 156 -> 43; 157 -> 251; 158 -> 25; 159 -> 233
            160 -> 118; 161 -> 33; 162 -> 34; 163 -> 160; 164 -> 8; 165 -> 169; 166 -> 192; 167 -> 164
            168 -> 31; 169 -> 191; 170 -> 223; 171 -> 188; 172 -> 54; 173 -> 168; 174 -> 135; 175 -> 117
            176 -> 39; 177 -> 134; 178 -> 58; 179 -> 97; 180 -> 144; 181 -> 147; 182 -> 69; 183 -> 250
            184 -> 225; 185 -> 32; 186 -> 149; 187 -> 142; 188 -> 171; 189 -> 180; 190 -> 154; 191 -> 211
            192 -> 94; 193 -> 49; 194 -> 235; 195 -> 122; 196 -> 62; 197 -> 131; 198 -> 203; 199 -> 53
            200 -> 200; 201 -> 139; 202 -> 253; 203 -> 227; 204 -> 159; 205 -> 12; 206 -> 74; 207 -> 133
            208 -> 216; 209 -> 56; 210 -> 176; 211 -> 28; 212 -> 90; 213 -> 126; 214 -> 228; 215 -> 193
            216 -> 182; 217 -> 101; 218 -> 102; 219 -> 18; 220 -> 254; 221 -> 249; 222 -> 207; 223 -> 170
            224 -> 44; 225 -> 15; 226 -> 226; 227 -> 181; 228 -> 79; 229 -> 59; 230 -> 14; 231 -> 17
            232 -> 217; 233 -> 172; 234 -> 143; 235 -> 111; 236 -> 234; 237 -> 68; 238 -> 116; 239 -> 246
            240 -> 48; 241 -> 61; 242 -> 3; 243 -> 22; 244 -> 108; 245 -> 4; 246 -> 245; 247 -> 7
            248 -> 152; 249 -> 183; 250 -> 100; 251 -> 229; 252 -> 241; 253 -> 201; 254 -> 179; else -> 0
        }

        // Decodes an entry of the string table once and caches the result
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // The XOR result is cut to 16 bits and used as a slot index; it must land in 0..16, or
            // the table access throws.
            val index = (id xor key xor 0xffffd46a.toInt()) and 0xffff
            // A cached entry is returned as is, so repeated calls with the same id give back the
            // same interned instance.
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            val offset = substitution(chars[0].code and 0xff)
            val mixed = seed xor key
            // Both masks are taken modulo 256: for example, if the low byte of mixed is 10 and
            // offset is 30, then 10 - 30 = -20 and adding 256 gives 236.
            var evenMask = (mixed and 0xff) - offset
            if (evenMask < 0) evenMask += 256
            var oddMask = ((mixed and 0xffff) ushr 8) - offset
            if (oddMask < 0) oddMask += 256
            // Even and odd positions are handled by two separate rolling masks. After each char is
            // processed, its mask is rotated right by 3 within 8 bits and XORed with the result
            // char, so every output char depends on all earlier chars at the same parity.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenMask).toChar()
                    evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddMask).toChar()
                    oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }

    /**
     * Computed once at construction and used as the prefix for the NO-OP log line in collectOnEdt.
     */
    private val hostLabel: String = decodeString(577577158, -577579051, key.toInt())

    override suspend fun connect() {
        // The URL is set before the launch, so code running in the service's scope already sees
        // it.
        ConnectionFlowService.getInstance().originalUrl = this.originalUrl

        // Fire-and-forget: connect returns right away, and the collection's lifetime belongs to
        // the service's coroutineScope.
        ConnectionFlowService.getInstance().coroutineScope.launch {
            collectOnEdt(ClientProjectSession.terminalStateFlow)
        }
    }

    /**
     * Returns Nothing because connectWithTracing only ends by throwing, either a terminal
     * connection failure or cancellation.
     */
    suspend fun applyUserName(terminalState: StateFlow<ConnectionTerminalState?>, userName: String): Nothing {
        LocalUserSettings.setUserName(userName)

        coroutineScope {
            connectWithTracing(terminalState)
        }
    }

    /**
     * StateFlow.collect never completes normally, so this function only exits through an exception
     * thrown from the handler or through cancellation.
     */
    private suspend fun collectOnEdt(terminalState: StateFlow<ConnectionTerminalState?>): Nothing =
        withContext(Dispatchers.EDT) {
            terminalState.collect { state ->
                when (state) {
                    is TerminalError -> {
                        logger.info("notifyAboutConnectionState with ${terminalState.value} when state is ERROR")
                        // URI.create throws on a malformed url; that exception leaves collect and,
                        // under connectWithTracing, is caught by the Throwable branch, logged, and
                        // followed by another attempt.
                        writeFingerprint(URI.create(state.url))
                    }

                    else -> {
                        logger.info("$hostLabel: NO-OP: notifyAboutConnectionState is $state")
                    }
                }

            }
        }

    private suspend fun connectWithTracing(terminalState: StateFlow<ConnectionTerminalState?>): Nothing {
        val key = TRACING_KEY.toInt()
        // Set once before the loop; this method does not reset it between retries.
        ConnectionFlowService.getInstance().isInitialConnection = true
        // Retries after non-terminal and unexpected failures; terminal failures and cancellation end it
        while (true) {
            // Checked at the top of every pass, so a cancelled job stops here instead of starting
            // another attempt.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decodeString(-1225312864, -1225319241, key)
                // Each attempt first records a zero-length span whose name extends spanName, then
                // opens the long-lived span that covers the collection.
                tracer.spanBuilder(spanName + decodeString(-1225312863, 1225303261, key)).startSpan().end()
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    span.makeCurrent().use {
                        collectOnEdt(terminalState)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw t
                } finally {
                    span.end()
                }
            } catch (e: TerminalConnectionException) {
                logger.info(decodeString(-1225312852, 1225299336, key) + e.message +
                            decodeString(-1225312851, -1225322776, key))
                throw e
            } catch (e: NonTerminalConnectionException) {
                logger.info(decodeString(-1225312850, 1225325812, key) + e.message +
                            decodeString(-1225312849, 1225307093, key))
            } catch (e: CancellationException) {
                logger.info(decodeString(-1225312856, 1225295221, key))
                throw e
            } catch (t: Throwable) {
                logger.error(decodeString(-1225312855, -1225317094, key), t)
            }
        }
    }

    private fun writeFingerprint(url: URI) {
        // If getHostName throws, a fixed host name from the string table is used instead, so a
        // fingerprint is still written.
        val hostName = runCatching { ThinClientConnectionManager.getHostName() }
            .getOrElse { decodeString(-1349075348, -1349076823, FINGERPRINT_KEY.toInt()) }
        val clientFingerprint = ClientFingerprint.from(url, hostName)
        FingerprintJsonManager().writeSessionFingerprint(clientFingerprint)
    }

}
