/*
 * Repeatedly replaces the backend transport after a connection loss until an attempt succeeds, a
 * terminal failure is rethrown, or the scope is cancelled. Each attempt reads the latest
 * connection info from the state flow, marks the state as Connecting and runs in a fresh nested
 * lifetime under one transport lifetime taken from the helper, so a failed attempt can be torn
 * down alone. Failed attempts are reported to usage statistics; terminal failures end the loop
 * unless the URL changed meanwhile, and other failures wait the configured retry delay first. Log
 * messages come from an encoded table that the companion unpacks once and decodes lazily per
 * message with a cache.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.intellij.platform.split.connection.impl.exception.ConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Handles seamless reconnection following connection loss in Thin Client.
 *
 * The transport of the connection is replaced in a nested lifetime of the helper's transport
 * lifetimes; failed attempts are retried until one succeeds or a terminal failure is rethrown.
 */
internal class ReconnectSeamlessly(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper,
) {

    /**
     * Executes a seamless reconnection to the backend.
     *
     * This operation:
     * 1. Launches a reconnection timeout job in [scope]
     * 2. Replaces the transport, retrying after a delay when an attempt fails
     * 3. Cancels the timeout job, sends the reconnection statistic and logs the elapsed time
     *
     * A [TerminalConnectionException] or [UnableToRecoverConnectionSeamlesslyException] is rethrown,
     * unless the connection URL changed meanwhile; then the next attempt uses the new URL.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Shared by every decodeString call below; only its low 32 bits, via toInt, take part in
        // picking and decoding a message.
        val seed = 13371707634877L
        // A set guard flag aborts the reconnection before anything runs
        if (ConnectionCode.enabled()) {
            throw ClassCastException()
        }
        val connectionUrl = connectionInfoFlow.value
        // Logs the URL the reconnection starts from, after a prefix decoded from the companion's
        // table.
        helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, decodeString(-1474406430 + -(-26846).toChar().code, 1474406430 + 27091, seed.toInt()) + connectionUrl.url)

        // Runs beside the reconnection attempts and is cancelled once they succeed
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            awaitCancellation()
        }
        // Taken once per call, so every attempt's nested lifetime hangs under the same parent;
        // terminating one child leaves the parent and later attempts untouched.
        val transportLifetime = helper.transportLifetimes.next()

        // Declared outside the loop so the success log after it can report the URL of the attempt
        // that succeeded.
        var watch = connectionInfoFlow.value
        // Loop to handle reconnection in cycle
        val start = TimeSource.Monotonic.markNow()
        // ensureActive throws CancellationException when the scope is cancelled and otherwise
        // yields true, so the loop leaves only through break, a throw, or this check.
        reconnection@while (scope.ensureActive().let { true }) {
            // Re-read on each pass so a retry after a URL change targets the new info.
            watch = connectionInfoFlow.value
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            // A fresh child per attempt; on success it is kept alive as the lifetime of the new
            // transport.
            val next = transportLifetime.createNested()
            try {
                helper.replaceTransportForReconnection(next.lifetime, watch)
                break@reconnection
            }
            catch (ex: CancellationException) {
                // Cancellation tears down the half-built attempt and propagates without statistics
                // or retry.
                next.terminate()
                throw returnCancellation(ex)
            }
            catch (ex: Throwable) {
                // Any other failure first terminates the attempt's lifetime, then is reported as a
                // failed reconnection with the session id and both current ping values.
                next.terminate()
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    helper.connection.connectionData.isRemoteDev,
                    true,
                    helper.connection.connectionData.sessionId,
                    helper.connection.pingTracker.pingDirect.value,
                    helper.connection.pingTracker.pingUiThread.value
                )
                // True only for the two failure kinds that end the loop; every other throwable
                // falls through to the retry delay.
                val recoverable = ex is TerminalConnectionException || ex is UnableToRecoverConnectionSeamlesslyException

                if (recoverable) {
                    // Compared against the info this attempt used; if the flow now holds a
                    // different URL, the failure is put down to the old target and the loop
                    // retries at once with no delay.
                    val latestUrl = connectionInfoFlow.value.url
                    if (watch.url != latestUrl) {
                        helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, decodeString(-1474406430 + -(-26847).toChar().code, 1474406430 + (-16644).toChar().code, seed.toInt()) + latestUrl + decodeString(-1474406430 + -(-26848).toChar().code, -1474406430 + -(-13290).toChar().code, seed.toInt()) + watch.url + decodeString(-1474406430 + -(-26849).toChar().code, 1474406430 + (-26256).toChar().code, seed.toInt()))
                        continue@reconnection
                    }

                    // The else branch is reached only by
                    // UnableToRecoverConnectionSeamlesslyException and casts it to
                    // ConnectionException to read its message.
                    when (ex) {
                        is TerminalConnectionException -> helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, decodeString(-1474406430 + -(-26850).toChar().code, -1474406430 - 27073, seed.toInt()) + ex.message + decodeString(-1474406430 + -(-26851).toChar().code, 1474406430 + 28287, seed.toInt()), ex)
                        else -> helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, decodeString(-1474406430 + -(-26852).toChar().code, 1474406430 + 24651, seed.toInt()) + (ex as ConnectionException).message + decodeString(-1474406430 + -(-26853).toChar().code, 1474406430 + (-18252).toChar().code, seed.toInt()), ex)
                    }

                    // Rethrown unchanged, leaving the loop without sending the reconnection
                    // statistic.
                    throw ex
                }

                // Delay and then reconnect in next loop
                val timeout = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                helper.infoWithCurrentId(ThinClientSeamlessReconnectionHelper.logger, decodeString(-1474406430 + -(-26854).toChar().code, 1474406430 + 29243, seed.toInt()) + ex.message + decodeString(-1474406430 + -(-26855).toChar().code, -1474406430 - 29282, seed.toInt()) + timeout, ex)
                // The delay value is read fresh on each failure; cancellation during the wait ends
                // the call with CancellationException.
                delay(timeout)
            }
        }
        // Measured right after the successful break, before any cleanup.
        val elapsed = start.elapsedNow()

        // Stops the side job now that the transport is replaced.
        reconnectionTimeoutJob.cancel()
        // Throws if the scope was cancelled as the last attempt finished, so no statistic or
        // success log is emitted then.
        scope.ensureActive()

        // Reports the total time from the first attempt to success.
        helper.sendReconnectionStatistic(elapsed)
        // Success log with the URL of the last attempt and the elapsed whole milliseconds.
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decodeString(-1474406430 + -(-26856).toChar().code, 1474406430 + (-24642).toChar().code, seed.toInt()) + watch.url +
                    decodeString(-1474406430 + -(-26857).toChar().code, 1474406430 + 31070, seed.toInt()) + elapsed.inWholeMilliseconds +
                    decodeString(-1474406430 + -(-26858).toChar().code, -1474406430 + -(-21050).toChar().code, seed.toInt())
        )
    }

    /**
     * Returns the given exception unchanged.
     */
    private fun returnCancellation(exException: CancellationException) = exException

    /**
     * Holds the encoded message table and a per-slot cache shared by all instances.
     */
    private companion object {
        /**
         * Unpacked once when the companion initializes; decodeString indexes it by slot.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Same size as the table; a null entry means that slot has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(14)

        /**
         * Unpacks the encoded message table read by [decodeString].
         */
        private fun unpackStrings(): Array<String?> {
            // One slot per encoded message, filled in order by count.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var length = data.length
            // Length of the first chunk; later lengths come from the char that follows each chunk.
            var chunkLength = 43
            var position = -1
            // XOR key for the first pass; the second pass switches it.
            var key = 34
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // The mask cycles every seven chars and is XORed with the pass key; for j = 8,
                    // j % 7 is 1, so with key 34 the char is XORed with 34 xor 106 = 72.
                    val mask = when (j % 7) {
                        0 -> 64
                        1 -> 106
                        2 -> 54
                        3 -> 65
                        4 -> 104
                        5 -> 53
                        else -> 76
                    }
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                // Interned so equal messages share one instance.
                strings[count++] = String(chars).intern()
                // Moves past the chunk onto the char holding the next chunk length.
                position += chunkLength
                if (position < length) {
                    // The char after a chunk holds the length of the next one
                    chunkLength = data[position].code
                    continue
                }
                // Returns only once the second pass runs out of data.
                if (lastPart) {
                    return strings
                }
                // Second pass with its own data, a first chunk length of 3 and key 75; the flag
                // makes the next exhaustion return.
                data = ""
                length = data.length
                chunkLength = 3
                position = -1
                key = 75
                lastPart = true
            }
        }

        /**
         * Decodes the message picked by [index] and [seed] with [key], caching the result.
         */
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // Index and seed are mixed with a fixed constant and cut to 16 bits; the result must
            // be below 14 to fit both arrays.
            val slot = (index xor seed xor 0xfffff47d.toInt()) and 0xffff
            // A cache hit returns without decoding again.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first char picks a fixed offset from a 256-entry substitution
            // table.
            val offset = when (chars[0].code and 0xff) {
                0 -> 195; 1 -> 247; 2 -> 76; 3 -> 91; 4 -> 133; 5 -> 211; 6 -> 65; 7 -> 85
                8 -> 160; 9 -> 237; 10 -> 68; 11 -> 171; 12 -> 45; 13 -> 53; 14 -> 139; 15 -> 243
                16 -> 236; 17 -> 239; 18 -> 110; 19 -> 199; 20 -> 17; 21 -> 54; 22 -> 57; 23 -> 217
                24 -> 164; 25 -> 238; 26 -> 2; 27 -> 137; 28 -> 70; 29 -> 169; 30 -> 144; 31 -> 92
                32 -> 25; 33 -> 77; 34 -> 163; 35 -> 37; 36 -> 254; 37 -> 83; 38 -> 231; 39 -> 194
                40 -> 184; 41 -> 3; 42 -> 47; 43 -> 120; 44 -> 166; 45 -> 112; 46 -> 214; 47 -> 196
                48 -> 99; 49 -> 4; 50 -> 198; 51 -> 174; 52 -> 179; 53 -> 75; 54 -> 87; 55 -> 105
                56 -> 22; 57 -> 177; 58 -> 246; 59 -> 150; 60 -> 228; 61 -> 172; 62 -> 13; 63 -> 74
                64 -> 20; 65 -> 140; 66 -> 39; 67 -> 152; 68 -> 230; 69 -> 11; 70 -> 130; 71 -> 73
                72 -> 26; 73 -> 61; 74 -> 114; 75 -> 79; 76 -> 181; 77 -> 48; 78 -> 146; 79 -> 154
                80 -> 71; 81 -> 250; 82 -> 80; 83 -> 104; 84 -> 12; 85 -> 9; 86 -> 176; 87 -> 208
                88 -> 178; 89 -> 197; 90 -> 251; 91 -> 255; 92 -> 124; 93 -> 165; 94 -> 229; 95 -> 248
                96 -> 67; 97 -> 82; 98 -> 28; 99 -> 253; 100 -> 103; 101 -> 182; 102 -> 128; 103 -> 216
                104 -> 52; 105 -> 180; 106 -> 66; 107 -> 223; 108 -> 18; 109 -> 108; 110 -> 191; 111 -> 227
                112 -> 147; 113 -> 202; 114 -> 29; 115 -> 204; 116 -> 106; 117 -> 132; 118 -> 127; 119 -> 183
                120 -> 60; 121 -> 168; 122 -> 220; 123 -> 224; 124 -> 69; 125 -> 64; 126 -> 157; 127 -> 102
                128 -> 142; 129 -> 131; 130 -> 93; 131 -> 19; 132 -> 213; 133 -> 38; 134 -> 41; 135 -> 186
                136 -> 78; 137 -> 0; 138 -> 129; 139 -> 51; 140 -> 16; 141 -> 218; 142 -> 111; 143 -> 100
                144 -> 215; 145 -> 23; 146 -> 46; 147 -> 134; 148 -> 24; 149 -> 151; 150 -> 136; 151 -> 96
                152 -> 6; 153 -> 149; 154 -> 156; 155 -> 56; 156 -> 42; 157 -> 95; 158 -> 63; 159 -> 193
                160 -> 122; 161 -> 126; 162 -> 1; 163 -> 90; 164 -> 244; 165 -> 86; 166 -> 49; 167 -> 8
                168 -> 190; 169 -> 187; 170 -> 221; 171 -> 185; 172 -> 21; 173 -> 135; 174 -> 158; 175 -> 249
                176 -> 109; 177 -> 15; 178 -> 207; 179 -> 234; 180 -> 188; 181 -> 170; 182 -> 40; 183 -> 242
                184 -> 201; 185 -> 205; 186 -> 209; 187 -> 113; 188 -> 31; 189 -> 203; 190 -> 7; 191 -> 143
                192 -> 121; 193 -> 5; 194 -> 235; 195 -> 35; 196 -> 222; 197 -> 162; 198 -> 10; 199 -> 125
                200 -> 123; 201 -> 200; 202 -> 226; 203 -> 175; 204 -> 141; 205 -> 97; 206 -> 88; 207 -> 14
                208 -> 34; 209 -> 241; 210 -> 192; 211 -> 206; 212 -> 161; 213 -> 81; 214 -> 167; 215 -> 245
                216 -> 155; 217 -> 32; 218 -> 233; 219 -> 225; 220 -> 116; 221 -> 219; 222 -> 138; 223 -> 58
                224 -> 62; 225 -> 212; 226 -> 232; 227 -> 117; 228 -> 153; 229 -> 43; 230 -> 252; 231 -> 84
                232 -> 89; 233 -> 55; 234 -> 148; 235 -> 118; 236 -> 44; 237 -> 30; 238 -> 59; 239 -> 94
                240 -> 50; 241 -> 173; 242 -> 107; 243 -> 159; 244 -> 145; 245 -> 98; 246 -> 115; 247 -> 119
                248 -> 101; 249 -> 189; 250 -> 36; 251 -> 33; 252 -> 72; 253 -> 240; 254 -> 27
                else -> 210
            }
            // The call's key and seed give two key bytes: the low byte for even positions and the
            // next byte for odd positions.
            val mixed = key xor seed
            // Subtracting the offset can go negative and is wrapped into 0..255; a low byte of 10
            // with an offset of 195 gives -185, plus 256 is 71.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Rotates the key byte right by three and mixes in the char just decoded, so
                    // each later key depends on the text decoded before it.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    // Odd positions follow the same scheme with their own key stream.
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Stores the result so later calls for the same slot return the cached string.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
