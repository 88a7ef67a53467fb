/*
 * Reconnects the thin client's transport in place after a connection drop, retrying in a loop
 * until the replacement transport comes up, a terminal error is rethrown, or the coroutine scope
 * is cancelled. Each attempt reads the latest connection info from the state flow, so a target URL
 * that changes during the outage is picked up on the next try. Every attempt runs under its own
 * nested lifetime, which is terminated on failure and kept alive on success. A companion helper
 * turns encoded numeric ids into the log message texts and caches each text after its first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Seamlessly reconnects the thin client transport, retrying until it succeeds or fails terminally.
 */
internal class ReconnectSeamlesslyBlock(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper
) {
    /**
     * Suspends until a replacement transport is installed. It returns normally only after a
     * successful attempt, and it ends early only by rethrowing a terminal failure or a
     * cancellation. The connection info passed to the helper is re-read on every iteration, so the
     * URL logged at the end is the one that actually succeeded.
     */
    suspend fun reconnect(scope: CoroutineScope) {
        val initialConnectionInfo = connectionInfoFlow.value
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decodeString(1630040008, -1630018588, STRING_KEY.toInt()) + initialConnectionInfo.url
        )
        // Runs alongside the retry loop on the Default dispatcher in the same scope, using the
        // info captured before any retry. It is cancelled at the end, so it stays active only
        // while no attempt has succeeded.
        val timeoutAwaiter = scope.launch(Dispatchers.Default) {
            reconnectionTimeoutJob(thinClientInfoValue = initialConnectionInfo, scope = scope)
        }
        // A single transport lifetime is taken for the whole reconnection. Each attempt creates a
        // nested definition under it, so a failed transport can be torn down without affecting the
        // outer lifetime.
        val transportLifetime = helper.transportLifetimes.next()
        var connectionInfo = connectionInfoFlow.value

        // Uses a monotonic mark so the measured duration, which includes retry delays, is not
        // affected by wall-clock changes.
        val reconnectionTimeMark = TimeSource.Monotonic.markNow()

        while (true) {
            // Checked at the top of each iteration because the URL-changed path retries with no
            // delay. Without this check, a cancelled scope could keep looping without ever
            // reaching a suspension point.
            scope.ensureActive()

            connectionInfo = connectionInfoFlow.value

            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)

            val transportLifetimeDef = transportLifetime.createNested()
            try {
                // On success the nested lifetime is left alive, because it now owns the new
                // transport.
                helper.replaceTransportForReconnection(transportLifetimeDef.lifetime, connectionInfo)
                break
            } catch (e: CancellationException) {
                transportLifetimeDef.terminate()
                throw e
            } catch (t: Throwable) {
                transportLifetimeDef.terminate()
                // Recorded for every non-cancellation failure, including terminal ones and ones
                // later retried because the URL changed. Ping values are truncated to Int.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    isRemote = helper.connection.connectionData.isRemoteDev,
                    seamless = true,
                    helper.connection.connectionData.sessionId,
                    ping = helper.connection.pingTracker.pingDirect.value.toInt(),
                    pingUiThread = helper.connection.pingTracker.pingUiThread.value.toInt()
                )
                // These two exception types normally end the reconnection. The exception is
                // overridden only when the target URL moved while the attempt was running.
                if (t is TerminalConnectionException || t is UnableToRecoverConnectionSeamlesslyException) {
                    val currentConnectionInfo = connectionInfoFlow.value
                    val currentUrl = currentConnectionInfo.url
                    // The attempt used the URL read at the start of this iteration. If the flow
                    // now holds a different URL, the failure may be due to the stale target, so
                    // the loop retries immediately instead of giving up.
                    if (connectionInfo.url != currentUrl) {
                        // Target URL was updated, try again
                        helper.infoWithCurrentId(
                            ThinClientSeamlessReconnectionHelper.logger,
                            decodeString(1630040009, 1630019636, STRING_KEY.toInt()) + currentUrl +
                                decodeString(1630040010, 1630031210, STRING_KEY.toInt()) + connectionInfo.url +
                                decodeString(1630040011, 1630030652, STRING_KEY.toInt())
                        )
                        continue
                    }

                    when (t) {
                        is TerminalConnectionException -> {
                            helper.infoWithCurrentId(
                                ThinClientSeamlessReconnectionHelper.logger,
                                decodeString(1630040012, 1630033893, STRING_KEY.toInt()) + t.message +
                                    decodeString(1630040013, 1630038498, STRING_KEY.toInt()),
                                t
                            )
                        }
                        is UnableToRecoverConnectionSeamlesslyException -> {
                            helper.infoWithCurrentId(
                                ThinClientSeamlessReconnectionHelper.logger,
                                decodeString(1630040014, 1630030630, STRING_KEY.toInt()) + t.message +
                                    decodeString(1630040015, -1630036510, STRING_KEY.toInt()),
                                t
                            )
                        }
                    }
                    // Rethrows the original exception, so callers can still tell the two terminal
                    // kinds apart.
                    throw t
                } else {
                    // The delay is read fresh on each failure, so a configuration change takes
                    // effect on the next retry. Non-terminal errors retry indefinitely, and only
                    // cancellation or a later terminal error stops them.
                    val delayBetweenConnectionRetryValue =
                        ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                    helper.infoWithCurrentId(
                        ThinClientSeamlessReconnectionHelper.logger,
                        decodeString(1630040000, -1630035069, STRING_KEY.toInt()) + t.message +
                            decodeString(1630040001, -1630014778, STRING_KEY.toInt()) +
                            delayBetweenConnectionRetryValue,
                        t
                    )
                    delay(delayBetweenConnectionRetryValue)
                }
            }
        }
        // Measured before the cancel and the statistics calls so that those steps are not counted
        // in the reconnection time.
        val elapsedReconnectionTime = reconnectionTimeMark.elapsedNow()

        timeoutAwaiter.cancel()
        // Stops here if the scope was cancelled while the last attempt was finishing, so neither
        // the success statistic nor the success log is emitted for a cancelled reconnection.
        scope.ensureActive()
        helper.sendReconnectionStatistic(elapsedReconnectionTime)
        helper.infoWithCurrentId(
            ThinClientSeamlessReconnectionHelper.logger,
            decodeString(1630040002, -1630021288, STRING_KEY.toInt()) + connectionInfo.url +
                decodeString(1630040003, -1630018052, STRING_KEY.toInt()) +
                elapsedReconnectionTime.inWholeMilliseconds +
                decodeString(1630040004, 1630028538, STRING_KEY.toInt())
        )
    }

    companion object {
        /**
         * Only the low 32 bits are used, through the toInt calls at each decodeString call site.
         */
        private const val STRING_KEY = 78115235151190L

        /**
         * Holds the still-encoded message texts, filled once in the initializer. decodedStrings
         * holds the same 14 slots, each filled lazily on first lookup.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * Reads entries one after another from a data block. The initial entry length is fixed,
         * and after each entry the next character's code gives the following entry's length. Each
         * character is XORed with the block key combined with a position mask.
         */
        init {
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = data.length
            var entryLength = 43
            var position = -1
            var xorKey = 108
            var lastBlock = false
            while (true) {
                position++
                val chars = data.substring(position, position + entryLength).toCharArray()
                // The first character is always decoded, the rest while any remain
                var index = 0
                do {
                    // The mask repeats every 7 characters because of index % 7, so characters 0
                    // and 7 share a mask.
                    chars[index] = (chars[index].code xor (xorKey xor charMask(index % 7))).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += entryLength
                if (position < dataLength) {
                    entryLength = data[position].code
                    continue
                }
                // There are exactly two blocks. After the first is exhausted, the loop restarts
                // with a second block, its own initial entry length and its own key, and lastBlock
                // makes the end of that second block stop the loop.
                if (lastBlock) {
                    break
                }
                // Continue with the second block of encoded entries
                data = ""
                dataLength = data.length
                entryLength = 3
                position = -1
                xorKey = 105
                lastBlock = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(14)
        }

        /**
         * Gives the per-position mask used by the initializer. Positions 0 to 5 have their own
         * value, and position 6 falls through to the else branch.
         */
        private fun charMask(position: Int): Int = when (position) {
            0 -> 43
            1 -> 109
            2 -> 16
            3 -> 25
            4 -> 22
            5 -> 46
            else -> 126
        }

        /**
         * Maps the low byte of an entry's first encoded character to the offset that decodeString
         * subtracts from both running keys. Any value not listed falls to the else branch.
         */
        private fun keyOffset(value: Int): Int = when (value) {
            0 -> 57; 1 -> 20; 2 -> 124; 3 -> 192; 4 -> 23; 5 -> 106; 6 -> 151; 7 -> 75
            8 -> 184; 9 -> 161; 10 -> 203; 11 -> 90; 12 -> 3; 13 -> 45; 14 -> 34; 15 -> 132
            16 -> 101; 17 -> 229; 18 -> 231; 19 -> 1; 20 -> 233; 21 -> 77; 22 -> 115; 23 -> 202
            24 -> 129; 25 -> 99; 26 -> 221; 27 -> 118; 28 -> 213; 29 -> 100; 30 -> 145; 31 -> 165
            32 -> 62; 33 -> 44; 34 -> 196; 35 -> 190; 36 -> 183; 37 -> 136; 38 -> 232; 39 -> 47
            40 -> 234; 41 -> 174; 42 -> 119; 43 -> 226; 44 -> 53; 45 -> 72; 46 -> 199; 47 -> 238
            48 -> 188; 49 -> 135; 50 -> 117; 51 -> 240; 52 -> 154; 53 -> 173; 54 -> 59; 55 -> 95
            56 -> 216; 57 -> 147; 58 -> 21; 59 -> 252; 60 -> 58; 61 -> 84; 62 -> 134; 63 -> 150
            64 -> 122; 65 -> 185; 66 -> 112; 67 -> 36; 68 -> 245; 69 -> 15; 70 -> 50; 71 -> 249
            72 -> 164; 73 -> 139; 74 -> 152; 75 -> 67; 76 -> 157; 77 -> 94; 78 -> 162; 79 -> 111
            80 -> 82; 81 -> 42; 82 -> 248; 83 -> 218; 84 -> 253; 85 -> 39; 86 -> 110; 87 -> 121
            88 -> 17; 89 -> 98; 90 -> 28; 91 -> 108; 92 -> 7; 93 -> 254; 94 -> 6; 95 -> 125
            96 -> 109; 97 -> 46; 98 -> 56; 99 -> 81; 100 -> 193; 101 -> 149; 102 -> 214; 103 -> 211
            104 -> 27; 105 -> 14; 106 -> 31; 107 -> 79; 108 -> 18; 109 -> 40; 110 -> 116; 111 -> 239
            112 -> 123; 113 -> 48; 114 -> 51; 115 -> 87; 116 -> 11; 117 -> 223; 118 -> 8; 119 -> 175
            120 -> 222; 121 -> 66; 122 -> 93; 123 -> 178; 124 -> 2; 125 -> 217; 126 -> 92; 127 -> 65
            128 -> 177; 129 -> 195; 130 -> 22; 131 -> 186; 132 -> 155; 133 -> 212; 134 -> 63; 135 -> 33
            136 -> 163; 137 -> 141; 138 -> 176; 139 -> 160; 140 -> 107; 141 -> 114; 142 -> 41; 143 -> 167
            144 -> 182; 145 -> 113; 146 -> 159; 147 -> 83; 148 -> 12; 149 -> 170; 150 -> 49; 151 -> 24
            152 -> 166; 153 -> 61; 154 -> 138; 155 -> 142; 156 -> 171; 157 -> 104; 158 -> 0; 159 -> 60
            160 -> 80; 161 -> 180; 162 -> 179; 163 -> 71; 164 -> 68; 165 -> 246; 166 -> 242; 167 -> 201
            168 -> 97; 169 -> 194; 170 -> 207; 171 -> 10; 172 -> 105; 173 -> 250; 174 -> 206; 175 -> 237
            176 -> 54; 177 -> 205; 178 -> 131; 179 -> 158; 180 -> 244; 181 -> 88; 182 -> 130; 183 -> 30
            184 -> 127; 185 -> 204; 186 -> 55; 187 -> 224; 188 -> 197; 189 -> 225; 190 -> 146; 191 -> 13
            192 -> 247; 193 -> 35; 194 -> 227; 195 -> 243; 196 -> 137; 197 -> 26; 198 -> 208; 199 -> 168
            200 -> 143; 201 -> 9; 202 -> 215; 203 -> 120; 204 -> 91; 205 -> 156; 206 -> 4; 207 -> 230
            208 -> 86; 209 -> 89; 210 -> 198; 211 -> 126; 212 -> 189; 213 -> 236; 214 -> 153; 215 -> 25
            216 -> 144; 217 -> 52; 218 -> 255; 219 -> 210; 220 -> 235; 221 -> 220; 222 -> 102; 223 -> 85
            224 -> 133; 225 -> 43; 226 -> 140; 227 -> 73; 228 -> 29; 229 -> 64; 230 -> 228; 231 -> 187
            232 -> 148; 233 -> 32; 234 -> 200; 235 -> 219; 236 -> 191; 237 -> 74; 238 -> 76; 239 -> 78
            240 -> 172; 241 -> 16; 242 -> 128; 243 -> 181; 244 -> 96; 245 -> 19; 246 -> 241; 247 -> 70
            248 -> 37; 249 -> 38; 250 -> 209; 251 -> 69; 252 -> 251; 253 -> 169; 254 -> 5
            else -> 103
        }

        /**
         * Returns the cached text for the slot, decoding it on first use. The slot is the low 16
         * bits of selector XOR key XOR a fixed mask, and it must land in 0..13 or the array access
         * throws.
         */
        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            val slot = (selector xor key xor 0xffffd29e.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val offset = keyOffset(chars[0].code and 0xff)
                val mixed = seed xor key
                // Both running keys are bytes. The low byte of seed XOR key seeds the even
                // positions, and the second byte seeds the odd positions, each minus the offset
                // and wrapped into 0..255. For example, a low byte of 10 with an offset of 57
                // gives -47, which becomes 209.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // After each character the key is rotated right by 3 within a byte and
                        // then XORed with the just-decoded character, so each output depends on
                        // every earlier character at the same parity. For example, a key of 0x01
                        // rotates to 0x20.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Stored interned, so repeated lookups of the same slot return the same string
                // instance without decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
