/*
 * Runs one seamless reconnection. It starts a timeout watcher, then loops: each pass creates a
 * nested transport lifetime and asks the owner helper to replace the transport, until one attempt
 * returns normally. A failed attempt has its lifetime terminated and is reported to the lifecycle
 * collector. Terminal failures rethrow unless the URL in the info flow changed meanwhile; other
 * failures wait the configured delay and retry. After success the watcher is cancelled,
 * cancellation is checked, and elapsed time goes to statistics. Log texts come from a companion
 * table filled at class load and decoded per slot on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.connection.exception.UnableToRecoverConnectionSeamlesslyException
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import java.util.concurrent.CancellationException
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps a flow rather than a snapshot, so each retry reads the latest connection info; the owner
 * supplies transport lifetimes, logging, statistics and the transport replacement itself.
 */
internal class ReconnectSeamlesslyBody(
    private val connectionInfoFlow: StateFlow<ThinClientConnectionInfoProvider>,
    private val owner: ThinClientSeamlessReconnectionHelper,
) {
    /**
     * Suspends until one attempt succeeds. Otherwise it ends by throwing a cancellation from the
     * scope, a TerminalConnectionException or an UnableToRecoverConnectionSeamlesslyException.
     */
    suspend fun reconnect(scope: CoroutineScope) {
        val logger = ThinClientSeamlessReconnectionHelper.logger

        val connectionInfo = connectionInfoFlow.value
        owner.infoWithCurrentId(logger, decryptString(-606121958, 606121292, STRING_KEY) + connectionInfo.url)

        // The watcher runs concurrently on Dispatchers.Default and gets the info captured before
        // the loop, not later updates from the flow.
        val reconnectionTimeoutJob = scope.launch(Dispatchers.Default) {
            reconnectionTimeoutJob(connectionInfo, scope)
        }

        // A fresh definition per reconnect call; every attempt below is created nested under it.
        val transportDefinition = owner.transportLifetimes.next()
        // Initialised here so the variable is definitely assigned after measureTime; after the
        // loop it holds the info used by the attempt that succeeded.
        var infoOfSuccessfulConnection = connectionInfoFlow.value
        val elapsedTime = measureTime {
            while (true) {
                // Lets cancellation of the scope stop the retry loop at the start of each pass by
                // throwing, even after a retry delay.
                scope.ensureActive()
                infoOfSuccessfulConnection = connectionInfoFlow.value
                ClientConnectionStateService.setState(ConnectionStateKind.Connecting)
                // Each reconnection attempt should have their own lifetime, so that it can be terminated
                val reconnectionAttemptTransport = transportDefinition.createNested()
                try {
                    owner.replaceTransportForReconnection(reconnectionAttemptTransport.lifetime, infoOfSuccessfulConnection)
                    break
                } catch (expected: CancellationException) {
                    reconnectionAttemptTransport.terminate()
                    throw expected
                } catch (ex: Throwable) {
                    reconnectionAttemptTransport.terminate()
                    // Every non-cancellation failure is reported here, including those that are
                    // retried afterwards.
                    CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(owner.connection.connectionData.isRemoteDev, true, owner.connection.connectionData.sessionId, owner.connection.pingTracker.pingDirect.value, owner.connection.pingTracker.pingUiThread.value)
                    if (ex is TerminalConnectionException || ex is UnableToRecoverConnectionSeamlesslyException) {
                        val newConnectionInfo = connectionInfoFlow.value
                        // If the flow moved to another URL while the attempt ran, the terminal
                        // error is treated as belonging to the old address. The loop then retries
                        // at once with the new info and no delay.
                        if (infoOfSuccessfulConnection.url != newConnectionInfo.url) {
                            owner.infoWithCurrentId(logger, decryptString(-606121957, -606112428, STRING_KEY) + newConnectionInfo.url + decryptString(-606121960, 606133125, STRING_KEY) + infoOfSuccessfulConnection.url + decryptString(-606121959, 606139133, STRING_KEY))
                            continue
                        }

                        if (ex is TerminalConnectionException) {
                            owner.infoWithCurrentId(logger, decryptString(-606121954, 606111456, STRING_KEY) + ex.message + decryptString(-606121953, 606138562, STRING_KEY), ex)
                        } else {
                            owner.infoWithCurrentId(logger, decryptString(-606121956, 606142117, STRING_KEY) + ex.message + decryptString(-606121955, -606110855, STRING_KEY), ex)
                        }
                        throw ex
                    }
                    else {
                        // Read on every retry, so a changed configuration value applies to the
                        // next wait.
                        val delay = ClientConnectionConfiguration.delayBetweenConnectionRetry.value
                        owner.infoWithCurrentId(logger, decryptString(-606121966, 606129706, STRING_KEY) + ex.message + decryptString(-606121965, 606113873, STRING_KEY) + delay, ex)
                        delay(delay)
                    }
                }
            }
        }

        // Runs only after a successful attempt, so the watcher stops once the transport is
        // replaced.
        reconnectionTimeoutJob.cancel()

        // Check cancellation before the statistic is sent
        scope.ensureActive()

        // The measured time covers all attempts and retry delays, not just the last attempt.
        owner.sendReconnectionStatistic(elapsedTime)

        owner.infoWithCurrentId(logger, decryptString(-606121968, 606136072, STRING_KEY) + infoOfSuccessfulConnection.url + decryptString(-606121967, -606120776, STRING_KEY) + elapsedTime.inWholeMilliseconds + decryptString(-606121962, 606120607, STRING_KEY))
    }

    private companion object {
        /**
         * Passed to every decryptString call, where it is mixed both with the index to pick a slot
         * and with the seed to derive the character keys.
         */
        private const val STRING_KEY = 606119794

        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Splits the packed string data into length-prefixed entries and undoes the per-character XOR
        init {
            // Both tables hold 14 entries, and a slot computed in decryptString must fall inside
            // this range.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var length = data.length
            var segmentLength = 43
            var position = -1
            var base = 7
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    // The per-character key repeats with period 7 over the character's position
                    // within its entry and is combined with the pass's base value.
                    val charKey = when (j % 7) {
                        0 -> 109; 1 -> 42; 2 -> 108; 3 -> 34; 4 -> 8; 5 -> 15
                        else -> 104
                    }
                    chars[j] = (chars[j].code xor (base xor charKey)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                // Moves to the character just after the entry; its code gives the next entry's
                // length, and the increment at the top of the loop skips past it.
                position += segmentLength
                if (position < length) {
                    segmentLength = data[position].code
                    continue
                }
                // There are two passes: the first uses base 7 with a first length of 43, the
                // second base 114 with a first length of 3, and lastPart makes the loop stop after
                // the second pass runs out of data.
                if (lastPart) {
                    break
                }
                data = ""
                length = data.length
                segmentLength = 3
                position = -1
                base = 114
                lastPart = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(14)
        }

        // Decodes one table entry on first use and caches the result
        fun decryptString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of index xor key xor the constant are kept, so the slot is
            // never negative, but the seed plays no part in choosing it.
            val slot = (index xor key xor 0xfffff768.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the entry's first character selects the shift from this 256-case
                // table, with 255 falling to the else branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 157; 1 -> 27; 2 -> 29; 3 -> 150; 4 -> 148; 5 -> 166; 6 -> 89; 7 -> 59
                    8 -> 67; 9 -> 176; 10 -> 124; 11 -> 194; 12 -> 165; 13 -> 172; 14 -> 250; 15 -> 95
                    16 -> 103; 17 -> 51; 18 -> 151; 19 -> 98; 20 -> 11; 21 -> 105; 22 -> 179; 23 -> 63
                    24 -> 26; 25 -> 173; 26 -> 216; 27 -> 255; 28 -> 229; 29 -> 251; 30 -> 44; 31 -> 163
                    32 -> 128; 33 -> 204; 34 -> 71; 35 -> 199; 36 -> 123; 37 -> 42; 38 -> 1; 39 -> 187
                    40 -> 156; 41 -> 39; 42 -> 97; 43 -> 78; 44 -> 143; 45 -> 43; 46 -> 104; 47 -> 253
                    48 -> 193; 49 -> 107; 50 -> 238; 51 -> 36; 52 -> 94; 53 -> 20; 54 -> 52; 55 -> 189
                    56 -> 180; 57 -> 41; 58 -> 221; 59 -> 17; 60 -> 243; 61 -> 70; 62 -> 72; 63 -> 116
                    64 -> 54; 65 -> 207; 66 -> 122; 67 -> 140; 68 -> 13; 69 -> 76; 70 -> 162; 71 -> 236
                    72 -> 160; 73 -> 31; 74 -> 77; 75 -> 227; 76 -> 138; 77 -> 149; 78 -> 131; 79 -> 40
                    80 -> 68; 81 -> 252; 82 -> 14; 83 -> 203; 84 -> 35; 85 -> 178; 86 -> 209; 87 -> 115
                    88 -> 168; 89 -> 222; 90 -> 99; 91 -> 147; 92 -> 223; 93 -> 6; 94 -> 47; 95 -> 244
                    96 -> 126; 97 -> 217; 98 -> 159; 99 -> 158; 100 -> 60; 101 -> 69; 102 -> 83; 103 -> 66
                    104 -> 111; 105 -> 240; 106 -> 73; 107 -> 175; 108 -> 133; 109 -> 170; 110 -> 132; 111 -> 182
                    112 -> 181; 113 -> 34; 114 -> 125; 115 -> 33; 116 -> 32; 117 -> 201; 118 -> 246; 119 -> 46
                    120 -> 228; 121 -> 254; 122 -> 152; 123 -> 139; 124 -> 48; 125 -> 233; 126 -> 23; 127 -> 79
                    128 -> 155; 129 -> 218; 130 -> 74; 131 -> 230; 132 -> 177; 133 -> 119; 134 -> 28; 135 -> 241
                    136 -> 249; 137 -> 102; 138 -> 235; 139 -> 206; 140 -> 210; 141 -> 127; 142 -> 231; 143 -> 134
                    144 -> 242; 145 -> 90; 146 -> 81; 147 -> 56; 148 -> 58; 149 -> 183; 150 -> 215; 151 -> 96
                    152 -> 82; 153 -> 12; 154 -> 22; 155 -> 202; 156 -> 142; 157 -> 110; 158 -> 4; 159 -> 114
                    160 -> 7; 161 -> 205; 162 -> 38; 163 -> 49; 164 -> 120; 165 -> 211; 166 -> 106; 167 -> 248
                    168 -> 213; 169 -> 146; 170 -> 24; 171 -> 65; 172 -> 57; 173 -> 245; 174 -> 88; 175 -> 192
                    176 -> 196; 177 -> 109; 178 -> 25; 179 -> 10; 180 -> 188; 181 -> 15; 182 -> 55; 183 -> 174
                    184 -> 45; 185 -> 144; 186 -> 171; 187 -> 169; 188 -> 117; 189 -> 197; 190 -> 16; 191 -> 164
                    192 -> 237; 193 -> 225; 194 -> 50; 195 -> 30; 196 -> 62; 197 -> 0; 198 -> 91; 199 -> 64
                    200 -> 153; 201 -> 18; 202 -> 191; 203 -> 186; 204 -> 5; 205 -> 200; 206 -> 85; 207 -> 161
                    208 -> 208; 209 -> 220; 210 -> 87; 211 -> 195; 212 -> 80; 213 -> 185; 214 -> 212; 215 -> 137
                    216 -> 214; 217 -> 93; 218 -> 129; 219 -> 247; 220 -> 2; 221 -> 226; 222 -> 75; 223 -> 234
                    224 -> 112; 225 -> 86; 226 -> 113; 227 -> 141; 228 -> 21; 229 -> 9; 230 -> 84; 231 -> 101
                    232 -> 37; 233 -> 232; 234 -> 92; 235 -> 154; 236 -> 224; 237 -> 190; 238 -> 100; 239 -> 118
                    240 -> 130; 241 -> 239; 242 -> 19; 243 -> 135; 244 -> 108; 245 -> 198; 246 -> 3; 247 -> 8
                    248 -> 167; 249 -> 61; 250 -> 136; 251 -> 53; 252 -> 219; 253 -> 184; 254 -> 145
                    else -> 121
                }
                // Even positions start from the low byte of seed xor key, and odd positions from
                // the next byte; each minus shift, wrapped into 0..255. For example, a low byte of
                // 10 with shift 27 gives -17, which becomes 239.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each character, its parity's key is rotated right by 3 within 8 bits and
                // xored with the decoded character. For example, 1 rotates to 32. Each character
                // therefore depends on all earlier ones of the same parity, so decoding must run
                // in order from index 0.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // The decoded text is cached, so later calls with the same slot skip the work and
                // return the same interned instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
