/*
 * Replaces a lost client transport by retrying until one attempt succeeds, rereading the
 * connection info from a StateFlow before each attempt. A timer job on Dispatchers.Default runs
 * beside the loop: once the configured successful-connection timeout elapses, it calls the first
 * info's status listener if the timeout is positive, and it is cancelled when the loop ends. Each
 * attempt runs in a nested lifetime under one transport lifetime. On failure that lifetime is
 * terminated and statistics are reported, and then the loop either waits and retries or rethrows a
 * terminal error. Log text comes from a companion table that is decoded on first use and cached
 * per index.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Seamless reconnection started by [ThinClientSeamlessReconnectionHelper]: keeps replacing the transport
 * until it succeeds or fails with an error that cannot be retried.
 */
internal class ReconnectSeamlesslyLambda(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val helper: ThinClientSeamlessReconnectionHelper,
) {
    /**
     * Returns only after a transport replacement succeeds. Cancellation is rethrown unchanged, and
     * so are TerminalConnectionException and UnableToRecoverConnectionSeamlesslyException when the
     * target URL did not change during the failed attempt.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Converting Long to Int keeps the low 32 bits; every decodeString call here passes this
        // key and mixes it into both the table index and the per-string seed.
        val key = 9792040770980L.toInt()
        val logger = ThinClientSeamlessReconnectionHelper.logger
        // Read once, so the timer job notifies this info's listener even if the flow later holds a
        // different provider.
        val initialInfo = connectionInfoFlow.value
        helper.infoWithCurrentId(logger, decodeString(484656357, 484657930, key) + initialInfo.url)
        // Launched in the caller's scope, so it runs beside the retry loop; if the timeout fires
        // before a replacement succeeds, the listener is called while attempts are still going on.
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            val timeout = ClientConnectionConfiguration.timeoutOfSuccessfulConnection.value
            delay(timeout)
            if (timeout.isPositive()) {
                initialInfo.statusListener?.onReconnectionSuccess()
            }
        }
        // One lifetime is taken for the whole reconnection; every attempt nests under it.
        val transportLifetime = helper.transportLifetimes.next()
        // Reassigned on each attempt, so the final log reports the URL of the attempt that
        // succeeded.
        var connectionInfoProvider = connectionInfoFlow.value
        // Monotonic, so the measured duration covers all attempts and retry delays and is
        // unaffected by wall-clock changes.
        val reconnectionStartMark = TimeSource.Monotonic.markNow()
        // Stays null until an attempt returns without throwing; the loop condition depends on
        // this.
        var replaceTransportLifetime: LifetimeDefinition? = null
        // Retries until the transport is replaced; terminal errors are rethrown unless the target URL changed meanwhile.
        do {
            // Throws if the scope was cancelled, so no further attempt starts after cancellation,
            // including after a retry delay.
            scope.ensureActive()
            // Reread on every attempt so that a retry targets the latest URL.
            connectionInfoProvider = connectionInfoFlow.value
            ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
            // The attempt's transport is bound to this child lifetime; on failure only the child
            // is terminated, and the parent stays usable for the next try.
            val nestedLifetime = transportLifetime.createNested()
            try {
                helper.replaceTransportForReconnection(nestedLifetime.lifetime, connectionInfoProvider)
                // Reached only when the replacement returned normally, which ends the loop.
                replaceTransportLifetime = nestedLifetime
            } catch (e: CancellationException) {
                nestedLifetime.terminate()
                throw e
            } catch (originalException: Throwable) {
                nestedLifetime.terminate()
                // Each failed attempt is reported with a constant true flag, the session id and
                // both ping values truncated to Int.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    helper.connection.connectionData.isRemoteDev,
                    true,
                    helper.connection.connectionData.sessionId,
                    helper.connection.pingTracker.pingDirect.value.toInt(),
                    helper.connection.pingTracker.pingUiThread.value.toInt()
                )
                when (originalException) {
                    is TerminalConnectionException,
                    is UnableToRecoverConnectionSeamlesslyException -> {
                        // A terminal error is swallowed when the URL changed meanwhile. For
                        // example, an attempt against URL A fails while the flow now holds URL B:
                        // the loop logs, skips the delay and retries at once with B.
                        val recentConnectionInfoProvider = connectionInfoFlow.value
                        if (connectionInfoProvider.url != recentConnectionInfoProvider.url) {
                            helper.infoWithCurrentId(logger, decodeString(484656356, -484643754, key) + recentConnectionInfoProvider.url + decodeString(484656359, 484667288, key) + connectionInfoProvider.url + decodeString(484656358, 484661680, key))
                        } else {
                            when (originalException) {
                                is TerminalConnectionException -> {
                                    helper.infoWithCurrentId(
                                        logger,
                                        decodeString(484656353, 484641497, key) + originalException.message + decodeString(484656352, -484656214, key),
                                        originalException
                                    )
                                }

                                else -> {
                                    helper.infoWithCurrentId(
                                        logger,
                                        decodeString(484656355, -484668287, key) + originalException.message + decodeString(484656354, -484643889, key),
                                        originalException
                                    )
                                }
                            }
                            // Same URL: the error cannot be retried, so invoke ends by rethrowing
                            // the original exception.
                            throw originalException
                        }
                    }

                    else -> {
                        // Read on each failure, so a changed retry setting takes effect on the
                        // next wait.
                        val retryDelay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                        helper.infoWithCurrentId(
                            logger,
                            decodeString(484656365, -484647092, key) + originalException.message + decodeString(484656364, 484641956, key) + retryDelay.toString(),
                            originalException
                        )
                        // Suspends cancellably; if the scope is cancelled during the wait, the
                        // loop stops here or at the next ensureActive.
                        delay(retryDelay)
                    }
                }
            }
        } while (replaceTransportLifetime == null)

        // Measured before any cleanup, so it includes every failed attempt and wait.
        val reconnectionDuration = reconnectionStartMark.elapsedNow()
        // Stops the timer so that, if it has not fired yet, the listener is not called after
        // success.
        reconnectionTimeoutJob.cancel()
        // A reconnection whose scope was cancelled right at the end does not report statistics or
        // a success log.
        scope.ensureActive()
        helper.sendReconnectionStatistic(reconnectionDuration)
        helper.infoWithCurrentId(logger, decodeString(484656367, -484650153, key) + connectionInfoProvider.url + decodeString(484656366, 484667607, key) + reconnectionDuration.inWholeMilliseconds + decodeString(484656361, 484667900, key))
    }

    /**
     * Both arrays hold 14 entries, and decodeString addresses them by the same index.
     */
    companion object {

        /**
         * Assigned once in init, then only read.
         */
        private val encodedStrings: Array<String?>

        /**
         * An entry stays null until its string is first requested.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(14)

        /**
         * Cuts the data into segments. The first segment is 43 characters long, and each later
         * length is the character just before its segment. Every character is XORed with
         * segmentKey xor a mask chosen by position, and each result is stored in the table. When
         * the first data runs out, a second part starts with length 3 and key 12, and the loop
         * stops after that part is used up.
         */
        init {
            val table = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = data.length
            var segmentLength = 43
            // Starts at -1 because the loop increments before cutting. After the first segment,
            // position is 43, so data[43] gives the next length and the increment moves to 44.
            var position = -1
            var segmentKey = 13
            var secondPart = false
            while (true) {
                position++
                val segment = data.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    // The mask repeats every 7 positions; positions 0 and 7 both use 10.
                    val mask = when (j % 7) {
                        0 -> 10
                        1 -> 45
                        2 -> 35
                        3 -> 40
                        4 -> 24
                        5 -> 75
                        else -> 116
                    }
                    // With segmentKey 13 at position 0, each character is XORed with 13 xor 10 =
                    // 7.
                    segment[j] = (segment[j].code xor (segmentKey xor mask)).toChar()
                    j++
                } while (j < segment.size)
                table[count++] = String(segment).intern()
                position += segmentLength
                // The character at position is a length, not data, and the increment at the loop's
                // start skips it.
                if (position < dataLength) {
                    segmentLength = data[position].code
                    continue
                }
                if (secondPart) {
                    break
                }
                data = ""
                dataLength = data.length
                segmentLength = 3
                position = -1
                segmentKey = 12
                secondPart = true
            }
            encodedStrings = table
        }

        /**
         * Turns id into a table index using key and a constant, keeping the low 16 bits; the
         * result must fall within the 14 entries. The string is decoded on first call, and later
         * calls return the cached copy.
         */
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            val index = (id xor key xor 0xffffd941.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The first character's low byte selects a shift through a fixed 256-case table;
                // the first character is then decoded like the rest.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 252; 1 -> 160; 2 -> 251; 3 -> 216; 4 -> 58; 5 -> 147; 6 -> 139; 7 -> 220
                    8 -> 151; 9 -> 62; 10 -> 109; 11 -> 23; 12 -> 104; 13 -> 95; 14 -> 255; 15 -> 153
                    16 -> 91; 17 -> 16; 18 -> 185; 19 -> 68; 20 -> 18; 21 -> 138; 22 -> 169; 23 -> 168
                    24 -> 205; 25 -> 45; 26 -> 239; 27 -> 46; 28 -> 206; 29 -> 145; 30 -> 250; 31 -> 99
                    32 -> 106; 33 -> 31; 34 -> 235; 35 -> 223; 36 -> 150; 37 -> 156; 38 -> 26; 39 -> 236
                    40 -> 105; 41 -> 0; 42 -> 180; 43 -> 127; 44 -> 107; 45 -> 148; 46 -> 124; 47 -> 230
                    48 -> 34; 49 -> 40; 50 -> 218; 51 -> 241; 52 -> 110; 53 -> 100; 54 -> 246; 55 -> 248
                    56 -> 240; 57 -> 126; 58 -> 237; 59 -> 28; 60 -> 77; 61 -> 85; 62 -> 29; 63 -> 190
                    64 -> 212; 65 -> 83; 66 -> 116; 67 -> 20; 68 -> 82; 69 -> 228; 70 -> 131; 71 -> 243
                    72 -> 159; 73 -> 123; 74 -> 224; 75 -> 183; 76 -> 119; 77 -> 171; 78 -> 221; 79 -> 88
                    80 -> 182; 81 -> 165; 82 -> 90; 83 -> 44; 84 -> 27; 85 -> 114; 86 -> 179; 87 -> 184
                    88 -> 170; 89 -> 24; 90 -> 52; 91 -> 59; 92 -> 70; 93 -> 133; 94 -> 67; 95 -> 92
                    96 -> 141; 97 -> 155; 98 -> 84; 99 -> 188; 100 -> 125; 101 -> 132; 102 -> 204; 103 -> 3
                    104 -> 166; 105 -> 94; 106 -> 22; 107 -> 247; 108 -> 244; 109 -> 164; 110 -> 13; 111 -> 6
                    112 -> 225; 113 -> 174; 114 -> 144; 115 -> 73; 116 -> 98; 117 -> 64; 118 -> 213; 119 -> 172
                    120 -> 154; 121 -> 42; 122 -> 232; 123 -> 89; 124 -> 10; 125 -> 54; 126 -> 60; 127 -> 74
                    128 -> 32; 129 -> 137; 130 -> 142; 131 -> 128; 132 -> 146; 133 -> 157; 134 -> 9; 135 -> 87
                    136 -> 38; 137 -> 227; 138 -> 178; 139 -> 191; 140 -> 49; 141 -> 25; 142 -> 35; 143 -> 5
                    144 -> 187; 145 -> 30; 146 -> 175; 147 -> 4; 148 -> 194; 149 -> 37; 150 -> 136; 151 -> 97
                    152 -> 186; 153 -> 81; 154 -> 96; 155 -> 36; 156 -> 189; 157 -> 140; 158 -> 158; 159 -> 129
                    160 -> 211; 161 -> 71; 162 -> 229; 163 -> 254; 164 -> 245; 165 -> 117; 166 -> 47; 167 -> 233
                    168 -> 102; 169 -> 167; 170 -> 111; 171 -> 197; 172 -> 195; 173 -> 51; 174 -> 202; 175 -> 15
                    176 -> 118; 177 -> 61; 178 -> 93; 179 -> 14; 180 -> 199; 181 -> 152; 182 -> 7; 183 -> 39
                    184 -> 57; 185 -> 207; 186 -> 217; 187 -> 162; 188 -> 101; 189 -> 120; 190 -> 69; 191 -> 210
                    192 -> 86; 193 -> 50; 194 -> 219; 195 -> 192; 196 -> 122; 197 -> 176; 198 -> 48; 199 -> 201
                    200 -> 222; 201 -> 130; 202 -> 21; 203 -> 43; 204 -> 78; 205 -> 113; 206 -> 103; 207 -> 214
                    208 -> 65; 209 -> 17; 210 -> 163; 211 -> 112; 212 -> 209; 213 -> 2; 214 -> 177; 215 -> 11
                    216 -> 149; 217 -> 115; 218 -> 193; 219 -> 33; 220 -> 196; 221 -> 12; 222 -> 234; 223 -> 76
                    224 -> 226; 225 -> 203; 226 -> 249; 227 -> 19; 228 -> 198; 229 -> 41; 230 -> 121; 231 -> 72
                    232 -> 66; 233 -> 238; 234 -> 181; 235 -> 200; 236 -> 208; 237 -> 79; 238 -> 253; 239 -> 231
                    240 -> 161; 241 -> 215; 242 -> 80; 243 -> 108; 244 -> 63; 245 -> 173; 246 -> 56; 247 -> 242
                    248 -> 75; 249 -> 135; 250 -> 1; 251 -> 143; 252 -> 55; 253 -> 8; 254 -> 53
                    else -> 134
                }
                // The low byte of seed xor key starts the even-position key and the next byte
                // starts the odd one. Each has the shift subtracted and wraps into 0..255, so a
                // byte of 10 with a shift of 30 gives 236.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys. After each character is
                // decoded, its key is rotated right by 3 within 8 bits and XORed with that decoded
                // character: a key of 1 becomes 32 xor the character.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The result is interned and cached so that each index is decoded at most once.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
